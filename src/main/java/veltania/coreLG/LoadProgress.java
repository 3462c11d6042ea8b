/*
 * Runs the opening screen in three stages: a sound-volume prompt, a scripted fly-in animation, and
 * a name and password form whose commands send login or registration messages to the server. The
 * intro and started flags select the stage. handleKeys() moves from one stage to the next,
 * update() advances the state once per frame, and paint() draws the current stage. During the
 * animation, phase goes from 0 to 3: the cloud drops eight balloons, then cloud and airship rise,
 * the balloons fall and turn into blasts, and finally the sprites are released and the logo rises
 * until the form is shown. Puffs, balloons and blasts sit in three Vectors, and each element
 * reaches back to this screen through its owner field.
 */
package veltania.coreLG;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.AgentText;
import veltania.Assets;
import veltania.BannerAnimator;
import veltania.Connection;
import veltania.Fonts;
import veltania.GameMessenger;
import veltania.InputField;
import veltania.MenuItem;
import veltania.SoundPlayer;
import veltania.Sprite;
import veltania.SpriteSheets;
import veltania.Strings;

public final class LoadProgress extends BaseScreen {
	
	public InputField userField;
	public InputField passField;
	/**
	 * 0 means key presses and the middle command go to userField, 1 means they go to passField.
	 * handleKeys toggles it and the focused flags together.
	 */
	int focusIndex;
	/**
	 * centerX is the x both fields slide toward. panelWidth is the field width, clamped to 70..99
	 * in the constructor.
	 */
	private int centerX, panelWidth;
	
	public static Image logoImage;
	private static Image cloudImage;

	/**
	 * While set, the form stage adds 2 to progress each step, stopping at progressMax, and paint
	 * shows a loading dialog with that number followed by "%".
	 */
	public static boolean loading;
	
	public static int progress = 0;
	public static int progressMax = 25;
	public static boolean valuesMissing;
	public boolean touchToggleEnabled;
	
	private boolean started;
	private boolean cloudActive;
	private boolean planesActive;
	
	/**
	 * intro stays true until key index 12 or 13 ends the sound prompt. skipping is set while the
	 * animation is being skipped and is cleared when the form appears.
	 */
	public boolean intro = true;
	private boolean skipping;
	
	/**
	 * Animation stage: 0 while balloons drop, 1 while cloud and airship rise, 2 while balloons
	 * fall, and 3 while the logo rises. Plane and balloon movement both branch on it.
	 */
	public int phase = 0;
	/**
	 * cloudVy stays 0 until the eighth balloon is dropped, which sets it to -8 so the cloud climbs
	 * until it is above the top edge.
	 */
	private int cloudX, cloudY, cloudSpeed, cloudVy;
	private int airshipX, airshipY, logoY;
	private int logoX;
	
	/**
	 * Four planes. Even indices use planeImages[0] and odd indices use planeImages[1], and each
	 * step moves even planes by twice their velocity because (2 - i % 2) is 2 or 1.
	 */
	private int[] planeX, planeY, planeVx, planeVy;
	/**
	 * Static and shared. releaseSprites sets them to null, which is why every draw helper checks
	 * for null first.
	 */
	public static Sprite puffSprite, balloonSprite, blastSprite;
	
	private Image extraImage, airshipImage;
	
	public Vector puffs;
	public Vector balloons;
	public Vector blasts;
	String text = "";
	
	/**
	 * Ranges 0..100 in steps of 10 and is stored under "sound". A stored 0 is read back as 50 by
	 * the constructor.
	 */
	private static int soundVolume = 50;
	
	/**
	 * Moves both fields off screen before entering, so the form's update eases them back in toward
	 * centerX.
	 */
	public final void onEnter() {
		layoutPanels();
		super.onEnter();
	}

