/*
 * Stores level progress in two places. LevelInfo records hold each level's finished state and
 * letter input, while the current invoker level and a purchase flag live in the default
 * SharedPreferences. getLevel returns the stored record for a level, or builds and saves a new
 * unfinished one the first time it is asked for. The INVOKER key is shared with
 * CoinsUtil.setCurrentInvokerLevel, so both classes write the same value.
 */
package ru.calvirix.fourpictures.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.TreeSet;

import ru.calvirix.fourpictures.model.InputModel;
import ru.calvirix.fourpictures.model.LevelInfo;

/**
 * Class reponsible for storage of progress
 */
public class ProgressUtils {
    private static String INVOKER = "INVOKER";

    /**
     * Collects the numbers of finished levels below 100 in ascending order; if reading the records
     * throws, the exception is swallowed and the set holds whatever was added before it.
     */
    public static TreeSet<Integer> getCompleted() {
        TreeSet<Integer> completed = new TreeSet<>();
        try {
            List<LevelInfo> levelsProgresses = LevelInfo.listAll(LevelInfo.class);
            for (LevelInfo levelsProgress : levelsProgresses) {
                if (levelsProgress.isFinished() && levelsProgress.getLevel() < 100) {
                    completed.add(levelsProgress.getLevel());
                }
            }
        } catch (Exception e) {
        }
        return completed;
    }

    public static int getCurrentInvokerLevel(Context ctx) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns 0 until a level has been stored.
        return defaultSharedPreferences.getInt(INVOKER, 0);
    }

    public static void setCurrentInvokerLevel(Context ctx, int level) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        defaultSharedPreferences.edit().putInt(INVOKER, level).apply();
    }

    /**
     * On the first call, for example getLevel(3, res), no row matches, so a new LevelInfo(3,
     * false, InputModel(res)) is saved and returned. Later calls return that stored row and ignore
     * res.
     */
    public static LevelInfo getLevel(int level, String res) {
        List<LevelInfo> levels = LevelInfo.find(LevelInfo.class, "level = ?", String.valueOf(level));
        LevelInfo modelLevel;
        if (levels.size() == 0) {
            InputModel inputModel = new InputModel(res);
            modelLevel = new LevelInfo(level, false, inputModel);
            modelLevel.save();
        } else {
            // If several rows share the level number, the first one returned is used.
            modelLevel = levels.get(0);
        }
        return modelLevel;
    }

    public static void invokerBought(Context ctx, boolean bought) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The purchase flag is stored under its own key, and isInvokerBought reads it with a
        // default of false.
        defaultSharedPreferences.edit().putBoolean("BOUGHT", bought).apply();
    }

    public static boolean isInvokerBought(Context ctx) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultSharedPreferences.getBoolean("BOUGHT", false);
    }
}
