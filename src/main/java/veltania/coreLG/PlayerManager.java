/*
 * Static roster of battle actors. initPlayers fills the first eight slots from the team room list,
 * addBosses appends bosses after them, and setNextPlayer hands the turn to one slot and resets
 * per-turn flags on every unit. The static arrays are never allocated here, so they must be sized
 * before initPlayers runs: players needs eight slots plus the boss count. syncPositions copies
 * positions into savedX and savedY, and drawTargets marks opponents outside the camera view.
 * initPlayers and addBosses are instance methods but write static arrays, so all instances share
 * this state.
 */
package veltania.coreLG;

import javax.microedition.lcdui.Graphics;

public final class PlayerManager {
    public static int activeCount;
    public static Actor[] players;
    public static int[] readyX;
    public static int[] readyY;
    public static int[] readyUnits;
    /**
     * Slot index of the unit whose turn it is; drawTargets and isCurrentPlayer compare against it.
     */
    public static byte currentPlayer;
    public static short[] savedX;
    public static short[] savedY;
    /**
     * Counts loop passes, not filled slots, so it is always 8 after initPlayers.
     */
    private int slotCount;
    /**
     * Base slot index for bosses; addBosses advances it.
     */
    private int playerTotal;
    public static int arrowTick;
    public static int arrowBob;

    /**
     * A slot is empty when xs[i] is -1. Otherwise the team room entry at the same index supplies
     * id, name, rank and hp, and bot entries become BotUnit. Even slots pass 2 and odd slots pass
     * 0 to the constructor.
     */
    public final void initPlayers(short[] xs, short[] ys) {
        slotCount = 0;
        playerTotal = 0;

        for (int i = 0; i < 8; i++) {
            players[i] = null;
            if (xs[i] != -1) {
                veltania.ListEntry item = (veltania.ListEntry) GameCanvas.teamRoomScreen.players.elementAt(i);
                // isEnemy is true for every entry except the one whose id matches the local
                // player's.
                boolean isEnemy = TerrainMidlet.currentPlayer.id != item.id;
                if (!item.isBot) {
                    players[i] = new Actor(item.id, (byte) i, xs[i], ys[i], isEnemy, i % 2 == 0 ? 2 : 0, item.characterType);
                } else {
                    players[i] = new BotUnit(item.id, (byte) i, xs[i], ys[i], isEnemy, i % 2 == 0 ? 2 : 0, item.characterType);
                }

                players[i].name = item.name;
                players[i].iconId = item.rank;
                players[i].health = item.hp;
                players[i].maxHealth = item.hp;
                // Only the local player's slot gets copied item slots and becomes
                // BattleScreen.ownUnit.
                if (!isEnemy) {
                    players[i].itemSlots = GameCanvas.teamRoomScreen.copySlots();
                    BattleScreen.ownUnit = (byte) i;
                }
            }
            slotCount++;
        }

        GameUtil.log("PLAYER COUNT= " + slotCount);
        playerTotal = slotCount;

        // Every ready slot is reset to position -1 and unit index i.
        for (int i = 0; i < 8; i++) {
            readyX[i] = -1;
            readyY[i] = -1;
            readyUnits[i] = i;
        }

    }

