/*
 * Drives the main menu under Robolectric: each test builds and starts MainActivity, clicks a view
 * by id, and checks either which activity the click launched or the coin balance.
 */
package ru.calvirix.fourpictures.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.utils.CoinsUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuButtonsStartTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertStarts(activity, R.id.buttonPlay, LevelsActivity.class);
        assertStarts(activity, R.id.buttonList, ListCharactersActivity.class);
        assertStarts(activity, R.id.playQuiz, BlitzActivity.class);
        assertStarts(activity, R.id.invokerMiniGame, InvokerSpellsActivity.class);
    }

    @Test
    public void watchedVideoPaysFiveHundred() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Appodeal.show reports the rewarded video as shown, finished and closed as watched within
        // this one click, so the reward is already paid when the click returns.
        activity.findViewById(R.id.buttonMoney).performClick();
        assertEquals("500", CoinsUtil.getMoney(activity));
    }

    /**
     * Each started intent is queued on the activity's shadow, and getNextStartedActivity takes the
     * oldest off, so calling this button by button checks each click against its own launch.
     */
    private static void assertStarts(MainActivity activity, int button, Class<? extends Activity> started) {
        activity.findViewById(button).performClick();
        assertEquals(started.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
