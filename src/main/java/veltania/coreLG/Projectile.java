/*
 * Moves one fired shot along a precomputed list of path points, one point per update call, and
 * resolves its impact when the path runs out or it leaves the map. The constructor picks an image
 * or animated sprite and a set of behaviour flags from the numeric type code, sizes the shot, and
 * may adjust the current player or explode at once. update reads the next point, runs the per-type
 * extras (swinging sparks, digging, timed blasts, trails, frame selection) and calls explode at
 * the end of the path. explode dispatches the impact effects by type and hands the shot back
 * through BattleScreen.volley.finish. draw renders whatever the constructor chose, and all
 * instances share the static images loaded once in the static initializer.
 */
package veltania.coreLG;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import veltania.Effect;
import veltania.SoundPlayer;
import veltania.ResourceArchive;
import veltania.Sprite;
import veltania.Target;

/**
 * One instance per shot; the path arrays passed to the constructor are stored as given rather than
 * copied, and most behaviour is chosen by comparing type against fixed codes.
 */
public final class Projectile {
    /**
     * Current point, re-read from the path arrays on every update; lastX and lastY are only filled
     * in when the shot leaves the map, and they are passed on to volley.finish.
     */
    private int posX, posY;
    private int lastX, lastY;
    /**
     * End points of the two mirrored spark positions that emitSwing places on either side of the
     * shot each tick.
     */
    private int spreadX1,spreadX2,spreadY1,spreadY2;
    /**
     * width and height form the hit box checked against players at the end of the path; lifeTicks
     * is counted only for the non-plain type 15 column.
     */
    private int width, height, lifeTicks;
    /**
     * MIDP Sprite transform handed to sprite.draw; it is set by the facing flip or by the type 37
     * direction check.
     */
    private int transform = 0;
    /**
     * Type 26 only: set at the end of the path when BulletSpawner.pathCount is not 1, which makes
     * explode call launchFollowUp.
     */
    private boolean launching = false;
    /**
     * Type 17 only: set when age reaches the split tick, which makes explode spawn a follow-up
     * shot.
     */
    private boolean homing = false;
    /**
     * Type 28 only: set on arrival, after which age counts up to a delayed explosion.
     */
    private boolean exploding = false;
    /**
     * Index of the shooter in PlayerManager.players; explode uses it to place that player and as
     * the start of the type 45 beam.
     */
    private byte playerIndex;

    /**
     * When set, update derives frameIndex from the direction between the previous and current
     * points.
     */
    private boolean rotates = false;
    /**
     * When set, the sprite is mirrored whenever the shot is left of or level with the current
     * player.
     */
    private boolean flipsFacing = false;
    private Image staticImage = null;
    private Sprite sprite = null;
    private int frameIndex = 0;
    private int animTick = 0;
    private boolean trailsSmoke = false;
    private boolean trailsSpark = false;
    /**
     * movesAlongPath steps the animation forward each tick and falling steps it backward;
     * setFlightDirection sets exactly one of them.
     */
    private boolean movesAlongPath = false;
    /**
     * Set for types 14 and 40, which emit swinging sparks every tick through emitSwing.
     */
    private boolean isSwinging = false;
    private boolean falling = false;
    /**
     * Set once a splash is reported, so each shot splashes liquid at most once.
     */
    private boolean splashed;
    /**
     * One-shot request for explode inside update, used only by type 15; the constructor sets it so
     * the first update already explodes.
     */
    private boolean pendingExplode = false;
    /**
     * False only for type 15, which selects the lifeTicks countdown in update and the column
     * drawing in draw.
     */
    private boolean isPlainSprite = true;
    /**
     * Types 13 and 34 add effect kind 1 at the shot position on every update.
     */
    private boolean emitsEffect = false;
    /**
     * Computed in update only for type 37; type 17 passes it to spawnFollowUp.
     */
    int angle;
    /**
     * Shared by all instances and loaded once by the static initializer below.
     */
    private static Image missileImage;
    private static Image stoneImage;
    private static Image electricImage;
    static Image bombImage;
    private static Image specialBulletImage;
    private static Image rangcuaBullImage;
    private static Image grenadeImage;
    private static Image webImage;
    private static Image chuoiImage;
    private static Image rocketImage;
    private static Image rocket2Image;
    private static Image gaBulletImage;
    private static Image trungvangImage;
    private static Image boomerangImage;
    private static Image chuotBulletImage;
    private static Image thienthachImage;
    private static Image hammerImage;
    private static Image missile13Image;
    private static Image khoangImage;
    private static Image daodatImage;
    private static Image saobangImage;
    static Image gunIconImage;
    private static Image bigMissileImage;
    private static Image laserImage;
    private static Image axitImage;
    /**
     * Held only while the static initializer runs, then cleared.
     */
    private static ResourceArchive itemLoader;
    /**
     * Numeric type code that every switch and comparison in this class branches on.
     */
    byte type;
    public static byte[] buffer;
    /**
     * Parallel coordinate arrays of equal length; pathIndex selects the point the shot currently
     * occupies.
     */
    public short[] pathX;
    public short[] pathY;
    public int pathIndex = 0;
    /**
     * Top-left corner of the 24 by 24 box placed at (x - 12, y - 24) around each player for the
     * direct-hit test.
     */
    private int blastX, blastY;
    private boolean swingDirection = false;
    private int swingAngle = 0;
    private int swingTick = 0;
    private int swingStep = 4;
    private int swingX1, swingY1, swingX2, swingY2;
    /**
     * General-purpose tick counter whose meaning depends on the type: split timing for 17 and 19,
     * the blast delay for 28, and counting for 25 and 30.
     */
    private int age = 0;
    /**
     * Set for type 36 when the current character is 11 or 12; draw then skips the shot entirely.
     */
    private boolean isAttached = false;

