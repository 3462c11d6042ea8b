/*
 * Decodes server messages for the game client and applies them. Each message's command number
 * picks a branch in handleMessage, which reads that command's fields in a fixed order. The branch
 * then updates shared static state in the player, screen, shop, store and unit classes, or
 * forwards the values to the GameListener given to setListener. The connection callbacks only pass
 * through to that listener, so setListener must be called before any connection event or message
 * arrives. Some branches for unit actions in a running game block the calling thread on the shared
 * lock; the leave and match result branches call notifyAll on it.
 */
package unnamed;

import coreLG.TerrainMidlet;
import coreLG.GameState;
import coreLG.Log;
import coreLG.LuckyPrize;
import coreLG.TileMap;
import coreLG.ItemNames;
import coreLG.Board;
import coreLG.EnemyRegistry;
import coreLG.SoloGame;
import coreLG.Screens;
import coreLG.RoomListScreen;
import coreLG.GunShop;
import coreLG.ItemStore;
import coreLG.BoardList;
import coreLG.Bullets;
import coreLG.PlayerUnit;
import coreLG.MapInfo;
import coreLG.MapConfig;

import java.io.IOException;
import java.util.Vector;

/**
 * Obtained through getInstance. Nearly all the state it changes lives in static fields of other
 * classes, so decoding a message has effects well beyond this object.
 */
public final class PacketHandler {
    /**
     * Receives forwarded events. It is null until setListener is called, and any callback or
     * branch that uses it before then throws a NullPointerException.
     */
    private GameListener listener;
    private static PacketHandler instance;
    /**
     * Set when a match starts (command 20) and cleared by the next turn message (command 24). That
     * first turn message is the only one that also closes the open dialog.
     */
    private static boolean turnPending = false;
    /**
     * Monitor shared with other threads. handleMessage waits on it after fire, fly and capture
     * actions while the game screen is current. The leave and match result branches notify all
     * waiters on it. It is public, so code elsewhere can also signal it.
     */
    public static Object lock = new Object();
    private static int counter = 0;

