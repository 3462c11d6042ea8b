/*
 * The lucky spin ("QUAY SỐ"). The left soft key picks a stake from amounts, fire spins for it
 * (message 97), and the right soft key returns to the main menu. The server's reply brings the
 * ten rewards and the winning index: the highlight runs round the ten-slot wheel, slows down,
 * stops on that index and shows its reward message.
 */
package veltania.coreLG;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import veltania.BannerAnimator;
import veltania.Fonts;
import veltania.MenuItem;
import veltania.Strings;

public final class GameSession extends BaseScreen {

    int[] amounts = {500, 1000, 2000, 5000, 10000};
    int selectedAmount = amounts[0];
    int balance;
    private int stake;
    private Vector rewards;
    private int lucky, cursor, steps, tick;

    public GameSession() {
        leftCommand = new MenuItem("Mức cược", new StakeMenuAction(this));
        middleCommand = new MenuItem(Strings.backLabel(), new LuckySpinBackAction(this));
    }

    public final void show(BaseScreen previous) {
        balance = TerrainMidlet.currentPlayer.money;
        super.show(previous);
    }

    public final void showLucky(Vector rewards, byte luckyIndex) {
        this.rewards = rewards;
        lucky = luckyIndex;
        // three fast rounds, then on to the winning slot
        steps = 30 + (luckyIndex - cursor + 10) % 10;
    }

    public final void update() {
        if (steps > 0) {
            clearKeys();
            return;
        }
        if (stake != selectedAmount) {
            stake = selectedAmount;
            rightCommand = new MenuItem("Quay", new WithdrawTask(this, stake));
        }
        super.update();
        clearKeys();
    }

    public final void postUpdate() {
        BannerAnimator.update();
        // the last nine steps wait one frame more each
        if (steps > 0 && ++tick >= (steps < 10 ? 10 - steps : 1)) {
            tick = 0;
            cursor = (cursor + 1) % 10;
            if (--steps == 0) {
                balance = TerrainMidlet.currentPlayer.money;
                GameCanvas.showMessage(((RewardMessage) rewards.elementAt(lucky)).message);
            }
        }
    }

    public final void paint(Graphics g) {
        fillBackground(g);
        BannerAnimator.paint(g);
        Fonts.titleFont.drawString(g, "QUAY SỐ", width >> 1, 4, 2);
        int cell = (width - 10) / 5;
        int top = (height >> 1) - 30;
        Fonts.textFont.drawString(g, Strings.balanceLabel() + ": " + balance + "~", 5, top - 40, 0);
        Fonts.textFont.drawString(g, "Mức cược: " + selectedAmount + "~", 5, top - 22, 0);
        // slots 0..4 run left to right on the top row, 5..9 right to left below
        for (int i = 0; i < 10; i++) {
            int x = 5 + (i < 5 ? i : 9 - i) * cell;
            int y = i < 5 ? top : top + cell;
            g.setColor(i == cursor ? 0xffff36 : 0x1177bb);
            g.fillRect(x + 1, y + 1, cell - 2, cell - 2);
            g.setColor(0xffffff);
            g.drawRect(x + 1, y + 1, cell - 3, cell - 3);
            String text = "?";
            if (rewards != null) {
                RewardMessage r = (RewardMessage) rewards.elementAt(i);
                if (r.kind == 0) ItemType.drawIcon(g, r.itemIndex, x + (cell >> 1) - 8, y + 3);
                text = r.kind == 0 ? "x" + r.amount : r.kind == 1 ? r.amount + "~" : r.kind == 2 ? r.amount + "XP" : "-";
            }
            Fonts.smallFont.drawString(g, text, x + (cell >> 1), y + cell - Fonts.smallFont.getHeight() - 2, 2);
        }
        super.paint(g);
    }
}
