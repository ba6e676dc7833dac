/*
 * Drives a set of menu states through the inherited navigation stack. showItem sets each state up,
 * tick runs per-frame work, onCommand carries out actions, and getText, getItemState, drawItem and
 * drawArea feed the navigation's painting. During states 4 and 6, tick counts the images flagged
 * for preload and loads them one at a time, with phase as the progress value. The screen holds at
 * most one car image, keyed by selectedCar, which shiftCar and applyPendingCar swap around a
 * transition. It also animates a focus point across a 24-slot map, chaining moves along unlock
 * paths, and keeps a letter cursor that skips letters GameScreen does not list. release frees the
 * images that the loading and car code acquired.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Subclass of BaseScreen; the fields app, host, navigation and context used throughout are
 * inherited from it, since none of them is declared here.
 */
final class LetterGameScreen extends BaseScreen {

    /**
     * Map slot the focus settles on; setSlot keeps the app's copy in step, and unlock-path
     * animations return here when they finish.
     */
    private int currentSlot;
    /**
     * Map image drawn behind the slot boxes in area 3; loaded at the start of a loading run and
     * dropped in release.
     */
    private Image background;
    /**
     * iconOne to iconThree are drawn in area 4, picked by whether the current slot's type is 38,
     * 39 or anything else.
     */
    private Image iconOne;
    private Image iconTwo;
    private Image iconThree;
    /**
     * Position in the imageFlags pairs where the streaming loop resumes on the next tick.
     */
    private int scanIndex;
    /**
     * Preload images loaded so far in this run; numerator of the progress phase.
     */
    private int loadedCount;
    /**
     * Loading progress from 0 to 100, also turned into text id 67 by formatProgress; set to 0 to
     * make a loading state start over.
     */
    private int phase;
    /**
     * Count of images whose flag word has bit 2 set; denominator of the progress phase.
     */
    private int preloadCount;
    /**
     * While positive, the streaming step only counts it down by delta and loads nothing.
     */
    private int delayTicks;
    /**
     * Car whose image is currently held, or -1 for none; stored as a byte, so car ids must fit in
     * a byte.
     */
    private byte selectedCar;
    /**
     * Upgrade row 0 to 3 chosen by command 28; texts 79 to 82 highlight the matching row and text
     * 83 prices its next level.
     */
    private byte slotIndex;
    /**
     * Sprite id used to draw the selected car; set to -1 while the car image is released during a
     * shift.
     */
    private int selectedCarFrame;

    /**
     * Screen size read once at construction and used for full-screen painting and for restoring
     * the clip.
     */
    private final int screenWidth;
    private final int screenHeight;

    /**
     * Map point shown at the centre of area 3; moved by the state 28 animation.
     */
    private int focusX;
    private int focusY;
    /**
     * One move runs animElapsed from 0 to animDuration, in the same units as tick's delta,
     * interpolating from the start point to the end point.
     */
    private int animDuration;
    private int animStartX;
    private int animStartY;
    private int animEndX;
    private int animEndY;
    private int animElapsed;
    /**
     * True while an unlock path is being played; blocks the slot movement and entry commands 48 to
     * 52.
     */
    private boolean animating;
    /**
     * False while moving to a path step, true during the 800-unit hold on the step just reached.
     */
    private boolean animPhaseFlip;

    /**
     * Index into pathSteps of the step being moved to or held on.
     */
    private int pathIndex;
    /**
     * Slot sequence taken from app.getUnlockPath when an unlock animation starts.
     */
    private int[] pathSteps;

    /**
     * Track that waitAndApply resumes; stays -1 until state 7, 8 or 28 sets it to 1.
     */
    private int musicTrack;
    /**
     * Letter position 0 to 25; stepped by commands 53 to 56 and kept on letters
     * GameScreen.isListed accepts when any other is listed.
     */
    private int cursorLetter;
    /**
     * Text shown for items 98 and 99; filled with a queued message for dialog 33 or string 101 for
     * dialog 34.
     */
    private TextBuffer messageBuffer;
    /**
     * True while dialog 33 is on the stack, so another queued message replaces it rather than
     * pushing a second copy.
     */
    private boolean hasPendingMessage;
    /**
     * Countdown set to 600 by showMessageFlag; item 22 blinks while it is positive.
     */
    private int messageTimer;
    /**
     * When true, the end of the countdown also clears navigation state.
     */
    private boolean messageVisible;
    /**
     * Car to load once the outgoing shift transition is done, or -1 when none is pending.
     */
    private int pendingCar;
    /**
     * Direction of the last shift, which chooses the incoming transition in applyPendingCar.
     */
    private int pendingShift;

    static {
        // Unused table.
        int[][] curveTable = {
            {72089, 6553, 0, 0, 6553, 0},
            {34078, 7864, 38010, 0, 3276, -6553},
            {-19005, 7864, 26214, 16384, -3932, -19660},
            {-29491, 6553, -42598, -6553, 4587, -30801},
            {-29491, 16384, 45875, 0, 6553, 0}
        };
    }

    /**
     * Starts with no car, no upgrade row, no music and focus at the map origin; the screen size is
     * read from the app.
     */
    public LetterGameScreen(GameScreen app, ScreenHost host, NavigationStack stack, AppContext context) {
        super(app, host, stack, context);
        this.currentSlot = 0;
        this.delayTicks = 0;
        // -1 marks no car, no upgrade row and no sprite frame in each of these three fields.
        this.selectedCar = -1;
        this.slotIndex = -1;
        this.selectedCarFrame = -1;
        this.screenWidth = this.app.getScreenWidth();
        this.screenHeight = this.app.getScreenHeight();
        this.pathIndex = 0;
        this.musicTrack = -1;
        this.cursorLetter = 0;
        this.messageBuffer = new TextBuffer(256);
        this.pendingCar = -1;
        this.pendingShift = 0;
        // Letter 0 may be unlisted; cycleLetter then moves to the next listed letter, or stays at
        // 0 if no other letter is listed.
        if (!GameScreen.isListed(1 << this.cursorLetter)) {
            this.cursorLetter = cycleLetter(0, 1);
        }
    }

    /**
     * Makes the next tick in state 4 or 6 repeat the loading run from its setup step.
     */
    public final void resetPhase() {
        this.phase = 0;
    }

    /**
     * Only clears the app's elapsed counter; no screen fields change.
     */
    public final void saveState() {
        app.clearElapsed();
    }

    /**
     * When resumed in a loading state, phase is reset so the whole load runs again, then the
     * thread sleeps 500 before the last music track is restarted.
     */
    public final void waitAndApply() {
        switch (this.navigation.currentIndex) {
            case 4:
            case 6:
                this.phase = 0;
                break;
            default:
                break;
        }
        // The sleep blocks the calling thread; an interrupt or any other exception is swallowed
        // and the music still restarts.
        try { Thread.sleep(500L); } catch (Exception e) {}
        this.app.playMusic(this.musicTrack);
    }

