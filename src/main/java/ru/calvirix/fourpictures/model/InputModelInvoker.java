/*
 * Free-text variant of the puzzle state. It keeps the answer, the player's typed entry and the
 * picture count; the count is read from and written to the default SharedPreferences under a key
 * built from the answer.
 */
package ru.calvirix.fourpictures.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;

public class InputModelInvoker implements Serializable {
    String answer;
    String entered;
    int position = 1;

    public InputModelInvoker(Context context, String word) {
        answer = word;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        position = defaultSharedPreferences.getInt("POSITION" + answer, position);

    }

    public void setEntered(String entered) {
        this.entered = entered;
    }

    /**
     * Ignores spaces and case on both sides. setEntered must have been called first, since a null
     * entry throws NullPointerException.
     */
    public boolean isCorrect() {
        return (answer.replaceAll(" ", "").toLowerCase().equals(
                entered.replaceAll(" ", "").toLowerCase()));
    }

    public void save(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultSharedPreferences.edit().putInt("POSITION" + answer, position).apply();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAnswer() {
        return answer;
    }
}
