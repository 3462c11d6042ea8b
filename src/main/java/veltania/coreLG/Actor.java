/*
 * A unit on the battle map. (x, y) is the bottom centre of its 24x24 body. The local unit moves, aims and
 * fires from the keys; every shot, move and animation of the others comes from the server.
 */
package veltania.coreLG;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.Fonts;
import veltania.GameMessenger;
import veltania.ResourceArchive;

public class Actor {
    /**
     * Raw archive bytes; these must be set before load() parses them.
     */
    public static byte[] playerData;
    /**
     * One sheet per character type; a missing sheet makes draw skip that type.
     */
    private static Image[] sheets = new Image[16];
    public static Image specialImage;
    public static short[] xBuffer;
    public static short[] yBuffer;
    /**
     * Set when the local shot is sent, and blocks handleInput until it is cleared.
     */
    public static boolean waiting;
    public static boolean holding;
    public static boolean busy;
    public static boolean paused;
    /**
     * Set when a falling unit lands.
     */
    public static boolean positionsChanged;

    public byte index;
    public int x, y, lastX, aimX, aimY, targetX, scanY;
    public int velocityX, velocityY;
    public int facing;
    public int characterId;
    public String name;
    public byte iconId;
    public int health, maxHealth;
    public boolean onRedTeam;
    public int[] itemSlots;
    public int targetItem = -1;
    public int selectedItem = -1;
    public boolean itemActive;
    public int state;
    public int animState, animFrame;
    public int effect;
    public boolean moving = true, inPlay = true, ready, hidden, aiEnabled;
    public boolean standing, falling, placed, hurt, redraw, hit;
    public boolean captured, frozen;
    public int shield;
    public boolean ridesProjectile, travelling, travelReady, specialShotActive;
    public boolean hasTurn, canAct, hasFired, aimSent;
    public int turnTicks;
    public int angle, power, lastPower, lift, lastLift, energy;
    public boolean hasSecondBar;
    public int aimTarget = -1;
    private boolean secondStage, walked;
    private int hurtTicks, shownDelta, deltaTicks;

    /**
     * id and remote are not read. Even indexes join the red team. The start angle is 45 when
     * facing right (2) and 135 when facing left. x, lastX and aimX start equal, so a remote unit
     * does not walk at first.
     */
    public Actor(int id, byte index, short x, short y, boolean remote, int facing, int characterType) {
        this.index = index;
        this.x = this.lastX = this.aimX = x;
        this.y = this.aimY = this.scanY = y;
        this.facing = facing;
        this.angle = facing == 2 ? 45 : 135;
        this.characterId = characterType;
        this.onRedTeam = index % 2 == 0;
        this.hasSecondBar = Projectile.isHomingType(Projectile.mapType((byte) characterType));
    }

    public static void load() {
        ResourceArchive pack = new ResourceArchive(playerData);
        for (int i = 0; i < sheets.length; i++) {
            // Looks up actor0.png to actor15.png; a missing name leaves null.
            sheets[i] = pack.getImage("actor" + i + ".png");
        }
        specialImage = pack.getImage("special.png");
    }

