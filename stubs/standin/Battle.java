package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** One match (a board's battle, or one player's training against the "Enemy" dummy): land, units, turns and shots. */
final class Battle {
	static final int TURN_SECONDS = 30, CRATER = 22, BLAST = 45, MAX_POINTS = 600;
	static final double SPEED = 0.7, GRAVITY = 0.45, WIND = 0.0015;

	static final class Unit {
		GameServer.Session s;
		String name;
		int team, x, y, hp = 100;
		boolean left;

		boolean alive() {
			return hp > 0 && !left;
		}
	}

	final GameServer srv;
	final GameServer.Board board;
	final GameServer.Session trainee;
	final Packs.MapDef map;
	final byte[] land;
	final Unit[] units = new Unit[8];
	final int[] lastIdx = {-1, -1};
	final Set<GameServer.Session> got23 = new HashSet<>();
	int current = -1, lastTeam, wind;
	boolean waiting23, over;
	long deadline;

	/** A board's battle: room slot i becomes unit i on team i % 2. */
	Battle(GameServer srv, GameServer.Board board, Packs.MapDef map) {
		this.srv = srv;
		this.board = board;
		this.trainee = null;
		this.map = map;
		this.land = map.land();
		int[] count = new int[2], nth = new int[2];
		for (int i = 0; i < 8; i++) if (board.seats[i] != null) count[i % 2]++;
		for (int i = 0; i < 8; i++) {
			if (board.seats[i] == null) continue;
			int t = i % 2, x0 = 60 + (nth[t]++ + 1) * (map.w / 2 - 120) / (count[t] + 1);
			add(i, board.seats[i], board.seats[i].acc.name, t == 0 ? x0 : map.w - x0);
		}
		lastTeam = srv.rnd.nextInt(2);
	}

	/** Training on map 0: the player in slot 0, a dummy "Enemy" in slot 1 (ground top y = 500). */
	Battle(GameServer srv, GameServer.Session s) {
		this.srv = srv;
		this.board = null;
		this.trainee = s;
		this.map = Packs.map(0);
		this.land = map.land();
		add(0, s, s.acc.name, 200);
		add(1, null, "Enemy", 520);
	}

	private void add(int i, GameServer.Session s, String name, int x) {
		Unit u = units[i] = new Unit();
		u.s = s;
		u.name = name;
		u.team = i % 2;
		int half = u.team == 0 ? 0 : map.w / 2;
		for (int d = 0; d < map.w / 2; d += 8) {
			if (x - d >= half && surface(x - d) >= 0) { x -= d; break; }
			if (x + d < half + map.w / 2 && surface(x + d) >= 0) { x += d; break; }
		}
		u.x = x;
		u.y = Math.max(0, surface(x));
	}

	boolean solid(int x, int y) {
		return x >= 0 && y >= 0 && x < map.w && y < map.h && land[y * map.w + x] != 0;
	}

	int surface(int x) {
		for (int y = 0; y < map.h; y++) if (solid(x, y)) return y;
		return -1;
	}

	List<GameServer.Session> participants() {
		List<GameServer.Session> l = new ArrayList<>();
		for (Unit u : units) if (u != null && u.s != null && !u.left) l.add(u.s);
		return l;
	}

	void send(GameServer.Out o, GameServer.Session except) {
		for (GameServer.Session s : participants()) if (s != except) s.send(o);
	}

	int indexOf(GameServer.Session s) {
		for (int i = 0; i < 8; i++) if (units[i] != null && units[i].s == s) return i;
		return -1;
	}

	void start() {
		GameServer.Out o = new GameServer.Out(20).b(map.id).b(TURN_SECONDS);
		for (Unit u : units) {
			if (u == null) o.s(-1);
			else o.s(u.x).s(u.y);
		}
		send(o, null);
		if (trainee != null) send(new GameServer.Out(25).b(0), null);
		else nextTurn();
	}

	void nextTurn() {
		int t = 1 - lastTeam, idx = pick(t);
		if (idx < 0) idx = pick(t = lastTeam);
		if (idx < 0) { checkEnd(); return; }
		lastTeam = t;
		lastIdx[t] = current = idx;
		wind = srv.rnd.nextInt(161) - 80;
		waiting23 = false;
		send(new GameServer.Out(25).b(wind), null);
		send(new GameServer.Out(24).b(idx), null);
		deadline = System.currentTimeMillis() + (TURN_SECONDS + 5) * 1000L;
	}

	/** The next living unit of team t after the one that played last (teams alternate). */
	private int pick(int t) {
		int base = lastIdx[t] < 0 ? -1 : (lastIdx[t] - t) / 2;
		for (int k = 1; k <= 4; k++) {
			int i = ((base + k) % 4) * 2 + t;
			if (units[i] != null && units[i].alive()) return i;
		}
		return -1;
	}