	public LoadProgress() {
		// Restores the saved volume. A 0 here is taken as unset and replaced by 50.
		soundVolume = Assets.loadInt("sound");
	    if (soundVolume == 0) soundVolume = 50;
	    airshipImage = BattleScreen.teamImage;
	    // The extra image is loaded only for client type 5. If loading fails, extraImage stays
	    // null and paint skips it.
	    if ((TerrainMidlet.clientType == 5)) {
	      try {
	        extraImage = Image.createImage("/vmb.png");
	      } catch (IOException e) {}
	    }
	    // Airship and logo start below the bottom edge, so they rise into view.
	    airshipX = GameCanvas.halfWidth;
	    airshipY = GameCanvas.screenHeight + 50;
	    logoX = GameCanvas.halfWidth;
	    logoY = (GameCanvas.screenHeight + 15);
			cloudImage = BattleScreen.fighterAltImage;
			// The cloud starts fully off the left edge and moves right by cloudSpeed each step.
			cloudX = -cloudImage.getWidth();
			cloudY = 20;
			cloudSpeed = 2;
			cloudActive = true;
			// Planes start at or just beyond the right edge, flying left.
			planeX = new int[]{GameCanvas.screenWidth, GameCanvas.screenWidth + 100, GameCanvas.screenWidth - 10, GameCanvas.screenWidth + 50};
			planeY = new int[]{40, 70, 90, 160};
			planeVx = new int[]{-5, -3, -4, -3};
			planeVy = new int[4];
			planesActive = true;
			puffSprite = new Sprite(SpriteSheets.puffImage, 14 , 15);
			balloonSprite = new Sprite(Projectile.bombImage, 24, 24);
			blastSprite = new Sprite(SpriteSheets.blastImage, 59, 64);
			puffs = new Vector();
			balloons = new Vector();
			blasts = new Vector();
		logoImage = BattleScreen.logoImage;
		
		// Graphic settings come from storage. A stored drawRGB of 0 turns useDrawRGB on.
		BattleScreen.graphicsLevel = (byte) Assets.loadInt("graphic");
		Banner.useDrawRGB = (Assets.loadInt("drawRGB") == 0);
		
		// Example: with screenWidth 176, 176 - 30 = 146 is clamped to 99, so centerX = ((176 - 99)
		// >> 1) + 29 = 38 + 29 = 67.
		panelWidth = GameCanvas.screenWidth - 30;
		if (panelWidth < 70) panelWidth = 70;
		if (panelWidth > 99) panelWidth = 99;
		centerX = ((GameCanvas.screenWidth - panelWidth) >> 1) + 29;
		
		userField = new InputField();
		// userField sits above the vertical centre and passField just below it. Both are
		// lineHeight + 2 tall.
		userField.y = GameCanvas.halfHeight - lineHeight - 9;
		userField.width = panelWidth;
		userField.height = lineHeight + 2;
		userField.focused = true;
		userField.setInputMode(3);
		
		passField = new InputField();
		passField.y = GameCanvas.halfHeight - 4;
		passField.width = panelWidth;
		passField.height = lineHeight + 2;
		passField.focused = false;
		passField.setInputMode(2);
		
		// Both fields are prefilled with the stored values.
		userField.setText(Assets.loadString("caroun"));
		passField.setText(Assets.loadString("caropass"));
		
		// Must come after centerX is computed, because the off-screen start positions are derived
		// from it.
		layoutPanels();
		
		focusIndex = 0;
		
		rightCommand = new MenuItem(Strings.confirmLabel(), new ReleaseCommand(this));
		leftCommand = new MenuItem("Menu", new MenuCallback(this));
	}
	
	/**
	 * Shows a cancellable connecting dialog, opens a socket URL built from serverHost and
	 * serverPort, and only then sends the slot message and the AgentText command over that
	 * connection.
	 */
	public static void connect() {
		GameCanvas.showCancelDialog(Strings.connectingText());
		
		Connection.getInstance().open(new StringBuffer("socket://").append(TerrainMidlet.serverHost).append(":").append(TerrainMidlet.serverPort).toString());
		
		GameMessenger.getInstance().sendSetSlot(TerrainMidlet.clientType);
	
		new AgentText();
		GameUtil.log(new StringBuffer("DATA= ").append(AgentText.text).toString()); GameMessenger.getInstance().sendCommand(AgentText.text);
	}
	
	/**
	 * Asks for confirmation. The dialog's two actions receive this screen, and the first also
	 * receives the account name.
	 */
	protected final void confirmPasswordRequest(String accountName) {
	    GameCanvas.showDialog(Strings.actionPrompt(), new ShowResultAction(this, accountName), new OpenSettingsAction(this));
	}
	
