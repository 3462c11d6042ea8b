/*
 * Holds a position, a running flag, and two timestamps that both start at creation time.
 */
package veltania.coreLG;

public final class Countdown {
	
	int x, y;
	long startTime;
	long lastTime;
	boolean running = true;
	
	public Countdown() {
	    startTime = lastTime = System.currentTimeMillis();
	}
}
