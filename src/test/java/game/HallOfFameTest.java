/*
 * Shows both empty halls of fame with their no-record text, then files a dog into the best ages
 * and checks that its name replaces that text.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class HallOfFameTest {
    @Test
    public void emptyHallsSayNoRecordThenTheDogStandsInItsHall() {
        GameScreen g = menu();
        // The hall of fame entry is three steps below the menu's first entry. Fire moves from hall
        // 0 to hall 1 and then back to the menu.
        press('8', 3);
        press('5');
        until("the hall of fame", () -> inMenu(GameScreen.M_SCORES));
        watch();
        assertEquals(0, g._hall);
        assertTrue(shows(70) && shows(72));
        press('5');
        assertEquals(1, g._hall);
        assertTrue(shows(71) && shows(72));
        press('5');
        until("the main menu", () -> inMenu(GameScreen.M_MAIN));

        g._name = "REX";
        g._ouaf._age = 30;
        // Add_Dog(0) files REX into the best ages directly, skipping a whole game.
        g.Add_Dog(0);
        press('8', 3);
        press('5');
        assertTrue(shows("REX"));
        assertFalse(shows(72));
    }
}