	/**
	 * The name is lower-cased and trimmed before the empty check, while the password is checked as
	 * typed. Only when both are non-empty does the confirm dialog appear.
	 */
	protected final void startRegistration() {
	    String name = userField.getText().toLowerCase().trim();
	    String pass = passField.getText();
	    if (name.equals("")) GameCanvas.showMessage(Strings.emptyNameText()); else
	    if (pass.equals("")) { GameCanvas.dialogScreen.show(Strings.emptyPasswordText(), null, new MenuItem("OK", new StartRoundAction(this)), null); GameCanvas.activeDialog = GameCanvas.dialogScreen;}
	    else { GameCanvas.playerData.showDialog(Strings.confirmText(), new CheckRoomAction(this), new CancelRegisterAction(this), 2); GameCanvas.activeDialog = GameCanvas.playerData; }
	}
	
	/**
	 * Sends the registration once the password was typed twice: opens a connection only if none
	 * is open, otherwise shows a wait dialog. In both cases the name is then sent.
	 */
	protected final void submit() {
	    if (!Connection.getInstance().connected) connect(); else GameCanvas.showCancelDialog(Strings.waitText());

		GameMessenger.getInstance().sendSetPassword(userField.getText().toLowerCase());
	}
	
	/**
	 * Sends the login. Uses the same empty checks as startRegistration, but with different messages and a
	 * different OK action.
	 */
	protected final void login() {
	    String name = userField.getText().toLowerCase().trim();
	    String pass = passField.getText();
	    if (name.equals("")) GameCanvas.showMessage(Strings.nameRequiredText()); else
	    if (pass.equals("")) { GameCanvas.dialogScreen.show(Strings.passwordRequiredText(), null, new MenuItem("OK", new ResetRoundAction(this)), null); GameCanvas.activeDialog = GameCanvas.dialogScreen; }
	    else {
	    	// connect() runs before sendLogin, so the login message goes out on the new
	    	// connection.
	    	if (!Connection.getInstance().connected) connect(); else GameCanvas.showCancelDialog(Strings.sendingText());
	    	GameMessenger.getInstance().sendLogin(userField.getText().toLowerCase(), passField.getText(), "1.6.5" );
	    }
	}
	
