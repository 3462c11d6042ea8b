/*
 * Holds one player's entry: id, name, money, character type, hp, ready flag, kills and deaths,
 * plus a level, progress and rank computed from experience.
 */
package veltania;

public final class ListEntry {

	public static String[] rankNames = { "Binh nh\u00ec", "Binh nh\u1ea5t", "H\u1ea1 s\u0129", "Trung s\u0129",
			"Th\u01b0\u1ee3ng s\u0129", "Thi\u1ebfu \u00fay", "Trung \u00fay", "Th\u01b0\u1ee3ng \u00fay",
			"\u0110\u1ea1i \u00fay", "Thi\u1ebfu t\u00e1" };

	public int id = -1;
	public String name = "";
	public int money;
	public byte characterType;
	public int hp;
	public final LevelInfo levelInfo = new LevelInfo();
	public byte rank;
	public boolean ready;
	public int kills;
	public int deaths;
	public boolean isBot;

	public static final class LevelInfo {
		public int level;
		public int percent;
	}

	/** Level n needs n * 100 experience to reach level n + 1; a rank every 5 levels. */
	public final void setStats(int xp) {
		int level = 1;
		// For example, xp 250: level 1 uses 100, leaving 150, and level 2 needs 200, so the loop
		// stops at level 2.
		while (xp >= level * 100) {
			xp -= level * 100;
			level++;
		}
		this.levelInfo.level = level;
		// The remainder divided by the level is a percentage of level * 100. From the example
		// above, 150 / 2 = 75.
		this.levelInfo.percent = xp / level;
		// The rank is capped at the last name, index 9.
		this.rank = (byte) Math.min((level - 1) / 5, rankNames.length - 1);
	}
}
