/*
 * Lists the tables of one room type and lets the player move a highlight and join one. Records,
 * selection and scroll state are static, so ListScreen.activate can reset them before setRecords
 * fills them. update moves the selection with wrap-around and sets a scroll target, postUpdate
 * eases scrollOffset toward it and shrinks fadeTimer, and paint draws a title, an info bar and the
 * rows slid right by fadeTimer. activate joins at once, or for a table with a password first opens
 * the shared text dialog.
 */
package veltania.coreLG;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.BannerAnimator;
import veltania.Fonts;
import veltania.GameMessenger;
import veltania.MenuItem;
import veltania.Record;
import veltania.Strings;

public final class RecordListScreen extends BaseScreen {
    private static Image statusIcons;
    private static Image badgeIcon;
    public static String statusMessage;
    private int itemPadding = GameCanvas.screenWidth / 55;
    public static Vector records;
    /**
     * Shared with ListScreen, which zeroes it along with the scroll fields before a new list
     * loads.
     */
    static int selectedIndex;
    public static int scrollTarget;
    public static int scrollOffset;
    /**
     * Holds leftover sixteenths of a pixel between frames, as in ListScreen.
     */
    private static int scrollVelocity;
    private static int scrollDelta;
    private static int maxScroll;
    /**
     * Room type sent with join and list requests and shown in the title.
     */
    public byte recordType;
    /**
     * Horizontal slide-in offset for the rows; onEnter sets it to width and postUpdate shrinks it
     * toward 0.
     */
    private int fadeTimer;
    private int fadeDuration;
    /**
     * Gates the slide-in; onEnter sets it and RecordEndAction clears it.
     */
    static boolean scrolling;
    private static boolean showRecords = true;
    /**
     * ListScreen's items as of the last setRecords; paint indexes it with ListScreen's selection.
     */
    private static Vector sourceList;

    static {
        statusIcons = BattleScreen.modeImage;
        badgeIcon = BattleScreen.lock2Image;
    }

    public RecordListScreen() {
        // Left re-requests this room type's records, right opens the selection through activate,
        // middle leaves through closeRecords.
        leftCommand = new MenuItem(Strings.getRefreshLabel(), new RecordStartAction(this));
        rightCommand = new MenuItem(Strings.getOpenLabel(), new RecordRefreshAction(this));
        middleCommand = new MenuItem(Strings.getBackLabel(), new RecordEndAction(this));
        fadeDuration = width;
    }

    public static void setStatus(int id, String label) {
        // A null or empty label falls back to the id: id 4 with no label gives the table label, a
        // colon and 4.
        if (label == null || label.equals("")) {
            statusMessage = Strings.getTableLabel() + ": " + id;
        } else {
            statusMessage = Strings.getTableLabel() + ": " + label;
        }
    }

    protected final void activate() {
        // Expects a non-empty record list with selectedIndex in range; Vector.elementAt throws
        // otherwise.
        Record record = (Record)records.elementAt(selectedIndex);
        setStatus(record.id, record.label);

        // A passworded table waits on the shared text dialog, whose actions receive the record;
        // others are joined at once with an empty password.
        if (record.hasPassword) {
            GameCanvas.playerData.showDialog(
                    Strings.getTablePasswordPrompt() + ":",
                    new SendRecordAction(this, record),
                    new CloseRecordDialogAction(this), 0);
            GameCanvas.activeDialog = GameCanvas.playerData;
        } else {
            TeamRoomScreen.roomId = recordType;
            GameMessenger.getInstance().sendBoardJoin(recordType, record.id, "");
            GameCanvas.showAlert(Strings.getPleaseWaitText());
        }
    }

    public final void onEnter() {
        super.onEnter();
        fadeTimer = width;
        scrolling = true;
        // Scrolls so the selected row sits halfHeight minus two rows below the list top, clamped
        // to 0..maxScroll; the first and last rows jump instead of easing.
        scrollTarget = selectedIndex * lineHeight - (GameCanvas.halfHeight - (lineHeight << 1));
        if (scrollTarget > maxScroll) scrollTarget = maxScroll;
        if (scrollTarget < 0) scrollTarget = 0;
        if (selectedIndex == records.size() - 1 || selectedIndex == 0) {
            scrollOffset = scrollTarget;
        }
    }

    public final void postUpdate() {
        BannerAnimator.update();

        if (scrollOffset != scrollTarget) {
            // Same easing as ListScreen: a quarter of the remaining distance per frame, with the
            // sub-pixel remainder carried in scrollVelocity.
            scrollDelta = scrollTarget - scrollOffset;
            scrollDelta <<= 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 0xF;
        }

        if (scrolling) {
            if (fadeTimer > 0) {
                // Halves the offset each frame, at least 1: a width of 176 gives 88, 44, 22, 11,
                // 6, 3, 2, 1, 0.
                fadeTimer -= Math.max(fadeTimer / 2, 1);
            }
        }
    }