    static {
        // Opens the archive, loads the first image and stores the archive in one chained
        // expression; each later line reuses the same archive.
        missileImage = (itemLoader = new ResourceArchive("/item/item")).getImage("missile.png");
        stoneImage = itemLoader.getImage("stone.png");
        electricImage = itemLoader.getImage("electric.png");
        bombImage = itemLoader.getImage("bomb.png");    
        specialBulletImage = itemLoader.getImage("specialbullet.png");
        rangcuaBullImage = itemLoader.getImage("rangcuaBull.png");
        grenadeImage = itemLoader.getImage("grenade.png");
        webImage = itemLoader.getImage("web.png");
        chuoiImage = itemLoader.getImage("chuoi.png");
        gaBulletImage = itemLoader.getImage("gaBull.png");
        rocketImage = itemLoader.getImage("rocket.png");
        rocket2Image = itemLoader.getImage("rocket2.png");          
        trungvangImage = itemLoader.getImage("trungvang.png"); 
        boomerangImage = itemLoader.getImage("boomerang.png");
        chuotBulletImage = itemLoader.getImage("chuotBull.png");
        thienthachImage = itemLoader.getImage("thienthach.png");
        hammerImage = itemLoader.getImage("hammer.png");
        missile13Image = itemLoader.getImage("13Missile.png");
        khoangImage = itemLoader.getImage("khoang.png");
        daodatImage = itemLoader.getImage("daodat.png");
        saobangImage = itemLoader.getImage("saobang.png");
        gunIconImage = itemLoader.getImage("gunIcon.png");
        bigMissileImage = itemLoader.getImage("bigMissile.png");
        laserImage = itemLoader.getImage("laser.png");
        // The reference is dropped after the last archive image, while the loaded images stay in
        // their static fields.
        itemLoader = null;
        try {
            // The acid image is read straight from its resource path instead of the archive; on
            // IOException the stack trace is printed and axitImage remains null.
            axitImage = Image.createImage("/item/axit.png");
        } catch (IOException e) {
               e.printStackTrace();
           }
        buffer = null;
    }

