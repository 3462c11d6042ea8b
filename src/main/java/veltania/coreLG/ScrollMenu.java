package veltania.coreLG;

/**
 * A grid of 16-pixel item icons, `columns` wide with `rows` rows visible. scroll() moves the
 * selection with the arrow keys; update() eases the shared scrollY towards the selected row.
 */
public final class ScrollMenu {
	public static int scrollY;
	public int[] items;
	public int itemCount;
	public int columns;
	public int padding;
	public int cellSize = 16;
	public int cellStride;
	public int width;
	public int height;
	public boolean clipped;
	public int selectedIndex;
	private int targetY;

	public ScrollMenu(int[] ids, int columns, int padding, int rows) {
		this.items = ids;
		this.itemCount = ids.length;
		this.columns = columns;
		this.padding = padding;
		this.cellStride = this.cellSize + padding;
		this.width = columns * this.cellStride + padding;
		this.height = rows * this.cellStride + padding;
		this.clipped = this.itemCount > columns * rows;
	}

	public final void scroll() {
		byte dir = (byte) (GameCanvas.keyDown[2] ? 0 : GameCanvas.keyDown[8] ? 1 : GameCanvas.keyDown[4] ? 2 : GameCanvas.keyDown[6] ? 3 : -1);
		if (dir < 0 || this.itemCount == 0) {
			return;
		}
		this.selectedIndex = moveCursor(this.itemCount, this.selectedIndex, (byte) this.columns, (byte) ((this.itemCount + this.columns - 1) / this.columns), dir);
		int rowY = this.selectedIndex / this.columns * this.cellStride;
		if (rowY < this.targetY) {
			this.targetY = rowY;
		} else if (rowY + this.cellStride + this.padding > this.targetY + this.height) {
			this.targetY = rowY + this.cellStride + this.padding - this.height;
		}
		GameCanvas.keyDown[2] = GameCanvas.keyDown[8] = GameCanvas.keyDown[4] = GameCanvas.keyDown[6] = false;
	}

	public final void update() {
		if (scrollY != this.targetY) {
			int step = (this.targetY - scrollY) / 2;
			scrollY += step != 0 ? step : this.targetY > scrollY ? 1 : -1;
		}
	}

	/**
	 * Moves through a grid of `total` cells, `cols` wide and `rows` tall: dir 0 up, 1 down,
	 * 2 left, 3 right. Left and right wrap through the whole list; up and down wrap between the
	 * first and last row in the same column, landing on the last cell when that column is short.
	 */
	public static int moveCursor(int total, int current, byte cols, byte rows, byte dir) {
		int next;
		if (dir == 2) {
			next = current > 0 ? current - 1 : total - 1;
		} else if (dir == 3) {
			next = current < total - 1 ? current + 1 : 0;
		} else if (dir == 0) {
			next = current >= cols ? current - cols : current % cols + (rows - 1) * cols;
		} else {
			next = current + cols < total ? current + cols : current % cols;
		}
		return next < total ? next : total - 1;
	}
}
