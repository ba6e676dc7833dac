package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The game canvas: one instance for the whole run. It owns the game's state (cars, upgrades,
 * money, the career map, records and settings), keeps it in a RecordStore, and runs the thread
 * that feeds keys to the navigation, ticks the current screen and repaints it.
 */
public final class GameScreen extends Canvas implements Runnable, ScreenHost {

    private static final int FRAME_MS = 50;

    private static final int CARS_BIN_RESOURCE_ID = 6;
    private static final int BACKGROUND_RESOURCE_ID = 1;
    private static final int EVENTS_BIN_RESOURCE_ID = 83;
    private static final int FLOW_BIN_RESOURCE_ID = 84;
    private static final int LAYOUT_HUD_RESOURCE_ID = 97;
    private static final int TRACKS_BIN_RESOURCE_ID = 129;
    private static final int TUNERSHOP_BIN_RESOURCE_ID = 131;

    /** Flow items the game starts at: the language choice on a first start, else the one after it. */
    private static final int FIRST_ITEM = 0;
    private static final int NEXT_ITEM = 1;
    /** The menu loading, the race loading, and the race (its layout is the race HUD). */
    private static final int MENU_LOADING_ITEM = 4;
    private static final int RACE_LOADING_ITEM = 6;
    private static final int RACE_ITEM = 14;
    /** Text entries of the messages a race queues: an event won, a new record. */
    private static final int EVENT_WON_TEXT_ID = 238;
    private static final int NEW_RECORD_TEXT_ID = 239;

    /** The career map has 24 nodes; slot 24 stands for no node (playing outside the career). */
    private static final int SLOT_COUNT = 24;
    private static final int NO_SLOT = 24;
    private static final int LETTER_COUNT = 26;
    private static final int MAX_UPGRADE = 4;
    /** Number of sounds that are music (KeyCodeTable index 0..3); the rest are effects. */
    private static final int MUSIC_COUNT = 4;

    /** imageFlags bits: load with the next loading screen, needed by a race, needed by the menus. */
    private static final long PRELOAD = 2L;
    private static final long RACE_IMAGE = 4L;
    private static final long MENU_IMAGE = 8L;

    private static final String STORE_NAME = "progress";
    private static final int SETTINGS_RECORD = 1;
    private static final int PROGRESS_RECORD = 2;

    private static GameScreen instance;

    /** Pairs of longs per sprite image: its resource id at 2i, its flag word at 2i+1. */
    public static long[] imageFlags;
    /** Number of pairs in imageFlags. */
    public int imageCount;
    /** The career map node the map cursor was last left on. */
    public int selectedSlot;

    // Settings.
    private static boolean soundEnabled = true;
    private static boolean vibrationEnabled = true;
    private static boolean metric = true;
    private static boolean saveFlag;
    private static short locale = -1;
    /** One bit per one-time notice already shown. */
    private static int notices;
    private static int savedVolume = -1;

    // Car data (cars.bin).
    private static int carCount;
    private static short[] carTextIds;
    private static short[] carImages;
    private static short[] carFrames;
    private static int[] carPrices;
    private static int[] carRatings;
    private static int[][] carStats;
    private static int defaultCar;
    private static int startMoney;
    private static int startCars;

    // Upgrades (tunershop.bin).
    private static int upgradeSlots;
    private static byte[] upgradeStats;
    private static int[] upgradeGains;
    private static int[] upgradeRatingGains;
    private static short[][] upgradeCostPercents;

    // Career map and awards (events.bin), tracks (tracks.bin).
    private static short[] slotX;
    private static short[] slotY;
    private static short[] slotTypes;
    private static byte[] slotTracks;
    private static boolean[] slotSpecial;
    private static byte[][] slotNeighbours;
    private static int startSlots;
    private static short[] letterLabelIds;
    private static short[] letterNameIds;
    private static int listedLetters;
    private static short[] trackTextIds;
    private static byte[] trackScenery;

    // Progress.
    private static int money;
    private static int ownedCars;
    /** Per car, the level of upgrade slot n in bits 4n..4n+3. */
    private static int[] upgrades;
    private static int careerCar = -1;
    private static int completedSlots;
    /** Nodes whose opening has already been shown on the map. */
    private static int shownSlots;
    private static int[] records = new int[SLOT_COUNT];
    private static int lastTime;
    private static int earnedLetters;
    private int currentSlot = NO_SLOT;
    private int slotKind = 1;

    // The current game.
    private int raceCar = -1;
    private boolean challengeMode;
    private int returnState = -1;
    private int raceResult;
    private boolean repeatRace;
    private int mode;
    private int modeItem;
    private boolean hudVisible;
    private boolean mapVisible;
    private boolean updated;
    private final Image[] backgrounds = new Image[3];
    private Image hud;
    /** The race while the flow is on the race item, else null. */
    private volatile Race race;
    /** Messages for the player that the last race queued, oldest first. */
    private final Vector messages = new Vector();
    private TextBuffer[] letterLabels;
    private TextBuffer[] letterNames;

    // The running parts.
    private final ResourceLoader resources;
    private AppContext context;
    private NavigationStack navigation;
    private BaseScreen screen;
    private volatile boolean running;
    private volatile boolean paused;
    private long lastTick;
    private final int width;
    private final int height;