    /**
     * pathX and pathY must each hold at least one point, because index 0 is read at once, and the
     * current player's slot must be non-null, because it is dereferenced unconditionally further
     * down.
     */
    public Projectile(byte type, short[] pathX, short[] pathY, byte playerIndex) {
        this.pathX = pathX;
        this.pathY = pathY;
        this.posX = pathX[0];
        this.posY = pathY[0];
        this.type = type;
        this.playerIndex = playerIndex;
        // Types with no case here (for example 35, 38, 42, 45, 46) keep every flag false and get
        // neither image nor sprite, so they fall back to a 2 by 2 box and draw nothing.
        switch (type) {
            case 0:
            case 32:
            case 41:
                this.staticImage = stoneImage;
                this.trailsSmoke = true;
                break;
            case 1:
                this.sprite = new Sprite(missileImage, 12, 12);
                this.rotates = true;
                this.trailsSmoke = true;
                break;
            case 2:
                this.sprite = new Sprite(electricImage, 16, 16);
                this.movesAlongPath = true;
                break;
            case 3:
                this.sprite = new Sprite(bombImage, 24, 24);
                this.movesAlongPath = true;
                this.trailsSpark = true;
                break;
            case 4:
            case 16:
                this.sprite = new Sprite(specialBulletImage, 32, 32);
                this.trailsSmoke = true;
                this.movesAlongPath = true;
                break;
            case 5:
            case 36:
                this.sprite = new Sprite(specialBulletImage, 32, 32);
                // A shot the current player is riding leaves no smoke trail.
                if(!((PlayerManager.players[PlayerManager.currentPlayer]).ridesProjectile)){
                	 this.trailsSmoke = true;
                }             	
                break;
            case 6:
            case 12:
                this.sprite = new Sprite(rangcuaBullImage, 12, 12);
                // This call relies on posX already being set from the first path point, since it
                // compares that value with the player position.
                this.setFlightDirection();
                this.trailsSpark = true;
                break;
            case 7:
            case 31:
                this.sprite = new Sprite(grenadeImage, 16, 16);
                this.setFlightDirection();
                this.trailsSmoke = true;
                break;
            case 8:
                this.sprite = new Sprite(webImage, 12, 12);
                this.setFlightDirection();
                this.trailsSmoke = true;
                break;
            case 9:
                this.sprite = new Sprite(chuoiImage, 14, 14);
                this.setFlightDirection();
                break;
            case 10:
                this.sprite = new Sprite(rocketImage, 12, 12);
                this.rotates = true;
                this.trailsSpark = true;
                break;
            case 11:
                this.sprite = new Sprite(rangcuaBullImage, 12, 12);
                this.setFlightDirection();
                this.trailsSpark = true;
                break;
            case 13:
                this.emitsEffect = true;
                break;
            case 14:
			case 40:
                this.isSwinging = true;
                break;
            case 15:
                this.pendingExplode = true;
                this.isPlainSprite = false;
                break;
            case 17:
                this.sprite = new Sprite(hammerImage, 20, 20);
                this.movesAlongPath = true;
                this.flipsFacing = true;
                break;
            case 18:
                this.sprite = new Sprite(hammerImage, 20, 20);
                this.movesAlongPath = true;
                this.flipsFacing = true;
                break;
            case 19:
                this.sprite = new Sprite(gaBulletImage, 20, 20);
                this.rotates = true;
                break;
            case 20:
                this.sprite = new Sprite(trungvangImage, 12, 11);
                this.movesAlongPath = true;
                break;
            case 21:
                this.sprite = new Sprite(boomerangImage, 16, 16);
                this.movesAlongPath = true;
                break;
            case 22:
                this.sprite = new Sprite(chuotBulletImage, 25, 13);
                this.movesAlongPath = true;
                this.flipsFacing = true;
                break;
            case 23:
                this.sprite = new Sprite(saobangImage, 15, 15);
                this.movesAlongPath = true;
                this.rotates = true;
                break;
            case 24:
                this.sprite = new Sprite(thienthachImage, 27, 28);
                this.movesAlongPath = true;
                break;
            case 25:
                this.sprite = new Sprite(daodatImage, 16, 16);
                this.movesAlongPath = true;
                break;
            case 26:
            case 27:
            case 33:
                this.sprite = new Sprite(rocket2Image, 15, 15);
                this.rotates = true;
                break;
            case 28:
                this.sprite = new Sprite(missile13Image, 23, 23);
                // Stays false during flight; it is switched on when the shot reaches the end of
                // its path.
                this.movesAlongPath = false;
                break;
            case 29:
                this.sprite = new Sprite(rocket2Image, 15, 15);
                this.rotates = true;
                break;
            case 30:
                this.sprite = new Sprite(khoangImage, 32, 32);
                this.movesAlongPath = true;
                break;
            case 34:
            	this.emitsEffect = true;
            	break;

            case 37:
                this.sprite = new Sprite(bigMissileImage, 18, 39);
                this.movesAlongPath = true;
                break;
            case 43:
                // The image is read from Actor when the shot is created, so a later change to
                // Actor.specialImage does not affect this shot.
                this.staticImage = Actor.specialImage;
                break;
            case 44:
                this.sprite = new Sprite(laserImage, 19, 19);
                this.rotates = true;
                break;
            case 47:
                this.sprite = new Sprite(axitImage, 15, 15);
                this.rotates = true;
                break;
        }

        // Size comes from the sprite frame, else the static image, else 2 by 2; a missile sprite
        // built at 12 by 12 gives a 12 by 12 hit box.
        if (this.sprite != null) {
        	this.width = this.sprite.frameWidth;
            this.height = this.sprite.frameHeight;
        } else if (this.staticImage != null) {
            this.width = this.staticImage.getWidth();
            this.height = this.staticImage.getHeight();
        } else {
            this.width = 2;
            this.height = 2;
        }
        // Types 31, 32 and 35 explode immediately on creation, which also runs volley.finish; the
        // shake value is set after explode because explode overwrites it with 1, and 2 replaces
        // that unless the character is 13.
        Camera.shakeStyle = 0;
        if (type == 31 || type == 32 || type == 35) {
            this.explode();
            if ((PlayerManager.players[PlayerManager.currentPlayer]).characterId != 13) {
                Camera.shakeStyle = 2;
            }
        }

        // Character 11 gets velocity (-5, 5) on every shot; with type 36 it also switches
        // animation and aims at the last path x, and the shot becomes attached and invisible.
        if ((PlayerManager.players[PlayerManager.currentPlayer]).characterId == 11) {
            (PlayerManager.players[PlayerManager.currentPlayer]).velocityX = -5;
            (PlayerManager.players[PlayerManager.currentPlayer]).velocityY = 5;
            if(this.type == 36){
                (PlayerManager.players[PlayerManager.currentPlayer]).animState = 1;
                (PlayerManager.players[PlayerManager.currentPlayer]).targetX = this.pathX[this.pathX.length - 1];
                this.isAttached = true;
            }
        }
        // Character 12 starts travelling toward the final x of a type 36 path, and the shot
        // becomes attached.
        if ((PlayerManager.players[PlayerManager.currentPlayer]).characterId == 12 && this.type == 36) {
            (PlayerManager.players[PlayerManager.currentPlayer]).targetX = this.pathX[this.pathX.length - 1];
            (PlayerManager.players[PlayerManager.currentPlayer]).travelling = true;
            this.isAttached = true;
        }
        if(type != 42 && type != 47){
        	// Launch effect kind 0 at the starting point, skipped for types 42 and 47.
        	BattleScreen.spriteLayers.addEffect(pathX[0], pathY[0], (byte)0);
        }
        // Type 45 asks GameCanvas to resume and restarts its counter.
        if(type == 45){
            GameCanvas.resumeRequested = true;
            GameCanvas.resumeCounter = 0;
        }
        SoundPlayer.play(1);
  
    }

    /**
     * Converts a small index into a projectile type code, for example 3 to 9 and 13 to 37; 9, 10,
     * 11 and any other unlisted value map to type 0.
     */
    public static byte mapType(byte value) {
        switch(value) {
        case 0:
            return 0;
        case 1:
            return 1;
        case 2:
            return 2;
        case 3:
            return 9;
        case 4:
            return 10;
        case 5:
            return 11;
        case 6:
            return 19;
        case 7:
            return 21;
        case 8:
            return 17;    
        case 12:
            return 33;
        case 13:
            return 37;
        default:
            return 0;
        }
    }

    /**
     * Chooses the animation direction once, at construction: a start point right of the current
     * player steps frames forward, anything else steps them backward.
     */
    private void setFlightDirection() {
        if (this.posX > (PlayerManager.players[PlayerManager.currentPlayer]).x) {
            this.movesAlongPath = true;
        } else {
            this.falling = true;
        }

    }

