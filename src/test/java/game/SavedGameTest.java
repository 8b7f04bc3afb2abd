/*
 * Changes a dog and both halves of the records, quits so that everything is saved, and starts the
 * MIDlet again in the same JVM. It then checks that the second GameScreen reads back the language,
 * sound, dog, money, records and tutorial flags.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SavedGameTest {
    @Test
    public void whatQuitSavesTheSecondStartReadsBack() throws Exception {
        GameScreen g = menu();
        newDog("REX");
        // Action 6 changes a gauge before the save, and the love gauge must read 25 after
        // reloading.
        action(6);
        g._ouaf._age = 130;
        g._records[0] = "ACE";
        g._ages[0] = 200;
        g._records[5] = "OLD";
        press(SOFT1);
        press('2');
        press('5');
        until("the main menu", () -> inMenu(GameScreen.M_MAIN));
        press('2');
        hold('5', () -> g._mainState == GameScreen.S_EXIT);

        // restart() waits for the launcher and starts a new GameScreen, different from g.
        GameScreen second = restart();
        // The saved language skips the language list and goes straight to the sound question.
        until("Sound?", () -> inMenu(GameScreen.M_SOUND_START));
        assertEquals(2, second._lang);
        assertEquals("Play", second._output.sTrad[0]);
        assertEquals(GameScreen.MUSIC_OFF, second._isMusic);
        assertEquals("REX", second._name);
        assertArrayEquals(g._ouaf._jauges, second._ouaf._jauges);
        assertEquals(25, second._ouaf._jauges[Dog.JAUGE_LOVE]);
        assertEquals(g._ouaf._age, second._ouaf._age);
        assertEquals(g._ouaf._weight, second._ouaf._weight);
        assertEquals(200, second._money);
        assertEquals("ACE", second._records[0]);
        assertEquals(200, second._ages[0]);
        assertEquals("OLD", second._records[5]);
        // The tutorial flags are saved as well, and entry 4 is set.
        assertEquals(1, second._tut[4]);
    }
}
