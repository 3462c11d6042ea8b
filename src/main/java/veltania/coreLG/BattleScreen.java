/*
 * Runs one artillery battle round: initBattle builds the map, actors, projectile spawner, effects
 * and camera into static fields, and the canvas then calls update and paint once per frame. update
 * advances the challenge-mode prompts, the chat queue, camera, bullets, actors, layers, effects
 * and turn countdown, then calls handleInput last, so keys act on the state of the current frame.
 * paint draws the world under the camera transform, then the HUD (wind, power and angle bars,
 * result banner), then resets the transform for screen-space hints, chat and queued messages.
 * setBattleResult ends the round, and a confirm key afterwards clears the actors and returns to
 * the team room.
 */
package veltania.coreLG;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.Effect;
import veltania.EffectController;
import veltania.Fonts;
import veltania.GameMessenger;
import veltania.HudPanel;
import veltania.Layer;
import veltania.LayerList;
import veltania.ListEntry;
import veltania.MenuItem;
import veltania.Overlay;
import veltania.ResourceArchive;
import veltania.Sprite;
import veltania.Strings;

public final class BattleScreen extends BaseScreen {

    public static byte graphicsLevel;
    public static boolean showRing;
    public static boolean flashActive;
    /**
     * Diameter of the white circle that paint grows while showRing is set; it is reset to 0 when
     * the circle has passed the screen edge.
     */
    private int ringSize;
    /**
     * Half of ringSize in practice (it grows by 30 while ringSize grows by 60), so subtracting it
     * from the screen center keeps the growing circle centered.
     */
    private int ringOffset;
    /**
     * Frames since flashActive was set; paint spawns an effect on every even value and stops the
     * flash at 10.
     */
    private int flashTick;
    /**
     * Anchor point for the seven effects paint spawns when the ring animation finishes.
     */
    public static int centerX;
    public static int centerY;
    /**
     * Center of the flash burst; each spawned effect lands within 20 pixels of it on each axis.
     */
    public static int flashY;
    public static int flashX;

    public static Image fighterImage;
    public static Image modeImage;
    public static Image lock2Image;
    public static Image lockImage;
    public static Image hongTamImage;
    public static Image popupRoundImage;
    public static Image itemImage;
    public static Image teamImage;
    public static Image fighterAltImage;
    public static Image logoImage;
    public static Image[] tileImages = new Image[9];
    public static Image quanhamImage;
    public static Image menuBgImage;
    public static Image curMapPosImage;
    public static Image bgImage;
    public static Image arrowRedImage;
    public static Image statImage;
    public static Image trsImage;
    public static Image iconImage;
    public static Image itemBarImage;
    public static Image shopTileImage;
    public static Image trangbiTileImage;
    public static Image moneyBarImage;
    public static Image quantityBarImage;
    public static Image simpleBarImage;
    public static Image sellerImage;
    public static Image chatImage;
    public static Image transparentImage;

    public static Image[] messageImages = new Image[2];
    public static MapManager arena;
    public static PlayerManager unitManager;
    public static Camera camera;
    public static BulletSpawner volley;
    public static Vector effects;
    public static LayerList spriteLayers;
    /**
     * Turn timer; update lowers remaining by one per elapsed wall-clock second while running is
     * set.
     */
    static Countdown countdown;
    public static int wind;
    public static boolean challengeMode;
    /**
     * Battle-local frame count, wrapped to 0 after 10000; paint divides it by 2 to pace blinking
     * and wind animation.
     */
    public static int frameCounter;
    private static Image angleImage;
    private static Sprite powerBar;
    private static Sprite windBar;
    public static boolean dimmed;
    private byte bannerXp;
    private int bannerMoney;
    /**
     * Y offset (relative to the camera) of the reward line; it scrolls upward while bannerActive
     * is set.
     */
    private int bannerY;
    /**
     * Result text; a non-empty value means the round has ended, which switches handleInput to
     * leave-on-confirm and makes paint draw the result.
     */
    static String banner;
    private boolean bannerActive;
    /**
     * Shown as a condition for the skip-turn entry in the game menu; initBattle resets it to 3.
     */
    int turnsLeft;
    private boolean itemMenuOpen;
    /**
     * Index into the own actor's item slots that the item grid highlights.
     */
    private static int itemSelection;
    /**
     * Index in PlayerManager.players of the local player's actor.
     */
    public static byte ownUnit;
    /**
     * Chat and money lines waiting to be shown, already formatted as "name: text"; only element 0
     * is drawn.
     */
    private Vector messageQueue;
    /**
     * Frames left for the head of messageQueue; 0 means no message is being timed.
     */
    private int messageTimer;
    /**
     * Frames each queued message stays on screen before the next one takes its place.
     */
    private int messageDelay;
    private EffectController effectController;
    /**
     * Frames left before another chat line may be sent; set from messageTimer when a line is sent.
     */
    private int cooldown;
    /**
     * Step of the challenge-mode prompt sequence checked in update; -1 means no prompt is pending.
     */
    static int phase;
    private static Image arrowImage;

