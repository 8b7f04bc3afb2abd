/*
 * After sound is turned down on the first start, no player runs. The first option then turns the
 * menu tune on, and a second fire turns it off.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest {
    @Test
    public void soundNoKeepsQuietAndOptionsTurnTheMenuTuneOnAndOff() {
        GameScreen g = menu();
        assertEquals(GameScreen.MUSIC_OFF, g._isMusic);
        // A player that was never created counts as quiet too.
        for (Player p : g._snd._sp) {
            assertTrue(p == null || p.getState() != Player.STARTED);
        }

        press('8', 2);
        press('5');
        until("the options", () -> inMenu(GameScreen.M_OPTIONS));
        // Fire on the first options entry toggles _isMusic, and the menu player is started once it
        // is on.
        press('5');
        until("music on", () -> g._isMusic == GameScreen.MUSIC_ON);
        until("the menu tune", () -> g._snd._sp[GameScreen.SND_MENU].getState() == Player.STARTED);
        press('5');
        assertEquals(GameScreen.MUSIC_OFF, g._isMusic);
        assertNotEquals(Player.STARTED, g._snd._sp[GameScreen.SND_MENU].getState());
    }
}
