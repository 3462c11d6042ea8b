/*
 * A boss: a unit driven only by the server's messages. Kind 14 hovers instead of falling and keeps
 * scanY on the ground below it, where its shadow is drawn.
 */
package veltania.coreLG;

import javax.microedition.lcdui.Graphics;

final class BotUnit extends Actor {

    BotUnit(int id, byte index, short x, short y, boolean remote, int facing, int characterType) {
        super(id, index, x, y, remote, facing, characterType);
    }

    void fall() {
        if (characterId != 14) {
            super.fall();
            return;
        }
        falling = false;
        standing = true;
        scanY = y;
        while (!BattleScreen.arena.hitsLand(x, scanY) && scanY <= MapManager.mapHeight) {
            scanY++;
        }
    }

    public void draw(Graphics g) {
        if (characterId == 14 && state != 5) {
            g.setColor(0x303030);
            g.fillArc(x - 10, scanY - 3, 20, 6, 0, 360);
        }
        super.draw(g);
    }
}
