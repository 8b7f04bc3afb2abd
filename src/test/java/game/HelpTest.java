/*
 * Walks through each help topic page by page and back out with fire and the second soft key. A
 * separate test checks how the per-key counter in _keyMap moves while a key is held and after it
 * is released.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpTest {
    @Test
    public void eachTopicOpensItsPagesAndBackReturns() {
        GameScreen g = menu();
        press('8');
        press('5');
        until("the help topics", () -> inMenu(GameScreen.M_HELP));
        watch();
        assertTrue(shows(73) && shows(76));

        int[] firstLine = {80, 96, 110, 115};
        for (int topic = 0; topic < 4; topic++) {
            // Each topic is reached by counting down from the first one, which assumes the list
            // cursor is back at the top after each return.
            press('8', topic);
            press('5');
            // _help holds the topic in its tens digit and the page in its units. The fourth topic
            // opens at 40, and its third entry opens page 43.
            assertEquals((topic + 1) * 10, g._help);
            assertTrue(shows(firstLine[topic]));
            if (topic == 0) {
                press('5');
                assertTrue(shows(156));
            }
            if (topic == 2) {
                press('5');
                assertTrue(shows(171));
            }
            if (topic == 3) {
                press('8', 2);
                press('5');
                assertEquals(43, g._help);
                assertTrue(shows(146));
                press('5');
                assertEquals(40, g._help);
                press('5');
                assertEquals(43, g._help);
                // The second soft key goes back one level at a time: from 43 to 40, then to 0.
                press(SOFT2);
                assertEquals(40, g._help);
                press(SOFT2);
            } else {
                press('5');
            }
            assertEquals(0, g._help);
        }
        press(SOFT2);
        assertTrue(inMenu(GameScreen.M_MAIN));
    }

    @Test
    public void keysCountUpWhileHeldAndClearAfterRelease() {
        GameScreen g = menu();
        // The raw key event is sent instead of press(), so the key stays down while frames pass.
        keys().keyPressed('#');
        until("pressed", () -> g._keyMap[GameScreen.KEY_POUND] > 0);
        frames(25);
        // After 25 more frames of holding, the counter reads exactly 21.
        assertEquals(21, g._keyMap[GameScreen.KEY_POUND]);
        keys().keyReleased('#');
        // After release, the counter passes through -2 before it clears to 0.
        until("-2", () -> g._keyMap[GameScreen.KEY_POUND] == -2);
        until("released", () -> g._keyMap[GameScreen.KEY_POUND] == 0);
    }
}
