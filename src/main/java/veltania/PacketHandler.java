/*
 * Decodes messages from the game server and applies each one to the client's shared static state
 * (players, screens, map and shop data) or hands it to the attached ServerManager. One handler
 * instance dispatches on the message type and reads the body field by field in a fixed order. The
 * body must be read in exactly that order, or every later field is misread. Battle events such as
 * shots, flights, captures and freezes make the reading thread wait on the shared lock while the
 * fight screen shows. The leave-board and battle-result cases call notifyAll on that lock. The
 * file-pack case runs a four-step download chain, and each reply requests the next pack.
 */
package veltania;

import java.io.IOException;
import java.util.Vector;

import veltania.coreLG.Actor;
import veltania.coreLG.BattleScreen;
import veltania.coreLG.BulletSpawner;
import veltania.coreLG.GameCanvas;
import veltania.coreLG.GameState;
import veltania.coreLG.GameUtil;
import veltania.coreLG.ItemType;
import veltania.coreLG.LoadProgress;
import veltania.coreLG.MainMenuScreen;
import veltania.coreLG.MapManager;
import veltania.coreLG.PlayerManager;
import veltania.coreLG.Projectile;
import veltania.coreLG.RecordListScreen;
import veltania.coreLG.RewardMessage;
import veltania.coreLG.SlotScreen;
import veltania.coreLG.ListScreen;
import veltania.coreLG.TeamRoomScreen;
import veltania.coreLG.TerrainMidlet;

public final class PacketHandler {

	/**
	 * Receives the UI-facing callbacks. It is null until setHandler runs, and any case that uses
	 * it before then fails inside handleMessage's catch.
	 */
	private ServerManager handler;

	/**
	 * Lazily created by getInstance on the first call and reused after that.
	 */
	private static PacketHandler instance;

	/**
	 * Set when a battle starts and cleared by the first next-turn message, so that message also
	 * removes the start dialog.
	 */
	private static boolean turnPending;

	/**
	 * Monitor shared with other classes. handleMessage waits on it after battle animations start,
	 * and notifyAll on it lets the reading thread continue.
	 */
	public static Object lock;

	private static int sequence;

	static {
		turnPending = false;
		lock = new Object();
		sequence = 0;
	}

	public static PacketHandler getInstance() {
		if (instance == null) {
			instance = new PacketHandler();
		}
		return instance;
	}

	public final void onConnect() {
		this.handler.showInfo();
		GameUtil.log("connect ok");
	}

	public final void onConnectFailed() {
		this.handler.showConnectFailed();
		GameUtil.log("connect fail");
	}

	public final void onDisconnect() {
		this.handler.showDisconnected();
	}

