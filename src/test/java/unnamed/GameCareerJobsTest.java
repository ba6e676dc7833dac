package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GamePhone.assertShows;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import harness.Phone;

/**
 * The career's map and a new game as a player runs them on MonkeyApp, by keys from a fresh start:
 * map moves and entering an event and its race, and a new game over a career, each with what it
 * leaves in the record store read back after a restart.
 */
public class GameCareerJobsTest {

    private GamePhone g;

    @After
    public void close() {
        g.close();
    }

    @Test
    public void theMapMovesBetweenNodesAndEntersAnEventAndItsRace() {
        g = GamePhone.start().toMenu().toMap().awaitUnlockPath();
        // the map's title is the node's track: node 0 has track 15 (text 204), node n > 0 track n - 1
        assertEquals("204 ", g.text());
        g.key(Canvas.RIGHT);
        assertEquals(1, g.game().selectedSlot);
        assertEquals("189 ", g.text());
        g.key(Canvas.DOWN);
        assertEquals("195 ", g.text());
        g.key(Canvas.UP).key(Canvas.FIRE).await(29);
        assertEquals("189 215 111 110 208 ", g.text());
        assertEquals(28, g.game().getSelectedLevel());
        // its race: the race loading, then back to the career
        g.select(0).await(7);
        assertTrue(Phone.output().contains("race: car 0 slot 1\n"));
        assertTrue(g.game().isCareerMode());
        g = g.restart().answerSaving().await(7).select(0).await(28);
        assertEquals(1, g.game().selectedSlot);
        assertEquals("189 ", g.text());
    }

    @Test
    public void newGameOverACareerAsksFirstThenStartsAfresh() {
        g = GamePhone.start().toMenu().toCareerMenu().select(2).await(27).select(0).await(13).key(Canvas.FIRE).await(27);
        g.select(1).await(7).select(1).await(10).key(Canvas.FIRE).press(GamePhone.BACK).await(7);
        assertEquals(17000, g.game().getMoney());
        assertTrue(GameScreen.hasSavedLetter());
        g.select(7).await(8).select(0).await(15);
        assertEquals("8 15", g.stack());
        // yes: the career start replaces the question, over the main menu
        g.select(0).await(16);
        assertEquals("8 16", g.stack());
        assertEquals(20000, g.game().getMoney());
        assertFalse(GameScreen.hasSavedLetter());
        assertEquals(0, GameScreen.getUpgradeLevel(0, 0));
        g = g.restart().answerSaving().await(7);
        assertShows("209 20000", g.text());
        assertFalse(GameScreen.hasSavedLetter());
        g.select(2).await(27);
        assertShows("30000 30000 0/4 0/4 0/4 0/4", g.text());
    }
}
