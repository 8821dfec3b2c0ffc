/*
 * Keeps a running score in the default SharedPreferences. addScore reads the score, writes the sum
 * with apply, then notifies each subscribed listener, while getScore returns 0 until a score is
 * stored.
 */
package ru.calvirix.fourpictures.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.List;

public class ScoreUtils {
    private static String SCORE = "SCORE";

    public static void subscribe(IScoreListener listener) {
        listenerList.add(listener);
    }

    public static void unsubscribe(IScoreListener listener) {
        listenerList.remove(listener);
    }

    /**
     * Static and shared; a listener must not subscribe or unsubscribe from inside onChange,
     * because the loop in addScore iterates this list directly.
     */
    private static List<IScoreListener> listenerList = new LinkedList<>();

    public interface IScoreListener {
        void onChange();
    }

    public static void addScore(Activity context, int value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int localScore = defaultSharedPreferences.getInt(SCORE, 0);
        defaultSharedPreferences.edit().putInt(SCORE, localScore + value).apply();
        for (IScoreListener listener: listenerList) {
            listener.onChange();
        }
    }

    public static int getScore(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getInt(SCORE, 0);
    }
}
