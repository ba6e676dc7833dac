package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GamePhone.assertShows;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/**
 * The career's map and a new game as a player runs them on MonkeyApp, by keys from a fresh start:
 * map moves, entering an event and finishing its race (its messages, records and completed node),
 * and a new game over a career, each with what it leaves in the record store read back after a
 * restart.
 */
public class GameCareerJobsTest {

    private GamePhone g;

    @After
    public void close() {
        g.close();
    }

    @Test
    public void theMapMovesBetweenNodesAndAnEventsRaceFinishedCompletesItsNode() {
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
        assertEquals(28, g.game().getReturnState());
        // its race: the race loading, then the race of car 0 (text 175) on node 1, its clock running
        g.select(0).await(14);
        assertTrue(g.text(), g.text().startsWith("175 189 0:0"));
        // finished: back to the map by the menu loading, where the race's messages wait
        g.key(Canvas.FIRE).await(33);
        String time = time(GameScreen.getLastTime());
        assertShows("238 189", g.text());
        g.key(Canvas.FIRE).await(33);
        assertShows("239 " + time, g.text());
        g.key(Canvas.FIRE).await(28);
        assertEquals("28", g.stack());
        // node 1 completed: its neighbours 2 and 7 open, and the map plays their opening
        assertTrue(g.game().isSlotCompleted(1));
        assertArrayEquals(new int[] {2, 7}, g.<int[]>screen("pathSteps"));
        // the records: best and last time, and node 1's record (node 2 now open, node 3 not)
        g.awaitUnlockPath().press(GamePhone.BACK).await(7).select(3).await(34).key(Canvas.FIRE).await(26);
        assertShows("113 234 " + time + " 235 " + time + " 204 - 189 " + time + " 190 - 118 -", g.text());
        g = g.restart().answerSaving().await(7).select(0).await(28);
        assertEquals(1, g.game().selectedSlot);
        assertTrue(g.game().isSlotCompleted(1));
        assertEquals(time, time(GameScreen.getRecord(1)));
    }

    static String time(int ms) {
        return String.format("%d:%02d.%02d", ms / 60000, ms / 1000 % 60, ms % 1000 / 10);
    }

    @Test
    public void newGameOverACareerAsksFirstThenStartsAfresh() {
        g = GamePhone.start().toMenu().toCareerMenu().select(2).await(27).select(0).await(13).key(Canvas.FIRE).await(27);
        g.select(1).await(7).select(1).await(10).key(Canvas.FIRE).press(GamePhone.BACK).await(7);
        assertEquals(17000, g.game().getMoney());
        assertTrue(GameScreen.hasCareerCar());
        g.select(7).await(8).select(0).await(15);
        assertEquals("8 15", g.stack());
        // yes: the career start replaces the question, over the main menu
        g.select(0).await(16);
        assertEquals("8 16", g.stack());
        assertEquals(20000, g.game().getMoney());
        assertFalse(GameScreen.hasCareerCar());
        assertEquals(0, GameScreen.getUpgradeLevel(0, 0));
        g = g.restart().answerSaving().await(7);
        assertShows("209 20000", g.text());
        assertFalse(GameScreen.hasCareerCar());
        g.select(2).await(27);
        assertShows("30000 30000 0/4 0/4 0/4 0/4", g.text());
    }
}