    // Input gathered between ticks: [0] touch commands (1 select, 2 back), [1] pressed keys.
    private final int[] input = new int[2];
    private final int[] values = new int[2];
    private boolean active = true;
    private int touchX = -1;
    private int touchY = -1;

    // Sound.
    private Player music;
    private int musicIndex = -1;
    private Player effect;

    private GameScreen() {
        setFullScreenMode(true);
        this.width = getWidth();
        this.height = getHeight();
        this.resources = new ResourceLoader();
    }

    // LIFECYCLE #####################################################################################

    /** Creates the canvas for the MIDlet (which unnamed.a holds for the phone's Display). */
    public static void createInstance(MIDlet midlet) {
        instance = new GameScreen();
    }

    public static GameScreen getInstance() {
        return instance;
    }

    /**
     * One-time initialisation at the first start: reads the game data, the saved settings and
     * progress, loads the sprite data and builds the navigation with its screen.
     */
    public final void initialise() {
        readCars();
        readUpgrades();
        readEvents();
        readTracks();
        resetProgress();
        resetRecords();
        readStore();
        imageCount = IndexPermutation.imageIds.length;
        imageFlags = new long[imageCount << 1];
        for (int i = 0; i < imageCount; i++) {
            int id = IndexPermutation.imageIds[i];
            imageFlags[i << 1] = id;
            imageFlags[(i << 1) + 1] = RACE_IMAGE;
            for (int car = 0; car < carCount; car++) {
                if (carImages[car] == id) {
                    imageFlags[(i << 1) + 1] = MENU_IMAGE;
                }
            }
        }
        if (locale >= 0) {
            TextStore.selectLocale(locale);
        }
        SpriteData.loadPalette(resources);
        SpriteData.loadRegions(resources);
        SpriteData.loadElements(resources);
        context = new AppContext();
        if (savedVolume >= 0) {
            context.volume = savedVolume;
        }
        navigation = new NavigationStack(new DataInputStream(resources.openStream(FLOW_BIN_RESOURCE_ID)), context);
        screen = new LetterGameScreen(this, this, navigation, context);
        navigation.view = screen;
        reloadTexts();
    }

    /**
     * Starts the game after the one-time initialisation: the flow begins at its first item and
     * the game thread starts.
     */
    public final void start() {
        int first = locale >= 0 ? NEXT_ITEM : FIRST_ITEM;
        navigation.popAll();
        navigation.pushItem(first);
        context.beginStep();
        context.endStep();
        screen.showItem(first);
        navigation.updateItem(first);
        running = true;
        new Thread(this).start();
    }

    /** Whether the game is paused, so that a start resumes it. */
    public final boolean isPaused() {
        return paused;
    }

    /** Resumes after a pause. */
    public final synchronized void resume() {
        paused = false;
        clearElapsed();
        screen.waitAndApply();
        repaint();
    }

    /** Pauses: sound stops and the progress is saved. */
    public final synchronized void pause() {
        if (screen == null) {
            return;
        }
        paused = true;
        stopSound();
        screen.saveState();
        saveSettings();
        saveProgress();
    }

    /** Ends the game: the thread stops, the screen lets go of its images, the progress is saved. */
    public final synchronized void stop() {
        running = false;
        stopSound();
        if (screen != null) {
            screen.release();
            saveSettings();
            saveProgress();
        }
    }

    public final BaseScreen getCurrentScreen() {
        return screen;
    }

    public final ResourceLoader getResources() {
        return resources;
    }

    public final int getScreenWidth() {
        return width;
    }

    public final int getScreenHeight() {
        return height;
    }

