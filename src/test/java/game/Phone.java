package game;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Test helper: runs the real MIDlet game.game_2 in MicroEmulator's headless host (one per JVM),
 * presses the phone's keys through GameScreen and waits for the game's own states.
 */
class Phone {
    /**
     * Codes for non-digit keys; digit keys are passed as their characters, such as '5'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;

    /**
     * One game for the whole JVM; every test sees the state the previous tests left.
     */
    static GameScreen game;
    /**
     * print runs on the paint thread while tests read, so the list must tolerate concurrent use.
     */
    static final List<String> shown = new CopyOnWriteArrayList<String>();

    /** Chance pinned: every draw of GameScreen._rand gives this value. */
    static Random always(final int value) {
        // Only nextInt() is overridden; nextInt(bound) and the other methods keep drawing random
        // values.
        return new Random() {
            public int nextInt() {
                return value;
            }
        };
    }

    static GameScreen start() {
        if (game == null) {
            // The record store lives in memory, and the system class loader makes the MIDlet's
            // classes the ones the tests use, so the cast in current() holds.
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.game_2"});
            game = current(null);
        }
        return game;
    }

    /** Starts the MIDlet again after it ended, as MicroEmulator's launcher does. */
    static GameScreen restart() throws Exception {
        until("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        // Launcher keeps its interface in a private field, so reflection is needed to start the
        // MIDlet again.
        Field common = Launcher.class.getDeclaredField("common");
        common.setAccessible(true);
        ((CommonInterface) common.get(MIDletBridge.getCurrentMIDlet())).initMIDlet(true);
        game = current(game);
        return game;
    }

    static GameScreen current(GameScreen old) {
        final Object[] c = new Object[1];
        // The lambda cannot assign a local variable, so the screen is kept in a one-element array;
        // it must differ from the old screen.
        until("the game screen", () -> (c[0] = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent())
                instanceof GameScreen && c[0] != old);
        return (GameScreen) c[0];
    }

    static void until(String what, BooleanSupplier condition) {
        // Gives up after 60 s, checking every 2 ms.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void frames(int n) {
        // _cptMain counts the game's frames; this waits n frames from now.
        final int from = game._cptMain;
        until(n + " frames", () -> game._cptMain >= from + n);
    }

    /** The phone's keypad: key events reach GameScreen on the host's event thread, between paints. */
    static DisplayAccess keys() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void press(int key) {
        keys().keyPressed(key);
        // Down for 2 frames so the game's per-frame key read sees it, then 1 frame after release
        // so the next press counts as a new one.
        frames(2);
        keys().keyReleased(key);
        frames(1);
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /** Holds a key down until the game has seen it. */
    static void hold(int key, BooleanSupplier seen) {
        // Waits on the game's reaction rather than on frames, which stop advancing once the game
        // loop ends.
        keys().keyPressed(key);
        until("the key to take effect", seen);
        keys().keyReleased(key);
    }

    static boolean inMenu(int menuState) {
        return game._mainState == GameScreen.S_MENU && game._menuState == menuState;
    }

    static boolean inGame(int gameState) {
        return game._mainState == GameScreen.S_GAME && game._gameState == gameState;
    }

    /** The main menu: on a first start English is chosen and the sound is off. */
    static GameScreen menu() {
        start();
        until("a menu", () -> game._mainState == GameScreen.S_MENU);
        // One frame so the menu state has settled before it is read.
        frames(1);
        // The language list appears only when no settings are saved: index 2 is English, and the
        // second sound choice is no.
        if (inMenu(GameScreen.M_CHOOSE_LANG)) {
            press('8', 2);
            press('5');
            until("Sound?", () -> inMenu(GameScreen.M_SOUND_START));
            press('8');
            press('5');
        }
        until("the main menu", () -> inMenu(GameScreen.M_MAIN));
        return game;
    }

    /** From the main menu, a new dog named with capital letters, up to its main screen. */
    static GameScreen newDog(String name) {
        press('5');
        // With a saved dog, Play first asks whether to continue; the second choice starts a new
        // dog.
        if (inMenu(GameScreen.M_RESTART)) {
            press('8');
            press('5');
        }
        until("the name grid", () -> inMenu(GameScreen.M_CHOOSE_NAME));
        for (char c : name.toCharArray()) {
            // Only capital letters map to cells: 'A' is cell 0.
            cursor(c - 'A');
            press('5');
        }
        // End the name, then answer yes.
        cursor(27);
        press('5');
        press('5');
        until("the main game screen", () -> inGame(GameScreen.G_MAIN));
        // The tutorial page appears only while it has not been seen; one press closes it.
        if (game._tutorial) {
            press('5');
        }
        return game;
    }

    /** Moves the name grid's cursor. */
    static void cursor(int to) {
        while (game._curs != to) {
            int d = to - game._curs;
            // The grid has rows of 7: from 0 to 9, down reaches 7, then right twice.
            press(d >= 7 ? '8' : d <= -7 ? '2' : d > 0 ? '6' : '4');
        }
    }

    /** Chooses action n (0 info .. 7 shout) on the main game screen. */
    static void action(int n) {
        while (game._pointeur != n) {
            press('8');
        }
        press('5');
    }

    /** Records the texts the game prints from now on. */
    static void watch() {
        // Replaces the game's output with one that also records each text, in the current
        // language.
        game._output = new MultiOutPut(GameScreen.SCR_W, GameScreen.SCR_H, game._lang) {
            void print(Graphics g, int x, int y, String text, int kind) {
                shown.add(text);
                super.print(g, x, y, text, kind);
            }
        };
    }

    static boolean shows(String text) {
        // Cleared first, then two frames, so only texts from a full fresh frame count.
        shown.clear();
        frames(2);
        return shown.contains(text);
    }

    static boolean shows(int trad) {
        return shows(game._output.sTrad[trad]);
    }
}