    static {
        // Loads the shared GUI images and HUD sprites once per class load, so every battle reuses
        // them without reading the archive again.
        ResourceArchive archive;
        fighterImage = (archive = new ResourceArchive("/gui/gui")).getImage("fighter.png");
        modeImage = archive.getImage("mode.png");
        lock2Image = archive.getImage("lock2.png");
        lockImage = archive.getImage("lock.png");
        hongTamImage = archive.getImage("hongTam.png");
        popupRoundImage = archive.getImage("popupRound.png");
        itemImage = archive.getImage("item.png");
        teamImage = archive.getImage("team.png");
        fighterAltImage = archive.getImage("fighter.png");
        logoImage = archive.getImage("logoGame.png");
        tileImages[0] = archive.getImage("r0.png");
        tileImages[1] = archive.getImage("r1.png");
        tileImages[2] = archive.getImage("r2.png");
        tileImages[3] = archive.getImage("arrowup.png");
        tileImages[4] = archive.getImage("tile1.png");
        quanhamImage = archive.getImage("quanham.png");
        menuBgImage = archive.getImage("menubg.png");
        curMapPosImage = archive.getImage("curMapPos.png");
        bgImage = GameCanvas.backgroundImage;
        arrowRedImage = archive.getImage("arrowRed.png");
        statImage = archive.getImage("stat.png");
        trsImage = archive.getImage("trs.png");
        iconImage = archive.getImage("icon.png");
        itemBarImage = archive.getImage("itembar.png");
        shopTileImage = archive.getImage("shoptile.png");
        trangbiTileImage = archive.getImage("trangbitile.png");
        moneyBarImage = archive.getImage("tienbar.png");
        quantityBarImage = archive.getImage("soluongbar.png");
        simpleBarImage = archive.getImage("simplebar.png");
        sellerImage = archive.getImage("seller.png");
        angleImage = archive.getImage("angle.png");
        // The power sprite holds 53x13 frames: 0 and 1 fill and frame the energy bar, 2 and 3 fill
        // and frame the power/lift bar, as used in paint.
        powerBar = new Sprite(archive.getImage("bar.png"), 53, 13);
        // 48x16 frames: 1 is the empty wind gauge and 0 the filled one that paint clips to the
        // wind strength.
        windBar = new Sprite(archive.getImage("wind.png"), 48, 16);
        chatImage = archive.getImage("chat.png");
        transparentImage = archive.getImage("transparent.png");
        messageImages[0] = archive.getImage("msg0.png");
        messageImages[1] = archive.getImage("msg1.png");
        frameCounter = 0;
        dimmed = false;
	banner = "";
        // If /arrow.png cannot be read the exception is swallowed and arrowImage stays null.
        try {
            arrowImage = Image.createImage("/arrow.png");
        } catch (IOException ex) {
        }
    }

    /**
     * Messages stay 40 frames each, and the banner starts off screen until a result is set.
     */
    public BattleScreen() {
        bannerY = -100;
        messageQueue = new Vector();
        messageDelay = 40;
        cooldown = 0;
    }

    /**
     * Resets the round state and builds a fresh world; it must run before update or paint because
     * both read the objects created here.
     */
    public final void initBattle(byte mapId, byte timeLimit, short[] xs, short[] ys) {
        dimmed = false;
        bannerActive = false;
        banner = "";
        turnsLeft = 3;
        arena = new MapManager();
        unitManager = new PlayerManager();
        // Per-actor arrays get room for at least 8 players plus any bosses, e.g. 2 boss ids give
        // 10 slots unless activeCount was already larger.
        PlayerManager.activeCount = Math.max(PlayerManager.activeCount, 8 + (TeamRoomScreen.bossIds == null ? 0 : TeamRoomScreen.bossIds.length));
        PlayerManager.players = new Actor[PlayerManager.activeCount];
        PlayerManager.readyX = new int[PlayerManager.activeCount];
        PlayerManager.readyY = new int[PlayerManager.activeCount];
        PlayerManager.readyUnits = new int[PlayerManager.activeCount];
        PlayerManager.savedX = new short[PlayerManager.activeCount];
        PlayerManager.savedY = new short[PlayerManager.activeCount];
        volley = new BulletSpawner();
        effects = new Vector();
        spriteLayers = new LayerList();
        countdown = new Countdown();
        camera = new Camera();
        countdown.duration = timeLimit;
        // The map is loaded before the effect setup because mode 10 reads arena.mapId to choose
        // the drop count.
        arena.loadMap(mapId);
        effectController = null;
        if (HudPanel.mode == 2) {
            effectController = new EffectController();
            effectController.start(0);
        }
        if (HudPanel.mode == 10) {
            effectController = new EffectController();
            // Maps other than 34, 35, 38 and 39 keep the controller's own dropCount.
            if (arena.mapId == 34) {
                effectController.dropCount = 35;
            }
            if (arena.mapId == 35) {
                effectController.dropCount = 30;
            }
            if (arena.mapId == 38) {
                effectController.dropCount = 80;
            }
            if (arena.mapId == 39) {
                effectController.dropCount = 0;
            }
            effectController.start(1);
        }
        // Players are placed only after the arrays above exist, since initPlayers fills them.
        unitManager.initPlayers(xs, ys);
        // The local actor becomes the current player and the camera target.
        camera.setTarget(PlayerManager.currentPlayer = ownUnit);
    }

