/*
 * Shows boards grouped under header rows and lets the player move a highlight, open a board or
 * refresh. setItems sorts the incoming ListItems by group, adds a header (id -1) before each new
 * group and orders ids within each group. update moves selectedIndex past headers and sets a
 * scroll target, postUpdate eases scrollOffset toward it each frame, and paint draws the rows
 * shifted by scrollOffset. activate requests the chosen board's list and resets RecordListScreen's
 * shared selection and scroll so the next list starts at its top.
 */
package veltania.coreLG;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.BannerAnimator;
import veltania.Fonts;
import veltania.GameMessenger;
import veltania.ListItem;
import veltania.MenuItem;
import veltania.Strings;

public final class ListScreen extends BaseScreen {
    /**
     * Pixel offset the list eases toward; kept within 0..maxScroll whenever the selection moves.
     */
    private int scrollTarget;
    private int scrollOffset;
    /**
     * Carries leftover sixteenths of a pixel from one postUpdate to the next.
     */
    private int scrollSpeed;
    private int scrollStep;
    private int maxScroll;
    private int pendingMove = 0;
    /**
     * Index into items; setItems starts it at 1, the first entry after the leading header.
     */
    protected int selectedIndex;
    /**
     * Group titles, indexed by a header's group value in paint.
     */
    public static String[] labels = null;
    private static Image stateIcons;
    private static Image separatorIcon;
    private static Image arrowIcon;
    public Vector items;

    static {
        // Copies BattleScreen's image references once, at class initialization; later changes to
        // those fields are not seen here.
        stateIcons = BattleScreen.statImage;
        separatorIcon = BattleScreen.trsImage;
        arrowIcon = BattleScreen.arrowRedImage;
    }

    public ListScreen() {
        leftCommand = new MenuItem(Strings.getRefreshLabel(), new ListScreenRefreshAction(this));
        rightCommand = new MenuItem(Strings.getOpenLabel(), new ListScreenEnterAction(this));
        middleCommand = new MenuItem(Strings.getBackLabel(), new CanvasRefreshTask(this));
    }

    protected final void activate() {
        if (items.isEmpty()) return;
        byte boardId;
        ListItem item = (ListItem)items.elementAt(selectedIndex);
        // Header rows (id -1) are not boards, so opening one does nothing.
        if ((boardId = item.id) == -1) return;
        GameMessenger.getInstance().sendRequestBoardList(boardId);
        GameCanvas.showCancelDialog(Strings.getPleaseWaitText());
        // Zeroes RecordListScreen's static selection and scroll so the incoming record list starts
        // at its top.
        RecordListScreen.scrollOffset = 0;
        RecordListScreen.scrollTarget = 0;
        RecordListScreen.selectedIndex = 0;
        ListItem selected = (ListItem)items.elementAt(selectedIndex);
        TeamRoomScreen.mode = selected.group;
    }

    public final void onEnter() {
        super.onEnter();
    }

    public final void paint(Graphics g) {
        fillBackground(g);
        BannerAnimator.paint(g);

        for (int x = 0; x <= GameCanvas.screenWidth; x += 32) {
            g.drawImage(TeamRoomScreen.barImage, x, GameCanvas.screenHeight - 62, 0);
        }

        g.translate(0, 5);
        // Clip height leaves room for the command bar; screens under 150 px wide get 10 more
        // pixels.
        g.setClip(0, 0, GameCanvas.screenWidth,
                GameCanvas.screenHeight - 15 - lineHeight + (GameCanvas.screenWidth < 150 ? 10 : 0));
        g.translate(0, -scrollOffset);

        int y = 0;
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedIndex) {
                g.setColor(0xFFFF36);
                g.fillRect(1, y + 3, GameCanvas.screenWidth - 2, lineHeight);
            }

