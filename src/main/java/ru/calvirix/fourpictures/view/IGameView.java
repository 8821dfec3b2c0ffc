/*
 * Calls a game screen accepts to show a hint, pictures, messages, a coin reward and redrawn letter
 * tiles.
 */
package ru.calvirix.fourpictures.view;

import java.util.HashMap;
import java.util.Set;

public interface IGameView {
    void setHint(String hint);
    void setImage(int pos, int id);
    void showMessage(String text);
    void showSuccess(int coins);
    void updateUI(HashMap<Integer, Integer> mask, Set<Integer> hints);
}
