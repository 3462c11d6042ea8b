/*
 * Boots the game and holds its settings: startApp reads the server host, port and client type,
 * builds the GameCanvas, wires the packet handler and messenger to the server manager and
 * connection, then shows the canvas. Static fields share the instance and settings with the rest
 * of the game. Music uses one static player that playMusic loads and that startSound and setVolume
 * then drive.
 */
package veltania.coreLG;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import veltania.Action;
import veltania.Connection;
import veltania.GameMessenger;
import veltania.ListEntry;
import veltania.PacketHandler;
import veltania.ServerManager;
import veltania.microedition.MainMidlet;
import veltania.microedition.lcdui.Display;
import veltania.microedition.midlet.MIDlet;

public final class TerrainMidlet extends MIDlet {

	public static TerrainMidlet instance;
	public static ListEntry currentPlayer;
	public static String serverHost;
	public static int serverPort;
	public static int clientType;
	public MainMenuScreen mainScreen;
	private GameCanvas canvas;
	private static Player music;

	/**
	 * Looks in the host MIDlet's application properties first, then in system properties, and
	 * returns otherwise when both give null; the tests set veltania.server.port as a system
	 * property this way.
	 */
	private static String setting(String key, String otherwise) {
		String value = MainMidlet.instance == null ? null : MainMidlet.instance.getAppProperty(key);
		if (value == null) {
			value = System.getProperty(key);
		}
		return value == null ? otherwise : value;
	}

	public void startApp() {
		instance = this;
		serverHost = setting("veltania.server.host", "127.0.0.1");
		// Integer.parseInt throws NumberFormatException when the property is not a number, which
		// aborts startup.
		serverPort = Integer.parseInt(setting("veltania.server.port", "5555"));
		clientType = Integer.parseInt(setting("veltania.client.type", "0"));
		this.canvas = new GameCanvas();
		this.mainScreen = GameCanvas.menuScreen;
		PacketHandler.getInstance().setHandler(new ServerManager());
		GameMessenger.getInstance().setConnection(Connection.getInstance());
		Display.getDisplay(this).setCurrent(this.canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		this.canvas.stopGame();
	}

	public boolean platformRequest(String url) throws ConnectionNotFoundException {
		return MainMidlet.instance.platformRequest(url);
	}

	public static void sendSms(String text, String url, Action ok, Action fail) {
		new Thread(new MessageSender(url, text, ok, fail)).start();
	}

	/** Loads music number n from the resource "/n.mid"; silent when it is absent. */
	public static void playMusic(int n) {
		try {
			if (music != null) {
				// Any previous player is closed before loading, so only one MIDI player is held at
				// a time.
				music.close();
			}
			music = null;
			java.io.InputStream in = TerrainMidlet.class.getResourceAsStream("/" + n + ".mid");
			if (in == null) return;
			music = Manager.createPlayer(in, "audio/midi");
			// A loop count of -1 repeats indefinitely once started.
			music.setLoopCount(-1);
			music.realize();
		} catch (Exception e) {
			// On any failure music stays null, so later startSound and setVolume calls fail inside
			// their own catch and do nothing.
			music = null;
		}
	}

	public static void startSound() {
		try {
			music.start();
		} catch (Exception e) {
		}
	}

	public static void setVolume(int level) {
		try {
			((VolumeControl) music.getControl("VolumeControl")).setLevel(level);
		} catch (Exception e) {
		}
	}

	public static void vibrate(int millis) {
		try {
			javax.microedition.lcdui.Display.getDisplay(MainMidlet.instance).vibrate(millis);
		} catch (Exception e) {
		}
	}
}
