/*
 * Turns server replies into UI actions: each method shows a message or dialog through GameCanvas,
 * switches screens, or sends a follow-up request through GameMessenger. Nearly all state lives in
 * GameCanvas and other screens' statics. The only field, cardText, is filled by askConfirmWithUser
 * and handed to the input dialog that prompt() builds. Dialog buttons are task objects constructed
 * with this instance, so their actions call back into it.
 */
package veltania;

import java.util.Vector;

import veltania.coreLG.BaseScreen;
import veltania.coreLG.BattleScreen;
import veltania.coreLG.GameCanvas;
import veltania.coreLG.GameUtil;
import veltania.coreLG.LoadProgress;
import veltania.coreLG.MainMenuScreen;
import veltania.coreLG.TerrainMidlet;

public final class ServerManager {

	/**
	 * Index 0 is also the dialog title in prompt(); both labels go to the LoginTask with a
	 * two-slot input array.
	 */
	private static final String[] CARD_LABELS = { "S\u1ed1 seri:", "M\u00e3 th\u1ebb:" };
	private String cardText = "";

	final void prompt() {
		GameCanvas.playerData.showDialog(CARD_LABELS[0], new LoginTask(this, new String[2], CARD_LABELS, this.cardText),
				new ReloadTask(this), 1);
		// Makes the reused playerData dialog the active one, right after filling it.
		GameCanvas.activeDialog = GameCanvas.playerData;
	}

	final void showInfo() {
		GameCanvas.showCancelDialog(Strings.waitText());
	}

	final void showConnectFailed() {
		backToLogin("Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i t\u1edbi m\u00e1y ch\u1ee7");
	}

	final void showDisconnected() {
		// Only a dropped connection clears challenge mode; a failed first connect leaves it
		// unchanged.
		BattleScreen.challengeMode = false;
		backToLogin("M\u1ea5t k\u1ebft n\u1ed1i t\u1edbi m\u00e1y ch\u1ee7");
	}

	/**
	 * Stops the loading state and hides the scroll menu before re-entering the login screen, so
	 * the message appears over a fresh login screen.
	 */
	private static void backToLogin(String text) {
		LoadProgress.loading = false;
		GameCanvas.scrollMenu.visible = false;
		GameCanvas.loginScreen.onEnter();
		GameCanvas.showMessage(text);
	}

	final void showConfirm(String text) {
		GameCanvas.showMessage(text);
	}

	/**
	 * The code is ignored; every result here refreshes the friend list.
	 */
	final void onResultSimple(byte code) {
		GameMessenger.getInstance().sendRequestFriends();
	}

	final void showMessage(String text) {
		GameCanvas.showMessage(text);
	}

	final void showAlert(String text) {
		GameCanvas.showMessage(text);
	}

	final void askConfirmWithUser(String text, String card, byte kind) {
		// Keeps the card text so a later prompt() passes it into its input dialog.
		this.cardText = card;
		GameCanvas.showDialog(text, new PromptTask(this), new ReloadTask(this));
	}

	final void onChat(ChatMessage chat) {
		GameCanvas.showMessage(chat.senderName + ": " + chat.text);
	}

	final void showRoomChat(String text, int id) {
		// During a fight, chat goes to the fight screen's message list; elsewhere it appears as a
		// bubble on the team room slot.
		if (GameCanvas.currentScreen == GameCanvas.fightScreen) {
			GameCanvas.fightScreen.addMessage(id, text);
		} else {
			GameCanvas.teamRoomScreen.showBubble(id, text, 90);
		}
	}

	final void onKick(int id) {
		if (id == TerrainMidlet.currentPlayer.id) {
			// OK asks for the room list (the list's own refresh): its reply closes any dialog, so it comes after
			GameCanvas.showConfirm("B\u1ea1n \u0111\u00e3 b\u1ecb m\u1eddi ra kh\u1ecfi b\u00e0n", GameCanvas.listScreen.leftCommand.action);
		} else {
			// When another player is kicked, only their slot is cleared; the local player stays in
			// the room.
			GameCanvas.teamRoomScreen.clearSlot(id);
		}
	}

