package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the Crashlytics Answers analytics service, which no registry here serves: each
 * event, its name and attributes, goes to the Android log.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
