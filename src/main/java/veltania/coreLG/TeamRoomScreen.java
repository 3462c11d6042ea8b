/*
 * Runs the team room where players gather before a battle is started: it holds the seat entries,
 * the local loadout of item slots and the soft-key commands, and draws them. Outside callers
 * update seats through setPlayers, setLeader, setReady, movePlayer and clearSlot, while the Action
 * classes built in the constructor call back into the static helpers to open menus, send ready,
 * start or leave requests, and read or set the cursor and menu flags. postUpdate runs each frame
 * to count down cooldowns and choose the soft keys; handleKeys moves the slot cursor or character
 * choice, and paint draws everything. Seats with id -1 are empty, and myIndex must point at the
 * local entry before a non-leader's update or menus run.
 */
package veltania.coreLG;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import veltania.BannerAnimator;
import veltania.FloatingText;
import veltania.Fonts;
import veltania.GameMessenger;
import veltania.ListEntry;
import veltania.MenuItem;
import veltania.MessageBubble;
import veltania.ResourceArchive;
import veltania.Strings;
import veltania.InputField;

public final class TeamRoomScreen extends BaseScreen {
    /**
     * One thumbnail per map, filled by loadMapImages and indexed by mapIndex in paint.
     */
    public static Image[] mapImages;
    public static Image slotSheet;
    public static Image barImage;
    public static Image frameImage;
    public static byte roomId;
    /**
     * Read only on tall screens in mode 5, where paint pairs the last boss entry with the last map
     * and counts back from there.
     */
    public static byte[] bossMaps;
    public static byte[] bossIds;
    /**
     * Value 5 selects the boss preview in paint and sets the level picker's reversed flag.
     */
    public static byte mode;
    private static Image iconSheet;
    /**
     * Labels for the slot menu; showSelectedName indexes this by selectedSlot, which stays within
     * 0–8.
     */
    public static final String[] NAMES = new String[]{"GUNNER", "MISS 6", "ELECTICIAN", "KING KONG", "ROCKETER", "GRANOS", "CHICKY", "TARZAN", "APACHE", "MAGENTA"};
    /**
     * ListEntry seats; an id of -1 marks an empty seat, and paint reads indices 0–7, so the vector
     * needs at least eight entries.
     */
    public Vector players = new Vector();
    public Vector bosses = new Vector();
    /**
     * Seat anchors: even seats sit on the left (x 24 or 62) and odd seats mirror them on the
     * right, in rows 128 and 80 pixels above the bottom.
     */
    private int[] slotXs;
    private int[] slotYs;
    private static Image randomMapImage;
    private int roomLevel;
    int leaderId;
    /**
     * Seat of the local player, -1 until setPlayers finds it; non-leader code indexes players with
     * it, so it must be set first.
     */
    int myIndex = -1;
    /**
     * Index into mapImages and MapManager.levelNames; the value 100 never indexes them, because
     * paint handles it apart.
     */
    public static byte mapIndex = 0;
    private static byte maxSlots = 8;
    private byte direction = 3;
    /**
     * Length of slotIds and the cursor range 0 to slotCount-1; handleKeys treats the slots as rows
     * of three.
     */
    public static byte slotCount = 6;
    /**
     * Loadout item ids per slot; a negative id shows the empty-slot label in showSlotName, and
     * resetSlots uses -2 for that.
     */
    public int[] slotIds = new int[slotCount];
    public static Image[] tileImages = new Image[9];
    private static ResourceArchive archive;
    public static byte[] archiveData;
    public static Image[] spareImages;
    public static Image panelImage;
    public static Image overlayImage;
    public static ScrollMenu itemGrid;
    /**
     * While true, handleKeys leaves cursor alone and lets itemGrid scroll, and drawSlots
     * highlights no slot.
     */
    private boolean itemGridOpen = false;
    private boolean slotMenuOpen = false;
    private int cursor;
    /**
     * Character choice in the slot menu, cycled through 0–8 by left and right.
     */
    private int selectedSlot;
    private int lastAction = 0;
    int originX = 0;
    int originY = 0;
    public FloatingText floatText;
    public InputField chatInput;
    private MenuItem chatItem;
    private MenuItem backItem;
    private MenuItem inviteItem;
    private MenuItem hostStartItem;
    private MenuItem readyItem;
    private MenuItem menuItem;
    private MenuItem viewPlayersItem;
    private MenuItem characterItem;
    private MenuItem doneItem;
    private MenuItem infoItem;
    private MenuItem itemGridItem;
    private MenuItem startItem;
    private MenuItem chooseMapItem;
    /**
     * Frames left before another chat message may be sent; sendChat sets it to 30.
     */
    private int chatCooldown = 0;
    /**
     * Frames left before tryJoin reacts again; set to 30 when the player becomes ready.
     */
    public int cooldown;

