package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.Assets;

public class J02SoundPromptTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	static int volume() throws Exception {
		java.lang.reflect.Field f = LoadProgress.class.getDeclaredField("soundVolume");
		f.setAccessible(true);
		return f.getInt(null);
	}

	/** J2: left/right step the volume by 10 within 0..100; left soft keeps it, stores "sound", and it is offered on the next start. */
	@Test
	public void volumeStepsAndIsKeptForNextStart() throws Exception {
		LoadProgress b = GameCanvas.loginScreen;
		assertTrue("the program starts on the sound prompt", b.intro);
		for (int i = 0; i < 11; i++) LoginAreaProbe.step(Harness.RIGHT);
		assertEquals(100, volume());
		for (int i = 0; i < 3; i++) LoginAreaProbe.step(Harness.LEFT);
		assertEquals(70, volume());
		LoginAreaProbe.step(Harness.SOFT1);
		Harness.waitFor("the prompt to close", () -> !b.intro);
		assertEquals(70, Assets.loadInt("sound"));
		new LoadProgress();
		assertEquals("offered again on the next start", 70, volume());
	}

	/** J2: volume never goes below 0; the right soft key mutes and stores 0. */
	@Test
	public void rightSoftMutes() throws Exception {
		LoadProgress p = new LoadProgress();
		try {
			p.onEnter();
			for (int i = 0; i < 11; i++) LoginAreaProbe.step(Harness.LEFT);
			assertEquals(0, volume());
			LoginAreaProbe.step(Harness.RIGHT);
			LoginAreaProbe.step(Harness.SOFT2);
			Harness.waitFor("the prompt to close", () -> !p.intro);
			assertEquals(0, volume());
			assertEquals(0, Assets.loadInt("sound"));
		} finally {
			GameCanvas.loginScreen.onEnter();
		}
	}
}