	public final void update() {
		// while skipping, the animation runs four steps per frame
		int i = 0, pass = 0, passes = skipping ? 4 : 1;
		while (pass < passes)
		{ 
			// Planes keep moving in every stage after the prompt, including the form.
			if (planesActive) {
				for (i = 0; i < 4; i++) {
					planeX[i] += planeVx[i] * (2 - i % 2); planeY[i] += planeVy[i] * (2 - i % 2);
					// In phase 0, a plane that has left the left edge wraps back to screenWidth +
					// 50.
					if (phase == 0 && planeX[i] + BannerAnimator.images[(i % 2)].getWidth() < 0) planeX[i] = (GameCanvas.screenWidth + 50);
					// In phase 1, a plane that has left the top edge restarts below the bottom,
					// climbing straight up at 10 per step, with an x taken from frameCounter.
					if (phase == 1 && planeY[i] + BannerAnimator.images[(i % 2)].getHeight() < 0) {
						planeY[i] = (GameCanvas.screenHeight + i * 30);
						planeVy[i] = -10;
						planeVx[i] = 0;
						planeX[i] = (GameCanvas.frameCounter % 100) + i * 30;
					}
				}
			}
			
			if (intro) {
				BannerAnimator.update();
			} else {
			if (started) {
			if (cloudActive) {
				cloudX += cloudSpeed; cloudY += cloudVy;
				if (cloudY < -cloudImage.getHeight()) cloudActive = false;
				// The cloud leaves a trail of puffs, one every 5th frame and another every 7th.
				if (GameCanvas.frameCounter % 5 == 0) puffs.addElement(new Slot(this, cloudX - 15, cloudY + 18));
				if (GameCanvas.frameCounter % 7 == 0) puffs.addElement(new Slot(this, cloudX - 10, cloudY + 13));
				// Once the cloud passes halfWidth - 120, it drops one balloon every 8th frame, up
				// to eight.
				if (cloudX > GameCanvas.halfWidth - 120) {
					if (balloons.size() < 8 && GameCanvas.frameCounter % 8 == 0) {
						balloons.addElement(new Particle(this, cloudX + 24, cloudY + 28, balloons.size()));
						if (balloons.size() == 8) {
							// The eighth balloon starts phase 1, sending the cloud and the first
							// two planes upward at 8 per step.
							phase = 1; cloudVy = -8; for(i = 0; i < 2; i++) planeVy[i] = -8;
						}
					}
				}
			}
			
			for (i = 0; i < puffs.size(); i++) {
				Slot puff = (Slot)puffs.elementAt(i);
				// A puff's index is its sprite frame. It advances each step, and the puff is
				// removed when the index reaches 4.
				if (++puff.index == 4) puff.owner.puffs.removeElement(puff);
			}
			
			for (i = 0; i < balloons.size(); i++) {
				Particle balloon = (Particle)balloons.elementAt(i);
				// Fall speed depends on phase and on the balloon's frame and period. For example,
				// frame 2 and period 4 in phase 0 give 4 + 2 + 2 = 8 pixels per step.
				if (balloon.owner.phase == 0) balloon.y += (4 + balloon.frame + ((8 - balloon.period) >> 1));
				else if (balloon.owner.phase == 1) balloon.y += (balloon.frame + ((8 - balloon.period) >> 1));
				else if (balloon.owner.phase == 2) { 
					// In phase 2, a balloon 0..29 pixels below the bottom edge is replaced by a
					// blast drawn 60 pixels higher.
					balloon.y += (8 + balloon.frame + ((8 - balloon.period) >> 1));
					int delta = balloon.y - GameCanvas.screenHeight;
					if (delta >= 0 && delta < 30) {
						balloon.owner.blasts.addElement(new Slot(balloon.owner, balloon.x, balloon.y - 60)); balloon.owner.balloons.removeElement(balloon);
					}
				}
				
				if (GameCanvas.frameCounter % 5 == 0) balloon.owner.puffs.addElement(new Slot(balloon.owner, balloon.x - 3, balloon.y -3));
				// parity flips every third frame and is drawn as the balloon's sprite frame.
				if (GameCanvas.frameCounter % 3 == 0) balloon.parity = (balloon.parity == 0 ? 1 : 0);
			}
			
			for (i = 0; i < blasts.size(); i++) {
				Slot shot = (Slot)blasts.elementAt(i);
				// Blasts last until their frame index reaches 5.
				if (++shot.index == 5) shot.owner.blasts.removeElement(shot);
			}
			
			// The airship drifts 1 left and 5 up per step. Once it is fully above the top edge,
			// phase 2 begins, the first two planes slow to -4, and a 20-step countdown starts.
			if (phase == 1) { airshipX--; airshipY -= 5;
				if (airshipY < -airshipImage.getHeight()) {
				phase = 2; for(i = 0; i < 2; i++) planeVy[i] = -4;
				countdown = 20;
				}
			}
			
			// The countdown counts steps, not frames, so while skipping at four steps per frame it
			// ends after 5 frames.
			if (countdown > 0) {
				countdown--;
				if (countdown == 0) {
				phase = 3; releaseSprites();
				}
			}
			// In phase 3, the logo rises 5 per step until it reaches userField.y - 40. Clearing
			// started then switches to the form stage, and the focused field's command becomes the
			// middle command.
			if (phase == 3) { logoY -= 5;
				int boundY = userField.y - 40;
				if (logoY < boundY) {
					logoY = boundY;
					started = false;
					skipping = false;
					middleCommand = focusIndex == 0 ? userField.command : passField.command;
				}
			}
			}
			else
			{
				BannerAnimator.update();
				
				// Each step closes half the remaining gap. For example, a gap of -176 becomes -88,
				// then -44, then -22, until the field arrives.
				if (userField.x != centerX) userField.x += ((centerX - userField.x + 1) >> 1);
				if (passField.x != centerX) passField.x += ((centerX - passField.x) >> 1);
				
				userField.update(); passField.update();
				
				if (loading) {
					progress += 2;
					if (progress > progressMax) progress = progressMax;
				}
			}
			}
			pass++;
		}
		super.update();
	}
	
	/**
	 * Typed keys go to the focused field only while no dialog is open.
	 */
	public final void onKeyPressed(int key) {
	    if (GameCanvas.activeDialog == null) {
	      if (focusIndex == 0) userField.keyPressed(key); else passField.keyPressed(key);
	    }
	    super.onKeyPressed(key);
	}
	
