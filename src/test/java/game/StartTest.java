/*
 * Follows a first start: the splash, the at least two-second loading, the language list and the
 * sound question. The first entry of the language list gives the French texts, which the main menu
 * then shows.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void firstStartShowsSplashThenAsksLanguageAndSoundThenShowsMenu() {
        GameScreen g = start();
        assertEquals(GameScreen.S_INTRO, g._mainState);
        until("the splash", () -> g._media != null);
        until("the loading", () -> g._mainState != GameScreen.S_INTRO);
        // The intro stays up at least 2000 ms from _begin.
        assertTrue(System.currentTimeMillis() - g._begin >= 2000);

        until("the language list", () -> inMenu(GameScreen.M_CHOOSE_LANG));
        // No text is loaded until a language is chosen.
        assertNull(g._output);
        // Fire on the first entry picks language 0.
        press('5');
        until("Sound?", () -> inMenu(GameScreen.M_SOUND_START));
        assertEquals(0, g._lang);
        watch();
        assertTrue(shows("Son?"));
        press('5');
        until("the main menu", () -> inMenu(GameScreen.M_MAIN));
        assertTrue(shows("Jouer") && shows("Quitter"));
    }
}