    /**
     * Routes keys by state, in priority order: free camera view, an open chat line, a shown result
     * banner, the item grid, and finally normal play.
     */
    public final void handleInput() {
        // Camera mode 0 is free map view: direction keys pan by 20 pixels and confirm or softkeys
        // snap the camera back.
        if (Camera.mode == 0) {
            if (!BaseScreen.ignoreInput) {
                // These pan flags are read without clearKeys, so holding a direction keeps
                // panning; ignoreInput blocks only panning, not the snap-back.
                if (GameCanvas.keyPressedFlags[2]) {
                    Camera.pendingY = -20;
                }

                if (GameCanvas.keyPressedFlags[8]) {
                    Camera.pendingY = 20;
                }

                if (GameCanvas.keyPressedFlags[4]) {
                    Camera.pendingX = -20;
                }

                if (GameCanvas.keyPressedFlags[6]) {
                    Camera.pendingX = 20;
                }
            }

            if (GameCanvas.keyDown[5] || GameCanvas.keyDown[12] || GameCanvas.keyDown[13]) {
                // During a shot the camera follows the first live bullet, otherwise it returns to
                // the player whose turn it is.
                if (BulletSpawner.shooting && volley.bullets.size() > 0) {
                    camera.followProjectile((Projectile) volley.bullets.elementAt(0));
                } else {
                    camera.setTarget(PlayerManager.currentPlayer);
                }
                clearKeys();
            }

            return;
        }

        // A non-empty chat line takes over the confirm and back keys until it is sent or cleared.
        if (!GameCanvas.teamRoomScreen.chatInput.getText().equals("")) {
            if (GameCanvas.keyDown[5] || GameCanvas.keyDown[12]) {
                // While the cooldown runs a send attempt just discards the text, which limits chat
                // to one line per message display time.
                if (cooldown == 0) {
                    String message = GameCanvas.teamRoomScreen.chatInput.getText();
                    GameMessenger.getInstance().sendBattleChat(message);
                    GameCanvas.teamRoomScreen.chatInput.setText("");
                    addMessage(TerrainMidlet.currentPlayer.id, message);
                    // The cooldown copies the current message timer, e.g. 40 right after the first
                    // line is queued.
                    cooldown = messageTimer;
                } else {
                    GameCanvas.teamRoomScreen.chatInput.setText("");
                }
                clearKeys();
            }

            if (GameCanvas.keyDown[13]) {
                GameCanvas.teamRoomScreen.chatInput.setText("");
                clearKeys();
            }

            return;
        }
        // Once the result banner is shown, any confirm or softkey drops all actors and returns to
        // the team room.
        if (!banner.equals("") && (GameCanvas.keyDown[5] || GameCanvas.keyDown[12] || GameCanvas.keyDown[13])) {
            for (int idx = 0; idx < PlayerManager.activeCount; ++idx) {
                if (PlayerManager.players[idx] != null) {
                    PlayerManager.players[idx] = null;
                }
            }

            GameCanvas.teamRoomScreen.onEnter();
            clearKeys();
        } else if (itemMenuOpen) {
            // The item grid is 3 columns by 2 rows; moveCursor gets direction 0 to 3 for up, down,
            // left and right.
            byte cols = 3;
            byte rows = 2;
            int total = PlayerManager.players[ownUnit].itemSlots.length;

            if (GameCanvas.keyDown[2]) {
                itemSelection = ScrollMenu.moveCursor(total, itemSelection, cols, rows, (byte) 0);
                clearKeys();
            }

            if (GameCanvas.keyDown[8]) {
                itemSelection = ScrollMenu.moveCursor(total, itemSelection, cols, rows, (byte) 1);
                clearKeys();
            }

            if (GameCanvas.keyDown[4]) {
                itemSelection = ScrollMenu.moveCursor(total, itemSelection, cols, rows, (byte) 2);
                clearKeys();
            }

            if (GameCanvas.keyDown[6]) {
                itemSelection = ScrollMenu.moveCursor(total, itemSelection, cols, rows, (byte) 3);
                clearKeys();
            }

            if (GameCanvas.keyDown[5] || GameCanvas.keyDown[12]) {
                int[] itemIds = PlayerManager.players[ownUnit].itemSlots;

                // Challenge mode uses the item without the turn checks below and always closes the
                // grid.
                if (challengeMode) {
                    clearKeys();
                    PlayerManager.players[ownUnit].useItem(itemIds[itemSelection], true, itemSelection);

                    // An item id of 0 here also heals actor 0 by 30, capped at 100, e.g. 85
                    // becomes 100.
                    if (itemIds[itemSelection] == 0) {
                        PlayerManager.players[0].health = Math.min(100, PlayerManager.players[0].health + 30);
                    }

                    itemMenuOpen = false;
                    return;
                }

                // In normal play an item is used only on the local player's turn, only if none is
                // already pending (targetItem is -1) and only for a non-negative id; otherwise the
                // grid stays open.
                if (PlayerManager.players[ownUnit].targetItem == -1 && itemIds[itemSelection] >= 0 && itemIds[itemSelection] != PlayerManager.players[ownUnit].targetItem && PlayerManager.isCurrentPlayer()) {
                    PlayerManager.players[ownUnit].useItem(itemIds[itemSelection], false, itemSelection);
                    itemMenuOpen = false;
                }

                clearKeys();
            }

            if (GameCanvas.keyDown[13]) {
                itemMenuOpen = false;
                clearKeys();
            }

        } else {
            // Builds the game menu; each MenuItem pairs a label with an action object bound to
            // this screen, and the entries depend on whose turn it is.
            if (GameCanvas.keyDown[12]) {
		final BattleScreen core = this;
                Vector menu = new Vector();
                menu.addElement(new MenuItem(Strings.getFireLabel(), new EmptyAction(core)));
                if (PlayerManager.isCurrentPlayer()) {
                    menu.addElement(new MenuItem(Strings.getMoveLabel(), new ResetCameraAction(core)));
                }
                if (PlayerManager.isCurrentPlayer()) {
                    menu.addElement(new MenuItem(Strings.getItemLabel(), new LoadGameAction(core)));
                }

                // Skip turn needs the local turn, no challenge mode, no shot in flight, the own
                // actor still in play and turnsLeft above zero.
                if (PlayerManager.isCurrentPlayer() && !challengeMode && !BulletSpawner.shooting && PlayerManager.players[ownUnit].inPlay && core.turnsLeft > 0) {
                    menu.addElement(new MenuItem(Strings.getSkipTurnLabel(), new ImageLoader(core)));
                }

                menu.addElement(new MenuItem(Strings.getQuitLabel(), new LeaveBattleAction(core)));
                GameCanvas.listMenu.setItems(menu);
                clearKeys();
                return;
            }

            // The right softkey enters free map view.
            if (GameCanvas.keyDown[13]) {
                Camera.mode = 0;
                clearKeys();
            }

            // In camera mode 1 remaining keys drive the own actor's aiming and movement.
            if (Camera.mode == 1) {
                PlayerManager.players[ownUnit].handleInput();
            }
        }
    }

