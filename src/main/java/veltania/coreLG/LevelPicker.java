/*
 * Lets the player pick a map from a grid of thumbnails showing either the normal maps or the boss
 * maps, and sends the chosen map index through GameMessenger. onEnter sizes the grid and scroll
 * range, update moves the shared static selection and calls updateScroll to set a target, and
 * postUpdate eases the drawn offset toward that target each frame.
 */
package veltania.coreLG;

import javax.microedition.lcdui.Graphics;

import veltania.Fonts;
import veltania.GameMessenger;
import veltania.MenuItem;
import veltania.Strings;

public final class LevelPicker extends BaseScreen {
  private int scrollTarget;
  private int scrollOffset;
  private int scrollVelocity;
  private int scrollDelta;
  private int maxScroll;
  private int columnCount;
  private int gridOriginX;
  private int rowCount;
  private int pageOffset;
  private static int itemCount;
  private static int selectedIndex;
  private static int[] slotX;

  private static int centerX;
  private static int slotSpacing;

  private static int itemWidth;
  private static int itemHeight;

  private static int[] slotOffsets;
  private int visibleCount;

  public boolean reversed;

  static 
  {
    itemCount = MapManager.mapCount;
    selectedIndex = 0;
 
    // Sized for every map, so it covers either subset.
    slotX = new int[MapManager.mapCount];
    slotSpacing = 100;
    itemWidth = 80; itemHeight = 50;

  }

  public final void onEnter() {
    // When reversed, only the boss maps are shown; otherwise every map except them.
    visibleCount = (reversed) ? TeamRoomScreen.bossMaps.length : MapManager.mapCount - TeamRoomScreen.bossMaps.length;
    itemCount = visibleCount;
    // Each cell is 90 pixels wide and x holds a cell's centre; a 240-pixel screen gives 2 columns
    // with origin ((240 - 180) >> 1) + 40 = 70.
    columnCount = GameCanvas.screenWidth / 90;
    gridOriginX = ((GameCanvas.screenWidth - columnCount * 90) >> 1) + 40;
    BattleScreen.camera = new Camera();

    int i = 0;
    while(i < itemCount) {
      slotX[i] = i * slotSpacing;
      i++;
    }

    centerX = width >> 1;
    selectedIndex = itemCount / 2;
    pageOffset = (centerX - slotX[selectedIndex]) / 2;

    if(slotOffsets == null) {
      slotOffsets = new int[] { -50, 100, 190 };
      int[] buff = new int[3];
      buff[0] = -20;
      buff[2] = 130;
    }
    rightCommand = new MenuItem(Strings.selectLabel(), new LevelPickerSelectAction(this));
    middleCommand = new MenuItem(Strings.backLabel(), new LevelPickerBackAction(this));
    // Visible list height below the title bar, used to size the scroll range.
    pageOffset = GameCanvas.screenHeight - (5+titleHeight);
    // Rows are rounded up: 7 maps in 2 columns need 4 rows.
    rowCount = visibleCount / columnCount;
    if(visibleCount % columnCount != 0)
        ++rowCount;
    // Content height is 57 per row plus 40; with 4 rows, a 320-pixel screen and a 20-pixel title,
    // 268 - 295 is negative and clamps to 0.
    maxScroll = (rowCount * 57 + 40) - pageOffset;
    if(maxScroll < 0)
        maxScroll = 0;
    updateScroll();
    super.onEnter();
  }

  protected final void onSelect() {
    GameCanvas.showCancelDialog(Strings.waitText());
    // Boss maps follow the normal ones, so with 10 maps of which 3 are boss maps, reversed grid
    // item 1 maps to level 8.
    int offset = (reversed) ? (MapManager.mapCount - TeamRoomScreen.bossMaps.length) : 0;
    if(selectedIndex >= visibleCount) 
      return;
      
    byte level;
    if((level = (byte)(selectedIndex + offset)) == -1)
        return;
    GameMessenger.getInstance().sendSelectMap(level);
    GameCanvas.showAlert(Strings.requestSentText());
  }

