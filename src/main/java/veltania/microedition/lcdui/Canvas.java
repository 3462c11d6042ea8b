/*
 * Base for game canvases shown in one half of the split screen. It reports half the real height
 * and exposes the input handlers publicly so Display can forward events.
 */
package veltania.microedition.lcdui;

import javax.microedition.lcdui.Graphics;

public abstract class Canvas extends javax.microedition.lcdui.Canvas
{
	public final int getHeight() {
		return super.getHeight() / 2;
	}

	public abstract void paint(Graphics g);

	/** 键盘事件 */
	public void keyPressed(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}
}