    /**
     * Notifies the server and shows the exit alert only when a battle with a local actor exists;
     * otherwise it does nothing.
     */
    public static void leaveBattle() {
        if (unitManager != null && PlayerManager.players != null && PlayerManager.players[ownUnit] != null) {
            GameMessenger.getInstance().sendLeaveBoard();
            GameCanvas.showAlert(Strings.getExitPrompt());
            GameMessenger.getInstance().sendBoardRefresh();
        }
    }

    /**
     * Runs once per frame; the order matters because the shot-result check needs this frame's
     * actor ticks and handleInput runs last.
     */
    public final void update() {
        int anyMoving;
        // Challenge mode is a scripted sequence: each phase waits for a condition, sets phase to
        // -1 so its prompt opens only once, and the prompt's action moves on.
        if (challengeMode) {
		final BattleScreen core = this;
            switch (phase) {
                case 0:
                    if (!PlayerManager.players[0].moving) {
                        phase = -1;
                        GameCanvas.showConfirm(Strings.getPlayerDownMessage(), new HelpAction(core));
                    }
                    break;
                case 1:
                    if (PlayerManager.players[0].energy > 20) {
                        phase = -1;
                        GameCanvas.showConfirm(Strings.getTimeLimitMessage(), new PromptOpenAction(core));
                    }
                    break;
                case 2:
                    // Phase 2 waits until actor 1 drops below a y of 514.
                    if (PlayerManager.players[1].y > 514) {
                        phase = -1;
                        GameCanvas.showConfirm(Strings.getBoundaryMessage(), new SetStateThreeAction(core));
                    }
                    break;
                case 3:
                    // Phase 3 ends when the own actor is at full health or either actor falls
                    // below the map height.
                    if (PlayerManager.players[ownUnit].health == 100 || PlayerManager.players[1].y > MapManager.mapHeight || PlayerManager.players[ownUnit].y > MapManager.mapHeight) {
                        phase = -1;
                        GameCanvas.showConfirm(Strings.getRoundEndMessage(), new ResetGameAction(core));
                    }
            }
        }

        if (cooldown > 0) {
            --cooldown;
        }

        GameCanvas.teamRoomScreen.chatInput.update();
        BattleScreen screen = this;
        // Each message shows for messageDelay frames; when its time is up it is removed and, if
        // more wait, the next gets a full 40 frames.
        if (messageTimer > 0) {
            --screen.messageTimer;
            if (screen.messageTimer == 0) {
                if (screen.messageQueue.size() > 0) {
                    screen.messageQueue.removeElementAt(0);
                }

                if (screen.messageQueue.size() > 0) {
                    screen.messageTimer = screen.messageDelay;
                }
            }
        }

        camera.update();
        volley.update();
        MapManager.updateLands();
        byte readyCount = 0;
        anyMoving = 0;

        // Ticks every actor and rebuilds the ready lists front-packed, so the first readyCount
        // entries of readyUnits, readyX and readyY describe the ready actors this frame.
        int i;
        for (i = 0; i < PlayerManager.players.length; ++i) {
            if (PlayerManager.players[i] != null) {
                PlayerManager.players[i].tick();
                if (PlayerManager.players[i].ready) {
                    PlayerManager.readyUnits[readyCount] = i;
                    PlayerManager.readyX[readyCount] = PlayerManager.players[i].x;
                    PlayerManager.readyY[readyCount] = PlayerManager.players[i].y;
                    ++readyCount;
                }

                // Actors in state 5 do not count as moving, so they do not hold back the shot
                // result.
                if (PlayerManager.players[i].moving && PlayerManager.players[i].state != 5) {
                    anyMoving = 1;
                }
            }
        }
        // Bobs the turn arrow every second canvas frame: arrowBob rises to 5 over ticks 1 to 5,
        // falls to 1 over ticks 6 to 9, and at tick 10 both reset before the rise starts again at
        // 1.
        if (GameCanvas.frameCounter % 2 == 0) {
            ++PlayerManager.arrowTick;
            if (PlayerManager.arrowTick == 10) {
                PlayerManager.arrowBob = 0;
                PlayerManager.arrowTick = 0;
            }

            if (PlayerManager.arrowTick <= 5) {
                ++PlayerManager.arrowBob;
            } else {
                --PlayerManager.arrowBob;
            }
        }

        // A shot is reported once its bullets have stopped and no actor is still moving; clearing
        // stopped keeps the result from being sent again next frame.
        if (BulletSpawner.stopped && anyMoving == 0) {
            GameMessenger.getInstance().sendShootResult();
            Actor.holding = false;
            PlayerManager.players[PlayerManager.currentPlayer].waiting = false;
            BulletSpawner.stopped = false;
        }

        LayerList layerList = spriteLayers;

        for (i = 0; i < layerList.items.size(); ++i) {
            Layer layer = (Layer) layerList.items.elementAt(i);
            layer.update();
        }

        if (effectController != null) {
            effectController.update();
        }

        for (i = 0; i < effects.size(); ++i) {
            Effect effect = (Effect) effects.elementAt(i);
            effect.update();
        }

        // Uses wall-clock milliseconds so the timer does not depend on frame rate; lastTime
        // advances only when a second is taken off.
        if (countdown.running) {
            long now = System.currentTimeMillis();
            if (now - countdown.lastTime >= 1000L) {
                --countdown.remaining;
                // At zero, a pending item target of the current player is cancelled and the timer
                // stops.
                if (countdown.remaining == 0) {
                    if (PlayerManager.players[PlayerManager.currentPlayer] != null && PlayerManager.players[PlayerManager.currentPlayer].targetItem != -1) {
                        PlayerManager.players[PlayerManager.currentPlayer].targetItem = -1;
                    }
                    countdown.running = false;
                } else {
                    countdown.lastTime = now;
                }
            }
        }

        ++frameCounter;
        if (frameCounter > 10000) {
            frameCounter = 0;
        }

        // Scrolls the reward line up one pixel per frame until it passes y 50, then parks it at
        // half height minus 15; with height 320 it starts at 160, stops after 111 frames and
        // reappears at 145.
        if (bannerActive) {
            --bannerY;
            if (bannerY < 50) {
                bannerActive = false;
                bannerY = BaseScreen.height / 2 - 15;
            }
        }
        handleInput();
    }