    /**
     * Called once per frame: counts both cooldowns down to zero, then reassigns the soft keys from
     * scratch, so a command stays only while its condition holds.
     */
    public final void postUpdate() {
        if(this.cooldown > 0) {
            this.cooldown --;
        }

        if(this.chatCooldown > 0) {
            this.chatCooldown --;
        }

        // With an empty chat line the soft keys drive the room; once text is typed, the middle key
        // sends it and the right key takes the input field's own command.
        if(this.chatInput.getText().equals("")) {
            this.leftCommand = this.menuItem;
            this.rightCommand = this.backItem;
            // Non-leaders get a ready toggle on the right, labelled from their own entry's ready
            // flag; the leader gets the start command instead.
            if(this.leaderId != TerrainMidlet.currentPlayer.id) {
                this.rightCommand = this.readyItem;
                this.readyItem.label = Strings.getReadyLabel();

                for(int index = 0; index < this.players.size(); ++index) {
                    ListEntry entry;
                    if((entry = (ListEntry)this.players.elementAt(index)).id == TerrainMidlet.currentPlayer.id && entry.ready) {
                        this.readyItem.label = Strings.getUnreadyLabel();
                        if(this.cooldown == 0) {
                            this.middleCommand = this.readyItem;
                        } else {
                            this.middleCommand = null;
                        }
                    }
                }
            } else {
                this.rightCommand = this.hostStartItem;
                this.hostStartItem.label = Strings.getHostStartLabel();
            }

            // The short-circuit keeps the leader from reading players at myIndex; a ready
            // non-leader gets no middle key, anyone else gets the item-grid key.
            if(this.leaderId != TerrainMidlet.currentPlayer.id && ((ListEntry)this.players.elementAt(this.myIndex)).ready) {
                this.middleCommand = null;
            } else {
                this.middleCommand = this.itemGridItem;
            }

            // While the item grid or the slot menu is open the left key is removed and the right
            // key becomes Done, overriding the choices above.
            if(this.slotMenuOpen || this.itemGridOpen) {
                this.rightCommand = null;
                this.leftCommand = null;
            }

            if(this.itemGridOpen || this.slotMenuOpen) {
                this.rightCommand = this.doneItem;
            }
        } else {
            this.middleCommand = this.chatItem;
            this.rightCommand = this.chatInput.command;
        }

        // The chat field, shared item grid and banner advance every frame, even when not drawn.
        this.chatInput.update();
        itemGrid.update();
        BannerAnimator.update();
    }

