package veltania.coreLG;

import static org.junit.Assert.*;
import static veltania.coreLG.Harness.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import veltania.Strings;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class J11TrainingTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		login();
	}

	/** Whether the stand-in server runs a training match for this player (set by 83 with 0, cleared by 83 with 1). */
	static boolean serverTraining() throws Exception {
		Field online = standin.GameServer.class.getDeclaredField("online");
		online.setAccessible(true);
		for (Object s : (java.util.List<?>) online.get(server)) {
			Field training = s.getClass().getDeclaredField("training");
			training.setAccessible(true);
			if (training.get(s) != null) return true;
		}
		return false;
	}

	static void prompt(String text) throws Exception {
		waitFor(text, () -> GameCanvas.activeDialog != null);
		Field lines = veltania.Dialog.class.getDeclaredField("lines");
		lines.setAccessible(true);
		assertEquals(text, String.join(" ", (String[]) lines.get(GameCanvas.activeDialog)));
		key(FIRE);
	}

	/** Play → training (after a training the menu is still on that entry). */
	static void start() throws Exception {
		if (MainMenuScreen.mode == 0) {
			key(FIRE);
			for (int i = 0; i < 3; i++) key(DOWN);
		}
		key(FIRE);
		waitFor("the training battle", () -> GameCanvas.currentScreen == GameCanvas.fightScreen);
		assertTrue(BattleScreen.challengeMode);
		assertTrue("83 with 0", serverTraining());
		assertEquals("Enemy", PlayerManager.players[1].name);
		prompt(Strings.startMessage());
		prompt(Strings.getPlayerDownMessage());
		prompt(Strings.helpPrompt());
	}

	static void backToMenu() {
		waitFor("the menu", () -> GameCanvas.currentScreen == GameCanvas.menuScreen);
		assertFalse(BattleScreen.challengeMode);
		waitFor("83 with 1", () -> { try { return !serverTraining(); } catch (Exception e) { return false; } });
	}

	/** J11: Play → training sends 83; the tutorial against "Enemy" prompts step by step: walk, heal with an item
	 * (twice: HP stops at 100), shoot the dummy into a crater; at its end it sends 83 with 1 and returns to the menu. */
	@Test
	public void a_tutorialToTheEnd() throws Exception {
		start();
		Actor me = PlayerManager.players[0], enemy = PlayerManager.players[1];
		GameCanvas.instance.keyPressed(RIGHT);
		waitFor("walking", () -> me.energy > 20);
		GameCanvas.instance.keyReleased(RIGHT);
		prompt(Strings.getTimeLimitMessage());
		prompt(Strings.getStartConfirm());
		prompt(Strings.getStartPrompt());
		for (int i = 0; i < 2; i++) {
			key(SOFT1);
			key(DOWN);
			key(DOWN);
			key(FIRE);
			key(FIRE);
		}
		assertEquals("healed twice, never past 100", 100, me.health);
		for (int power = 14; BattleScreen.phase == 2 && power < 19; power++) {
			final int p = power;
			GameCanvas.instance.keyPressed(FIRE);
			waitFor("power", () -> me.power >= p);
			GameCanvas.instance.keyReleased(FIRE);
			waitFor("the volley", () -> BulletSpawner.shooting);
			waitFor("its end", () -> !BulletSpawner.shooting && (!Actor.waiting || GameCanvas.activeDialog != null));
		}
		assertTrue("the dummy fell into the crater", enemy.y > 514);
		prompt(Strings.getBoundaryMessage());
		prompt(Strings.getRoundEndMessage());
		backToMenu();
	}

	/** J11: leaving the training from the battle menu sends 83 with 1 and returns to the menu. */
	@Test
	public void b_leaveMidway() throws Exception {
		start();
		key(SOFT1);
		for (int i = 0; i < 3; i++) key(DOWN);
		key(FIRE);
		backToMenu();
	}
}
