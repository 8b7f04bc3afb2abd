/*
 * Checks that pause resumes the game, toggles music in place and quits to the menu. It also checks
 * that pausing from the walk records where it came from, so leaving returns to the main game
 * screen.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest {
    @Test
    public void pauseResumesTogglesMusicAndQuits() {
        GameScreen g = menu();
        newDog("A");
        press(SOFT1);
        assertTrue(inGame(GameScreen.G_PAUSE));
        // _fromState keeps the screen that was paused.
        assertEquals(GameScreen.G_MAIN, g._fromState);
        press('5');
        assertTrue(inGame(GameScreen.G_MAIN));

        press(SOFT1);
        // The second pause entry toggles music and stays on the pause screen.
        press('8');
        press('5');
        assertEquals(GameScreen.MUSIC_ON, g._isMusic);
        press('5');
        assertEquals(GameScreen.MUSIC_OFF, g._isMusic);
        assertTrue(inGame(GameScreen.G_PAUSE));
        // The third entry quits to the main menu.
        press('8');
        press('5');
        until("the main menu", () -> inMenu(GameScreen.M_MAIN));

        // Fire opens the restart menu and fire again continues the same dog.
        press('5');
        press('5');
        until("the main game screen", () -> inGame(GameScreen.G_MAIN));
        action(5);
        until("the walk", () -> inGame(GameScreen.G_WALK));
        press(SOFT1);
        assertEquals(GameScreen.G_WALK, g._fromState);
        press('2');
        press('5');
        until("the main game screen", () -> inGame(GameScreen.G_MAIN));
    }
}
