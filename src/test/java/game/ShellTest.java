/*
 * Plays the shell game: refused while brains are under INTEL_BONTO, then ten rounds, each finding
 * or missing the cup with the bone. The test computes the expected score and reward itself. A
 * second test calls Move_Gobs directly to check that each swap of two cups ends with them
 * exchanged and back down at every speed.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ShellTest {
    @Test
    public void refusedBelow60BrainsThenTenRoundsFindingTheBone() {
        GameScreen g = menu();
        newDog("A");
        Dog d = g._ouaf;
        action(3);
        // The shell game is the third entry on the play menu.
        press('8', 2);
        press('5');
        assertTrue(g._cptMsg > 0);
        until("the message to go", () -> g._cptMsg == 0);

        d._jauges[Dog.JAUGE_INTEL] = GameScreen.INTEL_BONTO;
        press('5');
        until("the shell game", () -> inGame(GameScreen.G_BONTO));
        assertTrue(g._tutorial);
        press('5');
        int score = 0;
        for (int round = 1; round <= 10; round++) {
            // A pick is only possible once _choose is set and the reveal counter has run out.
            until("the cups to stop", () -> g._choose && g._cptDisc == 0);
            int[] places = g._gobX.clone();
            Arrays.sort(places);
            assertArrayEquals(new int[] {GameScreen.GOB_X1, GameScreen.GOB_X2, GameScreen.GOB_X3}, places);
            // Cup places are 60 apart from GOB_X1, so the bone cup's index is its offset divided
            // by 60; GOB_X1 + 120 gives 2.
            int bone = (g._gobX[g._gob] - GameScreen.GOB_X1) / 60;
            // Round 2 misses on purpose by taking the next cup, wrapping from 2 to 0.
            int pick = round == 2 ? (bone + 1) % 3 : bone;
            while (g._chosen != pick) {
                press('6');
            }
            int lives = g._life;
            press('5');
            assertEquals(pick == bone, g._discover);
            // A found bone scores 11 minus the lives left before the pick, so with 8 lives it
            // scores 3. Every round then costs one life.
            score += pick == bone ? 11 - lives : 0;
            until("the round's end", () -> g._life == lives - 1);
            assertEquals(score, g._score);
        }
        assertTrue(g._end);

        int[] j = d._jauges.clone();
        int money = g._money;
        press('5');
        until("the main game screen", () -> inGame(GameScreen.G_MAIN));
        // Brains rise by score/4 and money by the score, while thirst and health fall by 8.
        assertEquals(j[Dog.JAUGE_INTEL] + score / 4, d._jauges[Dog.JAUGE_INTEL]);
        assertEquals(j[Dog.JAUGE_THIRST] - 8, d._jauges[Dog.JAUGE_THIRST]);
        assertEquals(j[Dog.JAUGE_HEALTH] - 8, d._jauges[Dog.JAUGE_HEALTH]);
        assertEquals(money + score, g._money);
    }

    @Test
    public void aShuffleSwapsTwoCupsAndBringsThemDownAtEverySpeed() {
        GameScreen g = start();
        int[][] pairs = {{0, 1}, {0, 2}, {1, 2}};
        // The speeds 5, 10 and 15 are each tried with all three pairs of cups.
        for (byte speed = 5; speed <= 15; speed += 5) {
            for (int[] p : pairs) {
                int[] x = {GameScreen.GOB_X1, GameScreen.GOB_X2, GameScreen.GOB_X3};
                g._gobX = x.clone();
                g._gobY = new int[] {GameScreen.GOB_Y, GameScreen.GOB_Y, GameScreen.GOB_Y};
                g._gobA = p[0];
                g._gobB = p[1];
                g._speedGob = speed;
                g._cptMove = 0;
                g._endMove = false;
                // Twenty steps is the cap for a swap to set _endMove.
                for (int step = 0; step < 20 && !g._endMove; step++) {
                    g.Move_Gobs(p[0], p[1]);
                }
                // The expected places are exchanged: cup A ends where B began, and B where A
                // began.
                x[p[0]] = GameScreen.GOB_X1 + 60 * p[1];
                x[p[1]] = GameScreen.GOB_X1 + 60 * p[0];
                assertArrayEquals(x, g._gobX);
                assertArrayEquals(new int[] {GameScreen.GOB_Y, GameScreen.GOB_Y, GameScreen.GOB_Y}, g._gobY);
            }
        }
    }
}
