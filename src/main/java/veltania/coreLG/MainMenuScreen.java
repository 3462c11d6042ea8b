/*
 * Menu screen with three list levels: mode 0 is the main list, mode 1 is a submenu chosen by
 * subMode, and mode 2 is the team-size list. setMode rebuilds the per-item x positions with every
 * item off screen, and each update slides them toward the center and eases the vertical scroll
 * toward its target. handleKeys moves the selection with wraparound and retargets the scroll
 * through clampScroll. handleSelect dispatches on mode, subMode and selectedIndex to other screens
 * or server requests. mode and subMode are static, so all instances share them.
 */
package veltania.coreLG;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenuScreen extends BaseScreen {
    private int selectedIndex = 0;
    public static String loginNotice;

    /**
     * Only rows 0, 5 and 7 are filled in the static block; row 7 is the list that mode 2 shows.
     */
    private static String[][] subMenuItems;
    public static int mode;
    public static int subMode;
    private static String[] mainMenuItems;
    /**
     * Current horizontal draw position of each item; its length is the item count for the current
     * mode and drives key wraparound and painting.
     */
    private static int[] itemX;
    private veltania.MenuItem playCommand;
    private veltania.MenuItem menuCommand;
    public static boolean initialized;
    /**
     * Target scroll in pixels, set by clampScroll; scrollY chases it in update.
     */
    private int scrollOffset;
    private int scrollY;
    /**
     * Carries the sub-pixel remainder in sixteenths of a pixel from frame to frame.
     */
    private int scrollVelocity;
    private int scrollDelta;
    /**
     * Height of the list clip, set in paint; it stays 0 until the first paint, so an earlier
     * clampScroll caps only against the full list height.
     */
    private int visibleHeight;

    public MainMenuScreen() {
        String[] menuLabels = {veltania.Strings.teamBattleItem(), veltania.Strings.boardListItem(), veltania.Strings.characterItem(), veltania.Strings.trainingItem(), veltania.Strings.shopItem(), veltania.Strings.mastersItem(), veltania.Strings.friendsItem(), veltania.Strings.infoItem(), veltania.Strings.supportListItem(), veltania.Strings.supportItem(), veltania.Strings.helpItem(), veltania.Strings.extraItem()};

        // The size is copied before setMode so the off-screen start positions use the real screen
        // width.
        BaseScreen.width = GameCanvas.screenWidth;
        BaseScreen.height = GameCanvas.screenHeight;
        MainMenuScreen.mode = 0;
        MainMenuScreen.subMode = 0;
        setMode(mode, subMode);

        // The left and right soft keys share one ReloadAction; the right key has an empty label.
        // The middle key starts as the exit command.
        ReloadAction handler = new ReloadAction(this);
        playCommand = new veltania.MenuItem(veltania.Strings.backCommandText(), new PrevItemAction(this));
        menuCommand = new veltania.MenuItem(veltania.Strings.exitCommandText(), new RedrawAction(this));
        this.leftCommand = new veltania.MenuItem(veltania.Strings.optionsCommandText(), handler);
        this.rightCommand = new veltania.MenuItem("", handler);
        this.middleCommand = menuCommand;
    }

    /**
     * In mode 2 the selection, subMode and middle command are left as they were.
     */
    public final void setMode(int newMode, int newSubMode) {
        if (newMode == 0) {
            itemX = new int[mainMenuItems.length];
        } else if (newMode == 1) {
            itemX = new int[subMenuItems[newSubMode].length];
        } else if (newMode == 2) {
            itemX = new int[subMenuItems[7].length];
        }

        int itemIndex = 0;

        // items start off screen, alternating left and right
        for (int i = 0; i < itemX.length; itemIndex++) {
            // Example: with width 240, even items start at -240 and odd items at 480, so they fly
            // in from opposite sides. i and itemIndex advance together.
            itemX[itemIndex] = itemIndex % 2 == 0 ? -BaseScreen.width : BaseScreen.width << 1;
            i++;
        }

        mode = newMode;
        // In mode 0, newSubMode is the entry to highlight again. In mode 1 it picks the submenu
        // row and the selection restarts at the top.
        if (newMode == 0) {
            selectedIndex = newSubMode;
            clampScroll(newSubMode, itemX.length);
            middleCommand = menuCommand;
        } else if (newMode == 1) {
            subMode = newSubMode;
            selectedIndex = 0;
            // Because the index is 0, the target scroll always ends at 0, whatever count is
            // passed.
            clampScroll(0, itemX.length + 2);
            middleCommand = playCommand;
        }

    }

    /**
     * Yes and the blank middle key both run ExitAction; No runs RefreshAction.
     */
    protected final void showConfirmDialog() {
        ExitAction handler = new ExitAction(this);
        GameCanvas.dialogScreen.show("Bạn có muốn thoát game?", new veltania.MenuItem(veltania.Strings.confirmYesText(), handler), new veltania.MenuItem("", handler), new veltania.MenuItem(veltania.Strings.confirmNoText(), new RefreshAction(this)));
        GameCanvas.activeDialog = GameCanvas.dialogScreen;
    }

    public final void update() {

        // The gap to the target is shifted left by 2, since subtraction binds tighter than the
        // shift, and added to a velocity kept in sixteenths. Whole pixels move scrollY and the low
        // 4 bits stay. Example: a gap of 20 adds 80, moves 5 and keeps 0; a next gap of 15 adds
        // 60, moves 3 and keeps 12.
        if (scrollY != scrollOffset) {
            this.scrollDelta = scrollOffset - scrollY << 2;
            this.scrollVelocity += scrollDelta;
            this.scrollY += scrollVelocity >> 4;
            this.scrollVelocity &= 15;
        }

        veltania.BannerAnimator.update();

        // slide items towards the screen center
        for (int i = 0; i < itemX.length; i++) {
            // Each frame halves the distance to the center, and the shift rounds toward negative
            // infinity. Example with width 240: an item from 480 reaches 120 exactly, while one
            // from -240 stops at 119 with a step of 0.
            if (itemX[i] != BaseScreen.width >> 1) {
                int step = BaseScreen.width / 2 - itemX[i] >> 1;
                itemX[i] += step;
            }
        }

        super.update();
    }

    protected final void handleSelect() {
        if (mode == 0) {
            switch (selectedIndex) {
                case 0:
                    // The index is passed as subMode, so main item 0 opens submenu row 0 and item
                    // 5 opens row 5. paint later reuses that index for the title.
                    setMode(1, selectedIndex);
                    return;
                case 1:
                    GameState.resetCounts();
                    GameCanvas.itemShopScreen.onEnter();
                    return;
                case 2:
                    GameCanvas.luckySpinScreen.show(GameCanvas.menuScreen);
                    return;
                case 3:
                    GameCanvas.showChoice(veltania.Strings.choiceText(), new OpenTopUpPageAction(this));
                    return;
                case 4:
                    GameCanvas.showCancelDialog(veltania.Strings.waitingText());
                    veltania.GameMessenger.getInstance().sendRequestContacts();
                    return;
                case 5:
                    setMode(1, selectedIndex);
                    return;
                case 6:
                    GameCanvas.helpScreen.onEnter();

                    break;
            }
        } else if (mode == 1) {
            if (subMode == 0) {
                switch (selectedIndex) {
                    case 0:
                        // Opens the team-size list; selectedIndex is 0 here, so the highlight
                        // starts on its first row.
                        setMode(2, selectedIndex);
                        return;
                    case 1:
                        GameCanvas.showCancelDialog(veltania.Strings.waitingText());
                        veltania.GameMessenger.getInstance().sendBoardRefresh();
                        return;
                    case 2:
                        GameCanvas.characterScreen.show(this);
                        return;
                    case 3:
                        BattleScreen.challengeMode = true;
                        veltania.GameMessenger.getInstance().sendTraining((byte) 0);
                        break;
                }
            } else if (subMode == 5) {
                switch (selectedIndex) {
                    case 0:
                        veltania.GameMessenger.getInstance().sendSetMode(0);
                        return;
                    case 1:
                        GameCanvas.showCancelDialog(veltania.Strings.waitingText());
                        veltania.GameMessenger.getInstance().sendRequestFriends();
                        return;
                    case 2:
                        GameCanvas.showCancelDialog(veltania.Strings.waitingText());
                        veltania.GameMessenger.getInstance().sendRequestPlayerInfo(TerrainMidlet.currentPlayer.id);
                        return;
                    case 3:
                        GameCanvas.showCancelDialog(veltania.Strings.waitingText());
                        veltania.GameMessenger.getInstance().sendRequestContacts();
                        return;
                    case 4:
                        // The dialog opens with the first label, and BoardEntry receives the empty
                        // three-slot values array together with all three labels.
                        String[] values = new String[3];
                        String[] labels = {veltania.Strings.inputFirstLabel(), veltania.Strings.inputSecondLabel(), veltania.Strings.inputThirdLabel()};
                        GameCanvas.playerData.showDialog(labels[0], new BoardEntry(this, values, labels), new MainMenuCloseAction(this), 2);
                        GameCanvas.activeDialog = GameCanvas.playerData;
                }
            }
        } else if (mode == 2) {
            // Row i of the team list sends i - 1, so the first row sends -1 and row 2, "1 VS 1",
            // sends 1.
            byte team = (byte) (selectedIndex - 1);
            GameCanvas.showCancelDialog(veltania.Strings.waitingText());
            veltania.GameMessenger.getInstance().sendSetTeam(team);
        }
    }

    /**
     * Builds a two-entry room list, with the local player first and a placeholder enemy second,
     * both at 100 hp, and starts a fight on it. The steps after onEnter act on
     * PlayerManager.players[0], so they must run after the battle is set up. setNextPlayer returns
     * early while a banner is set.
     */
    public static void startGame(byte mapId, byte mapVariant, short[] xs, short[] ys) {
        GameCanvas.teamRoomScreen.players.removeAllElements();
        veltania.ListEntry localEntry;
        (localEntry = new veltania.ListEntry()).name = TerrainMidlet.currentPlayer.name;
        localEntry.id = TerrainMidlet.currentPlayer.id;
        localEntry.characterType = TerrainMidlet.currentPlayer.characterType;
        GameCanvas.teamRoomScreen.players.addElement(localEntry);
        veltania.ListEntry enemyEntry;
        (enemyEntry = new veltania.ListEntry()).name = "Enemy";
        enemyEntry.characterType = 0;
        // The chained assignment gives both entries 100 hp.
        localEntry.hp = enemyEntry.hp = 100;
        GameCanvas.teamRoomScreen.players.addElement(enemyEntry);
        GameCanvas.fightScreen.initBattle(mapId, mapVariant, xs, ys);
        GameCanvas.fightScreen.onEnter();
        BattleScreen.challengeMode = true;
        BattleScreen.camera.setTarget(0);
        PlayerManager.setNextPlayer((byte) 0);
        // Slot 0 is made the own unit, with AI off, fresh zero item slots and 70 health, which
        // replaces the 100 from the list entry.
        PlayerManager.players[0].aiEnabled = false;
        PlayerManager.players[0].itemSlots = TeamRoomScreen.newZeroSlots();
        BattleScreen.phase = 0;
        PlayerManager.players[0].health = 70;
        BattleScreen.ownUnit = 0;
    }

    public final void paint(Graphics graphics) {
        BaseScreen.fillBackground(graphics);
        veltania.Fonts.smallFont.drawString(graphics, "1.6.5", GameCanvas.screenWidth - 2, 2, 1);
        veltania.BannerAnimator.paint(graphics);

        // Tiles the bar image every 32 pixels; because of <=, a width of 240 draws tiles at 0
        // through 224.
        for (int tileX = 0; tileX <= GameCanvas.screenWidth; tileX += 32) {
            graphics.drawImage(TeamRoomScreen.barImage, tileX, GameCanvas.screenHeight - 62, 0);
        }

        if (mode == 1 || mode == 2) {
            int infoY = BaseScreen.height / 2 - 70;
            int centerX = BaseScreen.width >> 1;
            // The player's rank, animated character and stats are drawn only for submenu 0.
            if (subMode == 0) {
                TeamRoomScreen.drawIcon(TerrainMidlet.currentPlayer.rank, centerX - 50, infoY + 5, Graphics.TOP | Graphics.HCENTER, graphics);
                // frameCounter mod 5 gives frame 5 for remainders 3 and 4, and frame 4 for 0 to 2.
                Actor.draw(TerrainMidlet.currentPlayer.characterType, GameCanvas.frameCounter % 5 > 2 ? 5 : 4, centerX - 50, infoY + 40, Sprite.TRANS_MIRROR, graphics);
                int textX = centerX - 30;
                veltania.Fonts.infoFont.drawString(graphics,
                        new StringBuffer(String.valueOf(veltania.Strings.nameLabel())).append(": ").append(TerrainMidlet.currentPlayer.name).toString(),
                        textX, infoY, 0);
                veltania.Fonts.infoFont.drawString(graphics,
                        new StringBuffer("Level: ")
                                .append(TerrainMidlet.currentPlayer.levelInfo.level)
                                .append("+").append(TerrainMidlet.currentPlayer.levelInfo.percent)
                                .append("%").toString(),
                        textX, infoY + 14, 0);
                veltania.Fonts.infoFont.drawString(graphics,
                        new StringBuffer(String.valueOf(veltania.Strings.balanceLabel())).append(": ").append(TerrainMidlet.currentPlayer.money).append("~").toString(),
                        textX, infoY + 28, 0);
            }
            // The title is the main-list label at index subMode, which matches the entry that
            // opened the submenu.
            veltania.Fonts.menuFont.drawString(graphics, mainMenuItems[subMode], BaseScreen.width >> 1, 5, 2);
        } else {
            graphics.drawImage(LoadProgress.logoImage, GameCanvas.halfWidth, GameCanvas.halfHeight - 60, Graphics.HCENTER | Graphics.VCENTER);
        }

        int listY = (BaseScreen.height >> 1) - 10;
        // Rounded down to whole 20-pixel rows; for example, a halfHeight of 150 gives 130 / 20 *
        // 20 = 120.
        this.visibleHeight = (GameCanvas.halfHeight - 20) / 20 * 20;
        // The clip is set before the translation, so it stays fixed on screen while the highlight
        // and rows move up by scrollY.
        graphics.setClip(0, listY, GameCanvas.screenWidth, this.visibleHeight);
        graphics.translate(0, -this.scrollY);
        graphics.setColor(0xffff36);
        // The highlight is 22 pixels tall, 2 more than a row.
        graphics.fillRect(0, listY + selectedIndex * 20, BaseScreen.width, 22);

        for (int i = 0; i < itemX.length; i++) {
            if (mode == 0) {
                veltania.Fonts.menuFont.drawString(graphics, mainMenuItems[i], itemX[i], listY + i * 20, 2);
            } else if (mode == 1) {
                veltania.Fonts.menuFont.drawString(graphics, subMenuItems[subMode][i], itemX[i], listY + i * 20, 2);
            } else if (mode == 2) {
                veltania.Fonts.menuFont.drawString(graphics, subMenuItems[7][i], itemX[i], listY + i * 20, 2);
            }
        }
        super.paint(graphics);
    }

    public final void handleKeys() {
        boolean moved = false;
        // Index 2 moves the selection up and index 8 moves it down, each wrapping around. Each
        // flag is cleared so that one press moves only one row.
        if (GameCanvas.keyDown[2]) {
            GameCanvas.keyDown[2] = false;
            moved = true;
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = itemX.length - 1;
            }
        } else if (GameCanvas.keyDown[8]) {
            moved = true;
            GameCanvas.keyDown[8] = false;
            ++selectedIndex;
            if (selectedIndex > itemX.length - 1) {
                selectedIndex = 0;
            }
        }
        // The scroll target is recomputed only when the selection moved.
        if (moved) {
            clampScroll(selectedIndex, itemX.length);
        }
        super.handleKeys();
        BaseScreen.clearKeys();
    }

    /**
     * Aims to put the selected row at the top of the view, capped so the last row ends at the
     * bottom, and never below 0. Example: 7 items, visibleHeight 120, index 5: the target of 100
     * is capped to 140 - 120 = 20.
     */
    private void clampScroll(int index, int itemCount) {
        this.scrollOffset = index * 20;
        if (this.scrollOffset > itemCount * 20 - visibleHeight) {
            this.scrollOffset = itemCount * 20 - visibleHeight;
        }
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }
    }

    static void openUrl(MainMenuScreen screen, String url) {
        try {
            // Hands the URL to the platform and then ends the MIDlet; if the platform throws
            // ConnectionNotFoundException, the method returns and the app keeps running.
            TerrainMidlet.instance.platformRequest(url);
            TerrainMidlet.instance.notifyDestroyed();
            return;
        } catch (ConnectionNotFoundException ex) {
            return;
        }
    }

    static {
        // Static initialization runs before any constructor, so setMode in the constructor can
        // already read mainMenuItems.
        subMenuItems = new String[8][];
        subMenuItems[0] = new String[]{veltania.Strings.teamBattleItem(), veltania.Strings.boardListItem(), veltania.Strings.characterItem(), veltania.Strings.trainingItem()};
        subMenuItems[5] = new String[]{veltania.Strings.mastersItem(), veltania.Strings.friendsItem(), veltania.Strings.infoItem(), veltania.Strings.supportListItem(), veltania.Strings.changePasswordItem()};
        subMenuItems[7] = new String[]{veltania.Strings.teamOptionFirst(), veltania.Strings.teamOptionSecond(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", veltania.Strings.teamOptionLast()};

        mainMenuItems = new String[]{veltania.Strings.playItem(), veltania.Strings.shopItem(), "QUAY S\u1ed0", veltania.Strings.choiceItem(), veltania.Strings.supportItem(), veltania.Strings.moreItem(), veltania.Strings.helpItem()};
        new Vector();
        initialized = false;
    }
}
