/*
 * Base for screens. It holds three command slots whose labels are drawn along the bottom and whose
 * actions handleKeys runs. It also keeps static screen size and direction-key flags shared by
 * every screen, and drawing helpers for the bottom strip and a framed box. onEnter and show make a
 * screen the canvas's current one and clear all key state first.
 */
package veltania.coreLG;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.Fonts;
import veltania.MenuItem;

public abstract class BaseScreen {

	public static int width;
	public static int height;
	/**
	 * Computed when the class loads, so Fonts.menuFont must already exist by then.
	 */
	public static final int lineHeight = Fonts.menuFont.getHeight() + 6;
	public MenuItem leftCommand;
	public MenuItem rightCommand;
	public MenuItem middleCommand;
	
	public static int titleHeight;
	private static Image cornerImage;

	public static boolean isRim;
	public static BaseScreen previousScreen;
	
	static {
		Fonts.menuFont.getWidth("_TEXT_");
		titleHeight = Fonts.menuFont.getHeight() + 6;
		// Read once when the class loads. drawFrame takes its corner tiles from this image.
		cornerImage = BattleScreen.popupRoundImage;
	}
	public BaseScreen() {
		System.getProperty("microedition.platform").indexOf("RIM");
		isRim = System.getProperty("microedition.platform").indexOf("RIM") == 0;
	}
	
	/**
	 * Resets any translation and clips to the full screen first. Command labels are drawn only
	 * when no other dialog is open and the scroll menu is hidden.
	 */
	public void paint(Graphics gfx) {
		gfx.translate(-gfx.getTranslateX(), -gfx.getTranslateY());
		gfx.setClip(0, 0, width, height);
		drawBottomBar(gfx);
		
		if ((GameCanvas.activeDialog == null || GameCanvas.activeDialog == this) && !GameCanvas.scrollMenu.visible) {
		    if (leftCommand != null) Fonts.menuFont.drawString(gfx, leftCommand.label, 5, GameCanvas.screenHeight - Fonts.menuFont.getHeight() - 3, 0);
		    if (rightCommand != null) Fonts.menuFont.drawString(gfx, rightCommand.label, GameCanvas.halfWidth, GameCanvas.screenHeight - Fonts.menuFont.getHeight() - 3, 2);
		    if (middleCommand != null) Fonts.menuFont.drawString(gfx, middleCommand.label, GameCanvas.screenWidth - 5, GameCanvas.screenHeight - Fonts.menuFont.getHeight() - 3, 1);
		}
	}
	
	public static void fillBackground(Graphics gfx) {
		gfx.setColor(6606845);
		gfx.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
	
	public void update() {
		handleKeys();
	}

	public void postUpdate() {
	}

	public final boolean isCurrent() {
	    if (GameCanvas.currentScreen == this) {
	      return true;
	    }
	    return false;
	  }
	
	public static boolean keyUpState;
	public static boolean keyDownState;
	public static boolean keyLeftState;
	public static boolean keyRightState;
	public static boolean ignoreInput;
	/**
	 * Each key flag is cleared before its action runs, so a held flag does not run the action
	 * again on the next frame. Key index 12 is ignored while keyPressedFlags[5] is set.
	 */
	public void handleKeys() {
		    if (GameCanvas.keyDown[5]) { GameCanvas.keyDown[5] = false;
			      if (rightCommand != null) if (rightCommand.action != null) rightCommand.action.execute();
			}
		    
		    if (GameCanvas.keyPressedFlags[5]) GameCanvas.keyDown[12] = false;
		    if (GameCanvas.keyDown[12] && !GameCanvas.keyPressedFlags[5]) { GameCanvas.keyDown[12] = false;
		      if (leftCommand != null) if (leftCommand.action != null) leftCommand.action.execute();
		    }
		    
		    if (GameCanvas.keyDown[13]) { GameCanvas.keyDown[13] = false;
		      if (middleCommand != null) if (middleCommand.action != null) middleCommand.action.execute();
		    }
	}
	
	/**
	 * Clears every entry of both key arrays and the four direction flags.
	 */
	public static void clearKeys() {
		int i = 0;
		while (i < GameCanvas.keyDown.length) {
	      GameCanvas.keyDown[i] = GameCanvas.keyPressedFlags[i] = false;
	      i++;
		}
	    keyUpState = keyDownState = keyLeftState = keyRightState = false;
	}
	
	  public void onEnter() {
	    clearKeys();
	    GameCanvas.currentScreen = this;
	  }
	  
	  /**
	   * Records the given screen in the static previousScreen field, but makes this screen the canvas's
	   * current one.
	   */
	  public void show(BaseScreen previous) {
	      previousScreen = previous;
	      clearKeys();
	      GameCanvas.currentScreen = this;
	  }
	  
	  public void onKeyPressed(int keyCode) {}
	  
	  /**
	   * Fills a 20-pixel strip along the bottom edge and draws a line on its second row.
	   */
	  public static void drawBottomBar(Graphics gfx) {
		    gfx.setColor(1133755);
		    gfx.fillRect(0, height - 20, width, 20);
		    gfx.setColor(2263535);
		    gfx.drawLine(0, height - 19, width, height - 19);
	}
	  
	/**
	 * bs is the corner image's width. Two overlapping rectangles fill everything except the four
	 * bs-square corners, which take tiles stacked vertically in the image: top-left, top-right,
	 * bottom-right, bottom-left. For example, with w 100 and bs 8, the first rectangle spans x + 8
	 * with width 84.
	 */
	public static void drawFrame(int x, int y, int w, int h, Graphics gfx) {
		int bs = cornerImage.getWidth();
		gfx.setColor(2276847);
		gfx.fillRect(x + bs, y, w - (bs << 1), h);
		gfx.fillRect(x, y + bs, w, h - (bs << 1));
		gfx.setColor(1144763);
		gfx.fillRect(x + 3, y + 3, w - 6, h - 6);
		  
		gfx.drawLine(x + bs, y, x + w - bs, y);
		gfx.drawLine(x + bs, y + h - 1, x + w - bs, y + h - 1);
		gfx.drawLine(x,  y + bs, x, y + h - bs);
		gfx.drawLine(x + w - 1, y + bs, x + w - 1, y + h - bs);
		gfx.drawRegion(cornerImage, 0, 0, bs, bs, 0, x, y, 0);
		gfx.drawRegion(cornerImage, 0, bs, bs, bs, 0, x + w - bs, y, 0);
		gfx.drawRegion(cornerImage, 0, bs << 1, bs, bs, 0, x + w - bs, y + h - bs, 0);
		gfx.drawRegion(cornerImage, 0, bs * 3, bs, bs, 0, x , y + h - bs, 0);
	}
}
