package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/** The stand-in server's maps and the four packs of message 90, built from generated placeholder images. */
final class Packs {
	/** Land block sizes by land id; id 3 is indestructible (sent in message 92). */
	static final int[][] TILE = {null, {160, 100}, {100, 40}, {60, 60}};
	static final short HARD_TILE = 3;
	static final int VERSION = 1;

	static final class MapDef {
		final byte id;
		final int w, h;
		final String name, file;
		final int[] blocks; // landId, x, y triples

		MapDef(int id, int w, int h, String name, String file, int... blocks) {
			this.id = (byte) id;
			this.w = w;
			this.h = h;
			this.name = name;
			this.file = file;
			this.blocks = blocks;
		}

		/** Land grid: 0 air, 1 destructible, 2 indestructible. */
		byte[] land() {
			byte[] g = new byte[w * h];
			for (int i = 0; i < blocks.length; i += 3) {
				int t = blocks[i], bx = blocks[i + 1], by = blocks[i + 2];
				for (int y = Math.max(0, by); y < Math.min(h, by + TILE[t][1]); y++)
					for (int x = Math.max(0, bx); x < Math.min(w, bx + TILE[t][0]); x++)
						g[y * w + x] = (byte) (t == HARD_TILE ? 2 : 1);
			}
			return g;
		}
	}

	/** Map 0 is also the training map: its ground top is y = 500, so a crater drops the dummy below 514. */
	static final MapDef[] MAPS = {
		new MapDef(0, 960, 760, "Đồng cỏ", "map0",
			1, 0, 500, 1, 160, 500, 1, 320, 500, 1, 480, 500, 1, 640, 500, 1, 800, 500,
			1, 0, 600, 1, 160, 600, 1, 320, 600, 1, 480, 600, 1, 640, 600, 1, 800, 600),
		new MapDef(1, 1120, 760, "Hẻm núi", "map1",
			1, 0, 420, 1, 160, 420, 1, 320, 420, 1, 0, 520, 1, 160, 520, 1, 320, 520,
			1, 640, 420, 1, 800, 420, 1, 960, 420, 1, 640, 520, 1, 800, 520, 1, 960, 520,
			3, 480, 660, 3, 540, 660, 3, 580, 660, 1, 0, 620, 1, 960, 620),
		new MapDef(2, 1000, 760, "Đảo trời", "map2",
			1, 40, 460, 1, 200, 460, 2, 120, 560, 1, 640, 460, 1, 800, 460, 2, 780, 560,
			2, 450, 330, 3, 470, 370, 2, 300, 620, 2, 600, 620),
		new MapDef(3, 1120, 760, "Bậc thang", "map3",
			1, 0, 360, 1, 0, 460, 1, 0, 560, 1, 160, 440, 1, 160, 540, 1, 320, 520, 1, 320, 620,
			1, 960, 360, 1, 960, 460, 1, 960, 560, 1, 800, 440, 1, 800, 540, 1, 640, 520, 1, 640, 620,
			2, 480, 600, 2, 540, 600, 3, 530, 640),
	};

	static MapDef map(int id) {
		for (MapDef m : MAPS) if (m.id == id) return m;
		return MAPS[0];
	}

	final byte[][] packs = new byte[4][];

	Packs() throws IOException {
		List<String> names = new ArrayList<>();
		List<byte[]> data = new ArrayList<>();
		for (int t = 1; t < TILE.length; t++) {
			names.add(t + ".png");
			data.add(png(block(TILE[t][0], TILE[t][1], t == HARD_TILE ? 0x6E6E6E : t == 2 ? 0x9A6B3C : 0x4E9A3A)));
		}
		packs[0] = archive(names, data);
		names.clear();
		data.clear();
		for (MapDef m : MAPS) {
			names.add(m.file + ".png");
			data.add(png(preview(m)));
		}
		names.add("khungmap.png");
		BufferedImage frame = new BufferedImage(80, 50, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = frame.createGraphics();
		g.setColor(new Color(0x114CBB));
		g.drawRect(0, 0, 79, 49);
		g.drawRect(1, 1, 77, 47);
		g.dispose();
		data.add(png(frame));
		packs[1] = archive(names, data);
		packs[2] = values();
		names.clear();
		data.clear();
		for (int n = 0; n < 16; n++) {
			names.add("actor" + n + ".png");
			data.add(png(actorSheet(n)));
		}
		packs[3] = archive(names, data);
		for (byte[] p : packs) if (p.length > 65535) throw new IOException("pack too large");
	}

	private static BufferedImage block(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}

	/** A 76x46 preview (the white box TeamRoomScreen draws) with the map's lands scaled down. */
	private static BufferedImage preview(MapDef m) {
		BufferedImage img = block(76, 46, 0xA8D8F0);
		Graphics2D g = img.createGraphics();
		for (int i = 0; i < m.blocks.length; i += 3) {
			int t = m.blocks[i];
			g.setColor(new Color(t == HARD_TILE ? 0x6E6E6E : 0x4E9A3A));
			g.fillRect(m.blocks[i + 1] * 76 / m.w, m.blocks[i + 2] * 46 / m.h,
				Math.max(1, TILE[t][0] * 76 / m.w), Math.max(1, TILE[t][1] * 46 / m.h));
		}
		g.dispose();
		return img;
	}

	/** Six 32x32 frames in one row; each character gets its own colour. */
	private static BufferedImage actorSheet(int n) {
		BufferedImage img = new BufferedImage(192, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor(n / 16f, 0.7f, 0.9f));
		for (int f = 0; f < 6; f++) g.fillRect(f * 32 + 8, 8 + (f & 1), 16, 24 - (f & 1));
		g.dispose();
		return img;
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	/** ResourceArchive: u16 count; count x {UTF name; i32 length}; then the bytes in the same order. */
	private static byte[] archive(List<String> names, List<byte[]> data) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeShort(names.size());
		for (int i = 0; i < names.size(); i++) {
			d.writeUTF(names.get(i));
			d.writeInt(data.get(i).length);
		}
		for (byte[] x : data) d.write(x);
		return b.toByteArray();
	}

	/** Values pack: byte mapCount; per map {byte mapId; u16 len; map bytes; 5 shorts; UTF name; UTF file}. */
	private static byte[] values() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeByte(MAPS.length);
		for (MapDef m : MAPS) {
			ByteArrayOutputStream mb = new ByteArrayOutputStream();
			DataOutputStream md = new DataOutputStream(mb);
			md.writeShort(m.w);
			md.writeShort(m.h);
			md.writeByte(m.blocks.length / 3);
			for (int i = 0; i < m.blocks.length; i += 3) {
				md.writeByte(m.blocks[i]);
				md.writeShort(m.blocks[i + 1]);
				md.writeShort(m.blocks[i + 2]);
			}
			md.writeByte(2);
			md.writeShort(m.w / 6);
			md.writeShort(0);
			md.writeShort(m.w * 5 / 6);
			md.writeShort(0);
			d.writeByte(m.id);
			d.writeShort(mb.size());
			d.write(mb.toByteArray());
			// groundShift, offsetY, offsetX, liquidType unset (-1); backgroundId = backdrop 0
			for (int i = 0; i < 4; i++) d.writeShort(-1);
			d.writeShort(0);
			d.writeUTF(m.name);
			d.writeUTF(m.file);
		}
		return b.toByteArray();
	}
}