    /**
     * swingAngle moves by swingStep each call, and the direction flips every third call; starting
     * from 0 and decreasing, the first step is 4 and later steps are 2, giving -4, -6, -8, then
     * -6, -4, -2, then back down, so the angle stays between -8 and -2.
     */
    private void emitSwing(int mode) {
        if (this.swingDirection) {
            this.swingAngle += this.swingStep;
        } else {
            this.swingAngle -= this.swingStep;
        }

        this.swingStep = 2;
        // Each offset is the product of the trig value and swingAngle shifted right by 10; the
        // pair is mirrored, with the second point at posX minus and posY plus the same amounts.
        this.spreadX1 = this.posX + (GameUtil.cos(GameUtil.normalizeAngle(BulletSpawner.shotAngle)) * this.swingAngle >> 10);
        this.spreadY1 = this.posY - (GameUtil.sin(GameUtil.normalizeAngle(BulletSpawner.shotAngle)) * this.swingAngle >> 10);
        this.spreadX2 = this.posX - (GameUtil.cos(GameUtil.normalizeAngle(BulletSpawner.shotAngle)) * this.swingAngle >> 10);
        this.spreadY2 = this.posY - -(GameUtil.sin(GameUtil.normalizeAngle(BulletSpawner.shotAngle)) * this.swingAngle >> 10);
        // Mode 0 (type 14) uses effect kind 7 and mode 1 (type 40) uses kind 13.
        BattleScreen.spriteLayers.addEffect(this.spreadX1, this.spreadY1, (byte)(mode == 0 ? 7 : 13));
        BattleScreen.spriteLayers.addEffect(this.spreadX2, this.spreadY2, (byte)(mode == 0 ? 7 : 13));
        // Mode 1 adds a second, outer pair at twice the distance by shifting right by 9, drawn
        // with effect kind 7.
        if (mode == 1) {
            this.swingX1 = this.posX + (GameUtil.cos(GameUtil.normalizeAngle(BulletSpawner.shotAngle)) * this.swingAngle >> 9);
            this.swingY1 = this.posY - (GameUtil.sin(GameUtil.normalizeAngle(BulletSpawner.shotAngle)) * this.swingAngle >> 9);
            this.swingX2 = this.posX - (GameUtil.cos(GameUtil.normalizeAngle(BulletSpawner.shotAngle)) * this.swingAngle >> 9);
            this.swingY2 = this.posY - -(GameUtil.sin(GameUtil.normalizeAngle(BulletSpawner.shotAngle)) * this.swingAngle >> 9);
            BattleScreen.spriteLayers.addEffect(this.swingX1, this.swingY1, (byte)7);
            BattleScreen.spriteLayers.addEffect(this.swingX2, this.swingY2, (byte)7);
        }

        ++this.swingTick;
        if (this.swingTick == 3) {
            this.swingTick = 0;
            this.swingDirection = !this.swingDirection;
        }

    }

    /**
     * Clears the follow-up flag for types 26 and 17 and lets the volley wait one tick; it runs
     * before the arrival logic, so type 26 can set launching again right after it.
     */
    private void resetFlags() {
        if (this.type == 26) {
            this.launching = false;
            BattleScreen.volley.waitTicks  = 1;
        }
        if (this.type == 17) {
            this.homing = false;
            BattleScreen.volley.waitTicks = 1;
        }
    }

    public final void update() {
        if (this.pathIndex > 0 && this.pathX.length > 1) {
            ++this.pathIndex;
        }
        // For type 36 the index is forced to at least 1 so that the previous point exists; a rider
        // is moved to that previous point, one step behind the shot.
        if(this.type == 36){
            if(this.pathIndex < 1){
                this.pathIndex = 1;
            }
            if((PlayerManager.players[PlayerManager.currentPlayer]).ridesProjectile){
                (PlayerManager.players[PlayerManager.currentPlayer]).x = this.pathX[this.pathIndex - 1];
                (PlayerManager.players[PlayerManager.currentPlayer]).y = this.pathY[this.pathIndex - 1];	          	 
            }
        }
        // Past the last point, the index is clamped so that reads stay in bounds, and the arrival
        // handling below runs.
        if (this.pathIndex > this.pathX.length - 1) {
            this.pathIndex  = this.pathX.length - 1;
            this.resetFlags();
            this.posX = this.pathX[this.pathIndex];
            this.posY = this.pathY[this.pathIndex];
            // Every type but 28 explodes on arrival, while 28 starts its delayed blast instead.
            if (this.type != 28) {
                // Type 26 requests a follow-up and a 4-tick wait when the spawner reports a path
                // count other than 1; otherwise the wait is 1 tick.
                if (this.type == 26) {
                    if (BulletSpawner.pathCount != 1) {
                        this.launching = true;
                        BattleScreen.volley.waitTicks = 4;
                        
                    }                  
                    else{
                    	BattleScreen.volley.waitTicks = 1;
                    }
                }            
                this.explode();
            }

            if (this.type == 28) {
                this.exploding = true;
                this.movesAlongPath = true;
            }

            // Direct-hit test on arrival, skipped for types 6, 5, 22 and 30; only the first
            // overlapping player is hit. A player at (100, 200) has the box (88, 176, 24, 24),
            // which a 12 by 12 shot centred at (95, 180) overlaps.
            if (this.type != 6 && this.type != 5  && this.type != 22 && this.type != 30) {
                for(int slot = 0; slot < PlayerManager.players.length; ++slot) {
                    if (PlayerManager.players[slot] != null) {
                        this.blastX = (PlayerManager.players[slot]).x - 12;
                        this.blastY = (PlayerManager.players[slot]).y - 24;
                        if (GameUtil.rectsOverlap(this.posX - this.width / 2, this.posY - this.height / 2, this.width, this.height, this.blastX, this.blastY, 24, 24)) {
                            (PlayerManager.players[slot]).takeHit((PlayerManager.players[slot]).shield == 0 ? 0 : 2);
                            break;
                        }
                    }
                }
            }
        }

        // The previous point is kept so that frame and angle can follow the direction of travel.
        int prevX = this.posX;
        int prevY = this.posY;
        this.posX = this.pathX[this.pathIndex];
        this.posY = this.pathY[this.pathIndex];
        // The two homing types count their age and act only when the spawner has more than one
        // path: at splitTick, type 17 turns on homing, adds 3 wait ticks and explodes mid-flight,
        // while type 19 calls splitShot at its current point.
        if (isHomingType(this.type)) {
            this.age++;
            if(BulletSpawner.pathCount > 1){
            if(this.age == BulletSpawner.splitTick && this.type == 17){
            	this.homing = true;
                BattleScreen.volley.waitTicks += 3; 
            	this.explode();
            }
            if(this.age == BulletSpawner.splitTick && this.type == 19){
            	BulletSpawner.splitShot(this.posX, posY);
            }
            }
        }


        if (this.isSwinging) {
            if (this.type == 14) {
                this.emitSwing(0);
            }
            if(this.type == 40){
                this.emitSwing(1);
            }

        }

        // Type 25 digs: each tick on land it throws a particle and applies a hit, and it explodes
        // once it is off the map sideways, below the map, or above y 100.
        if (this.type == 25) {
            this.age++;
            if (BattleScreen.arena.hitsLand(this.posX, this.posY)) {
                BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte)2);
                BattleScreen.arena.applyHit(this.posX, this.posY,this.type);
            }

