package veltania.coreLG;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.InputField;
import veltania.MenuItem;

public class UiRulesTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	private static final StringBuffer ran = new StringBuffer();

	private static MenuItem item(final String id) {
		return new MenuItem(id, () -> ran.append(id));
	}

	private static void typeKeys(InputField f, String keys) {
		for (char c : keys.toCharArray()) {
			if (c == '|') for (int i = 0; i < 15; i++) f.update();
			else f.keyPressed(c);
		}
	}

	private static int[] pixels(InputField f) {
		Image img = Image.createImage(120, 30);
		f.width = 100;
		f.height = 20;
		f.paint(img.getGraphics());
		int[] px = new int[120 * 30];
		img.getRGB(px, 0, 120, 0, 0, 120, 30);
		return px;
	}

	/** Multi-tap: repeats cycle the letter, a pause commits it; numeric and name modes; the password shows '*' except the letter being chosen. */
	@Test
	public void multiTapModesAndPasswordMask() {
		InputField f = new InputField();
		typeKeys(f, "222|2|333335");
		assertEquals("cadj", f.getText());
		f.setInputMode(1);
		f.setText("");
		typeKeys(f, "2 2*#9");
		assertEquals("229", f.getText());
		f.setInputMode(3);
		f.setText("");
		typeKeys(f, "1*44");
		assertEquals("1h", f.getText());
		InputField pass = new InputField(), plain = new InputField();
		pass.setInputMode(2);
		typeKeys(pass, "2|22");
		assertEquals("ab", pass.getText());
		plain.setText("*b");
		assertArrayEquals("the letter being chosen shows", pixels(plain), pixels(pass));
		typeKeys(pass, "|");
		plain.setText("**");
		assertArrayEquals("committed letters are masked", pixels(plain), pixels(pass));
	}

	/** The pop-up menu: up from the first wraps to the last, down from the last to the first; fire runs the selection, the right soft key only closes. */
	@Test
	public void footerMenuWrapsAndRuns() {
		Vector items = new Vector();
		items.addElement(item("a"));
		items.addElement(item("b"));
		items.addElement(item("c"));
		ran.setLength(0);
		GameCanvas.scrollMenu.setItems(items, 0);
		LoginAreaProbe.step(Harness.UP);
		assertEquals(2, GameCanvas.scrollMenu.selected);
		LoginAreaProbe.step(Harness.DOWN);
		LoginAreaProbe.step(Harness.DOWN);
		assertEquals(1, GameCanvas.scrollMenu.selected);
		Harness.key(Harness.FIRE);
		assertFalse(GameCanvas.scrollMenu.visible);
		GameCanvas.scrollMenu.setItems(items, 0);
		Harness.key(Harness.SOFT2);
		assertFalse(GameCanvas.scrollMenu.visible);
		GameCanvas.listMenu.setItems(items);
		GameCanvas.listMenu.visible = true;
		LoginAreaProbe.step(Harness.UP);
		Harness.key(Harness.FIRE);
		assertFalse(GameCanvas.listMenu.visible);
		assertEquals("b" + "c", ran.toString());
	}

	/** Command keys: fire runs rightCommand, left soft leftCommand, right soft middleCommand; left soft is ignored while fire is held. */
	@Test
	public void commandKeys() {
		BaseScreen s = new BaseScreen() {
		};
		s.leftCommand = item("L");
		s.rightCommand = item("R");
		s.middleCommand = item("M");
		BaseScreen before = GameCanvas.currentScreen;
		ran.setLength(0);
		s.onEnter();
		try {
			Harness.key(Harness.FIRE);
			Harness.key(Harness.SOFT1);
			Harness.key(Harness.SOFT2);
			assertEquals("RLM", ran.toString());
			GameCanvas.instance.keyPressed(Harness.FIRE);
			Harness.key(Harness.SOFT1);
			GameCanvas.instance.keyReleased(Harness.FIRE);
			Harness.sleep(200);
			assertEquals("RLMR", ran.toString());
		} finally {
			before.onEnter();
		}
	}
}
