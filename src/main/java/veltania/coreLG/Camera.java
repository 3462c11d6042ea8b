/*
 * Moves the battle view each frame. It eases camX and camY toward a destination chosen by the
 * static mode, adds any screen shake, then clamps the result to the map. The setters choose the
 * mode and store the target or look point, and update must run each frame before applyTo
 * translates the Graphics. mode, camX and camY are static, so all instances and reset share them,
 * while the followed projectile and look point belong to each instance.
 */
package veltania.coreLG;

import javax.microedition.lcdui.Graphics;

public final class Camera {
    /**
     * Picks the branch in update: 0 applies pendingX and pendingY once, and the other modes ease
     * toward a destination.
     */
    public static byte mode;
    /**
     * Nonzero selects a shake style for update; update sets it back to zero when the shake ends.
     */
    static int shakeStyle = 0;
    public static int camX;
    public static int camY;
    /**
     * Camera position before the current frame's update, saved at its start.
     */
    public static int lastX;
    public static int lastY;
    private int targetIndex;
    private Projectile target;
    private int shakeCount;
    private int deltaX;
    private int deltaY;
    /**
     * One-time offsets, added in mode 0 and then zeroed.
     */
    public static int pendingX;
    public static int pendingY;
    private int destX;
    private int destY;
    private int lookX;
    private int lookY;
    private int shakeAmplitude;

    public Camera() {
        this.shakeCount = 0;
        this.shakeAmplitude = 20;
        lastX = 0;
        lastY = 0;
        shakeStyle = 0;
    }

    public static void reset() {
        mode = 0;
        pendingX = 0;
        pendingY = 0;
    }

    public final void setTarget(int idx) {
        mode = 1;
        this.targetIndex = idx;
    }

    public final void followProjectile(Projectile unit) {
        mode = 2;
        this.target = unit;
    }

    public final void followUnitLeft(Projectile unit) {
        mode = 7;
        this.target = unit;
    }

    public final void followUnitRight(Projectile unit) {
        mode = 6;
        this.target = unit;
    }

    public final void followUnitBase(Projectile unit) {
        mode = 8;
        this.target = unit;
    }

    public final void lookAt(int x, int y) {
        mode = 4;
        // Stores the camera top-left that would center (x, y). Modes 4 and 5 both ease toward it,
        // mode 5 more slowly.
        this.lookX = x - BaseScreen.width / 2;
        this.lookY = y - BaseScreen.height / 2;
    }

