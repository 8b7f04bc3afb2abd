/*
 * Quits from the main menu and checks that the loop reaches S_EXIT, the MIDlet ends, and the
 * settings record is written.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class QuitTest {
    @Test
    public void quitEndsTheLoopSavesAndDestroysTheMidlet() throws Exception {
        GameScreen g = menu();
        press('2');
        // Fire is held until the state changes, so it is not missed while the loop is still
        // running.
        hold('5', () -> g._mainState == GameScreen.S_EXIT);
        until("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        assertEquals(GameScreen.S_EXIT, g._mainState);

        // Record 1 of the store holds the music setting in its first byte and the language index
        // in its second.
        RecordStore r = RecordStore.openRecordStore("MobiLabRecord", false);
        byte[] data = r.getRecord(1);
        assertEquals(GameScreen.MUSIC_OFF, data[0]);
        assertEquals(2, data[1]);
    }
}
