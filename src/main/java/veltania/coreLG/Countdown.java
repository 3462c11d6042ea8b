/*
 * Turn timer: duration in seconds, the seconds remaining, a running flag and the time of the last tick.
 */
package veltania.coreLG;

public final class Countdown {
	
	int x, y;
	long startTime;
	long lastTime;
	boolean running = true;
	int duration, remaining;
	
	public Countdown() {
	    startTime = lastTime = System.currentTimeMillis();
	}
}