	boolean checkEnd() {
		boolean[] alive = new boolean[2];
		for (Unit u : units) if (u != null && u.alive()) alive[u.team] = true;
		if (alive[0] && alive[1]) return false;
		finish(alive[0] ? 0 : alive[1] ? 1 : -1);
		return true;
	}

	/** 50 [result for this recipient, XP gained, money bonus], then 52 so the client's money is current. */
	private void finish(int winner) {
		over = true;
		for (Unit u : units) {
			if (u == null || u.s == null || u.left) continue;
			GameServer.Account a = u.s.acc;
			int result = winner < 0 ? 0 : u.team == winner ? 1 : 2;
			int xp = result == 1 ? 30 : result == 0 ? 15 : 10;
			int bonus = result == 1 ? board.bet + 200 : result == 0 ? 50 : -Math.min(board.bet, a.money);
			a.xp += xp;
			a.money += bonus;
			if (result == 1) a.gold += bonus;
			u.s.send(new GameServer.Out(50).b(result).b(xp).i(bonus));
			u.s.send(new GameServer.Out(52).i(a.id).i(bonus).i(a.money));
		}
		board.battle = null;
		for (GameServer.Session s : board.seats) if (s != null) s.ready = s == board.owner;
	}

	void tick(long now) {
		if (over || trainee != null || now < deadline) return;
		if (waiting23) endTurn();
		else if (!checkEnd()) nextTurn();
	}

	private void endTurn() {
		waiting23 = false;
		if (!checkEnd()) nextTurn();
	}

	void handle(GameServer.Session s, int id, DataInputStream in) throws IOException {
		int idx = indexOf(s);
		if (idx < 0 || over) return;
		Unit u = units[idx];
		switch (id) {
		case 21: case 53: {
			u.x = clampX(in.readShort());
			u.y = in.readShort();
			send(new GameServer.Out(id).b(idx).s(u.x).s(u.y), s);
			break;
		}
		case 22: case 84:
			fire(idx, id, in);
			break;
		case 23:
			if (!waiting23) return;
			got23.add(s);
			if (got23.containsAll(participants())) endTurn();
			break;
		case 49:
			if (trainee == null && idx == current && !waiting23 && !checkEnd()) nextTurn();
			break;
		case 26: {
			byte item = in.readByte();
			send(new GameServer.Out(26).b(idx).b(item), s);
			if (item >= 2 && item < 22 && s.acc.items[item] > 0) s.acc.items[item]--;
			if (item == 0 && u.alive()) {
				u.hp = Math.min(100, u.hp + 30);
				send(new GameServer.Out(51).b(idx).s(u.hp).b(0), null);
			}
			break;
		}
		default:
			break;
		}
	}

	/** A player's unit leaves (message 15 or disconnect): its turn or the match may end. */
	void unitLeft(GameServer.Session s) {
		int idx = indexOf(s);
		if (idx < 0 || over) return;
		units[idx].left = true;
		if (waiting23) {
			if (got23.containsAll(participants())) endTurn();
		} else if (!checkEnd() && idx == current) nextTurn();
	}

	private int clampX(int x) {
		return Math.max(0, Math.min(map.w - 1, x));
	}

