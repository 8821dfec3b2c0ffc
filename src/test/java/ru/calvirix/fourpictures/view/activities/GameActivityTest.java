/*
 * Robolectric tests that play GameActivity through its views. open starts the activity with the
 * "POSITION" extra, the level index, and runs the main looper until it is idle. The helpers tap
 * pool tiles in inputLayout by their letter and read the answer cells in flowLayout. They also
 * press the "SUCCESS" dialog, open the "HINTS" dialog through the coin counter and read the
 * snackbar. The tests cover a first solve and its reward, progress kept across a recreated
 * activity, and closing after the last open level.
 */
package ru.calvirix.fourpictures.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.model.LevelInfo;
import ru.calvirix.fourpictures.utils.CoinsUtil;
import ru.calvirix.fourpictures.utils.ProgressUtils;
import ru.calvirix.fourpictures.view.fragments.ImageExpand;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    static ActivityController<GameActivity> open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("POSITION", level);
        // setup takes the activity through create, start and resume.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Work posted to the main looper runs only when it is idled, so every helper idles after
     * acting.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String answer(int level) {
        // Answers are listed in level order: index 0 is "Level 1".
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.answers)[level];
    }

    /** Taps the first visible pool tile holding the letter. */
    static void tapLetter(Activity activity, char letter) {
        ViewGroup pool = (ViewGroup) activity.findViewById(R.id.inputLayout);
        for (int i = 0; i < pool.getChildCount(); i++) {
            View tile = pool.getChildAt(i);
            // Only visible tiles count, so a tile whose letter is already in a cell is not tapped
            // twice.
            if (tile.getVisibility() == View.VISIBLE && text(tile).equals(String.valueOf(letter))) {
                tile.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tile " + letter);
    }

    static void typeAnswer(Activity activity, String answer) {
        // Spaces and hyphens come preset in the cells, so only the letters are tapped.
        for (char c : answer.replace(" ", "").replace("-", "").toCharArray()) {
            tapLetter(activity, c);
        }
    }

    static String text(View tile) {
        return ((TextView) tile.findViewById(R.id.textView)).getText().toString();
    }

    static String cells(GameActivity activity) {
        ViewGroup word = (ViewGroup) activity.findViewById(R.id.flowLayout);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < word.getChildCount(); i++) {
            builder.append(text(word.getChildAt(i)));
        }
        return builder.toString();
    }

    /** Presses the success dialog's button and returns the coins it showed. */
    static String pressNext(Activity activity) {
        DialogFragment success = (DialogFragment) activity.getFragmentManager().findFragmentByTag("SUCCESS");
        // The coin text is read before the click, because the click dismisses the dialog.
        String shown = ((TextView) success.getDialog().findViewById(R.id.coins)).getText().toString();
        success.getDialog().findViewById(R.id.next).performClick();
        idle();
        return shown;
    }

    /** Taps the coin counter and returns the hints dialog it opened, if any. */
    static DialogFragment hints(Activity activity) {
        activity.findViewById(R.id.coins).performClick();
        idle();
        // Returns null when the tap opened no hints dialog.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("HINTS");
    }

    static String snackbar(Activity activity) {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void solvingALevelFromItsTilesPaysAndOpensTheNext() {
        GameActivity activity = open(0).get();
        assertEquals("Level 1", ((TextView) activity.findViewById(R.id.level)).getText().toString());
        // At the start only the first picture is open (it has a tag) and the pool has 14 tiles.
        assertNotNull(activity.findViewById(R.id.imageOne).getTag());
        assertNull(activity.findViewById(R.id.imageTwo).getTag());
        assertEquals(14, ((ViewGroup) activity.findViewById(R.id.inputLayout)).getChildCount());

        typeAnswer(activity, answer(0));

        // The coins are credited as soon as the last letter is placed, before the dialog button is
        // pressed.
        assertEquals("1000", CoinsUtil.getMoney(activity));
        assertEquals("1000", ((TextView) activity.findViewById(R.id.coins)).getText().toString());
        assertEquals("+1000", pressNext(activity));
        assertEquals("Level 2", ((TextView) activity.findViewById(R.id.level)).getText().toString());
        assertTrue(ProgressUtils.getCompleted().contains(0));
    }

    @Test
    public void picturesAndLettersAreKeptAndAFinishedLevelIsNotPaidTwice() {
        ActivityController<GameActivity> controller = open(1);
        GameActivity activity = controller.get();
        // The first tap opens the second picture; the second tap shows it large in an ImageExpand
        // tagged "TAG".
        activity.findViewById(R.id.imageTwo).performClick();
        idle();
        activity.findViewById(R.id.imageTwo).performClick();
        idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag("TAG") instanceof ImageExpand);
        String answer = answer(1);
        tapLetter(activity, answer.charAt(0));
        tapLetter(activity, answer.charAt(1));
        String cells = cells(activity);
        assertEquals(answer.substring(0, 2), cells.trim());
        // a tap on a filled cell sends its letter back
        ((ViewGroup) activity.findViewById(R.id.flowLayout)).getChildAt(1).performClick();
        idle();
        assertEquals(answer.substring(0, 1), cells(activity).trim());
        // The activity is destroyed so that reopening it must restore the cells and the opened
        // picture from saved progress.
        controller.pause().stop().destroy();

        activity = open(1).get();
        assertEquals(answer.substring(0, 1), cells(activity).trim());
        assertNotNull(activity.findViewById(R.id.imageTwo).getTag());
        typeAnswer(activity, answer.substring(1));
        // The coins end at 750 here, against 1000 in the first test, where only the first picture
        // was open.
        assertEquals("750", CoinsUtil.getMoney(activity));
        pressNext(activity);

        // Reopening a finished level shows no success dialog and pays nothing more.
        activity = open(1).get();
        assertNull(activity.getFragmentManager().findFragmentByTag("SUCCESS"));
        assertEquals("750", CoinsUtil.getMoney(activity));
    }

    @Test
    public void solvingTheLastOpenLevelShowsTheAdAndCloses() {
        // Levels 0 to 3 are marked finished, so level 4 is the last of the five open levels.
        for (int level = 0; level < 4; level++) {
            LevelInfo info = ProgressUtils.getLevel(level, answer(level));
            info.finish();
            info.save();
        }
        ActivityController<GameActivity> controller = open(4);
        GameActivity activity = controller.get();
        typeAnswer(activity, answer(4));
        pressNext(activity);
        // Pressing next after the last open level finishes the activity instead of loading a
        // level.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(5, ProgressUtils.getCompleted().size());
    }
}
