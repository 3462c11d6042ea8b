package veltania.coreLG;

import javax.microedition.lcdui.Graphics;

/** The title screen: the game logo on the background colour. */
public final class SplashPanel extends BaseScreen {

	public final void paint(Graphics g) {
		fillBackground(g);
		g.drawImage(BattleScreen.logoImage, GameCanvas.halfWidth, GameCanvas.halfHeight, Graphics.HCENTER | Graphics.VCENTER);
	}
}
