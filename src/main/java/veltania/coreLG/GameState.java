/*
 * Runs the item shop: a ScrollMenu grid over the shared units vector, a quantity dialog opened
 * from it, and the purchase that takes money from the profile. setUnits must run before update or
 * paint, because the static block only creates an empty vector and selectionGrid stays null until
 * then. update switches between browsing and the dialog through the placing flag. pendingCount
 * holds the dialog quantity, and recalcCost refreshes totalCost after each change. changeUnitCount
 * commits the purchase and closes the dialog, and paint reads the same static state every frame.
 */
package veltania.coreLG;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import veltania.BannerAnimator;
import veltania.Fonts;
import veltania.MenuItem;
import veltania.Strings;
import veltania.TextPanel;

public final class GameState extends BaseScreen {
    /**
     * These images are copied from BattleScreen statics in the static block, so they hold whatever
     * BattleScreen had when this class initialized.
     */
    private static Image gridBackground;
    private static Image typeIconZero;
    private static Image typeIconOne;
    private static Image goldIcon;
    private static Image selectionFrame;
    private static Image bottomBadge;
    private static ScrollMenu selectionGrid;
    static Vector units;
    /**
     * True while the quantity dialog is open; in that state update does not scroll the grid until
     * a purchase closes the dialog.
     */
    boolean placing;
    /**
     * Quantity shown in the dialog; update normally keeps it between one power step and 99 minus
     * the selected unit's level.
     */
    static int pendingCount;
    /**
     * Result of recalcCost: every unit's count times its cost, with the dialog quantity standing
     * in for the selected unit.
     */
    static int totalCost;
    private MenuItem buyButton;
    private TextPanel textPanel;
    private String statusText;

    public final void onEnter() {
        super.onEnter();
        showMessage(Strings.shopHint());
    }

    public GameState() {
        this.textPanel = new TextPanel();
        // Installs the left soft command and makes the buy button the middle command; the buy
        // button is also kept in its own field.
        this.leftCommand = new MenuItem(Strings.leftMenuLabel(), new UpgradeCommand(this));
        this.buyButton = new MenuItem(Strings.buyLabel(), new SyncCommand(this));
        this.middleCommand = this.buyButton;
        new MenuItem("Đặt hàng", new NoOpCommand(this));
    }

    private void showMessage(String msg) {
        // The text area starts 30 pixels in from the left, with its width and height reduced by
        // fixed margins.
        this.textPanel.setText(30, BaseScreen.width - 30, BaseScreen.height - 80, msg);
    }

    /**
     * Builds two separate 4-column grids from the same unit types. One is for this shop and one
     * becomes TeamRoomScreen.itemGrid, so both index the units vector in the same order; calling
     * this again replaces both grids and their state.
     */
    public static void setUnits(Vector v) {
        units = v;
        int n = units.size();
        int[] types = new int[n];
        for (int i = 0; i < types.length; i++) {
            types[i] = unitAt(i).type;
        }
        selectionGrid = new ScrollMenu(types, 4, 5, 3);
        int[] roomTypes = new int[n];
        for (int i = 0; i < roomTypes.length; i++) {
            roomTypes[i] = unitAt(i).type;
        }
        TeamRoomScreen.itemGrid = new ScrollMenu(roomTypes, 4, 5, 3);
    }

    public static ItemType unitAt(int i) {
        return (ItemType) units.elementAt(i);
    }

    /**
     * Relies on selectionGrid.selectedIndex staying within the units vector.
     */
    public static ItemType selectedUnit() {
        return (ItemType) units.elementAt(selectionGrid.selectedIndex);
    }

    /**
     * Clears the purchase count of every unit and resets totalCost; levels and money are left as
     * they are.
     */
    public static void resetCounts() {
        for (int i = 0; i < units.size(); i++) {
            unitAt(i).count = 0;
        }
        totalCost = 0;
    }

