/*
 * Holds the position, owner, index and index parity of one progress-bar element. frame is 1 or 2,
 * and always 1 when the index is 0.
 */
package veltania.coreLG;

final class Particle
{

	public Particle(LoadProgress progressBar, int posX, int posY, int index)
	{
		owner = progressBar;
		period = index;
		x = posX;
		y = posY;
		frame = (int)(System.currentTimeMillis() % (index + 1) % 2L) + 1;
		parity = index % 2;
	}

	final LoadProgress owner;
	int x;
	int y;
	int parity;
	int period;
	int frame;
}