    /**
     * Releases the car image through the same getCarImage id that selectCar loaded, then drops the
     * map and icon references and hides the HUD.
     */
    public final void release() {
        GameScreen app = this.app;
        if (this.selectedCar != -1) {
            SpriteData.releaseImage(app.getCarImage(this.selectedCar), 0);
        }
        GameScreen.setImageFlag(2L, 0);
        this.background = null;
        this.iconOne = null;
        this.iconTwo = null;
        this.iconThree = null;
        app.setHudVisible(false);
    }

    /**
     * Order per frame: the navigation advances first, then the message countdown, then the work
     * for the current state.
     */
    public final void tick(int delta) {
        this.navigation.tick(delta);
        // The countdown keeps running whether or not the message is visible; only a visible
        // message clears navigation state when it runs out.
        if (this.messageTimer > 0) {
            this.messageTimer -= delta;
            if (this.messageTimer <= 0 && this.messageVisible) {
                this.navigation.clearState();
                this.messageVisible = false;
            }
        }
        switch (this.navigation.currentIndex) {
            case 4:
            case 6: {
                GameScreen app = this.app;
                ResourceLoader resources = app.getResources();
                // Loading states pause 10 and yield on every tick, giving other threads time
                // between load steps.
                try { Thread.sleep(10L); } catch (InterruptedException e) {}
                Thread.yield();
                // Phase acts as a loading progress value: below 10 sets up images and counts
                // preload images, 10..59 streams them, then 60, 80 and 100 step through to the
                // exit routing.
                if (this.phase < 10) {
                    // Setup step: the map, icons and image 127 are loaded synchronously, and the
                    // result for 127 is not kept.
                    app.setMode(2);
                    this.background = ResourceLoader.loadImage(98);
                    ResourceLoader.loadImage(127);
                    this.iconOne = ResourceLoader.loadImage(114);
                    this.iconTwo = ResourceLoader.loadImage(115);
                    this.iconThree = ResourceLoader.loadImage(116);
                    this.loadedCount = 0;
                    this.preloadCount = 0;
                    this.scanIndex = 0;
                    // Example: with imageCount 3 and flag words 2, 0 and 6, bits 2 are set at
                    // entries 0 and 2, so preloadCount becomes 2.
                    int i = 0;
                    // Each image takes two longs in imageFlags: the resource id at 2i and its flag
                    // word at 2i+1, where bit 2 marks the image for preload.
                    while (i < app.imageCount) {
                        if ((GameScreen.imageFlags[1 + (i << 1)] & 2L) != 0L) {
                            this.preloadCount++;
                        }
                        i++;
                    }
                    // Streaming starts on the next tick, not in the same one as the setup.
                    this.phase = 10;
                } else if (this.phase < 60) {
                    // Positive delayTicks skips loading; the phase is not recomputed on such
                    // ticks.
                    if (this.delayTicks > 0) {
                        this.delayTicks -= delta;
                    } else {
                        int loaded = 0;
                        // Loads at most one image per tick so the progress bar can advance between
                        // frames; a failed load keeps scanIndex in place and ends the tick, so the
                        // same image is retried next tick.
                        while (loaded <= 0 && this.scanIndex < app.imageCount) {
                            // Each image takes two longs, so image i reads entries 2i and 2i+1.
                            int index = this.scanIndex << 1;
                            int imageId = (int) GameScreen.imageFlags[index];
                            long flags = GameScreen.imageFlags[index + 1];
                            int failed = 0;
                            if ((flags & 2L) != 0L) {
                                if (SpriteData.loadImage(resources, imageId)) {
                                    loaded++;
                                    this.loadedCount++;
                                } else {
                                    failed = 1;
                                }
                            }
                            // Only advance past an image once it was either skipped or loaded; a
                            // failed load sets failed to 1 and the scan stays on that image.
                            if (failed == 0) {
                                this.scanIndex++;
                                this.delayTicks = 0;
                            } else {
                                break;
                            }
                        }
                        // Progress runs 10..60 by loaded share; e.g. 3 of 6 images loaded gives 10
                        // + 50*3/6 = 35. With nothing to preload it jumps straight to 60.
                        if (this.preloadCount > 0) {
                            // Integer division rounds down, so 1 of 3 gives 10 + 50/3 = 26, and
                            // phase reaches 60 only when every preload image has loaded. An image
                            // that keeps failing leaves phase below 60 and is retried every tick.
                            this.phase = 10 + 50 * this.loadedCount / this.preloadCount;
                        } else {
                            this.phase = 60;
                        }
                    }
                } else if (this.phase < 80) {
                    this.phase = 80;
                } else if (this.phase < 100) {
                    this.phase = 100;
                } else if (this.phase >= 100) {
                    // Clears column 3 of the route entry whose index is the param of item 9.
                    int routeIndex = this.navigation.getItemParam(9);
                    this.navigation.routeTable[routeIndex][3] = 0;
                    // A finished race goes to the stored return state; a repeat goes to state 5;
                    // otherwise career mode goes to 7 and other modes to 8.
                    if (app.isRaceLost() || app.isRaceWon()) {
                        int returnState = this.app.getReturnState();
                        // State 26 is the fallback when no return state is set.
                        this.navigation.moveTo(returnState != -1 ? returnState : 26);
                    } else if (this.app.isRepeat()) {
                        this.navigation.moveTo(5);
                    } else {
                        this.navigation.moveTo(this.getNextState());
                    }
                }
                break;
            }
            // In the car states the host is active only when the player owns the selected car.
            case 10:
            case 27:
            case 35:
                this.host.setActive(this.app.ownsCar(this.selectedCar));
                break;
            // State 24 calls stopSound on every tick it stays in that state.
            case 24:
                this.app.stopSound();
                break;
            case 28: {
                // eased is derived by FixedMath.clampedLerp from animElapsed within 0 to
                // animDuration, and FixedMath.scale applies it to each start-to-end offset.
                this.animElapsed += delta;
                int eased = FixedMath.clampedLerp(0, this.animDuration, this.animElapsed);
                this.focusX = this.animStartX + FixedMath.scale(eased, this.animEndX - this.animStartX);
                this.focusY = this.animStartY + FixedMath.scale(eased, this.animEndY - this.animStartY);
                // Clamping elapsed keeps the focus on the end point on later ticks instead of
                // running past it.
                if (this.animElapsed > this.animDuration) {
                    this.animElapsed = this.animDuration;
                    // Without an unlock path a finished move just stays put. With one, each step
                    // is a 400 move then an 800 hold; e.g. path {5, 6} moves to 5, holds, moves to
                    // 6, holds, then moves back to currentSlot and ends the path mode.
                    if (this.animating) {
                        if (this.animPhaseFlip) {
                            this.animPhaseFlip = false;
                            this.pathIndex++;
                            if (this.pathIndex == this.pathSteps.length) {
                                this.animating = false;
                                this.beginMoveTo(this.currentSlot);
                            } else {
                                this.beginMoveTo(this.pathSteps[this.pathIndex]);
                            }
                        } else {
                            // Hold on the reached slot before moving on.
                            this.animPhaseFlip = true;
                            this.animStartX = this.animEndX;
                            this.animStartY = this.animEndY;
                            this.animDuration = 800;
                            this.animElapsed = 0;
                        }
                    }
                }
                // On the map the host is active only while the focused slot is open.
                this.host.setActive(this.app.isSlotOpen(this.currentSlot));
                break;
            }
            default:
                this.host.setActive(true);
                break;
        }
    }