    public final void update() {
        if (!this.placing) {
            selectionGrid.scroll();
            // Key 5 opens the dialog only for units not marked special.
            if (GameCanvas.keyDown[5] && !this.placing && !selectedUnit().special) {
                selectedUnit();
                // Example: level 95 with power 10 leaves room for 4, so the dialog opens at 4,
                // while level 50 opens at 10. A level of 99 or more shows the max-amount message
                // instead of a dialog.
                if (selectedUnit().level < 99) {
                    this.placing = true;
                    // never offer more than the remaining room up to 99
                    if (99 - selectedUnit().level < selectedUnit().power) {
                        pendingCount = 99 - selectedUnit().level;
                    } else {
                        pendingCount = selectedUnit().power;
                    }
                    recalcCost(selectionGrid.selectedIndex, pendingCount);
                } else {
                    GameCanvas.showMessage(Strings.maxAmountMessage());
                }
            }
        } else {
            if (GameCanvas.keyDown[4]) {
                // Key 4 steps down by power, not below one step nor the remaining room; key 6 steps up and
                // never past the remaining room. With power 10 at level 50 the values run 10, 20
                // and so on up to 49.
                pendingCount -= selectedUnit().power;
                if (pendingCount < selectedUnit().power) {
                    pendingCount = Math.min(selectedUnit().power, 99 - selectedUnit().level);
                }
                recalcCost(selectionGrid.selectedIndex, pendingCount);
            }
            if (GameCanvas.keyDown[6]) {
                pendingCount += selectedUnit().power;
                if (pendingCount > 99 - selectedUnit().level) {
                    pendingCount = 99 - selectedUnit().level;
                }
                recalcCost(selectionGrid.selectedIndex, pendingCount);
            }
            if (GameCanvas.keyDown[5]) {
                // The byte cast loses nothing, because pendingCount stays at or below 99 here.
                changeUnitCount((byte) selectionGrid.selectedIndex, (byte) pendingCount);
            }
        }
        // super.update runs in both branches, before the key state is cleared at the end of the
        // frame.
        super.update();
        BaseScreen.clearKeys();
    }

    public final void postUpdate() {
        selectionGrid.update();
        BannerAnimator.update();
    }

    /**
     * Refreshes totalCost, then checks whether delta items at unitAt(index)'s cost fit in the
     * profile money. If they fit, the selected unit's count and level rise by delta, the money
     * drops by delta times its cost, and the dialog closes. Otherwise only a message is shown and
     * the dialog stays open.
     */
    public final void changeUnitCount(byte index, byte delta) {
        recalcCost(index, delta);
        if (unitAt(index).cost * delta > TerrainMidlet.currentPlayer.money) {
            GameCanvas.showMessage(Strings.notEnoughMoneyMessage());
        } else {
            selectedUnit().count += delta;
            selectedUnit().level += delta;
            TerrainMidlet.currentPlayer.money -= delta * selectedUnit().cost;
            showMessage(Strings.purchasedMessage());
            if (this.placing) {
                this.placing = false;
            }
        }
    }

    /**
     * Walks every unit and adds count times cost, but uses the given count for the unit at index.
     * Example: index 2 with count 5 and cost 30 adds 150, whatever unit 2's stored count is.
     */
    private static void recalcCost(int index, int count) {
        totalCost = 0;
        for (int i = 0; i < units.size(); i++) {
            if (i == index) {
                int cost = count * unitAt(i).cost;
                totalCost += cost;
            } else if (unitAt(i).count > 0) {
                int cost = unitAt(i).count * unitAt(i).cost;
                totalCost += cost;
            }
        }
    }

