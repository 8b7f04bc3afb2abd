/*
 * Quits a dog to the menu, continues it with its name and gauges intact, then shows that choosing
 * a new dog instead opens an empty name grid.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ContinueTest {
    @Test
    public void continueGoesBackToTheSameDogAndNewDogToTheGrid() {
        GameScreen g = menu();
        newDog("MAX");
        action(7);
        int[] gauges = g._ouaf._jauges.clone();
        // Pausing and then pressing 2 and fire quits to the main menu, as the wait below confirms.
        press(SOFT1);
        press('2');
        press('5');
        until("the main menu", () -> inMenu(GameScreen.M_MAIN));

        press('5');
        assertTrue(inMenu(GameScreen.M_RESTART));
        press('5');
        until("the main game screen", () -> inGame(GameScreen.G_MAIN));
        assertEquals("MAX", g._name);
        assertArrayEquals(gauges, g._ouaf._jauges);

        press(SOFT1);
        press('2');
        press('5');
        until("the main menu", () -> inMenu(GameScreen.M_MAIN));
        press('5');
        // One step down in the restart menu picks a new dog instead of continuing, which clears
        // the name.
        press('8');
        press('5');
        assertTrue(inMenu(GameScreen.M_CHOOSE_NAME));
        assertEquals("", g._name);
    }
}
