/*
 * Builds a name on the letter grid, deletes a letter, refuses once and then confirms. It then
 * checks the starting name, gauges and money of the new dog.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class NewDogTest {
    @Test
    public void lettersDeleteEndNoThenYesStartsTheDog() {
        GameScreen g = menu();
        press('5');
        until("the name grid", () -> inMenu(GameScreen.M_CHOOSE_NAME));
        for (int letter = 0; letter < 3; letter++) {
            // Cells 0 to 25 are the letters A to Z in order.
            cursor(letter);
            press('5');
        }
        assertEquals("ABC", g._name);
        // Cell 26 deletes the last letter and cell 27 ends the name, which opens a yes/no
        // confirmation in _valid.
        cursor(26);
        press('5');
        assertEquals("AB", g._name);
        cursor(27);
        press('5');
        assertEquals(1, g._valid);
        // Moving down to No and firing returns to the grid with the name kept.
        press('8');
        press('5');
        assertEquals(0, g._valid);
        assertTrue(inMenu(GameScreen.M_CHOOSE_NAME));

        cursor(27);
        press('5');
        press('5');
        until("the main game screen", () -> inGame(GameScreen.G_MAIN));
        assertTrue(g._tutorial);
        press('5');
        assertFalse(g._tutorial);
        assertEquals("AB", g._name);
        // The five gauges and 200 money a new dog always starts with.
        assertArrayEquals(new int[] {20, 30, 50, 15, 30}, g._ouaf._jauges);
        assertEquals(200, g._money);
    }
}
