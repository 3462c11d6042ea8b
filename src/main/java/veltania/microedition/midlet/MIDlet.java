/*
 * Base type for the games loaded by MainMidlet. Destruction requests are forwarded to the host
 * MIDlet instance.
 */
package veltania.microedition.midlet;

import veltania.microedition.MainMidlet;

public abstract class MIDlet
{
	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	public final void notifyDestroyed() {
		MainMidlet.instance.notifyDestroyed();
	}
}