    /**
     * The navigation paints the whole screen; item and area drawing come back through drawItem and
     * drawArea.
     */
    public final void render(Graphics g) {
        this.navigation.paint(g, 0, 0, this.screenWidth, this.screenHeight);
        System.out.println(new StringBuffer().append("render  h is").append(this.screenHeight).toString());
    }

    /**
     * Starts from the focus point as it is now, so a move that begins mid-animation continues from
     * where the focus is rather than jumping.
     */
    private void beginMoveTo(int slot) {
        this.animStartX = this.focusX;
        this.animStartY = this.focusY;
        this.animEndX = this.app.getSlotX(slot);
        this.animEndY = this.app.getSlotY(slot);
        this.animDuration = 400;
        this.animElapsed = 0;
    }

    /**
     * Runs per entered state: context.resetMarker is called first for every state, then the
     * state's own setup.
     */
    public final void showItem(int state) {
        GameScreen app = this.app;
        this.context.resetMarker();
        switch (state) {
            case 4:
                app.prepareMode(8);
                return;
            case 6:
                app.beginPlay();
                return;
            case 7:
            case 8:
                this.musicTrack = 1;
                this.app.playMusic(this.musicTrack);
                return;
            case 10:
                // Car choice for state 10: the race car if set, else the career car if one exists,
                // else car 0.
                if (app.getRaceCar() != -1) {
                    selectCar(app.getRaceCar());
                    return;
                }
                if (GameScreen.hasCareerCar()) {
                    selectCar(GameScreen.getCareerCar());
                    return;
                }
                selectCar(0);
                return;
            case 11:
                return;
            case 27:
                selectCar(GameScreen.getCareerCar());
                // No upgrade row is highlighted after entering state 27.
                this.slotIndex = -1;
                return;
            case 28:
                this.musicTrack = 1;
                this.app.playMusic(this.musicTrack);
                // A current slot of 24 lies outside the map's slots 0 to 23, so the app's kind-3
                // slot value is reset to 0 before the focus is taken from selectedSlot.
                this.currentSlot = this.app.getCurrentSlot();
                if (this.currentSlot == 24) {
                    this.currentSlot = 0;
                    this.app.setSlotValue(3, 0);
                }
                this.currentSlot = this.app.selectedSlot;
                // Start and end are the same point with elapsed equal to duration, so the first
                // ticks hold the focus there with no visible motion.
                this.animEndX = this.app.getSlotX(this.currentSlot);
                this.animEndY = this.app.getSlotY(this.currentSlot);
                this.animStartX = this.animEndX;
                this.animStartY = this.animEndY;
                this.animDuration = 400;
                this.animElapsed = 400;
                this.animating = false;
                this.animPhaseFlip = false;
                this.app.setMapVisible(true);
                break;
            case 35:
                selectCar(GameScreen.getCareerCar());
                return;
            default:
                break;
        }
    }

    public final void selectItem(int idx) {
    }

    /**
     * State 23 moves on at once to the next state; the second switch then reads currentIndex again
     * after that move.
     */
    public final void stateChanged(int state) {
        switch (this.navigation.currentIndex) {
            case 23:
                this.navigation.moveTo(getNextState());
                this.app.setUpdated(true);
                break;
            default:
                break;
        }
        switch (this.navigation.currentIndex) {
            // Entering map-related states 26, 28 or 30 first shows any queued message or unlock
            // path, else a one-time notice.
            case 26:
                showNoticeOnce(3);
                break;
            case 28:
                showNoticeOnce(4);
                break;
            case 30:
                showNoticeOnce(6);
                break;
            default:
                break;
        }
        // Starts the 600-unit blink of item 22 with the visible flag off, so the timer's end
        // leaves navigation state alone.
        if (this.navigation.getItemParam(state) != -1) {
            showMessageFlag(false);
        }
    }

    /**
     * Runs after the outgoing transition started by shiftCar, so the new car image is only
     * loaded once the old one has been released.
     */
    public final void applyPendingCar() {
        if (this.pendingCar != -1) {
            selectCar(this.pendingCar);
            // The incoming transition mirrors the outgoing one from shiftCar: forward uses 9 then
            // 10, backward uses 11 then 8.
            if (this.pendingShift > 0) {
                this.navigation.playTransition(10);
            } else {
                this.navigation.playTransition(8);
            }
            // Cleared after use so a second call loads nothing.
            this.pendingCar = -1;
        }
    }

    /**
     * Every item maps to -2.
     */
    public final int getItemAction(int item) {
        return -2;
    }

    /**
     * Returns -5 while the navigation is busy so input is ignored during transitions; items 2, 3,
     * 5, 54 and 55 map to -1, all others to -3.
     */
    public final int getExitAction(int item) {
        if (this.navigation.isBusy()) {
            return -5;
        }
        switch (item) {
            case 2:
            case 3:
            case 5:
            case 54:
            case 55:
                return -1;
            default:
                return -3;
        }
    }

    public final boolean isMessageVisible() {
        return this.messageVisible;
    }

    /**
     * Unlike the call in stateChanged, this one sets the visible flag, so navigation state is
     * cleared when the 600-unit countdown ends.
     */
    public final void flashMessage() {
        showMessageFlag(true);
    }

    /**
     * Does nothing when the car is already selected. Otherwise it releases the old car image
     * before loading the new one, so only one car image is held at a time.
     */
    private void selectCar(int car) {
        if (car != this.selectedCar) {
            // The host is invalidated before the swap so it repaints with the new car.
            this.host.invalidate();
            GameScreen app = this.app;
            if (this.selectedCar != -1) {
                SpriteData.releaseImage(app.getCarImage(this.selectedCar), 0);
            }
            int attempts = 0;
            // Makes up to 8 load attempts, waiting a frame between them; after that the car is
            // selected even if its image never loaded.
            while (attempts < 8 && !SpriteData.loadImage(app.getResources(), app.getCarImage(car))) {
                attempts++;
                GameScreen.waitFrame();
            }
            // The sprite frame comes from the app for the new car and is set whatever the load
            // result was.
            this.selectedCarFrame = app.getCarSprite(car);
            // Cars must fit in a byte; -1 marks no selection.
            this.selectedCar = (byte) car;
        }
    }

