package veltania;

// An object on the field that an explosion may affect, by its x position.
public final class Target
{
	public int x;
}
