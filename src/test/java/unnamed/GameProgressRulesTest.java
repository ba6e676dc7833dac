package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import harness.Phone;

/**
 * The rules of the game's progress, by keys on MonkeyApp: when a new game asks first, that the
 * progress is kept only when the player asked for saving, and that registration is never granted.
 */
public class GameProgressRulesTest {

    private GamePhone g;

    @After
    public void close() {
        g.close();
    }

    @Test
    public void aNewGameAsksFirstOnlyOverACareerCarAndNoKeepsTheCareer() {
        g = GamePhone.start().toMenu().select(0).await(16);
        // no career car yet: straight to the career start
        assertEquals("8 16", g.stack());
        g.select(0).await(34).key(Canvas.FIRE).await(28).press(GamePhone.BACK).await(7);
        g.select(1).await(10).key(Canvas.FIRE).press(GamePhone.BACK).await(7);
        g.select(7).await(8).select(0).await(15).select(1).await(8);
        assertTrue(GameScreen.hasCareerCar());
        assertTrue(g.game().isCareerMode());
    }

    @Test
    public void progressIsKeptOnlyWhenThePlayerAskedForSaving() throws Exception {
        g = GamePhone.start().await(0).select(0).await(1).select(1).await(8);
        g.select(0).await(16);
        assertTrue(g.game().isCareerMode());
        g = g.restart();
        assertNull(GamePhone.record(2));
        // the settings are kept: the language is not asked again; the new game is not
        g.answerSaving().await(8);
        assertFalse(g.game().isCareerMode());
    }

    @Test
    public void registrationIsNeverGranted() throws Exception {
        g = GamePhone.start().toMenu();
        // quick race: the registration dialog, not the quick race menu
        g.select(2).await(17);
        assertTrue(Phone.output().contains("registration requested: no registration service\n"));
        g.press(GamePhone.BACK).await(8);
        // continue career: the career start, not the map
        g.select(1).await(16);
        assertFalse(GameScreen.isRegistered());
    }
}
