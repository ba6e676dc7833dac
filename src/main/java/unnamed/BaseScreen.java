/*
 * Abstract base of a screen: it keeps the game canvas, its host, the navigation and the shared
 * context, and declares the hooks the game drives. Each frame GameScreen's thread calls
 * handleInput and then tick, and paint calls render. AppContext.drawFrame asks getItemState,
 * drawArea, drawItem and getText for each layout element.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
    protected final GameScreen app;
    protected final ScreenHost host;
    protected final NavigationStack navigation;
    protected final AppContext context;
    protected int currentIndex;

    /**
     * True when a touch bit of touchMask or a key of keyMask is set. On a hit it also clears the
     * pending touch commands and those keys gathered for the next tick.
     */
    public final boolean hitTest(int pressed, int touch, int keyMask, int touchMask) {
        if ((touch & touchMask) != 0 || (pressed & keyMask) != 0) {
            this.app.flushInput();
            this.app.consumeKeys(keyMask);
            return true;
        }
        return false;
    }

    protected BaseScreen(GameScreen app, ScreenHost host, NavigationStack navigation, AppContext context) {
        this.app = app;
        this.host = host;
        this.navigation = navigation;
        this.context = context;
    }

    public abstract void resetPhase();

    public abstract void release();

    public abstract void saveState();

    public abstract void waitAndApply();

    public abstract void render(Graphics g);

    public abstract void handleInput(int item, int[] values);

    public abstract void tick(int delta);

    public abstract void showItem(int state);

    public abstract void selectItem(int idx);

    public abstract void stateChanged(int state);

    public abstract void applyPendingCar();

    public abstract int getExitAction(int item);

    /**
     * An answer of -1 hides every layout element that carries this state id.
     */
    public abstract int getItemState(int item);

    public abstract boolean isMessageVisible();

    public abstract void flashMessage();

    public abstract void onCommand(int command, short value);

    public abstract TextBuffer getText(int id);

    public abstract int getItemAction(int item);

    public abstract void drawArea(Graphics graphics, int area, int left, int top, int right, int bottom);

    public abstract void drawItem(Graphics graphics, int item, int x, int y);

    public abstract boolean isItemEnabled(int item);
}
