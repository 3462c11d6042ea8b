package veltania;

/** Built with the screens; nothing in the game reads from it. */
public final class ImageCache {
}
