package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import veltania.GameMessenger;
import veltania.Strings;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class J17TopUpTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		Harness.login();
	}

	/** J17 card: a spin without the money gets the server's card offer; serial and code typed (each empty field has its message), 77 goes out, the server's answer shows, nothing credited. */
	@Test
	public void a_cardTopUpShowsServerAnswerAndNeverCredits() throws Exception {
		int money = TerrainMidlet.currentPlayer.money;
		GameMessenger.getInstance().sendRoulette(2000000000);
		LoginAreaProbe.waitText("the card offer", "thẻ cào");
		Harness.key(Harness.FIRE);
		assertSame(GameCanvas.playerData, GameCanvas.activeDialog);
		Harness.key(Harness.FIRE);
		assertEquals(Strings.emptyFirstInput(), LoginAreaProbe.dialogText());
		Harness.key(Harness.FIRE);
		assertSame(GameCanvas.playerData, GameCanvas.activeDialog);
		Harness.type("12");
		Harness.key(Harness.FIRE);
		assertEquals("", GameCanvas.playerData.textInput.getText());
		Harness.key(Harness.FIRE);
		assertEquals(Strings.emptySecondInput(), LoginAreaProbe.dialogText());
		Harness.key(Harness.FIRE);
		Harness.type("34");
		Harness.key(Harness.FIRE);
		LoginAreaProbe.waitText("the server's answer", "chưa được cộng tiền");
		Harness.key(Harness.FIRE);
		assertEquals(money, TerrainMidlet.currentPlayer.money);
	}

	/** J17 SMS: the server's offer (63) asks to confirm; confirming sends the SMS and the device's result shows. */
	@Test
	public void b_smsOfferShowsSendResult() {
		int money = TerrainMidlet.currentPlayer.money;
		GameMessenger.getInstance().sendRoulette(2000000000);
		LoginAreaProbe.waitText("the SMS offer", "SMS");
		Harness.key(Harness.FIRE);
		Harness.waitFor("the send result", () -> LoginAreaProbe.dialogText().equals(Strings.smsSent())
				|| LoginAreaProbe.dialogText().equals(Strings.smsFailed()));
		Harness.key(Harness.FIRE);
		assertNull(GameCanvas.activeDialog);
		assertEquals(money, TerrainMidlet.currentPlayer.money);
	}
}