  public final void paint(Graphics graphics) {
    fillBackground(graphics);
    graphics.setClip(0, titleHeight, GameCanvas.screenWidth, GameCanvas.screenHeight - titleHeight);
    graphics.translate(0, -scrollOffset);
    int offset = (reversed) ? (MapManager.mapCount - TeamRoomScreen.bossMaps.length) : 0;
    for(int i = 0; i < visibleCount; i++) {
            int col = i % columnCount;
            int row = i / columnCount;
            int x = gridOriginX + col * 90;
            int y = 60 + row * 57;

            if(i == selectedIndex) {
                graphics.setColor(0x3838C2);
                graphics.fillRect(x - (itemWidth >> 1) - 5, y - (itemHeight >> 1) - 5, itemWidth + 10, itemHeight + 10);
            }

            graphics.setColor(0xffffff);
            graphics.fillRect(x - (itemWidth >> 1) + 1, y - (itemHeight >> 1) + 1, itemWidth - 2, itemHeight - 2);
            // Any exception while drawing a thumbnail is caught so the remaining cells still draw.
            try {
                if(TeamRoomScreen.mapImages[i + offset] != null) {
                    graphics.drawImage(TeamRoomScreen.mapImages[i + offset], x, y, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(TeamRoomScreen.frameImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
                }

            } catch(Exception exception) { }

        }

     graphics.setClip(0, 0, 1000, 1000);
     // Undoes every translation so the title bar is drawn in screen coordinates.
     graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
     graphics.setColor(0x114CBB);
     graphics.fillRect(0, 0, GameCanvas.screenWidth, titleHeight + 1);
     Fonts.textFont.drawString(graphics, (new StringBuffer()).append(selectedIndex + 1).append(". ").append(MapManager.levelNames[selectedIndex + offset]).toString(), width >> 1, 2, 2);
     super.paint(graphics);

  }

  private void updateScroll() {
     int r = selectedIndex / columnCount;
     // Puts the selected cell's centre at screenHeight / 2 - titleHeight on screen: index 7 in 2
     // columns is row 3, so a 320-pixel screen with a 20-pixel title gives 231 - 140 = 91, then
     // clamped to 0..maxScroll.
     scrollTarget = (60 + r * 57) - (GameCanvas.screenHeight / 2 - titleHeight);
     if(scrollTarget > maxScroll)
         scrollTarget = maxScroll;
     if(scrollTarget < 0)
         scrollTarget = 0;
    // Jump straight to the target when wrapping around the ends of the list
    if(selectedIndex == visibleCount - 1 || selectedIndex == 0)
         scrollOffset = scrollTarget;
  }

  public final void update() {
    super.update();
        if(GameCanvas.keyDown[2]) {
            // Up and down move a whole row by stepping columnCount; leaving either end wraps to
            // the other end of the list.
            selectedIndex -= columnCount;
            if(selectedIndex < 0)
                selectedIndex = visibleCount - 1;
            updateScroll();
        }
        if(GameCanvas.keyDown[8]) {
            selectedIndex += columnCount;
            if(selectedIndex > visibleCount - 1)
                selectedIndex = 0;
            updateScroll();
        }
    
    if(GameCanvas.keyDown[4]) {
      --selectedIndex;
      if(selectedIndex < 0)
              selectedIndex = Math.max(itemCount - 1, 0);
      pageOffset = (centerX - slotX[selectedIndex]) / 2;
      updateScroll();
    }
    if(GameCanvas.keyDown[6]) {
      ++selectedIndex;
      if(selectedIndex >= itemCount)
              selectedIndex = 0;
      pageOffset = (centerX - slotX[selectedIndex]) / 2;
      updateScroll();
    }
    clearKeys();
}

  // Eases the scroll offset toward the target, keeping a 4-bit fractional remainder
  public final void postUpdate() {
        if(scrollOffset != scrollTarget) {
            // With a gap of 100 the velocity gains 400, the offset moves 400 >> 4 = 25 and the
            // masked velocity keeps 0, so each frame covers about a quarter of the gap.
            scrollDelta = (scrollTarget - scrollOffset) << 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 0xf;
        }
    }
}
