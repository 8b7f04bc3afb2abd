/*
 * Moves the dog's need timers back past their periods to force each tick. It checks hunger,
 * thirst, the health and love drop, the need to go out, ageing, gauge clamping, and sickness,
 * which only comes below a health level.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class NeedsTest {
    /** A new dog for each test: from a game, pause and quit to the menu first. */
    GameScreen dog() {
        if (start()._mainState == GameScreen.S_GAME) {
            press(SOFT1);
            press('2');
            press('5');
        }
        menu();
        return newDog("A");
    }

    @Test
    public void foodAndDrinkFallHealthFollowsTheDogNeedsOutAndAges() {
        GameScreen g = dog();
        Dog d = g._ouaf;
        int[] j = d._jauges;
        int food = j[Dog.JAUGE_HUNGER];
        // Moving the last-eat time back by more than HUNGER_TIME makes the next tick due, and one
        // tick lowers food by exactly 1.
        d._tEat -= Dog.HUNGER_TIME + 1;
        until("hunger", () -> j[Dog.JAUGE_HUNGER] == food - 1);
        int drink = j[Dog.JAUGE_THIRST];
        d._tDrink -= Dog.THIRST_TIME + 1;
        until("thirst", () -> j[Dog.JAUGE_THIRST] == drink - 1);

        int health = j[Dog.JAUGE_HEALTH];
        int love = j[Dog.JAUGE_LOVE];
        // With food at 4, the health tick taken 5001 ms early lowers both health and love by one.
        j[Dog.JAUGE_HUNGER] = 4;
        d._tHealth -= 5001;
        until("health to fall", () -> j[Dog.JAUGE_HEALTH] == health - 1);
        assertEquals(love - 1, j[Dog.JAUGE_LOVE]);

        assertFalse(d._caca);
        d._tWalk -= Dog.WALK_TIME + 1;
        until("the need to go out", () -> d._caca);

        int age = d._age;
        // Each 30001 ms taken off _dayTime advances one hour, and three hours add one to the dog's
        // age.
        for (int hour = 1; hour <= 3; hour++) {
            final int h = g._hour + 1;
            g._dayTime -= 30001;
            until("an hour", () -> g._hour == h);
        }
        assertEquals(age + 1, d._age);
    }

    @Test
    public void gaugesStayWithinZeroAndFull() {
        GameScreen g = dog();
        int[] j = g._ouaf._jauges;
        // Values outside the gauge range are clamped to JAUGE_MAX and 0 on the next frame.
        j[Dog.JAUGE_LOVE] = 120;
        j[Dog.JAUGE_INTEL] = -5;
        until("the clamp", () -> j[Dog.JAUGE_LOVE] == Dog.JAUGE_MAX && j[Dog.JAUGE_INTEL] == 0);
    }

    @Test
    public void onlyAWeakDogFallsSickAndThenLosesHealth() {
        GameScreen g = dog();
        Dog d = g._ouaf;
        int[] j = d._jauges;
        g._rand = always(0);
        // With every draw at 0, health 39 does not make the dog sick but 38 does, so the limit
        // lies between them.
        j[Dog.JAUGE_HEALTH] = 39;
        // roll keeps the rewound timer, so a change in _tSick shows the sickness check has run.
        long roll = d._tSick -= Dog.SICK_TIME + 1;
        until("the roll", () -> d._tSick != roll);
        assertFalse(d._sick);

        watch();
        j[Dog.JAUGE_HEALTH] = 38;
        d._tSick -= Dog.SICK_TIME + 1;
        until("sickness", () -> d._sick);
        assertTrue(shows(57));
        until("health to fall", () -> j[Dog.JAUGE_HEALTH] < 38);
    }
}
