/*
 * Covers text loading for each of the six languages. It switches the language through the options
 * and checks that every loaded line is present and within its size limit. It also draws the quote
 * and the apostrophe through a recording Graphics to see which font cells they use.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LanguageTest {
    @Test
    public void chosenLanguageGivesEveryTextAndOptionsChangeIt() {
        GameScreen g = menu();
        // menu() picks the third language on a first start, which is English.
        assertEquals(2, g._lang);
        assertEquals("Play", g._output.sTrad[0]);

        press('8', 2);
        press('5');
        until("the options", () -> inMenu(GameScreen.M_OPTIONS));
        press('8');
        press('5');
        until("the language list", () -> inMenu(GameScreen.M_CHOOSE_LANG));
        // From the language list, four steps down and fire lead to language 0, and the texts are
        // reloaded in French at once.
        press('8', 4);
        press('5');
        until("the options again", () -> inMenu(GameScreen.M_OPTIONS));
        assertEquals(0, g._lang);
        assertEquals("Jouer", g._output.sTrad[0]);
        watch();
        assertTrue(shows("Musique") && shows("Langue"));
    }

    @Test
    public void everyLanguageLoadsAllItsLines() {
        start();
        String[] play = {"Jouer", "Spielen", "Play", "Jugar", "Gioca", "Jogar"};
        for (int lang = 0; lang < 6; lang++) {
            // Building a MultiOutPut with a language index loads that language's full table of
            // lines.
            MultiOutPut texts = new MultiOutPut(GameScreen.SCR_W, GameScreen.SCR_H, lang);
            assertEquals(MultiOutPut.MAXNOFTRADS, texts.iNofTrads);
            assertEquals(play[lang], texts.sTrad[0]);
            for (int i = 0; i < texts.iNofTrads; i++) {
                // The lang:i message names the failing line, and each line must be non-empty with
                // iTradSize at most 170.
                assertTrue(lang + ":" + i, texts.sTrad[i].length() > 0 && texts.iTradSize[i] <= 170);
            }
        }
    }

    @Test
    public void quoteAndApostropheDrawTheirOwnGlyphs() {
        start();
        final MultiOutPut texts = new MultiOutPut(GameScreen.SCR_W, GameScreen.SCR_H, 2);
        final List<Integer> cells = new ArrayList<Integer>();
        Graphics g = new Graphics() {
            public void setClip(int x, int y, int w, int h) {
            }

            public void drawImage(Image font, int x, int y, int anchor) {
                // A glyph is drawn by moving the font image left by its column and up by its row,
                // with 13 cells per row. So x = -2 * width and y = -5 * height give cell 2 + 65 =
                // 67.
                cells.add(-x / texts.iCharSizeX - 13 * y / texts.iCharSizeY);
            }
        };
        texts.print(g, 0, 0, "\"", 0);
        texts.print(g, 0, 0, "'", 0);
        assertEquals(67, (int) cells.get(0));
        assertEquals(68, (int) cells.get(1));
    }
}
