package veltania;

/** A selection index shared between screens; the character shop resets it when it opens. */
public final class SaveStore {
     public int index;
}
