package veltania.coreLG;

import static org.junit.Assert.*;
import static veltania.coreLG.Harness.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class J08QuickPlayTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	/** J8: Play → team battle → "2 VS 2" sends 28 with 2; seated, the room opens; a second 2-vs-2 player lands beside us. */
	@Test
	public void quickPlayTwoVsTwoSeatsInARoomOfThatSize() throws Exception {
		login();
		key(FIRE);
		key(FIRE);
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		waitFor("the team room", () -> GameCanvas.currentScreen == GameCanvas.teamRoomScreen);
		assertEquals(TerrainMidlet.currentPlayer.name, RoomsProbe.slot(0).name);
		RoomsProbe other = new RoomsProbe(newUser());
		other.send(28, (byte) 2);
		other.await(8);
		waitFor("the other 2-vs-2 player", () -> other.id == ((veltania.ListEntry) GameCanvas.teamRoomScreen.players.elementAt(1)).id);
	}
}