	final void onReadyChanged(int id, boolean ready) {
		GameCanvas.teamRoomScreen.setReady(id, ready);
		// Only the local player's own ready change closes the open dialog.
		if (id == TerrainMidlet.currentPlayer.id) {
			GameCanvas.clearDialog();
		}
	}

	final void sendSms(String text, boolean confirm, String content, String to) {
		if (confirm) {
			// With confirmation, sending waits for the player's choice through an SmsSendTask on
			// the PacketHandler singleton.
			GameCanvas.showChoice(text, new SmsSendTask(PacketHandler.getInstance(), content, to));
		} else {
			GameCanvas.showMessage(text);
		}
	}

	static void showInviteList(Vector players) {
		GameCanvas.playerListScreen.setupInvite(0, players);
		GameCanvas.playerListScreen.show(GameCanvas.teamRoomScreen);
	}

	final void notifyMembers(Vector members) {
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < members.size(); i++) {
			// Joins names with ", " but no leading separator; for example A, B, C gives "A, B, C".
			// An empty vector shows an empty message.
			names.append(i == 0 ? "" : ", ").append(((ListEntry) members.elementAt(i)).name);
		}
		GameCanvas.showMessage(names.toString());
	}

	final void onResult(byte code) {
		// Code 0 means success and refreshes friends; any other code shows the player-not-found
		// text.
		if (code == 0) {
			GameMessenger.getInstance().sendRequestFriends();
		} else {
			GameCanvas.showMessage(Strings.noResultText());
		}
	}

	final void showText(String text) {
		GameCanvas.showMessage(text);
	}

	final void setStatus(int id, byte value) {
		GameUtil.log("status " + id + " = " + value);
	}

	final void showTitledMessage(String text, String url) {
		GameCanvas.showDialog(text, new PlatformLinkTask(this, url), new ReloadTask(this));
	}

	final void saveCredentials() {
		// The login fields are stored under the keys caroun and caropass for the next start.
		Assets.saveString("caroun", GameCanvas.loginScreen.userField.getText());
		Assets.saveString("caropass", GameCanvas.loginScreen.passField.getText());
		// An empty loginNotice goes straight to the menu; otherwise the notice must be confirmed
		// first.
		if (MainMenuScreen.loginNotice.equals("")) {
			new ShowMenuTask(this).execute();
		} else {
			GameCanvas.showConfirm(MainMenuScreen.loginNotice, new ShowMenuTask(this));
		}
	}

	final void updateList(Vector contacts) {
		// Each id is overwritten with its list position, cast to byte, so positions above 127 wrap
		// to negative.
		for (int i = 0; i < contacts.size(); i++) {
			((Contact) contacts.elementAt(i)).id = (byte) i;
		}
		GameCanvas.clearDialog();
		GameCanvas.supportScreen.items = contacts;
		GameCanvas.supportScreen.show(GameCanvas.menuScreen);
	}

	final void updateText(String text) {
		GameCanvas.showMessage(text);
	}

	final void showPlayers(Vector friends) {
		// Friends use list type 2, the same index as the friends title in
		// Strings.playerListTitles.
		showList((byte) 2, friends);
	}

	final void showList(byte type, Vector players) {
		GameCanvas.clearDialog();
		// The dialog is closed before the list is rebuilt.
		GameCanvas.playerListScreen.setupList(type, players);
		// back to where the list was opened from (the room or the menu), kept when the list is shown again
		GameCanvas.playerListScreen.show(GameCanvas.currentScreen == GameCanvas.playerListScreen ? BaseScreen.previousScreen : GameCanvas.currentScreen);
	}

	final void onDataBlock(DataBlock block) {
		GameUtil.log("data block " + block.id + " " + block.data.length);
	}
}