    // frame 0 stand, 1 walk, 2 aim, 3 fire, 4 and 5 cheer; transform 2 mirrors the sheet to face right
    public static void draw(int type, int frame, int x, int y, int transform, Graphics g) {
        if (sheets[type] != null) {
            // Frames are 32 px cells in one row; for example, frame 3 starts at x 96.
            g.drawRegion(sheets[type], frame * 32, 0, 32, 32, transform, x, y, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public void setFacing(int f) {
        if (f != facing) {
            facing = f;
            // Mirrors the angle so the elevation is kept; for example, 45 becomes 135.
            angle = 180 - angle;
        }
    }

    public void beginTurn() {
        // energy is the walking budget that handleInput caps at 40; power and lift are the two
        // charge bars.
        energy = 0;
        power = 0;
        lift = 0;
        targetItem = -1;
        secondStage = false;
    }

    public void resetPose() {
        animState = 0;
        animFrame = 0;
        hurt = false;
    }

    public void applyOutcome() {
        animState = 5;
    }

    public void focusAt(short px, short py) {
        // The arguments are ignored; moving the aim onto the unit stops any remote walk in tick.
        aimX = x;
        aimY = y;
    }

    public void takeHit(int kind) {
        // Only kind 0 starts the blink that tick ends after 10 ticks.
        hurt = kind == 0;
        hurtTicks = 0;
    }

    public void setHp(short hp, byte pixel) {
        // The change shows for 20 ticks; for example, 80 dropping to 65 shows -15.
        shownDelta = hp - health;
        deltaTicks = 20;
        health = hp;
        if (hp <= 0) {
            // State 5 is dead, and tick and draw skip the unit.
            state = 5;
        }
    }

    public void useItem(int id, boolean applied, int slot) {
        selectedItem = id;
        itemActive = true;
        targetItem = id;
        // A locally chosen item is reported to the server and its slot is emptied; an item already
        // applied by the server is only shown.
        if (!applied) {
            GameMessenger.getInstance().sendUseItem((byte) id);
            itemSlots[slot] = -1;
        }
    }

    public void fire(byte shooter, short fx, short fy, byte bulletType, short[][] px, short[][] py, byte option, byte splitTick, short force) {
        x = aimX = lastX = fx;
        y = aimY = fy;
        // Facing comes from the first path's first two x values; for example, 100 then 98 faces
        // left (0).
        if (px.length > 0 && px[0].length > 1 && px[0][1] != px[0][0]) {
            setFacing(px[0][1] < px[0][0] ? 0 : 2);
        }
        animState = 2;
        animFrame = 0;
        hasFired = true;
        placed = false;
        // Only bullet type 36 fired by character 11 or 12 carries its shooter; tick then suspends
        // gravity until the unit is placed.
        ridesProjectile = bulletType == 36 && (characterId == 11 || characterId == 12);
        BulletSpawner.splitTick = splitTick;
        BattleScreen.volley.launch(bulletType, px, py, shooter);
    }

    public void applyShot(short tx, short ty) {
        aimX = tx;
        aimY = ty;
        // State 6 glides to the target over 16 frames, and tick moves the unit there.
        animState = 6;
        animFrame = 0;
    }

    public void capture(byte target) {
        aimTarget = target;
        // tick turns this flag into effect 13 on the captured unit.
        PlayerManager.players[target].captured = true;
        animState = 4;
        animFrame = 0;
    }

    private static void release() {
        // Called when a fire, capture or glide animation ends, to let the battle go on.
        GameCanvas.resumeRequested = true;
        GameCanvas.resumeCounter = 0;
    }

    // one pixel sideways, climbing up to 4 pixels; false when a wall or the map edge blocks
    private boolean step(int dir) {
        int nx = x + dir;
        if (nx < 0 || nx >= MapManager.mapWidth) {
            return false;
        }
        // Tries the ledge heights 0 to 4 and takes the first free one; for example, ground 3 px
        // higher lifts y by 3.
        for (int d = 0; d <= 4; d++) {
            if (!BattleScreen.arena.hitsLand(nx, y - d)) {
                x = nx;
                y -= d;
                walked = true;
                return true;
            }
        }
        return false;
    }

    void fall() {
        // Solid ground right below stops the fall; the unit counts as standing.
        if (BattleScreen.arena.hitsLand(x, y + 1)) {
            if (falling) {
                positionsChanged = true;
            }
            falling = false;
            standing = true;
            velocityY = 0;
            return;
        }
        standing = false;
        falling = true;
        // Speed grows by 1 per tick, up to 10 px.
        if (velocityY < 10) {
            velocityY++;
        }
        // Moves one pixel at a time, so the unit never sinks into land.
        for (int i = 0; i < velocityY && !BattleScreen.arena.hitsLand(x, y + 1); i++) {
            y++;
        }
        // Falling 40 px below the map kills the unit.
        if (y > MapManager.mapHeight + 40) {
            state = 5;
            health = 0;
        }
    }

    public void tick() {
        walked = false;
        // When the turn passes away from this unit, a capture (effect 13) is lifted.
        if (hasTurn && PlayerManager.currentPlayer != index) {
            hasTurn = false;
            if (effect == 13) {
                effect = 0;
                captured = frozen = false;
                state = 0;
            }
        }
        // A captured unit loses its actions until its own turn has passed.
        if (captured && effect != 13) {
            effect = 13;
            canAct = false;
            state = 8;
        }
        if (hasTurn) {
            turnTicks++;
        }
        if (hurt && ++hurtTicks > 10) {
            hurt = false;
            hurtTicks = 0;
        }
        if (deltaTicks > 0) {
            deltaTicks--;
        }
        if (state == 5) {
            moving = false;
            return;
        }
        if (animState != 0 && animState != 1 && animState != 5) {
            animFrame++;
            // Fire lasts 9 frames, and capture and state 3 last 20.
            if (animState == 2 && animFrame > 8) {
                animState = 0;
            } else if ((animState == 3 || animState == 4) && animFrame >= 20) {
                animState = 0;
                release();
            } else if (animState == 6) {
                if (animFrame >= 16) {
                    x = aimX;
                    y = aimY;
                    animState = 0;
                    release();
                } else {
                    // Each frame covers the remaining distance split over the frames left; for
                    // example, 32 px at frame 1 moves 2 px. Frame 15 divides by 1, so the unit
                    // reaches the target exactly.
                    x += (aimX - x) / (16 - animFrame);
                    y += (aimY - y) / (16 - animFrame);
                }
                moving = true;
                return;
            }
        }
        // Remote units walk toward aimX, up to 2 px per tick, and jump straight there when
        // blocked.
        if (index != BattleScreen.ownUnit && animState == 0) {
            for (int k = 0; k < 2 && x != aimX; k++) {
                setFacing(aimX > x ? 2 : 0);
                if (!step(aimX > x ? 1 : -1)) {
                    x = aimX;
                    y = aimY;
                }
            }
        }
        if (velocityX != 0) {
            // A positive velocityX pushes along the facing direction and shrinks by 1 toward 0
            // each tick.
            step(facing == 2 ? (velocityX > 0 ? 1 : -1) : (velocityX > 0 ? -1 : 1));
            velocityX -= velocityX > 0 ? 1 : -1;
        }
        // No gravity while riding a projectile not yet placed, or while travelling.
        if ((!ridesProjectile || placed) && !travelling) {
            fall();
        }
        moving = walked || falling || velocityX != 0;
    }

    public void handleInput() {
        boolean pressed = GameCanvas.keyDown[5];
        // The fire press is consumed on every call, so a press during another player's turn is not
        // carried over.
        GameCanvas.keyDown[5] = false;
        if (!PlayerManager.isCurrentPlayer() || !canAct || waiting) {
            return;
        }
        boolean[] held = GameCanvas.keyPressedFlags;
        if ((held[4] || held[6]) && energy < 40 && !falling) {
            setFacing(held[6] ? 2 : 0);
            // Up to 2 px per tick; each tick with a successful step costs 1 energy, so the budget
            // ends at 40.
            if (step(held[6] ? 1 : -1)) {
                step(held[6] ? 1 : -1);
                energy++;
            }
            // The move is sent to the server only when x actually changed.
            if (x != lastX) {
                lastX = x;
                GameMessenger.getInstance().sendMove((short) x, (short) y);
            }
        }
        // The angle stays in 0 to 90 when facing right and 90 to 180 when facing left; up moves it
        // toward 90.
        if (held[2] && (facing == 2 ? angle < 90 : angle > 90)) {
            angle += facing == 2 ? 1 : -1;
        }
        if (held[8] && (facing == 2 ? angle > 0 : angle < 180)) {
            angle -= facing == 2 ? 1 : -1;
        }
        // A fresh press starts charging, and holding keeps it going: power rises to 30, then lift
        // rises to 30 once the second stage starts.
        if (held[5] && (state == 3 || pressed)) {
            if (state != 3) {
                state = 3;
                power = 0;
                lift = 0;
                secondStage = false;
            }
            if (secondStage) {
                if (lift < 30) {
                    lift++;
                }
            } else if (power < 30) {
                power++;
            }
            holding = true;
        } else if (state == 3 && holding) {
            holding = false;
            // Units with a second bar use their first release to switch to lift charging; the next
            // release fires.
            if (hasSecondBar && !secondStage) {
                secondStage = true;
                return;
            }
            state = 0;
            lastPower = power;
            lastLift = lift;
            // Locks input until the shot has been handled.
            waiting = true;
            GameMessenger.getInstance().sendFire(Projectile.mapType((byte) characterId), (short) x, (short) y, (short) angle, (byte) power, (byte) lift, (byte) 1);
        }
    }

    public void draw(Graphics g) {
        // Dead units are hidden, and hurt units blink on odd ticks.
        if (state == 5 || hurt && hurtTicks % 2 == 1) {
            return;
        }
        // Raises the drawn height along a sine arc over the 16 glide frames.
        int by = animState == 6 ? y - (GameUtil.sin(animFrame * 180 / 16) * 40 >> 10) : y;
        int frame = 0;
        if (animState == 5) {
            frame = GameCanvas.frameCounter % 10 > 4 ? 5 : 4;
        } else if (state == 3) {
            frame = 2;
        } else if (animState >= 1 && animState <= 4) {
            frame = 3;
        } else if (walked) {
            frame = GameCanvas.frameCounter % 4 > 1 ? 1 : 0;
        }
        draw(characterId, frame, x, by, facing, g);
        if (animState == 4 && aimTarget >= 0 && PlayerManager.players[aimTarget] != null) {
            g.setColor(0xffff00);
            g.drawLine(x, by - 12, PlayerManager.players[aimTarget].x, PlayerManager.players[aimTarget].y - 12);
        }
        if (frozen) {
            g.setColor(0x80d0ff);
            g.drawRect(x - 13, by - 26, 26, 26);
        } else if (captured) {
            g.setColor(0xc0c0c0);
            for (int i = -9; i <= 9; i += 6) {
                g.drawLine(x + i, by - 26, x + i, by);
            }
        }
        g.setColor(0);
        g.fillRect(x - 12, by - 32, 24, 3);
        g.setColor(onRedTeam ? 0xff2020 : 0x2060ff);
        // The bar is 24 px wide; for example, 50 of 200 fills 6 px. A max of 0 falls back to 100.
        g.fillRect(x - 12, by - 32, health * 24 / (maxHealth > 0 ? maxHealth : 100), 3);
        TeamRoomScreen.drawIcon(iconId, x - 20, by - 31, Graphics.VCENTER | Graphics.HCENTER, g);
        if (index == PlayerManager.currentPlayer && BattleScreen.arrowRedImage != null) {
            g.drawImage(BattleScreen.arrowRedImage, x, by - 36 - PlayerManager.arrowBob, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (itemActive && selectedItem >= 0) {
            ItemType.drawIcon(g, selectedItem, x + 6, by - 52);
        }
        if (state == 3 && index == BattleScreen.ownUnit) {
            // The aim marker sits 40 px out along the angle, from 12 px above the feet.
            g.drawImage(BattleScreen.hongTamImage, x + (GameUtil.sin(90 - angle) * 40 >> 10), by - 12 - (GameUtil.sin(angle) * 40 >> 10), Graphics.VCENTER | Graphics.HCENTER);
        }
        if (deltaTicks > 0) {
            // deltaTicks counts down from 20, so the number rises from 36 to 56 px above the feet.
            Fonts.valueFont.drawString(g, (shownDelta > 0 ? "+" : "") + shownDelta, x, by - 56 + deltaTicks, 2);
        }
    }
}
