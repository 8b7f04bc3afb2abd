/*
 * Checks that the info screen shows a fresh dog's money, age and weight, then its gauges, and how
 * the age is printed once the dog is older.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class InfoTest {
    @Test
    public void ageWeightMoneyThenTheGaugesThenBack() {
        GameScreen g = menu();
        newDog("A");
        watch();
        action(0);
        assertTrue(inGame(GameScreen.G_INFO));
        // A new dog starts with 200 $, as NewDogTest also checks.
        assertTrue(shows("200 $") && shows(67) && shows(68) && shows("4") && !shows(66));
        press('5');
        assertTrue(shows(38) && shows(44) && shows("50"));
        press('5');
        assertTrue(inGame(GameScreen.G_MAIN));
        g._ouaf._age = 14;
        action(0);
        // At age 14 the screen prints 1 and 2 with label 66 instead of printing 14.
        assertTrue(shows(66) && shows("1") && shows("2") && !shows("14"));
    }
}
