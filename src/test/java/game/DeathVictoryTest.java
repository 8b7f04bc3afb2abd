/*
 * Drives one dog to death and another to victory, and checks which half of the hall of fame each
 * lands in. A separate test calls Add_Dog directly to check the ordering rules of both halves.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class DeathVictoryTest {
    @Test
    public void deadDogGoesToTheDeadHallFullGaugesToTheBestAges() {
        GameScreen g = menu();
        newDog("ODIE");
        // j is the dog's live gauge array, not a copy, so the writes below change the running dog
        // between frames.
        int[] j = g._ouaf._jauges;
        watch();
        j[Dog.JAUGE_HUNGER] = 0;
        j[Dog.JAUGE_HEALTH] = 1;
        until("the dog's death", () -> g._ouaf._cptDead > 0);
        until("the message", () -> g._death);
        frames(1);
        // One frame after the death flag is set, the death message line must have been printed.
        assertTrue(shown.contains(g._output.sTrad[58]));
        press('5');
        until("the hall of fame", () -> inMenu(GameScreen.M_SCORES));
        assertEquals(1, g._hall);
        // Dead dogs are filed from index 5, the second half of the ten records.
        assertEquals("ODIE", g._records[5]);
        assertTrue(shows("ODIE"));
        assertEquals("", g._name);

        press(SOFT2);
        newDog("VIC");
        // Filling every gauge to JAUGE_MAX is enough to trigger the victory.
        Arrays.fill(j, Dog.JAUGE_MAX);
        until("the victory", () -> g._victory);
        press('5');
        until("the hall of fame", () -> inMenu(GameScreen.M_SCORES));
        assertEquals(0, g._hall);
        assertTrue(Arrays.asList(g._records).subList(0, 5).contains("VIC"));
        assertTrue(shows("VIC"));
    }

    @Test
    public void bestAgesRankByAgeDeadDogsShiftDown() {
        GameScreen g = start();
        String[] records = g._records;
        int[] ages = g._ages;
        // The game is shared by every test in the JVM, so its real records and ages are swapped
        // out here and put back in finally.
        try {
            g._records = new String[10];
            Arrays.fill(g._records, "");
            g._ages = new int[10];
            String[] names = {"A", "B", "C", "D", "E", "F"};
            int[] age = {10, 30, 20, 5, 40, 1};
            for (int i = 0; i < 6; i++) {
                g._name = names[i];
                g._ouaf._age = age[i];
                // Add_Dog(0) inserts by age in descending order and keeps the first five: ages 10,
                // 30, 20, 5, 40, 1 leave E40 B30 C20 A10 D5, and F at 1 falls off.
                g.Add_Dog(0);
            }
            assertArrayEquals(new String[] {"E", "B", "C", "A", "D"}, Arrays.copyOf(g._records, 5));
            assertArrayEquals(new int[] {40, 30, 20, 10, 5}, Arrays.copyOf(g._ages, 5));

            // Add_Dog(1) puts each dead dog first and shifts the others down, so after six names
            // the newest five read U W V Z Y and X is dropped.
            for (String dead : new String[] {"X", "Y", "Z", "V", "W", "U"}) {
                g._name = dead;
                g.Add_Dog(1);
            }
            assertArrayEquals(new String[] {"U", "W", "V", "Z", "Y"}, Arrays.copyOfRange(g._records, 5, 10));
        } finally {
            g._records = records;
            g._ages = ages;
        }
    }
}
