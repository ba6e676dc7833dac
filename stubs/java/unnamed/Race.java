/*
 * Stand-in for the race, which is not part of this build: no track, no rivals, no driving. It
 * shows the car, the career node and the race clock (the real time since the race began), and the
 * player ends the race by a key: the centre key finishes it (won), back retires (lost), '*' runs it
 * again. GameScreen hands it its ticks, keys and paint while the flow is on the race item, and
 * takes what follows (result, times, records, completed nodes) from its answer and its clock.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Race {

    /** Answers: the race was finished, retired, or is to be run again. */
    public static final int WON = 1;
    public static final int LOST = 2;
    public static final int RESTART = 3;

    private final GameScreen game;
    private final int car;
    private final int slot;
    /** 0 while the race runs, then WON, LOST or RESTART. */
    public volatile int answer;
    /** The race clock in ms. */
    public int time;

    /** A race of car on career node slot (24: none). */
    public Race(GameScreen game, int car, int slot) {
        this.game = game;
        this.car = car;
        this.slot = slot;
        SpriteData.loadImage(game.getResources(), game.getCarImage(car));
    }

    public void tick(int delta) {
        if (answer == 0) {
            time += delta;
        }
    }

    /** bits are the canvas's key masks: 0x1020 fire (centre, 5, left soft key), 0x80000 back. */
    public void keyPressed(int keyCode, int bits) {
        if (answer != 0) {
            return;
        }
        if ((bits & 0x1020) != 0) {
            answer = WON;
        } else if ((bits & 0x80000) != 0) {
            answer = LOST;
        } else if (keyCode == Canvas.KEY_STAR) {
            answer = RESTART;
        }
    }

    /** Over the race item's HUD: the car's name and sprite, the node's event and the clock. */
    public void paint(Graphics g) {
        int x = game.getScreenWidth() >> 1;
        TextBuffer line = new TextBuffer(32);
        g.setColor(0xFFFFFF);
        g.drawString(game.getDefaultText(game.getCarTextId(car), line).toString(), x, 20, Graphics.HCENTER | Graphics.TOP);
        SpriteData.drawSprite(g, game.getCarSprite(car), 0, x, 70);
        if (slot < 24) {
            line.setLength(0);
            g.drawString(game.getDefaultText(GameScreen.getTrackTextId(game.getSlotTrack(slot)), line).toString(), x, 110, Graphics.HCENTER | Graphics.TOP);
        }
        line.setLength(0);
        game.appendTime(time, true, line);
        g.drawString(line.toString(), x, 130, Graphics.HCENTER | Graphics.TOP);
    }
}