	/**
	 * Fire [byte type, short x, short y, short angle 0..180, byte power 0..30, (byte lift if 17/19), byte nShots]:
	 * computes one path per shot, broadcasts them, then applies craters, damage (51) and the money bonus (52).
	 */
	private void fire(int idx, int id, DataInputStream in) throws IOException {
		Unit u = units[idx];
		byte type = in.readByte();
		short x = in.readShort(), y = in.readShort(), angle = in.readShort();
		int power = Math.max(0, Math.min(30, in.readByte()));
		byte lift = type == 17 || type == 19 ? in.readByte() : 0;
		int n = in.available() > 0 ? in.readByte() : 1;
		if (trainee == null && (idx != current || waiting23 || !u.alive())) return;
		n = Math.max(1, Math.min(5, n));
		u.x = clampX(x);
		u.y = y;
		List<int[]> paths = new ArrayList<>();
		List<double[]> hits = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			List<Integer> pts = new ArrayList<>();
			double[] hit = shoot(idx, u.x, u.y - 12, angle + (i - (n - 1) / 2.0) * 5, power, pts);
			int[] p = new int[pts.size()];
			for (int j = 0; j < p.length; j++) p[j] = pts.get(j);
			paths.add(p);
			if (hit != null) hits.add(hit);
		}
		int dir = hits.isEmpty() ? angle : (int) hits.get(0)[2];
		if (dir > 90) dir -= 180;
		if (dir < -90) dir += 180;
		GameServer.Out o = new GameServer.Out(id).b(idx).b(type).s(u.x).s(u.y).s(power);
		if (type == 17 || type == 19) o.b(lift);
		if (type == 14 || type == 40) o.b(dir).b(0);
		if (type == 44 || type == 45 || type == 47) o.b(dir);
		o.b(0).b(n);
		for (int[] p : paths) {
			o.s(p.length / 2);
			for (int v : p) o.s(v);
		}
		send(o, null);
		int[] before = new int[8];
		double[] dmg = new double[8];
		for (int i = 0; i < 8; i++) if (units[i] != null) before[i] = units[i].hp;
		int base = type >= 0 && type < GameServer.DAMAGE.length ? GameServer.DAMAGE[type] : 30;
		for (double[] h : hits) {
			carve((int) h[0], (int) h[1]);
			for (int i = 0; i < 8; i++) {
				Unit t = units[i];
				if (t == null || !t.alive()) continue;
				double d = Math.hypot(t.x - h[0], t.y - 12 - h[1]);
				if (d < BLAST) dmg[i] += base * (BLAST - d) / BLAST;
			}
		}
		int bonus = 0;
		for (int i = 0; i < 8; i++) {
			Unit t = units[i];
			if (t == null || !t.alive()) continue;
			t.hp = Math.max(trainee != null ? 1 : 0, t.hp - (int) Math.round(dmg[i]));
			settle(t);
			if (trainee != null && t.hp <= 0) t.hp = 1;
			if (t.team != u.team) bonus += before[i] - t.hp;
			if (t.hp != before[i]) send(new GameServer.Out(51).b(i).s(t.hp).b(0), null);
			if (t.hp <= 0 && before[i] > 0 && t.s != null) {
				t.s.acc.deaths++;
				if (t.team != u.team) u.s.acc.kills++;
			}
		}
		if (trainee != null) return;
		if (bonus > 0) {
			u.s.acc.money += bonus;
			u.s.acc.damage += bonus;
			send(new GameServer.Out(52).i(u.s.acc.id).i(bonus).i(u.s.acc.money), null);
		}
		waiting23 = true;
		got23.clear();
		deadline = System.currentTimeMillis() + 30000;
	}

	/**
	 * Ballistic path from (ox, oy): one point per client frame; stops at the first land or unit it meets
	 * (checked pixel by pixel between frames) or when it leaves the map. Returns {x, y, direction} of the hit.
	 */
	private double[] shoot(int shooter, int ox, int oy, double deg, int power, List<Integer> pts) {
		double rad = Math.toRadians(deg), v = power * SPEED, vx = v * Math.cos(rad), vy = -v * Math.sin(rad);
		double px = ox, py = oy;
		pts.add(ox);
		pts.add(oy);
		for (int f = 0; f < MAX_POINTS; f++) {
			int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(vx), Math.abs(vy))));
			for (int k = 1; k <= steps; k++) {
				int sx = (int) Math.round(px + vx * k / steps), sy = (int) Math.round(py + vy * k / steps);
				boolean out = sx < 0 || sx >= map.w || sy >= map.h;
				if (out || solid(sx, sy) || hitsUnit(sx, sy, f < 6 ? shooter : -1)) {
					pts.add(sx);
					pts.add(sy);
					return out ? null : new double[] {sx, sy, Math.toDegrees(Math.atan2(-vy, vx))};
				}
			}
			px += vx;
			py += vy;
			vy += GRAVITY;
			vx += wind * WIND;
			pts.add((int) Math.round(px));
			pts.add((int) Math.round(py));
		}
		return null;
	}

	private boolean hitsUnit(int x, int y, int skip) {
		for (int i = 0; i < 8; i++) {
			Unit t = units[i];
			if (i != skip && t != null && t.alive() && Math.abs(x - t.x) <= 12 && y <= t.y && y > t.y - 24) return true;
		}
		return false;
	}

	private void carve(int cx, int cy) {
		for (int y = cy - CRATER; y <= cy + CRATER; y++)
			for (int x = cx - CRATER; x <= cx + CRATER; x++)
				if (solid(x, y) && (x - cx) * (x - cx) + (y - cy) * (y - cy) <= CRATER * CRATER && land[y * map.w + x] == 1)
					land[y * map.w + x] = 0;
	}

	/** Drops a unit to the land below its feet; below the map it is dead. */
	private void settle(Unit t) {
		int y = Math.max(0, t.y);
		while (y < map.h && !solid(t.x, y)) y++;
		t.y = y;
		if (y >= map.h) t.hp = 0;
	}
}
