/*
 * Shows a scrolling list of player entries, each drawn as a 57-pixel row with rank, name, level,
 * kill/death counts and character sprite. setupList or setupInvite must run first, since they
 * supply items and choose the three soft commands; setupInvite fixes viewMode at 3 with an invite
 * action. update moves the selection and sets a scroll target, and postUpdate eases the offset
 * toward it. viewMode 2 adds an Online column, ready icons, empty-list text and a friend menu.
 */
package veltania.coreLG;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import veltania.BannerAnimator;
import veltania.Fonts;
import veltania.ListEntry;
import veltania.MenuItem;
import veltania.Strings;

public final class PlayerListScreen extends BaseScreen {
   Vector items;
   int selectedRow;
   public int mode;
   private int scrollTargetY;
   private int scrollOffsetY;
   private int scrollVelocityY;
   private int maxScrollY;
   public int viewMode = 0;
   MenuItem addFriendButton;
   MenuItem deleteButton;
   MenuItem reloadButton;
   MenuItem nextPageButton;
   /**
    * Indexed by viewMode to pick the title text.
    */
   private String[] titles = Strings.playerListTitles();

   public PlayerListScreen() {
      addFriendButton = new MenuItem(Strings.addFriendLabel(), new OpenDialogAction(this));
      reloadButton = new MenuItem(Strings.menuLabel(), new UseItemAction(this));
      nextPageButton = new MenuItem(Strings.nextPageLabel(), new ChangeCountAction(this));
      deleteButton = new MenuItem(Strings.deleteLabel(), new SelectEntryAction(this));
   }

   public final void paint(Graphics graphics) {
      graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      fillBackground(graphics);
      BannerAnimator.paint(graphics);

      // Tiles the bar image at 32-pixel steps along a strip 62 pixels above the bottom.
      for(int i = 0; i <= GameCanvas.screenWidth; i += 32) {
         graphics.drawImage(TeamRoomScreen.barImage, i, GameCanvas.screenHeight - 62, 0);
      }

      Fonts.titleFont.drawString(graphics, titles[viewMode], 10, 3, 0);
      graphics.setColor(1407674);
      graphics.fillRect(0, 25, GameCanvas.screenWidth, titleHeight);
      Fonts.headerFont.drawString(graphics, Strings.listHeader(), 10, 28, 0);
      if(viewMode == 2) {
         Fonts.headerFont.drawString(graphics, "Online", GameCanvas.screenWidth - 25, 28, 2);
      }

      if(this.items.size() == 0 && viewMode == 2) {
         Fonts.textFont.drawString(graphics, Strings.emptyListLine1(), GameCanvas.halfWidth, 50, 2);
         Fonts.textFont.drawString(graphics, Strings.emptyListLine2(), GameCanvas.halfWidth, 75, 2);
         Fonts.textFont.drawString(graphics, Strings.emptyListLine3(), GameCanvas.halfWidth, 90, 2);
      }

      Graphics listGraphics = graphics;
      PlayerListScreen screen = this;
      // The list area starts below the 25-pixel title and header bar, is clipped above the bottom
      // bar, and then shifts up by the scroll offset.
      listGraphics.translate(0, titleHeight + 25);
      listGraphics.setClip(0, 1, GameCanvas.screenWidth, GameCanvas.screenHeight - 25 - 21 - titleHeight);
      listGraphics.translate(0, -scrollOffsetY);
      int rowY = 0;

      for(int row = 0; row < screen.items.size(); ++row) {
         // The selected row is highlighted whether or not its text is drawn.
         if(row == screen.selectedRow) {
            listGraphics.setColor(16765440);
            listGraphics.fillRect(0, rowY, GameCanvas.screenWidth, 57);
         }

         // Only draw rows that fall inside the visible area
         if(row * 57 > -listGraphics.getTranslateY() && row * 57 < -listGraphics.getTranslateY() + height) {
            ListEntry entry;
            String name = (entry = (ListEntry)screen.items.elementAt(row)).name;
            // Reads like "Name (12+40%)": level, a plus sign, then percent.
            String nameLine = (new StringBuffer()).append(name).append(" (").append(entry.levelInfo.level).append("+").append(entry.levelInfo.percent).append("%)").toString();
            Fonts.textFont.drawString(listGraphics, ListEntry.rankNames[entry.rank], 25, rowY + 3, 0);
            Fonts.textFont.drawString(listGraphics, nameLine, 25, rowY + 19, 0);
            Fonts.textFont.drawString(listGraphics, (new StringBuffer()).append("Kill/Dead: ").append(entry.kills).append("/").append(entry.deaths).toString(), 25, rowY + 37, 0);
            Actor.draw(entry.characterType, 0, 10, rowY + 40, Sprite.TRANS_MIRROR, listGraphics);
            TeamRoomScreen.drawIcon(entry.rank, 10, rowY + 15, Graphics.HCENTER | Graphics.VCENTER, listGraphics);
            if(screen.viewMode == 2) {
               // tileImages[0] marks a ready player, tileImages[1] one who is not.
               listGraphics.drawImage(TeamRoomScreen.tileImages[entry.ready?0:1], GameCanvas.screenWidth - 20, rowY + 27, Graphics.HCENTER | Graphics.VCENTER);
            }
         }

         rowY += 57;
      }

      super.paint(graphics);
   }

