package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.GamePhone.assertShows;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import harness.Phone;

/**
 * The rules the career's jobs rest on, by keys on MonkeyApp: what the upgrade shop refuses, where
 * the map lets the cursor go and which nodes it enters, where a race started from an event
 * comes back to, and what a restarted and a retired race leave.
 */
public class GameCareerRulesTest {

    private GamePhone g;

    @After
    public void close() {
        g.close();
    }

    @Test
    public void anUpgradeIsRefusedWithoutTheMoneyAndForALockedCar() {
        g = GamePhone.start().toMenu().toCareerMenu().select(2).await(27);
        // car 0 (30000): the first upgrade's levels cost 3000, 6000, 9000, 12000 of the 20000
        for (int money : new int[] {17000, 11000, 2000, 2000}) {
            g.select(0).await(13);
            g.sounds();
            g.key(Canvas.FIRE).await(27);
            assertEquals(money, g.game().getMoney());
        }
        assertEquals(3, GameScreen.getUpgradeLevel(0, 0));
        assertTrue(g.sounds().contains("5 /cancel.amr\n"));
        // car 2 is not owned: its garage takes no fire, so no upgrade can be picked for it
        g.key(Canvas.RIGHT).await(27).key(Canvas.RIGHT).await(27);
        assertShows("118 3/8", g.text());
        g.key(Canvas.FIRE);
        assertTrue(g.nav().isIdle() && !g.game().getCurrentScreen().isMessageVisible());
        g.await(27);
        assertEquals(2000, g.game().getMoney());
    }

    @Test
    public void theMapCursorGoesToTheNeighbourWhereThereIsOneAndEntersOnlyOpenNodes() {
        g = GamePhone.start().toMenu().toMap();
        // while the opened nodes are shown the cursor stays
        g.key(Canvas.RIGHT);
        assertEquals(0, g.game().selectedSlot);
        g.awaitUnlockPath();
        // nodes are a grid of 6 by 4: node 0 has nothing above it
        g.key(Canvas.UP);
        assertEquals(0, g.game().selectedSlot);
        // node 6 below it, not open: the cursor goes there, and stays at the left edge
        g.key(Canvas.DOWN).key(Canvas.LEFT);
        assertEquals(6, g.game().selectedSlot);
        assertEquals(false, g.game().isSlotOpen(6));
        // fire enters nothing
        g.key(Canvas.FIRE);
        assertTrue(g.nav().isIdle());
        g.await(28);
    }

    @Test
    public void afterAQuickRaceTheMapTitleNamesTheNodeUnderTheCursor() {
        g = GamePhone.start().toMenu().toMap().awaitUnlockPath().key(Canvas.RIGHT).press(GamePhone.BACK).await(7);
        // the quick race from the settings: it plays on no node and comes back to the settings
        g.select(5).await(11).select(6).await(14).key(Canvas.FIRE).await(11);
        assertTrue(g.game().isQuickRace());
        g.press(GamePhone.BACK).await(8).select(1).await(16).select(0).await(28);
        assertEquals(1, g.game().selectedSlot);
        assertEquals("189 ", g.text());
    }

    @Test
    public void aQuickRaceFromTheRegistrationOrTheCareerStartComesBackToItsDialogOverTheMainMenu() {
        g = GamePhone.start().toMenu().select(2).await(17);
        g.select(0).await(14).key(Canvas.FIRE).await(17);
        assertEquals("8 17", g.stack());
        // its back entry leads to the main menu; the career start's quick race comes back to it twice
        g.select(1).await(8).select(0).await(16);
        for (int race = 0; race < 2; race++) {
            g.select(1).await(14).key(Canvas.FIRE).await(16);
            assertEquals("8 16", g.stack());
        }
        // back: the main menu's cursor where it was left; the career start's Start opens the map
        g.press(GamePhone.BACK).await(8);
        assertEquals(0, g.entry());
        g.select(0).await(16).select(0).await(34).key(Canvas.FIRE).await(28);
    }

    @Test
    public void aRaceFromTheEventsCarSelectRestartsByStarAndRetiredComesBackToTheCareer() {
        g = GamePhone.start().toMenu().toMap().awaitUnlockPath().key(Canvas.FIRE).await(29);
        g.select(1).await(35).select(0).await(14);
        assertTrue(g.text(), g.text().startsWith("175 204 "));
        // '*': run again, from the race intro (5)
        g.press(Canvas.KEY_STAR);
        assertTrue(Phone.waitFor(10000, () -> g.item() == 5));
        g.await(14);
        assertFalse(g.game().isRaceWon() || g.game().isRaceLost());
        // back: retired, the race's time kept as the last time only, the node still open
        g.press(GamePhone.BACK).await(7);
        assertTrue(g.game().isRaceLost());
        assertTrue(GameScreen.getLastTime() > 0);
        assertEquals(0, GameScreen.getRecord(0));
        assertFalse(g.game().isSlotCompleted(0));
        assertTrue(g.game().isCareerMode());
        assertNull(g.game().takePendingMessage());
        assertShows("209 20000", g.text());
    }
}