    /**
     * Draws nothing for a car the player does not own. Otherwise a black 25 by 5 frame holds four
     * 5 by 3 segments at x, x+6, x+12 and x+18; the first always uses the lit colour.
     */
    private void drawLevelBar(Graphics graphics, int x, int y) {
        if (this.app.ownsCar(this.selectedCar)) {
            int rating = this.app.getCarRating(this.selectedCar);
            graphics.setColor(0);
            graphics.fillRect(x - 1, y - 1, 25, 5);
            graphics.setColor(5089957);
            graphics.fillRect(x, y, 5, 3);
            // Segments 1 to 3 light when rating exceeds 98304, 131072 and 163840; e.g. rating
            // 140000 lights segments 0, 1 and 2 and leaves segment 3 in the other colour.
            for (int segment = 1; segment < 4; segment++) {
                switch (segment) {
                    case 1:
                        if (rating > 98304) {
                            graphics.setColor(5089957);
                            break;
                        }
                        graphics.setColor(5006701);
                        break;
                    case 2:
                        if (rating > 131072) {
                            graphics.setColor(5089957);
                            break;
                        }
                        graphics.setColor(5006701);
                        break;
                    case 3:
                        if (rating > 163840) {
                            graphics.setColor(5089957);
                            break;
                        }
                        graphics.setColor(5006701);
                        break;
                    case 4:
                        if (rating >= 196608) {
                            graphics.setColor(5089957);
                            break;
                        }
                        graphics.setColor(5006701);
                        break;
                    default:
                        break;
                }
                graphics.fillRect(x + segment * 6, y, 5, 3);
            }
        }
    }

    /**
     * Writes the slot both here and in the app under the given kind, so later reads of currentSlot
     * agree with the app.
     */
    private void setSlot(int slot, int kind) {
        this.currentSlot = slot;
        this.app.setSlotValue(kind, this.currentSlot);
    }

    /**
     * Passes the current slot to app.storeSlot.
     */
    private void saveSlot() {
        this.app.storeSlot(this.currentSlot);
    }

    /**
     * A queued message wins: it is copied into messageBuffer and shown in dialog 33, and true is
     * returned. Otherwise any unlock path starts animating from its first step, the app's path is
     * cleared and false is returned.
     */
    private boolean showPendingMessage() {
        TextBuffer message;
        if ((message = this.app.takePendingMessage()) != null) {
            // Replacing keeps a single dialog 33 on the stack when messages arrive back to back.
            if (this.hasPendingMessage) {
                this.navigation.replace(33);
            } else {
                this.navigation.push(33);
            }
            // The buffer is emptied before the append so the previous message does not remain in
            // front of the new one.
            this.messageBuffer.setLength(0);
            this.messageBuffer.append(message);
            this.hasPendingMessage = true;
            return true;
        }
        int[] path;
        // The unlock path is only consumed when no message was pending; with a message it stays in
        // the app for a later call.
        if ((path = this.app.getUnlockPath()) != null) {
            this.animating = true;
            this.pathIndex = 0;
            this.pathSteps = path;
            // The first move starts from the current focus; tick chains the remaining steps.
            this.beginMoveTo(path[0]);
        }
        this.app.clearUnlockPath();
        return false;
    }

    /**
     * Shows the one-time notice id once, in dialog 34, but only when no queued message had to be
     * shown first.
     */
    private void showNoticeOnce(int id) {
        if (showPendingMessage()) {
            return;
        }
        // The notice is marked shown before the dialog is pushed, so it appears only once even if
        // dialog 34 is left early.
        if (!GameScreen.isNoticeShown(id)) {
            this.app.setNoticeShown(id);
            this.navigation.push(34);
            this.messageBuffer.setLength(0);
            this.messageBuffer.append(this.context.getString(101));
        }
    }

    /**
     * Input is dropped while a touch is pending; otherwise the values go to the navigation with
     * item 0.
     */
    public final void handleInput(int item, int[] values) {
        if (this.navigation.isTouchPending()) {
            return;
        }
        this.navigation.handleInput(0, values);
    }

    // Steps through the 26 letters, skipping those not listed.
    private static int cycleLetter(int start, int steps) {
        // The sign of steps gives the direction and its size the number of listed letters to pass;
        // steps 0 returns start.
        int direction = FixedMath.sign(steps);
        int remaining = Math.abs(steps);
        int letter = start;
        for (; remaining > 0; remaining--) {
            do {
                // Java's % keeps the sign, so (0 - 1) % 26 is -1 and is wrapped to 25 by hand;
                // e.g. start 1, steps -2, with 0 listed and 25 listed gives 0 then 25.
                if ((letter = (letter + direction) % 26) < 0) {
                    letter = 25;
                }
            } while (start != letter && !GameScreen.isListed(1 << letter));
            // A lap that comes back to start means no other letter is listed, so the remaining
            // steps are skipped.
            if (start == letter) {
                return letter;
            }
        }
        return letter;
    }

