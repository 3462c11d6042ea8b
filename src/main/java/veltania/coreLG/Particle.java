package veltania.coreLG;

final class Particle
{

	public Particle(LoadProgress progressBar, int posX, int posY, int duration)
	{
		owner = progressBar;
		period = duration;
		x = posX;
		y = posY;
		frame = (int)(System.currentTimeMillis() % (long)(duration + 1) % 2L) + 1;
		parity = duration % 2;
	}

	final LoadProgress owner;
	int x;
	int y;
	int parity;
	int period;
	int frame;
}
