package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

import com.ea.nfs10.MonkeyApp;

import harness.Phone;

/**
 * MonkeyApp on a phone, driven by its keys. Every start is a fresh run: the game's classes get
 * back the static values a new VM gives them. A restart closes the phone (the game is destroyed,
 * as when the player closes it) and starts MonkeyApp again on the record stores the last run
 * left, which a new phone with memory record stores would otherwise not have.
 *
 * Flow items (flow.bin): 0 language, 1 save question, 4 loading, 5 race intro, 6 race loading,
 * 7 career menu, 8 main menu, 10 car select, 11 settings, 13 upgrades, 14 race, 15 new game confirm,
 * 16 career start, 17 registration, 26 records, 27 garage, 28 career map, 29 event entry,
 * 33 messages, 34 notice, 35 car for the event.
 * Text is placeholders: an entry's number.
 */
final class GamePhone {

    /** The right soft key, back; the other keys go by their game action. */
    static final int BACK = -7;

    private static final List<Object[]> FRESH = new ArrayList<Object[]>();
    private static RecordStoreManager stores;

    static {
        try {
            for (String name : new String[] {"GameScreen", "SpriteData", "TextStore", "GraphicsHelper", "a"}) {
                for (Field f : Class.forName("unnamed." + name).getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        FRESH.add(new Object[] {f, copy(f.get(null))});
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    final Phone phone;
    private int mark;
    private boolean closed;
    private long lastTick = -1;
    private int ticks;

    private GamePhone(String midlet) {
        try {
            for (Object[] s : FRESH) {
                ((Field) s[0]).set(null, copy(s[1]));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        phone = Phone.start(midlet, null);
        stores = MIDletBridge.getRecordStoreManager();
        // the phone shows the canvas once its event thread has run setCurrent
        assertTrue(Phone.waitFor(5000, () -> phone.current() != null));
    }

    /** A phone with empty record stores, MonkeyApp started on it. */
    static GamePhone start() {
        return new GamePhone(MonkeyApp.class.getName());
    }

    /** Closes the game from the phone, if not closed yet, and starts it again on the same record stores. */
    GamePhone restart() {
        close();
        return new GamePhone(Restarted.class.getName());
    }

    /** The record the game keeps under id in its store "progress" (1 settings, 2 progress), or null. */
    static byte[] record(int id) throws Exception {
        javax.microedition.rms.RecordStore store = stores.openRecordStore("progress", true);
        try {
            return store.getNumRecords() < id ? null : store.getRecord(id);
        } finally {
            store.closeRecordStore();
        }
    }

    /** MonkeyApp on the record stores of the phone before; it reads them when it starts. */
    public static final class Restarted extends MonkeyApp {
        public Restarted() {
            ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(stores);
        }
    }

    /** Closes the phone, which destroys the MIDlet, and waits for the game thread to end. */
    void close() {
        if (closed) {
            return;
        }
        closed = true;
        phone.close();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals(GameScreen.class.getName()) && e.getMethodName().equals("run")) {
                    try {
                        t.join(2000);
                    } catch (InterruptedException x) {
                        // go on
                    }
                }
            }
        }
    }

    /** From a fresh start: the first language, saving on, then the menu that loading leads to. */
    GamePhone toMenu() {
        await(0).select(0);
        return answerSaving();
    }

    /** Answers yes to the save question, as every start with a language chosen begins. */
    GamePhone answerSaving() {
        await(1).select(0);
        assertTrue(Phone.waitFor(10000, () -> (item() == 7 || item() == 8) && idle()));
        return this;
    }

    /** From the main menu: a new game, its start and the one-time notice of the map. */
    GamePhone toMap() {
        return await(8).select(0).await(16).select(0).await(34).key(Canvas.FIRE).await(28);
    }

    /** Waits until the map has shown the nodes opened (map moves wait for it). */
    GamePhone awaitUnlockPath() {
        assertTrue(Phone.waitFor(10000, () -> !this.<Boolean>screen("animating")));
        return this;
    }

    /** From the main menu: the map of a new game, then back to the career menu. */
    GamePhone toCareerMenu() {
        return toMap().press(BACK).await(7);
    }

    GameScreen game() {
        return GameScreen.getInstance();
    }

    NavigationStack nav() {
        return game().getCurrentScreen().navigation;
    }

    int item() {
        return nav().currentIndex;
    }

    /** The menu entry under the cursor of the current item. */
    int entry() {
        return nav().routeTable[nav().getItemParam(item())][1];
    }

    /** Waits until the flow rests on item, nothing pending. */
    GamePhone await(int item) {
        if (!Phone.waitFor(10000, () -> idle() && item() == item)) {
            throw new AssertionError("item " + item + ", is " + item() + ": " + text());
        }
        return this;
    }

    private boolean idle() {
        synchronized (game()) {
            return nav().isIdle() && !game().getCurrentScreen().isMessageVisible();
        }
    }

    /** Presses the key of a game action (Canvas.UP ...) once the flow rests, and lets the game take it. */
    GamePhone key(int gameAction) {
        return press(((Canvas) phone.current()).getKeyCode(gameAction));
    }

    GamePhone press(int keyCode) {
        if (!Phone.waitFor(10000, this::idle)) {
            throw new AssertionError("busy on " + item() + ": " + text());
        }
        int tick = ticks();
        phone.display().keyPressed(keyCode);
        phone.display().keyReleased(keyCode);
        // two ticks begun: the first took the key and ran its tick
        assertTrue(Phone.waitFor(5000, () -> ticks() >= tick + 2));
        return this;
    }

    /** Moves the menu cursor to entry n and selects it. */
    GamePhone select(int n) {
        while (entry() != n) {
            key(entry() < n ? Canvas.DOWN : Canvas.UP);
        }
        return key(Canvas.FIRE);
    }

    /** The text on the screen, its drawn strings joined by spaces. */
    String text() {
        synchronized (game()) {
            return phone.screenText().replace('\n', ' ');
        }
    }

    /** The sounds asked for since the last call, as "index path" lines (GameScreen writes each). */
    String sounds() {
        String out = Phone.output();
        StringBuilder sounds = new StringBuilder();
        for (String line : out.substring(Math.min(mark, out.length())).split("\n")) {
            if (line.startsWith("sound ") && !line.contains("not played")) {
                sounds.append(line.substring(6)).append('\n');
            }
        }
        mark = out.length();
        return sounds.toString();
    }

    /** A field of the screen that nothing on the phone shows. */
    @SuppressWarnings("unchecked")
    <T> T screen(String name) {
        try {
            Field f = LetterGameScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(game().getCurrentScreen());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The flow's stack, bottom first, as item numbers joined by spaces. */
    String stack() {
        try {
            Field f = NavigationStack.class.getDeclaredField("stack");
            f.setAccessible(true);
            short[] stack = (short[]) f.get(nav());
            StringBuilder s = new StringBuilder();
            // the stack begins with the sentinel -1 until the first reset to one item
            for (int i = 0; i < nav().stackSize; i++) {
                s.append(stack[i] == -1 ? "" : stack[i] + " ");
            }
            return s.toString().trim();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Counts the game thread's ticks: its loop sets lastTick each time round. */
    private int ticks() {
        long t = lastTick();
        if (t != lastTick) {
            lastTick = t;
            ticks++;
        }
        return ticks;
    }

    /** When the game thread's last tick began (nothing on the phone shows it). */
    long lastTick() {
        try {
            Field f = GameScreen.class.getDeclaredField("lastTick");
            f.setAccessible(true);
            return f.getLong(game());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void assertShows(String expected, String text) {
        assertTrue("shows " + expected + ": " + text, (" " + text).contains(" " + expected + " "));
    }

    private static Object copy(Object value) {
        if (value instanceof Object[]) {
            Object[] a = ((Object[]) value).clone();
            for (int i = 0; i < a.length; i++) {
                a[i] = copy(a[i]);
            }
            return a;
        }
        if (value instanceof int[]) {
            return ((int[]) value).clone();
        }
        return value;
    }
}