    static {
        // Runs at class initialization and copies image references from BattleScreen and
        // Projectile as they are at that moment; later reassignment of those fields does not reach
        // these copies.
        tileImages[0] = BattleScreen.tileImages[0];
        tileImages[1] = BattleScreen.tileImages[1];
        tileImages[2] = BattleScreen.tileImages[2];
        tileImages[3] = BattleScreen.tileImages[3];
        tileImages[4] = BattleScreen.tileImages[4];
        iconSheet = BattleScreen.quanhamImage;
        barImage = BattleScreen.menuBgImage;
        slotSheet = Projectile.gunIconImage;
        // A 1x1 image from a zero pixel with alpha processing on, so it is fully transparent.
        panelImage = Image.createRGBImage(new int[1], 1, 1, true);
        spareImages = new Image[]{BattleScreen.fighterImage, BattleScreen.fighterAltImage};

        // If the random-map picture fails to load, the error is only printed and randomMapImage
        // stays null.
        try {
            randomMapImage = Image.createImage("/randomMap.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs archiveData and MapManager's map count and descriptions to be set; it replaces the
     * level picker, looks up each map image by its description plus .png, and afterwards drops the
     * archive while keeping archiveData.
     */
    public static void loadMapImages() {
        GameCanvas.levelPicker = new LevelPicker();
        mapImages = new Image[MapManager.mapCount];
        GameUtil.log("MM.NUMBMAP= " + MapManager.mapCount);
        archive = new ResourceArchive(archiveData);

        for(int index = 0; index < MapManager.mapCount; ++index) {
            mapImages[index] = archive.getImage(MapManager.levelDescriptions[index] + ".png");
        }

        frameImage = archive.getImage("khungmap.png");
        archive = null;
    }

    private void normalizeSlots() {
        this.slotIds = GameState.filterSlots(this.slotIds);
    }

    /**
     * Clears every slot to -2, then gives slots 0–3 the items 0, 0, 1, 1; slots 4 and up stay
     * empty.
     */
    public final void resetSlots() {
        for(int index = 0; index < this.slotIds.length; ++index) {
            this.slotIds[index] = -2;
        }

        this.slotIds[0] = 0;
        this.slotIds[1] = 0;
        this.slotIds[2] = 1;
        this.slotIds[3] = 1;
    }

    /**
     * Writes indices 0–5, so slotCount must stay at least 6.
     */
    public static int[] newZeroSlots() {
        int[] slots;
        (slots = new int[slotCount])[0] = 0;
        slots[1] = 0;
        slots[2] = 0;
        slots[3] = 0;
        slots[4] = 0;
        slots[5] = 0;
        return slots;
    }

    /**
     * Returns an independent array, so later slot edits do not reach what the caller holds.
     */
    public final int[] copySlots() {
        int[] copy = new int[this.slotIds.length];

        for(int index = 0; index < copy.length; ++index) {
            copy[index] = this.slotIds[index];
        }

        return copy;
    }

    /**
     * Replaces the whole entry at a seat; the index must already exist in the vector.
     */
    public final void setSlot(int index, ListEntry entry) {
        this.players.setElementAt(entry, index);
    }

    /**
     * Lists every occupied seat but the local player's, each bound to a PlayerAction for that
     * entry.
     */
    public final void showKickMenu() {
        Vector items = new Vector();

        for(int index = 0; index < this.players.size(); ++index) {
            ListEntry entry;
            if((entry = (ListEntry)this.players.elementAt(index)).id != TerrainMidlet.currentPlayer.id && entry.id != -1) {
                items.addElement(new MenuItem(entry.name, new PlayerAction(this, entry)));
            }
        }

        GameCanvas.scrollMenu.setItems(items, 0);
    }

    /**
     * Lays out the eight seats and the loadout grid from the screen size at construction, so later
     * size changes are not seen, then builds the menu items the soft keys switch between.
     */
    public TeamRoomScreen() {
        new MessageBubble();
        this.floatText = new FloatingText();
        this.chatCooldown = 0;
        this.slotXs = new int[maxSlots];
        this.slotYs = new int[maxSlots];
        this.slotXs[0] = 24;
        this.slotYs[0] = GameCanvas.screenHeight - 128;
        this.slotXs[1] = GameCanvas.screenWidth - 24;
        this.slotYs[1] = GameCanvas.screenHeight - 128;
        this.slotXs[2] = 62;
        this.slotYs[2] = GameCanvas.screenHeight - 80;
        this.slotXs[3] = GameCanvas.screenWidth - 62;
        this.slotYs[3] = GameCanvas.screenHeight - 80;
        this.slotXs[4] = 62;
        this.slotYs[4] = GameCanvas.screenHeight - 128;
        this.slotXs[5] = GameCanvas.screenWidth - 62;
        this.slotYs[5] = GameCanvas.screenHeight - 128;
        this.slotXs[6] = 24;
        this.slotYs[6] = GameCanvas.screenHeight - 80;
        this.slotXs[7] = GameCanvas.screenWidth - 24;
        this.slotYs[7] = GameCanvas.screenHeight - 80;
        this.resetSlots();
        // Example: 3 grid columns on a 240x320 screen place the grid at x 240-(54+5)=181 and y
        // 264.
        this.originX = GameCanvas.screenWidth - ((ItemType.gridColumns * 18) + 5);
        this.originY = GameCanvas.screenHeight - 56;
        this.chatInput = new InputField();
        this.chatInput.setInputMode(0);
        // The chat line sits one line height plus 25 pixels above the bottom and spans the screen
        // less 4 pixels.
        this.chatInput.y = GameCanvas.screenHeight - BaseScreen.lineHeight - 25;
        this.chatInput.width = GameCanvas.screenWidth - 4;
        this.chatInput.height = BaseScreen.lineHeight + 2;
        this.chatInput.visible = true;
        this.menuItem = new MenuItem("Menu", new RoomMenuAction(this));
        this.chatItem = new MenuItem("Chat", new SendChatAction(this));
        this.inviteItem = new MenuItem(Strings.getInviteLabel(), new InviteListAction(this));
        this.viewPlayersItem = new MenuItem(Strings.getViewPlayersLabel(), new ViewPlayersAction(this));
        this.startItem = new MenuItem(Strings.getStartLabel(), new StartGameAction(this));
        this.chooseMapItem = new MenuItem(Strings.getChooseMapLabel(), new ChooseMapAction(this));
        this.readyItem = new MenuItem(Strings.getReadyLabel(), new ToggleReadyAction(this));
        this.hostStartItem = new MenuItem(Strings.getHostStartLabel(), new StartGameAction(this));
        this.backItem = new MenuItem(Strings.getBackLabel(), new LeaveRoomAction(this));
        this.infoItem = new MenuItem(Strings.getInfoLabel(), new InfoItemAction(this));
        this.characterItem = new MenuItem(Strings.getCharacterLabel(), new ShootAction(this));
        this.itemGridItem = new MenuItem(Strings.getRoomItemsLabel(), new SettingsItemAction(this));
        new MenuItem("Left", new PrevPageAction(this));
        this.doneItem = new MenuItem(Strings.getFinishedLabel(), new ConfirmFireAction(this));
        // Starting keys match postUpdate's empty-chat defaults before the first frame.
        this.leftCommand = this.menuItem;
        this.rightCommand = this.backItem;
    }

    /**
     * Sends the leave request and shows a cancellable wait dialog, without switching screens here.
     */
    protected static void showLobbyFromRoom() {
        GameMessenger.getInstance().sendLeaveBoard();
        GameCanvas.showCancelDialog(Strings.getLeaveRoomText());
    }

    /**
     * Moves a seat's entry to another seat and puts a new ListEntry at the old one; the player
     * must be seated, since an index of -1 makes elementAt throw. Example: id 7 at seat 2 moved to
     * seat 5 leaves its entry at 5 and a new entry at 2.
     */
    public final void movePlayer(int playerId, byte slot) {
        int from = this.indexOfPlayer(playerId);
        this.players.setElementAt(this.players.elementAt(from), slot);
        this.players.setElementAt(new ListEntry(), from);
        // Keeps myIndex in step when the local player is the one moved.
        if(playerId == TerrainMidlet.currentPlayer.id) {
            this.myIndex = slot;
        }

        GameUtil.log("indexOfme= " + this.myIndex);
    }

    /**
     * Same filter as the kick menu, each entry bound to a SendResultTask.
     */
    protected final void showPlayerInfoMenu() {
        Vector items = new Vector();

        for(int index = 0; index < this.players.size(); ++index) {
            ListEntry entry;
            if((entry = (ListEntry)this.players.elementAt(index)).id != TerrainMidlet.currentPlayer.id && entry.id != -1) {
                items.addElement(new MenuItem(entry.name, new SendResultTask(this, entry)));
            }
        }

        GameCanvas.scrollMenu.setItems(items, 0);
    }

    protected final void showAddFriendMenu() {
        Vector items = new Vector();

        for(int index = 0; index < this.players.size(); ++index) {
            ListEntry entry;
            if((entry = (ListEntry)this.players.elementAt(index)).id != TerrainMidlet.currentPlayer.id && entry.id != -1) {
                items.addElement(new MenuItem(entry.name, new ItemEditAction(this, entry)));
            }
        }

        GameCanvas.scrollMenu.setItems(items, 0);
    }

    /**
     * Stops with a message when the room level exceeds the player's money; otherwise the loadout
     * is sent before the start request.
     */
    protected final void confirmStart() {
        for(int index = 0; index < this.players.size(); ++index) {
            this.players.elementAt(index);
        }

        if(this.roomLevel > TerrainMidlet.currentPlayer.money) {
            GameCanvas.showMessage(Strings.getTooManyPlayersNote());
            return;
        }

        GameCanvas.showCancelDialog(Strings.getLeaveConfirmText());
        GameMessenger.getInstance().sendChangeGun(this.slotIds);
        GameMessenger.getInstance().sendStartBattle();
    }

    /**
     * Ignored while chatCooldown runs or the text is blank after trimming; the untrimmed text is
     * sent and shown as a bubble over the local seat, then 30 frames must pass before the next
     * send.
     */
    protected final void sendChat() {
        if(this.chatCooldown == 0) {
            String text;
            if(!(text = this.chatInput.getText()).trim().equals("")) {
                this.chatInput.setText("");
                GameMessenger.getInstance().sendChatMessage(text);
                this.showBubble(TerrainMidlet.currentPlayer.id, text, 90);
                this.chatCooldown = 30;
            }
        }
    }

    /**
     * The reversed flag is set on every call, so a value from an earlier mode does not carry over.
     */
    protected static void openLevelPicker() {
        if(mode == 5) {
            GameCanvas.levelPicker.reversed = true;
        } else {
            GameCanvas.levelPicker.reversed = false;
        }

        GameCanvas.levelPicker.onEnter();
    }

    /**
     * Fills the player-data dialog with the bet prompt, StartAction and ReadyAction as its two
     * actions, type 1, and makes it active.
     */
    protected final void showBetDialog() {
        GameCanvas.playerData.showDialog(Strings.getBetPrompt(), new StartAction(this), new ReadyAction(this), 1);
        GameCanvas.activeDialog = GameCanvas.playerData;
    }

    /**
     * After the leave request the board list opens when RecordListScreen.records exists, otherwise
     * the menu screen.
     */
    protected static void leaveRoom() {
        GameMessenger.getInstance().sendLeaveBoard();
        if(RecordListScreen.records == null) {
            GameCanvas.menuScreen.onEnter();
        } else {
            GameCanvas.boardListScreen.onEnter();
        }

    }

    protected final void showVsMenu() {
        Vector items;
        (items = new Vector()).addElement(new MenuItem("4 vs 4", new ModeEightAction(this)));
        items.addElement(new MenuItem("3 vs 3", new ModeSixAction(this)));
        items.addElement(new MenuItem("2 vs 2", new ReplayModeAction(this)));
        items.addElement(new MenuItem("1 vs 1", new ServerCodeAction(this)));
        GameCanvas.scrollMenu.setItems(items, 0);
    }

    /**
     * Returns the first seat whose id matches, or -1; movePlayer and showBubble index with the
     * result directly.
     */
    private int indexOfPlayer(int playerId) {
        for(int index = 0; index < this.players.size(); ++index) {
            ListEntry entry;
            if((entry = (ListEntry)this.players.elementAt(index)).id == playerId) {
                return index;
            }
        }

        return -1;
    }

    /**
     * One direction is handled per call, in the order up, down, left/right; up and down move a
     * whole row of three, clamped to 0..slotCount-1.
     */
    public final void handleKeys() {
        if(this.itemGridOpen) {
            itemGrid.scroll();
        }

        if(GameCanvas.keyDown[2]) {
            if(!this.itemGridOpen) {
                this.cursor -= 3;
                if(this.cursor < 0) {
                    this.cursor = 0;
                }
            }
        } else if(GameCanvas.keyDown[8]) {
            if(!this.itemGridOpen) {
                this.cursor += 3;
                if(this.cursor > slotCount - 1) {
                    this.cursor = slotCount - 1;
                }
            }
        } else if(this.slotMenuOpen && (GameCanvas.keyDown[4] || GameCanvas.keyDown[6])) {
            this.selectedSlot = (this.selectedSlot + (GameCanvas.keyDown[4] ? 8 : 1)) % 9;
        } else if(GameCanvas.keyDown[4]) {
            if(!this.itemGridOpen) {
                --this.cursor;
                if(this.cursor < 0) {
                    this.cursor = slotCount - 1;
                }
            }
        } else if(GameCanvas.keyDown[6] && !this.itemGridOpen) {
            ++this.cursor;
            if(this.cursor % 3 == 0) {
                this.cursor = 0;
            }
        }

        super.handleKeys();
        BaseScreen.clearKeys();
    }

    /**
     * Draws in layers: background, a bar strip 159 pixels above the bottom, the banner, two floor
     * rows, the seats, the room header, the loadout grid, the map thumbnail on tall screens, open
     * menus, then chat and the base overlay.
     */
    public final void paint(Graphics g) {
        BaseScreen.fillBackground(g);

        for(int x = 0; x < GameCanvas.screenWidth; x += 32) {
            g.drawImage(barImage, x, GameCanvas.screenHeight - 144 - 15, 0);
        }

        BannerAnimator.paint(g);

        for(int row = 0; row < 2; ++row) {
            for(int x = 0; x < GameCanvas.screenWidth; x += 32) {
                g.drawImage(tileImages[4], x, GameCanvas.screenHeight - 48 * (row + 1) - 20, 0);
            }
        }

        // Each occupied seat draws its character at frame 5, mirrored on the left-hand even seats
        // and shifted 2 pixels inward, with rank icon above and name below; ready non-leaders get
        // ok and the leader the host mark in the same spot.
        for(int slot = 0; slot < 8; ++slot) {
            ListEntry entry;
            if((entry = (ListEntry)this.players.elementAt(slot)).id != -1) {
                int side = slot % 2 == 0 ? 0 : 1;
                Actor.draw(entry.characterType, 5, this.slotXs[slot] + (side == 0 ? 2 : -2), this.slotYs[slot] + 13, side == 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, g);
                drawIcon(entry.rank, this.slotXs[slot], this.slotYs[slot] - 15, Graphics.HCENTER | Graphics.VCENTER, g);
                (slot % 2 == 0 ? Fonts.fontEven : Fonts.fontOdd).drawString(g, entry.name, this.slotXs[slot], this.slotYs[slot] + 15, 2);
                if(entry.ready && entry.id != this.leaderId) {
                    Fonts.fontMain.drawString(g, "ok", this.slotXs[slot], this.slotYs[slot] - 32, 2);
                }

                if(entry.id == this.leaderId) {
                    Fonts.fontMain.drawString(g, Strings.getHostMark(), this.slotXs[slot], this.slotYs[slot] - 32, 2);
                }
            }
        }

        if(GameCanvas.screenHeight > 300) {
            try {
                if(mode == 5) {
                    // Boss maps count back from the last map: with 20 maps, 5 boss entries and
                    // mapIndex 17, the index is 5-(20-17)=2; an out-of-range index on other maps
                    // is swallowed by the catch.
                    int bossIndex = bossMaps.length - (MapManager.mapCount - mapIndex);
                    Actor.draw(bossIds[bossIndex], GameCanvas.frameCounter % 10 > 5 ? 0 : 1, GameCanvas.screenWidth / 2, this.slotYs[0] + 13, Sprite.TRANS_MIRROR, g);
                }
            } catch (Exception e) {
            }
        }

        // Screens under 300 pixels stack the header at the top with the map name; taller ones move
        // it down and show the thumbnail instead, while at exactly 300 the lower layout is used
        // with no thumbnail.
        if(GameCanvas.screenHeight < 300) {
            Fonts.fontMain.drawString(g, Strings.getRoomNumberLabel() + ": " + roomId, GameCanvas.halfWidth, 10, 2);
            Fonts.fontMain.drawString(g, RecordListScreen.statusMessage, GameCanvas.halfWidth, 25, 2);
            Fonts.fontMain.drawString(g, mapIndex != 100 ? mapIndex + 1 + ". " + MapManager.levelNames[mapIndex] : "Unknow", GameCanvas.halfWidth, 40, 2);
            Fonts.fontMain.drawString(g, this.roomLevel + "~", GameCanvas.halfWidth, 55, 2);
            GameState.drawGold(0, GameCanvas.screenHeight - 50, g);
        } else {
            Fonts.fontMain.drawString(g, Strings.getRoomNumberLabel() + ": " + roomId, GameCanvas.halfWidth, 85, 2);
            Fonts.fontMain.drawString(g, RecordListScreen.statusMessage, GameCanvas.halfWidth, 100, 2);
            Fonts.fontMain.drawString(g, this.roomLevel + "~", GameCanvas.halfWidth, 115, 2);
            GameState.drawGold(0, GameCanvas.screenHeight - 50, g);
        }

        this.drawSlots(g, this.originX, this.originY);
        if(GameCanvas.screenHeight > 300) {
            g.setColor(16777215);
            g.fillRect(GameCanvas.halfWidth - 38, 13, 76, 46);
            // map index 100 stands for a random map
            if(mapIndex != 100) {
                g.drawImage(mapImages[mapIndex], GameCanvas.halfWidth, 36, Graphics.HCENTER | Graphics.VCENTER);
                Fonts.fontMain.drawString(g, mapIndex + 1 + ". " + MapManager.levelNames[mapIndex], GameCanvas.halfWidth, 70, 2);
            } else {
                g.drawImage(randomMapImage, GameCanvas.halfWidth, 36, Graphics.HCENTER | Graphics.VCENTER);
                Fonts.fontMain.drawString(g, "Unknow", GameCanvas.halfWidth, 70, 2);
            }

            g.drawImage(frameImage, GameCanvas.halfWidth, 36, Graphics.HCENTER | Graphics.VCENTER);
        }

        // The item grid is centred horizontally, since the subtraction binds before the shift, and
        // sits 102 pixels above the loadout grid.
        if(this.itemGridOpen) {
            int menuX = BaseScreen.width - itemGrid.width >> 1;
            int menuY = this.originY - 102;
            GameState.drawTypeIcon((byte)1, menuX - 5, menuY - 15, g);
            GameState.drawGrid(itemGrid, menuX, menuY, g);
        }

        if(this.slotMenuOpen) {
            this.drawSlotBar(this.originX - 72, this.originY - 20, g);
            // The preview uses frame 5 when frameCounter modulo 5 is 3 or 4, frame 4 otherwise.
            int frame = GameCanvas.frameCounter % 5 > 2 ? 5 : 4;
            Actor.draw(this.selectedSlot, frame, this.originX + ItemType.gridColumns * 18 + 12, this.originY + 30, Sprite.TRANS_MIRROR, g);
        }

        // Undoes any translation and clip left by earlier drawing so the chat field and base
        // overlay use screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if(!this.chatInput.getText().equals("")) {
            this.chatInput.paint(g);
        }

        super.paint(g);
    }

    /**
     * Icons are 12-pixel squares stacked in one column; icon 3 is read from y 36.
     */
    public static void drawIcon(byte icon, int x, int y, int anchor, Graphics g) {
        g.drawRegion(iconSheet, 0, icon * 12, 12, 12, 0, x, y, anchor);
    }

    /**
     * Nine 24x16 cells taken from slotSheet at y slot*16 and drawn 26 pixels apart; the selected
     * one gets a 26x18 backing that blinks yellow and red.
     */
    private void drawSlotBar(int x, int y, Graphics g) {
        for(int slot = 0; slot < 9; ++slot) {
            if(slot == this.selectedSlot) {
                g.setColor(GameCanvas.frameCounter % 10 > 5 ? 16776960 : 16711680);
                g.fillRect(x + slot * 26 - 1, y - 1, 26, 18);
            }

            g.drawRegion(slotSheet, 0, slot << 4, 24, 16, 0, x + slot * 26, y, 0);
        }

    }

    /**
     * Re-filters the loadout on each entry into the room and clears Actor.paused.
     */
    public final void onEnter() {
        super.onEnter();
        this.normalizeSlots();
        Actor.paused = false;
    }

    /**
     * The cursor highlight appears only while the item grid is closed; the last two slots also
     * show the levels of units 13 and 12, at x+45 and x+27.
     */
    private void drawSlots(Graphics g, int x, int y) {
        int highlighted = !this.itemGridOpen ? this.cursor : -1;
        ItemType.drawGrid(g, this.slotIds, highlighted, x, y);

        for(int index = 0; index < this.slotIds.length; ++index) {
            if(index == this.slotIds.length - 1) {
                drawNumber(GameState.unitAt(13).level, x + 36 + 9, y + 28, g);
            }

            if(index == this.slotIds.length - 2) {
                drawNumber(GameState.unitAt(12).level, x + 18 + 9, y + 28, g);
            }
        }

    }

    private static void drawNumber(int value, int x, int y, Graphics g) {
        Fonts.fontOdd.drawString(g, value + "", x, y, 0);
    }

    /**
     * Returns an empty string when no seat has the id.
     */
    public final String getPlayerName(int playerId) {
        for(int index = 0; index < this.players.size(); ++index) {
            ListEntry entry;
            if((entry = (ListEntry)this.players.elementAt(index)).id == playerId) {
                return entry.name;
            }
        }

        return "";
    }

    /**
     * The vector is kept as given and must be stored before setLeader scans it; myIndex keeps its
     * old value if the local player is not listed.
     */
    public final void setPlayers(int leaderId, int roomLevel, Vector players) {
        this.roomLevel = roomLevel;
        this.players = players;
        this.setLeader(leaderId);

        for(int index = 0; index < players.size(); ++index) {
            if(((ListEntry)players.elementAt(index)).id == TerrainMidlet.currentPlayer.id) {
                this.myIndex = index;
                break;
            }
        }

    }

    /**
     * Marks the leader's entry ready and leaves other entries' flags as they are.
     */
    public final void setLeader(int leaderId) {
        this.leaderId = leaderId;

        for(int index = 0; index < this.players.size(); ++index) {
            ListEntry entry;
            if((entry = (ListEntry)this.players.elementAt(index)).id == this.leaderId) {
                entry.ready = true;
            }
        }

    }

    /**
     * The player must be seated, since a -1 index fails on slotXs; the bubble sits 10 pixels above
     * the seat anchor.
     */
    public final void showBubble(int playerId, String text, int duration) {
        int index = this.indexOfPlayer(playerId);
        (new MessageBubble()).setup(90, this.slotXs[index], this.slotYs[index] - 10, text);
    }

    /**
     * Empties the entry in place rather than removing it, so other seats keep their indices and
     * positions; if it was the local seat, the loadout is re-filtered.
     */
    public final void clearSlot(int playerId) {
        for(int index = 0; index < this.players.size(); ++index) {
            ListEntry entry;
            if((entry = (ListEntry)this.players.elementAt(index)).id == playerId) {
                entry.id = -1;
                entry.name = "";
                entry.ready = false;
                if(index == this.myIndex) {
                    this.normalizeSlots();
                }
            }
        }

    }

    public final void resetReadyFlags() {
        for(int index = 0; index < this.players.size(); ++index) {
            ListEntry entry;
            if((entry = (ListEntry)this.players.elementAt(index)).id == this.leaderId) {
                entry.ready = true;
            } else {
                entry.ready = false;
            }
        }

    }

    /**
     * Updates every entry with the id, not only the first.
     */
    public final void setReady(int playerId, boolean ready) {
        for(int index = 0; index < this.players.size(); ++index) {
            ListEntry entry;
            if((entry = (ListEntry)this.players.elementAt(index)).id == playerId) {
                entry.ready = ready;
            }
        }

    }

    /**
     * Like resetReadyFlags, but first stores the room level used by the money checks.
     */
    public final void resetRound(int roomLevel) {
        this.roomLevel = roomLevel;

        for(int index = 0; index < this.players.size(); ++index) {
            ((ListEntry)this.players.elementAt(index)).ready = ((ListEntry)this.players.elementAt(index)).id == this.leaderId;
        }

    }

    /**
     * Typing reaches the chat field only while no dialog is active; the base class gets every key.
     */
    public final void onKeyPressed(int keyCode) {
        if(GameCanvas.activeDialog == null) {
            this.chatInput.keyPressed(keyCode);
        }

        super.onKeyPressed(keyCode);
    }

    /**
     * Builds the room menu from current state: start and map choice for the leader, invite unless
     * a non-leader is ready, move for the leader, player entries only when another seat is
     * occupied, kick only for the leader, then info, character and back.
     */
    static void showActionMenu(TeamRoomScreen screen) {
        Vector items = new Vector();
        if(screen.leaderId == TerrainMidlet.currentPlayer.id) {
            items.addElement(screen.startItem);
            items.addElement(screen.chooseMapItem);
        }

        MenuItem moveItem = new MenuItem(Strings.getMoveLabel(), new MainMenuAction(screen));
        MenuItem kickPlayerItem = new MenuItem("Kick..", new HideMenuAction(screen));
        if(!((ListEntry)screen.players.elementAt(screen.myIndex)).ready || screen.leaderId == TerrainMidlet.currentPlayer.id) {
            items.addElement(screen.inviteItem);
        }

        if(screen.leaderId == TerrainMidlet.currentPlayer.id) {
            items.addElement(moveItem);
        }

        boolean hasOthers = false;

        for(int index = 0; index < screen.players.size(); ++index) {
            ListEntry entry;
            if((entry = (ListEntry)screen.players.elementAt(index)).id != TerrainMidlet.currentPlayer.id && entry.id != -1) {
                hasOthers = true;
                break;
            }
        }

        if(hasOthers) {
            items.addElement(screen.viewPlayersItem);
        }

        if(hasOthers && screen.leaderId == TerrainMidlet.currentPlayer.id) {
            items.addElement(kickPlayerItem);
        }

        if(hasOthers) {
            items.addElement(new MenuItem(Strings.getBefriendLabel(), new TransferMenuAction(screen)));
        }

        items.addElement(screen.infoItem);
        items.addElement(screen.characterItem);
        items.addElement(screen.backItem);
        GameCanvas.scrollMenu.setItems(items, 0);
    }

    /**
     * Requests the invite list with arguments true and -1, then shows a cancellable wait dialog.
     */
    static void requestInviteList(TeamRoomScreen screen) {
        GameMessenger.getInstance().sendInviteRequest(true, -1);
        GameCanvas.showCancelDialog(Strings.getConfirmText());
    }

    /**
     * Toggles ready and does nothing while cooldown runs: becoming ready needs money of at least
     * the room level, starts a 30-frame cooldown and sends the loadout before sendReady(true);
     * unreadying sends only sendReady(false).
     */
    static void tryJoin(TeamRoomScreen screen) {
        if(screen.cooldown == 0) {
            boolean notReady;
            if(notReady = !((ListEntry)screen.players.elementAt(screen.myIndex)).ready) {
                if(TerrainMidlet.currentPlayer.money < screen.roomLevel) {
                    GameCanvas.showMessage(Strings.getNotEnoughPlayersText());
                    return;
                }

                screen.cooldown = 30;
            }

            GameCanvas.showCancelDialog(Strings.getStartingText());
            if(notReady) {
                GameMessenger.getInstance().sendChangeGun(screen.slotIds);
            }

            GameMessenger.getInstance().sendReady(notReady);
        }
    }

    static void leaveBoard(TeamRoomScreen screen) {
        GameMessenger.getInstance().sendLeaveBoard();
        GameCanvas.showCancelDialog(Strings.getLeaveRoomText());
    }

    static void openSupportList(TeamRoomScreen screen) {
        GameCanvas.supportScreen.show(screen);
    }

    /**
     * Accessors that let the Action classes read and set private state; zeroIndex ignores the
     * screen and returns 0.
     */
    static int zeroIndex(TeamRoomScreen screen) {
        return 0;
    }

    static int getCursor(TeamRoomScreen screen) {
        return screen.cursor;
    }

    static boolean isItemGridOpen(TeamRoomScreen screen) {
        return screen.itemGridOpen;
    }

    static void setItemGridOpen(TeamRoomScreen screen, boolean open) {
        screen.itemGridOpen = open;
    }

    /**
     * The label moves 16 pixels per cursor step from the grid's left edge, e.g. cursor 2 at
     * originX+42.
     */
    static void showSlotName(TeamRoomScreen screen) {
        String name;
        if(screen.slotIds[screen.cursor] >= 0) {
            name = ItemType.names[screen.slotIds[screen.cursor]];
        } else {
            name = "Slot Trống";
        }

        screen.floatText.showText(20, screen.originX + 10 + (screen.cursor << 4), screen.originY, name);
    }

    static boolean isSlotMenuOpen(TeamRoomScreen screen) {
        return screen.slotMenuOpen;
    }

    static void setSlotMenuOpen(TeamRoomScreen screen, boolean open) {
        screen.slotMenuOpen = open;
    }

    static int getSelectedSlot(TeamRoomScreen screen) {
        return screen.selectedSlot;
    }

    static void showSelectedName(TeamRoomScreen screen, int x, int y) {
        screen.floatText.showText(50, x + screen.selectedSlot * 24, y, NAMES[screen.selectedSlot]);
    }

    static byte getDirection(TeamRoomScreen screen) {
        return screen.direction;
    }

    /**
     * Both dialog helpers fill the player-data dialog and make it active; the last showDialog
     * argument is 3 here and 0 for the message dialog.
     */
    static void showTableNameDialog(TeamRoomScreen screen) {
        GameCanvas.playerData.showDialog(Strings.getTableNamePrompt(), new SetNameAction(screen), new DismissAction(screen), 3);
        GameCanvas.activeDialog = GameCanvas.playerData;
    }

    static void showMessageDialog(TeamRoomScreen screen) {
        GameCanvas.playerData.showDialog(Strings.getMessagePrompt(), new SendMessageAction(screen), new ExitTask(screen), 0);
        GameCanvas.activeDialog = GameCanvas.playerData;
    }
}
