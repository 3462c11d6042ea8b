/*
 * Stand-in for the game's server, which is not rebuilt. It speaks the client's protocol (frames
 * [byte id][int length][payload], big-endian) on this machine and computes every answer from what
 * clients send and its own state: accounts (in memory), rooms and boards, shops, lists, packs and battles.
 * Billing stand-ins (card 77, SMS offers 35/63) always answer unpaid and never credit money.
 * Start: java -cp target/test-classes standin.GameServer [port]   (default 5555; 0 = any free port)
 */
package standin;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class GameServer {
	static final String[] GROUPS = {"Khu thường", "Khu cược"};
	static final short[] ITEM_PRICE = {0, 0, 100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 800, 800,
		600, 650, 700, 750, 900, 1000, 1200, 1500};
	/** Prices of characters 3..8, in thousands. */
	static final short[] CHAR_PRICE_K = {10, 15, 20, 25, 30, 40};
	static final byte[] DAMAGE = new byte[50];
	static final String SMS_TO = "8077";

	static {
		java.util.Arrays.fill(DAMAGE, (byte) 30);
		int[] special = {0, 30, 1, 32, 2, 28, 9, 35, 10, 33, 11, 31, 19, 34, 21, 36, 17, 38, 33, 40, 37, 45};
		for (int i = 0; i < special.length; i += 2) DAMAGE[special[i]] = (byte) special[i + 1];
	}

	/** A message under construction: id and a big-endian payload. */
	static final class Out {
		final int id;
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		final DataOutputStream d = new DataOutputStream(buf);

		Out(int id) {
			this.id = id;
		}

		interface W { void w() throws IOException; }

		private Out w(W w) {
			try { w.w(); } catch (IOException e) { throw new UncheckedIOException(e); }
			return this;
		}

		Out b(int v) { return w(() -> d.writeByte(v)); }
		Out s(int v) { return w(() -> d.writeShort(v)); }
		Out i(int v) { return w(() -> d.writeInt(v)); }
		Out z(boolean v) { return w(() -> d.writeBoolean(v)); }
		Out u(String v) { return w(() -> d.writeUTF(v)); }
		Out raw(byte[] v) { return w(() -> d.write(v)); }

		byte[] frame() {
			byte[] p = buf.toByteArray(), f = new byte[5 + p.length];
			f[0] = (byte) id;
			f[1] = (byte) (p.length >>> 24);
			f[2] = (byte) (p.length >>> 16);
			f[3] = (byte) (p.length >>> 8);
			f[4] = (byte) p.length;
			System.arraycopy(p, 0, f, 5, p.length);
			return f;
		}
	}

	static final class Account {
		int id, money = 50000, xp, kills, deaths, damage, gold;
		String name, pass;
		byte character;
		boolean cardOffered;
		final byte[] items = new byte[22];
		final boolean[] chars = new boolean[9];
		final Set<Integer> friends = new LinkedHashSet<>();
	}

	static final class Room {
		byte id, group;
		final Board[] boards = new Board[8];
	}

	static final class Board {
		Room room;
		byte id;
		String name, pass;
		int bet, max, mapIndex;
		final Session[] seats = new Session[8];
		final Set<Integer> invited = new LinkedHashSet<>();
		Session owner;
		Battle battle;

		void reset() {
			name = "";
			pass = id == 7 ? "1234" : "";
			bet = room.group == 1 ? 1000 : 0;
			max = 8;
			mapIndex = 0;
			invited.clear();
			owner = null;
			battle = null;
		}

		int count() {
			int n = 0;
			for (Session s : seats) if (s != null) n++;
			return n;
		}

		void sendAll(Out o, Session except) {
			for (Session s : seats) if (s != null && s != except) s.send(o);
		}
	}

	final class Session implements Runnable {
		final Socket sock;
		final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
		Account acc;
		Board board;
		boolean ready;
		byte[] slots = new byte[6];
		Battle training;

		Session(Socket sock) {
			this.sock = sock;
		}

		void send(Out o) {
			queue.add(o.frame());
		}

		/** The writer sends what is queued, then closes the socket (which ends the reader). */
		void close() {
			queue.add(new byte[0]);
		}

		public void run() {
			Thread writer = new Thread(() -> {
				try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()))) {
					for (byte[] f; (f = queue.take()).length > 0; ) {
						out.write(f);
						if (queue.isEmpty()) out.flush();
					}
				} catch (IOException | InterruptedException e) {
				} finally {
					try { sock.close(); } catch (IOException e) { }
				}
			}, "standin-writer");
			writer.setDaemon(true);
			writer.start();
			try (DataInputStream in = new DataInputStream(sock.getInputStream())) {
				while (true) {
					int id = in.readByte() & 0xFF, len = in.readInt();
					if (len < 0 || len > 1 << 20) break;
					byte[] p = new byte[len];
					in.readFully(p);
					synchronized (GameServer.this) {
						try {
							handle(this, id, new DataInputStream(new ByteArrayInputStream(p)));
						} catch (IOException e) {
							// a short or malformed payload: the message is dropped
						}
					}
				}
			} catch (IOException e) {
			} finally {
				synchronized (GameServer.this) {
					leaveBoard(this, false);
					training = null;
					online.remove(this);
					all.remove(this);
				}
				close();
			}
		}
	}

	final Random rnd = new Random();
	final Map<String, Account> accounts = new HashMap<>();
	final List<Session> online = new ArrayList<>();
	private final List<Session> all = new ArrayList<>();
	final Room[] rooms = new Room[6];
	final Packs packs;
	final Out config;
	private final ServerSocket server;
	private volatile boolean running;
	private int nextId = 1001;

	public GameServer(int port) throws IOException {
		this(port, "127.0.0.1");
	}

	public GameServer(int port, String bindHost) throws IOException {
		packs = new Packs();
		for (int r = 0; r < rooms.length; r++) {
			Room room = rooms[r] = new Room();
			room.id = (byte) r;
			room.group = (byte) (r < 4 ? 0 : 1);
			for (int b = 0; b < 8; b++) {
				Board board = room.boards[b] = new Board();
				board.room = room;
				board.id = (byte) b;
				board.reset();
			}
		}
		config = new Out(64).b(DAMAGE.length).raw(DAMAGE).raw(new byte[DAMAGE.length]).b(16).raw(new byte[32])
			.b(9).raw(new byte[] {20, 25, 22, 28, 30, 26, 32, 24, 35}).b(9).raw(new byte[] {2, 3, 1, 2, 3, 1, 2, 3, 1})
			.b(10).b(0);
		server = new ServerSocket(port, 50, InetAddress.getByName(bindHost));
	}

	public GameServer start() {
		running = true;
		Thread accept = new Thread(() -> {
			while (running) {
				try {
					Socket s = server.accept();
					s.setTcpNoDelay(true);
					Session session = new Session(s);
					synchronized (this) {
						all.add(session);
					}
					Thread t = new Thread(session, "standin-session");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					if (!running) return;
				}
			}
		}, "standin-accept");
		Thread timer = new Thread(() -> {
			while (running) {
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
				synchronized (this) {
					for (Room r : rooms) for (Board b : r.boards) if (b.battle != null) b.battle.tick(System.currentTimeMillis());
				}
			}
		}, "standin-timer");
		accept.setDaemon(true);
		timer.setDaemon(true);
		accept.start();
		timer.start();
		return this;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		running = false;
		try { server.close(); } catch (IOException e) { }
		synchronized (this) {
			for (Session s : new ArrayList<>(all)) s.close();
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		GameServer g = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 5555).start();
		System.out.println("Stand-in game server on 127.0.0.1:" + g.getPort());
		Thread.currentThread().join();
	}

	static void text(Session s, String t) {
		s.send(new Out(4).u(t));
	}

	Account register(String name) {
		Account a = new Account();
		a.id = nextId++;
		a.name = name;
		for (int i = 2; i < 6; i++) a.items[i] = 3;
		a.items[0] = a.items[1] = 99;
		a.chars[0] = a.chars[1] = a.chars[2] = true;
		accounts.put(name, a);
		return a;
	}

	Account byId(int id) {
		for (Account a : accounts.values()) if (a.id == id) return a;
		return null;
	}

	Session sessionOf(Account a) {
		for (Session s : online) if (s.acc == a) return s;
		return null;
	}

	void handle(Session s, int id, DataInputStream in) throws IOException {
		switch (id) {
		case 1: login(s, in.readUTF().trim().toLowerCase(), in.readUTF()); return;
		case 35: registerSms(s, in.readUTF().trim().toLowerCase()); return;
		case 85: in.readByte(); in.readUTF(); text(s, "Yêu cầu của bạn đã được ghi nhận."); return;
		case 31:
			if (s.acc != null) list(s, 0, in.readByte());
			return;
		default:
			break;
		}
		if (s.acc == null) return;
		Account a = s.acc;
		Board b = s.board;
		switch (id) {
		case 90: {
			int sub = in.readByte();
			if (sub >= 0 && sub < 4) s.send(new Out(90).b(sub).b(Packs.VERSION).s(packs.packs[sub].length).raw(packs.packs[sub]));
			break;
		}
		case 6: roomList(s); break;
		case 7: boardList(s, in.readByte()); break;
		case 8: join(s, in.readByte(), in.readByte(), in.readUTF()); break;
		case 28: quickPlay(s, in.readByte()); break;
		case 15:
			if (b != null) leaveBoard(s, true);
			else roomList(s);
			break;
		case 16:
			if (b == null || b.battle != null) break;
			s.ready = in.readBoolean() || s == b.owner;
			b.sendAll(new Out(16).i(a.id).z(s.ready), null);
			break;
		case 18: case 9:
			if (b != null) b.sendAll(new Out(9).i(a.id).u(in.readUTF()), s);
			break;
		case 5: {
			Account t = byId(in.readInt());
			Session ts = t == null ? null : sessionOf(t);
			if (ts == null) text(s, "Người chơi không trực tuyến.");
			else ts.send(new Out(5).i(a.id).u(a.name).u(in.readUTF()));
			break;
		}
		case 11: {
			int kid = in.readInt();
			if (b == null || b.owner != s || b.battle != null || kid == a.id) break;
			for (Session k : b.seats) {
				if (k != null && k.acc.id == kid) {
					b.sendAll(new Out(11).s(0).i(kid), null);
					leaveBoard(k, false);
				}
			}
			break;
		}
		case 19: {
			int bet = in.readInt();
			if (b == null || b.owner != s || b.battle != null || bet < 0) break;
			b.bet = bet;
			for (Session m : b.seats) if (m != null) m.ready = m == b.owner;
			b.sendAll(new Out(19).s(0).i(bet), null);
			break;
		}
		case 54:
			if (b == null || b.owner != s) break;
			b.name = in.readUTF();
			b.sendAll(info(b), null);
			break;
		case 56: {
			int size = in.readByte();
			if (b == null || b.owner != s || b.battle != null || size < 2 || size > 8 || size % 2 != 0) break;
			for (int i = size; i < 8; i++) {
				if (b.seats[i] != null) { text(s, "Bàn đang có người ở chỗ " + (i + 1) + "."); return; }
			}
			b.max = size;
			b.sendAll(new Out(4).u("Bàn chuyển sang " + size / 2 + " vs " + size / 2 + "."), null);
			break;
		}
		case 75: {
			int m = in.readByte();
			if (b == null || b.owner != s || b.battle != null || (m != 100 && (m < 0 || m >= Packs.MAPS.length))) break;
			b.mapIndex = m;
			for (Session x : b.seats) if (x != null) x.ready = x == b.owner;
			b.sendAll(new Out(75).b(m), null);
			break;
		}
		case 78: invite(s, in.readBoolean(), in.readInt()); break;
		case 68:
			for (int i = 0; i < 6 && in.available() > 0; i++) s.slots[i] = in.readByte();
			break;
		case 20: startBattle(s); break;
		case 83:
			if (in.readByte() == 0 && b == null) {
				s.training = new Battle(this, s);
				s.training.start();
			} else s.training = null;
			break;
		case 21: case 53: case 22: case 84: case 23: case 49: case 26: {
			Battle bt = s.training != null ? s.training : b != null ? b.battle : null;
			if (bt != null) bt.handle(s, id, in);
			break;
		}
		case 69: {
			int c = in.readByte();
			if (c < 0 || c > 8 || !a.chars[c]) { text(s, "Bạn chưa có nhân vật này."); break; }
			a.character = (byte) c;
			s.send(new Out(69).i(a.id).b(c));
			if (b != null && b.battle == null) s.send(enter(b));
			break;
		}
		case 72: buyItems(s, in); break;
		case 74: {
			int g = in.readByte();
			if (g < 0 || g >= CHAR_PRICE_K.length || a.chars[g + 3]) break;
			int price = CHAR_PRICE_K[g] * 1000;
			if (a.money < price) { text(s, "Bạn không đủ tiền."); break; }
			a.money -= price;
			a.chars[g + 3] = true;
			s.send(new Out(74).b(g).i(a.money));
			break;
		}
		case 29: {
			Out o = new Out(29);
			for (int f : a.friends) {
				Account x = byId(f);
				o.i(x.id).u(x.name).i(x.money).b(x.character).b(sessionOf(x) != null ? 1 : 0).i(x.kills).i(x.deaths);
			}
			s.send(o);
			break;
		}
		case 30: list(s, 1, in.readByte()); break;
		case 32: s.send(new Out(32).b(addFriend(a, byId(in.readInt())))); break;
		case 36: s.send(new Out(32).b(addFriend(a, accounts.get(in.readUTF().trim().toLowerCase())))); break;
		case 33: s.send(new Out(33).b(a.friends.remove(in.readInt()) ? 0 : 1)); break;
		case 34: {
			Account x = byId(in.readInt());
			if (x == null) s.send(new Out(34).i(-1));
			else s.send(new Out(34).i(x.id).u(x.name).i(x.money).i(x.xp).i(x.damage).i(0).i(x.gold).i(0).i(x.kills).i(x.deaths));
			break;
		}
		case 44:
			s.send(new Out(44).u("Hỗ trợ").u("19001234").u("hotro@standin.local")
				.u("Góp ý").u("19005678").u("gopy@standin.local"));
			break;
		case 81: {
			String old = in.readUTF(), nw = in.readUTF();
			if (!old.equals(a.pass)) text(s, "Mật khẩu cũ không đúng.");
			else if (nw.isEmpty()) text(s, "Mật khẩu mới không hợp lệ.");
			else { a.pass = nw; text(s, "Đổi mật khẩu thành công."); }
			break;
		}
		case 97: spin(s, in.readInt()); break;
		case 77:
			in.readUTF(); in.readUTF(); in.readUTF();
			text(s, "Thẻ không hợp lệ hoặc đã được sử dụng. Tài khoản chưa được cộng tiền.");
			break;
		default:
			break;
		}
	}

	/** Login [user, pass, version]: an unknown name is registered with that password. */
	private void login(Session s, String name, String pass) {
		if (name.isEmpty() || name.length() > 20) { text(s, "Tên đăng nhập không hợp lệ."); return; }
		Account a = accounts.get(name);
		if (a == null) a = register(name);
		if (a.pass == null) a.pass = pass;
		else if (!a.pass.equals(pass)) { text(s, "Sai mật khẩu."); return; }
		for (Session o : new ArrayList<>(online)) {
			if (o.acc == a && o != s) {
				text(o, "Tài khoản đã đăng nhập ở nơi khác.");
				leaveBoard(o, false);
				online.remove(o);
				o.close();
			}
		}
		if (s.acc != null && s.acc != a) leaveBoard(s, false);
		s.acc = a;
		if (!online.contains(s)) online.add(s);
		Out o = new Out(3).i(a.id).i(a.money).b(a.character).i(a.xp);
		for (int i = 0; i < 22; i++) o.b(a.items[i]).s(ITEM_PRICE[i]);
		for (int g = 0; g < 6; g++) o.b(a.chars[g + 3] ? 1 : 0).s(CHAR_PRICE_K[g]);
		s.send(o.u("").u("Chào mừng " + a.name + "!"));
		s.send(new Out(87).u(a.name));
		s.send(config);
		Out labels = new Out(88).b(GROUPS.length);
		for (String g : GROUPS) labels.u(g).u("");
		s.send(labels);
		s.send(new Out(92).s(1).s(Packs.HARD_TILE));
	}

	/** Message 35 [user] from the login form: creates the account (password taken at its first login); the reply's SMS offer is never credited. */
	private void registerSms(Session s, String name) {
		if (name.isEmpty() || name.length() > 20) s.send(new Out(35).u("Tên đăng nhập không hợp lệ.").z(false).u("").u(""));
		else if (accounts.containsKey(name)) s.send(new Out(35).u("Tên " + name + " đã có người dùng.").z(false).u("").u(""));
		else {
			register(name);
			s.send(new Out(35).u("Đã tạo tài khoản " + name + ". Mật khẩu là mật khẩu bạn nhập khi đăng nhập lần đầu. Gửi tin nhắn nạp tiền?")
				.z(true).u("NAP " + name).u(SMS_TO));
		}
	}

	private void roomList(Session s) {
		Out o = new Out(6);
		for (Room r : rooms) {
			int n = 0;
			for (Board b : r.boards) n += b.count();
			o.b(r.id).b(n == 0 ? 0 : n < 32 ? 1 : 2).b(0).b(r.group);
		}
		s.send(o);
	}

	private void boardList(Session s, int roomId) {
		if (roomId < 0 || roomId >= rooms.length) return;
		Out o = new Out(7).b(roomId);
		for (Board b : rooms[roomId].boards) {
			int n = b.count();
			o.b(b.id).b(n).b(b.max).z(!b.pass.isEmpty()).i(b.bet).z(b.battle != null).u(b.name)
				.b(b.battle != null ? 1 : n >= b.max ? 2 : 0);
		}
		s.send(o);
	}

	Out info(Board b) {
		return new Out(76).b(b.room.id).b(b.id).u(b.name.isEmpty() ? "Bàn " + b.id : b.name).b(b.room.group);
	}

	/** 8: owner, bet, room and board ids, then exactly 8 slots. */
	Out enter(Board b) {
		Out o = new Out(8).i(b.owner == null ? -1 : b.owner.acc.id).i(b.bet).b(b.room.id).b(b.id);
		for (Session m : b.seats) {
			if (m == null) o.i(-1);
			else o.i(m.acc.id).u(m.acc.name).i(m.acc.money).s(100).i(m.acc.xp).b(m.acc.character).z(m.ready || m == b.owner);
		}
		return o;
	}

	private void join(Session s, int roomId, int boardId, String pass) {
		if (roomId < 0 || roomId >= rooms.length || boardId < 0 || boardId > 7) { text(s, "Bàn không tồn tại."); return; }
		Board b = rooms[roomId].boards[boardId];
		if (s.board == b) { s.send(info(b)); s.send(enter(b)); return; }
		if (b.battle != null) { text(s, "Bàn đang chơi."); return; }
		if (b.count() >= b.max) { text(s, "Bàn đã đầy."); return; }
		if (!b.pass.isEmpty() && !b.pass.equals(pass) && !b.invited.contains(s.acc.id)) { text(s, "Sai mật khẩu bàn."); return; }
		if (s.acc.money < b.bet) { text(s, "Bạn không đủ tiền cược."); return; }
		seat(s, b);
	}

	private void seat(Session s, Board b) {
		leaveBoard(s, false);
		s.training = null;
		int seat = 0;
		while (b.seats[seat] != null) seat++;
		b.seats[seat] = s;
		b.invited.remove(s.acc.id);
		s.board = b;
		if (b.owner == null) b.owner = s;
		s.ready = s == b.owner;
		s.send(info(b));
		s.send(enter(b));
		s.send(new Out(75).b(b.mapIndex));
		for (Session m : b.seats) if (m != null && m != s && m != b.owner && m.ready) s.send(new Out(16).i(m.acc.id).z(true));
		Account a = s.acc;
		b.sendAll(new Out(12).b(seat).i(a.id).u(a.name).i(a.money).s(100).i(a.xp).b(a.character), s);
	}

	/** 28 [byte]: 1..4 asks for a 1vs1..4vs4 board; other values take any board with room. */
	private void quickPlay(Session s, int k) {
		int size = k >= 1 && k <= 4 ? 2 * k : 0;
		Board best = null, empty = null;
		for (Room r : rooms) {
			for (Board b : r.boards) {
				if (b.battle != null || !b.pass.isEmpty() || b == s.board || s.acc.money < b.bet) continue;
				int n = b.count();
				if (n == 0) { if (empty == null) empty = b; }
				else if (n < b.max && (size == 0 || b.max == size) && (best == null || n > best.count())) best = b;
			}
		}
		if (best == null && empty != null) {
			best = empty;
			best.max = size == 0 ? 8 : size;
		}
		if (best == null) text(s, "Không còn bàn trống.");
		else seat(s, best);
	}

	/** Leaves the board: 14 [leaver, new owner] to the others; 6 to the leaver when asked. */
	void leaveBoard(Session s, boolean sendRooms) {
		Board b = s.board;
		if (b != null) {
			for (int i = 0; i < 8; i++) if (b.seats[i] == s) b.seats[i] = null;
			s.board = null;
			s.ready = false;
			if (b.owner == s) {
				b.owner = null;
				for (Session m : b.seats) if (m != null && b.owner == null) b.owner = m;
			}
			b.sendAll(new Out(14).i(s.acc.id).i(b.owner == null ? -1 : b.owner.acc.id), null);
			if (b.battle != null) b.battle.unitLeft(s);
			if (b.count() == 0) b.reset();
		}
		if (sendRooms) roomList(s);
	}

	private void invite(Session s, boolean list, int target) {
		Board b = s.board;
		if (b == null) return;
		if (list) {
			List<Session> l = new ArrayList<>();
			for (Session o : online) if (o.board != b && o.acc != null && l.size() < 50) l.add(o);
			Out o = new Out(78).z(true).b(l.size());
			for (Session x : l) o.u(x.acc.name).i(x.acc.id).b(x.acc.character).i(x.acc.money).i(x.acc.kills).i(x.acc.deaths);
			s.send(o);
			return;
		}
		Account t = byId(target);
		Session ts = t == null ? null : sessionOf(t);
		if (ts == null || ts.board == b) { text(s, "Người chơi không trực tuyến."); return; }
		b.invited.add(t.id);
		ts.send(new Out(78).z(false).u(s.acc.name + " mời bạn vào phòng " + b.room.id + ", bàn " + b.id + ".")
			.b(b.room.id).b(b.id).u(b.name.isEmpty() ? "Bàn " + b.id : b.name));
	}

	/** The owner's 20: every other player ready and both teams (slot % 2) present. */
	private void startBattle(Session s) {
		Board b = s.board;
		if (b == null || b.battle != null) return;
		if (b.owner != s) { text(s, "Chỉ chủ bàn mới được bắt đầu."); return; }
		int[] team = new int[2];
		for (int i = 0; i < 8; i++) {
			Session m = b.seats[i];
			if (m == null) continue;
			if (!m.ready && m != s) { text(s, "Còn người chơi chưa sẵn sàng."); return; }
			team[i % 2]++;
		}
		if (team[0] == 0 || team[1] == 0) { text(s, "Mỗi đội cần ít nhất một người chơi."); return; }
		int m = b.mapIndex == 100 ? rnd.nextInt(Packs.MAPS.length) : b.mapIndex;
		b.battle = new Battle(this, b, Packs.MAPS[m]);
		b.battle.start();
	}

	private void buyItems(Session s, DataInputStream in) throws IOException {
		Account a = s.acc;
		int n = in.readByte(), total = 0;
		int[] ids = new int[Math.max(0, n)], counts = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = in.readByte();
			counts[i] = in.readByte();
			if (ids[i] < 2 || ids[i] >= 22 || counts[i] <= 0) { text(s, "Vật phẩm không hợp lệ."); return; }
			total += ITEM_PRICE[ids[i]] * counts[i];
		}
		if (a.money < total) { text(s, "Bạn không đủ tiền."); return; }
		a.money -= total;
		Out o = new Out(72).b(ids.length);
		for (int i = 0; i < ids.length; i++) {
			a.items[ids[i]] = (byte) Math.min(99, a.items[ids[i]] + counts[i]);
			o.b(ids[i]).b(a.items[ids[i]]);
		}
		s.send(o.i(a.money));
	}

	private static int addFriend(Account a, Account f) {
		if (f == null) return 1;
		if (f == a || !a.friends.add(f.id)) return 2;
		return 0;
	}

	/** 30 [listType, entries]: type 1 ranks by XP (asked with 30), type 0 by money (asked with 31); 10 per page. */
	private void list(Session s, int type, int page) {
		List<Account> l = new ArrayList<>(accounts.values());
		l.sort(Comparator.comparingInt((Account x) -> type == 1 ? x.xp : x.money).reversed());
		Out o = new Out(30).b(type);
		for (int i = Math.max(0, page) * 10; i < Math.min(l.size(), Math.max(0, page) * 10 + 10); i++) {
			Account x = l.get(i);
			o.i(x.id).u(x.name).i(x.money).b(x.character).i(x.xp).i(x.kills).i(x.deaths);
		}
		s.send(o);
	}

	/** Lucky spin: 10 rewards, one drawn at random and applied; without the stake a card offer first, then SMS offers (never credited). */
	private void spin(Session s, int stake) {
		Account a = s.acc;
		if (stake <= 0) { text(s, "Số tiền không hợp lệ."); return; }
		if (a.money < stake && !a.cardOffered) {
			a.cardOffered = true;
			s.send(new Out(86).u("Bạn không đủ tiền để quay. Nạp thẻ cào?").u("VIETTEL").b(0));
			return;
		}
		if (a.money < stake) {
			s.send(new Out(63).u("Bạn không đủ tiền để quay. Nạp thêm qua tin nhắn SMS?").u("NAP " + a.name).u(SMS_TO));
			return;
		}
		a.money -= stake;
		int[][] r = new int[10][];
		for (int i = 0; i < 10; i++) {
			switch (i % 4) {
			case 0: r[i] = new int[] {1, 0, stake * (1 + rnd.nextInt(3)) / (i == 0 ? 2 : 1)}; break;
			case 1: r[i] = new int[] {0, 2 + rnd.nextInt(20), 1 + rnd.nextInt(3)}; break;
			case 2: r[i] = new int[] {2, 0, 10 + 10 * rnd.nextInt(5)}; break;
			default: r[i] = new int[] {3, 0, 0}; break;
			}
		}
		int k = rnd.nextInt(10);
		Out o = new Out(97);
		for (int[] x : r) o.b(x[0]).b(x[1]).i(x[2]);
		s.send(o.b(k));
		int[] w = r[k];
		if (w[0] == 0) {
			a.items[w[1]] = (byte) Math.min(99, a.items[w[1]] + w[2]);
			s.send(new Out(72).b(1).b(w[1]).b(a.items[w[1]]).i(a.money));
		} else if (w[0] == 1) a.money += w[2];
		else if (w[0] == 2) a.xp += w[2];
		s.send(new Out(52).i(a.id).i(w[0] == 1 ? w[2] : 0).i(a.money));
	}
}
