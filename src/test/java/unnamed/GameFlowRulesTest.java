package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GamePhone.assertShows;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import harness.Phone;

/**
 * The rules of the flow and its input, by keys and taps on MonkeyApp: the navigation's stack
 * actions, the volume's bounds, what a tap does, and a loading held by an image that fails.
 */
public class GameFlowRulesTest {

    private GamePhone g;

    @After
    public void close() {
        g.close();
    }

    @Test
    public void pushPopAndResetActOnTheStackAndAPopReturnsToTheCursorLeft() {
        g = GamePhone.start().toMenu();
        assertEquals("8", g.stack());
        g.select(5).await(24);
        assertEquals("8 24", g.stack());
        g.press(GamePhone.BACK).await(8);
        assertEquals("8", g.stack());
        assertEquals(5, g.entry());
        // settings: a reset to it; its language list is pushed, and a language resets to the settings
        g.select(3).await(11);
        assertEquals("11", g.stack());
        g.select(5).await(12);
        assertEquals("11 12", g.stack());
        g.select(1).await(11);
        assertEquals("11", g.stack());
    }

    @Test
    public void theVolumeStaysWithinZeroToFiveAndTheArrowOfABoundGoes() {
        g = GamePhone.start().toMenu().select(3).await(11);
        while (g.entry() != 3) {
            g.key(Canvas.DOWN);
        }
        for (int i = 0; i < 6; i++) {
            g.key(Canvas.LEFT);
        }
        assertEquals(0, g.game().getCurrentScreen().context.volume);
        // the volume (65) with only the arrow up (102) left
        assertShows("216 102 0", g.text());
        for (int i = 0; i < 6; i++) {
            g.key(Canvas.RIGHT);
        }
        assertEquals(5, g.game().getCurrentScreen().context.volume);
        assertShows("216 100 5", g.text());
    }

    @Test
    public void theAwardsCarouselStartsOnTheFirstListedAward() throws Exception {
        g = GamePhone.start().toMenu();
        java.lang.reflect.Field cursor = LetterGameScreen.class.getDeclaredField("cursorLetter");
        cursor.setAccessible(true);
        assertEquals(0, cursor.getInt(g.game().getCurrentScreen()));
    }

    @Test
    public void aTapSelectsTheEntryUnderTheCursorAndOneBottomRightGoesBack() {
        g = GamePhone.start().toMenu();
        g.phone.tap(40, 40);
        g.await(16);
        // the career start's Start would open the map; back is its way out
        g.phone.tap(170, 215);
        g.await(8);
    }

    @Test
    public void anImageThatFailsToLoadHoldsTheLoadingAndTheGameGoesOn() {
        g = GamePhone.start().await(0).select(0).await(1);
        long[] flags = GameScreen.imageFlags;
        long id = flags[0];
        // image pair 0, needed by the menus, under an id that has no sprite slot: its load fails
        flags[0] = 0;
        flags[1] |= 8L;
        g.select(0);
        assertTrue(Phone.waitFor(5000, () -> g.item() == 4 && g.<Integer>screen("phase") >= 10));
        // two ticks begin: the one that scans the image has ended
        for (int i = 0; i < 2; i++) {
            long tick = g.lastTick();
            assertTrue("the game ticks on", Phone.waitFor(3000, () -> g.lastTick() != tick));
        }
        assertEquals(4, g.item());
        // the image can be had again: the next tick loads it and the loading ends
        flags[0] = id;
        assertTrue(Phone.waitFor(10000, () -> g.item() == 7 || g.item() == 8));
    }
}
