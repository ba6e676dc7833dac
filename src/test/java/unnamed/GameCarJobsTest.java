package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GamePhone.assertShows;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import harness.Phone;

/**
 * The car jobs of the career as a player runs them on MonkeyApp, by keys from a fresh start
 * through a new game: car select and buying an upgrade, each with what it leaves in the record
 * store read back after a restart. Cars (cars.bin): 8, names 175.., cars 0 and 1 owned, 20000 to
 * start with; upgrades cost 10, 20, 30, 40 % of the car's price.
 */
public class GameCarJobsTest {

    private GamePhone g;

    @After
    public void close() {
        g.close();
    }

    @Test
    public void carSelectBrowsesTheCarsAndPicksTheCareerCar() {
        g = GamePhone.start().toMenu().toCareerMenu().select(1).await(10);
        // car 0: name, top speed with its unit, price and value
        assertShows("175 100 102  188 : 250 220 78 : 30000 30000 217", g.text());
        g.key(Canvas.RIGHT);
        assertTrue(Phone.waitFor(3000, () -> g.text().contains(" 176 ")));
        g.await(10).key(Canvas.FIRE);
        assertTrue(GameScreen.hasCareerCar());
        assertEquals(1, GameScreen.getCareerCar());
        g.press(GamePhone.BACK).await(7);
        g = g.restart().answerSaving().await(7);
        assertEquals(1, GameScreen.getCareerCar());
        g.select(1).await(10);
        assertShows("176 100 102  188 : 255 220 78 : 35000 35000", g.text());
    }

    @Test
    public void buyingAnUpgradeTakesItsPriceAndRaisesItsLevel() {
        g = GamePhone.start().toMenu().toCareerMenu().select(2).await(27);
        assertShows("30000 30000 0/4 0/4 0/4 0/4 236 216", g.text());
        g.select(0).await(13);
        // landing on the first upgrade marks it and shows its cost; down marks the second
        assertShows("228 > 0/4 0/4 0/4 0/4 3000", g.text());
        g.key(Canvas.DOWN);
        assertShows("228 0/4 > 0/4 0/4 0/4 3000", g.text());
        g.key(Canvas.FIRE).await(27);
        assertEquals(17000, g.game().getMoney());
        assertEquals(1, GameScreen.getUpgradeLevel(0, 1));
        // the car's value counts the upgrade
        assertShows("30000 33000 0/4 > 1/4 0/4 0/4", g.text());
        g = g.restart().answerSaving().await(7);
        assertShows("209 17000", g.text());
        g.select(2).await(27);
        assertShows("30000 33000 0/4 1/4 0/4 0/4", g.text());
    }
}
