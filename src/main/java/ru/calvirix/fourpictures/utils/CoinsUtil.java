/*
 * Keeps the player's coin balance in the default SharedPreferences and notifies registered
 * listeners after every change. addMoney reads the stored balance, writes the sum with apply, then
 * calls onChange on each subscriber, and getMoney returns the balance as text. The listener list
 * is static, so a subscriber stays referenced until it calls unsubscribe. The INVOKER key here is
 * the same key ProgressUtils reads and writes.
 */
package ru.calvirix.fourpictures.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Class responsible for coins
 */
public class CoinsUtil {
    private static String MONEY = "MONEY";
    private static String INVOKER = "INVOKER";

    public static final int COINS = 50;
    public static final int OPEN_WORD = 4000;
    public static final int REMOVE_TRASH = 1000;
    public static final int OPEN_LETTER = 500;
    public static final int WATCH_ADD = 500;

    /**
     * Shared by every caller in the process; entries are removed only by unsubscribe.
     */
    private static List<IMoneyListener> listenerList = new LinkedList<>();

    public interface IMoneyListener {
        void onChange();
    }


    public static void subscribe(IMoneyListener listener) {
        listenerList.add(listener);
    }

    public static void unsubscribe(IMoneyListener listener) {
        listenerList.remove(listener);
    }

    /**
     * A negative value spends coins, as BlitzActivity does with -500; the sum is stored as is, so
     * callers check the balance first.
     */
    public static void addMoney(Context context, int value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int local_money = defaultSharedPreferences.getInt(MONEY, 0);
        defaultSharedPreferences.edit().putInt(MONEY, local_money + value).apply();
        // The listeners run after apply, so a getMoney call inside onChange already sees the new
        // balance.
        for (IMoneyListener listener:listenerList) {
            listener.onChange();
        }
    }

    /**
     * Returns 0 as text when nothing is stored yet; callers parse it back with Integer.parseInt.
     */
    public static String getMoney(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return String.valueOf(defaultSharedPreferences.getInt(MONEY, 0));
    }

    public static void setCurrentInvokerLevel(Context ctx, int level) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        defaultSharedPreferences.edit().putInt(INVOKER, level).apply();
    }
}
