/*
 * Runs the game: one thread repeats a frame of about 60 ms that drives whichever popup menu is
 * open, updates the active dialog or else the current screen, then the overlays, and repaints. The
 * key and pointer callbacks only write the shared static arrays and flags, which the loop and
 * other classes read later. The show helpers reuse one MessageDialog and switch it on by setting
 * activeDialog. The constructor must run first, because it fills the size fields and builds every
 * screen before it starts the loop. loadCachedData and parseValues restore version bytes and map
 * data from local records.
 */
package veltania.coreLG;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.Action;
import veltania.DebugOverlay;
import veltania.Dialog;
import veltania.FontCache;
import veltania.Fonts;
import veltania.FooterMenu;
import veltania.GameMessenger;
import veltania.HudPanel;
import veltania.ImageCache;
import veltania.LayoutHelper;
import veltania.MenuItem;
import veltania.Message;
import veltania.MessageDialog;
import veltania.Overlay;
import veltania.PacketHandler;
import veltania.PlayerProfile;
import veltania.SaveStore;
import veltania.SoundPlayer;
import veltania.Strings;
import veltania.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {
    private Thread gameThread;
    /**
     * Set by the constructor so static code can reach the canvas; the most recently built canvas
     * wins.
     */
    public static GameCanvas instance;
    /**
     * Cleared by stopGame; run checks it once per frame, so the loop ends after the frame in
     * progress.
     */
    boolean running = true;
    /**
     * Incremented once per frame and reset to 0 when it passes 10000, so it stays within 0 to
     * 10000.
     */
    public static int frameCounter;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfHeight;
    public static int halfWidth;
    /**
     * run and paint call this every frame, and keyPressed forwards keys to it, so it must be
     * non-null once the loop runs.
     */
    public static BaseScreen currentScreen;
    private static SplashPanel titleScreen;
    public static MainMenuScreen menuScreen;
    public static BattleScreen fightScreen;
    public static LoadProgress loginScreen;
    public static LevelPicker levelPicker;
    public static ListScreen listScreen;
    public static RecordListScreen boardListScreen;
    public static PlayerListScreen playerListScreen;
    public static TeamRoomScreen teamRoomScreen;
    public static MessageListPanel supportScreen;
    public static GameState itemShopScreen;
    public static SlotScreen characterScreen;
    public static boolean soundEnabled;
    /**
     * Toggled by the top-centre tap on the login screen; true means setupScreens last ran with a
     * debug overlay.
     */
    private static boolean debugOverlayShown;
    public static PlayerProfile playerData;
    public static FooterMenu scrollMenu;
    static LayoutHelper listMenu;
    private static boolean softKeysSwapped;
    public static boolean isRimPlatform;
    public static MessageDialog dialogScreen;
    /**
     * When non-null it takes the per-frame update in place of the current screen, though
     * keyPressed still forwards keys to both.
     */
    public static Dialog activeDialog;
    /**
     * Overlay objects, updated after the screen and painted after the menus, in insertion order.
     */
    public static Vector overlays;
    public static SoundPlayer soundPlayer;
    public static SaveStore saveStore;
    /**
     * Counted down by one per frame and held at zero; at 60 ms per frame, a value of 50 lasts
     * about three seconds.
     */
    public static int messageTimer;
    public static ImageCache imageCache;
    public static FontCache helpScreen;
    public static GameSession luckySpinScreen;
    private DebugOverlay debugOverlay;
    /**
     * Slots: 2 up, 8 down, 4 left, 6 right, 5 fire, 10 star, 11 pound, 12 for the -6 key and 13
     * for the -7 key. keyPressed sets a slot here and in keyPressedFlags, and keyReleased never
     * clears this array.
     */
    public static boolean[] keyDown;
    /**
     * Set only by keyReleased, for slots 5, 10, 11, 12 and 13.
     */
    private static boolean[] keyReleasedFlags;
    /**
     * Set on press and cleared on release, so a true slot means the key is still held.
     */
    public static boolean[] keyPressedFlags;
    public static int pointerX;
    public static int pointerY;
    public static boolean pointerHeld;
    /**
     * Stays true after a release until pointerPressed clears it, so isTouchInRect can still match
     * the last release point.
     */
    public static boolean pointerReleasedFlag;
    public static Image backgroundImage;
    /**
     * Setting resumeRequested starts a 20-frame countdown in run; when it ends, one thread waiting
     * on PacketHandler.lock is woken.
     */
    public static boolean resumeRequested;
    public static int resumeCounter;
    /**
     * Cached data versions read by loadCachedData; a stored -1 becomes 0.
     */
    public static byte tileVersion;
    public static byte iconVersion;
    public static byte valuesVersion;
    public static byte playerVersion;
    private static Random random;

    static {
        scrollMenu = new FooterMenu();
        listMenu = new LayoutHelper();
        dialogScreen = new MessageDialog();
        overlays = new Vector();
        // Fourteen slots, indices 0 to 13, enough for the highest slot the key handlers use, 13.
        keyDown = new boolean[14];
        keyReleasedFlags = new boolean[14];
        keyPressedFlags = new boolean[14];
        try {
            // If loading fails, the stack trace is printed and backgroundImage stays null.
            backgroundImage = Image.createImage("/bpa.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        random = new Random();
    }

    public GameCanvas() {
        GameCanvas.instance = this;
        // True when the fire game action reports key code -20. On such devices the key handlers
        // translate keys through getGameAction and turn -21 and -22 into -6 and -7.
        GameCanvas.softKeysSwapped = this.getKeyCode(Canvas.FIRE) == -20;
        // True when the platform property starts with RIM; the key handlers then map the raw codes
        // 1, 2, 5, 6 and -8 to directions and fire.
        GameCanvas.isRimPlatform = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        GameUtil.initTables();
        this.setupScreens(false);
        // The loop thread is started last, because its first frame already calls
        // currentScreen.update and paint.
        SoundPlayer.init();
        (this.gameThread = new Thread(this)).start();
    }

    /**
     * Builds every screen anew and re-enters the login screen. pointerReleased calls it again to
     * add or drop the debug overlay, which replaces every screen instance, so state held in the
     * old screens is not carried over.
     */
    private void setupScreens(final boolean debug) {
        this.setFullScreenMode(true);
        GameCanvas.screenWidth = this.getWidth();
        GameCanvas.screenHeight = this.getHeight();
        // The size fields are filled before any screen is built, so screen constructors can read
        // them.
        BaseScreen.width = GameCanvas.screenWidth;
        BaseScreen.height = GameCanvas.screenHeight;
        if (debug) {
            this.debugOverlay = new DebugOverlay();
        } else {
            this.debugOverlay = null;
        }
        // Integer halves: a width of 239 gives halfWidth 119.
        GameCanvas.halfHeight = GameCanvas.screenHeight / 2;
        GameCanvas.halfWidth = GameCanvas.screenWidth / 2;
        GameCanvas.titleScreen = new SplashPanel();
        GameCanvas.menuScreen = new MainMenuScreen();
        GameCanvas.loginScreen = new LoadProgress();
        GameCanvas.boardListScreen = new RecordListScreen();
        GameCanvas.playerListScreen = new PlayerListScreen();
        GameCanvas.teamRoomScreen = new TeamRoomScreen();
        GameCanvas.imageCache = new ImageCache();
        GameCanvas.helpScreen = new FontCache();
        GameCanvas.supportScreen = new MessageListPanel();
        GameCanvas.soundPlayer = new SoundPlayer();
        GameCanvas.itemShopScreen = new GameState();
        GameCanvas.fightScreen = new BattleScreen();
        GameCanvas.playerData = new PlayerProfile();
        GameCanvas.saveStore = new SaveStore();
        GameCanvas.luckySpinScreen = new GameSession();
        new HudPanel((byte)0);
        // Runs last, once every screen and shared object exists.
        GameCanvas.loginScreen.onEnter();
    }

    public final int getGameAction(final int keyCode) {
        return super.getGameAction(keyCode);
    }

    /**
     * Each pass drives the open popup, updates the dialog or screen, ticks messageTimer and the
     * overlays, animates the popup, runs postUpdate and the resume countdown, repaints, then
     * sleeps to pad the frame to 60 ms.
     */
    public final void run() {
        while (this.running) {
            if (++GameCanvas.frameCounter > 10000) {
                GameCanvas.frameCounter = 0;
            }
            final long currentTimeMillis = System.currentTimeMillis();
            try {
                // At most one popup is driven per frame, and the scroll menu takes precedence over
                // the list menu.
                if (GameCanvas.scrollMenu.visible) {
                    final FooterMenu scrollMenu = GameCanvas.scrollMenu;
                    // Up and down wrap: going up from item 0 lands on the last item, and going
                    // down from the last lands on 0. Fire or key 12 closes the menu and runs the
                    // selected item's action; key 13 only closes it. An empty menu closes without
                    // running anything.
                    if (GameCanvas.keyDown[2]) {
                        --scrollMenu.selected;
                        if (scrollMenu.selected < 0) {
                            scrollMenu.selected = scrollMenu.items.size() - 1;
                        }
                    } else if (GameCanvas.keyDown[8]) {
                        ++scrollMenu.selected;
                        if (scrollMenu.selected > scrollMenu.items.size() - 1) {
                            scrollMenu.selected = 0;
                        }
                    } else if (GameCanvas.keyDown[5] || GameCanvas.keyDown[12]) {
                        scrollMenu.visible = false;
                        if (scrollMenu.items.size() > 0) {
                            ((MenuItem) scrollMenu.items.elementAt(scrollMenu.selected)).action.execute();
                        }
                    } else if (GameCanvas.keyDown[13]) {
                        scrollMenu.visible = false;
                    }
                    // keep the selection two rows below the top of the visible list
                    FooterMenu.targetScroll = scrollMenu.selected * BaseScreen.lineHeight - 2 * BaseScreen.lineHeight;
                    // Clamped to 0..maxScroll. With lineHeight 20, selected 5 gives 100 - 40 = 60,
                    // and selected 0 gives -40, which is clamped to 0.
                    if (FooterMenu.targetScroll > FooterMenu.maxScroll) {
                        FooterMenu.targetScroll = FooterMenu.maxScroll;
                    }
                    if (FooterMenu.targetScroll < 0) {
                        FooterMenu.targetScroll = 0;
                    }
                    // On the first or last item, where wrapping lands, the scroll jumps straight
                    // to the target instead of easing there.
                    if (scrollMenu.selected == scrollMenu.items.size() - 1 || scrollMenu.selected == 0) {
                        FooterMenu.scroll = FooterMenu.targetScroll;
                    }
                    BaseScreen.clearKeys();
                }
                else if (GameCanvas.listMenu.visible) {
                    final LayoutHelper listMenu = GameCanvas.listMenu;
                    if (GameCanvas.keyDown[2]) {
                        --listMenu.cursor;
                        if (listMenu.cursor < 0) {
                            listMenu.cursor = listMenu.items.size() - 1;
                        }
                    }
                    else if (GameCanvas.keyDown[8]) {
                        ++listMenu.cursor;
                        if (listMenu.cursor > listMenu.items.size() - 1) {
                            listMenu.cursor = 0;
                        }
                    }
                    else if (GameCanvas.keyDown[5] || GameCanvas.keyDown[12] || GameCanvas.keyDown[13]) {
                        listMenu.visible = false;
                        if (listMenu.items.size() > 0) {
                            ((MenuItem) listMenu.items.elementAt(listMenu.cursor)).action.execute();
                        }
                    }
                    BaseScreen.clearKeys();
                }
                // A dialog replaces the screen's update for this frame; the screen still paints
                // underneath it.
                if (GameCanvas.activeDialog != null) {
                    GameCanvas.activeDialog.update();
                }
                else {
                    GameCanvas.currentScreen.update();
                }
                if (GameCanvas.messageTimer > 0) {
                    --GameCanvas.messageTimer;
                }
                // Overlays update every frame, even while a dialog or popup is open.
                for (int i = 0; i < GameCanvas.overlays.size(); ++i) {
                    ((Overlay) GameCanvas.overlays.elementAt(i)).update();
                }
                if (GameCanvas.scrollMenu.visible) {
                    final FooterMenu scrollMenu = GameCanvas.scrollMenu;
                    // ease the scroll position towards its target in 1/16 steps
                    if (FooterMenu.scroll != FooterMenu.targetScroll) {
                        // Each frame closes about a quarter of the gap and carries the low four
                        // bits. From scroll 0 to target 100, the step is 400, so scroll gains 25
                        // and the remainder is 0. Next frame the gap of 75 gives 300, so scroll
                        // gains 18 and 12 stays in the remainder. The shift rounds down and the
                        // mask keeps the remainder in 0..15, even for negative gaps.
                        FooterMenu.scrollStep = FooterMenu.targetScroll - FooterMenu.scroll << 2;
                        FooterMenu.scrollRemainder += FooterMenu.scrollStep;
                        FooterMenu.scroll += FooterMenu.scrollRemainder >> 4;
                        FooterMenu.scrollRemainder &= 0xF;
                    }
                    if (scrollMenu.drawY > scrollMenu.y) {
                        int step = (scrollMenu.drawY - scrollMenu.y) / 2;
                        if (step < 1) {
                            step = 1;
                        }
                        scrollMenu.drawY -= step;
                    }
                    // drawY ends every frame equal to y, which paint uses as the menu's top.
                    scrollMenu.drawY = scrollMenu.y;
                    // Close to the target, an overshoot above the top (scroll below 0) or past
                    // maxScroll re-aims the target at the nearest bound.
                    if (Math.abs(FooterMenu.targetScroll - FooterMenu.scroll) < 15 && FooterMenu.scroll < 0) {
                        FooterMenu.targetScroll = 0;
                    }
                    if (Math.abs(FooterMenu.targetScroll - FooterMenu.scroll) < 10 && FooterMenu.scroll > FooterMenu.maxScroll) {
                        FooterMenu.targetScroll = FooterMenu.maxScroll;
                    }
                }
                else if (GameCanvas.listMenu.visible) {
                    final LayoutHelper listMenu = GameCanvas.listMenu;
                    if (listMenu.bottom > listMenu.top) {
                        int step = (listMenu.bottom - listMenu.top) / 2;
                        if (step < 1) {
                            step = 1;
                        }
                        listMenu.bottom -= step;
                    }
                    // bottom ends every frame equal to top; paint draws the rows from top.
                    listMenu.bottom = listMenu.top;
                }
                if (this.debugOverlay != null) {
                    this.debugOverlay.update();
                }
                // postUpdate runs after the overlays and the menu animation, even when a dialog
                // took the main update.
                GameCanvas.currentScreen.postUpdate();
                // The counter advances only while resumeRequested is set. It fires on exactly the
                // 20th frame, about 1.2 s at 60 ms per frame, and then resets.
                if (GameCanvas.resumeRequested && ++GameCanvas.resumeCounter == 20) {
                    GameCanvas.resumeCounter = 0;
                    GameCanvas.resumeRequested = false;
                    // notify needs the lock's monitor, or Java throws
                    // IllegalMonitorStateException; it wakes one waiting thread.
                    synchronized (PacketHandler.lock) {
                        PacketHandler.lock.notify();
                    }
                }
                // Repainting is requested only after every update step of the frame has run.
                this.repaint();
                this.serviceRepaints();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // aim for one frame every 60 ms
            final long elapsed = System.currentTimeMillis() - currentTimeMillis;
            // A frame that took 22 ms sleeps 38 ms. One that took 60 ms or more sleeps 1 ms, so
            // other threads still get time. An interrupt only cuts the sleep short.
            try {
                if (elapsed < 60L) {
                    Thread.sleep(60L - elapsed);
                    continue;
                }
                Thread.sleep(1L);
            }
            catch (InterruptedException ex2) {}
        }
    }

    /**
     * Draws back to front: the current screen, the dialog, at most one popup menu, the overlays,
     * then the debug overlay.
     */
    public final void paint(final Graphics graphics) {
        GameCanvas.currentScreen.paint(graphics);
        if (GameCanvas.activeDialog != null) {
            GameCanvas.activeDialog.paint(graphics);
        }
        if (GameCanvas.scrollMenu.visible) {
            final FooterMenu scrollMenu = GameCanvas.scrollMenu;
            // Subtracting the current translation returns the origin to 0,0, whatever translation
            // the screen or dialog left behind.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            // The frame starts 2 pixels left of the menu and extends 6 pixels above and 6 below
            // its area (height + 12).
            BaseScreen.drawFrame(scrollMenu.x - 2, scrollMenu.y - 6, scrollMenu.width, scrollMenu.height + 12, graphics);
            // The origin moves to the content area, 5 pixels in and 2 down; the clip starting at
            // -5 covers the full menu width from there.
            graphics.translate(scrollMenu.x + 5, scrollMenu.drawY + 2);
            graphics.setClip(-5, 0, scrollMenu.width, scrollMenu.height);
            // Shifting up by scroll moves item i, drawn at i * lineHeight, scroll pixels higher,
            // and the clip hides rows outside the menu.
            graphics.translate(0, -FooterMenu.scroll);
            for (int i = 0; i < scrollMenu.items.size(); ++i) {
                graphics.setColor(0);
                if (i == scrollMenu.selected) {
                    graphics.setColor(15772161);
                    graphics.fillRect(-3, i * BaseScreen.lineHeight, scrollMenu.width - 8, BaseScreen.lineHeight);
                }
                Fonts.small.drawString(graphics, ((MenuItem) scrollMenu.items.elementAt(i)).label, 0, 3 + i * BaseScreen.lineHeight, 0);
            }
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            // The clip is widened so the select and cancel labels at the screen bottom are not cut
            // by the menu clip.
            graphics.setClip(-1000, -1000, 2000, 2000);
            Fonts.small.drawString(graphics, Strings.selectLabel(), 5, GameCanvas.screenHeight - Fonts.small.getHeight() - 3, 0);
            Fonts.small.drawString(graphics, Strings.cancelLabel(), GameCanvas.screenWidth - 5, GameCanvas.screenHeight - Fonts.small.getHeight() - 3, 1);
        }
        else if (GameCanvas.listMenu.visible) {
            final LayoutHelper listMenu = GameCanvas.listMenu;
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            for (int j = 0; j < listMenu.items.size(); ++j) {
                graphics.setColor(0);
                if (j == listMenu.cursor) {
                    graphics.setColor(16777014);
                    // Rows are 24 pixels apart starting at top, and the highlight starts 1 pixel
                    // above its row: with top 50 and cursor 2, it spans y 97 to 120.
                    graphics.fillRect(0, listMenu.top + j * 24 - 1, GameCanvas.screenWidth, 24);
                }
                Fonts.large.drawString(graphics, ((MenuItem) listMenu.items.elementAt(j)).label, GameCanvas.halfWidth, listMenu.top + j * 24, 2);
            }
        }
        for (int k = 0; k < GameCanvas.overlays.size(); ++k) {
            ((Overlay) GameCanvas.overlays.elementAt(k)).paint(graphics);
        }
        if (this.debugOverlay != null) {
            this.debugOverlay.paint(graphics);
        }
    }

    /**
     * Sets both keyDown and keyPressedFlags for the matching slot. The device branches handle
     * their own codes first and return, so those keys never reach the dialog or screen callbacks;
     * anything else falls through to them and then to the common mapping.
     */
    public final void keyPressed(int keyCode) {
        if (GameCanvas.softKeysSwapped) {
            switch (this.getGameAction(keyCode)) {
                case Canvas.UP: {
                    GameCanvas.keyPressedFlags[2] = true;
                    GameCanvas.keyDown[2] = true;
                    return;
                }
                case Canvas.DOWN: {
                    GameCanvas.keyPressedFlags[8] = true;
                    GameCanvas.keyDown[8] = true;
                    return;
                }
                case Canvas.RIGHT: {
                    GameCanvas.keyPressedFlags[6] = true;
                    GameCanvas.keyDown[6] = true;
                    return;
                }
                case Canvas.LEFT: {
                    GameCanvas.keyPressedFlags[4] = true;
                    GameCanvas.keyDown[4] = true;
                    return;
                }
                case Canvas.FIRE: {
                    GameCanvas.keyPressedFlags[5] = true;
                    GameCanvas.keyDown[5] = true;
                    return;
                }
                default: {
                    // map this device's soft keys onto the usual codes
                    if (keyCode == -21) {
                        keyCode = -6;
                        break;
                    }
                    if (keyCode == -22) {
                        keyCode = -7;
                        break;
                    }
                    break;
                }
            }
        }
        else if (GameCanvas.isRimPlatform) {
            // Raw codes 1, 2, 5, 6 and -8 become up, left, right, down and fire; other codes
            // continue unchanged to the common path.
            switch (keyCode) {
                case 1: {
                    GameCanvas.keyPressedFlags[2] = true;
                    GameCanvas.keyDown[2] = true;
                    return;
                }
                case 5: {
                    GameCanvas.keyPressedFlags[6] = true;
                    GameCanvas.keyDown[6] = true;
                    return;
                }
                case 2: {
                    GameCanvas.keyPressedFlags[4] = true;
                    GameCanvas.keyDown[4] = true;
                    return;
                }
                case 6: {
                    GameCanvas.keyPressedFlags[8] = true;
                    GameCanvas.keyDown[8] = true;
                    return;
                }
                case -8: {
                    GameCanvas.keyPressedFlags[5] = true;
                    GameCanvas.keyDown[5] = true;
                    return;
                }
            }
        }
        // The dialog sees the key first, but the current screen is called too, whether or not a
        // dialog is open.
        if (GameCanvas.activeDialog != null) {
            GameCanvas.activeDialog.onKeyPressed(keyCode);
        }
        else {
            GameCanvas.scrollMenu.getClass();
        }
        GameCanvas.currentScreen.onKeyPressed(keyCode);
        // -21 and -22 are listed with -6 and -7, so they count as the same two keys even without
        // the remap above. Likewise -38 and -39 share up and down with -1 and -2, and 10 shares
        // fire with -5.
        switch (keyCode) {
            case Canvas.KEY_STAR: {
                GameCanvas.keyPressedFlags[10] = true;
                GameCanvas.keyDown[10] = true;
                return;
            }
            case Canvas.KEY_POUND: {
                GameCanvas.keyPressedFlags[11] = true;
                GameCanvas.keyDown[11] = true;
                return;
            }
            case 10:
            case -5: {
                GameCanvas.keyPressedFlags[5] = true;
                GameCanvas.keyDown[5] = true;
                return;
            }
            case -21:
            case -6: {
                GameCanvas.keyPressedFlags[12] = true;
                GameCanvas.keyDown[12] = true;
                return;
            }
            case -22:
            case -7: {
                GameCanvas.keyPressedFlags[13] = true;
                GameCanvas.keyDown[13] = true;
                return;
            }
            case -38:
            case -1: {
                GameCanvas.keyPressedFlags[2] = true;
                GameCanvas.keyDown[2] = true;
                return;
            }
            case -39:
            case -2: {
                GameCanvas.keyPressedFlags[8] = true;
                GameCanvas.keyDown[8] = true;
                return;
            }
            case -3: {
                GameCanvas.keyPressedFlags[4] = true;
                GameCanvas.keyDown[4] = true;
                return;
            }
            case -4: {
                GameCanvas.keyPressedFlags[6] = true;
                GameCanvas.keyDown[6] = true;
                break;
            }
            default: {}
        }
    }

    /**
     * Clears only keyPressedFlags and never keyDown; fire, star, pound and the -6/-7 keys also set
     * keyReleasedFlags. On RIM the direction codes fall through to a switch that ignores them, and
     * code 27 is released as the -7 key.
     */
    public final void keyReleased(int keyCode) {
        if (GameCanvas.softKeysSwapped) {
            switch (this.getGameAction(keyCode)) {
                case Canvas.UP: {
                    GameCanvas.keyPressedFlags[2] = false;
                    return;
                }
                case Canvas.DOWN: {
                    GameCanvas.keyPressedFlags[8] = false;
                    return;
                }
                case Canvas.RIGHT: {
                    GameCanvas.keyPressedFlags[6] = false;
                    return;
                }
                case Canvas.LEFT: {
                    GameCanvas.keyPressedFlags[4] = false;
                    return;
                }
                case Canvas.FIRE: {
                    GameCanvas.keyPressedFlags[5] = false;
                    return;
                }
                default: {
                    if (keyCode == -21) {
                        keyCode = -6;
                        break;
                    }
                    if (keyCode == -22) {
                        keyCode = -7;
                        break;
                    }
                    break;
                }
            }
        }
        else if (GameCanvas.isRimPlatform) {
            switch (keyCode) {
                case 1: {
                    GameCanvas.keyPressedFlags[2] = false;
                    break;
                }
                case 5: {
                    GameCanvas.keyPressedFlags[6] = false;
                    break;
                }
                case 2: {
                    GameCanvas.keyPressedFlags[4] = false;
                    break;
                }
                case 6: {
                    GameCanvas.keyPressedFlags[8] = false;
                    break;
                }
                case -8: {
                    GameCanvas.keyPressedFlags[5] = false;
                    return;
                }
                // 27 becomes -7, so its release clears slot 13 and sets keyReleasedFlags[13], even
                // though keyPressed does not map 27.
                case 27: {
                    keyCode = -7;
                    break;
                }
            }
        }
        switch (keyCode) {
            case -3: {
                GameCanvas.keyPressedFlags[4] = false;
                break;
            }
            case -4: {
                GameCanvas.keyPressedFlags[6] = false;
                break;
            }
            case -38:
            case -1: {
                GameCanvas.keyPressedFlags[2] = false;
                break;
            }
            case -39:
            case -2: {
                GameCanvas.keyPressedFlags[8] = false;
                break;
            }
            case Canvas.KEY_STAR: {
                GameCanvas.keyPressedFlags[10] = false;
                GameCanvas.keyReleasedFlags[10] = true;
                break;
            }
            case Canvas.KEY_POUND: {
                GameCanvas.keyPressedFlags[11] = false;
                GameCanvas.keyReleasedFlags[11] = true;
                break;
            }
            case 10:
            case -5: {
                GameCanvas.keyPressedFlags[5] = false;
                GameCanvas.keyReleasedFlags[5] = true;
                break;
            }
            case -21:
            case -6: {
                GameCanvas.keyPressedFlags[12] = false;
                GameCanvas.keyReleasedFlags[12] = true;
                break;
            }
            case -22:
            case -7: {
                GameCanvas.keyPressedFlags[13] = false;
                GameCanvas.keyReleasedFlags[13] = true;
                break;
            }
        }
    }

    /**
     * Only the position changes; the held and released flags keep the values from the last press
     * or release.
     */
    public final void pointerDragged(final int pointerX, final int pointerY) {
        GameCanvas.pointerX = pointerX;
        GameCanvas.pointerY = pointerY;
    }

    public final void pointerPressed(final int pointerX, final int pointerY) {
        GameCanvas.pointerHeld = true;
        GameCanvas.pointerReleasedFlag = false;
        GameCanvas.pointerX = pointerX;
        GameCanvas.pointerY = pointerY;
    }

    /**
     * Reads four version bytes, sends a request for pack 2 carrying the cached values version,
     * then loads whichever cached records exist. A missing values record sets
     * LoadProgress.valuesMissing; the other missing records leave their targets as they were.
     */
    public static void loadCachedData() {
        GameCanvas.tileVersion = (byte)GameUtil.readFirstByte("tileversion");
        // A stored -1 is treated as no version and becomes 0.
        if (GameCanvas.tileVersion == -1) {
            GameCanvas.tileVersion = 0;
        }
        GameCanvas.iconVersion = (byte)GameUtil.readFirstByte("iconversion");
        if (GameCanvas.iconVersion == -1) {
            GameCanvas.iconVersion = 0;
        }
        GameCanvas.valuesVersion = (byte)GameUtil.readFirstByte("valuesversion");
        if (GameCanvas.valuesVersion == -1) {
            GameCanvas.valuesVersion = 0;
        }
        GameCanvas.playerVersion = (byte)GameUtil.readFirstByte("playerVersion");
        if (GameCanvas.playerVersion == -1) {
            GameCanvas.playerVersion = 0;
        }
        // The request goes out before the cached values are parsed.
        GameMessenger.getInstance().sendRequestPack((byte)2, GameCanvas.valuesVersion);
        if (GameUtil.readRecord("valuesdata") != null) {
            parseValues(GameUtil.readRecord("valuesdata"));
        }
        else {
            LoadProgress.valuesMissing = true;
        }
        if (GameUtil.readRecord("icondata") != null) {
            TeamRoomScreen.archiveData = GameUtil.readRecord("icondata");
            TeamRoomScreen.loadMapImages();
        }
        if (GameUtil.readRecord("tiledata") != null) {
            MapManager.mapData = GameUtil.readRecord("tiledata");
        }
        if (GameUtil.readRecord("playerdata") != null) {
            Actor.playerData = GameUtil.readRecord("playerdata");
            Actor.load();
        }
    }

    /**
     * Layout: a count byte, then for each map a type byte, a short length, that many data bytes,
     * five shorts and two UTF strings (name, then description). Any read error silently stops
     * parsing: entries already read stay, and the remaining name slots stay null. Entries are
     * appended to mapEntries, which is not cleared here, while both name arrays are replaced.
     */
    public static void parseValues(final byte[] bytes) {
        final Message reader = new Message((byte)90, bytes);
        try {
            MapManager.mapCount = reader.input().readByte();
            MapManager.levelNames = new String[MapManager.mapCount];
            MapManager.levelDescriptions = new String[MapManager.mapCount];
            for (int i = 0; i < MapManager.mapCount; ++i) {
                final byte type = reader.input().readByte();
                final byte[] data = new byte[reader.input().readShort()];
                reader.input().read(data, 0, data.length);
                // MapEntry takes these in order as groundShift, offsetY, offsetX, liquidType and
                // backgroundId.
                final short[] stats = new short[5];
                for (int j = 0; j < 5; ++j) {
                    stats[j] = reader.input().readShort();
                }
                MapManager.levelNames[i] = reader.input().readUTF();
                MapManager.levelDescriptions[i] = reader.input().readUTF();
                MapManager.mapEntries.addElement(new MapEntry(data, type, stats));
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Forwards with the arguments swapped into writeRecord's data-then-key order.
     */
    public static void saveBytes(final String key, final byte[] data) {
        GameUtil.writeRecord(data, key);
    }

    public static void saveByte(final String key, final byte value) {
        GameUtil.saveByte(key, value);
    }

    public final void pointerReleased(final int pointerX, final int pointerY) {
        GameCanvas.pointerHeld = false;
        GameCanvas.pointerReleasedFlag = true;
        GameCanvas.pointerX = pointerX;
        GameCanvas.pointerY = pointerY;
        // The debug toggle works only on the login screen with touchToggleEnabled set. The tap
        // must land in a 40 by 40 box centred at the top: x 100 to 140 and y 0 to 40 on a
        // 240-pixel-wide screen.
        if (GameCanvas.currentScreen == GameCanvas.loginScreen && GameCanvas.loginScreen.touchToggleEnabled) {
            // a tap at the top centre toggles the debug overlay
            if (isTouchInRect(GameCanvas.halfWidth - 20, 0, 40, 40) && (GameCanvas.currentScreen == GameCanvas.titleScreen || GameCanvas.currentScreen == GameCanvas.loginScreen)) {
                if (!GameCanvas.debugOverlayShown) {
                    GameCanvas.debugOverlayShown = true;
                    // Each toggle rebuilds all screens through setupScreens, which also re-enters
                    // the login screen.
                    this.setupScreens(true);
                }
                else {
                    GameCanvas.debugOverlayShown = false;
                    this.setupScreens(false);
                }
            }
        }
    }

    /**
     * Bounds are inclusive on both sides, so width 40 accepts 41 pixel columns. It matches only
     * while the pointer is down or after a release, using the last recorded position.
     */
    public static boolean isTouchInRect(final int x, final int y, final int w, final int h) {
        return (GameCanvas.pointerHeld || GameCanvas.pointerReleasedFlag) && GameCanvas.pointerX >= x && GameCanvas.pointerX <= x + w && GameCanvas.pointerY >= y && GameCanvas.pointerY <= y + h;
    }

    /**
     * Every show helper reuses the single dialogScreen, so a new call replaces the text and
     * buttons of any dialog already open, then makes it the active dialog.
     */
    public static void showMessage(final String text) {
        GameCanvas.dialogScreen.show(text, null, new MenuItem("OK", new DismissMessageAction()), null);
        GameCanvas.activeDialog = GameCanvas.dialogScreen;
    }

    /**
     * OK runs the given action wrapped in a ClearAndRunAction.
     */
    public static void showConfirm(final String text, final Action action) {
        GameCanvas.dialogScreen.show(text, null, new MenuItem("OK", new ClearAndRunAction(action)), null);
        GameCanvas.activeDialog = GameCanvas.dialogScreen;
    }

    /**
     * The labelled confirm item and the unlabelled item both run action; cancel runs
     * DismissMessageAction.
     */
    public static void showChoice(final String text, final Action action) {
        GameCanvas.dialogScreen.show(text, new MenuItem(Strings.confirmLabel(), action), new MenuItem("", action), new MenuItem(Strings.cancelLabel(), new DismissMessageAction()));
        GameCanvas.activeDialog = GameCanvas.dialogScreen;
    }

    public static void showDialog(final String text, final Action ok, final Action cancel) {
        GameCanvas.dialogScreen.show(text, new MenuItem(Strings.confirmLabel(), ok), new MenuItem("", ok), new MenuItem(Strings.cancelLabel(), cancel));
        GameCanvas.activeDialog = GameCanvas.dialogScreen;
    }

    public static void showCancelDialog(final String text) {
        GameCanvas.dialogScreen.show(text, null, new MenuItem("Cancel", new DismissMessageAction()), null);
        GameCanvas.activeDialog = GameCanvas.dialogScreen;
    }

    /**
     * Returns min up to max - 1: randomRange(3, 7) gives 3, 4, 5 or 6. nextInt throws
     * IllegalArgumentException unless max is greater than min.
     */
    public static int randomRange(final int min, final int max) {
        return min + GameCanvas.random.nextInt(max - min);
    }

    /**
     * No buttons are given, so the dialog stays until clearDialog or another show call replaces
     * it; BuyAction uses it while a purchase is pending.
     */
    public static void showAlert(final String text) {
        GameCanvas.dialogScreen.show(text, null, null, null);
        GameCanvas.activeDialog = GameCanvas.dialogScreen;
    }

    public static void clearDialog() {
        GameCanvas.activeDialog = null;
    }

    /**
     * The loop ends after the current frame and its sleep; the messenger is closed only if
     * fightScreen has been built.
     */
    public final void stopGame() {
        this.running = false;
        if (GameCanvas.fightScreen != null) {
            GameMessenger.getInstance().close();
        }
    }
}
