package veltania.coreLG;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** Helpers for the login/account tests. */
final class LoginAreaProbe {
	static final Vector<String> requests = new Vector<String>();

	/** Presses a key and waits two frames, so each press is handled on its own. */
	static void step(int code) {
		Harness.key(code);
		int f = GameCanvas.frameCounter;
		Harness.waitFor("a frame", () -> GameCanvas.frameCounter > f + 1);
	}

	static String dialogText() {
		if (GameCanvas.activeDialog == null) return "";
		try {
			Field f = veltania.Dialog.class.getDeclaredField("lines");
			f.setAccessible(true);
			return String.join(" ", (String[]) f.get(GameCanvas.activeDialog));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void waitText(String what, String fragment) {
		Harness.waitFor(what, () -> dialogText().contains(fragment));
	}

	/** A device that records platform requests and exit ("exit") instead of acting. */
	static void recordDevice() {
		final MicroEmulator real = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
				new Class<?>[] { MicroEmulator.class }, (p, m, a) -> {
					if (m.getName().equals("platformRequest")) return requests.add((String) a[0]);
					if (m.getName().equals("notifyDestroyed")) return requests.add("exit") ? null : null;
					return m.invoke(real, a);
				}));
	}
}
