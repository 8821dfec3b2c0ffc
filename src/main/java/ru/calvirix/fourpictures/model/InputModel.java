/*
 * Holds the state of one letter-pick puzzle: the answer, a row of cells shown to the player, and a
 * shuffled pool of the answer's letters padded with random ones. Placing a pool letter writes it
 * into a cell and records it in two inverse maps: entered maps pool index to cell, and
 * inputVisibility maps cell to pool index. Any removal or hint must clear both maps together.
 * Hinted cells have no mapping, so removeLetter and removeInput leave them alone. isCorrect
 * compares the displayed row with the answer.
 */
package ru.calvirix.fourpictures.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class InputModel implements Serializable {
    public final static Character[] latAlphabet = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
    public final static Character[] kirAlphabet = {'а', 'б', 'в', 'г', 'д', 'е', 'ё', 'ж', 'з', 'и', 'й', 'к', 'л', 'м', 'н', 'о', 'п', 'р', 'с', 'т', 'у', 'ф', 'х', 'ц', 'ч', 'ш', 'щ', 'ы', 'ь', 'э', 'ю', 'я',};
    public static final Random random = new Random();
    int position = 1;

    LinkedList<Character> input = new LinkedList<>();
    LinkedList<Character> word = new LinkedList<>();
    HashMap<Integer, Integer> inputVisibility = new HashMap<>();
    Map<Integer, Integer> entered = new HashMap<>();
    Set<Integer> hinted = new TreeSet<>();
    String answer;
    Character[] alphabet;

    public HashMap<Integer, Integer> getInputVisibility() {
        return inputVisibility;
    }

    /**
     * Reveals one random cell that is neither hinted nor a space or hyphen. A player letter
     * already there goes back to the pool.
     */
    public void openLetter() {
        LinkedList<Integer> letters = new LinkedList<>();
        for (int i = 0; i < word.size(); i++) {
            if (!hinted.contains(i) && !word.get(i).equals('_') && !word.get(i).equals('-')) {
                letters.add(i);
            }
        }

        // When every eligible cell is already hinted, the list is empty and nothing changes.
        if (letters.size() > 0) {
            int r = letters.get(random.nextInt(letters.size()));
            hinted.add(r);
            // Cell indices match answer indices because the constructor adds one cell per answer
            // character.
            word.set(r, answer.charAt(r));
            if (inputVisibility.containsKey(r)) {
                entered.remove(inputVisibility.get(r));
                inputVisibility.remove(r);
            }
        }
    }

    public void openWord() {
        for (int i = 0; i < answer.length(); i++) {
            // Unlike openLetter, this also covers hyphen cells, which simply receive the hyphen
            // from the answer.
            if (!hinted.contains(i) && !word.get(i).equals('_')) {
                hinted.add(i);
                word.set(i, answer.charAt(i));
                if (inputVisibility.containsKey(i)) {
                    entered.remove(inputVisibility.get(i));
                    inputVisibility.remove(i);
                }
            }
        }
    }

    public LinkedList<Character> fillWithRandomLetters(String word) {
        LinkedList<Character> characters = new LinkedList<>();
        for (int i = 0; i < word.length(); i++) {
            characters.add(word.charAt(i));
        }
        // Pool size is 14 slots, or 21 when there are more than ten letters. For example, 6
        // letters get 8 random ones and 12 letters get 9; a word longer than 21 letters gets none.
        int size = 14;
        if (characters.size() > 10)
            size = 21;
        while (characters.size() < size)
            characters.add(getRandomCharacter());
        Collections.shuffle(characters);
        return characters;
    }


    public InputModel(String word) {
        answer = word;
        alphabet = kirAlphabet;
        // Only a lowercase Latin first character selects the Latin alphabet; anything else keeps
        // the Cyrillic one.
        Character check = word.charAt(0);

        for (Character aLatAlphabet : latAlphabet) {
            if (check.equals(aLatAlphabet)) {
                alphabet = latAlphabet;
                break;
            }
        }

        // '_' marks a space between words, ' ' marks an empty cell
        for (int i = 0; i < word.length(); i++) {
            if (word.charAt(i) == ' ') {
                this.word.add('_');
            } else if (word.charAt(i) == '-') {
                this.word.add('-');
            } else {
                this.word.add(' ');
            }
        }
        input = fillWithRandomLetters(word.replaceAll(" ", "").replaceAll("-", ""));
    }

    public void addLetter(int position) {
        if (entered.size() > word.size())
            return;
        // Fills the leftmost empty cell. When no cell is empty, nothing is placed.
        for (int i = 0; i < word.size(); i++) {
            if (word.get(i).equals(' ')) {
                word.set(i, input.get(position));
                entered.put(position, i);
                inputVisibility.put(i, position);
                break;
            }
        }
    }

    public void removeInput() {
        for (int i = 0; i < word.size(); i++) {
            // Hyphen cells pass this test but have no pool mapping, so removeLetter leaves them as
            // they are.
            if (!word.get(i).equals(' ') && !word.get(i).equals('_') && !hinted.contains(i)) {
                removeLetter(i);
            }
        }
        Set<Integer> used = new HashSet<>();
        // Keeps one pool slot per answer character, namely the first unused match. For example,
        // answer 'tot' with pool t,a,t,o,t keeps slots 0, 2 and 3 and turns slots 1 and 4 into
        // '*'.
        for (int i = 0; i < answer.length(); i++) {
            Character c = answer.charAt(i);
            if (!c.equals(' ')) {
                for (int pos = 0; pos < input.size(); pos++) {
                    if (c.equals(input.get(pos)) && !used.contains(pos)) {
                        used.add(pos);
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < input.size(); i++) {
            if (!used.contains(i)) {
                input.set(i, '*');
            }
        }
    }

    public void removeLetter(int position) {
        // Takes a cell index. Empty and hinted cells have no pool mapping, so the call does
        // nothing for them.
        Integer poolIndex = inputVisibility.get(position);
        if (poolIndex != null) {
            entered.remove(poolIndex);
            inputVisibility.remove(position);
            word.set(position, ' ');
        }
    }

    public Character getRandomCharacter() {
        return alphabet[random.nextInt(alphabet.length)];
    }

    public LinkedList<Character> getWord() {
        LinkedList<Character> res = new LinkedList<>();
        res.addAll(word);
        for (Integer i : entered.keySet()) {
            res.set(entered.get(i), input.get(i));
        }
        return res;
    }

    public LinkedList<Character> getInput() {
        LinkedList<Character> res = new LinkedList<>();
        res.addAll(input);
        for (Integer i : entered.keySet()) {
            // Pool slots in use are blanked so the view shows them as taken; slots turned into '*'
            // by removeInput stay '*'.
            res.set(i, ' ');
        }
        return res;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCorrect() {
        StringBuilder builder = new StringBuilder();
        for (Character c : getWord()) {
            if (!c.equals('_'))
                builder.append(c);
        }
        // Spaces are dropped on both sides but hyphens stay, and the comparison is case-sensitive.
        // For example, 'ice cream' must read icecream.
        return (builder.toString().equals(answer.replaceAll(" ", "")));
    }

    public Set<Integer> getHinted() {
        return hinted;
    }
}