    /**
     * Creates the handler on the first call; every later call returns that same object.
     */
    public static PacketHandler getInstance() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        return instance;
    }

    /**
     * Passes a successful connection to the listener before logging it.
     */
    public final void onConnected() {
        listener.onConnectOk();
        Log.debug("connect ok");
    }

    /**
     * Passes a failed connection attempt to the listener before logging it.
     */
    public final void onConnectFailed() {
        listener.onConnectFail();
        Log.debug("connect fail");
    }

    /**
     * Passes a disconnect straight to the listener.
     */
    public final void onDisconnected() {
        listener.onDisconnect();
    }

    /**
     * Fields carry no tags, so each branch must read exactly what the server wrote, in order; one
     * read too many or too few shifts every later value. A null message is ignored. Any exception,
     * such as an IOException from a short message or an InterruptedException from a wait, is
     * caught and printed. State the branch already changed stays in place. Commands with no case
     * fall to the default and are ignored.
     */
    public final void handleMessage(Message2 msg) {
        if (msg == null) {
            return;
        }
        try {
            Log.debug("msg= " + msg.command);
            switch (msg.command) {
            // Login result. The client first sends a command 42 message holding a single int 0,
            // and only then reads the login fields.
            case 3: {
                Log.debug("TOI DAY");
                System.currentTimeMillis();
                MessageSender sender = MessageSender.getInstance();
                Log.debug("PING 42");
                Message2 ping = new Message2(42);
                try {
                    ping.writer().writeInt(0);
                } catch (IOException e) {
                }
                sender.session.sendMessage(ping);
                ping.cleanup();
                // A fresh Player2 replaces any previous local player before id, money, character
                // and experience are filled in.
                TerrainMidlet.player = new Player2();

                TerrainMidlet.player.id = msg.reader().readInt();

                TerrainMidlet.player.money = msg.reader().readInt();

                TerrainMidlet.player.character = msg.reader().readByte();

                TerrainMidlet.player.setExperience(msg.reader().readInt());

                Log.debug("TOI DAY 2");
                // The item table always has 22 entries, each a count byte followed by a price
                // short. The loop index becomes the item id, so the first entry read is item 0.
                Vector items = new Vector();
                int i = 0;
                while (i < 22) {
                    Log.debug("i=" + i);
                    byte count = msg.reader().readByte();
                    short price = msg.reader().readShort();
                    items.addElement(new ItemNames(((byte) i), count, price));
                    ++i;
                }

                ItemStore.setItems(items);
                Log.debug("TOI DAY 3");
                i = 0;
                // There are nine gun slots. Slots 0 to 2 are set as owned and free without reading
                // anything. Only slots 3 to 8 come from the message, each as an owned byte then a
                // price short multiplied by 1000, so a price of 15 becomes 15000.
                while (i < 9) {
                    if (i < 3) {
                        GunShop.owned[i] = 1;
                        GunShop.prices[i] = 0;
                    } else {
                        GunShop.owned[i] = msg.reader().readByte();

                        GunShop.prices[i] = (msg.reader().readShort()) * 1000;
                    }

                    ++i;
                }

                // The first string is read only to move past it; the second becomes the solo game
                // notice.
                msg.reader().readUTF();
                SoloGame.notice = msg.reader().readUTF();
                // The room screen is prepared before the lobby is shown.
                Screens.room.prepare();
                Screens.showLobby();
                break;
            }
            case 4: {
                this.listener.onTextMessage(msg.reader().readUTF());
                break;
            }
            case 5: {
                System.out.println("CHAT TO");
                ChatMessage chat = new ChatMessage();
                chat.senderId = msg.reader().readInt();
                chat.senderName = msg.reader().readUTF();
                chat.text = msg.reader().readUTF();
                this.listener.onChat(chat);
                break;
            }
            // Room list. Four-byte entries repeat until no bytes remain, and the third byte of
            // each is skipped. Any open dialog is closed before the list is shown.
            case 6: {
                Vector<BoardEntry> rooms = new Vector();
                while ((msg.reader().available()) > 0) {
                    BoardEntry entry = new BoardEntry();
                    entry.id = msg.reader().readByte();
                    entry.status = msg.reader().readByte();
                    msg.reader().readByte();
                    entry.mode = msg.reader().readByte();
                    rooms.addElement(entry);
                }
                Screens.closeDialog();
                Screens.roomList.setRooms(rooms);
                Screens.roomList.show();

                break;
            }
            case 7: {
                // While the room screen is current, the board list is dropped before any field is
                // read, so nothing changes.
                if (Screens.current == Screens.room) {
                    return;
                }
                // A room id byte comes first, then board entries until the message ends. Each
                // entry is seven read fields plus one skipped boolean before the name.
                Vector<PlayerInfo> boards = new Vector();
                byte roomId = msg.reader().readByte();
                while ((msg.reader().available()) > 0) {
                    PlayerInfo info = new PlayerInfo();
                    info.boardId = msg.reader().readByte();
                    info.playerCount = msg.reader().readByte();
                    info.maxPlayers = msg.reader().readByte();
                    info.locked = msg.reader().readBoolean();
                    info.money = msg.reader().readInt();
                    msg.reader().readBoolean();
                    info.name = msg.reader().readUTF();
                    info.mode = msg.reader().readByte();
                    boards.addElement(info);
                }
                Screens.closeDialog();
                Screens.boardList.roomId = roomId;
                BoardList.setBoards(boards);
                Screens.boardList.show();
                Log.debug("NhanM_BOARDLIST size: " + boards.size());
                break;
            }
            // Joining a board. The message holds the owner id and a board value, two skipped
            // bytes, then seats until the message ends. A seat whose id is -1 is empty and carries
            // no more fields, so only its id is consumed and its name is set to an empty string.
            case 8: {
                int ownerId = msg.reader().readInt();
                int boardValue = msg.reader().readInt();
                msg.reader().readByte();
                msg.reader().readByte();
                Vector<Player2> players = new Vector();
                while ((msg.reader().available()) > 0) {
                    Player2 player = new Player2();
                    player.id = msg.reader().readInt();
                    if (player.id == -1) {
                        player.name = "";
                    } else {
                        player.name = msg.reader().readUTF();
                        player.money = msg.reader().readInt();
                        player.health = msg.reader().readShort();
                        player.setExperience(msg.reader().readInt());
                        player.character = msg.reader().readByte();
                        player.ready = msg.reader().readBoolean();
                    }
                    players.addElement(player);
                }
                Screens.closeDialog();
                // Receiving a board always leaves solo mode.
                GameState.soloMode = false;
                Screens.room.setBoard(ownerId, boardValue, players);
                // The owner is marked ready whatever ready flag the message carried for them.
                int i = 0;
                while (i < players.size()) {
                    Player2 player = players.elementAt(i);
                    if (player.id == ownerId) {
                        player.ready = true;
                    }

                    ++i;
                }
                Screens.room.show();
                break;
            }
            case 9: {
                int senderId = msg.reader().readInt();
                String text = msg.reader().readUTF();
                this.listener.onUserText(text, senderId);
                break;
            }
            case 10: {
                String text = msg.reader().readUTF();
                this.listener.onServerNotice(text);
                break;
            }
            // A short is skipped before the kicked player's id.
            case 11: {
                msg.reader().readShort();
                int kickedId = msg.reader().readInt();
                this.listener.onKick(kickedId);
                Log.debug("NHAN M KICK id: " + kickedId);
                break;
            }
            // A player took a seat. A newcomer always starts not ready, whatever is read.
            case 12: {
                Player2 player = new Player2();
                byte seat = msg.reader().readByte();
                player.id = msg.reader().readInt();
                player.name = msg.reader().readUTF();
                player.money = msg.reader().readInt();
                player.health = msg.reader().readShort();
                player.setExperience(msg.reader().readInt());
                player.character = msg.reader().readByte();
                player.ready = false;
                Screens.room.addPlayer(seat, player);
                (player.name + " v\u1eeba v\u00e0o b\u00e0n.").toString();
                Log.debug("<< joinBoard ID " + player.id);
                break;
            }
            // A player left. The room drops them and takes the new owner id sent in the same
            // message.
            case 14: {
                int leaverId = msg.reader().readInt();
                Log.debug("ID leave" + leaverId);
                int ownerId = msg.reader().readInt();
                Screens.room.removePlayer(leaverId);
                Screens.room.setOwner(ownerId);
                // During a match, the index of the matching id in the room's player list is used
                // as the unit index, and that unit's status is set to 5. The search stops at the
                // first match.
                if (Screens.current == Screens.game) {
                    int i = 0;
                    while (i < Screens.room.players.size()) {
                        if (leaverId == ((Player2) Screens.room.players.elementAt(i)).id) {
                            EnemyRegistry.units[i].status = 5;

                            break;
                        }

                        ++i;
                    }
                }

                // The camera refocuses on the active unit, and then every thread waiting on the
                // lock is woken.
                GameState.camera.focus(EnemyRegistry.activeIndex);
                synchronized (lock) {
                    lock.notifyAll();
                }
                Log.debug("<< LeaveBoard ID : " + leaverId);
                break;
            }
            case 16: {
                int playerId = msg.reader().readInt();
                boolean ready = msg.reader().readBoolean();
                this.listener.onReady(playerId, ready);
                break;
            }
            case 17: {
                this.listener.onInfoMessage(msg.reader().readUTF());
                break;
            }
            // A short is skipped before the bet amount.
            case 19: {
                msg.reader().readShort();
                int bet = msg.reader().readInt();
                Screens.room.setBet(bet);
                Log.debug("NHAN M - DAT TIEN CUOC: " + bet);
                break;
            }
            // Match start. The room's boss list is emptied first; command 89 is the branch that
            // adds bosses to it.
            case 20: {
                Log.debug("START ARMY");
                Screens.room.bosses.removeAllElements();
                byte mapId = msg.reader().readByte();
                byte mode = msg.reader().readByte();
                Log.debug("map ID = " + mapId);
                // There are eight spawn slots. An x of -1 marks an empty slot whose y is not sent,
                // so y is set to -1 locally and reading moves on to the next slot. For example,
                // the shorts 100, 40, -1, 250, 60 give the slots (100,40), (-1,-1) and (250,60).
                short[] xs = new short[8];
                short[] ys = new short[8];
                int i = 0;
                while (i < 8) {

                    xs[i] = msg.reader().readShort();
                    if (xs[i] != -1) {
                        ys[i] = msg.reader().readShort();
                    } else {
                        ys[i] = -1;
                    }
                    Log.debug("X= " + xs[i] + " Y= " + ys[i]);
                    ++i;
                }
                // The same start data goes to the network game screen, or to SoloGame when solo
                // mode is on.
                if (!GameState.soloMode) {
                    Screens.game.start(mapId, mode, xs, ys);
                    Screens.game.show();
                } else {
                    SoloGame.start(mapId, mode, xs, ys);
                }
                // A value of zero or more in room item slot 4 consumes one of store item 12; slot
                // 5 does the same for store item 13.
                if ((Screens.room.items[4]) >= 0) {
                    ItemStore.getItem(12).count--;

                }

                if ((Screens.room.items[5]) >= 0) {
                    ItemStore.getItem(13).count--;

                }
                // The dialog and overlay are cleared and the bullets reset before the match
                // started message is shown.
                Screens.closeDialog();
                Screens.overlay.visible = false;
                Bullets.reset();
                Screens.showMessage(Texts.matchStarted());
                // Lets the next turn message close the open dialog.
                turnPending = true;
                break;
            }
            // Moves the unit at this index in EnemyRegistry to the given point.
            case 21: {
                byte unitIndex = msg.reader().readByte();
                short x = msg.reader().readShort();
                short y = msg.reader().readShort();
                Log.debug("MOVE");
                EnemyRegistry.move(unitIndex, x, y);

                break;
            }
            // Fire action; commands 22 and 84 share this layout. Optional fields follow the power
            // short depending on bullet type. Types 17 and 19 add one extra byte. Types 14 and 40
            // add an angle byte and a skipped byte. Types 44, 45 and 47 add an angle byte only.
            // Other types go straight to the option byte.
            case 22:
            case 84: {
                Log.debug("FIRE ARMY");
                byte unitIndex = msg.reader().readByte();
                byte bulletType = msg.reader().readByte();
                short x = msg.reader().readShort();
                short y = msg.reader().readShort();
                short power = msg.reader().readShort();
                byte extra = 0;
                if (bulletType == 17 || bulletType == 19) {
                    extra = msg.reader().readByte();
                }
                if (bulletType == 14 || bulletType == 40) {
                    Bullets.angle = msg.reader().readByte();
                    msg.reader().readByte();
                }
                if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
                    Bullets.angle = msg.reader().readByte();
                    Log.debug("ANGLE= " + Bullets.angle);
                }

                byte option = msg.reader().readByte();
                // The bullet count sets the global Bullets.bulletCount and the outer size of both
                // path arrays.
                byte bulletCount = msg.reader().readByte();
                Bullets.bulletCount = bulletCount;

                Log.debug("NBULL= " + bulletCount);
                short[][] pathXs = new short[bulletCount][];
                short[][] pathYs = new short[bulletCount][];
                // Each bullet path is a point count short followed by that many x,y short pairs.
                // With two bullets of 3 and 1 points, the loop reads 2 counts and 8 coordinate
                // shorts.
                int i = 0;
                while (i < bulletCount) {
                    short pointCount = msg.reader().readShort();
                    short[] pointXs = new short[pointCount];
                    short[] pointYs = new short[pointCount];
                    int j = 0;
                    while (j < pointCount) {
                        pointXs[j] = msg.reader().readShort();
                        pointYs[j] = msg.reader().readShort();

                        ++j;
                    }
                    pathXs[i] = pointXs;

                    pathYs[i] = pointYs;

                    ++i;
                }
                // The firing unit is passed its own index as well. Outside the game screen the
                // branch ends without waiting.
                EnemyRegistry.units[unitIndex].fire(unitIndex, x, y, bulletType, pathXs, pathYs, option, extra, power);
                if (Screens.current != Screens.game) {
                    break;
                }
                // wait until the game screen signals on the lock
                synchronized (lock) {
                    lock.wait();
                }
                break;
            }
            // Next turn. The player's action flag and the turn timer are reset around handing the
            // turn to the given unit index.
            case 24: {
                Log.debug("NEXT TURN");
                byte unitIndex = msg.reader().readByte();
                PlayerUnit.actionDone = false;
                EnemyRegistry.nextTurn(unitIndex);
                GameState.turnTimer.ticks = 0;
                // Only the first turn after a match start closes the open dialog.
                if (turnPending) {
                    turnPending = false;
                    Screens.closeDialog();
                    break;
                }

                break;
            }
            // The wind value is passed straight to GameState.
            case 25: {
                byte wind = msg.reader().readByte();
                GameState.setWind(wind);
                System.out.println("Nhan Message: CHANGE WIND: " + wind);
                break;
            }
            // A unit used an item; the last two arguments are always true and 0 here.
            case 26: {
                byte unitIndex = msg.reader().readByte();
                byte item = msg.reader().readByte();
                Log.debug("USED ITEM");
                EnemyRegistry.units[unitIndex].useItem(item, true, 0);
                break;
            }
            // Entries repeat until the message ends; any nonzero byte counts as ready.
            case 29: {
                Vector players = new Vector();
                while ((msg.reader().available()) > 0) {
                    Player2 player = new Player2();
                    player.id = msg.reader().readInt();
                    player.name = msg.reader().readUTF();
                    player.money = msg.reader().readInt();
                    player.character = msg.reader().readByte();
                    player.ready = msg.reader().readByte() != 0;
                    player.points = msg.reader().readInt();
                    player.cups = msg.reader().readInt();
                    players.addElement(player);
                }
                this.listener.onFriendList(players);
                break;
            }
            // A page byte comes before the entries, and every entry is marked ready.
            case 30: {
                byte page = msg.reader().readByte();
                Vector<Player2> players = new Vector();
                while ((msg.reader().available()) > 0) {
                    Player2 player = new Player2();
                    player.id = msg.reader().readInt();
                    player.name = msg.reader().readUTF();
                    player.money = msg.reader().readInt();
                    player.character = msg.reader().readByte();

                    player.setExperience(msg.reader().readInt());
                    player.points = msg.reader().readInt();
                    player.cups = msg.reader().readInt();
                    player.ready = true;
                    players.addElement(player);
                }
                this.listener.onPlayerList(page, players);
                break;
            }
            case 32: {
                byte code = msg.reader().readByte();
                this.listener.onResultCode(code);
                break;
            }
            case 33: {
                byte code = msg.reader().readByte();
                this.listener.onStatusCode(code);
                break;
            }
            // Player lookup. An id of -1 means not found, and no other fields follow. Otherwise
            // nine values follow. A throwaway Player2 turns the experience into a level and
            // percent. The experience figure shown is the sum of the two score ints, so 120 and 30
            // show as 150.
            case 34: {
                int playerId = msg.reader().readInt();
                if (playerId != -1) {
                    String name = msg.reader().readUTF();
                    int money = msg.reader().readInt();
                    int experience = msg.reader().readInt();
                    int points = msg.reader().readInt();
                    int firstScore = msg.reader().readInt();
                    int cups = msg.reader().readInt();
                    int secondScore = msg.reader().readInt();
                    int kills = msg.reader().readInt();
                    int deaths = msg.reader().readInt();

                    Player2 info = new Player2();
                    info.setExperience(experience);
                    String text = Texts.nameLabel() + ": " + name + ". " + Texts.moneyLabel() + ": " + money + "~. Level: " + info.levelInfo.level + "+" + info.levelInfo.percent + "%. " + Texts.pointsLabel() + ": " + points + ". " + Texts.experienceLabel() + ": " + (firstScore + secondScore) + ". " + Texts.cupLabel() + ": " + cups + " .Kill/Dead: " + kills + "/" + deaths;

                    Screens.showMessage(text);

                } else {
                    Screens.showMessage(Texts.playerNotFound());

                }
                break;
            }
            case 35: {
                String first = msg.reader().readUTF();
                boolean flag = msg.reader().readBoolean();
                String second = msg.reader().readUTF();
                String third = msg.reader().readUTF();
                this.listener.onAccountInfo(first, flag, second, third);
                break;
            }
            case 36: {
                Vector<Player2> players = new Vector();
                while ((msg.reader().available()) > 0) {
                    Player2 player = new Player2();
                    player.id = msg.reader().readInt();
                    player.name = msg.reader().readUTF();
                    players.addElement(player);
                }
                this.listener.onNameList(players);
                break;
            }
            // Binary block: an id short, a length short, then that many bytes read into a fresh
            // array.
            case 38: {
                BinaryData binary = new BinaryData();
                binary.id = msg.reader().readShort();
                byte[] data = new byte[msg.reader().readShort()];
                msg.reader().read(data);
                binary.data = data;
                this.listener.onBinaryData(binary);
                break;
            }
            // Command 42, the number the login branch sends, is accepted here with no action.
            case 42: {
                break;
            }
            // Contact triples of three strings are read until the message ends, then passed on as
            // one list.
            case 44: {
                Vector<Contact> contacts = new Vector();
                while ((msg.reader().available()) > 0) {
                    Contact contact = new Contact();
                    contact.title = msg.reader().readUTF();
                    contact.value = msg.reader().readUTF();
                    contact.extra = msg.reader().readUTF();
                    contacts.addElement(contact);
                    Log.debug(contact.title + " " + contact.value + " " + contact.extra);
                }

                this.listener.onContacts(contacts);
                break;
            }
            case 45: {
                this.listener.onPromptText(msg.reader().readUTF());
                break;
            }
            case 46: {
                this.listener.onPopupText(msg.reader().readUTF());
                break;
            }
            case 47: {
                msg.reader().readUTF();

                break;
            }
            case 48: {
                // The two strings are read in argument order, first then second.
                this.listener.onTextPair(msg.reader().readUTF(), msg.reader().readUTF());
                break;
            }
            // Match result. After the screen shows it, the room is reset and set to state 5. Every
            // thread waiting on the lock is then woken, ending any wait left by an action branch.
            case 50: {
                byte team = msg.reader().readByte();
                byte result = msg.reader().readByte();
                int moneyBonus = msg.reader().readInt();
                Screens.game.showResult(team, result, moneyBonus);
                Screens.room.reset();
                Screens.room.state = 5;
                Log.debug("<< team Win " + team + " moneyBonus " + moneyBonus);
                synchronized (lock) {
                    lock.notifyAll();
                }
                break;
            }
            // HP update: the new value and a pixel byte go to the unit together.
            case 51: {
                byte unitIndex = msg.reader().readByte();
                short nextHp = msg.reader().readShort();
                byte pixel = msg.reader().readByte();
                EnemyRegistry.units[unitIndex].updateHp(nextHp, pixel);
                System.out.println("Nhan Message: UPDATE HP: " + unitIndex + " nextHP: " + nextHp + " pixel= " + pixel);
                break;
            }
            // Money bonus. For the local player, the third int replaces the balance outright; the
            // bonus is not added to it. The bonus is shown only while the game screen is current.
            case 52: {
                int playerId = msg.reader().readInt();
                Log.debug(playerId + " whoBonus");
                int bonus = msg.reader().readInt();
                int total = msg.reader().readInt();
                if (playerId == TerrainMidlet.player.id) {
                    TerrainMidlet.player.money = total;
                }

                if (Screens.current == Screens.game) {
                    Screens.game.showBonus(bonus, playerId);
                }
                Log.debug("<< BonusMoney ID " + playerId + " Money " + bonus);
                break;
            }
            // Position correction: sets the unit's position, then clears its target to -1.
            case 53: {
                Log.debug("UPDATE XY");
                byte unitIndex = msg.reader().readByte();
                short x = msg.reader().readShort();
                short y = msg.reader().readShort();
                EnemyRegistry.setPosition(unitIndex, x, y);
                EnemyRegistry.units[unitIndex].target = -1;
                break;
            }
            // The callback keeps the data and to strings together with this handler until the
            // prompt is answered.
            case 63: {
                String text = msg.reader().readUTF();
                String data = msg.reader().readUTF();
                String to = msg.reader().readUTF();
                Screens.showPrompt(text, new TextCallback(this, data, to));
                Log.debug("text: " + text + "    data: " + data + "    to: " + to);
                break;
            }
            // Configuration data. One length byte governs two byte arrays read back to back, and
            // only the first is kept. Markers and two tables follow, each with its own count byte.
            // A boss mode byte and a single count then cover both the boss slot and boss id
            // arrays.
            case 64: {
                byte len = msg.reader().readByte();
                Log.debug("Len= " + len);
                byte[] configBytes = new byte[len];
                msg.reader().read(configBytes, 0, len);
                byte[] skippedBytes = new byte[len];
                msg.reader().read(skippedBytes, 0, len);
                byte markerCount = msg.reader().readByte();
                short[] markers = new short[markerCount];
                int i = 0;
                while (i < markerCount) {
                    markers[i] = msg.reader().readShort();
                    ++i;
                }
                byte firstLen = msg.reader().readByte();
                byte[] firstTable = new byte[firstLen];
                msg.reader().read(firstTable, 0, firstLen);
                byte secondLen = msg.reader().readByte();
                byte[] secondTable = new byte[secondLen];
                msg.reader().read(secondTable, 0, secondLen);
                EnemyRegistry.bossMode = msg.reader().readByte();

                byte bossCount = msg.reader().readByte();
                MapInfo.bossSlots = new byte[bossCount];
                i = 0;
                while (i < bossCount) {
                    MapInfo.bossSlots[i] = msg.reader().readByte();

                    ++i;
                }
                MapInfo.bossIds = new byte[bossCount];
                i = 0;
                while (i < bossCount) {
                    MapInfo.bossIds[i] = msg.reader().readByte();
                    Log.debug("BOSS ID= " + MapInfo.bossIds[i]);
                    ++i;
                }

                // All tables are stored before the gun shop and room list screens are rebuilt.
                // markers and initialMarkers refer to the same array.
                MapConfig.values = configBytes;
                PlayerUnit.markers = markers;
                PlayerUnit.initialMarkers = markers;
                GunShop.firstTable = firstTable;
                GunShop.secondTable = secondTable;
                Screens.gunShop = new GunShop();
                Screens.roomList = new RoomListScreen();
                break;
            }
            // Character change. The local player's character is updated only when the id is
            // theirs, but the gun shop refreshes in every case.
            case 69: {
                int playerId = msg.reader().readInt();
                byte character = msg.reader().readByte();
                Screens.closeDialog();
                if (playerId == TerrainMidlet.player.id) {
                    TerrainMidlet.player.character = character;
                }

                Screens.gunShop.refresh();
                Log.debug("<< change player " + character);
                break;
            }
            case 70: {
                break;
            }
            case 71: {
                int playerId = msg.reader().readInt();
                byte value = msg.reader().readByte();
                this.listener.onPlayerByte(playerId, value);
                break;
            }
            // Purchase result: a count of item id and amount pairs, then the remaining money, all
            // passed to the store in one call.
            case 72: {
                byte count = msg.reader().readByte();
                byte[] itemIds = new byte[count];
                byte[] amounts = new byte[count];
                int i = 0;
                while (i < count) {
                    itemIds[i] = msg.reader().readByte();
                    amounts[i] = msg.reader().readByte();

                    ++i;
                }
                int moneyLeft = msg.reader().readInt();
                ItemStore.applyPurchase(count, itemIds, amounts, moneyLeft);
                Log.debug("<< buy item n: " + count + " money con lai " + moneyLeft);
                break;
            }
            // Gun purchase. The gun byte is shifted by GunShop.offset to find its owned slot, so
            // with an offset of 3, gun 0 marks slot 3.
            case 74: {
                byte gun = msg.reader().readByte();
                int moneyLeft = msg.reader().readInt();
                TerrainMidlet.player.money = moneyLeft;
                GunShop.owned[gun + GunShop.offset] = 1;
                Screens.closeDialog();
                Log.debug("<< buy gun " + gun + GunShop.offset + " money con lai " + moneyLeft);
                break;
            }
            // Map chosen. The id is stored and the room is made the current screen directly, then
            // reset.
            case 75: {
                byte mapId = msg.reader().readByte();
                Log.debug("Map ID = " + mapId);
                Screens.closeDialog();
                MapInfo.mapId = mapId;
                Screens.current = Screens.room;
                Screens.room.reset();
                break;
            }
            // Open board. The room index and board type go into MapInfo before BoardList opens the
            // board by id and name.
            case 76: {
                byte roomIndex = msg.reader().readByte();
                MapInfo.roomIndex = roomIndex;
                byte boardId = msg.reader().readByte();
                String boardName = msg.reader().readUTF();
                byte boardType = msg.reader().readByte();
                MapInfo.boardType = boardType;
                Log.debug("boardID= " + boardId + " boardName= " + boardName);
                BoardList.openBoard(boardId, boardName);
                break;
            }
            // A leading boolean picks the layout. True carries a counted list of players, shown
            // through GameListener. False carries one invitation with text, room, board and
            // password; the accept callback keeps the room, board and password.
            case 78: {
                boolean isList = msg.reader().readBoolean();
                if (isList) {
                    Vector players = new Vector();
                    byte count = msg.reader().readByte();
                    int i = 0;
                    while (i < count) {
                        Player2 player = new Player2();
                        player.name = msg.reader().readUTF();
                        player.id = msg.reader().readInt();
                        player.character = msg.reader().readByte();
                        player.money = msg.reader().readInt();
                        player.points = msg.reader().readInt();
                        player.cups = msg.reader().readInt();
                        player.ready = true;
                        players.addElement(player);
                        ++i;
                    }
                    Screens.closeDialog();
                    GameListener.showInviteList(players);
                    break;
                }

                Log.debug("Someone invite ");
                String text = msg.reader().readUTF();
                byte roomId = msg.reader().readByte();
                byte boardId = msg.reader().readByte();

                String password = msg.reader().readUTF();
                Screens.showQuestion(text, new InviteAccept(this, roomId, boardId, password), new InviteDecline(this));

                break;
            }
            // Terrain check. Replies at once with command 80 carrying the unit index and whether
            // the unit's current x,y lies inside the terrain.
            case 80: {
                byte unitIndex = msg.reader().readByte();
                PlayerUnit unit = EnemyRegistry.units[unitIndex];
                boolean inside = GameState.terrain.contains(unit.x, unit.y);
                MessageSender sender = MessageSender.getInstance();
                Message2 reply = new Message2(80);
                try {
                    reply.writer().writeByte(unitIndex);
                    reply.writer().writeBoolean(inside);
                } catch (IOException e) {
                }
                sender.session.sendMessage(reply);
                reply.cleanup();
                break;
            }
            case 86: {
                this.listener.onTextWithType(msg.reader().readUTF(), msg.reader().readUTF(), msg.reader().readByte());
                break;
            }

            case 87: {
                String name = msg.reader().readUTF();
                Log.debug("myName= " + name);
                TerrainMidlet.player.name = name;
                break;
            }
            // Room names. Each entry is two strings, and only the first is kept. The names array
            // is replaced, not appended to.
            case 88: {
                byte count = msg.reader().readByte();
                Log.debug("len= " + count);
                RoomListScreen.names = new String[count];
                int i = 0;
                while (i < count) {
                    String name = msg.reader().readUTF();

                    msg.reader().readUTF();

                    RoomListScreen.names[i] = name;
                    ++i;
                }
                break;
            }
            // Boss spawn. Each boss record is flagged as a boss and added to the room's boss list.
            // Its position goes into parallel arrays that are passed to the spawner once all
            // records are read.
            case 89: {
                Log.debug("SEND BOSS");
                byte count = msg.reader().readByte();
                short[] xs = new short[count];
                short[] ys = new short[count];
                int i = 0;
                while (i < count) {
                    Player2 boss = new Player2();
                    boss.id = msg.reader().readInt();
                    boss.name = msg.reader().readUTF();
                    boss.health = msg.reader().readShort();
                    boss.character = msg.reader().readByte();
                    boss.isBoss = true;
                    xs[i] = msg.reader().readShort();
                    ys[i] = msg.reader().readShort();

                    Screens.room.bosses.addElement(boss);
                    ++i;
                }
                GameState.bossSpawner.spawn(xs, ys);
                Log.debug("HAS SEND BOSS");
                break;
            }
            // Resource packs load as a chain. Pack 2 requests pack 0, pack 0 requests 1, pack 1
            // requests 3, and pack 3 ends loading. The progress bar moves through 25, 50, 75 and
            // 99. Each pack sends a version byte, and a size and data follow only when it differs
            // from the stored version; the data is then applied and saved with the new version. A
            // pack number other than 0 to 3 stops the chain.
            case 90: {
                Log.debug("NHAN FILE PACK");
                byte pack = msg.reader().readByte();
                switch (pack) {
                case 0: {

                    byte version = msg.reader().readByte();
                    // A matching version means nothing else follows, and the cached data stays in
                    // use.
                    if (version != (Screens.tileVersion)) {
                        int size = msg.reader().readUnsignedShort();
                        byte[] data = new byte[size];
                        msg.reader().read(data, 0, size);
                        TileMap.tileData = data;
                        Screens.saveByte("tileversion", version);
                        Screens.saveBytes("tiledata", data);
                        Log.debug("LOAD PACK 1");
                    }

                    Board.progress = 50;
                    Board.progressTarget = 75;
                    MessageSender.getInstance().requestPack(((byte) 1), Screens.iconVersion);
                    break;
                }
                case 1: {
                    byte version = msg.reader().readByte();
                    if (version != (Screens.iconVersion)) {
                        int size = msg.reader().readUnsignedShort();
                        byte[] data = new byte[size];
                        msg.reader().read(data, 0, size);
                        MapInfo.iconData = data;
                        MapInfo.loadIcons();
                        Screens.saveByte("iconversion", version);
                        Screens.saveBytes("icondata", data);
                        Log.debug("LOAD PACK 2");
                    }

                    Board.progress = 75;
                    Board.progressTarget = 100;
                    MessageSender.getInstance().requestPack(((byte) 3), Screens.playerVersion);
                    break;
                }
                // Pack 2 opens the chain, so it turns on loading and shows the loading screen
                // before reading its version.
                case 2: {
                    Board.loading = true;
                    Screens.showLoading(Texts.loadingText());
                    byte version = msg.reader().readByte();
                    if (version != (Screens.valuesVersion)) {
                        int size = msg.reader().readUnsignedShort();
                        byte[] data = new byte[size];
                        msg.reader().read(data, 0, size);
                        Screens.loadValues(data);
                        Screens.saveBytes("valuesdata", data);
                        Screens.saveByte("valuesversion", version);
                        Log.debug("LOAD PACK 3");
                    }

                    Board.progress = 25;
                    Board.progressTarget = 50;
                    MessageSender.getInstance().requestPack(((byte) 0), Screens.tileVersion);
                    break;
                }
                case 3: {

                    byte version = msg.reader().readByte();
                    if (version != (Screens.playerVersion)) {
                        int size = msg.reader().readUnsignedShort();
                        byte[] data = new byte[size];
                        msg.reader().read(data, 0, size);
                        PlayerUnit.playerData = data;
                        PlayerUnit.loadPlayerData();
                        Screens.saveByte("playerVersion", version);
                        Screens.saveBytes("playerdata", data);
                        Log.debug("LOAD PACK 4");
                    }

                    // Last pack: loading ends, the dialog closes and the listener is told.
                    Board.progress = 99;
                    Board.loading = false;
                    Screens.closeDialog();
                    this.listener.onPacksLoaded();
                    break;
                }
                }

                break;
            }
            // Destroyable tile ids: a count short, then that many shorts, replacing the previous
            // array.
            case 92: {
                short count = msg.reader().readShort();
                TileMap.destroyableTiles = new short[count];
                int i = 0;
                while (i < count) {
                    TileMap.destroyableTiles[i] = msg.reader().readShort();
                    Log.debug("tile destroy= " + TileMap.destroyableTiles[i]);
                    ++i;
                }
                break;
            }
            // Fly. Moves the unit and focuses the camera on it, then waits on the lock like the
            // fire branch when the game screen is current.
            case 93: {
                byte unitIndex = msg.reader().readByte();
                short x = msg.reader().readShort();
                short y = msg.reader().readShort();
                Log.debug("FLY  x= " + x + " y= " + y);
                EnemyRegistry.fly(unitIndex, x, y);
                GameState.camera.focus(unitIndex);
                if (Screens.current != Screens.game) {
                    break;
                }
                synchronized (lock) {
                    lock.wait();
                }
                break;
            }
            case 94: {
                MessageSender.getInstance().sendItems(Screens.room.items);
                break;
            }
            // Capture start. When the game screen is current, the handler then waits on the lock.
            case 95: {
                Log.debug("CAPTURE");
                byte unitIndex = msg.reader().readByte();
                byte targetIndex = msg.reader().readByte();
                EnemyRegistry.units[unitIndex].capture(targetIndex);
                if (Screens.current != Screens.game) {
                    break;
                }
                synchronized (lock) {
                    lock.wait();
                }
                break;
            }
            // Capture done. The target is marked captured and shown, and the capturing unit's
            // action is set to 3 before the same wait.
            case 96: {
                byte unitIndex = msg.reader().readByte();
                byte targetIndex = msg.reader().readByte();
                EnemyRegistry.units[targetIndex].captured = true;
                EnemyRegistry.units[targetIndex].captureShown = true;
                EnemyRegistry.units[unitIndex].action = 3;
                if (Screens.current != Screens.game) {
                    break;
                }
                synchronized (lock) {
                    lock.wait();

                }
                break;
            }
            // Lucky draw: always ten prizes of two bytes and an int each, then the drawn number.
            case 97: {
                Vector<LuckyPrize> prizes = new Vector();
                int i = 0;
                while (i < 10) {
                    byte first = msg.reader().readByte();
                    byte second = msg.reader().readByte();
                    int value = msg.reader().readInt();
                    prizes.addElement(new LuckyPrize(first, second, value));
                    ++i;
                }
                byte luckyNumber = msg.reader().readByte();
                Log.debug("LUCKY NUMB= " + luckyNumber);

                Screens.closeDialog();
                Screens.luckyDraw.show(prizes, luckyNumber);
                break;
            }
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the listener; every later event and message goes to the new one.
     */
    public final void setListener(GameListener listener) {
        this.listener = listener;
    }
}