	/**
	 * Reads the message body through msg.input() in the exact order the server writes it. The body
	 * has no field tags, so each case must read every field even when it throws the value away, or
	 * later fields shift. A null message is ignored. Any exception, including end-of-stream on a
	 * short body or an interrupt during wait, is printed and the rest of the message is dropped.
	 */
	public final void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}

		try {
			GameUtil.log("msg= " + msg.type);
			// Unknown types fall through to the default branch and their bodies are left unread.
			switch (msg.type) {
			default:
				break;
			case 17:
				this.handler.showConfirm(msg.input().readUTF());
				break;
			case 33:
				byte simpleResult = msg.input().readByte();
				this.handler.onResultSimple(simpleResult);
				break;
			case 10:
				String messageText = msg.input().readUTF();
				this.handler.showMessage(messageText);
				break;
			case 24:
				GameUtil.log("NEXT TURN");
				byte nextPlayer = msg.input().readByte();
				// Clears the waiting flag and resets the volley path index before the next player
				// acts, so the new turn starts with fresh fire state.
				Actor.waiting = false;
				PlayerManager.setNextPlayer(nextPlayer);
				BattleScreen.volley.nextPath = 0;
				// Only the first turn after a start message clears the dialog that the start case
				// showed, because turnPending is false from then on.
				if (turnPending) {
					turnPending = false;
					GameCanvas.clearDialog();
				}
				break;
			case 45:
				this.handler.showAlert(msg.input().readUTF());
				break;
			// Types 84 and 22 share one wire layout and the same fire handling.
			case 84:
			case 22:
				GameUtil.log("FIRE ARMY");
				byte shooter = msg.input().readByte();
				byte bulletType = msg.input().readByte();
				short fireX = msg.input().readShort();
				short fireY = msg.input().readShort();
				short fireForce = msg.input().readShort();
				byte rotaryType = 0;
				// Optional fields follow the force and depend on the bullet type. Types 17 and 19
				// add a rotary byte. Types 14 and 40 add an angle byte and an ignored byte. Types
				// 44, 45 and 47 add only an angle byte. For example, type 14 reads angle, then
				// skips one byte, then reads fireParam.
				if (bulletType == 17 || bulletType == 19) {
					rotaryType = msg.input().readByte();
				}
				if (bulletType == 14 || bulletType == 40) {
					BulletSpawner.shotAngle = msg.input().readByte();
					msg.input().readByte();
				}
				if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
					BulletSpawner.shotAngle = msg.input().readByte();
					GameUtil.log("ANGLE= " + BulletSpawner.shotAngle);
				}
				// The bullet count also goes into BulletSpawner.pathCount, so the spawner knows
				// how many paths were sent.
				byte fireParam = msg.input().readByte();
				byte bulletCount;
				BulletSpawner.pathCount = bulletCount = msg.input().readByte();
				GameUtil.log("NBULL= " + bulletCount);
				short[][] pathX = new short[bulletCount][];
				short[][] pathY = new short[bulletCount][];
				// Each bullet path has its own short length followed by that many interleaved x,y
				// short pairs. A length of 3 reads six shorts.
				for (int i = 0; i < bulletCount; i++) {
					short shotLength = msg.input().readShort();
					short[] xs = new short[shotLength];
					short[] ys = new short[shotLength];
					for (int j = 0; j < shotLength; j++) {
						xs[j] = msg.input().readShort();
						ys[j] = msg.input().readShort();
					}
					pathX[i] = xs;
					pathY[i] = ys;
				}
				PlayerManager.players[shooter].fire(shooter, fireX,
						fireY, bulletType, pathX, pathY,
						fireParam, rotaryType, fireForce);
				// Blocks the network thread until the battle screen calls notifyAll on lock after
				// the shot plays. Later messages are not handled until then, which keeps the
				// server's events in step with the animation.
				if (GameCanvas.currentScreen == GameCanvas.fightScreen) {
					synchronized (lock) {
						lock.wait();
					}
				}
				break;

			case 86:
				String confirmText = msg.input().readUTF();
				String confirmUser = msg.input().readUTF();
				this.handler.askConfirmWithUser(confirmText,
						confirmUser, msg.input().readByte());
				break;
			case 93:
				byte flyPlayer = msg.input().readByte();
				short flyX = msg.input().readShort();
				short flyY = msg.input().readShort();
				GameUtil.log("FLY  x= " + flyX + " y= " + flyY);
				// Moves the player to the received point, then sets the camera to that player
				// before possibly waiting on lock like a shot.
				PlayerManager.applyShot(flyPlayer, flyX, flyY);
				BattleScreen.camera.setTarget(flyPlayer);
				if (GameCanvas.currentScreen == GameCanvas.fightScreen) {
					synchronized (lock) {
						lock.wait();
					}
				}
				break;
			case 53:
				GameUtil.log("UPDATE XY");
				byte movedPlayer = msg.input().readByte();
				short posX = msg.input().readShort();
				short posY = msg.input().readShort();
				PlayerManager.placePlayer(movedPlayer, posX, posY);
				// Setting -1 clears the player's aim target after the server places the player.
				PlayerManager.players[movedPlayer].aimTarget = -1;
				break;
			case 3:
				GameUtil.log("TOI DAY");
				System.currentTimeMillis();
				// answer the login with a ping message
				GameMessenger pingMessenger = GameMessenger.getInstance();
				GameUtil.log("PING 42");
				Message ping = new Message(42);
				try {
					ping.writer().writeInt(0);
				} catch (IOException e) {
				}
				pingMessenger.connection.send(ping);
				ping.cleanup();
				// The ping is sent before the login body is read, and the fields then come in this
				// order: id, money, character type, then one packed stats int.
				TerrainMidlet.currentPlayer = new ListEntry();
				TerrainMidlet.currentPlayer.id = msg.input().readInt();
				TerrainMidlet.currentPlayer.money = msg.input().readInt();
				TerrainMidlet.currentPlayer.characterType = msg.input().readByte();
				TerrainMidlet.currentPlayer.setStats(msg.input().readInt());
				GameUtil.log("TOI DAY 2");
				Vector items = new Vector();
				// Exactly 22 shop entries follow, and the loop index is used as the item type id.
				// Each entry is an amount byte and a price short.
				for (int i = 0; i < 22; i++) {
					GameUtil.log("i=" + i);
					byte itemAmount = msg.input().readByte();
					short itemPrice = msg.input().readShort();
					items.addElement(new ItemType((byte) i, itemAmount,
							itemPrice));
				}
				GameState.setUnits(items);
				GameUtil.log("TOI DAY 3");
				// Nine slots are processed, but the first three are always unlocked and free and
				// are not on the wire. Only slots 3 to 8 read a lock byte and a cost short scaled
				// by 1000, so a cost of 25 becomes 25000.
				for (int i = 0; i < 9; i++) {
					if (i < 3) {
						SlotScreen.slotLocked[i] = 1;
						SlotScreen.slotCosts[i] = 0;
					} else {
						SlotScreen.slotLocked[i] = msg.input().readByte();
						SlotScreen.slotCosts[i] = msg.input().readShort() * 1000;
					}
				}
				// This string is read only to move past it. The next string becomes the main-menu
				// notice.
				msg.input().readUTF();
				MainMenuScreen.loginNotice = msg.input().readUTF();
				// Slots are reset and cached data is loaded only after every login field has been
				// read.
				GameCanvas.teamRoomScreen.resetSlots();
				GameCanvas.loadCachedData();
				break;
			case 5:
				System.out.println("CHAT TO");
				ChatMessage chat = new ChatMessage();
				chat.senderId = msg.input().readInt();
				chat.senderName = msg.input().readUTF();
				chat.text = msg.input().readUTF();
				this.handler.onChat(chat);
				break;
			case 52:
				int bonusId = msg.input().readInt();
				GameUtil.log(bonusId + " whoBonus");
				int bonusMoney = msg.input().readInt();
				int newMoney = msg.input().readInt();
				// The bonus message names any player, so the local money is replaced only when the
				// id matches the logged-in player. The bonus shows only while the fight screen is
				// current.
				if (bonusId == TerrainMidlet.currentPlayer.id) {
					TerrainMidlet.currentPlayer.money = newMoney;
				}
				if (GameCanvas.currentScreen == GameCanvas.fightScreen) {
					GameCanvas.fightScreen.showMoneyBonus(bonusMoney, bonusId);
				}
				GameUtil.log("<< BonusMoney ID " + bonusId + " Money "
						+ bonusMoney);
				break;
			case 9:
				int chatId = msg.input().readInt();
				String chatText = msg.input().readUTF();
				this.handler.showRoomChat(chatText, chatId);
				break;
			case 11:
				// A leading short is read and discarded before the kicked player's id.
				msg.input().readShort();
				int kickedId = msg.input().readInt();
				this.handler.onKick(kickedId);
				GameUtil.log("NHAN M KICK id: " + kickedId);
				break;
			case 19:
				// Same leading short as the kick message, then the new bet, which resets the round
				// in the team room.
				msg.input().readShort();
				int betMoney = msg.input().readInt();
				GameCanvas.teamRoomScreen.resetRound(betMoney);
				GameUtil.log("NHAN M - DAT TIEN CUOC: " + betMoney);
				break;
			case 16:
				int readyId = msg.input().readInt();
				boolean ready = msg.input().readBoolean();
				this.handler.onReadyChanged(readyId, ready);
				break;
			case 12:
				ListEntry joined = new ListEntry();
				// The slot byte comes before the player fields. A newly joined player always
				// starts not ready.
				byte joinSlot = msg.input().readByte();
				joined.id = msg.input().readInt();
				joined.name = msg.input().readUTF();
				joined.money = msg.input().readInt();
				joined.hp = msg.input().readShort();
				joined.setStats(msg.input().readInt());
				joined.characterType = msg.input().readByte();
				joined.ready = false;
				GameCanvas.teamRoomScreen.setSlot(joinSlot, joined);
				String joinText = joined.name + " v\u1eeba v\u00e0o b\u00e0n.";
				GameUtil.log("<< joinBoard ID " + joined.id);
				break;
			case 35:
				String smsText = msg.input().readUTF();
				boolean smsFlag = msg.input().readBoolean();
				String smsData = msg.input().readUTF();
				String smsTo = msg.input().readUTF();
				this.handler.sendSms(smsText, smsFlag, smsData, smsTo);
				break;
			case 78:
				// One flag selects between two layouts. True is a count-prefixed list of invitable
				// players, each marked ready. False is a single incoming invite.
				boolean hasList = msg.input().readBoolean();
				if (hasList) {
					byte invitedCount = msg.input().readByte();
					Vector inviteList = new Vector();
					for (int i = 0; i < invitedCount; i++) {
						ListEntry invited = new ListEntry();
						invited.name = msg.input().readUTF();
						invited.id = msg.input().readInt();
						invited.characterType = msg.input().readByte();
						invited.money = msg.input().readInt();
						invited.kills = msg.input().readInt();
						invited.deaths = msg.input().readInt();
						invited.ready = true;
						inviteList.addElement(invited);
					}
					GameCanvas.clearDialog();
					ServerManager.showInviteList(inviteList);
				} else {
					GameUtil.log("Someone invite ");
					String inviteText = msg.input().readUTF();
					byte inviteRoomId = msg.input().readByte();
					byte inviteBoardId = msg.input().readByte();
					String inviteName = msg.input().readUTF();
					// The dialog gets a BuyTask built from the invite's room id, board id and
					// name, plus a ReturnTask, each tied to this handler.
					GameCanvas.showDialog(inviteText, new BuyTask(this,
							inviteRoomId, inviteBoardId, inviteName),
							new ReturnTask(this));
				}
				break;
			case 95:
				GameUtil.log("CAPTURE");
				byte capturer = msg.input().readByte();
				byte captureTarget = msg.input().readByte();
				PlayerManager.players[capturer].capture(captureTarget);
				if (GameCanvas.currentScreen == GameCanvas.fightScreen) {
					synchronized (lock) {
						lock.wait();
					}
				}
				break;
			case 36:
				Vector members = new Vector();
				// This list has no count, so entries are read until the body is used up. A body
				// that ends inside an entry throws and drops the whole list.
				while (msg.input().available() > 0) {
					ListEntry member = new ListEntry();
					member.id = msg.input().readInt();
					member.name = msg.input().readUTF();
					members.addElement(member);
				}
				this.handler.notifyMembers(members);
				break;
			case 32:
				byte result = msg.input().readByte();
				this.handler.onResult(result);
				break;
			case 4:
				String text = msg.input().readUTF();
				this.handler.showText(text);
				break;
			case 14:
				int leaveId = msg.input().readInt();
				GameUtil.log("ID leave" + leaveId);
				int leaderId = msg.input().readInt();
				GameCanvas.teamRoomScreen.setLeader(leaderId);
				if (GameCanvas.currentScreen == GameCanvas.fightScreen) {
					// Only on the fight screen, the leaving id is looked up in the team room's
					// player list, and the same index into PlayerManager.players gets state 5.
					// This depends on the two lists sharing index order.
					for (int i = 0; i < GameCanvas.teamRoomScreen.players
							.size(); i++) {
						if (leaveId != ((ListEntry) GameCanvas.teamRoomScreen.players
								.elementAt(i)).id) {
							continue;
						}
						PlayerManager.players[i].state = 5;
						break;
					}
				}
				// The slot is cleared and the camera moves back to the current player whether or
				// not a fight is running.
				GameCanvas.teamRoomScreen.clearSlot(leaveId);
				BattleScreen.camera.setTarget(PlayerManager.currentPlayer);
				// Wakes every thread waiting on lock, including one held after a battle animation,
				// so a player leaving mid-fight does not leave a wait hanging.
				synchronized (lock) {
					lock.notifyAll();
				}
				GameUtil.log("<< LeaveBoard ID : " + leaveId);
				break;
			case 42:
				break;
			case 71:
				int statusId = msg.input().readInt();
				byte status = msg.input().readByte();
				this.handler.setStatus(statusId, status);
				break;
			case 89:
				GameUtil.log("SEND BOSS");
				// Boss entries are appended to the team room's boss list, and their x,y start
				// points are collected into parallel arrays. Both arrays are passed together to
				// the unit manager after the loop.
				byte bossCount = msg.input().readByte();
				short[] bossX = new short[bossCount];
				short[] bossY = new short[bossCount];
				for (int i = 0; i < bossCount; i++) {
					ListEntry bossEntry = new ListEntry();
					bossEntry.id = msg.input().readInt();
					bossEntry.name = msg.input().readUTF();
					bossEntry.hp = msg.input().readShort();
					bossEntry.characterType = msg.input().readByte();
					bossEntry.isBot = true;
					bossX[i] = msg.input().readShort();
					bossY[i] = msg.input().readShort();
					GameCanvas.teamRoomScreen.bosses.addElement(bossEntry);
				}
				BattleScreen.unitManager.addBosses(bossX, bossY);
				GameUtil.log("HAS SEND BOSS");
				break;
			case 47:
				msg.input().readUTF();
				break;
			case 48:
				this.handler.showTitledMessage(msg.input().readUTF(),
						msg.input().readUTF());
				break;
			case 64:
				// A signed byte length is shared by two blocks of that size. The first becomes the
				// projectile buffer and the second is read only to move past it.
				byte dataLength = msg.input().readByte();
				GameUtil.log("Len= " + dataLength);
				byte[] projectileData = new byte[dataLength];
				msg.input().read(projectileData, 0, dataLength);
				byte[] skippedData = new byte[dataLength];
				msg.input().read(skippedData, 0, dataLength);
				// Points, levels and flags are each prefixed by their own byte count.
				byte pointCount = msg.input().readByte();
				short[] points = new short[pointCount];
				for (int i = 0; i < pointCount; i++) {
					points[i] = msg.input().readShort();
				}
				byte levelCount = msg.input().readByte();
				byte[] levels = new byte[levelCount];
				msg.input().read(levels, 0, levelCount);
				byte flagCount = msg.input().readByte();
				byte[] flags = new byte[flagCount];
				msg.input().read(flags, 0, flagCount);
				PlayerManager.activeCount = msg.input().readByte();
				// One card count sizes both bossMaps and bossIds. The server sends all map bytes
				// first, then all id bytes.
				byte cardCount = msg.input().readByte();
				TeamRoomScreen.bossMaps = new byte[cardCount];
				for (int i = 0; i < cardCount; i++) {
					TeamRoomScreen.bossMaps[i] = msg.input().readByte();
				}
				TeamRoomScreen.bossIds = new byte[cardCount];
				for (int i = 0; i < cardCount; i++) {
					TeamRoomScreen.bossIds[i] = msg.input().readByte();
					GameUtil.log("BOSS ID= " + TeamRoomScreen.bossIds[i]);
				}
				// The decoded tables are installed only after the whole body is read. The
				// character and list screens are then rebuilt so they pick up the new data.
				Projectile.buffer = projectileData;
				Actor.xBuffer = points;
				Actor.yBuffer = points;
				SlotScreen.slotStrength = levels;
				SlotScreen.slotHealth = flags;
				GameCanvas.characterScreen = new SlotScreen();
				GameCanvas.listScreen = new ListScreen();
				break;
			case 90:
				GameUtil.log("NHAN FILE PACK");
				byte packVersion;
				int packLength;
				byte packType;
				// The packs are requested in the order values (2), tiles (0), icons (1), player
				// (3). Each branch asks for the next pack and sends the locally stored version of
				// it.
				switch (packType = msg.input().readByte()) {
				case 0:
					packVersion = msg.input().readByte();
					// Data is read, applied and saved only when the server's version differs from
					// the stored one. The length is an unsigned short, so a pack can be up to
					// 65535 bytes. Progress and the next request happen either way.
					if (packVersion != GameCanvas.tileVersion) {
						byte[] packData = new byte[packLength = msg.input()
								.readUnsignedShort()];
						msg.input().read(packData, 0, packLength);
						MapManager.mapData = packData;
						GameCanvas.saveByte("tileversion", packVersion);
						GameCanvas.saveBytes("tiledata", packData);
						GameUtil.log("LOAD PACK 1");
					}
					// Progress goes 25/50 after values, 50/75 after tiles, 75/100 after icons, and
					// ends at 99 after the player pack.
					LoadProgress.progress = 50;
					LoadProgress.progressMax = 75;
					GameMessenger.getInstance().sendRequestPack((byte) 1,
							GameCanvas.iconVersion);
					break;
				case 1:
					packVersion = msg.input().readByte();
					if (packVersion != GameCanvas.iconVersion) {
						byte[] packData = new byte[packLength = msg.input()
								.readUnsignedShort()];
						msg.input().read(packData, 0, packLength);
						TeamRoomScreen.archiveData = packData;
						TeamRoomScreen.loadMapImages();
						GameCanvas.saveByte("iconversion", packVersion);
						GameCanvas.saveBytes("icondata", packData);
						GameUtil.log("LOAD PACK 2");
					}
					LoadProgress.progress = 75;
					LoadProgress.progressMax = 100;
					GameMessenger.getInstance().sendRequestPack((byte) 3,
							GameCanvas.playerVersion);
					break;
				case 2:
					// The values pack starts the chain, so it turns on the loading flag and shows
					// the loading alert.
					LoadProgress.loading = true;
					GameCanvas.showAlert(Strings.loadingText());
					packVersion = msg.input().readByte();
					if (packVersion != GameCanvas.valuesVersion) {
						byte[] packData = new byte[packLength = msg.input()
								.readUnsignedShort()];
						msg.input().read(packData, 0, packLength);
						GameCanvas.parseValues(packData);
						GameCanvas.saveBytes("valuesdata", packData);
						GameCanvas.saveByte("valuesversion", packVersion);
						GameUtil.log("LOAD PACK 3");
					}
					LoadProgress.progress = 25;
					LoadProgress.progressMax = 50;
					GameMessenger.getInstance().sendRequestPack((byte) 0,
							GameCanvas.tileVersion);
					break;
				case 3:
					packVersion = msg.input().readByte();
					if (packVersion != GameCanvas.playerVersion) {
						byte[] packData = new byte[packLength = msg.input()
								.readUnsignedShort()];
						msg.input().read(packData, 0, packLength);
						Actor.playerData = packData;
						Actor.load();
						GameCanvas.saveByte("playerVersion", packVersion);
						GameCanvas.saveBytes("playerdata", packData);
						GameUtil.log("LOAD PACK 4");
					}
					// The player pack is the last step. It ends loading, closes the dialog and has
					// the handler save credentials.
					LoadProgress.progress = 99;
					LoadProgress.loading = false;
					GameCanvas.clearDialog();
					this.handler.saveCredentials();
					break;
				default:
					break;
				}
				break;
			case 76:
				TeamRoomScreen.roomId = msg.input().readByte();
				byte boardId = msg.input().readByte();
				String boardName = msg.input().readUTF();
				TeamRoomScreen.mode = msg.input().readByte();
				GameUtil.log("boardID= " + boardId + " boardName= " + boardName);
				RecordListScreen.setStatus(boardId, boardName);
				break;
			case 8:
				// Board details start with owner id and team color, then two ignored bytes, then a
				// player list read until the body ends.
				int ownerId = msg.input().readInt();
				int teamColor = msg.input().readInt();
				msg.input().readByte();
				msg.input().readByte();
				Vector boardPlayers = new Vector();
				while (msg.input().available() > 0) {
					ListEntry boardPlayer = new ListEntry();
					boardPlayer.id = msg.input().readInt();
					// An id of -1 marks an empty seat, which is stored with an empty name and has
					// no further fields on the wire.
					if (boardPlayer.id == -1) {
						boardPlayer.name = "";
					} else {
						boardPlayer.name = msg.input().readUTF();
						boardPlayer.money = msg.input().readInt();
						boardPlayer.hp = msg.input().readShort();
						boardPlayer.setStats(msg.input().readInt());
						boardPlayer.characterType = msg.input().readByte();
						boardPlayer.ready = msg.input().readBoolean();
					}
					boardPlayers.addElement(boardPlayer);
				}
				GameCanvas.clearDialog();
				BattleScreen.challengeMode = false;
				GameCanvas.teamRoomScreen.setPlayers(ownerId, teamColor,
						boardPlayers);
				// The entry whose id equals ownerId is marked ready after setPlayers is called and
				// before the room screen is entered.
				for (int i = 0; i < boardPlayers.size(); i++) {
					ListEntry listed;
					if ((listed = (ListEntry) boardPlayers.elementAt(i)).id != ownerId) {
						continue;
					}
					listed.ready = true;
				}
				GameCanvas.teamRoomScreen.onEnter();
				break;
			case 69:
				int changedId = msg.input().readInt();
				byte changedSlot = msg.input().readByte();
				GameCanvas.clearDialog();
				// The character type is updated only for the logged-in player, but the character
				// screen is refreshed in every case.
				if (changedId == TerrainMidlet.currentPlayer.id) {
					TerrainMidlet.currentPlayer.characterType = changedSlot;
				}
				GameCanvas.characterScreen.refresh();
				GameUtil.log("<< change player " + changedSlot);
				break;
			case 70:
				break;
			case 72:
				// The count-prefixed list holds id and amount byte pairs, and the remaining money
				// follows the list.
				byte boughtCount = msg.input().readByte();
				byte[] boughtIds = new byte[boughtCount];
				byte[] boughtAmounts = new byte[boughtCount];
				for (int i = 0; i < boughtCount; i++) {
					boughtIds[i] = msg.input().readByte();
					boughtAmounts[i] = msg.input().readByte();
				}
				int moneyLeft = msg.input().readInt();
				GameState.restoreState(boughtCount, boughtIds, boughtAmounts,
						moneyLeft);
				GameUtil.log("<< buy item n: " + boughtCount + " money con lai "
						+ moneyLeft);
				break;
			case 74:
				byte gunIndex = msg.input().readByte();
				int gunMoneyLeft = msg.input().readInt();
				TerrainMidlet.currentPlayer.money = gunMoneyLeft;
				// Gun indices are relative, so slotLimit is added before marking the slot
				// unlocked. Index 2 with a limit of 3 unlocks slot 5.
				SlotScreen.slotLocked[gunIndex + SlotScreen.slotLimit] = 1;
				GameCanvas.clearDialog();
				GameUtil.log("<< buy gun " + gunIndex + SlotScreen.slotLimit
						+ " money con lai " + gunMoneyLeft);
				break;
			case 21:
				byte aimPlayer = msg.input().readByte();
				short aimX = msg.input().readShort();
				short aimY = msg.input().readShort();
				GameUtil.log("MOVE");
				PlayerManager.setAimPoint(aimPlayer, aimX, aimY);
				break;
			case 26:
				byte itemUser = msg.input().readByte();
				byte usedItem = msg.input().readByte();
				GameUtil.log("USED ITEM");
				PlayerManager.players[itemUser].useItem(usedItem, true, 0);
				break;
			case 80:
				byte checkedPlayer = msg.input().readByte();
				Actor checkedActor = PlayerManager.players[checkedPlayer];
				// Checks the player's current x,y against the arena terrain.
				boolean open = BattleScreen.arena.hitsLand(checkedActor.x,
						checkedActor.y);
				// report whether the player's cell is open
				GameMessenger positionMessenger = GameMessenger.getInstance();
				// Answers with the same type 80, echoing the player index together with the
				// terrain result.
				Message positionReply = new Message(80);
				try {
					positionReply.writer().writeByte(checkedPlayer);
					positionReply.writer().writeBoolean(open);
				} catch (IOException e) {
				}
				positionMessenger.connection.send(positionReply);
				positionReply.cleanup();
				break;
			case 7:
				// While the team room is showing, the board list is dropped without reading its
				// body.
				if (GameCanvas.currentScreen == GameCanvas.teamRoomScreen) {
					break;
				}
				Vector boards = new Vector();
				byte recordType = msg.input().readByte();
				while (msg.input().available() > 0) {
					// Each board record has a fixed run of fields, and one boolean between the bet
					// and the label is read and discarded.
					Record board = new Record();
					board.id = msg.input().readByte();
					board.current = msg.input().readByte();
					board.max = msg.input().readByte();
					board.hasPassword = msg.input().readBoolean();
					board.bet = msg.input().readInt();
					msg.input().readBoolean();
					board.label = msg.input().readUTF();
					board.iconIndex = msg.input().readByte();
					boards.addElement(board);
				}
				GameCanvas.clearDialog();
				GameCanvas.boardListScreen.recordType = recordType;
				RecordListScreen.setRecords(boards);
				GameCanvas.boardListScreen.onEnter();
				GameUtil.log("NhanM_BOARDLIST size: " + boards.size());
				break;
			case 75:
				byte mapId = msg.input().readByte();
				GameUtil.log("Map ID = " + mapId);
				GameCanvas.clearDialog();
				TeamRoomScreen.mapIndex = mapId;
				// The current screen is set directly to the team room without calling onEnter, and
				// then the ready flags are cleared.
				GameCanvas.currentScreen = GameCanvas.teamRoomScreen;
				GameCanvas.teamRoomScreen.resetReadyFlags();
				break;
			case 94:
				// No body is read. The client replies with the team room's current slot ids.
				GameMessenger.getInstance().sendChangeGun(
						GameCanvas.teamRoomScreen.slotIds);
				break;
			case 44:
				Vector contacts = new Vector();
				while (msg.input().available() > 0) {
					Contact contact;
					(contact = new Contact()).name = msg.input().readUTF();
					contact.phone = msg.input().readUTF();
					contact.address = msg.input().readUTF();
					contacts.addElement(contact);
					GameUtil.log(contact.name + " " + contact.phone + " "
							+ contact.address);
				}
				this.handler.updateList(contacts);
				break;
			case 46:
				String updatedText = msg.input().readUTF();
				this.handler.updateText(updatedText);
				break;
			case 29:
				Vector friends = new Vector();
				while (msg.input().available() > 0) {
					ListEntry friend = new ListEntry();
					friend.id = msg.input().readInt();
					friend.name = msg.input().readUTF();
					friend.money = msg.input().readInt();
					friend.characterType = msg.input().readByte();
					friend.ready = msg.input().readByte() != 0;
					friend.kills = msg.input().readInt();
					friend.deaths = msg.input().readInt();
					friends.addElement(friend);
				}
				this.handler.showPlayers(friends);
				break;
			case 30:
				byte listType = msg.input().readByte();
				Vector entries = new Vector();
				while (msg.input().available() > 0) {
					ListEntry entry = new ListEntry();
					entry.id = msg.input().readInt();
					entry.name = msg.input().readUTF();
					entry.money = msg.input().readInt();
					entry.characterType = msg.input().readByte();
					entry.setStats(msg.input().readInt());
					entry.kills = msg.input().readInt();
					entry.deaths = msg.input().readInt();
					entry.ready = true;
					entries.addElement(entry);
				}
				this.handler.showList(listType, entries);
				break;
			case 34:
				int searchId = msg.input().readInt();
				// An id of -1 means no player was found, and no other fields follow.
				if (searchId != -1) {
					String searchName = msg.input().readUTF();
					int money = msg.input().readInt();
					int levelValue = msg.input().readInt();
					int score = msg.input().readInt();
					int experience = msg.input().readInt();
					int cups = msg.input().readInt();
					int extraExperience = msg.input().readInt();
					int kills = msg.input().readInt();
					int deaths = msg.input().readInt();
					// A temporary entry is used only to decode the packed level int into level and
					// percent for the text.
					ListEntry statsEntry = new ListEntry();
					statsEntry.setStats(levelValue);
					// The experience shown is the sum of the two experience fields, so 1200 and
					// 300 display as 1500.
					String info = Strings.nameLabel() + ": "
							+ searchName + ". " + Strings.moneyLabel()
							+ ": " + money + "~. "
							+ "Level: " + statsEntry.levelInfo.level + "+"
							+ statsEntry.levelInfo.percent + "%. "
							+ Strings.pointsLabel() + ": "
							+ score + ". "
							+ Strings.experienceLabel() + ": "
							+ (experience + extraExperience) + ". " + Strings.cupLabel()
							+ ": " + cups + " .Kill/Dead: "
							+ kills + "/"
							+ deaths;

					GameCanvas.showMessage(info);
				} else {
					GameCanvas.showMessage(Strings.noResultText());
				}
				break;
			case 38:
				// The block length is a signed short, and read(byte[]) is asked to fill the whole
				// buffer.
				DataBlock block = new DataBlock();
				block.id = msg.input().readShort();
				short blockLength = msg.input().readShort();
				byte[] blockData = new byte[blockLength];
				msg.input().read(blockData);
				block.data = blockData;
				this.handler.onDataBlock(block);
				break;
			case 63:
				String choiceText = msg.input().readUTF();
				String choiceData = msg.input().readUTF();
				String choiceTo = msg.input().readUTF();
				GameCanvas.showChoice(choiceText,
						new SmsSendTask(this, choiceData, choiceTo));
				GameUtil.log("text: " + choiceText + "    data: "
						+ choiceData + "    to: " + choiceTo);
				break;
			case 50:
				byte winTeam = msg.input().readByte();
				byte winType = msg.input().readByte();
				int moneyBonus = msg.input().readInt();
				GameCanvas.fightScreen.setBattleResult(winTeam, winType,
						moneyBonus);
				// After the result, ready flags reset and the team room cooldown is set to 5.
				GameCanvas.teamRoomScreen.resetReadyFlags();
				GameCanvas.teamRoomScreen.cooldown = 5;
				GameUtil.log("<< team Win " + winTeam + " moneyBonus "
						+ moneyBonus);
				// Wakes any thread waiting on lock, so a wait left by the final shot of the battle
				// does not block the next message.
				synchronized (lock) {
					lock.notifyAll();
				}
				break;
			case 20:
				GameUtil.log("START ARMY");
				// The boss list from the previous battle is emptied before the new start data is
				// read.
				GameCanvas.teamRoomScreen.bosses.removeAllElements();
				byte startMapId = msg.input().readByte();
				byte startMode = msg.input().readByte();
				GameUtil.log("map ID = " + startMapId);
				// Eight start slots are read. An x of -1 marks an unused slot that has no y on the
				// wire, and its y is stored as -1.
				short[] startX = new short[8];
				short[] startY = new short[8];
				for (int i = 0; i < 8; i++) {
					startX[i] = msg.input().readShort();
					if (startX[i] != -1) {
						startY[i] = msg.input().readShort();
					} else {
						startY[i] = -1;
					}
					GameUtil.log("X= " + startX[i] + " Y= "
							+ startY[i]);
				}
				// Challenge mode, set false by the board-details message, decides whether the
				// fight screen or the main menu starts the game.
				if (!BattleScreen.challengeMode) {
					GameCanvas.fightScreen.initBattle(startMapId, startMode, startX,
							startY);
					GameCanvas.fightScreen.onEnter();
				} else {
					MainMenuScreen.startGame(startMapId, startMode, startX,
							startY);
				}
				// A non-negative id in team slot 4 or 5 decrements the level of shop unit 12 or 13
				// respectively.
				if (GameCanvas.teamRoomScreen.slotIds[4] >= 0) {
					GameState.unitAt(12).level -= 1;
				}
				if (GameCanvas.teamRoomScreen.slotIds[5] >= 0) {
					GameState.unitAt(13).level -= 1;
				}
				GameCanvas.clearDialog();
				GameCanvas.scrollMenu.visible = false;
				BulletSpawner.clearBullets();
				GameCanvas.showMessage(Strings.startMessage());
				// The start message stays up until the first next-turn message clears it.
				turnPending = true;
				break;

			case 87:
				String myName = msg.input().readUTF();
				GameUtil.log("myName= " + myName);
				TerrainMidlet.currentPlayer.name = myName;
				break;
			case 88:
				byte labelCount = msg.input().readByte();
				GameUtil.log("len= " + labelCount);
				// Each label comes as a pair of strings, and only the first string of each pair is
				// kept.
				ListScreen.labels = new String[labelCount];
				for (int i = 0; i < labelCount; i++) {
					String label = msg.input().readUTF();
					msg.input().readUTF();
					ListScreen.labels[i] = label;
				}
				break;
			case 25:
				byte wind = msg.input().readByte();
				BattleScreen.setWind(wind);
				System.out.println("Nhan Message: CHANGE WIND: " + wind);
				break;
			case 51:
				byte hpPlayer = msg.input().readByte();
				short nextHp = msg.input().readShort();
				byte pixel = msg.input().readByte();
				PlayerManager.players[hpPlayer].setHp(nextHp, pixel);
				System.out.println("Nhan Message: UPDATE HP: " + hpPlayer + " nextHP: " + nextHp + " pixel= " + pixel);
				break;
			case 92:// destroyed tiles
				short destroyedCount;
				MapManager.indestructibleIds = new short[destroyedCount = msg.input().readShort()];
				for (int i = 0; i < destroyedCount; i++) {
					MapManager.indestructibleIds[i] = msg.input().readShort();
					GameUtil.log("tile destroy= " + MapManager.indestructibleIds[i]);
				}
				break;
			case 97:
				Vector rewards = new Vector();
				// Exactly ten rewards are read, each a type byte, an icon byte and an int value,
				// followed by the lucky number.
				for (int i = 0; i < 10; i++) {
					byte rewardType = msg.input().readByte();
					byte rewardIcon = msg.input().readByte();
					int rewardValue = msg.input().readInt();
					rewards.addElement(new RewardMessage(rewardType, rewardIcon, rewardValue));
				}
				byte luckyNumber = msg.input().readByte();
				GameUtil.log("LUCKY NUMB= " + luckyNumber);
				GameCanvas.clearDialog();
				GameCanvas.luckySpinScreen.showLucky(rewards, luckyNumber);
				break;
			case 96:
				byte freezer = msg.input().readByte();
				byte frozenPlayer = msg.input().readByte();
				// The target player is marked both captured and frozen, and the freezing player
				// gets animation state 3. Like the other battle events, the thread then waits on
				// lock while in a fight.
				PlayerManager.players[frozenPlayer].captured = true;
				PlayerManager.players[frozenPlayer].frozen = true;
				PlayerManager.players[freezer].animState = 3;
				if (GameCanvas.currentScreen == GameCanvas.fightScreen) {
					synchronized (lock) {
						lock.wait();
					}
				}
				break;
			case 6:
				Vector listItems = new Vector();
				// Records are four bytes each, read until the body ends, and the third byte is
				// discarded.
				while (msg.input().available() > 0) {
					ListItem listItem = new ListItem();
					listItem.id = msg.input().readByte();
					listItem.state = msg.input().readByte();
					msg.input().readByte();
					listItem.group = msg.input().readByte();
					listItems.addElement(listItem);
				}
				GameCanvas.clearDialog();
				GameCanvas.listScreen.setItems(listItems);
				GameCanvas.listScreen.onEnter();
				break;
			}
		} catch (Exception ex) {
			// Catches all failures, so a malformed message or an interrupted wait does not stop
			// later messages from being handled.
			ex.printStackTrace();
		}
	}

	/**
	 * Must be called before messages that call back into the handler arrive.
	 */
	public final void setHandler(ServerManager handler) {
		this.handler = handler;
	}
}