    /**
     * Resets every rank to zero, then increments the rank of each unit index listed, skipping
     * negatives. Example: items {3, 3, -1} leave unit 3 with rank 2.
     */
    public static void countUnits(int[] items) {
        for (int i = 0; i < units.size(); i++) {
            unitAt(i).rank = 0;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i] >= 0) {
                unitAt(items[i]).rank++;
            }
        }
    }

    /**
     * Rewrites keys in place and returns the same array. Any entry naming a unit with level 0 or
     * less becomes -2. The last two slots hold units 12 and 13 when those have a level above zero,
     * and end as -1 otherwise. keys needs at least two entries and units at least fourteen.
     */
    public static int[] filterSlots(int[] keys) {
        int[] result = keys;
        // the last two slots belong to units 12 and 13
        if (unitAt(12).level > 0) {
            keys[keys.length - 2] = 12;
        } else {
            keys[keys.length - 2] = -1;
        }
        if (unitAt(13).level > 0) {
            keys[keys.length - 1] = 13;
        } else {
            keys[keys.length - 1] = -1;
        }
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] >= 0 && unitAt(keys[i]).level <= 0) {
                keys[i] = -2;
            }
            if (i == keys.length - 1 && unitAt(13).level <= 0) {
                keys[i] = -1;
            } else if (i == keys.length - 2 && unitAt(12).level <= 0) {
                keys[i] = -1;
            }
        }
        return result;
    }

    /**
     * Sets the level of the first n listed units to the matching counts and replaces the profile
     * money; count fields are untouched.
     */
    public static void restoreState(byte n, byte[] indices, byte[] counts, int money) {
        for (int i = 0; i < n; i++) {
            unitAt(indices[i]).level = counts[i];
        }
        TerrainMidlet.currentPlayer.money = money;
    }

    public final void paint(Graphics g) {
        BaseScreen.fillBackground(g);
        BannerAnimator.paint(g);
        // Ground tiles repeat every 32 pixels across the screen, 62 pixels above its bottom edge.
        for (int x = 0; x <= GameCanvas.screenWidth; x += 32) {
            g.drawImage(TeamRoomScreen.barImage, x, GameCanvas.screenHeight - 62, 0);
        }
        // Shift binds looser than subtraction, so this centers the grid: a width of 176 and a grid
        // width of 120 give left 28. top also reserves 70 pixels for the text rows drawn below the
        // grid.
        int left = BaseScreen.width - selectionGrid.width >> 1;
        int top = BaseScreen.height - (selectionGrid.height + 70) >> 1;
        drawTypeIcon((byte) 0, left - 5, top - 15, g);
        drawGold(left - 5, top + 114, g);
        drawGrid(selectionGrid, left, top, g);
        // Special units show a fixed price label instead of a cost per unit.
        this.statusText = !selectedUnit().special
                ? Strings.priceLabel() + ": " + selectedUnit().cost + "~ / 1 " + Strings.itemUnitLabel()
                : Strings.priceLabel() + ": " + Strings.specialPriceLabel();
        Fonts.regular.drawString(g, this.statusText, left + 4, top + 84, 0);
        // Units with level 0 draw an empty string, so the owned line disappears.
        String levelText = selectedUnit().level > 0
                ? Strings.ownedLabel() + ": " + selectedUnit().level + " " + Strings.itemUnitLabel()
                : "";
        Fonts.regular.drawString(g, levelText, left + 4, top + 98, 0);
        if (this.placing) {
            // The dialog is centered on screen. Its total price is pendingCount times the unit
            // cost, so 20 items at cost 30 show 600.
            int pick = selectionGrid.selectedIndex;
            int sx = BaseScreen.width - selectionFrame.getWidth() >> 1;
            int sy = BaseScreen.height - selectionFrame.getHeight() >> 1;
            g.drawImage(selectionFrame, sx, sy, 0);
            Fonts.regular.drawString(g, Strings.buyDialogTitle(), GameCanvas.halfWidth, sy + 7, 2);
            unitAt(pick).drawAt(g, sx + 20, sy + 25);
            Fonts.regular.drawString(g, pendingCount + " " + Strings.itemUnitLabel(), sx + 70, sy + 25, 0);
            Fonts.regular.drawString(g, Strings.priceLabel() + ": " + pendingCount * unitAt(pick).cost + "~", GameCanvas.halfWidth, sy + 52, 2);
            // Two mirrored arrows flank the quantity and shift 0 to 2 pixels in
            // opposite directions with frameCounter % 3.
            g.drawRegion(TeamRoomScreen.tileImages[3], 0, 0, 13, 11, Sprite.TRANS_MIRROR_ROT270, sx + 45 + GameCanvas.frameCounter % 3, sy + 27, 0);
            g.drawRegion(TeamRoomScreen.tileImages[3], 0, 0, 13, 11, Sprite.TRANS_MIRROR_ROT90, sx + 115 - GameCanvas.frameCounter % 3, sy + 27, 0);
        }
        int ix = BaseScreen.width - 5;
        int iy = BaseScreen.height - 20;
        // The anchor pins the badge's lower-right corner
        // 5 pixels from the right edge and 20 pixels from the bottom.
        g.drawImage(bottomBadge, ix, iy, Graphics.RIGHT | Graphics.BOTTOM);
        super.paint(g);
    }

    public static void drawGrid(ScrollMenu menu, int x, int y, Graphics g) {
        g.drawImage(gridBackground, x - 5, y - 2, 0);
        // Holds the level number drawn on each cell. Entries 0 and 1 are forced to -1, so those
        // two cells never show a number.
        int[] levels = new int[units.size()];
        for (int i = 0; i < units.size(); i++) {
            levels[i] = unitAt(i).level;
            levels[0] = -1;
            levels[1] = -1;
        }
        // When clipped, drawing is limited to the grid box, the box is filled black and the
        // content is shifted up by scrollY. Both the clip and the shift are undone after the cells
        // are drawn.
        if (menu.clipped) {
            g.setClip(x, y, menu.width, menu.height);
            g.setColor(0);
            g.fillRect(x, y, menu.width, menu.height);
            g.translate(0, -ScrollMenu.scrollY);
        }
        int row = 0;
        int col = 0;
        // blinking highlight behind the selected cell
        g.setColor(GameCanvas.frameCounter % 5 > 2 ? 16777215 : 0);
        // Cells run row-major and wrap after menu.columns; with 4 columns, index 5 lands at row 1,
        // column 1.
        for (int i = 0; i < menu.itemCount; i++) {
            int cellX = x + col * menu.cellStride + menu.padding;
            int cellY = y + row * menu.cellStride + menu.padding;
            // The highlight is white (16777215) when frameCounter % 5 is 3 or 4 and black
            // otherwise, so it shows for two frames in five.
            if (menu.selectedIndex == i) {
                g.fillRect(cellX - 1, cellY - 1, menu.cellSize + menu.padding, menu.cellSize + menu.padding);
            }
            ItemType.drawIcon(g, menu.items[i], cellX, cellY);
            if (levels[i] >= 0 && i <= levels.length - 1) {
                Fonts.small.drawString(g, String.valueOf(levels[i]), cellX + 9, cellY + 10, 0);
            }
            col++;
            if (col > menu.columns - 1) {
                col = 0;
                row++;
            }
        }
        if (menu.clipped) {
            g.translate(0, ScrollMenu.scrollY);
            g.setClip(0, 0, BaseScreen.width, BaseScreen.height);
        }
        // The selected unit's label is drawn after the translation is undone, so it stays fixed
        // below the grid while the cells scroll.
        Fonts.regular.drawString(g, unitAt(menu.selectedIndex).label, x + 4, y + 69, 0);
    }

    public static void drawTypeIcon(byte mode, int x, int y, Graphics g) {
        // Mode 0 and mode 1 each draw one of two header images; any other mode draws nothing.
        if (mode == 0) {
            g.drawImage(typeIconZero, x, y, 0);
        } else if (mode == 1) {
            g.drawImage(typeIconOne, x, y, 0);
        }
    }

    public static void drawGold(int x, int y, Graphics g) {
        g.drawImage(goldIcon, x, y, 0);
        Fonts.regular.drawString(g, "~" + TerrainMidlet.currentPlayer.money, x + 7, y + 5, 0);
    }

    static {
        // Runs once when the class initializes; reading BattleScreen's fields here triggers
        // BattleScreen's own initialization first.
        gridBackground = BattleScreen.itemBarImage;
        typeIconZero = BattleScreen.shopTileImage;
        typeIconOne = BattleScreen.trangbiTileImage;
        goldIcon = BattleScreen.moneyBarImage;
        selectionFrame = BattleScreen.quantityBarImage;
        bottomBadge = BattleScreen.sellerImage;
        units = new Vector();
    }
}
