/*
 * Lazily created singleton that turns client actions into outgoing server messages. Each send
 * method builds a Message with a fixed id, writes its arguments in order through the message
 * writer, and passes the result to the Connection given to setConnection. setConnection must
 * therefore run before any send or close. Most methods catch write errors and still send the
 * message, and several battle senders return early in challenge mode. Most methods also call
 * cleanup after sending.
 */
package veltania;

import java.io.IOException;

import veltania.coreLG.Actor;
import veltania.coreLG.BattleScreen;
import veltania.coreLG.GameUtil;
import veltania.coreLG.Projectile;

public final class GameMessenger {

    /**
     * Transport shared by every sender; it stays null until setConnection runs, so an earlier send
     * or close throws a NullPointerException.
     */
    Connection connection;
    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static GameMessenger instance;

    public final void setConnection(Connection conn) {
        this.connection = conn;
    }

    public final void close() {
        this.connection.close();
    }

    public static GameMessenger getInstance() {
        if (instance == null) {
            instance = new GameMessenger();
        }
        return instance;
    }

    // Authentication
    public final void sendLogin(String user, String pass, String version) {
        Message m2 = new Message(1);
        try {
            m2.writer().writeUTF(user);
            m2.writer().writeUTF(pass);
            m2.writer().writeUTF(version);
            this.connection.send(m2);
            m2.cleanup();
        } catch (IOException ex) {
        }
        GameUtil.log("SendM_LOGIN");
    }