    // THREAD ########################################################################################

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            if (!paused) {
                int delta = lastTick == 0 ? 0 : (int) (start - lastTick);
                lastTick = start;
                int x;
                int y;
                synchronized (input) {
                    values[0] = input[0];
                    values[1] = input[1];
                    input[0] = 0;
                    input[1] = 0;
                    x = touchX;
                    y = touchY;
                    touchX = -1;
                }
                // A tick and a paint never overlap, so a paint never sees a screen half-way
                // through a change.
                synchronized (this) {
                    if (x != -1) {
                        navigation.scheduleTouch(x, y);
                    }
                    if (!active) {
                        values[0] &= ~1;
                        values[1] &= ~0x1020;
                    }
                    if (mode != 2 && (values[0] != 0 || values[1] != 0)) {
                        screen.handleInput(0, values);
                    }
                    if (race != null) {
                        race.tick(delta);
                        if (race.answer != 0) {
                            endRace();
                        }
                    }
                    screen.tick(delta);
                    // The race loading is done and would go back to the menus: the race begins.
                    if (mode == 2 && modeItem == RACE_LOADING_ITEM && navigation.mode == 1) {
                        navigation.mode = 0;
                        navigation.moveTo(RACE_ITEM);
                        race = new Race(this, raceCar, currentSlot);
                    }
                    if (mode == 2 && navigation.currentIndex != modeItem) {
                        mode = 0;
                    }
                    if (updated) {
                        updated = false;
                        saveProgress();
                    }
                }
                repaint();
                serviceRepaints();
            }
            long wait = FRAME_MS - (System.currentTimeMillis() - start);
            if (wait < 1) {
                Thread.yield();
            } else {
                try { Thread.sleep(wait); } catch (InterruptedException e) {}
            }
        }
    }

    /** The next tick counts no time, so a pause or a long load does not jump the animations. */
    public final void clearElapsed() {
        lastTick = 0;
    }

    public static void waitFrame() {
        try { Thread.sleep(FRAME_MS); } catch (InterruptedException e) {}
    }

    /**
     * Sets what the game is doing; 2 is loading: while the flow stays on the item that started
     * it, keys are dropped, so that none pressed during the load acts on the next screen.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        this.modeItem = navigation.currentIndex;
    }

    protected final void paint(Graphics g) {
        if (screen == null) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        synchronized (this) {
            GraphicsHelper.setTarget(g);
            screen.render(g);
            if (race != null) {
                race.paint(g);
            }
        }
    }

    // ScreenHost: the screen tells whether its selection can be taken, and asks for a redraw.
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void invalidate() {
        repaint();
    }

    // INPUT #########################################################################################

    /**
     * Keys become the navigation's masks: 0x8010 previous (up, 2), 0x10040 next (down, 8), 0x2004
     * left (left, 4), 0x4100 right (right, 6), 0x1020 fire (fire, 5, left soft key), 0x80000
     * back (right soft key).
     */
    protected final void keyPressed(int keyCode) {
        int bits = 0;
        switch (keyCode) {
            case KEY_NUM2:
                bits = 0x10;
                break;
            case KEY_NUM8:
                bits = 0x40;
                break;
            case KEY_NUM4:
                bits = 0x4;
                break;
            case KEY_NUM6:
                bits = 0x100;
                break;
            case KEY_NUM5:
                bits = 0x20;
                break;
            case -6:
                bits = 0x1000;
                break;
            case -7:
                bits = 0x80000;
                break;
            default: {
                int action = 0;
                try { action = getGameAction(keyCode); } catch (Exception e) {}
                switch (action) {
                    case UP:
                        bits = 0x8000;
                        break;
                    case DOWN:
                        bits = 0x10000;
                        break;
                    case LEFT:
                        bits = 0x2000;
                        break;
                    case RIGHT:
                        bits = 0x4000;
                        break;
                    case FIRE:
                        bits = 0x1000;
                        break;
                    default:
                        break;
                }
                break;
            }
        }
        Race racing = race;
        if (racing != null) {
            racing.keyPressed(keyCode, bits);
            return;
        }
        synchronized (input) {
            input[1] |= bits;
        }
    }

    /** A touch waits in the navigation until its item is settled, then comes to setTouchPoint. */
    protected final void pointerPressed(int x, int y) {
        synchronized (input) {
            touchX = x;
            touchY = y;
        }
    }

    /** A touch on the right half of the bottom eighth is back; anywhere else it selects. */
    public static void setTouchPoint(int x, int y) {
        GameScreen game = instance;
        synchronized (game.input) {
            if (y >= game.height - (game.height >> 3) && x >= game.width >> 1) {
                game.input[0] |= 2;
            } else {
                game.input[0] |= 1;
            }
        }
    }

    /** Drops the touch commands once the screen has taken one. */
    public final void flushInput() {
        synchronized (input) {
            input[0] = 0;
        }
    }

    public final void consumeKeys(int mask) {
        synchronized (input) {
            input[1] &= ~mask;
        }
    }

    // IMAGES AND DRAWING ############################################################################

    /** Sets (value != 0) or clears the flag bits on every sprite image of imageFlags. */
    public static void setImageFlag(long flag, int value) {
        for (int i = 1; i < imageFlags.length; i += 2) {
            if (value != 0) {
                imageFlags[i] |= flag;
            } else {
                imageFlags[i] &= ~flag;
            }
        }
    }

    /**
     * Marks the images that mode needs (MENU_IMAGE, RACE_IMAGE) for the loading screen, which
     * starts again from its beginning.
     */
    public final void prepareMode(int mask) {
        screen.resetPhase();
        setImageFlag(PRELOAD, 0);
        for (int i = 1; i < imageFlags.length; i += 2) {
            if ((imageFlags[i] & mask) != 0L) {
                imageFlags[i] |= PRELOAD;
            }
        }
    }

    /**
     * Gets the race ready for the next loading screen: its images, and no result yet. When the
     * loading is done the race (stubs/java/unnamed/Race) runs on the race item.
     */
    public final void beginPlay() {
        prepareMode((int) RACE_IMAGE);
        raceResult = 0;
        repeatRace = false;
        hudVisible = true;
    }

    /**
     * Takes the race's answer: a restart runs it again; else the race clock is the last time and
     * the result won or lost. A won career race completes its node (its neighbours open) and queues
     * a message, and its time becomes the node's record when it is the first or a better one, with
     * a message too. Then the menu loading takes the player back.
     */
    private void endRace() {
        int answer = race.answer;
        int time = race.time;
        race = null;
        if (answer == Race.RESTART) {
            repeatRace = true;
        } else {
            raceResult = answer;
            lastTime = time;
            if (answer == Race.WON && currentSlot < SLOT_COUNT) {
                completedSlots |= 1 << currentSlot;
                TextBuffer won = context.getString(EVENT_WON_TEXT_ID).append(" ");
                messages.addElement(won.append(context.getString(getTrackTextId(getSlotTrack(currentSlot)))));
                if (records[currentSlot] == 0 || time < records[currentSlot]) {
                    records[currentSlot] = time;
                    TextBuffer record = context.getString(NEW_RECORD_TEXT_ID).append(" ");
                    formatTime(time, true, record);
                    messages.addElement(record);
                }
            }
            saveProgress();
        }
        navigation.moveTo(MENU_LOADING_ITEM);
    }

    public final void setHudVisible(boolean visible) {
        this.hudVisible = visible;
    }

    public final void setMapVisible(boolean visible) {
        this.mapVisible = visible;
    }

    /**
     * Draws the backdrop into the area: with the map shown, the scenery of the current node's
     * track, else the first one.
     */
    public final void drawBackground(Graphics g, int left, int top, int right, int bottom) {
        int scenery = 0;
        if (mapVisible && currentSlot < SLOT_COUNT) {
            scenery = trackScenery[slotTracks[currentSlot]];
        }
        g.setColor(0);
        g.fillRect(left, top, right - left, bottom - top);
        if (backgrounds[scenery] == null) {
            backgrounds[scenery] = ResourceLoader.loadImage(BACKGROUND_RESOURCE_ID + scenery);
        }
        Image image = backgrounds[scenery];
        if (image != null) {
            g.setClip(left, top, right - left, bottom - top);
            g.drawImage(image, (left + right) >> 1, (top + bottom) >> 1, Graphics.HCENTER | Graphics.VCENTER);
            g.setClip(0, 0, width, height);
        }
    }

    /** Draws the HUD frame while a race is set up, then, with dim, shades the whole screen. */
    public final void drawOverlay(Graphics g, boolean dim) {
        if (hudVisible) {
            if (hud == null) {
                hud = ResourceLoader.loadImage(LAYOUT_HUD_RESOURCE_ID);
            }
            if (hud != null) {
                g.drawImage(hud, 0, 0, Graphics.LEFT | Graphics.TOP);
            }
        }
        if (dim) {
            int[] shade = new int[width];
            for (int i = 0; i < width; i++) {
                shade[i] = 0x80000000;
            }
            for (int y = 0; y < height; y++) {
                g.drawRGB(shade, 0, width, 0, y, width, 1, true);
            }
        }
    }

    // SOUND AND VIBRATION ###########################################################################

    /**
     * Plays sound index (KeyCodeTable: 0..3 music, looping; 4 accept, 5 cancel, 6 scroll, 7..11
     * race effects). Each request is written to the console; a sound the phone cannot play is
     * skipped.
     */
    public final void playSound(int index) {
        int id = KeyCodeTable.soundIds[index];
        String path = ResourceTable.resourcePaths[id];
        if (!soundEnabled) {
            System.out.println(new StringBuffer().append("sound ").append(index).append(' ').append(path).append(" (sound off)").toString());
            return;
        }
        if (index < MUSIC_COUNT && index == musicIndex && music != null) {
            return;
        }
        System.out.println(new StringBuffer().append("sound ").append(index).append(' ').append(path).toString());
        if (index == 8 && vibrationEnabled) {
            vibrate(200);
        }
        try {
            Player player;
            if (index < MUSIC_COUNT) {
                stopMusic();
                musicIndex = index;
                player = Manager.createPlayer(resources.openStream(id), "audio/midi");
                music = player;
                player.realize();
                player.setLoopCount(-1);
            } else {
                if (effect != null) {
                    effect.close();
                }
                player = Manager.createPlayer(resources.openStream(id), "audio/amr");
                effect = player;
                player.realize();
            }
            VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
            if (volume != null) {
                volume.setLevel(context.volume * 20);
            }
            player.start();
        } catch (Throwable t) {
            System.out.println(new StringBuffer().append("sound ").append(index).append(" not played: ").append(t).toString());
        }
    }

    private void stopMusic() {
        if (music != null) {
            try { music.close(); } catch (Throwable t) {}
            music = null;
        }
        musicIndex = -1;
    }

    public final void stopSound() {
        stopMusic();
        if (effect != null) {
            try { effect.close(); } catch (Throwable t) {}
            effect = null;
        }
    }

    /** Starts the music track that goes with the screen (KeyCodeTable index), unless it plays. */
    public final void playMusic(int track) {
        if (track >= 0 && track < MUSIC_COUNT) {
            playSound(track);
        }
    }

    private static void vibrate(int ms) {
        try {
            Display.getDisplay(a.midlet).vibrate(ms);
        } catch (Throwable t) {
        }
    }

    // SETTINGS ######################################################################################

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public final void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        if (!enabled) {
            stopSound();
        }
        saveSettings();
    }

    public static boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    /** Switching vibration on gives a short buzz. */
    public final void setVibrationEnabled(boolean enabled) {
        vibrationEnabled = enabled;
        if (enabled) {
            vibrate(200);
        }
        saveSettings();
    }

    public static boolean isMetric() {
        return metric;
    }

    public final void setMetric(boolean metric) {
        GameScreen.metric = metric;
        saveSettings();
    }

    /** Whether progress is written to the phone's store; off until the player asks for it. */
    public final void setSaveFlag(boolean save) {
        saveFlag = save;
        saveSettings();
    }

    public final void setLocale(int locale) {
        GameScreen.locale = (short) locale;
        saveSettings();
    }

    /** Builds again the texts the game keeps (the award labels and names) in the current locale. */
    public final void reloadTexts() {
        letterLabels = new TextBuffer[LETTER_COUNT];
        letterNames = new TextBuffer[LETTER_COUNT];
        for (int i = 0; i < LETTER_COUNT; i++) {
            letterLabels[i] = context.getString(letterLabelIds[i]);
            letterNames[i] = context.getString(letterNameIds[i]);
        }
    }

    /**
     * There is no registration service in this build, so nothing in this game grants registration.
     */
    public static boolean isRegistered() {
        return false;
    }

    /** Notes the player's request to register; there is no registration service in this build. */
    public static void requestRegistration() {
        System.out.println("registration requested: no registration service");
    }

    /** Whether the one-time notice id was shown already. */
    public static boolean isNoticeShown(int id) {
        return (notices & 1 << id) != 0;
    }

    public final void setNoticeShown(int id) {
        notices |= 1 << id;
        saveSettings();
    }

    // CARS ##########################################################################################

    /** The cars in list order; car select browses all of them, owned or not. */
    public final byte[] getCarList() {
        byte[] cars = new byte[carCount];
        for (int i = 0; i < carCount; i++) {
            cars[i] = (byte) i;
        }
        return cars;
    }

    public final int getCarCount() {
        return carCount;
    }

    /** Whether the player owns car. */
    public final boolean ownsCar(int car) {
        return (ownedCars & 1 << car) != 0;
    }

    /** The resource id of the car's picture. */
    public final int getCarImage(int car) {
        return carImages[car];
    }

    /** The sprite frame that draws the car. */
    public final int getCarSprite(int car) {
        return carFrames[car];
    }

    public final int getCarTextId(int car) {
        return carTextIds[car];
    }

    public final int getCarPrice(int car) {
        return carPrices[car];
    }

    /** The car's worth: its price and what its upgrades cost. */
    public final int getCarValue(int car) {
        int value = carPrices[car];
        for (int slot = 0; slot < upgradeSlots; slot++) {
            for (int level = 1; level <= getUpgradeLevel(car, slot); level++) {
                value += getUpgradeCost(car, slot, level);
            }
        }
        return value;
    }

    /** The car's 16.16 rating with its upgrades. */
    public final int getCarRating(int car) {
        int rating = carRatings[car];
        for (int slot = 0; slot < upgradeSlots; slot++) {
            rating += getUpgradeLevel(car, slot) * upgradeRatingGains[slot];
        }
        return rating;
    }

    public final int getStatCount(int car) {
        return carStats[car].length;
    }

    /** The car's stat (16.16) with its upgrades; the last stat is the top speed in km/h. */
    public final int getCarStat(int car, int stat) {
        int value = carStats[car][stat];
        for (int slot = 0; slot < upgradeSlots; slot++) {
            if (upgradeStats[slot] == stat) {
                value += getUpgradeLevel(car, slot) * upgradeGains[slot];
            }
        }
        return value;
    }

    /** A speed with 4 fractional bits in km/h, as a whole number in the units chosen. */
    public static int toDisplayValue(int speed) {
        if (metric) {
            return speed + 8 >> 4;
        }
        return (speed * 621 / 1000) + 8 >> 4;
    }

    public static byte getUpgradeLevel(int car, int slot) {
        return (byte) (upgrades[car] >> (slot << 2) & 15);
    }

    /** The cost of taking the car's upgrade slot to level: a share of the car's price. */
    public final int getUpgradeCost(int car, int slot, int level) {
        return carPrices[car] / 100 * upgradeCostPercents[slot][level - 1];
    }

    /** Appends an upgrade's level out of max, marked when it is the one picked. */
    public final void appendUpgrade(byte level, int max, boolean picked, TextBuffer buffer) {
        if (picked) {
            buffer.append("> ");
        }
        buffer.append(level).append("/").append(max);
    }

    /** Buys the next level of the car's upgrade slot when the car is owned and the money is there. */
    public final void buyUpgrade(int car, int slot) {
        if (!ownsCar(car) || slot < 0) {
            return;
        }
        int level = getUpgradeLevel(car, slot);
        if (level >= MAX_UPGRADE) {
            return;
        }
        int cost = getUpgradeCost(car, slot, level + 1);
        if (cost > money) {
            playSound(5);
            return;
        }
        money -= cost;
        upgrades[car] += 1 << (slot << 2);
        saveProgress();
    }

    public final int getMoney() {
        return money;
    }

    public final void appendValue(int value, TextBuffer buffer) {
        buffer.append(value);
    }

    /** The car for the next race. */
    public final void setRaceCar(int car) {
        raceCar = car;
    }

    public final int getRaceCar() {
        return raceCar;
    }

    /** Whether the player has picked a career car. */
    public static boolean hasCareerCar() {
        return careerCar != -1;
    }

    /** The player's career car, or the starting car before one is picked. */
    public static int getCareerCar() {
        return careerCar != -1 ? careerCar : defaultCar;
    }

    public static void setCareerCar(int car) {
        careerCar = car;
    }

    public static int getDefaultCar() {
        return defaultCar;
    }

    // AWARDS (the 26-entry carousel) ################################################################

    /** Whether any award of mask is one the game lists. */
    public static boolean isListed(int mask) {
        return (listedLetters & mask) != 0;
    }

    /** Whether any award of mask has been won. */
    public final boolean isLetterUnlocked(int mask) {
        return (earnedLetters & mask) != 0;
    }

    public final TextBuffer getLetterLabel(int letter) {
        return letterLabels[letter];
    }

    public final TextBuffer getLetterName(int letter) {
        return letterNames[letter];
    }

    // CAREER MAP ####################################################################################

    /** Sets the node the game is at and why: 1 back to the menus, 2 a race, 3 on the career map. */
    public final void setSlotValue(int kind, int slot) {
        slotKind = kind;
        currentSlot = slot;
    }

    public final int getCurrentSlot() {
        return currentSlot;
    }

    /** Keeps slot as the node the game is at in the saved progress. */
    public final void storeSlot(int slot) {
        currentSlot = slot;
        saveProgress();
    }

    /** The node a race is run on: the one under the map cursor. */
    public final int getRaceSlot() {
        return selectedSlot;
    }

    /** On the career map or in a race started from it (2): a race comes back to the career. */
    public final boolean isCareerMode() {
        return slotKind != 1;
    }

    /** A race outside the career: the game is at no node. */
    public final boolean isQuickRace() {
        return currentSlot == NO_SLOT;
    }

    public final void setChallengeMode(boolean challenge) {
        challengeMode = challenge;
    }

    /** A node is open when it is a starting node or a neighbour of a completed one. */
    public final boolean isSlotOpen(int slot) {
        if (slot < 0 || slot >= SLOT_COUNT) {
            return false;
        }
        return (openSlots() & 1 << slot) != 0;
    }

    private static int openSlots() {
        int open = startSlots;
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            if ((completedSlots & 1 << slot) != 0) {
                for (int i = 0; i < 4; i++) {
                    if (slotNeighbours[slot][i] >= 0) {
                        open |= 1 << slotNeighbours[slot][i];
                    }
                }
            }
        }
        return open;
    }

    public final boolean isSlotCompleted(int slot) {
        return (completedSlots & 1 << slot) != 0;
    }

    /** Whether the node's event is a challenge. */
    public final boolean isSlotSpecial(int slot) {
        return slotSpecial[slot];
    }

    /** The node's event kind (38 and 39 have their own picture). */
    public final int getSlotType(int slot) {
        return slotTypes[slot];
    }

    public final int getSlotX(int slot) {
        return slotX[slot];
    }

    public final int getSlotY(int slot) {
        return slotY[slot];
    }

    /** The track of the node's event. */
    public final int getSlotTrack(int slot) {
        return slotTracks[slot];
    }

    public static int getTrackTextId(int track) {
        return trackTextIds[track];
    }

    public final int slotLeft(int slot) {
        return neighbour(slot, 0);
    }

    public final int slotRight(int slot) {
        return neighbour(slot, 1);
    }

    public final int slotUp(int slot) {
        return neighbour(slot, 2);
    }

    public final int slotDown(int slot) {
        return neighbour(slot, 3);
    }

    private static int neighbour(int slot, int direction) {
        int next = slotNeighbours[slot][direction];
        return next >= 0 ? next : slot;
    }

    /** The nodes opened since the map last showed them, in node order, or null. */
    public final int[] getUnlockPath() {
        int fresh = openSlots() & ~shownSlots;
        if (fresh == 0) {
            return null;
        }
        int count = 0;
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            if ((fresh & 1 << slot) != 0) {
                count++;
            }
        }
        int[] path = new int[count];
        count = 0;
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            if ((fresh & 1 << slot) != 0) {
                path[count++] = slot;
            }
        }
        return path;
    }

    public final void clearUnlockPath() {
        shownSlots = openSlots();
    }

    /** The next message for the player from the last race, once each, or null. */
    public final TextBuffer takePendingMessage() {
        if (messages.isEmpty()) {
            return null;
        }
        TextBuffer message = (TextBuffer) messages.elementAt(0);
        messages.removeElementAt(0);
        return message;
    }

    // RACE RESULTS ##################################################################################

    /** The flow item to go back to after the race. */
    public final void setReturnState(int item) {
        returnState = item;
    }

    public final int getReturnState() {
        return returnState;
    }

    /** The last race was lost. */
    public final boolean isRaceLost() {
        return raceResult == Race.LOST;
    }

    /** The last race was won. */
    public final boolean isRaceWon() {
        return raceResult == Race.WON;
    }

    /** The last race is to be run again. */
    public final boolean isRepeat() {
        return repeatRace;
    }

    /** The best time of each career node, 0 when it has none. */
    public static int getRecord(int slot) {
        return records[slot];
    }

    public static void appendRecord(int time, TextBuffer buffer) {
        if (time == 0) {
            buffer.append("-");
            return;
        }
        formatTime(time, true, buffer);
    }

    public static int getBestTime() {
        int best = 0;
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            if (records[slot] != 0 && (best == 0 || records[slot] < best)) {
                best = records[slot];
            }
        }
        return best;
    }

    public static int getLastTime() {
        return lastTime;
    }

    /** The number of career nodes completed. */
    public static int getTotalScore() {
        int score = 0;
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            if ((completedSlots & 1 << slot) != 0) {
                score++;
            }
        }
        return score;
    }

    /** Appends ms as minutes:seconds, with hundredths when fraction is set. */
    public final void appendTime(int ms, boolean fraction, TextBuffer buffer) {
        formatTime(ms, fraction, buffer);
    }

    private static void formatTime(int ms, boolean fraction, TextBuffer buffer) {
        int seconds = ms / 1000;
        buffer.append(seconds / 60).append(":");
        if (seconds % 60 < 10) {
            buffer.append("0");
        }
        buffer.append(seconds % 60);
        if (fraction) {
            int hundredths = ms % 1000 / 10;
            buffer.append(".");
            if (hundredths < 10) {
                buffer.append("0");
            }
            buffer.append(hundredths);
        }
    }

    /** The loading progress as a percentage. */
    public static TextBuffer formatProgress(int phase, TextBuffer buffer) {
        return buffer.append(phase).append("%");
    }

    // TEXT ##########################################################################################

    /** The title of the event under the map cursor: its track's name, empty off the career map. */
    public final TextBuffer getStateTitle(int item) {
        if (currentSlot < SLOT_COUNT) {
            return context.getString(getTrackTextId(getSlotTrack(selectedSlot)));
        }
        return context.getBuffer();
    }

    /** A layout text the screen does not compute: the game's text entry of the same number. */
    public final TextBuffer getDefaultText(int id, TextBuffer buffer) {
        return buffer.append(context.getString(id));
    }

    // PROGRESS ######################################################################################

    /** A new career: starting money and cars, no upgrades, no car picked, only the starting nodes. */
    public final void resetProgress() {
        money = startMoney;
        ownedCars = startCars;
        upgrades = new int[carCount];
        careerCar = -1;
        completedSlots = 0;
        shownSlots = 0;
        currentSlot = 0;
        slotKind = 3;
        selectedSlot = 0;
    }

    /** Clears the best times, the last time and the awards. */
    public final void resetRecords() {
        records = new int[SLOT_COUNT];
        lastTime = 0;
        earnedLetters = 0;
    }

    /** Progress changed: it is saved on the next tick. */
    public final void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /** Writes the progress record, when saving is on. */
    public final void saveProgress() {
        if (!saveFlag) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(money);
            out.writeInt(ownedCars);
            out.writeByte(careerCar);
            out.writeByte(carCount);
            for (int car = 0; car < carCount; car++) {
                out.writeInt(upgrades[car]);
            }
            out.writeInt(completedSlots);
            out.writeInt(shownSlots);
            out.writeByte(currentSlot);
            out.writeByte(slotKind);
            out.writeByte(selectedSlot);
            for (int slot = 0; slot < SLOT_COUNT; slot++) {
                out.writeInt(records[slot]);
            }
            out.writeInt(lastTime);
            out.writeInt(earnedLetters);
            writeRecord(PROGRESS_RECORD, bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    private void saveSettings() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(soundEnabled);
            out.writeBoolean(vibrationEnabled);
            out.writeBoolean(metric);
            out.writeBoolean(saveFlag);
            out.writeShort(locale);
            out.writeByte(context.volume);
            out.writeInt(notices);
            writeRecord(SETTINGS_RECORD, bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    /** Sets record id, adding the records before it when the store is new. */
    private static void writeRecord(int id, byte[] data) throws Exception {
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        try {
            while (store.getNumRecords() < id) {
                store.addRecord(new byte[0], 0, 0);
            }
            store.setRecord(id, data, 0, data.length);
        } finally {
            store.closeRecordStore();
        }
    }

    /** Reads the saved settings and progress back; a record not there keeps the defaults. */
    private void readStore() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() >= SETTINGS_RECORD && store.getRecordSize(SETTINGS_RECORD) > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(SETTINGS_RECORD)));
                soundEnabled = in.readBoolean();
                vibrationEnabled = in.readBoolean();
                metric = in.readBoolean();
                saveFlag = in.readBoolean();
                locale = in.readShort();
                savedVolume = in.readByte();
                notices = in.readInt();
            }
            if (store.getNumRecords() >= PROGRESS_RECORD && store.getRecordSize(PROGRESS_RECORD) > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(PROGRESS_RECORD)));
                money = in.readInt();
                ownedCars = in.readInt();
                careerCar = in.readByte();
                int cars = in.readUnsignedByte();
                for (int car = 0; car < cars; car++) {
                    upgrades[car] = in.readInt();
                }
                completedSlots = in.readInt();
                shownSlots = in.readInt();
                currentSlot = in.readByte();
                slotKind = in.readByte();
                selectedSlot = in.readByte();
                for (int slot = 0; slot < SLOT_COUNT; slot++) {
                    records[slot] = in.readInt();
                }
                lastTime = in.readInt();
                earnedLetters = in.readInt();
            } else {
                currentSlot = NO_SLOT;
                slotKind = 1;
            }
        } catch (Exception e) {
        } finally {
            try { store.closeRecordStore(); } catch (Exception e) {}
        }
    }

    // GAME DATA #####################################################################################

    /**
     * cars.bin: u8 count; per car: s16 text id, s16 picture resource id, s16 sprite frame, s32
     * price, s32 rating (16.16), u8 stat count, that many s32 stats (16.16, the last the top
     * speed in km/h); then u8 starting car, s32 mask of the cars owned at a new game, s32
     * starting money.
     */
    private void readCars() {
        try {
            DataInputStream in = new DataInputStream(resources.openStream(CARS_BIN_RESOURCE_ID));
            carCount = in.readUnsignedByte();
            carTextIds = new short[carCount];
            carImages = new short[carCount];
            carFrames = new short[carCount];
            carPrices = new int[carCount];
            carRatings = new int[carCount];
            carStats = new int[carCount][];
            for (int car = 0; car < carCount; car++) {
                carTextIds[car] = in.readShort();
                carImages[car] = in.readShort();
                carFrames[car] = in.readShort();
                carPrices[car] = in.readInt();
                carRatings[car] = in.readInt();
                carStats[car] = new int[in.readUnsignedByte()];
                for (int stat = 0; stat < carStats[car].length; stat++) {
                    carStats[car][stat] = in.readInt();
                }
            }
            defaultCar = in.readUnsignedByte();
            startCars = in.readInt();
            startMoney = in.readInt();
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * tunershop.bin: u8 upgrade slot count; per slot: u8 stat it raises, s32 stat gain per level
     * (16.16), s32 rating gain per level (16.16), u8 level count, that many s16 costs (percent of
     * the car's price).
     */
    private void readUpgrades() {
        try {
            DataInputStream in = new DataInputStream(resources.openStream(TUNERSHOP_BIN_RESOURCE_ID));
            upgradeSlots = in.readUnsignedByte();
            upgradeStats = new byte[upgradeSlots];
            upgradeGains = new int[upgradeSlots];
            upgradeRatingGains = new int[upgradeSlots];
            upgradeCostPercents = new short[upgradeSlots][];
            for (int slot = 0; slot < upgradeSlots; slot++) {
                upgradeStats[slot] = in.readByte();
                upgradeGains[slot] = in.readInt();
                upgradeRatingGains[slot] = in.readInt();
                upgradeCostPercents[slot] = new short[in.readUnsignedByte()];
                for (int level = 0; level < upgradeCostPercents[slot].length; level++) {
                    upgradeCostPercents[slot][level] = in.readShort();
                }
            }
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * events.bin: 24 career nodes: s16 x, s16 y (on map.png), s16 kind, u8 track, u8 challenge
     * (0/1), s8 left, right, up, down neighbour (-1 none); then s32 mask of the starting nodes;
     * then 26 awards: s16 label text id, s16 name text id; then s32 mask of the listed awards.
     */
    private void readEvents() {
        try {
            DataInputStream in = new DataInputStream(resources.openStream(EVENTS_BIN_RESOURCE_ID));
            slotX = new short[SLOT_COUNT];
            slotY = new short[SLOT_COUNT];
            slotTypes = new short[SLOT_COUNT];
            slotTracks = new byte[SLOT_COUNT];
            slotSpecial = new boolean[SLOT_COUNT];
            slotNeighbours = new byte[SLOT_COUNT][4];
            for (int slot = 0; slot < SLOT_COUNT; slot++) {
                slotX[slot] = in.readShort();
                slotY[slot] = in.readShort();
                slotTypes[slot] = in.readShort();
                slotTracks[slot] = in.readByte();
                slotSpecial[slot] = in.readBoolean();
                in.readFully(slotNeighbours[slot]);
            }
            startSlots = in.readInt();
            letterLabelIds = new short[LETTER_COUNT];
            letterNameIds = new short[LETTER_COUNT];
            for (int letter = 0; letter < LETTER_COUNT; letter++) {
                letterLabelIds[letter] = in.readShort();
                letterNameIds[letter] = in.readShort();
            }
            listedLetters = in.readInt();
            in.close();
        } catch (Exception e) {
        }
    }

    /** tracks.bin: u8 count; per track: s16 text id, u8 scenery (0..2, its background picture). */
    private void readTracks() {
        try {
            DataInputStream in = new DataInputStream(resources.openStream(TRACKS_BIN_RESOURCE_ID));
            int count = in.readUnsignedByte();
            trackTextIds = new short[count];
            trackScenery = new byte[count];
            for (int track = 0; track < count; track++) {
                trackTextIds[track] = in.readShort();
                trackScenery[track] = in.readByte();
            }
            in.close();
        } catch (Exception e) {
        }
    }
}