    /**
     * Looks up the receiver among the first 8 team room slots and, if that slot has an actor,
     * queues a money line such as "name: +50~" or "name: -20~".
     */
    public final void showMoneyBonus(int delta, int targetId) {
        int index = -1;

        for (int i = 0; i < 8; ++i) {
            ListEntry slot = (ListEntry) GameCanvas.teamRoomScreen.players.elementAt(i);
            if (slot.id == targetId) {
                index = i;
                break;
            }
        }

        if (index != -1 && PlayerManager.players[index] != null && PlayerManager.players != null) {
            if (delta > 0) {
                addMessage(targetId, " +" + delta + "~");
            } else {
                addMessage(targetId, " " + delta + "~");
            }
        }
    }

    /**
     * Shows the result and ends play: queued messages are dropped, the countdown stops and the
     * banner starts scrolling from mid screen.
     */
    public final void setBattleResult(byte resultType, byte xp, int moneyBonus) {
        messageQueue.removeAllElements();
        bannerXp = xp;
        bannerMoney = moneyBonus;
        bannerY = BaseScreen.height / 2;
        bannerActive = true;
        countdown.running = false;
        int i;
        // Result type 0 is a draw: every actor leaves play and none get applyOutcome.
        if (resultType == 0) {
            banner = Strings.getDrawMessage();
            for (i = 0; i < PlayerManager.players.length; ++i) {
                if (PlayerManager.players[i] != null) {
                    PlayerManager.players[i].inPlay = false;
                    if (i == ownUnit) {
                        GameUtil.log("After Draw");
                    }
                }
            }
        } else if (PlayerManager.players[ownUnit] != null) {
            i = 0;
            boolean winning;
            // winning ends up meaning the red team won: a win for a red actor or a loss for a blue
            // one both give true.
            if (resultType == 1) {
                banner = Strings.getWinMessage();
                winning = PlayerManager.players[ownUnit].onRedTeam;
            } else {
                banner = Strings.getLoseMessage();
                winning = !PlayerManager.players[ownUnit].onRedTeam;
            }


            for (i = 0; i < PlayerManager.players.length; ++i) {
                if (PlayerManager.players[i] != null) {
                    PlayerManager.players[i].inPlay = false;
                    // Only actors still alive and on the winning side get applyOutcome; for
                    // example a blue player's loss makes every living red actor call it.
                    if (PlayerManager.players[i].health > 0) {
                        if (PlayerManager.players[i].onRedTeam && winning) {
                            PlayerManager.players[i].applyOutcome();
                        } else if (!PlayerManager.players[i].onRedTeam && !winning) {
                            PlayerManager.players[i].applyOutcome();
                        }

                        if (i == ownUnit) {
                            GameUtil.log("After Set Win");
                        }
                    }
                }
            }
        }

    }

