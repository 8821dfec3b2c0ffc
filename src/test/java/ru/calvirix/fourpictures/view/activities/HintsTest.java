/*
 * Robolectric tests of the hints dialog in GameActivity, built on the helpers of GameActivityTest.
 * hint opens the dialog through the coin counter, clicks one option by its view id and checks that
 * the dialog has closed. The paid options are traced against a balance of 5500 coins. Each refusal
 * is read from the snackbar, and share is checked through the requested permission and the intent
 * it starts.
 */
package ru.calvirix.fourpictures.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.answer;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.cells;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.hints;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.idle;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.open;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.pressNext;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.snackbar;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.text;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.utils.CoinsUtil;

@RunWith(RobolectricTestRunner.class)
public class HintsTest {

    /**
     * choice is the id of an option view inside the hints dialog.
     */
    static void hint(GameActivity activity, int choice) {
        hints(activity).getDialog().findViewById(choice).performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("HINTS"));
    }

    static String coins(GameActivity activity) {
        return ((TextView) activity.findViewById(R.id.coins)).getText().toString();
    }

    @Test
    public void paidHintsTakeTheirPriceAndHelp() {
        GameActivity activity = open(0).get();
        // 5500 covers openLetter (500), removeLetters (1000) and openWord (4000), leaving exactly
        // 0.
        CoinsUtil.addMoney(activity, 5500);
        String answer = answer(0);

        hint(activity, R.id.openLetter);
        assertEquals("5000", coins(activity));
        String cells = cells(activity);
        ViewGroup word = (ViewGroup) activity.findViewById(R.id.flowLayout);
        int shown = 0;
        // Exactly one cell must be filled, with the answer's letter at the same index and shown in
        // yellow.
        for (int i = 0; i < cells.length(); i++) {
            if (cells.charAt(i) != ' ') {
                shown++;
                assertEquals(answer.charAt(i), cells.charAt(i));
                assertEquals(Color.YELLOW, ((TextView) word.getChildAt(i).findViewById(R.id.textView)).getCurrentTextColor());
            }
        }
        assertEquals(1, shown);

        hint(activity, R.id.removeLetters);
        assertEquals("4000", coins(activity));
        ViewGroup pool = (ViewGroup) activity.findViewById(R.id.inputLayout);
        StringBuilder left = new StringBuilder();
        for (int i = 0; i < pool.getChildCount(); i++) {
            if (pool.getChildAt(i).getVisibility() == View.VISIBLE) {
                left.append(text(pool.getChildAt(i)));
            }
        }
        // After removeLetters, only as many tiles stay visible as the answer has characters.
        assertEquals(answer.length(), left.length());

        hint(activity, R.id.openWord);
        assertEquals(answer, cells(activity));
        assertEquals("0", coins(activity));
        // A level solved by openWord still shows the dialog, but pays "+0".
        assertEquals("+0", pressNext(activity));

        // With 0 coins on the next level the hint is refused and the balance stays 0.
        hint(activity, R.id.openLetter);
        assertEquals("0", coins(activity));
        assertEquals(activity.getString(R.string.not_enough_money), snackbar(activity));

        hint(activity, R.id.blitzGame);
        // blitzGame takes no coins here and starts BlitzActivity.
        assertEquals(BlitzActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAsksForStorageThenSendsAScreenshot() {
        GameActivity activity = open(0).get();
        hint(activity, R.id.share);
        // Without the storage grant, share only asks for the permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // No chooser is started before the grant.
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hint(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(activity.getString(R.string.need_help), send.getStringExtra(Intent.EXTRA_TEXT));
        File shot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The screenshot must be saved in a "Screenshots" folder and be non-empty.
        assertTrue(shot.getParentFile().getName().equals("Screenshots") && shot.length() > 0);
    }
}
