/*
 * Plays the bomb minigame from the main screen through the emulated keypad, with every random draw
 * fixed. It checks the score after each pass, the lives lost to explosions, and the gauges and
 * money granted once the game ends. Each step waits on the game's own fields instead of sleeping
 * for a set time, so the checks follow the game loop at any frame rate.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class BombTest {
    @Test
    public void passTheBombTwiceThenLoseThreeLivesAndGetTheReward() {
        GameScreen g = menu();
        newDog("A");
        // Every draw returning 0 makes the chosen minigame and the bomb's route the same on each
        // run.
        g._rand = always(0);
        action(3);
        assertTrue(inGame(GameScreen.G_PLAY));
        press('5');
        until("the bomb game", () -> inGame(GameScreen.G_BOMB));
        assertTrue(g._tutorial);
        press('5');
        assertEquals(3, g._life);

        until("the bomb coming to your dog the first time", () -> g._cptMsg > 0);
        press('5');
        until("the pass", () -> g._pass == 2);
        assertEquals(5, g._score);
        until("the bomb coming again", () -> g._pass == 1 && g._cptPass == 5);
        // The key stays down until the dog's animation shows the game took it, because a short
        // press could end before the bomb reaches the dog.
        hold('5', () -> g._animDogs[2] > 0);
        until("the pass", () -> g._pass == 2);
        assertEquals(10, g._score);

        until("the bomb not passed", () -> g._boom);
        assertEquals(2, g._boomed);
        until("a life lost", () -> g._life == 2);
        until("the last life lost", () -> g._end);
        assertEquals(0, g._life);

        // The gauges and money are copied before fire leaves the game, so the reward is measured
        // against the values the game ended with.
        int[] j = g._ouaf._jauges.clone();
        int money = g._money;
        press('5');
        until("the main game screen", () -> inGame(GameScreen.G_MAIN));
        assertEquals(j[Dog.JAUGE_INTEL] + 1, g._ouaf._jauges[Dog.JAUGE_INTEL]);
        assertEquals(j[Dog.JAUGE_HUNGER] - 8, g._ouaf._jauges[Dog.JAUGE_HUNGER]);
        assertEquals(j[Dog.JAUGE_THIRST] - 8, g._ouaf._jauges[Dog.JAUGE_THIRST]);
        assertEquals(money + 2, g._money);
    }
}