    /**
     * Id-only request with no payload, like the leave-board, friends, contacts, start-battle and
     * shop requests.
     */
    public final void sendBoardRefresh() {
        Message m2 = new Message(6);
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendRequestBoardList(byte roomId) {
        Message m2 = new Message(7);
        try {
            m2.writer().writeByte(roomId);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
        GameUtil.log("SendM RequestBoardList BID: " + roomId);
    }

    /**
     * Payload order is room byte, board byte, then UTF password; BuyTask calls this with an empty
     * password.
     */
    public final void sendBoardJoin(byte roomId, byte boardId, String pass) {
        Message m2 = new Message(8);
        try {
            m2.writer().writeByte(roomId);
            m2.writer().writeByte(boardId);
            m2.writer().writeUTF(pass);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendName(String name) {
        Message m2 = new Message(54);
        try {
            m2.writer().writeUTF(name);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendLeaveBoard() {
        Message m2 = new Message(15);
        this.connection.send(m2);
        m2.cleanup();
        GameUtil.log("GUI MESSAGE: LEAVE BOARD");
    }

    public final void sendReady(boolean status) {
        Message m2 = new Message(16);
        try {
            m2.writer().writeBoolean(status);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendSetBet(int bet) {
        Message m2 = new Message(19);
        try {
            m2.writer().writeInt(bet);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendChatMessage(String txt) {
        Message m2 = new Message(18);
        try {
            m2.writer().writeUTF(txt);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    /**
     * Sends its one UTF string under id 9, separate from the id 18 that sendChatMessage uses.
     */
    public final void sendBattleChat(String title) {
        Message m2 = new Message(9);
        try {
            m2.writer().writeUTF(title);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    /**
     * The player id is written as an int, then the kick is logged with that id.
     */
    public final void sendKick(int id) {
        Message m2 = new Message(11);
        try {
            m2.writer().writeInt(id);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
        GameUtil.log("SendM Kick: ID" + id);
    }

    public final void sendSetTeam(byte team) {
        Message m2 = new Message(28);
        try {
            m2.writer().writeByte(team);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendSetSlot(int nPlayers) {
        Message m2 = new Message(31);
        try {
            m2.writer().writeByte(nPlayers);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendSetMode(int mode) {
        Message m2 = new Message(30);
        try {
            m2.writer().writeByte(mode);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendSetPassword(String password) {
        Message m2 = new Message(35);
        try {
            m2.writer().writeUTF(password);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendRequestFriends() {
        Message m2 = new Message(29);
        this.connection.send(m2);
        m2.cleanup();
    }

    /**
     * Adds a friend by UTF name under id 36; sendAddFriend below adds one by int id under id 32.
     */
    public final void sendAddFriendByName(String name) {
        Message m2 = new Message(36);
        try {
            m2.writer().writeUTF(name);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendAddFriend(int playerId) {
        Message m2 = new Message(32);
        try {
            m2.writer().writeInt(playerId);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendRemoveFriend(int playerId) {
        Message m2 = new Message(33);
        try {
            m2.writer().writeInt(playerId);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    /**
     * The target player id comes first, then the UTF text.
     */
    public final void sendPrivateChat(int playerId, String text) {
        Message m2 = new Message(5);
        try {
            m2.writer().writeInt(playerId);
            m2.writer().writeUTF(text);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendSetFlag(byte flag) {
        Message m2 = new Message(58);
        try {
            m2.writer().writeByte(flag);
        } catch (IOException ex) {
        }
        this.connection.send(m2);
    }

    public final void sendRequestContacts() {
        Message m2 = new Message(44);
        this.connection.send(m2);
    }

    /**
     * The mode byte is the only payload; a write error is printed, but the message is still sent.
     */
    public final void sendTraining(byte mode) {
        GameUtil.log("send Training");
        Message m2 = new Message(83);
        try {
            m2.writer().writeByte(mode);
        } catch (IOException e) {

            e.printStackTrace();
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendStartBattle() {
        Message m2 = new Message(20);
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendSelectMap(byte nItem) {
        Message m2 = new Message(75);
        try {
            m2.writer().writeByte(nItem);
        } catch (IOException e) {

            e.printStackTrace();
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    /**
     * Writes the count byte followed by one x/y int pair per position.
     */
    public final void sendPositions(byte nPos, int[] x, int[] y) {
        Message m2 = new Message(79);
        try {
            m2.writer().writeByte(nPos);
            // x and y each need at least nPos entries; with a shorter array the loop throws, the
            // exception is printed, and the partly written message is still sent.
            for (int i = 0; i < nPos; i++) {
                GameUtil.log("x= " + x[i]);
                m2.writer().writeInt(x[i]);
                m2.writer().writeInt(y[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    /**
     * Game SendM
     */
    public final void sendMove(short x, short y) {
        // Challenge mode suppresses this send, as it does in sendShootResult, sendAim,
        // sendSkipTurn and sendUseItem.
        if (BattleScreen.challengeMode) {
            return;
        }
        Message m2 = new Message(21);
        try {
            m2.writer().writeShort(x);
            m2.writer().writeShort(y);
        } catch (Exception ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
        GameUtil.log("GUI MOVE: ");
    }

    /**
     * Payload order is weapon byte, x, y and angle as shorts, power byte, optional lift byte, then
     * shot-count byte.
     */
    public final void sendFire(byte wpnType, short x, short y, short angle,
            byte power, byte lift, byte shotCount) {
        Message m2 = new Message(84);
        try {
            m2.writer().writeByte(wpnType);  //weapon type
            m2.writer().writeShort(x);
            m2.writer().writeShort(y);
            m2.writer().writeShort(angle);
            m2.writer().writeByte(power);

            // lift is written only for weapon types that Projectile.isHomingType accepts, so the
            // payload is one byte shorter for every other weapon.
            if (Projectile.isHomingType(wpnType)) {
                m2.writer().writeByte(lift);
            }
            m2.writer().writeByte(shotCount);
        } catch (Exception ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
        GameUtil.log("SendWait_Fire bull: " + wpnType + " nShoot: " + shotCount + " force2= " + lift);
    }

    /**
     * Same payload and homing rule as sendFire, but under id 22 instead of 84; the log line also
     * records y.
     */
    public final void sendFireWithY(byte wpnType, short x, short y, short angle,
            byte power, byte lift, byte shotCount) {
        Message m2 = new Message(22);
        try {
            m2.writer().writeByte(wpnType);  //weapon type
            m2.writer().writeShort(x);
            m2.writer().writeShort(y);
            m2.writer().writeShort(angle);
            m2.writer().writeByte(power);

            if (Projectile.isHomingType(wpnType)) {
                m2.writer().writeByte(lift);
            }
            m2.writer().writeByte(shotCount);
        } catch (Exception ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
        GameUtil.log("SendWait_Fire bull: " + wpnType + " nShoot: " + shotCount + " force2= " + lift + " Y= " + y);
    }

    public final void sendShootResult() {
        if (BattleScreen.challengeMode) {
            return;
        }
        GameUtil.log("SHOOT RESULT");
        Message m2 = new Message(23);
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendAim(short x, short y) {
        if (BattleScreen.challengeMode) {
            return;
        }
        // No aim update is sent while Actor.busy is set.
        if (!Actor.busy) {
            Message m2 = new Message(53);
            try {
                m2.writer().writeShort(x);
                m2.writer().writeShort(y);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.connection.send(m2);
            m2.cleanup();
        }
    }

    /**
     * playerId is written for either value of requestList.
     */
    public final void sendInviteRequest(boolean requestList, int playerId) {
        Message m2 = new Message(78);
        try {
            m2.writer().writeBoolean(requestList);
            m2.writer().writeInt(playerId);
        } catch (Exception ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendSkipTurn() {
        if (BattleScreen.challengeMode) {
            return;
        }
        Message m2 = new Message(49);
        this.connection.send(m2);
        m2.cleanup();
        GameUtil.log("Send SkipTurn");
    }

    public final void sendUseItem(byte iType) {
        if (BattleScreen.challengeMode) {
            return;
        }
        Message m2 = new Message(26);
        try {
            m2.writer().writeByte(iType);
        } catch (Exception ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
        GameUtil.log("SendM UseITEM " + iType);
    }

    /**
     * One byte per entry with no count written first; for items {2, 5} the payload is just the
     * bytes 2 and 5.
     */
    public final void sendChangeGun(int[] items) {
        Message m2 = new Message(68);
        try {
            for (int i = 0; i < items.length; i++) {
                m2.writer().writeByte(items[i]);
            }
        } catch (Exception ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
        GameUtil.log("SendM changeGun " + items.length);
    }

    /**
     * Sends a single weapon byte under id 69, unlike sendChangeGun, which sends the whole list
     * under id 68.
     */
    public final void sendChooseGun(byte wpnType) {
        Message m2 = new Message(69);
        try {
            m2.writer().writeByte(wpnType);
        } catch (Exception ex) {
        }
        this.connection.send(m2);
        m2.cleanup();
        GameUtil.log("SendM chooseGun " + wpnType);
    }

    public final void sendRequestShop() {
        Message m2 = new Message(71);
        this.connection.send(m2);
        m2.cleanup();
    }

    public final void sendSetPlayerCount(int playerCount) {
        Message m2 = new Message(56);
        try {
            m2.writer().writeByte(playerCount);
        } catch (Exception ex) {
        }
        this.connection.send(m2);
    }

    /**
     * The player id travels as an int under id 34.
     */
    public final void sendRequestPlayerInfo(int playerId) {
        Message m2 = new Message(34);
        try {
            m2.writer().writeInt(playerId);
        } catch (Exception ex) {
        }
        this.connection.send(m2);
    }

    /**
     * Old password first, then the new one, both as UTF strings.
     */
    public final void sendChangePassword(String oldPassword, String newPassword) {
        Message m2 = new Message(81);
        try {
            m2.writer().writeUTF(oldPassword);
            m2.writer().writeUTF(newPassword);
        } catch (Exception ex) {
        }
        this.connection.send(m2);
    }

    /**
     * After the count byte, each item adds an index byte and a count byte.
     */
    public final void sendBuyItems(byte nItem, byte[] index, byte[] count) {
        Message m2 = new Message(72);
        try {
            m2.writer().writeByte(nItem);
            // index and count need at least nItem entries each, and the purchase log inside the
            // loop repeats once per item.
            for (int i = 0; i < nItem; i++) {
                GameUtil.log("item id= " + index[i]);
                m2.writer().writeByte(index[i]);
                m2.writer().writeByte(count[i]);
                GameUtil.log("SendM_Mua_Item :  nItem: " + nItem);
            }
        } catch (Exception ex) {
        }
        this.connection.send(m2);
    }

    public final void sendBuyGun(byte gunID) {
        Message m2 = new Message(74);
        try {
            m2.writer().writeByte(gunID);
        } catch (Exception ex) {
        }
        this.connection.send(m2);
        GameUtil.log("SendM BuyGun " + gunID);
    }

    public final void sendNote(byte idx, String mess) {
        // A null note is replaced by an empty string, so writeUTF always gets a value.
        if (mess == null) {
            mess = "";
        }
        Message m2 = new Message(85);
        try {
            m2.writer().writeByte(idx);
            m2.writer().writeUTF(mess);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(m2);
    }

    /**
     * Sends free-form command text as one UTF string under id 127.
     */
    public final void sendCommand(String command) {
        Message m2 = new Message(127);
        try {
            m2.writer().writeUTF(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(m2);
    }

    /**
     * Pack type first, then version, one byte each.
     */
    public final void sendRequestPack(byte packType, byte version) {
        Message m2 = new Message(90);
        try {
            m2.writer().writeByte(packType);
            m2.writer().writeByte(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(m2);
    }

    /**
     * The id is written as an int, and the request is logged after sending.
     */
    public final void sendRoulette(int id) {
        Message m2 = new Message(97);
        try {
            m2.writer().writeInt(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(m2);
        GameUtil.log("SEND RULET");
    }
}
