package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GamePhone.assertShows;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import harness.Phone;

/**
 * The jobs of the menus as a player runs them on MonkeyApp, by keys from a fresh start: the
 * start itself, menu moves, settings, pause and resume, and closing from the phone; each with
 * what it leaves in the record store read back after a restart.
 */
public class GameMenuJobsTest {

    private GamePhone g;

    @After
    public void close() {
        g.close();
    }

    @Test
    public void startShowsTheLoadingProgressThenTheMainMenu() {
        g = GamePhone.start().await(0);
        // the language list: title 103, then each language's name (entry 0 of its text)
        assertEquals("103 0 0 0 0 0 ", g.text());
        g.select(0).await(1);
        assertEquals("106 104 105 ", g.text());
        g.select(0);
        List<Integer> progress = new ArrayList<Integer>();
        Phone.waitFor(10000, () -> {
            String text = g.text();
            if (text.startsWith("109 ")) {
                int p = Integer.parseInt(text.substring(4, text.indexOf('%')));
                if (progress.isEmpty() || progress.get(progress.size() - 1) != p) {
                    progress.add(p);
                }
            }
            return g.item() == 8;
        });
        // from 10 % up by each car picture loaded to 60 %, then 80 and 100
        assertTrue(progress.toString(), progress.size() >= 3 && progress.get(0) >= 10 && progress.stream().anyMatch(p -> p > 10 && p < 60));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1) && progress.get(i) <= 100);
        }
        g.await(8);
        assertEquals("214 210 211 212 206 205 213 ", g.text());
        assertTrue(g.sounds().contains("1 /rootbeer.mid\n"));
        // the language chosen is kept: a restart begins with the save question
        g = g.restart().await(1);
        assertEquals(0, TextStore.locale);
    }

    @Test
    public void menuMovesPlayTheirSoundsAndFireAndBackTheirs() {
        g = GamePhone.start().toMenu();
        g.sounds();
        g.key(Canvas.DOWN);
        assertEquals(1, g.entry());
        assertEquals("6 /scroll.amr\n", g.sounds());
        assertCursorOn("211", "210");
        // up from the first entry wraps to the last
        g.key(Canvas.UP).key(Canvas.UP);
        assertEquals(5, g.entry());
        assertEquals("6 /scroll.amr\n6 /scroll.amr\n", g.sounds());
        assertCursorOn("213", "211");
        g.key(Canvas.FIRE).await(24);
        assertEquals("4 /accept.amr\n", g.sounds());
        // the about screen over the menu, which is still drawn below it
        assertEquals("214 210 211 212 206 205 213 213 233 ", g.text());
        g.press(GamePhone.BACK).await(8);
        assertEquals("5 /cancel.amr\n", g.sounds());
        assertEquals(5, g.entry());
    }

    /** The cursor bar is behind the entry drawn as on (it blinks a while after an item shows), and not behind off. */
    private void assertCursorOn(String on, String off) {
        assertTrue(Phone.waitFor(2000, () -> barBehind(on)));
        assertFalse(barBehind(off));
    }

    private boolean barBehind(String entry) {
        synchronized (g.game()) {
            int[] at = g.phone.whereDrawn(entry);
            return (g.phone.paint().getRGB(at[0] - 48, at[1] + 8) & 0xFFFFFF) == 0x305080;
        }
    }

    @Test
    public void settingsChangeAndAreReadBackAfterARestart() {
        g = GamePhone.start().toMenu();
        g.select(3).await(11);
        g.select(0);
        assertFalse(GameScreen.isSoundEnabled());
        g.select(1);
        assertFalse(GameScreen.isVibrationEnabled());
        g.select(2);
        assertFalse(GameScreen.isMetric());
        g.key(Canvas.DOWN).key(Canvas.LEFT);
        // the volume (entry 65) between its arrows 100 and 102
        assertShows("100 102 4", g.text());
        // the language from the settings: the third, and back to the settings
        g.select(5).await(12).select(2).await(11);
        assertEquals(2, TextStore.locale);
        g.select(8).await(8);
        g.sounds();
        g = g.restart().answerSaving().await(8);
        assertEquals("1 /rootbeer.mid (sound off)\n", g.sounds());
        assertFalse(GameScreen.isSoundEnabled() || GameScreen.isVibrationEnabled() || GameScreen.isMetric());
        assertEquals(2, TextStore.locale);
        g.select(3).await(11);
        assertShows("100 102 4", g.text());
    }

    @Test
    public void pauseStopsTheGameAndSavesItsSettingsAndResumeGoesOn() throws Exception {
        g = GamePhone.start().toMenu();
        g.select(3).await(11).key(Canvas.DOWN).key(Canvas.DOWN).key(Canvas.DOWN).key(Canvas.LEFT);
        // the settings record: four flags, the locale (a short), the volume
        assertEquals(5, GamePhone.record(1)[6]);
        g.sounds();
        MIDletBridge.getMIDletAccess(g.phone.midlet).pauseApp();
        assertTrue(g.game().isPaused());
        // the volume is in the store, and the game thread ticks no more
        assertEquals(4, GamePhone.record(1)[6]);
        long tick = g.lastTick();
        Thread.sleep(300);
        assertEquals(tick, g.lastTick());
        MIDletBridge.getMIDletAccess(g.phone.midlet).startApp();
        assertFalse(g.game().isPaused());
        // the music of the menus plays again, and keys act where the game stood
        assertEquals("1 /rootbeer.mid\n", g.sounds());
        g.key(Canvas.LEFT);
        assertShows("100 102 3", g.text());
        assertEquals(11, g.item());
    }

    @Test
    public void closingFromThePhoneSavesTheCareerWhereItStood() throws Exception {
        g = GamePhone.start().toMenu().toMap().awaitUnlockPath();
        g.key(Canvas.RIGHT).key(Canvas.DOWN);
        assertEquals(7, g.game().selectedSlot);
        // moving on the map writes nothing yet; closing the phone does
        byte[] before = GamePhone.record(2);
        g.close();
        assertTrue(g.phone.destroyed());
        assertFalse(java.util.Arrays.equals(before, GamePhone.record(2)));
        g = g.restart();
        assertEquals(7, g.game().selectedSlot);
        g.answerSaving().await(7);
        // the career menu with the money, and the map on node 7 (track 6, text 195), the notice not again
        assertShows("209 20000", g.text());
        g.select(0).await(28);
        assertEquals("195 ", g.text());
    }
}
