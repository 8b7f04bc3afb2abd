/*
 * Buys each good from the food, drink and care shops and checks its price and the gauges it
 * raises. Food and drink are consumed over frames, until _food or _drink is back to 0. A purchase
 * that costs more than the money left is refused.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest {
    /**
     * Kept as a field so that buy() can reach the game.
     */
    GameScreen g;

    void buy(int action, int item) {
        Dog d = g._ouaf;
        // Pushing the three need timers a minute ahead keeps ordinary ticks from changing the
        // gauges being checked.
        d._tEat = d._tDrink = d._tHealth = System.currentTimeMillis() + 60000;
        action(action);
        assertTrue(inGame(GameScreen.G_BUY));
        // item counts down from the shop's first good.
        press('8', item);
        press('5');
    }

    @Test
    public void eachGoodTakesItsPriceAndRaisesItsGauges() {
        g = menu();
        newDog("A");
        int[] j = g._ouaf._jauges;

        j[Dog.JAUGE_HUNGER] = 0;
        buy(1, 0);
        // The biscuits cost 15.
        assertEquals(185, g._money);
        assertTrue(inGame(GameScreen.G_MAIN));
        until("the biscuits eaten", () -> g._food == 0);
        assertEquals(45, j[Dog.JAUGE_HUNGER]);
        assertEquals(23, j[Dog.JAUGE_LOVE]);

        j[Dog.JAUGE_HUNGER] = 0;
        buy(1, 1);
        until("the meat eaten", () -> g._food == 0);
        assertEquals(94, j[Dog.JAUGE_HUNGER]);

        j[Dog.JAUGE_THIRST] = 0;
        buy(2, 0);
        until("the water drunk", () -> g._drink == 0);
        assertEquals(94, j[Dog.JAUGE_THIRST]);

        j[Dog.JAUGE_THIRST] = 0;
        j[Dog.JAUGE_HUNGER] = 0;
        buy(2, 1);
        until("the milk drunk", () -> g._drink == 0);
        assertEquals(45, j[Dog.JAUGE_THIRST]);
        assertEquals(20, j[Dog.JAUGE_HUNGER]);
        // Meat, water and milk together cost 85, bringing the money from 185 to 100.
        assertEquals(100, g._money);

        j[Dog.JAUGE_HEALTH] = 10;
        buy(4, 0);
        assertEquals(35, j[Dog.JAUGE_HEALTH]);
        buy(4, 1);
        assertEquals(85, j[Dog.JAUGE_HEALTH]);
        // The two care goods cost 75 in all, and raise health by 25 and then 50.
        assertEquals(25, g._money);

        // With 25 left, the meat is refused and the shop stays open, with nothing paid or served.
        buy(1, 1);
        assertTrue(inGame(GameScreen.G_BUY));
        assertEquals(25, g._money);
        // The entry below the two goods leaves the shop.
        press('8');
        press('5');
        assertTrue(inGame(GameScreen.G_MAIN));
        assertEquals(0, g._food);
        assertEquals(25, g._money);
    }
}