   public final void update() {
      super.update();
      boolean moved = false;
      // Only one of down or up is handled per frame, and each clears its key flag so that press is
      // handled once.
      if(GameCanvas.keyDown[8]) {
         GameCanvas.keyDown[8] = false;
         keyDownState = false;
         ++this.selectedRow;
         // Down past the last row wraps to the first; up past the first wraps to the last.
         if(this.selectedRow == this.items.size()) {
            this.selectedRow = 0;
         }

         moved = true;
      } else if(GameCanvas.keyDown[2]) {
         GameCanvas.keyDown[2] = false;
         keyUpState = false;
         --this.selectedRow;
         if(this.selectedRow < 0) {
            this.selectedRow = this.items.size() - 1;
         }

         moved = true;
      }

      if(moved) {
         // With halfHeight 160 and a 20-pixel title, row 5 targets 285 - 100 = 185, then is
         // clamped to 0..maxScrollY.
         this.scrollTargetY = this.selectedRow * 57 - (GameCanvas.halfHeight - 3 * titleHeight);
         if(this.scrollTargetY < 0) {
            this.scrollTargetY = 0;
         }

         if(this.scrollTargetY > this.maxScrollY) {
            this.scrollTargetY = this.maxScrollY;
         }

         // At either end the offset jumps straight to the target, so a wrap does not scroll across
         // the whole list.
         if(this.selectedRow == this.items.size() - 1 || this.selectedRow == 0) {
            this.scrollOffsetY = this.scrollTargetY;
         }
      }

   }

   public final void postUpdate() {
      BannerAnimator.update();
      PlayerListScreen screen = this;
      if(screen.scrollOffsetY != screen.scrollTargetY) {
         // Moves a quarter of the remaining gap each frame, the shift rounding toward negative
         // infinity: from 0 toward 185 the offset goes 46, then 80.
         screen.scrollVelocityY = screen.scrollTargetY - screen.scrollOffsetY >> 2;
         screen.scrollOffsetY += screen.scrollVelocityY;
      }

   }

   public final void setupList(int viewMode, Vector items) {
      this.viewMode = viewMode;
      this.items = items;
      // Content height past the visible area: 10 rows on a 320-pixel screen with a 20-pixel title
      // give 570 - 253 = 317.
      this.maxScrollY = items.size() * 57 - (GameCanvas.screenHeight - titleHeight * 3 - 7);
      if(this.maxScrollY < 0) {
         this.maxScrollY = 0;
      }

      this.selectedRow = 0;
      this.scrollTargetY = 0;
      this.scrollOffsetY = 0;
      this.rightCommand = new MenuItem(Strings.chatLabel(), new ChatMessage(this));
      this.leftCommand = new MenuItem(Strings.menuLabel(), new ListCommandAction(this));
      this.middleCommand = new MenuItem(Strings.backLabel(), new ListBackAction(this));
   }

   public final void setupInvite(int listType, Vector items) {
      this.viewMode = 3;
      this.items = items;
      this.maxScrollY = items.size() * 57 - (GameCanvas.screenHeight - titleHeight * 3 - 7);
      if(this.maxScrollY < 0) {
         this.maxScrollY = 0;
      }

      this.selectedRow = 0;
      this.scrollTargetY = 0;
      this.scrollOffsetY = 0;
      this.rightCommand = new MenuItem(Strings.inviteLabel(), new InviteAction(this));
      // The left command reuses the shared reloadButton instead of the popup menu.
      this.leftCommand = this.reloadButton;
      this.middleCommand = new MenuItem(Strings.backLabel(), new ListExitAction(this));
   }

   /**
    * Resets mode and re-enters the team room if that was previousScreen, otherwise the main menu.
    */
   static void goBack(PlayerListScreen screen) {
      screen.mode = 0;
      if(previousScreen == GameCanvas.teamRoomScreen) {
         GameCanvas.teamRoomScreen.onEnter();
      } else {
         GameCanvas.menuScreen.onEnter();
      }

   }
}
