/*
 * Checks that action 6 adds 5 to the love gauge only once at least a minute has passed since the
 * last stroke, and that action 7 takes away 10.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StrokeTest {
    @Test
    public void strokeGivesLoveOnceAMinuteShoutTakesTen() {
        GameScreen g = menu();
        newDog("A");
        int[] j = g._ouaf._jauges;
        action(6);
        assertEquals(25, j[Dog.JAUGE_LOVE]);
        action(6);
        assertEquals(25, j[Dog.JAUGE_LOVE]);
        g._strokes -= 60001;
        action(6);
        assertEquals(30, j[Dog.JAUGE_LOVE]);
        action(7);
        assertEquals(20, j[Dog.JAUGE_LOVE]);
    }
}