    /**
     * Most ids append into the context's shared buffer and return it; some return fixed strings
     * from the context or text store, or messageBuffer itself.
     */
    public final TextBuffer getText(int id) {
        TextBuffer buffer = this.context.getBuffer();
        if (id == 4) {
            this.app.appendValue(this.app.getMoney(), buffer);
            return buffer;
        }
        // Ids 34 to 57 map to records 0 to 23, e.g. id 40 shows record 6.
        if (id >= 34 && id <= 57) {
            GameScreen.appendRecord(GameScreen.getRecord(id - 34), buffer);
            return buffer;
        }
        // Ids 10 to 33 map to map slots 0 to 23, e.g. id 12 shows slot 2's track name if that slot
        // is open, else string 118.
        if (id >= 10 && id <= 33) {
            int slot = id - 10;
            GameScreen app = this.app;
            if (app.isSlotOpen(slot)) {
                return this.context.getString(GameScreen.getTrackTextId(app.getSlotTrack(slot)));
            }
            return this.context.getString(118);
        }
        switch (id) {
            case 4:
                this.app.appendValue(GameScreen.getTotalScore(), buffer);
                return buffer;
            case 5:
                this.app.appendValue(this.app.getCarValue(this.selectedCar), buffer);
                return buffer;
            case 8:
                this.app.appendTime(GameScreen.getBestTime(), true, buffer);
                return buffer;
            case 58:
                this.app.appendTime(GameScreen.getLastTime(), true, buffer);
                return buffer;
            case 63:
            case 96:
                // Both ids show the title of the state the navigation is in.
                return this.app.getStateTitle(this.navigation.currentIndex);
            case 65:
            case 66:
                return this.context.appendVolume(buffer);
            case 67:
                // Shows the loading phase from 0 to 100.
                return GameScreen.formatProgress(this.phase, buffer);
            case 79: {
                // Ids 79 to 82 show the level of upgrade rows 0 to 3 out of 4, highlighting the
                // row equal to slotIndex.
                byte level = GameScreen.getUpgradeLevel(this.selectedCar, 0);
                this.app.appendUpgrade(level, 4, this.slotIndex == 0, buffer);
                return buffer;
            }
            case 80: {
                byte level = GameScreen.getUpgradeLevel(this.selectedCar, 1);
                this.app.appendUpgrade(level, 4, this.slotIndex == 1, buffer);
                return buffer;
            }
            case 81: {
                byte level = GameScreen.getUpgradeLevel(this.selectedCar, 2);
                this.app.appendUpgrade(level, 4, this.slotIndex == 2, buffer);
                return buffer;
            }
            case 82: {
                byte level = GameScreen.getUpgradeLevel(this.selectedCar, 3);
                this.app.appendUpgrade(level, 4, this.slotIndex == 3, buffer);
                return buffer;
            }
            case 83: {
                byte level;
                // Shows the price of the next level of the chosen row, e.g. level 2 shows the cost
                // of level 3; a row at level 4 shows string 6.
                if ((level = GameScreen.getUpgradeLevel(this.selectedCar, this.slotIndex)) < 4) {
                    this.app.appendValue(this.app.getUpgradeCost(this.selectedCar, this.slotIndex, level + 1), buffer);
                } else if (level >= 4) {
                    return this.context.getString(6);
                }
                return buffer;
            }
            case 95:
                this.app.appendValue(this.app.getCarPrice(this.selectedCar), buffer);
                return buffer;
            case 98:
            case 99:
                // Returns the buffer itself, so the text stays until a new message or notice
                // refills it.
                return this.messageBuffer;
            case 114:
                if (this.app.ownsCar(this.selectedCar)) {
                    return this.context.getString(this.app.getCarTextId(this.selectedCar));
                }
                // An unowned car shows string 118 followed by its position, e.g. "string118 5/12".
                buffer.append(this.context.getString(118));
                buffer.append(" ");
                // The car is shown 1-based, e.g. index 4 shows as 5 of the total count.
                buffer.append(this.selectedCar + 1);
                buffer.append("/");
                buffer.append(this.app.getCarCount());
                return buffer;
            case 117:
                return TextStore.getEntry(0, 0, null);
            case 118:
                return TextStore.getEntry(1, 0, null);
            case 119:
                return TextStore.getEntry(2, 0, null);
            case 120:
                return TextStore.getEntry(3, 0, null);
            case 121:
                return TextStore.getEntry(4, 0, null);
            // Returns the shared buffer as the context handed it over, with nothing appended here.
            case 129:
                return buffer;
            case 160:
                return this.app.getLetterLabel(this.cursorLetter);
            case 161:
                // Metric setting shows the plain letter name; otherwise letters 7, 15 and 18 use
                // strings 136, 153 and 160 instead.
                if (GameScreen.isMetric()) {
                    return this.app.getLetterName(this.cursorLetter);
                }
                switch (this.cursorLetter) {
                    case 7:
                        return this.context.getString(136);
                    case 15:
                        return this.context.getString(153);
                    case 18:
                        return this.context.getString(160);
                    default:
                        return this.app.getLetterName(this.cursorLetter);
                }
            case 163:
                // Ids 163 to 167 label the letters two and one listed steps back, the cursor, and
                // one and two listed steps ahead.
                return this.app.getLetterLabel(cycleLetter(this.cursorLetter, -2));
            case 164:
                return this.app.getLetterLabel(cycleLetter(this.cursorLetter, -1));
            case 165:
                return this.app.getLetterLabel(this.cursorLetter);
            case 166:
                return this.app.getLetterLabel(cycleLetter(this.cursorLetter, 1));
            case 167:
                return this.app.getLetterLabel(cycleLetter(this.cursorLetter, 2));
            case 170:
                if (this.app.ownsCar(this.selectedCar)) {
                    return buffer.append("");
                }
                return this.context.getString(118);
            case 181:
                if (this.app.ownsCar(this.selectedCar)) {
                    buffer.append(this.context.getString(188));
                    buffer.append(" :");
                    return buffer;
                }
                return buffer.append("");
            case 182:
                if (this.app.ownsCar(this.selectedCar)) {
                    // Takes the car's last stat, index statCount - 1, drops its low 12 bits and
                    // converts it for display, followed by the unit string chosen by the metric
                    // setting.
                    buffer.append(GameScreen.toDisplayValue(this.app.getCarStat(this.selectedCar,
                            (byte) (this.app.getStatCount(this.selectedCar) - 1)) >> 12));
                    buffer.append(" ");
                    if (GameScreen.isMetric()) {
                        this.context.appendToBuffer(this.context.getString(220));
                    } else {
                        this.context.appendToBuffer(this.context.getString(221));
                    }
                    return buffer;
                }
                return buffer.append("");
            case 183:
                if (this.app.ownsCar(this.selectedCar)) {
                    buffer.append(this.context.getString(78));
                    buffer.append(" :");
                    return buffer;
                }
                return buffer.append("");
            default:
                // Any id not handled above is resolved by the app into the same buffer.
                return this.app.getDefaultText(id, buffer);
        }
    }

    /**
     * The 600-unit countdown is what makes item 22 blink in getItemState, on and off every 100
     * units.
     */
    private void showMessageFlag(boolean visible) {
        this.messageTimer = 600;
        this.messageVisible = visible;
    }

