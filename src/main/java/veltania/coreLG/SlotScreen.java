/*
 * Shows nine slots in a row that slides to centre the selected one with its stats, and lets the
 * player choose or buy it. The constructor fills slotStats from slotHealth, slotStrength and
 * entries of Projectile.buffer, so those arrays must be set first, then lays out slotX. update
 * moves selectedSlot with wrap-around and re-places its neighbours, postUpdate slides every slot
 * toward centerX, and paint draws the row and, once the selection is centred, its stat panel. show
 * records the screen that goBack and refresh re-enter.
 */
package veltania.coreLG;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import veltania.BannerAnimator;
import veltania.Fonts;
import veltania.GameMessenger;
import veltania.MenuItem;
import veltania.Strings;

public final class SlotScreen extends BaseScreen {
    private BaseScreen returnScreen;
    private static String[] tabTitles;
    /**
     * Per slot: health, strength and damage, read in paint as columns 0, 1 and 2.
     */
    private static int[][] slotStats;
    private static Image lockIcon;
    public static int selectedSlot;
    /**
     * Gap between neighbouring slot centres; a width of 240 gives 70.
     */
    private int slotSpacing = width / 2 - 50;
    private int[] slotX;
    private int centerX;
    private int slotCount = 9;
    public static int slotLimit = 3;
    /**
     * 0 marks a slot that must be bought before it can be chosen.
     */
    public static byte[] slotLocked;
    public static int[] slotCosts;
    public static byte[] slotStrength;
    public static byte[] slotHealth;
    /**
     * True only in a frame where the selected slot rests exactly at centerX and is not locked.
     */
    private boolean atCenter;

    static {
        tabTitles = new String[]{
                Strings.getSlotHealthLabel() + "        ",
                Strings.getSlotStrengthLabel() + "   ",
                Strings.getSlotDamageLabel() + "  "};
        slotStats = new int[9][];
        lockIcon = BattleScreen.lockImage;
        selectedSlot = 2;
        slotLocked = new byte[9];
        slotCosts = new int[9];
    }

    public SlotScreen() {
        super();
        // The damage column reads Projectile.buffer at a fixed index per slot: 0, 1, 2, 9, 10, 11,
        // 19, 21 and 17.
        slotStats[0] = new int[]{slotHealth[0], slotStrength[0], Projectile.buffer[0]};
        slotStats[1] = new int[]{slotHealth[1], slotStrength[1], Projectile.buffer[1]};
        slotStats[2] = new int[]{slotHealth[2], slotStrength[2], Projectile.buffer[2]};
        slotStats[3] = new int[]{slotHealth[3], slotStrength[3], Projectile.buffer[9]};
        slotStats[4] = new int[]{slotHealth[4], slotStrength[4], Projectile.buffer[10]};
        slotStats[5] = new int[]{slotHealth[5], slotStrength[5], Projectile.buffer[11]};
        slotStats[6] = new int[]{slotHealth[6], slotStrength[6], Projectile.buffer[19]};
        slotStats[7] = new int[]{slotHealth[7], slotStrength[7], Projectile.buffer[21]};
        slotStats[8] = new int[]{slotHealth[8], slotStrength[8], Projectile.buffer[17]};
        rightCommand = new MenuItem(Strings.getChooseLabel(), new TrySelectAction(this));
        leftCommand = new MenuItem("", new RetrySelectAction(this));
        middleCommand = new MenuItem(Strings.getBackLabel(), new ActivateSlotAction(this));
        int totalWidth = 24 + slotSpacing;
        // With width 240: spacing 70, totalWidth 94, startX 120 - 423 = -303, so slots start 70 px
        // apart from -303 and postUpdate then slides the selection to the centre.
        int startX = (width >> 1) - slotCount * totalWidth / 2;
        slotX = new int[slotCount];
        for (int i = 0; i < slotCount; i++) {
            slotX[i] = startX + i * slotSpacing;
        }
        centerX = width >> 1;
    }

    protected final void goBack() {
        returnScreen.onEnter();
    }

    protected final void trySelect() {
        // A locked slot opens a purchase choice showing its cost; any other value sends the choose
        // request at once.
        if (slotLocked[selectedSlot] == 0) {
            GameCanvas.showChoice(Strings.getCostPrompt() + slotCosts[selectedSlot] + "~",
                    new BuyAction(this));
            return;
        }
        GameCanvas.showCancelDialog(Strings.getPleaseWaitText());
        GameMessenger.getInstance().sendChooseGun((byte) selectedSlot);
    }

    public final void show(BaseScreen screen) {
        returnScreen = screen;
        // Clears overlays and resets saveStore's index before the base show runs.
        GameCanvas.overlays.removeAllElements();
        GameCanvas.saveStore.index = 0;
        super.show(screen);
    }