            ListItem item = (ListItem)items.elementAt(i);
            // Header rows draw a tiled separator and a group title, and are 3 px taller than board
            // rows.
            if (item.id == -1) {
                for (int j = 0; j <= GameCanvas.screenWidth / separatorIcon.getWidth(); j++) {
                    g.drawImage(separatorIcon, j * separatorIcon.getWidth(), y + 2, 0);
                }
                Fonts.titleFont.drawString(g, labels[item.group], 10, y + 3, 0);
                y += lineHeight + 3;
            } else {
                g.drawImage(arrowIcon, 10, y + 6, 0);
                Fonts.bodyFont.drawString(g, Strings.getRoomLabel() + " " + item.id, 30, y + 5, 0);
                // Only states 0 to 2 have an icon; each is a 7x7 cell stacked vertically, so state
                // 2 is read from y 14.
                if (item.state >= 0 && item.state <= 2) {
                    g.drawRegion(stateIcons, 0, item.state * 7, 7, 7,
                            0, GameCanvas.screenWidth - 20, y + 9,
                            0);
                }
                y += lineHeight;
            }
        }

        super.paint(g);
    }

    public final void update() {
        super.update();
        if (items.isEmpty()) return;
        boolean moved = false;

        if (GameCanvas.keyDown[8]) {
            GameCanvas.keyDown[8] = false;
            keyDownState = false;
            selectedIndex++;
            // Wraps to 1, not 0, because index 0 is the first header; one header is then skipped.
            // E.g. with H,a,b,H,c, down from b lands on the header at 3 and moves to c; down from
            // c wraps to a.
            if (selectedIndex >= items.size()) selectedIndex = 1;
            ListItem item = (ListItem)items.elementAt(selectedIndex);
            if (item.id == -1) selectedIndex++;
            if (selectedIndex >= items.size()) selectedIndex = 1;
            moved = true;
        } else if (GameCanvas.keyDown[2]) {
            GameCanvas.keyDown[2] = false;
            keyUpState = false;
            selectedIndex--;
            // Up from the first board reaches header 0, drops to -1 and wraps to the last entry.
            if (selectedIndex < 0) selectedIndex = items.size() - 1;
            ListItem item = (ListItem)items.elementAt(selectedIndex);
            if (item.id == -1) selectedIndex--;
            if (selectedIndex < 0) selectedIndex = items.size() - 1;
            moved = true;
        }

        if (moved) {
            // Aims to place the selected row near the middle of the visible area.
            scrollTarget = selectedIndex * lineHeight
                    - ((GameCanvas.screenHeight - 35 - lineHeight) / 2);
            if (scrollTarget > maxScroll) scrollTarget = maxScroll;
            if (scrollTarget < 0) scrollTarget = 0;
            // At the first or last entry the offset jumps rather than eases, so a wrap does not
            // sweep the whole list.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                scrollOffset = scrollTarget;
            }
        }
    }

    public final void postUpdate() {
        BannerAnimator.update();
        // Moves a quarter of the remaining distance per frame in sixteenths of a pixel: from 0
        // toward 100, speed 400 gives +25 with nothing left over, then 300 gives +18 and keeps 12.
        if (scrollOffset != scrollTarget) {
            scrollStep = scrollTarget - scrollOffset;
            scrollStep <<= 2;
            scrollSpeed += scrollStep;
            scrollOffset += scrollSpeed >> 4;
            scrollSpeed &= 0xF;
        }

        // When the offset has run past either end and is close to its target, the target is pulled
        // to the nearest bound.
        if ((Math.abs(scrollTarget - scrollOffset) < 15) && scrollOffset < 0) {
            scrollTarget = 0;
        }

        if ((Math.abs(scrollTarget - scrollOffset) < 10) && scrollOffset > maxScroll) {
            scrollTarget = maxScroll;
        }
    }

    public final void setItems(Vector items) {
        this.items = new Vector();
        byte group = -1;

        // The sort compares only group, so order inside a group is set by the insertion step
        // below.
        quickSort(items, 0, items.size() - 1);

        for (int i = 0; i < items.size(); i++) {
            byte itemGroup;
            ListItem item = (ListItem)items.elementAt(i);

            // Groups now ascend, so each header is added once, when the group first rises; a group
            // below 0 never exceeds the starting -1 and gets no header.
            if (group < (itemGroup = item.group)) {
                this.items.addElement(
                        new ListItem((byte) -1, (byte) 0, (byte) 0, (byte) itemGroup));
                group = itemGroup;
            }

            int j;
            // Scans back past larger ids, stopping at the group's header, so ids ascend within a
            // group: inserting 5 into H,3,7 gives H,3,5,7. An equal id goes after the existing
            // one.
            for (j = this.items.size() - 1; j > 0
                    && ((ListItem)this.items.elementAt(j)).id != -1
                    && ((ListItem)this.items.elementAt(j)).id > item.id; j--)
                ;
            this.items.insertElementAt(item, j + 1);
        }

        scrollTarget = 0;
        scrollOffset = 0;
        selectedIndex = 1;
        // Total row height minus the visible area, floored at 0 when every row fits.
        maxScroll = this.items.size() * lineHeight - (GameCanvas.screenHeight - 60);
        if (maxScroll < 0) maxScroll = 0;
    }

    /**
     * Sorts start..end in place by ascending group, pivoting on the last element: groups 2,0,1
     * become 0,2,1 after one swap, then the pivot swap gives 0,1,2 and both halves are single
     * items.
     */
    private static void quickSort(Vector vector, int start, int end) {
        if (end - start <= 0) return;
        byte pivotGroup = ((ListItem) vector.elementAt(end)).group;
        int pivotIndex = end;
        int i = start - 1;
        int j = pivotIndex;

        while (true) {
            ++i;
            if (((ListItem) vector.elementAt(i)).group >= pivotGroup) {
                while (j > 0 && ((ListItem) vector.elementAt(--j)).group > pivotGroup)
                    ;
                if (i >= j) {
                    swapItems(vector, i, pivotIndex);
                    quickSort(vector, start, i - 1);
                    quickSort(vector, i + 1, end);
                    return;
                }
                swapItems(vector, i, j);
            }
        }
    }

    private static void swapItems(Vector vector, int i, int j) {
        Object temp = vector.elementAt(j);
        vector.setElementAt(vector.elementAt(i), j);
        vector.setElementAt(temp, i);
    }

    /**
     * Sends a board refresh and shows a cancelable wait dialog.
     */
    static void requestRefresh(ListScreen screen) {
        GameMessenger.getInstance().sendBoardRefresh();
        GameCanvas.showCancelDialog(Strings.getPleaseWaitText());
    }
}
