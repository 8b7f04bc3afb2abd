/*
 * Plays the duck minigame: refused while brains are under INTEL_DUCK, then played with the dog
 * moved under the middle lane until every life is lost. It then checks the love, brains, hunger,
 * thirst, health and money reward computed from the score.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class DuckTest {
    @Test
    public void refusedBelow35BrainsThenCatchDucksDodgeDroppingsAndTheReward() {
        GameScreen g = menu();
        newDog("A");
        Dog d = g._ouaf;
        action(3);
        press('8');
        press('5');
        // Below the threshold, the choice only raises a message and the screen stays on the play
        // menu.
        assertTrue(g._cptMsg > 0);
        assertTrue(inGame(GameScreen.G_PLAY));
        until("the message to go", () -> g._cptMsg == 0);

        // Exactly INTEL_DUCK is enough for the game to accept.
        d._jauges[Dog.JAUGE_INTEL] = GameScreen.INTEL_DUCK;
        // With every draw at 1, fire on the play screen opens the duck game.
        g._rand = always(1);
        press('5');
        until("the duck game", () -> inGame(GameScreen.G_DUCK));
        assertTrue(g._tutorial);
        press('5');
        press('6');
        until("the dog under the middle", () -> d._x == g.DOG_X[1]);
        until("a duck caught", () -> g._score == 1);
        until("a dropping on the dog", () -> g._life == 2);
        until("the last life lost", () -> g._end);

        int[] j = d._jauges.clone();
        int score = g._score;
        int money = g._money;
        // The health timer is pushed a minute ahead, so an ordinary health tick on the way back
        // cannot change the gauge being checked.
        d._tHealth = System.currentTimeMillis() + 60000;
        press('5');
        until("the main game screen", () -> inGame(GameScreen.G_MAIN));
        // Love rises by score/3, brains by score/8, and money by score*3/2 in integer division. A
        // score of 7 gives +2 love, +0 brains and +10 money.
        assertEquals(j[Dog.JAUGE_LOVE] + score / 3, d._jauges[Dog.JAUGE_LOVE]);
        assertEquals(j[Dog.JAUGE_INTEL] + score / 8, d._jauges[Dog.JAUGE_INTEL]);
        assertEquals(j[Dog.JAUGE_HUNGER] - 8, d._jauges[Dog.JAUGE_HUNGER]);
        assertEquals(j[Dog.JAUGE_THIRST] - 8, d._jauges[Dog.JAUGE_THIRST]);
        assertEquals(j[Dog.JAUGE_HEALTH] - 8, d._jauges[Dog.JAUGE_HEALTH]);
        assertEquals(money + score * 3 / 2, g._money);
    }
}