    /**
     * Draws back to front in world coordinates set by the camera, then switches to screen
     * coordinates for the hints, chat and messages.
     */
    public final void paint(Graphics g) {
        Camera.applyTo(g);
        MapManager.renderBackdrop(g);
        if (effectController != null) {
            effectController.drawBehind(g);
        }
        MapManager.renderLands(g);
        // The dim overlay covers the map but lies under the actors, bullets and effects drawn
        // after it.
        if (dimmed) {
            Overlay.darken(g, Camera.camX, Camera.camY, BaseScreen.width, BaseScreen.height);
        }

        for (int idx = 0; idx < PlayerManager.players.length; ++idx) {
            if (PlayerManager.players[idx] != null) {
                PlayerManager.players[idx].draw(g);
            }
        }

        volley.render(g);
        LayerList layers = spriteLayers;

        int j;
        for (j = 0; j < layers.items.size(); ++j) {
            Layer layer = (Layer) layers.items.elementAt(j);
            layer.draw(g);
        }

        if (MapManager.hasLiquid) {
            MapManager.renderLiquid(g);
        }

        for (j = 0; j < effects.size(); ++j) {
            Effect effect = (Effect) effects.elementAt(j);
            effect.draw(g);
        }

        if (effectController != null) {
            effectController.draw(g);
        }

        BattleScreen game = this;
        // Grows a white filled circle each frame (size plus 60, offset plus 30); with a 240 wide
        // screen it passes 340 after 12 frames, then resets and leaves a burst of seven effects.
        if (showRing) {
            g.setColor(16777215);
            byte offsetStep = 30;
            byte sizeStep = 60;

            g.fillArc(Camera.camX + GameCanvas.screenWidth / 2 - game.ringOffset, Camera.camY + GameCanvas.screenHeight / 2 - game.ringOffset, ringSize, ringSize, 0, 360);
            game.ringOffset = game.ringOffset + offsetStep;
            ringSize = ringSize + sizeStep;
            if (game.ringOffset > GameCanvas.screenWidth + 100) {
                game.ringOffset = 0;
                ringSize = 0;
                // The seven effect points form a fixed pattern around centerX and centerY, 10 to
                // 85 pixels from it.
                int cx = centerX;
                int cy = centerY;
                int[] rawX = new int[7];
                int[] rawY = new int[7];
                rawX[6] = cx - 10;
                rawY[6] = cy;
                rawX[5] = cx + 10;
                rawY[5]= cy;
                rawX[4] = cx;
                rawY[4] = cy - 35;
                rawX[3] = cx;
                rawY[3] = cy - 70;
                rawX[2] = cx - 30;
                rawY[2] = cy - 70;
                rawX[1] = cx + 30;
                rawY[1] = cy - 70;
                rawX[0] = cx;
                rawY[0] = cy - 85;
                int[][] coords = {rawX, rawY};

                int c;
                for (c = 0; c < 7; ++c) {
                    new Effect(coords[0][c], coords[1][c], (byte) 7);
                }

                showRing = false;
            }
        }

        // Spawns a type 8 effect every second frame for 10 frames, so each flash leaves 5
        // scattered effects.
        if (flashActive) {
            ++flashTick;
            if (flashTick % 2 == 0) {
                new Effect(flashX + GameUtil.randomBetween(-20, 20), flashY + GameUtil.randomBetween(-20, 20), (byte) 8);
            }

            if (flashTick == 10) {
                flashTick = 0;
                flashActive = false;
            }
        }

        int barY;
        int thick;
        // Shake style 2 draws a 10 pixel red border that blinks, on for 2 frames and off for 2.
        if (Camera.shakeStyle == 2 && frameCounter / 2 % 2 == 0) {
            g.setColor(16711680);
            thick = 10;
            g.fillRect(Camera.camX, Camera.camY, BaseScreen.width, thick);
            g.fillRect(Camera.camX, Camera.camY + BaseScreen.height - 10, BaseScreen.width, thick);
            g.fillRect(Camera.camX, Camera.camY, thick, BaseScreen.height);
            g.fillRect(Camera.camX + BaseScreen.width - 10, Camera.camY, thick, BaseScreen.height);
        }

        if (!challengeMode && countdown.running) {
            Fonts.titleFont.drawString(g, Integer.toString(countdown.remaining), Camera.camX + BaseScreen.width - 16, Camera.camY + 2, 2);
        }

        // A 0 to 2 pixel wobble that changes every 2 frames makes the wind fill look animated.
        int offset = frameCounter / 2 % 3;

        Graphics h = g;
        int baseX = Camera.camX + BaseScreen.width / 2 - 24;
        barY = Camera.camY + 4;
        windBar.draw(1, baseX, barY, 0, 0, h);
        // The wind fill is clipped from the gauge center, to the right for positive wind and to
        // the left for negative, 2 pixels plus one per 10 units; wind 50 gives 7 to 9 pixels.
        if (wind > 0) {
            g.setClip(baseX + 24, barY, wind / 10 + 2 + offset, 16);
        } else {
            g.setClip(baseX + 24 - -wind / 10 - 2 - offset, barY, -wind / 10 + 2 + offset, 16);
        }

        if (wind != 0) {
            windBar.draw(0, baseX, barY, 0, 0, h);
        }

        g.setClip(Camera.camX, barY, BaseScreen.width, BaseScreen.height);
        int iconX;
        int iconY;
        if (itemMenuOpen) {
            iconX = Camera.camX + (GameCanvas.halfWidth - 27);
            iconY = Camera.camY + GameCanvas.halfHeight;
            g.setColor(16777014);
            g.fillRect(Camera.camX, iconY - 1, GameCanvas.screenWidth, 36);
            ItemType.drawGrid(g, PlayerManager.players[ownUnit].itemSlots, itemSelection, iconX, iconY);
            Fonts.labelFont.drawString(g, Strings.getBackLabel(), Camera.camX + 5, Camera.camY + GameCanvas.screenHeight - Fonts.hintFont.getHeight() - 4, 0);
            Fonts.labelFont.drawString(g, Strings.getSelectLabel(), Camera.camX + GameCanvas.screenWidth - 5, Camera.camY + GameCanvas.screenHeight - Fonts.hintFont.getHeight() - 4, 1);
        }

        if (!GameCanvas.listMenu.visible && GameCanvas.activeDialog == null && !itemMenuOpen) {
            g.drawImage(GameUtil.menuIcon, Camera.camX + 2, Camera.camY + BaseScreen.height - 10, 0);
            // The camera icon blinks in free map view and stays lit otherwise.
            if (Camera.mode != 0 || GameCanvas.frameCounter % 10 > 5) {
                g.drawImage(GameUtil.camIcon, Camera.camX + BaseScreen.width - 20, Camera.camY + BaseScreen.height - 18, 0);
            }
        }

        h = g;
        int unit;
        int pw;
        int sp;
        int energy;
        boolean aim;
        int aimFill;
        // The power HUD is drawn only on the local player's turn.
        if (PlayerManager.isCurrentPlayer()) {
            iconX = Camera.camX + (BaseScreen.width >> 1);
            iconY = Camera.camY + BaseScreen.height - 25;
            unit = ownUnit;
            aim = PlayerManager.players[unit].state == 3;
            aimFill = PlayerManager.players[unit].lastPower;
            energy = PlayerManager.players[unit].energy;
            pw = aim ? PlayerManager.players[ownUnit].power : 0;
            sp = 53;
            powerBar.draw(1, iconX - sp - 10, iconY, 0, 0, h);
            powerBar.draw(3, iconX + 10, iconY, 0, 0, h);
            // The left bar fills as energy drops, using 49 pixels for 40 units: energy 0 gives 49
            // pixels, 20 gives 24 and 40 gives none.
            h.setClip(iconX + 2 - sp - 10, iconY, (40 - energy) * 49 / 40, 13);
            powerBar.draw(0, iconX - sp - 10, iconY, 0, 0, h);
            // The right bar shows power only while aiming (state 3), 49 pixels for 30 units, e.g.
            // power 15 fills 24.
            h.setClip(iconX + 2 + 10, iconY, pw * 49 / 30, 13);
            powerBar.draw(2, iconX + 10, iconY, 0, 0, h);
            h.setClip(Camera.camX, Camera.camY, BaseScreen.width, BaseScreen.height);
            // A line marks the power of the previous shot on the same 49 to 30 scale.
            if (aimFill > 0) {
                h.setColor(16482175);
                h.drawLine(iconX + 2 + aimFill * 49 / 30 + 10, iconY + 2, iconX + 2 + aimFill * 49 / 30 + 10, iconY + 2 + 9);
            }

            // A second bar 15 pixels higher shows lift the same way for actors that have it.
            if (PlayerManager.players[ownUnit].hasSecondBar) {
                iconX = Camera.camX + (BaseScreen.width >> 1);
                iconY = Camera.camY + BaseScreen.height - 25 - 15;
                unit = ownUnit;
                aim = PlayerManager.players[unit].state == 3;
                aimFill = PlayerManager.players[unit].lastLift;
                pw = aim ? PlayerManager.players[ownUnit].lift : 0;
                powerBar.draw(3, iconX + 10, iconY, 0, 0, h);
                h.setClip(iconX + 2 + 10, iconY, pw * 49 / 30, 13);
                powerBar.draw(2, iconX + 10, iconY, 0, 0, h);
                h.setClip(Camera.camX, Camera.camY, BaseScreen.width, BaseScreen.height);
                if (aimFill > 0) {
                    h.setColor(16482175);
                    h.drawLine(iconX + 2 + aimFill * 49 / 30 + 10, iconY + 2, iconX + 2 + aimFill * 49 / 30 + 10, iconY + 2 + 9);
                }
            }

            iconX = Camera.camX + (BaseScreen.width >> 1);
            iconY = Camera.camY + BaseScreen.height - 25;
            unit = ownUnit;
            aimFill = PlayerManager.players[unit].angle;
            h.drawImage(BattleScreen.angleImage, iconX, iconY, Graphics.TOP | Graphics.HCENTER);
            // Angles of 90 or more are shown mirrored, e.g. 120 is drawn as 60.
            Fonts.valueFont.drawString(h, (aimFill >= 90 ? 180 - aimFill : aimFill) + "", iconX, iconY + 2, 2);
        }

        if (!banner.equals("")) {
            String txt = "";
            Fonts.titleFont.drawString(g, banner, Camera.camX + BaseScreen.width / 2, Camera.camY + 80, 3);
            // The experience line is skipped when no experience was gained or lost; positive
            // values get a plus sign.
            if (bannerXp != 0) {
                if (bannerXp >= 0) {
                    txt = txt + Strings.getExperienceLabel() + ": +";
                } else {
                    txt = txt + Strings.getExperienceLabel() + ": ";
                }

                txt = txt + bannerXp;
                Fonts.labelFont.drawString(g, txt, Camera.camX + BaseScreen.width / 2, Camera.camY + 120, 3);
            }

            txt = Strings.getRewardLabel() + ": " + bannerMoney + "~";
            Fonts.labelFont.drawString(g, txt, Camera.camX + BaseScreen.width / 2, Camera.camY + bannerY, 3);
        }

        // The current player's name is drawn top right except for bots; red team names use the
        // active font.
        String lbl = PlayerManager.players[PlayerManager.currentPlayer].name;
        if (lbl != null && !(PlayerManager.players[PlayerManager.currentPlayer] instanceof BotUnit)) {
            (PlayerManager.players[PlayerManager.currentPlayer].onRedTeam ? Fonts.activeFont : Fonts.valueFont).drawString(g, lbl, Camera.camX + BaseScreen.width - 16, Camera.camY + 22, 2);
        }

        PlayerManager.drawTargets(g);

        // Undoes the camera translation so the remaining items are placed in screen pixels.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int c;
        // Free map view shows a hint and four edge arrows that shift 2 pixels on alternate halves
        // of a 10 frame cycle.
        if (Camera.mode == 0) {
            Fonts.labelFont.drawString(g, Strings.getViewMapHint(), GameCanvas.halfWidth, GameCanvas.halfHeight - 15, 2);
            c = 0;
            if (GameCanvas.frameCounter % 10 > 4) {
                c = 2;
            }

            g.drawImage(BattleScreen.arrowImage, c + 0, GameCanvas.halfHeight, Graphics.LEFT | Graphics.VCENTER);
            g.drawRegion(BattleScreen.arrowImage, 0, 0, BattleScreen.arrowImage.getWidth(), BattleScreen.arrowImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, GameCanvas.screenWidth - c, GameCanvas.halfHeight, Graphics.RIGHT | Graphics.VCENTER);
            g.drawRegion(BattleScreen.arrowImage, 0, 0, BattleScreen.arrowImage.getWidth(), BattleScreen.arrowImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_ROT90, GameCanvas.halfWidth, c + 25, Graphics.TOP | Graphics.HCENTER);
            g.drawRegion(BattleScreen.arrowImage, 0, 0, BattleScreen.arrowImage.getWidth(), BattleScreen.arrowImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_ROT270, GameCanvas.halfWidth, GameCanvas.screenHeight - 30 - c, Graphics.BOTTOM | Graphics.HCENTER);
        }

        if (!GameCanvas.teamRoomScreen.chatInput.getText().equals("")) {
            GameCanvas.teamRoomScreen.chatInput.paint(g);
        }

        g.setClip(0, 0, BaseScreen.width, BaseScreen.height);
        drawMessage(g);
        // Any open dialog darkens the whole battle view beneath it.
        if (GameCanvas.activeDialog != null) {
            Overlay.darken(g, 0, 0, BaseScreen.width, BaseScreen.height);
        }
    }

