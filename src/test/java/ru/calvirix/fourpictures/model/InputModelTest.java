/*
 * Unit tests of InputModel, the letter-tile puzzle. getInput is the pool of tiles, getWord the
 * answer cells, getInputVisibility maps each filled cell to the tile it came from, and getHinted
 * holds the cells revealed by hints. The helpers place a letter by taking the first pool tile that
 * still shows it, and render the cells as a string. In that string an empty cell is a space, a
 * space of the answer is '_' and a hyphen stays '-'. A used tile turns to ' ' until its letter
 * comes back.
 */
package ru.calvirix.fourpictures.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class InputModelTest {

    /** Places the letters in order, each from a free pool tile that holds it. */
    static void place(InputModel model, String letters) {
        // A used tile shows ' ', so a letter that repeats is taken from a different tile each
        // time.
        for (char c : letters.toCharArray()) {
            model.addLetter(freeTile(model, c));
        }
    }

    static int freeTile(InputModel model, char c) {
        for (int i = 0; i < model.getInput().size(); i++) {
            if (model.getInput().get(i) == c) {
                return i;
            }
        }
        throw new AssertionError("no free tile " + c);
    }

    static String word(InputModel model) {
        StringBuilder builder = new StringBuilder();
        for (Character c : model.getWord()) {
            builder.append(c);
        }
        return builder.toString();
    }

    @Test
    public void poolPadsTheAnswersLettersToFourteenOrTwentyOneLatinTiles() {
        // The five letters of "sword" are padded to 14 tiles. The twelve letters of "thunderstorm"
        // give 21 tiles.
        assertEquals(14, new InputModel("sword").getInput().size());
        InputModel model = new InputModel("thunderstorm");
        assertEquals(21, model.getInput().size());
        for (Character c : model.getInput()) {
            assertTrue(c >= 'a' && c <= 'z');
        }
    }

    @Test
    public void lettersFillTheLeftmostEmptyCellAndGoBackToTheirTile() {
        InputModel model = new InputModel("ab cd");
        assertEquals("  _  ", word(model));
        int tileB = freeTile(model, 'b');
        model.addLetter(tileB);
        // b sits in cell 0, so a takes cell 1, and c skips separator cell 2 to land in cell 3.
        place(model, "ac");
        assertEquals("ba_c ", word(model));
        assertEquals(' ', (char) model.getInput().get(tileB));
        assertEquals(Integer.valueOf(tileB), model.getInputVisibility().get(0));

        // Sending cell 0 back puts 'b' on its original tile and removes the cell's map entry.
        model.removeLetter(0);
        assertEquals(" a_c ", word(model));
        assertEquals('b', (char) model.getInput().get(tileB));
        assertFalse(model.getInputVisibility().containsKey(0));
        // the freed cell is the leftmost empty one again
        place(model, "d");
        assertEquals("da_c ", word(model));
        // an empty or separator cell has nothing to send back
        model.removeLetter(2);
        model.removeLetter(4);
        assertEquals("da_c ", word(model));
    }

    @Test
    public void isCorrectSkipsSpacesAndKeepsHyphens() {
        InputModel spaced = new InputModel("ab cd");
        // This gives "ab_dc", with d and c swapped, so the answer is not correct.
        place(spaced, "abdc");
        assertFalse(spaced.isCorrect());
        spaced.removeLetter(3);
        spaced.removeLetter(4);
        place(spaced, "cd");
        // "ab_cd" is accepted: the '_' cell is not compared as a letter.
        assertTrue(spaced.isCorrect());

        InputModel hyphened = new InputModel("t-shirt");
        assertEquals(" -     ", word(hyphened));
        place(hyphened, "tshirt");
        assertEquals("t-shirt", word(hyphened));
        assertTrue(hyphened.isCorrect());
    }

    @Test
    public void openLetterRevealsOneNewLetterCellAtATimeAndFreesItsTile() {
        InputModel model = new InputModel("ab cd");
        // Wrong letters are placed in cells 0 and 1 first. The hints still reach "ab_cd", so they
        // overwrite those cells and return the tiles, leaving no blank tile and an empty map.
        place(model, "dc");
        for (int opened = 1; opened <= 4; opened++) {
            model.openLetter();
            assertEquals(opened, model.getHinted().size());
        }
        assertFalse(model.getHinted().contains(2));
        assertEquals("ab_cd", word(model));
        assertTrue(model.getInputVisibility().isEmpty());
        assertFalse(model.getInput().contains(' '));
        // No unhinted letter cell remains, so a fifth hint leaves the count at 4.
        model.openLetter();
        assertEquals(4, model.getHinted().size());

        InputModel hyphened = new InputModel("t-shirt");
        for (int opened = 1; opened <= 6; opened++) {
            hyphened.openLetter();
            assertEquals(opened, hyphened.getHinted().size());
            // Dropping spaces and hyphens counts only the revealed letters, which grow by exactly
            // one per hint.
            assertEquals(opened, word(hyphened).replaceAll("[ -]", "").length());
        }
        assertEquals("t-shirt", word(hyphened));
        // the hyphen cell is never a candidate, even when it is the only unhinted cell left
        hyphened.openLetter();
        assertEquals(6, hyphened.getHinted().size());
        assertFalse(hyphened.getHinted().contains(1));
    }

    @Test
    public void openWordRevealsEveryCellAndFreesEveryTile() {
        InputModel model = new InputModel("t-shirt");
        // Two letters are placed first, to show that openWord also sends them back to the pool.
        place(model, "ih");
        model.openWord();
        assertEquals("t-shirt", word(model));
        assertTrue(model.getInputVisibility().isEmpty());
        assertFalse(model.getInput().contains(' '));
        assertTrue(model.isCorrect());
    }

    @Test
    public void removeInputSendsLettersBackAndLeavesJustTheAnswersTiles() {
        InputModel model = new InputModel("ab cd");
        // One hinted cell plus one letter placed from tile 0. removeInput returns the placed
        // letter but keeps the hint, so the word shows the hint and '_'. The pool tiles not shown
        // as '*' are exactly a, b, c and d.
        model.openLetter();
        model.addLetter(0);
        model.removeInput();
        assertTrue(model.getInputVisibility().isEmpty());
        assertEquals(1, model.getHinted().size());
        assertEquals(2, word(model).replace(" ", "").length());
        StringBuilder left = new StringBuilder();
        for (Character c : model.getInput()) {
            if (c != '*') {
                left.append(c);
            }
        }
        char[] letters = left.toString().toCharArray();
        Arrays.sort(letters);
        assertEquals("abcd", new String(letters));
    }
}