    public final void update() {
        if (GameCanvas.keyDown[4]) {
            // Re-places the two slots before the new selection one and two spacings to its left,
            // so slots reached by wrap-around line up beside it instead of across the row.
            selectedSlot = previousIndex(selectedSlot, 1);
            int prev = previousIndex(selectedSlot, 1);
            int prev2 = previousIndex(prev, 1);
            slotX[prev] = slotX[selectedSlot] - slotSpacing;
            slotX[prev2] = slotX[selectedSlot] - (slotSpacing << 1);
        }

        // Mirror of the left move; if both keys are down in one frame, both moves apply.
        if (GameCanvas.keyDown[6]) {
            selectedSlot = nextIndex(selectedSlot, 1);
            int next = nextIndex(selectedSlot, 1);
            int next2 = nextIndex(next, 1);
            slotX[next] = slotX[selectedSlot] + slotSpacing;
            slotX[next2] = slotX[selectedSlot] + (slotSpacing << 1);
        }

        super.update();
        clearKeys();
    }

    public final void postUpdate() {
        BannerAnimator.update();
        // Reset each frame; only the final else branch sets it.
        atCenter = false;
        // Moves half the remaining distance, at least 1 px: a selection at 200 with centre 120
        // goes 160, 140, 130, 125, 122, 121, 120.
        int step = Math.abs(centerX - slotX[selectedSlot] >> 1);
        if (step < 1) step = 1;

        if (slotX[selectedSlot] < centerX) {
            for (int i = 0; i < slotCount; i++) {
                slotX[i] += step;
            }
        } else if (slotX[selectedSlot] > centerX) {
            for (int i = 0; i < slotCount; i++) {
                slotX[i] -= step;
            }
        } else {
            atCenter = true;
        }
    }

    public final void paint(Graphics g) {
        fillBackground(g);
        BannerAnimator.paint(g);
        int half = height >> 1;
        Fonts.titleFont.drawString(g, TeamRoomScreen.NAMES[selectedSlot],
                width / 2, half - 62, 2);
        paintSlots(g, half - 11);

        // paintSlots has already run, so a locked selected slot never shows this panel.
        if (atCenter) {
            int infoY = half - 4;
            int infoX = width / 2 - 60;
            g.drawRegion(TeamRoomScreen.slotSheet, 0, selectedSlot << 4, 24, 16,
                    0, width / 2, infoY, Graphics.TOP | Graphics.HCENTER);
            Fonts.bodyFont.drawString(g, tabTitles[0] + slotStats[selectedSlot][0], infoX, infoY + 20, 0);
            Fonts.bodyFont.drawString(g, tabTitles[1], infoX, infoY + 34, 0);
            Fonts.bodyFont.drawString(g, tabTitles[2], infoX, infoY + 48, 0);
            g.setColor(0);
            g.fillRect(infoX + 70, infoY + 38, 50, 10);
            g.fillRect(infoX + 70, infoY + 52, 50, 10);
            g.setColor(0x4A4A4A);
            g.fillRect(infoX + 72, infoY + 40, 46, 6);
            g.fillRect(infoX + 72, infoY + 54, 46, 6);
            g.setColor(0xFF7600);
            // 35 strength or 100 damage fills the 46 px bar; strength 20 gives 20 * 46 / 35 = 26
            // px.
            g.fillRect(infoX + 72, infoY + 40, slotStats[selectedSlot][1] * 46 / 35, 6);
            g.fillRect(infoX + 72, infoY + 54, slotStats[selectedSlot][2] * 46 / 100, 6);
        }

        g.setColor(0xFFFFFF);
        super.paint(g);
    }

    private void paintSlots(Graphics g, int y) {
        // The selected slot shows frame 4 for three of every five ticks and frame 5 for two; the
        // others use frame 0.
        int frame = GameCanvas.frameCounter % 5 > 2 ? 5 : 4;

        for (int i = 0; i < slotCount; i++) {
            if (selectedSlot != i) {
                Actor.draw(i, 0, slotX[i], y, Sprite.TRANS_MIRROR, g);
            } else {
                Actor.draw(i, frame, slotX[i], y, Sprite.TRANS_MIRROR, g);
            }
            if (slotLocked[i] == 0) {
                g.drawImage(lockIcon, slotX[i], y + 5, Graphics.TOP | Graphics.HCENTER);
                if (selectedSlot == i) {
                    // Shows the cost under a locked selected slot; clearing atCenter here keeps
                    // its stat panel hidden.
                    Fonts.bodyFont.drawString(g, "~" + slotCosts[selectedSlot], slotX[i], y + 30, 2);
                    atCenter = false;
                }
            }
        }
    }

    public final void refresh() {
        returnScreen.onEnter();
    }

    /**
     * Wraps 8 to 0; the second argument is not read.
     */
    private int nextIndex(int index, int unused) {
        if (index + 1 > slotCount - 1) {
            return 0;
        }
        return index + 1;
    }

    private int previousIndex(int index, int unused) {
        if (index - 1 < 0) {
            return slotCount - 1;
        }
        return index - 1;
    }
}
