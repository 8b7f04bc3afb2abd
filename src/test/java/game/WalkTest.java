/*
 * Drives the game through the Phone helpers to test the walk screen: walking and running, relief,
 * orders, rewards and punishments, the chance to obey, and the gauges after returning home. Fixing
 * g._rand with always(n) decides whether an order is obeyed.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class WalkTest {
    /**
     * Reuses a game already on the main screen, or opens the menu and creates dog "A".
     */
    GameScreen dog() {
        GameScreen g = start();
        if (!inGame(GameScreen.G_MAIN)) {
            menu();
            newDog("A");
        }
        return g;
    }

    /** Action 5, past the tutorial, until the dog stands still and takes orders. */
    GameScreen walk() {
        action(5);
        until("the walk", () -> inGame(GameScreen.G_WALK));
        if (game._tutorial) {
            press('5');
        }
        until("the dog to stop", () -> game._cptStop > 10);
        return game;
    }

    @Test
    public void walkRunReliefOrdersAndTheResults() {
        GameScreen g = dog();
        Dog d = g._ouaf;
        int[] j = d._jauges;
        // Moving the last walk time back by more than WALK_TIME makes the dog need to go out.
        d._tWalk -= Dog.WALK_TIME + 1;
        until("the need to go out", () -> d._caca);
        g._rand = always(0);
        walk();

        // Holding 4 makes the dog walk left; a few frames later, holding 4 again switches it to
        // running left.
        hold('4', () -> d._dir == Dog.DIR_LEFT && d._anim == Dog.WALK_LEFT);
        frames(3);
        hold('4', () -> g._run == 1 && d._anim == Dog.RUN_LEFT);

        // Moves the clock back one second per frame, for at most 30 frames, until the relief
        // counter starts.
        for (int second = 0; second < 30 && d._cptCaca == 0; second++) {
            g._t -= 1000;
            frames(1);
        }
        assertTrue(d._cptCaca > 0);
        until("the dog relieving itself", () -> d._anim == GameScreen.DOG_CACA - GameScreen.DOG_WAIT);
        // Skipping more than 3 seconds lets the relief finish.
        g._t -= 3001;
        until("the relief", () -> !d._caca);
        until("the dog to stop", () -> g._cptStop > 10);

        // With the random value at 9, order 7 is obeyed and the dog sits.
        g._rand = always(9);
        press('7');
        assertEquals(1, g._lastOrder);
        assertTrue(d._cptSit > 0);
        until("the sit to end", () -> d._cptSit == 0);
        int brains = j[Dog.JAUGE_INTEL];
        int love = j[Dog.JAUGE_LOVE];
        // Key 2 after an obeyed order adds 2 + 3 to intelligence and 2 to love.
        press('2');
        assertEquals(brains + 2 + 3, j[Dog.JAUGE_INTEL]);
        assertEquals(love + 2, j[Dog.JAUGE_LOVE]);

        until("the order's time", () -> g._cptOrder == 0);
        g._rand = always(0);
        press('9');
        assertEquals(-1, g._lastOrder);
        // Key 1 after a refused order adds 1 to intelligence, which gives brains + 6 in all.
        press('1');
        assertEquals(brains + 6, j[Dog.JAUGE_INTEL]);

        press('3');
        assertTrue(g._end);
        int[] end = j.clone();
        d._tHealth = System.currentTimeMillis() + 60000;
        press('5');
        until("the main game screen", () -> inGame(GameScreen.G_MAIN));
        // Back home, love and intelligence keep their end-of-walk values, health rises by 7,
        // hunger drops by 30 down to 0, and thirst drops by 15.
        assertTrue(end[Dog.JAUGE_LOVE] != g._beginLove && end[Dog.JAUGE_INTEL] != g._beginIntel);
        assertEquals(end[Dog.JAUGE_LOVE], j[Dog.JAUGE_LOVE]);
        assertEquals(end[Dog.JAUGE_INTEL], j[Dog.JAUGE_INTEL]);
        assertEquals(end[Dog.JAUGE_HEALTH] + 7, j[Dog.JAUGE_HEALTH]);
        assertEquals(Math.max(0, end[Dog.JAUGE_HUNGER] - 30), j[Dog.JAUGE_HUNGER]);
        assertEquals(end[Dog.JAUGE_THIRST] - 15, j[Dog.JAUGE_THIRST]);
    }

    @Test
    public void rewardAfterRefusalPunishAfterObedienceAndTheChanceToObey() {
        GameScreen g = dog();
        walk();
        Dog d = g._ouaf;
        int[] j = d._jauges;
        int brains = j[Dog.JAUGE_INTEL];
        int love = j[Dog.JAUGE_LOVE];
        g._rand = always(0);
        press('7');
        assertEquals(-1, g._lastOrder);
        // Key 2 after a refusal takes 1 from intelligence and adds 1 to love.
        press('2');
        assertEquals(brains - 1, j[Dog.JAUGE_INTEL]);
        assertEquals(love + 1, j[Dog.JAUGE_LOVE]);

        until("the order's time", () -> g._cptOrder == 0);
        g._rand = always(9);
        press('7');
        assertEquals(1, g._lastOrder);
        until("the sit to end", () -> d._cptSit == 0);
        // Key 1 after obedience takes 1 from intelligence and 2 from love, so love ends at love -
        // 1.
        press('1');
        assertEquals(brains - 2, j[Dog.JAUGE_INTEL]);
        assertEquals(love - 1, j[Dog.JAUGE_LOVE]);

        int[] gauges = j.clone();
        g._rand = always(0);
        j[Dog.JAUGE_LOVE] = j[Dog.JAUGE_INTEL] = 0;
        assertEquals(0, d.Obey(2));
        g._rand = always(-9);
        j[Dog.JAUGE_LOVE] = j[Dog.JAUGE_INTEL] = Dog.JAUGE_MAX;
        // With full gauges and a random value of -9, Obey gives 21 for order 2 and 19 for order 3,
        // so only the middle term depends on the order.
        assertEquals(9 + 3 + 9, d.Obey(2));
        assertEquals(9 + 1 + 9, d.Obey(3));
        // Restores the first five gauges before key 3 ends the walk.
        System.arraycopy(gauges, 0, j, 0, 5);

        press('3');
        press('5');
        until("the main game screen", () -> inGame(GameScreen.G_MAIN));
    }
}