    /**
     * Boss i goes into slot playerTotal + i; with 8 players, the first boss lands in slot 8.
     * Bosses always pass 2, have onRedTeam set to false, and take hp from the bosses list at the
     * same index.
     */
    public final void addBosses(short[] xs, short[] ys) {
        GameUtil.log("BOSS NUMBER SEND= " + xs.length);
        GameUtil.log("ALL COUNT = " + playerTotal);

        for (int i = 0; i < xs.length; i++) {
            GameUtil.log("HERE 1");
            players[i + playerTotal] = null;
            GameUtil.log("HERE 2");
            if (xs[i] != -1) {
                veltania.ListEntry item = (veltania.ListEntry) GameCanvas.teamRoomScreen.bosses.elementAt(i);
                GameUtil.log("HERE 3");
                boolean isEnemy = TerrainMidlet.currentPlayer.id != item.id;
                players[i + playerTotal] = new BotUnit(item.id, (byte) (i + playerTotal), xs[i], ys[i], isEnemy, 2, item.characterType);
                GameUtil.log("HERE 4");
                players[i + playerTotal].name = item.name;
                players[i + playerTotal].health = item.hp;
                players[i + playerTotal].maxHealth = item.hp;
                players[i + playerTotal].onRedTeam = false;
                GameUtil.log("HERE 5");
            }
        }

        GameUtil.log("HERE 6");
        // playerTotal advances by the list size, and then the list is cleared, so each call
        // consumes the bosses it placed.
        playerTotal += GameCanvas.teamRoomScreen.bosses.size();
        GameUtil.log("HERE 7");
        GameCanvas.teamRoomScreen.bosses.removeAllElements();

        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                GameUtil.log("i player= " + i);
            }
        }

    }

    /**
     * Positions are cast to short, and empty slots get -1, the same empty marker initPlayers reads
     * from xs.
     */
    public static void syncPositions() {

        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                savedX[i] = (short) players[i].x;
                savedY[i] = (short) players[i].y;
            } else {
                savedX[i] = -1;
                savedY[i] = -1;
            }
        }
    }

    // marks opponents outside the visible area at the screen border
    public static void drawTargets(Graphics graphics) {
        for (int idx = 0; idx < players.length; idx++) {
            // Opponents are skipped when they are in state 5, hidden, the current player, or on
            // the current player's team.
            if (players[idx] != null &&
                    players[idx].state != 5 &&
                    idx != currentPlayer &&
                    (players[currentPlayer].onRedTeam != players[idx].onRedTeam) &&
                    players[idx].hidden != true) {
                boolean isEdge = true;

                int targetX = players[idx].x;
                // The marker point sits 12 pixels above the unit's position.
                int targetY = players[idx].y - 12;

                // x is clamped into [camX+5, camX+width-10]; if x is already inside, isEdge is
                // cleared only when y is strictly inside the vertical band. Example with camX 0,
                // width 240: x = 300 is clamped to 230 and stays marked even when y is inside.
                if (targetX < Camera.camX + 5) {
                    targetX = Camera.camX + 5;
                } else if (targetX > Camera.camX + BaseScreen.width - 10) {
                    targetX = Camera.camX + BaseScreen.width - 10;
                } else if (targetY > Camera.camY + 20 && targetY < Camera.camY + BaseScreen.height - 30) {
                    isEdge = false;
                }

                // y is clamped into [camY+20, camY+height-30]; if y is inside, isEdge is cleared
                // only when the clamped x lies strictly inside, which a clamped x never does.
                if (targetY < Camera.camY + 20) {
                    targetY = Camera.camY + 20;
                } else if (targetY > Camera.camY + BaseScreen.height - 30) {
                    targetY = Camera.camY + BaseScreen.height - 30;
                } else if (targetX > Camera.camX + 5 && targetX < Camera.camX + BaseScreen.width - 10) {
                    isEdge = false;
                }

                if (isEdge) {
                    graphics.setColor(0xff0000);
                    graphics.fillRect(targetX, targetY, 2, 2);
                    // The outline blinks: it is drawn when frameCounter mod 10 is 6 to 9.
                    if (GameCanvas.frameCounter % 10 > 5) {
                        graphics.drawRect(targetX - 2, targetY - 2, 5, 5);
                    }
                }

            }
        }
    }

    public static boolean isCurrentPlayer() {
        return currentPlayer == BattleScreen.ownUnit ? true : false;
    }

    /**
     * Returns at once while a banner is shown, leaving the turn where it was.
     */
    public static void setNextPlayer(byte player) {
        GameUtil.log("SET NEXT PLAYER " + player);
        if (BattleScreen.banner != "") {
            return;
        }

        players[player].hasTurn = true;
        // A unit in state 8 keeps its state and pose; any other state is set to 0.
        if (players[player].state != 8) {
            players[player].state = 0;
            players[player].resetPose();
        }
        players[player].turnTicks = 0;
        players[player].selectedItem = -1;
        if (players[player].itemActive) {
            players[player].itemActive = false;
        }

        // With effect 13 the unit's canAct flag is left unchanged.
        if (players[player].effect != 13) {
            players[player].canAct = true;
        }

        for (int idx = 0; idx < players.length; idx++) {
            if (players[idx] != null) {
                players[idx].hasFired = false;
                // Units in state 5 keep their hit flag.
                if (players[idx].state != 5) {
                    players[idx].hit = false;
                }
                BulletSpawner.finishedCount = 0;
                if (idx == BattleScreen.ownUnit) {
                    players[idx].beginTurn();
                    // The own unit's position is sent only once, guarded by aimSent; beginTurn
                    // still runs on every turn change.
                    if (players[idx].aimSent == false) {
                        veltania.GameMessenger.getInstance().sendAim((short) ((players[idx]).x), (short) ((players[idx]).y));
                        players[idx].aimSent = true;
                    }
                }
            }
        }

        // The countdown restarts from its full duration before the turn index and camera switch to
        // the new player.
        Countdown countdown = BattleScreen.countdown;
        countdown.remaining = countdown.duration;
        countdown.running = true;
        currentPlayer = player;
        BattleScreen.camera.setTarget(player);
        GameUtil.log("Next Player");
    }

    public static void setAimPoint(int index, short x, short y) {
        players[index].aimX = x;
        players[index].aimY = y;
        // The view follows the aim point only for the local unit.
        if (index == BattleScreen.ownUnit) {
            players[index].focusAt(x, y);
        }

    }

    public static void applyShot(int index, short x, short y) {
        players[index].applyShot(x, y);
    }

    public static void placePlayer(int index, short x, short y) {
        players[index].x = x;
        players[index].y = y;
        // Aim and lastX are moved to the new position together with x and y.
        players[index].aimX = x;
        players[index].lastX = x;
        players[index].aimY = y;
        if (index == BattleScreen.ownUnit) {
            players[index].focusAt(x, y);
        }

    }
}
