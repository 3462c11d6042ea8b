/*
 * Runs two games side by side inside one host MIDlet. Each call to loadMidlet builds a new class
 * loader, so the two games get separate copies of their own classes and static state. The
 * veltania.microedition classes come from the parent loader and are shared, so both games draw
 * into the single Display. After both are started, that Display becomes the host's current screen
 * and its repaint thread begins.
 */
package veltania.microedition;

import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.midlet.MIDlet;

import veltania.microedition.lcdui.Display;

public class MainMidlet extends MIDlet
{

	public MainMidlet() {
		MainMidlet.instance = this;
	}

	/**
	 * Entry 0 is a resource path prefix that Display appends 1 or 2 to. Entries 1 and 2 are the
	 * class names loaded in startApp.
	 */
	public static final String[] bootClassNames = new String[] { "/veltania/microedition/", "veltania.coreLG.TerrainMidlet",
			"veltania.coreLG.TerrainMidlet" };
	public static MainMidlet instance;

	private static veltania.microedition.midlet.MIDlet loadMidlet(String className) {
		try {
			String self = MainMidlet.class.getResource("MainMidlet.class").toString();
			// Cuts this class's own relative path off its resource URL, which leaves the classpath
			// root that the new loader searches.
			URL root = new URL(self.substring(0, self.length() - "veltania/microedition/MainMidlet.class".length()));
			Class<?> c = new URLClassLoader(new URL[] { root }, MainMidlet.class.getClassLoader()) {
				protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
					// Non-veltania and microedition names go to the parent, which keeps the cast
					// below and Display shared. Other veltania classes load child-first, which
					// gives each loader its own copy.
					if (!name.startsWith("veltania.") || name.startsWith("veltania.microedition.")) return super.loadClass(name, resolve);
					Class<?> own = findLoadedClass(name);
					return own != null ? own : findClass(name);
				}
			}.loadClass(className);
			return (veltania.microedition.midlet.MIDlet) c.newInstance();
		} catch (Exception e) {
			System.err.println("Fail to load class:" + e.getMessage());
			return null;
		}
	}

	public void startApp() {
		veltania.microedition.midlet.MIDlet midlet = loadMidlet(bootClassNames[1]);
		midlet.startApp();

		midlet = loadMidlet(bootClassNames[2]);
		midlet.startApp();

		// The host shows the shared split-screen Display, which forwards to both games' canvases.
		javax.microedition.lcdui.Display.getDisplay(this).setCurrent(Display.instance);

		Display.instance.start();
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

}
