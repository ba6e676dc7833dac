package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameState implements KeyMap, Controllable, LevelIndex, Entity {
    protected final Game game;
    protected final InputHandler input;
    protected final Board renderer;
    protected final SceneRenderer sound;
    protected int currentIndex;

    public final boolean handleKeys(int pressed, int held, int keyMask, int heldMask) {
        if ((held & heldMask) != 0 || (pressed & keyMask) != 0) {
            this.game.flushInput();
            this.game.consumeKeys(keyMask);
            return true;
        }
        return false;
    }

    protected GameState(Game game, InputHandler input, Board renderer, SceneRenderer sound) {
        this.game = game;
        this.input = input;
        this.renderer = renderer;
        this.sound = sound;
    }

    public abstract void enter();

    public abstract void exit();

    public abstract void pause();

    public abstract void resume();

    public abstract void paint(Graphics gfx);

    public abstract void fillBuffer(int i, int[] buffer);

    public abstract void onAction(int i);

    public abstract void onTimer(int i);

    public abstract void onEvent(int i);

    public abstract void onMessage(int i);

    public abstract void reset();

    public abstract int getValue(int i);

    public abstract int getState(int i);

    public abstract boolean isActive();

    public abstract void refresh();

    public abstract void setValue(int i, short val);

    public abstract CompactString getSprite(int i);

    public abstract int getCount(int i);

    public abstract void drawLayer(Graphics gfx, int x, int y, int w, int h, int idx);

    public abstract void drawAt(Graphics gfx, int x, int y, int idx);

    public abstract boolean isVisible(int i);
}