	public final void paint(Graphics gfx) {
		// The background fill and bottom strip are drawn on every frame, whatever the stage.
		gfx.setColor(6606845);
		gfx.fillRect(0, 0, width, height);
		
		drawBottomBar(gfx);
		
		// Tiles barImage every 32 pixels along the row 62 pixels above the bottom.
		for (int i = 0; i <= GameCanvas.screenWidth; i += 32)
			gfx.drawImage(TeamRoomScreen.barImage, i, (GameCanvas.screenHeight - 62), 0);
		// The sound prompt shows the current volume between two arrows that jitter by frameCounter
		// % 3.
		if (intro) {
			BannerAnimator.paint(gfx);
				int infoY = GameCanvas.halfHeight - 38;
				Fonts.textFont.drawString(gfx, Strings.soundTitle(), GameCanvas.halfWidth, infoY, 2);
				
				Fonts.textFont.drawString(gfx, new StringBuffer(String.valueOf(soundVolume)).append("%").toString(), GameCanvas.halfWidth, infoY + 18, 2);
				
				gfx.drawRegion(TeamRoomScreen.tileImages[3], 0, 0, 13, 11, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, GameCanvas.halfWidth - 30 + (GameCanvas.frameCounter % 3), infoY + 27, Graphics.HCENTER | Graphics.VCENTER);
				gfx.drawRegion(TeamRoomScreen.tileImages[3], 0, 0, 13, 11, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT90, GameCanvas.halfWidth + 30 - (GameCanvas.frameCounter % 3), infoY + 27, Graphics.HCENTER | Graphics.VCENTER);
				
				Fonts.menuFont.drawString(gfx, Strings.soundOnLabel(), 3, GameCanvas.screenHeight - 17, 0);
				Fonts.menuFont.drawString(gfx, Strings.soundOffLabel(), GameCanvas.screenWidth - 3, GameCanvas.screenHeight - 17, 1);
				// The background image is drawn only on screens wider than 200 pixels.
				if (GameCanvas.screenWidth > 200)
					gfx.drawImage(GameCanvas.backgroundImage, GameCanvas.halfWidth, 10 , Graphics.HCENTER | Graphics.VCENTER);
		} else {
			if (started) {
				gfx.drawImage(BannerAnimator.image, 30, 40, 0);
				if (!skipping) Fonts.menuFont.drawString(gfx, Strings.skipLabel(), GameCanvas.screenWidth - 3, GameCanvas.screenHeight - 17, 1);
				
				// The clip leaves out the bottom 20 pixels, so moving objects never cover the
				// strip or the skip label.
				gfx.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - 20);
				gfx.drawImage(logoImage, logoX , logoY, Graphics.HCENTER | Graphics.VCENTER);
				
				// Sprites bob by small frameCounter-based offsets, such as 0..2 pixels for the
				// airship.
				if (airshipImage != null)
					gfx.drawImage(airshipImage, airshipX - 40, airshipY - 20 + (GameCanvas.frameCounter % 6) / 2, 0);
				if (extraImage != null)
					gfx.drawImage(extraImage, GameCanvas.screenWidth - airshipX - 30, airshipY + (GameCanvas.frameCounter % 10) / 2, 0);
				
				if (cloudActive) if (cloudImage != null) gfx.drawImage(cloudImage, cloudX, cloudY + (GameCanvas.frameCounter % 8) / 3, 0);
				
				drawBalloons(gfx);
				if (planesActive) drawPlanes(gfx);
				
				drawPuffs(gfx);
				drawBlasts(gfx);
			}
			else
			{
				Fonts.smallFont.drawString(gfx, "1.6.5", GameCanvas.screenWidth - 2, 2, 1);
				
				BannerAnimator.paint(gfx);
				if (planesActive) drawPlanes(gfx);
			
				gfx.drawImage(logoImage, logoX , logoY, Graphics.HCENTER | Graphics.VCENTER);
				
				Fonts.textFont.drawString(gfx, new StringBuffer(String.valueOf(Strings.userNameLabel())).append(":").toString(), userField.x - 56, (userField.y + 4), 0);
				
				userField.paint(gfx);
				
				// Resets the clip to the full screen before drawing the rest of the form.
				gfx.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				Fonts.textFont.drawString(gfx, new StringBuffer(String.valueOf(Strings.passwordLabel())).append(":").toString(), passField.x - 56, passField.y + 4, 0);
				
				Fonts.textFont.drawString(gfx, Strings.hintLine1(), centerX - 56, GameCanvas.halfHeight + 36, 0);
				Fonts.textFont.drawString(gfx, Strings.hintLine2(), centerX - 56, GameCanvas.halfHeight + 50, 0);
				
				passField.paint(gfx);
				// Draws the command labels over the form.
				super.paint(gfx);
				
				if (loading)
					GameCanvas.dialogScreen.show(new StringBuffer(String.valueOf(Strings.loadingText())).append(" ").append(progress).append("%").toString(), null, null, null);
			}
		}
	}
	
	/**
	 * Draws the balloons, using each balloon's parity as its sprite frame.
	 */
	private void drawBalloons (Graphics gfx) {
		if (balloonSprite != null)
		for (int i = 0; i < balloons.size(); i++) {
			Particle balloon = (Particle)balloons.elementAt(i);
			balloonSprite.draw(balloon.parity, balloon.x, balloon.y, 0, 0, gfx);
		}
	}
	
	private void drawPuffs(Graphics gfx) {
		if (puffSprite != null)
		for (int i = 0; i < puffs.size(); i++) {
			Slot puff = (Slot)puffs.elementAt(i);
			if (puff.index >= 0) puffSprite.draw(puff.index, puff.startX, puff.startY, 0, 0, gfx);
		}
	}
	
	/**
	 * Draws the blasts at their start position, using index as the frame.
	 */
	private void drawBlasts(Graphics gfx) {
		if (blastSprite != null)
		for (int i = 0; i < blasts.size(); i++) {
			Slot shot = (Slot)blasts.elementAt(i);
			if (shot.index >= 0) blastSprite.draw(shot.index, shot.startX, shot.startY, 0, 0, gfx);
		}
	}
	
	private void drawPlanes(Graphics gfx) {
		for (int i = 0; i < 4; i++)
			gfx.drawImage(BannerAnimator.images[(i % 2)], planeX[i], planeY[i], 0);
	}
	
	/**
	 * Steps left before phase 3. A value of 0 means no countdown is running.
	 */
	private int countdown;
	public final void handleKeys() {
		
		// Key indices 2 and 8 swap focus in every stage except the prompt.
		if (GameCanvas.keyDown[2] || GameCanvas.keyDown[8]) {
			if (!intro) { clearKeys(); keyUpState = false; keyDownState = false;
				if (focusIndex == 0) { focusIndex = 1; userField.focused = false; passField.focused = true; middleCommand = passField.command; }
				else { focusIndex = 0; userField.focused = true; passField.focused = false; middleCommand = userField.command; }
			}
		}
		
		// In the prompt, key index 12 keeps the chosen volume and key index 13 mutes. Both start
		// the music and store the volume.
		if (intro) {
			if (GameCanvas.keyDown[12]) {
				intro = false;
				started = true;
				
				TerrainMidlet.playMusic(0);
				TerrainMidlet.startSound();
				TerrainMidlet.setVolume(soundVolume);
				SoundPlayer.setVolume(soundVolume);
				Assets.saveInt("sound", soundVolume);
				clearKeys();
			}
			
			if (GameCanvas.keyDown[13]) {
				intro = false;
				started = true;
				
				TerrainMidlet.playMusic(0);
				TerrainMidlet.startSound();
				soundVolume = 0;
				TerrainMidlet.setVolume(0);
				soundVolume = 0;
				SoundPlayer.setVolume(0);
				Assets.saveInt("sound", soundVolume);
				clearKeys();
			}
			
			// Key indices 4 and 6 change the volume by 10, clamped to 0..100.
			if (GameCanvas.keyDown[4]) {
				soundVolume -= 10;
				if (soundVolume < 0) soundVolume = 0;
				clearKeys();
			}
			
			if (GameCanvas.keyDown[6]) {
				soundVolume += 10;
				if (soundVolume > 100) soundVolume = 100;
				clearKeys();
			}
		} else if (started) {
			// During the animation, key index 13 sets skipping, which skips ahead by running four
			// update steps per frame.
			if (GameCanvas.keyDown[13]) {
				skipping = true; clearKeys();
			}
		} else {
			// The form uses BaseScreen's command keys.
			if (skipping) return;
			super.handleKeys();
		}
	}
	
	/**
	 * Places userField off the left edge and passField off the right edge, ready to slide in.
	 */
	private void layoutPanels() {
		userField.x = -centerX;
		passField.x = GameCanvas.screenWidth + centerX;
	}
	
	/**
	 * Releases the shared sprites and drops the cloud and airship images. paint checks these for
	 * null before drawing them.
	 */
	private void releaseSprites() {
		if (puffSprite != null) puffSprite.release();
		if (blastSprite != null) blastSprite.release();
		if (balloonSprite != null) balloonSprite.release();
		puffSprite = blastSprite = balloonSprite = null;
	    cloudImage = null;
	    airshipImage = null;
	}
}