    public final void paint(Graphics g) {
        fillBackground(g);
        BannerAnimator.paint(g);

        for (int x = 0; x <= GameCanvas.screenWidth; x += 32) {
            g.drawImage(TeamRoomScreen.barImage, x, GameCanvas.screenHeight - 62, 0);
        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sourceList.elementAt(GameCanvas.listScreen.selectedIndex);

        Fonts.titleFont.drawString(g, Strings.getRoomTitleLabel() + " " + recordType, 10, 3, 0);
        g.setColor(0x157ABA);
        // Info bar one row high at y 25; drawRecords starts the rows just under it.
        g.fillRect(0, 25, GameCanvas.screenWidth, lineHeight);
        Fonts.subtitleFont.drawString(g, Strings.getInfoLabel(), 10, 28, 0);

        if (showRecords) {
            drawRecords(fadeTimer, 0, g);
        }

        super.paint(g);
    }

    private static void drawRecords(int fade, int mode, Graphics g) {
        // Moves the origin below the info bar and right by fade.
        g.translate(fade, 0 + (lineHeight + 25));
        g.setClip(fade, 1, GameCanvas.screenWidth,
                GameCanvas.screenHeight - 25 - 23 - lineHeight);
        // A second shift by fade and by minus scrollOffset puts rows at their list positions less
        // the scroll, so rows sit further right the larger fade is.
        g.translate(fade, 0 - scrollOffset);

        int y = 0 - lineHeight;
        for (int i = 0; i < records.size(); i++) {
            y += lineHeight;

            // Skips rows wholly above the view or starting below it; y is a list position, so it
            // is compared against scrollOffset.
            if (y < scrollOffset - lineHeight || y > scrollOffset + GameCanvas.screenHeight) continue;

            if (i == selectedIndex) {
                g.setColor(0xFFFF36);
                g.fillRect(fade, y, GameCanvas.screenWidth, lineHeight);
            }

            Record record = (Record)records.elementAt(i);
            String label = Strings.getTableLabel() + " " + record.id;
            // A non-empty label replaces the default of table label plus id.
            if (!record.label.equals("")) label = record.label;

            // Status icons are 18x17 cells stacked vertically, chosen by iconIndex.
            g.drawRegion(statusIcons, 0, record.iconIndex * 17, 18, 17,
                    0, fade + 8, y + 1, 0);

            Fonts.bodyFont.drawString(g, label, fade + 30, y + 2, 0);

            Fonts.bodyFont.drawString(g, record.current + "/" + record.max,
                    fade + GameCanvas.screenWidth - 3, y + 2, 1);

            Fonts.bodyFont.drawString(g, record.bet + "~",
                    fade + GameCanvas.screenWidth - 30, y + 2, 1);

            if (record.hasPassword) {
                // The badge's right edge sits 5 px left of the bet text, measured with the same
                // font.
                g.drawImage(badgeIcon, fade + GameCanvas.screenWidth - 30
                        - Fonts.bodyFont.getWidth(record.bet + "~") - 5, y + 1, Graphics.TOP | Graphics.RIGHT);
            }
        }

        // Cancels every translation so super.paint draws from the screen origin.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    public final void update() {
        super.update();
        boolean moved = false;

        if (GameCanvas.keyDown[8]) {
            GameCanvas.keyDown[8] = false;
            keyDownState = false;
            selectedIndex++;
            // Wraps both ways over all records; unlike ListScreen there are no header rows to
            // skip.
            if (selectedIndex >= records.size()) selectedIndex = 0;
            moved = true;
        } else if (GameCanvas.keyDown[2]) {
            GameCanvas.keyDown[2] = false;
            keyUpState = false;
            selectedIndex--;
            if (selectedIndex < 0) selectedIndex = records.size() - 1;
            moved = true;
        }

        if (moved) {
            scrollTarget = selectedIndex * lineHeight
                    - (GameCanvas.halfHeight - (lineHeight << 1));
            if (scrollTarget > maxScroll) scrollTarget = maxScroll;
            if (scrollTarget < 0) scrollTarget = 0;
            if (selectedIndex == records.size() - 1 || selectedIndex == 0) {
                scrollOffset = scrollTarget;
            }
        }
    }

    public static void setRecords(Vector newRecords) {
        sourceList = GameCanvas.listScreen.items;
        records = newRecords;
        // Not floored here; if negative, update and onEnter still end at 0 because their lower
        // clamp runs second.
        maxScroll = records.size() * lineHeight - (GameCanvas.screenHeight - (lineHeight << 2));
    }

    static void requestRecords(RecordListScreen screen) {
        GameCanvas.showAlert(Strings.getPleaseWaitText());
        GameMessenger.getInstance().sendRequestBoardList(screen.recordType);
    }

    /**
     * Same request and dialog as ListScreen.requestRefresh, returning the player to the board
     * list.
     */
    static void closeRecords(RecordListScreen screen) {
        GameMessenger.getInstance().sendBoardRefresh();
        GameCanvas.showCancelDialog(Strings.getPleaseWaitText());
    }
}