    /**
     * Keys go to the chat line only when no dialog is open and the camera is not in free map view.
     */
    public final void onKeyPressed(int code) {
        if (GameCanvas.activeDialog == null && Camera.mode != 0) {
            GameCanvas.teamRoomScreen.chatInput.keyPressed(code);
        }

        super.onKeyPressed(code);
    }

    public static void setWind(int value) {
        wind = value;
    }

    public final void onEnter() {
        super.onEnter();
    }

    /**
     * Queues "name: text" and starts the timer only if none is running, so the message on screen
     * keeps its remaining time.
     */
    public final void addMessage(int entityIndex, String text) {
        messageQueue.addElement(GameCanvas.teamRoomScreen.getPlayerName(entityIndex) + ": " + text);
        if (messageTimer == 0) {
            messageTimer = messageDelay;
        }

    }

    /**
     * Slides the head message in from the right: the x offset starts at the screen width and
     * halves each frame for up to 10 frames, e.g. 240, 120, 60 and down to 0.
     */
    private void drawMessage(Graphics g) {
        int offsetX;
        if (messageQueue.size() == 0) {
            return;
        }

        String msg = (String) messageQueue.elementAt(0);
        int visible = messageDelay - messageTimer;
        if (visible > 10) {
            visible = 10;
        }

        offsetX = GameCanvas.screenWidth;

        for (int j = 0; j < visible; ++j) {
            offsetX >>= 1;
        }

        Fonts.labelFont.drawString(g, msg, offsetX + 3, GameCanvas.screenHeight - 14, 0);
    }

    /**
     * Opens the item grid on the given screen, which makes handleInput route keys to it and paint
     * draw it.
     */
    static void setItemMenu(BattleScreen screen, boolean open) {
        screen.itemMenuOpen = true;
    }
}
