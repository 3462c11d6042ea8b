/*
 * Host canvas that splits the screen between two game canvases. It paints each half, outlines the
 * active half, and overlays a frame image and a clock. It routes key and pointer input to
 * whichever half is active. The static flag secondActive is shared with loadFrameImage, which
 * picks the frame image from it.
 */
package veltania.microedition.lcdui;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.microedition.MainMidlet;
import veltania.microedition.midlet.MIDlet;

public class Display extends javax.microedition.lcdui.Canvas implements Runnable
{
	private static Canvas firstCanvas, secondCanvas;
	public static final Display instance = new Display();
	private static boolean secondActive = true;

	public static Display getDisplay(MIDlet midlet) {
		return instance;
	}

	public Display() {
		setFullScreenMode(true);
	}

	/**
	 * The first canvas registered becomes the top half. Any later, different canvas replaces the
	 * bottom half.
	 */
	public final void setCurrent(Displayable displayable) {
		if (firstCanvas == null) firstCanvas = (Canvas) displayable;
		else if (firstCanvas != displayable) secondCanvas = (Canvas) displayable;
	}

	/**
	 * getHeight here is the full height, because this class extends the platform Canvas directly.
	 * Each game renders into its own half-height offscreen image.
	 */
	protected final void paint(Graphics graphics) {
		if (firstCanvas != null && secondCanvas != null) {
			Image image;
			image = Image.createImage(getWidth(), getHeight() / 2);
			firstCanvas.paint(image.getGraphics());
			graphics.drawImage(image, 0, 0, 0);
			image = Image.createImage(getWidth(), getHeight() / 2);
			secondCanvas.paint(image.getGraphics());
			graphics.drawImage(image, 0, getHeight() / 2, 0);
			graphics.setColor(0xffffff);
			graphics.drawRect(0, secondActive ? getHeight() / 2 : 0, getWidth() - 1, getHeight() / 2 - 1);
		}

		if (loadFrameImage() != null) {
			// The frame image is loaded again on each paint and centred at x=50 on the dividing
			// line.
			graphics.drawImage(loadFrameImage(), 50, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}

		Date now = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		String separator = " ";
		// The colon appears on odd seconds and a space on even ones, so it blinks. For example,
		// 09:05 on 3 March gives "03/03 09:05".
		if (calendar.get(Calendar.SECOND) % 2 == 1) separator = ":";
		String time = (calendar.get(Calendar.HOUR_OF_DAY) < 10 ? " 0" : " ") + calendar.get(Calendar.HOUR_OF_DAY);
		if (calendar.get(Calendar.MINUTE) < 10) {
			time += separator + "0";
		} else time += separator;
		time += calendar.get(Calendar.MINUTE);
		String date = (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10) {
			date += "/0";
		} else date += "/";
		date += month;
		graphics.drawString(date + time, getWidth() - 60, getHeight() / 2 + 12, Graphics.BASELINE | Graphics.HCENTER);
	}

	protected final void keyPressed(int keyCode) {
		// Star switches the active half and is not forwarded to either game.
		if (keyCode == KEY_STAR) {
			secondActive = !secondActive;
			return;
		}
		if (secondActive) secondCanvas.keyPressed(keyCode);
		else firstCanvas.keyPressed(keyCode);
	}

	protected final void keyRepeated(int keyCode) {
		if (secondActive) secondCanvas.keyRepeated(keyCode);
		else firstCanvas.keyRepeated(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		if (secondActive) secondCanvas.keyReleased(keyCode);
		else firstCanvas.keyReleased(keyCode);
	}

	protected final void pointerDragged(int x, int y) {
		// A touch on the inactive half only switches focus. A y exactly on the divider goes to the
		// active half. Bottom-half coordinates are shifted up by half the height.
		if (secondActive && y < getHeight() / 2 || !secondActive && y > getHeight() / 2) {
			secondActive = !secondActive;
			return;
		}
		if (secondActive) secondCanvas.pointerDragged(x, y - getHeight() / 2);
		else firstCanvas.pointerDragged(x, y);
	}

	protected final void pointerPressed(int x, int y) {
		if (secondActive && y < getHeight() / 2 || !secondActive && y > getHeight() / 2) {
			secondActive = !secondActive;
			return;
		}
		if (secondActive) secondCanvas.pointerPressed(x, y - getHeight() / 2);
		else firstCanvas.pointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		if (secondActive && y < getHeight() / 2 || !secondActive && y > getHeight() / 2) {
			secondActive = !secondActive;
			return;
		}
		if (secondActive) secondCanvas.pointerReleased(x, y - getHeight() / 2);
		else firstCanvas.pointerReleased(x, y);
	}

	public final void start() {
		new Thread(this).start();
	}

	public final void run() {
		// Requests a repaint roughly every 10 ms for the life of the application.
		while (true) {
			repaint();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
		}
	}

	private static Image loadFrameImage() {
		String url = MainMidlet.bootClassNames[0];
		// When secondActive is set, suffix 1 is appended to the prefix; otherwise suffix 2.
		if (secondActive) url += 1;
		else url += 2;
		try {
			return Image.createImage(url);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
