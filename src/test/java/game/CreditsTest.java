/*
 * Opens the credits from the main menu, pages once with fire, then returns to the menu on the
 * second fire.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class CreditsTest {
    @Test
    public void twoPagesThenBackToTheMenu() {
        GameScreen g = menu();
        // The credits entry is four steps below the menu's first entry.
        press('8', 4);
        press('5');
        until("the credits", () -> inMenu(GameScreen.M_CREDITS));
        watch();
        assertEquals(0, g._credits);
        assertTrue(shows(12) && shows(15));
        press('5');
        assertEquals(1, g._credits);
        assertTrue(shows(16) && shows(126));
        press('5');
        assertTrue(inMenu(GameScreen.M_MAIN));
    }
}