            if (this.posX < 0 || this.posX > MapManager.mapWidth || this.posY > MapManager.mapHeight || this.posY < 100) {
                this.explode();
            }
        }

        // After arrival the counter reaches 1 on the same tick, so the blast comes on the 20th
        // tick counting the arrival tick, and age is reset to 0.
        if (this.type == 28) {
            if (this.exploding) {
                this.age++;
                if (this.age == 20) {
                    this.age = 0;
                    this.explode();
                }
            }
        }

        // The 2 pixel drop is applied after the path point is read, so it does not build up from
        // tick to tick; the land hit lands 5 pixels above the tested point.
        if (this.type == 30) {
            this.posY += 2;
            if (BattleScreen.arena.hitsLand(this.posX, this.posY)) {
                BattleScreen.arena.applyHit(this.posX, this.posY - 5,this.type);
                BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(5), GameUtil.randomBelow(5), (byte)2);
                BattleScreen.spriteLayers.addParticle(this.posX, this.posY, -GameUtil.randomBelow(5), GameUtil.randomBelow(5), (byte)2);
            }

            this.age++;
            if (this.age == 0) {
                this.explode();
            }
        }

        if (this.emitsEffect) {
            BattleScreen.spriteLayers.addEffect(this.posX, this.posY,(byte)1);
        }

        if (this.rotates) {
            // pick the sprite frame from the flight direction
            this.frameIndex = GameUtil.angleOf(this.posX - prevX, this.posY - prevY) * 2 / 45;
            if (this.type == 44 && this.frameIndex > 7) {
                this.frameIndex = 15 - this.frameIndex;
            }
        }

        if (this.flipsFacing) {
            if (this.posX > (PlayerManager.players[PlayerManager.currentPlayer]).x) {
                this.transform = javax.microedition.lcdui.game.Sprite.TRANS_NONE;
            } else {
            	this.transform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR;
            }
        }

        // Type 37 points its sprite by direction, with angle -90 or 270 giving no transform and 90
        // giving a 180 degree rotation, and adds exhaust effect kind 15 on even frame counts, 15
        // pixels behind.
        if (this.movesAlongPath) {
            if (this.type == 37) {
                this.angle = GameUtil.angleOf(this.posX - prevX, this.posY - prevY);
                if (this.angle == -90 || this.angle == 270) {
                    this.transform = javax.microedition.lcdui.game.Sprite.TRANS_NONE;
                    if (GameCanvas.frameCounter % 2 == 0) {
                        BattleScreen.spriteLayers.addEffect(this.posX, this.posY + 15, (byte)15);
                    }
                }

                if (this.angle == 90) {
                    this.transform = javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
                    if (GameCanvas.frameCounter % 2 == 0) {
                        BattleScreen.spriteLayers.addEffect(this.posX, this.posY - 15, (byte)15);
                    }
                }
            }

            // advanceFrame dereferences sprite; every type that sets movesAlongPath or falling in
            // this class also has one.
            this.advanceFrame(false);
        } else if (this.falling) {
            this.advanceFrame(true);
        }

        if (this.trailsSmoke) {
            this.emitTrail((byte)0);
        }

        if (this.trailsSpark) {
            this.emitTrail((byte)1);
        }
        
        // Type 4 dims the battle screen at graphics level 0; in this class the dimming is cleared
        // only when a shot leaves the map.
        if(this.type == 4 && BattleScreen.graphicsLevel == 0){
        	BattleScreen.dimmed = true;

        }
        
        // Type 23 scatters three kind 11 effects within 4 pixels of its position on every tick.
        if(this.type == 23){
        	BattleScreen.spriteLayers.addEffect(this.posX -GameUtil.randomBelow(5), this.posY - GameUtil.randomBelow(5), (byte)11);
        	BattleScreen.spriteLayers.addEffect(this.posX +GameUtil.randomBelow(5), this.posY +GameUtil.randomBelow(5), (byte)11);
        	BattleScreen.spriteLayers.addEffect(this.posX +GameUtil.randomBelow(5), this.posY - GameUtil.randomBelow(5), (byte)11);
        }
        
        // Type 15 explodes on its first update (from the constructor's request) and again at ticks
        // 5 and 8; explode does not finish this type, so it is handed back here at tick 26 and
        // returns early.
        if (this.type == 15) {
            if (!this.isPlainSprite) {
                ++this.lifeTicks;
                if (this.lifeTicks == 26) {
                    BattleScreen.volley.finish(this, true, this.posX, this.posY, this.lastX, this.lastY, this.playerIndex);
                    return;
                }

                if (this.lifeTicks == 5 || this.lifeTicks == 8) {
                    this.pendingExplode = true;
                }
            }

            if (this.pendingExplode) {
                this.pendingExplode = false;
                this.explode();
            }
        }

        if (this.pathIndex == 0 && this.pathX.length > 1) {
            ++this.pathIndex;
        }



        // Size 1 applies to type 0 only; splashed is set only when splash returns true, so the
        // check repeats every tick until it does.
        if (MapManager.hasLiquid && !this.splashed) {
            int splashSize = 0;
            if (this.type == 0) {
                splashSize = 1;
            }

            if (MapManager.splash(this.posX, this.posY,(byte)splashSize)) {
                this.splashed = true;
            }
        }

        // Leaving the map is judged with a side margin of 100, or 500 for type 19, and 100 below
        // the map, with no upper bound; on a map 800 wide, a type 19 shot lasts until x passes
        // 1300.
        int margin = this.type != 19 ? 100 : 500;
        if (this.posX < -margin || this.posX > MapManager.mapWidth + margin || this.posY > MapManager.mapHeight + 100) {
            if(BattleScreen.dimmed){
            	BattleScreen.dimmed = false;
            }
            // The exit point is recorded and the flags are reset before the shot is handed back as
            // not exploded.
            this.lastX = this.posX;
            this.lastY = this.posY;
            this.resetFlags();
            BattleScreen.volley.finish(this, false, this.posX, this.posY, this.lastX, this.lastY, this.playerIndex);
        }

    }

    /**
     * Dispatches impact handling by type, then sets camera shake, hands the shot back unless it is
     * type 15, and syncs player positions when Actor reports a change.
     */
    private void explode() {
    	if(this.type == 34){
    		new Effect(posX, posY, (byte)1);
    		
    	}
    	 else if(this.type == 4){
         	BulletSpawner.explodeSpecial(posX, posY);
         }
         else if(this.type == 14){
            	BulletSpawner.explodeSwing(this.posX, this.posY);
         }
         else if(this.type == 13){
        	 BulletSpawner.explodeEmitter(this.posX, this.posY);
         }
         else if(this.type == 23){
        	 BulletSpawner.explodeStar(this.posX, this.posY);
         }
         else if((this.type) == 16){
        	 new Effect(this.posX, this.posY,(byte) 0);
        	 BattleScreen.volley.spawnSplit(this.posX,this.posY);
         }
    	else if((this.type) == 17){
    		// Only a shot that reached its split tick spawns the follow-up; the blast and terrain
    		// hit happen either way.
    		if(this.homing){      	 
      	  		BattleScreen.volley.spawnFollowUp(this.posX, this.posY, 0, this.angle);
    		}
    		new Effect(this.posX, this.posY,(byte) 0);
    		BattleScreen.arena.applyHit(this.posX, this.posY,this.type);   		
    	 }
         else if((this.type) == 26){
        	 System.out.println("VY= "+0);
        	// The follow-up is launched only when arrival found a multi-path volley.
        	if(this.launching){
               	BulletSpawner.launchFollowUp(0,0, 0,0);
           	}
        	 new Effect(this.posX, this.posY,(byte) 0);   		
        	 BattleScreen.arena.applyHit(this.posX, this.posY,this.type);
         
         }
         else if((this.type) == 28){
        	BulletSpawner.explodeMissile(this.posX, this.posY);
        	new Effect(this.posX,this.posY, (byte)0);
         }
         else if((this.type) == 30 ){
        	 new Effect(this.posX, this.posY,(byte) 1);
         }
         else if((this.type) != 5 && (this.type) != 36){
          if((this.type) == 8){
         	// The web becomes a Banner of webType added to the map's land, offset by (-21, -20)
         	// from the impact.
         	MapManager.addLand(new Banner(posX - 21, posY - 20, Banner.webType, true));
         	new Effect(this.posX,this.posY, (byte)1);
          }
          else if ((this.type) != 47) {
        	
        	GameUtil.log("x Last= " + posX + " y Last= " + posY);
	        BattleScreen.arena.applyHit(this.posX, this.posY,this.type);
            // The particle kind is 3 when nextInt(smokeChance) returns 0, which happens with
            // chance 1/3 by default and 1/2 for types 0, 7, 3, 31 and 32.
            int smokeChance = 3;
            if ((this.type) == 0 || (this.type) == 7 || (this.type) == 3 || (this.type) == 31 || (this.type) == 32) {
                // Types 31 and 32 end the current player's special-shot state here.
                if((this.type) == 31 || (this.type) == 32){
                    (PlayerManager.players[PlayerManager.currentPlayer]).specialShotActive = false;
                }
                smokeChance = 2;
            }
        	if((this.type)== 31){
        		new Effect(this.posX - 30, this.posY + 5,(byte) 0);
            	new Effect(this.posX, this.posY,(byte) 0);
            	new Effect(this.posX + 30, this.posY + 5,(byte) 0);
                BattleScreen.spriteLayers.addEffect(this.posX - 30, this.posY + 5, (byte)4);
                BattleScreen.spriteLayers.addEffect(this.posX, this.posY, (byte)4);
                BattleScreen.spriteLayers.addEffect(this.posX + 30, this.posY + 5, (byte)4);
            	BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte)3);
            	BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(3), GameUtil.randomBetween(-8, -4), (byte)3);
            	BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(2), GameUtil.randomBetween(-8, -4), (byte)3);
            	
        	}

            // Two rounds of two particles give four debris particles; type 19 always uses kind 8.
            for (int burst = 0; burst < 2; burst++) {
                int particleKind = GameUtil.random.nextInt(smokeChance) < 1 ? 3 : 2;
                if ((this.type) == 19) {
                    particleKind = 8;
                }

                BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte)particleKind);
                BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(3), GameUtil.randomBetween(-8, -4), (byte)particleKind);
            }

                    if ((this.type) == 3) { 
                        new Effect(this.posX - 30, this.posY + 5,(byte) 0);
                    	new Effect(this.posX, this.posY,(byte) 0);
                    	new Effect(this.posX + 30, this.posY + 5,(byte) 0);

                        BattleScreen.spriteLayers.addEffect(this.posX - 30, this.posY + 5, (byte)4);
                        BattleScreen.spriteLayers.addEffect(this.posX, this.posY, (byte)4);
                        BattleScreen.spriteLayers.addEffect(this.posX + 30, this.posY + 5, (byte)4);

                    }
                    else if((this.type) == 15){
                    	new Effect(this.posX, this.posY + 20,(byte) 0);
                        BattleScreen.spriteLayers.addEffect(this.posX, this.posY, (byte)4);
                    }
                    else if ((this.type) == 13) {
                        // no extra effect for this type
                     }

                     else if ((this.type) == 19) {
                        BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte)10);
                     }
                     else if ((this.type) == 22) {
                        new Effect(this.posX - 30, this.posY + 5,(byte) 0);
                     	new Effect(this.posX, this.posY,(byte) 0);
                     	new Effect(this.posX + 30, this.posY + 5,(byte) 0);

                         BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte)9);
                     }
                     else if((this.type) == 35){
                         if((PlayerManager.players[PlayerManager.currentPlayer]).characterId != 13){
                             new Effect(this.posX - 15, this.posY + 15,(byte) 0);
                             new Effect(this.posX + 15, this.posY + 15,(byte) 0);
                             
                         }
                     }
                     else if((this.type) == 37){
                   	  BattleScreen.showRing = true;
                   	  BattleScreen.centerX = this.posX;
                   	  BattleScreen.centerY = this.posY;
                     }
                     else if((this.type) == 40){
                   	  BattleScreen.flashActive = true; 
                   	  BattleScreen.flashX = this.posX;
                   	  BattleScreen.flashY = this.posY;
                 	  
                     }
                     else if((this.type) ==  42){
                    	 // Type 42 adds a beam from each non-null actor whose character id is 14
                    	 // and whose state is not 5 to the impact point, then marks the beams as
                    	 // shown.
                    	 Actor actor;
                        for (int slot = 0; slot < PlayerManager.players.length; ++slot) {
                            if ((actor = PlayerManager.players[slot]) != null && (actor.characterId) == 14) {
                                if (actor.state != 5) {
                                    BulletSpawner.beams.addElement(new Beam(actor.x, actor.y, this.posX, this.posY));
                                }
                            }
                        }

                        BulletSpawner.beamsShown = true;
                 }
                 else if((this.type) == 45){
                	 // The type 45 beam starts at the shooter taken from playerIndex, not at the
                	 // current player.
                	 BattleScreen.spriteLayers.addBeam((PlayerManager.players[playerIndex]).x, (PlayerManager.players[playerIndex]).y, this.posX, this.posY,0);
                     BattleScreen.flashActive = true; 
                   	  BattleScreen.flashX = this.posX;
                   	  BattleScreen.flashY = this.posY;
                 }
                 else if((this.type) == 43){
                	 new Effect(this.posX, this.posY,(byte) 7);
                 }
                 else if((this.type) == 44){
                	 new Effect(this.posX, this.posY,(byte) 9);
                     
                 }
                 else{
		        	 new Effect(this.posX, this.posY,(byte) 0);
	                 BattleScreen.spriteLayers.addEffect(this.posX, this.posY, (byte)4);
                 }

                if (BulletSpawner.busy) {
                	 System.out.println("voi rong ");
                   Vector effects = BulletSpawner.effects;

                   for(int index = 0; index < effects.size(); ++index) {
                      Target target = (Target)effects.elementAt(index);
                      if (this.posX < target.x + 10) {
                         
                      }
                   }
                   
               }
                   // Every generic blast plays sound 0 and vibrates for 100.
                   SoundPlayer.play(0);
                   TerrainMidlet.vibrate(100);               
          }
          else {
             // Type 47 uses effect kind 10 together with the terrain hit and skips the generic
             // debris.
             new Effect(this.posX,this.posY, (byte)10);
             BattleScreen.arena.applyHit(this.posX, this.posY,this.type);
          }
         }
         else {
            // The shooter is moved to the impact point, marked placed and no longer falling.
            PlayerManager.placePlayer(this.playerIndex, (short)this.posX, (short)this.posY);
            (PlayerManager.players[this.playerIndex]).placed = true;
            (PlayerManager.players[this.playerIndex]).falling = false;

            if (!(PlayerManager.players[PlayerManager.currentPlayer]).ridesProjectile) {
                new Effect(this.posX, this.posY,(byte) 1);
            } else {
                // A riding character 11 lands with animation 0, downward speed 8 and three debris
                // particles; character 12 ends its travel state.
                if ((PlayerManager.players[PlayerManager.currentPlayer]).characterId == 11) {
                    (PlayerManager.players[PlayerManager.currentPlayer]).animState = 0;
                    (PlayerManager.players[PlayerManager.currentPlayer]).velocityY = 8;
                    BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte)3);
                    BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(3), GameUtil.randomBetween(-8, -4), (byte)3);
                    BattleScreen.spriteLayers.addParticle(this.posX, this.posY, GameUtil.randomBelow(2), GameUtil.randomBetween(-8, -4), (byte)3);
                }

                if ((PlayerManager.players[PlayerManager.currentPlayer]).characterId == 12) {
                    (PlayerManager.players[PlayerManager.currentPlayer]).travelReady = false;
                    (PlayerManager.players[PlayerManager.currentPlayer]).travelling = false;
                }
            }
        }

        // Shake strength by type: none for 43, strong for 3 and 15, mild for the rest;
        // constructor-triggered explosions may raise this afterwards.
        if ((this.type) == 43) {
            Camera.shakeStyle = 0;
        } else if ((this.type) == 3 || (this.type) == 15) {
            Camera.shakeStyle = 2;
        } else {
            Camera.shakeStyle = 1;
        }

        // Type 15 is handed back from update at lifeTicks 26 instead, which lets it explode
        // several times.
        if((this.type) != 15){
        	BattleScreen.volley.finish(this, true, this.posX, this.posY, this.lastX, this.lastY, this.playerIndex);
        }
        // Positions are synced at most once per explosion, and the flag is cleared so later
        // explosions do not repeat the sync.
        if (Actor.positionsChanged) {
            PlayerManager.syncPositions();
            Actor.positionsChanged = false;
        }
    }


    /**
     * True only for types 4, 14, 16, 23 and 28.
     */
    public static boolean isPierceType(int type) {
        return type == 4 || type == 14 || type == 16 || type == 23 || type == 28;
    }


    /**
     * True only for types 17 and 19, the types whose age drives the split logic in update.
     */
    public static boolean isHomingType(int type) {
        return type == 17  || type == 19;
    }

    /**
     * Forward mode gives types 3, 4 and 20 a two-frame blink that changes every second frame count
     * (a count of 5 gives 5 / 2 % 2 = 0); other types step by one and wrap to 0 at frameCount.
     * Reverse mode wraps from 0 to the last frame, otherwise steps down.
     */
    private void advanceFrame(boolean reverse) {
        if (!reverse) {
            if (this.type == 3) { //bomb
                this.frameIndex = BattleScreen.frameCounter /2 % 2;
            }else if (this.type == 4) {
                this.frameIndex = BattleScreen.frameCounter /2 % 2;
            } 

            else if (this.type == 20) { //trungvang
                this.frameIndex = BattleScreen.frameCounter /2 % 2;
            } else {
                ++this.frameIndex;
            }

            if (this.frameIndex == this.sprite.frameCount) {
                this.frameIndex = 0;
            }
        } else {
            if (this.frameIndex <= 0) {
                this.frameIndex = this.sprite.frameCount - 1;
            } else if (this.type == 4) {
                this.frameIndex = BattleScreen.frameCounter /2 % 2;
            } else {
                --this.frameIndex;
            }

        }
    }

    /**
     * Adds one trail effect every fourth call; calls 1 to 3 do nothing, the 4th emits and resets
     * the counter.
     */
    private void emitTrail(byte kind) {
        ++this.animTick;
        if (this.animTick > 3) {
            BattleScreen.spriteLayers.addEffect(this.posX, this.posY, kind);
            this.animTick = 0;
        }

    }

    /**
     * Attached shots and type 31 draw nothing; sprites and static images are centred on the
     * current point, and type 15 draws its column.
     */
    public final void draw(Graphics g) {
        if(this.isAttached){
            return;
        }
        if(this.type == 31){
        	return;
        }
        if (this.sprite != null) {
            this.sprite.draw(this.frameIndex, this.posX, this.posY, this.transform, Graphics.HCENTER | Graphics.VCENTER, g);
        } else if (this.staticImage != null) {
            g.drawImage(this.staticImage, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER);
        } else if (!this.isPlainSprite) {
            // column drawn down from above the screen, narrowing as it fades
            int left = this.posX - 10;
            // The column spans from y -500 down to posY + 20, so posY 300 gives a height of 820;
            // it shrinks from four nested bars (20, 16, 10 and 4 wide) to three, two and then one
            // bar as lifeTicks passes 15, 17 and 20, and draws nothing from 23 on.
            if (this.lifeTicks < 15) {
            	g.setColor(16771821);
            	g.fillRect(left, -500, 20, this.posY + 20 - -500);
            	g.setColor(16756407);
            	g.fillRect(left + 2, -500, 16, this.posY + 20 - -500);
            	g.setColor(16737907);
            	g.fillRect(left + 5, -500, 10, this.posY + 20 - -500);
            	g.setColor(15745615);
            	g.fillRect(left + 8, -500, 4, this.posY + 20 - -500);
            }

            if (this.lifeTicks >= 15 && this.lifeTicks < 17) {
            	g.setColor(16771821);
            	g.fillRect(left + 3,-500, 14, this.posY + 20 - -500);
            	g.setColor(16737907);
            	g.fillRect(left + 5,-500, 10, this.posY + 20 - -500);
            	g.setColor(15745615);
            	g.fillRect(left + 8, -500, 4, this.posY + 20 - -500);
            }

            if (this.lifeTicks >= 17 && this.lifeTicks < 20) {
            	g.setColor(16771821);
            	g.fillRect(left + 6, -500, 8, this.posY + 20 - -500);
            	g.setColor(15745615);
            	g.fillRect(left + 8, -500, 4, this.posY + 20 - -500);
            }

            if (this.lifeTicks >= 20 && this.lifeTicks < 23) {
            	g.setColor(16771821);
            	g.fillRect(left + 8,-500, 4, this.posY + 20 - -500);
            }
        }

    }
}