    /**
     * Returns -1 for an item when its condition below holds, and 0 otherwise.
     */
    public final int getItemState(int item) {
        switch (item) {
            case 1:
                // isItemEnabled returns true for 1 and 19, so items 1 and 3 always get -1; item 2
                // gets -1 only in career mode.
                if (isItemEnabled(1)) {
                    return -1;
                }
                break;
            case 2:
                if (isItemEnabled(3)) {
                    return -1;
                }
                break;
            case 3:
                if (isItemEnabled(19)) {
                    return -1;
                }
                break;
            // The volume arrows get -1 when the volume cannot move further in their direction.
            case 18:
                if (!this.context.canChangeVolume(-1)) {
                    return -1;
                }
                break;
            case 19:
                if (!this.context.canChangeVolume(1)) {
                    return -1;
                }
                break;
            case 22: {
                // Blinks while the message timer runs.
                boolean visible;
                if (this.messageTimer > 0) {
                    // Example: timer 450 gives 4 % 2 = 0 and the item is shown; timer 550 gives 5
                    // and it is hidden.
                    visible = this.messageTimer / 100 % 2 == 0;
                } else {
                    // With no countdown the item is hidden only when the current state has an item
                    // param and a touch is pending.
                    visible = !(this.navigation.getItemParam(this.navigation.currentIndex) != -1 && this.navigation.isTouchPending());
                }
                if (!visible) {
                    return -1;
                }
                break;
            }
            case 23:
            case 24:
                // Both car arrows get -1 unless there is more than one car to shift between.
                if (!hasMultipleCars()) {
                    return -1;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Areas: 1 is the app background, 3 the slot map, 4 an icon for the current slot's type, 5 and
     * 6 context panels of styles 21 and 26.
     */
    public final void drawArea(Graphics graphics, int area, int left, int top, int right, int bottom) {
        switch (area) {
            case 1:
                this.app.drawBackground(graphics, left, top, right, bottom);
                return;
            case 3: {
                // The shift is applied before the halving, so the focus lands at the area centre;
                // e.g. left 0, right 240, focusX 300 gives originX 120 - 300 = -180, putting map
                // pixel 300 at x 120.
                int originX = (right - left >> 1) + left - this.focusX;
                int originY = (bottom - top >> 1) + top - this.focusY;
                // The clip keeps the map inside the area and is put back to the full screen before
                // returning.
                graphics.setClip(left, top, right - left, bottom - top);
                // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the image's top-left corner sits
                // at the origin.
                graphics.drawImage(this.background, originX, originY, 20);
                for (int slot = 0; slot < 24; slot++) {
                    int x = originX + this.app.getSlotX(slot) - 4;
                    // Each slot gets an 8 by 8 box centred on its map point, hence the -4 offset.
                    int y = originY + this.app.getSlotY(slot) - 4;
                    // Slots still locked or waiting on the unlock path are drawn grey.
                    boolean dimmed;
                    check: {
                        if (!this.app.isSlotOpen(slot)) {
                            dimmed = true;
                        } else if (this.animating) {
                            // During an unlock path, steps still ahead are dim; the step being
                            // moved to or held on is dim except during the hold, when it blinks
                            // every 200 units.
                            for (int step = this.pathIndex + 1; step < this.pathSteps.length; step++) {
                                if (this.pathSteps[step] == slot) {
                                    dimmed = true;
                                    break check;
                                }
                            }
                            if (this.pathSteps[this.pathIndex] == slot) {
                                dimmed = !(this.animPhaseFlip && this.animElapsed / 200 % 2 == 0);
                            } else {
                                dimmed = false;
                            }
                        } else if (this.pathIndex == 0) {
                            int[] path = this.app.getUnlockPath();
                            for (int step = 0; path != null && step < path.length; step++) {
                                if (path[step] == slot) {
                                    dimmed = true;
                                    break check;
                                }
                            }
                            dimmed = false;
                        } else {
                            dimmed = false;
                        }
                    }
                    // Colour order: dimmed first, then special slots, then the normal colour.
                    graphics.setColor(dimmed ? 8684676 : this.app.isSlotSpecial(slot) ? 1128703 : 65280);
                    // Four lines with the corner pixels left out form the box outline.
                    graphics.drawLine(x + 1, y, x + 6, y);
                    graphics.drawLine(x + 1, y + 7, x + 6, y + 7);
                    graphics.drawLine(x, y + 1, x, y + 6);
                    graphics.drawLine(x + 7, y + 1, x + 7, y + 6);
                    // A completed slot gets a filled 4 by 4 core ringed in black; any other slot
                    // has its interior filled black.
                    if (this.app.isSlotCompleted(slot)) {
                        graphics.fillRect(x + 2, y + 2, 4, 4);
                        graphics.setColor(0);
                        graphics.drawRect(x + 1, y + 1, 5, 5);
                    } else {
                        graphics.setColor(0);
                        graphics.fillRect(x + 1, y + 1, 6, 6);
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                return;
            }
            case 4:
                // The app's current slot decides the icon, not the map focus.
                if (this.app.getSlotType(this.app.getCurrentSlot()) == 38) {
                    graphics.drawImage(this.iconOne, left, top, 20);
                    return;
                }
                if (this.app.getSlotType(this.app.getCurrentSlot()) == 39) {
                    graphics.drawImage(this.iconTwo, left, top, 20);
                    return;
                }
                graphics.drawImage(this.iconThree, left, top, 20);
                return;
            case 5:
                this.context.drawPanel(left, top, right, bottom, 21);
                return;
            case 6:
                this.context.drawPanel(left, top, right, bottom, 26);
                break;
            default:
                break;
        }
    }

    public final void drawItem(Graphics graphics, int item, int x, int y) {
        switch (item) {
            case 2:
                // Item 2 draws playback frame 40 over the full screen, ignoring x and y.
                this.navigation.playback.drawFrame(graphics, 40, 0, 0, this.screenWidth, this.screenHeight, 0);
                return;
            case 3:
                this.app.drawOverlay(graphics, true);
                return;
            case 6:
                System.out.println(new StringBuffer().append("render car select his").append(y).toString());
                // The car sprite is drawn only for an owned car, with the frame set by selectCar.
                if (this.app.ownsCar(this.selectedCar)) {
                    SpriteData.drawSprite(graphics, this.selectedCarFrame, 0, x, y);
                }
                return;
            case 10:
                return;
            case 11:
                return;
            case 15:
                return;
            case 19:
                // Sprite 299 is drawn only when the app's current slot is not open.
                if (this.app.isSlotOpen(this.app.getCurrentSlot())) {
                    return;
                }
                SpriteData.drawSprite(graphics, 299, 0, x, y);
                return;
            case 22:
                // Frame choice: 0 for a locked letter, 1 for an unlocked letter outside mask
                // 0x480600, 2 for one inside it.
                if (this.app.isLetterUnlocked(1 << this.cursorLetter)) {
                    if ((0x480600 & 1 << this.cursorLetter) == 0) {
                        SpriteData.drawSprite(graphics, 330, 1, x, y);
                        return;
                    }
                    SpriteData.drawSprite(graphics, 330, 2, x, y);
                    return;
                }
                SpriteData.drawSprite(graphics, 330, 0, x, y);
                return;
            case 24: {
                int letter;
                // Neighbour icons wrap around the 26 letters, but unlike cycleLetter they do not
                // skip unlisted letters.
                if ((letter = this.cursorLetter - 2) < 0) {
                    // Example: cursor 1 gives -1, which wraps to 25.
                    letter += 26;
                }
                if (this.app.isLetterUnlocked(1 << letter)) {
                    if ((0x480600 & 1 << letter) == 0) {
                        SpriteData.drawSprite(graphics, 331, 1, x, y);
                        return;
                    }
                    SpriteData.drawSprite(graphics, 331, 2, x, y);
                    return;
                }
                SpriteData.drawSprite(graphics, 331, 0, x, y);
                return;
            }
            case 25: {
                int letter;
                if ((letter = this.cursorLetter - 1) < 0) {
                    letter += 26;
                }
                if (this.app.isLetterUnlocked(1 << letter)) {
                    if ((0x480600 & 1 << letter) == 0) {
                        SpriteData.drawSprite(graphics, 331, 1, x, y);
                        return;
                    }
                    SpriteData.drawSprite(graphics, 331, 2, x, y);
                    return;
                }
                SpriteData.drawSprite(graphics, 331, 0, x, y);
                return;
            }
            case 26:
                if (this.app.isLetterUnlocked(1 << this.cursorLetter)) {
                    if ((0x480600 & 1 << this.cursorLetter) == 0) {
                        SpriteData.drawSprite(graphics, 331, 1, x, y);
                        return;
                    }
                    SpriteData.drawSprite(graphics, 331, 2, x, y);
                    return;
                }
                SpriteData.drawSprite(graphics, 331, 0, x, y);
                return;
            case 27: {
                int letter;
                // Example: cursor 25 gives 26, which wraps to 0.
                if ((letter = this.cursorLetter + 1) >= 26) {
                    letter -= 26;
                }
                if (this.app.isLetterUnlocked(1 << letter)) {
                    if ((0x480600 & 1 << letter) == 0) {
                        SpriteData.drawSprite(graphics, 331, 1, x, y);
                        return;
                    }
                    SpriteData.drawSprite(graphics, 331, 2, x, y);
                    return;
                }
                SpriteData.drawSprite(graphics, 331, 0, x, y);
                return;
            }
            case 28: {
                int letter;
                if ((letter = this.cursorLetter + 2) >= 26) {
                    letter -= 26;
                }
                if (this.app.isLetterUnlocked(1 << letter)) {
                    if ((0x480600 & 1 << letter) == 0) {
                        SpriteData.drawSprite(graphics, 331, 1, x, y);
                        return;
                    }
                    SpriteData.drawSprite(graphics, 331, 2, x, y);
                    return;
                }
                SpriteData.drawSprite(graphics, 331, 0, x, y);
                return;
            }
            case 29:
                if (this.app.ownsCar(this.selectedCar)) {
                    return;
                }
                // Drawn only for a car the player does not own, matching the unowned text of ids
                // 114 and 170.
                SpriteData.drawSprite(graphics, 299, 0, x, y);
                return;
            case 30:
                drawLevelBar(graphics, x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Only item 3 depends on state: it is enabled in career mode; every other item is enabled.
     */
    public final boolean isItemEnabled(int item) {
        switch (item) {
            case 3:
                return this.app.isCareerMode();
            default:
                return true;
        }
    }

    /**
     * True only when the app's car list holds at least two cars.
     */
    private boolean hasMultipleCars() {
        if (this.app.getCarList().length > 1) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the selected car in the car list and wraps to the other end at either
     * boundary. If it is not found, index equals count, so +1 wraps to 0 and -1 picks count-1.
     */
    private void shiftCar(int direction) {
        byte[] cars = this.app.getCarList();
        int count = cars.length;
        int index;
        // Linear search; e.g. cars {2, 5, 7} with car 7 selected and direction +1 gives index 2,
        // target 3, wrapped to 0, so car 2.
        for (index = 0; index < count && cars[index] != this.selectedCar; index++) {}
        int target;
        if ((target = index + direction) < 0) {
            target = count - 1;
        } else if (target >= count) {
            target = 0;
        }
        // With a single car nothing changes apart from the sound.
        if (hasMultipleCars()) {
            // The image is released here and the new one is loaded later in applyPendingCar,
            // after the transition.
            if (this.selectedCar != -1) {
                // selectedCar keeps the old id until applyPendingCar, so selectCar sees a
                // different car there and loads its image.
                this.selectedCarFrame = -1;
                SpriteData.releaseImage(this.app.getCarImage(this.selectedCar), 0);
            }
            this.pendingCar = cars[target];
            // Only the sign matters: positive picks transitions 9 and 10, zero or negative 11 and
            // 8.
            this.pendingShift = direction;
            if (direction > 0) {
                this.navigation.playTransition(9);
            } else {
                this.navigation.playTransition(11);
            }
        }
        this.app.playSound(6);
    }

    /**
     * Next state after loading or setup: 7 in career mode, 8 otherwise.
     */
    private short getNextState() {
        if (this.app.isCareerMode()) {
            return 7;
        }
        return 8;
    }

    public final void onCommand(int command, short value) {
        // The loop lets one command hand over to another through continue: 10 to 11, 24 to 22 and
        // 36 to 35. Commands that break out of the switch end at the return below it.
        while (true) {
            GameScreen app = this.app;
            NavigationStack navigation = this.navigation;
            switch (command) {
                case 5:
                    // Value 0 sets the save flag before moving to state 2; any other value only
                    // moves.
                    if (value == 0) {
                        app.setSaveFlag(true);
                    }
                    navigation.moveTo(2);
                    return;
                case 6:
                    this.navigation.moveTo(value);
                    return;
                case 7:
                    this.context.changeVolume(1);
                    this.app.playSound(6);
                    return;
                case 8:
                    this.context.changeVolume(-1);
                    this.app.playSound(6);
                    return;
                case 9:
                    this.navigation.moveTo(getNextState());
                    return;
                case 10:
                    if (GameScreen.hasCareerCar()) {
                        // With a career car in progress, dialog 15 is pushed and the reset waits
                        // for a later command 11.
                        navigation.push(15);
                        return;
                    }
                    // With no career car, the game goes straight to a fresh start without the
                    // confirm dialog 15.
                    command = 11;
                    continue;
                // Fresh start: progress and records are reset, the race car becomes the default
                // car and progress is saved before dialog 16 is shown.
                case 11:
                    app.resetProgress();
                    app.resetRecords();
                    app.setRaceCar(GameScreen.getDefaultCar());
                    app.saveProgress();
                    // When confirming from dialog 15, 16 replaces it so the confirm dialog is not
                    // left beneath.
                    if (navigation.currentIndex == 15) {
                        navigation.replace(16);
                        return;
                    }
                    navigation.push(16);
                    return;
                case 12:
                    // Resets progress and puts slot 0 as the kind-3 slot before saving and moving
                    // on.
                    app.resetProgress();
                    setSlot(0, 3);
                    app.saveProgress();
                    this.navigation.moveTo(getNextState());
                    return;
                case 13:
                    app.stopSound();
                    return;
                case 14:
                    app.setSaveFlag(true);
                    return;
                case 15:
                    app.setSaveFlag(false);
                    return;
                case 16:
                    app.setSoundEnabled(!GameScreen.isSoundEnabled());
                    return;
                case 17:
                    app.setVibrationEnabled(!GameScreen.isVibrationEnabled());
                    return;
                case 18:
                    app.setMetric(!GameScreen.isMetric());
                    return;
                case 19:
                    // The text store switches locale before the app reloads its texts; the first
                    // state goes on to 1, any other state to 11.
                    TextStore.selectLocale(value);
                    this.app.setLocale(value);
                    this.app.reloadTexts();
                    if (navigation.currentIndex == 0) {
                        navigation.moveTo(1);
                        return;
                    }
                    navigation.moveTo(11);
                    return;
                case 20:
                    shiftCar(1);
                    return;
                case 21:
                    shiftCar(-1);
                    return;
                case 22:
                    // A quick race always uses car 3, whatever car is selected.
                    if (app.isQuickRace()) {
                        app.setRaceCar(3);
                        setSlot(this.currentSlot, 3);
                        saveSlot();
                        return;
                    }
                    // An unowned car does nothing and the command ends without changes.
                    if (this.app.ownsCar(this.selectedCar)) {
                        GameScreen.setCareerCar(this.selectedCar);
                        app.saveProgress();
                        app.setRaceCar(GameScreen.getCareerCar());
                        setSlot(this.currentSlot, 3);
                        saveSlot();
                        return;
                    }
                    break;
                case 24:
                    if (app.isQuickRace()) {
                        command = 22;
                        continue;
                    }
                    this.navigation.moveTo(27);
                    return;
                case 28:
                    // value is narrowed to a byte and used as the upgrade row.
                    this.slotIndex = (byte) value;
                    return;
                case 29:
                    // buyUpgrade gets the row chosen by command 28 before mode 3 is set.
                    this.app.buyUpgrade(this.selectedCar, this.slotIndex);
                    navigation.mode = 3;
                    return;
                case 30:
                    // Dismissing a message shows the next queued one in its place if there is one;
                    // otherwise mode 3 is set and the flag reset so a later message pushes dialog
                    // 33 again.
                    if (!showPendingMessage()) {
                        this.navigation.mode = 3;
                        this.hasPendingMessage = false;
                    }
                    return;
                case 31:
                    this.navigation.moveTo(28);
                    return;
                case 32:
                    // Without registration, dialog 17 or 16 is pushed and registration requested
                    // instead of moving on.
                    if (!GameScreen.isRegistered()) {
                        navigation.push(17);
                        GameScreen.requestRegistration();
                        return;
                    }
                    navigation.moveTo(9);
                    return;
                case 33:
                    if (!GameScreen.isRegistered()) {
                        navigation.push(16);
                        GameScreen.requestRegistration();
                        return;
                    }
                    navigation.moveTo(28);
                    return;
                case 34:
                    // Starts the race in slot 24 under kind 1 with car 0 and challenge mode off.
                    // The return state is picked from the first of states 11, 17 and 16 found on
                    // the stack, mapping to 11, 19 and 18, else 26.
                    app.setRaceCar(0);
                    app.setChallengeMode(false);
                    setSlot(24, 1);
                    if (this.navigation.contains((short) 11)) {
                        this.app.setReturnState(11);
                    } else if (this.navigation.contains((short) 17)) {
                        this.app.setReturnState(19);
                    } else if (this.navigation.contains((short) 16)) {
                        this.app.setReturnState(18);
                    } else {
                        this.app.setReturnState(26);
                    }
                    saveSlot();
                    return;
                case 35:
                    // Runs only for a quick race or an owned car; otherwise nothing changes.
                    if (!app.isQuickRace() && !app.ownsCar(this.selectedCar)) {
                        break;
                    }
                    app.setRaceCar(app.isQuickRace() ? 3 : (int) this.selectedCar);
                    setSlot(app.getRaceSlot(), 2);
                    app.setReturnState(getNextState());
                    saveSlot();
                    return;
                case 36:
                    // Challenge mode is set before handing over to 35, and it stays set even when
                    // 35 does nothing.
                    this.app.setChallengeMode(true);
                    command = 35;
                    continue;
                case 37:
                    this.app.setChallengeMode(false);
                    app.setRaceCar(GameScreen.getCareerCar());
                    this.navigation.moveTo(value);
                    return;
                case 42:
                    setSlot(value, 3);
                    return;
                case 43:
                    app.setRaceCar(GameScreen.getCareerCar());
                    setSlot(this.currentSlot, 3);
                    saveSlot();
                    return;
                case 44:
                    navigation.moveTo(app.getReturnState());
                    return;
                case 48:
                    // Commands 48 to 51 move to a neighbouring slot given by the app only when no
                    // unlock path plays and the navigation is idle; the slot is stored in both
                    // places and the focus animates there.
                    if (!this.animating && navigation.isIdle()) {
                        this.currentSlot = this.app.slotLeft(this.currentSlot);
                        setSlot(this.currentSlot, 3);
                        this.app.selectedSlot = this.currentSlot;
                        beginMoveTo(this.currentSlot);
                        return;
                    }
                    break;
                case 49:
                    if (!this.animating && navigation.isIdle()) {
                        this.currentSlot = this.app.slotRight(this.currentSlot);
                        setSlot(this.currentSlot, 3);
                        this.app.selectedSlot = this.currentSlot;
                        beginMoveTo(this.currentSlot);
                        return;
                    }
                    break;
                case 50:
                    if (!this.animating && navigation.isIdle()) {
                        this.currentSlot = this.app.slotUp(this.currentSlot);
                        setSlot(this.currentSlot, 3);
                        this.app.selectedSlot = this.currentSlot;
                        beginMoveTo(this.currentSlot);
                        return;
                    }
                    break;
                case 51:
                    if (!this.animating && navigation.isIdle()) {
                        this.currentSlot = this.app.slotDown(this.currentSlot);
                        setSlot(this.currentSlot, 3);
                        this.app.selectedSlot = this.currentSlot;
                        beginMoveTo(this.currentSlot);
                        return;
                    }
                    break;
                case 52:
                    // A slot is entered only when open and no path is playing; special slots turn
                    // on challenge mode, and the current state is kept as the return state before
                    // moving to 29.
                    if (!this.animating && app.isSlotOpen(this.currentSlot)) {
                        setSlot(this.currentSlot, 3);
                        app.setChallengeMode(app.isSlotSpecial(this.currentSlot));
                        this.app.setReturnState(navigation.currentIndex);
                        navigation.moveTo(29);
                        return;
                    }
                    break;
                case 53:
                case 55: {
                    this.app.playSound(6);
                    int start = this.cursorLetter;
                    // The letter cursor steps back through listed letters with wrap-around. A full
                    // lap with no other listed letter leaves it unchanged.
                    do {
                        this.cursorLetter--;
                        if (this.cursorLetter < 0) {
                            this.cursorLetter = 25;
                        }
                    } while (start != this.cursorLetter && !GameScreen.isListed(1 << this.cursorLetter));
                    break;
                }
                case 54:
                case 56: {
                    // The sound plays before the step, even when no other letter is listed and the
                    // cursor stays put.
                    this.app.playSound(6);
                    int start = this.cursorLetter;
                    do {
                        this.cursorLetter++;
                        if (this.cursorLetter >= 26) {
                            this.cursorLetter = 0;
                        }
                        // A full lap with no other listed letter stops at start, so the loop always
                        // ends.
                        if (start == this.cursorLetter) {
                            return;
                        }
                    } while (!GameScreen.isListed(1 << this.cursorLetter));
                    return;
                }
                default:
                    break;
            }
            // Reached only after a break out of the switch; no further action is taken.
            return;
        }
    }
}