    public final void update() {
        lastX = camX;
        lastY = camY;
        this.destX = 0;
        this.destY = 0;
        switch (mode) {
            case 0:
                camX += pendingX;
                if (pendingX != 0) {
                    pendingX = 0;
                }
                camY += pendingY;
                if (pendingY != 0) {
                    pendingY = 0;
                }
                break;
            case 1:
                // Mode 1 leads the player by 40 pixels on the side given by facing 0 or 2 and sits
                // 12 pixels above center. It does nothing while the player slot is null, and any
                // other facing leaves destX at 0.
                if (PlayerManager.players[this.targetIndex] != null) {
                    if (PlayerManager.players[this.targetIndex].facing == 0) {
                        this.destX = PlayerManager.players[this.targetIndex].x - 40 - BaseScreen.width / 2;
                    } else if (PlayerManager.players[this.targetIndex].facing == 2) {
                        this.destX = PlayerManager.players[this.targetIndex].x + 40 - BaseScreen.width / 2;
                    }
                    this.destY = PlayerManager.players[this.targetIndex].y - BaseScreen.height / 2 - 12;
                    this.smoothMove(3);
                    break;
                }
                break;
            case 2:
                // Mode 2 centers on the projectile's current path point. It holds still for weapon
                // type 37 fired at -90 or 270 degrees while the path point is at or above -300,
                // and type 37 closes half the gap per frame instead of a quarter.
                if (this.target.type == 37 && (this.target.angle == -90 || this.target.angle == 270) && this.target.pathY[this.target.pathIndex] <= -300) {
                    break;
                }
                this.destX = this.target.pathX[this.target.pathIndex] - BaseScreen.width / 2;
                this.destY = this.target.pathY[this.target.pathIndex] - BaseScreen.height / 2;
                if (this.target.type != 37) {
                    this.smoothMove(2);
                    break;
                } else {
                    this.smoothMove(1);
                    break;
                }
            case 3:
                // Puts the focus point a quarter of the screen from the left edge.
                this.destX = BulletSpawner.focusX - BaseScreen.width / 4;
                this.destY = BulletSpawner.focusY - BaseScreen.height / 2;
                this.smoothMove(2);
                break;
            case 4:
                this.destX = this.lookX;
                this.destY = this.lookY;
                this.smoothMove(2);
                break;
            case 5:
                this.destX = this.lookX;
                this.destY = this.lookY;
                this.smoothMove(3);
                break;
            case 6:
                // Modes 6 and 7 put the path point a third of the way down the screen and close
                // half the gap each frame.
                this.destX = this.target.pathX[this.target.pathIndex] - BaseScreen.width / 2;
                this.destY = this.target.pathY[this.target.pathIndex] - BaseScreen.height / 3;
                this.smoothMove(1);
                break;
            case 7:
                this.destX = this.target.pathX[this.target.pathIndex] - BaseScreen.width / 2;
                this.destY = this.target.pathY[this.target.pathIndex] - BaseScreen.height / 3;
                this.smoothMove(1);
                break;
            case 8:
                // Mode 8 tracks the current player horizontally and the projectile vertically.
                this.destX = PlayerManager.players[PlayerManager.currentPlayer].x - BaseScreen.width / 2;
                this.destY = this.target.pathY[this.target.pathIndex] - BaseScreen.height / 2;
                this.smoothMove(2);
                break;
        }
        // 1 and 2 shake randomly, 3 bounces vertically with decaying amplitude
        if (shakeStyle != 0) {
            // Styles 1 and 2 end after 11 frames and style 3 after 31. Style 3 adds its amplitude
            // on one frame in three and subtracts it on the others. That amplitude starts at 20
            // and drops by one every other frame, reaching 4 before it is reset.
            if (shakeStyle == 1) {
                camX += GameUtil.randomBetween(-5, 5);
                camY += GameUtil.randomBetween(-5, 5);
            } else if (shakeStyle == 2) {
                camX += GameUtil.randomBetween(-20, 20);
                camY += GameUtil.randomBetween(-20, 20);
            } else if (shakeStyle == 3) {
                if (GameCanvas.frameCounter % 3 == 0) {
                    camY += this.shakeAmplitude;
                } else {
                    camY -= this.shakeAmplitude;
                }
                if (this.shakeCount % 2 == 0) {
                    --this.shakeAmplitude;
                }
                if (this.shakeAmplitude < 0) {
                    this.shakeAmplitude = 0;
                }
            }
            ++this.shakeCount;
            if (this.shakeCount > ((shakeStyle != 3) ? 10 : 30)) {
                this.shakeAmplitude = 20;
                shakeStyle = 0;
                this.shakeCount = 0;
            }
        }
        // keep the view inside the map, except in mode 5
        if (mode != 5) {
            int mapWidth = MapManager.mapWidth;
            int mapHeight = MapManager.mapHeight;
            byte minX = 0;
            int minY = -1000;
            // Vertical range is -1000 up to mapHeight minus screen height, and horizontal range is
            // 0 up to mapWidth minus screen width. The upper bounds are checked last, so on a map
            // smaller than the screen they win and the position goes negative. Hitting the bottom
            // bound also sets lastY, so that frame records no vertical movement.
            if (camY < minY) {
                camY = minY;
            }
            if (camY > mapHeight - BaseScreen.height) {
                camY = mapHeight - BaseScreen.height;
                lastY = camY;
            }
            if (camX < minX) {
                camX = minX;
            }
            if (camX > mapWidth - BaseScreen.width) {
                camX = mapWidth - BaseScreen.width;
            }
        }
    }

    /**
     * Moves each axis by the gap shifted right by speed. At speed 2, camX going from 100 toward 0
     * becomes 75, then 57; higher speeds ease more slowly.
     */
    private void smoothMove(int speed) {
        if (camX != this.destX) {
            this.deltaX = camX - this.destX;
            camX -= this.deltaX >> speed;
        }
        if (camY != this.destY) {
            this.deltaY = camY - this.destY;
            camY -= this.deltaY >> speed;
        }
    }

    public static void applyTo(Graphics g) {
        // Shifts later drawing so that world coordinates appear relative to the camera's top-left
        // corner.
        g.translate(-camX, -camY);
    }
}
