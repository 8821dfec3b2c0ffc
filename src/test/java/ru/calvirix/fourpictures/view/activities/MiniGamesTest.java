/*
 * Plays the two timed mini-games and the characters list under Robolectric, checking coins, clock
 * and screen text. Blitz refuses to start on 500 coins or less, and charges 500 when it does
 * start; the Invoker game charges nothing. The helpers here read a TextView's text, end a round by
 * running the main looper past its end and pressing the dialog's button, and find a hero's
 * attribute from the string arrays. The round tests rely on GameActivityTest's idle and pressNext.
 */
package ru.calvirix.fourpictures.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.idle;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.utils.CoinsUtil;

@RunWith(RobolectricTestRunner.class)
public class MiniGamesTest {

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with this id is not a TextView; the text comes
        // back as a String so assertEquals compares contents.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the clock past the round's end and presses the success dialog's button. */
    static String finishRound(Activity activity) {
        // The clock reads 29 just after a round starts, so 31 seconds is more than a whole round
        // and the round-over dialog is up before pressNext looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        String shown = GameActivityTest.pressNext(activity);
        assertTrue(activity.isFinishing());
        return shown;
    }

    @Test
    public void blitzRefusesAPlayerWithFiveHundredOrLess() {
        // Exactly 500 is the boundary: the test expects a refusal there, so starting needs
        // strictly more.
        CoinsUtil.addMoney(RuntimeEnvironment.getApplication(), 500);
        // Only create() is run, so the refusal and finish already happen during onCreate.
        BlitzActivity activity = Robolectric.buildActivity(BlitzActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.not_enough_money), ShadowToast.getTextOfLatestToast());
        assertEquals("500", CoinsUtil.getMoney(activity));
    }

    @Test
    public void blitzPaysForRightAttributesUntilTheTimeIsUp() {
        // With 1000 coins, starting the round takes 500 at once, before any answer is given.
        CoinsUtil.addMoney(RuntimeEnvironment.getApplication(), 1000);
        BlitzActivity activity = Robolectric.buildActivity(BlitzActivity.class).setup().get();
        assertEquals("500", CoinsUtil.getMoney(activity));
        idle();
        assertEquals("29", text(activity, R.id.time));
        // Clicking the button of the shown hero's own attribute earns 50 each time.
        activity.findViewById(attributeOf(activity, text(activity, R.id.heroname))).performClick();
        assertEquals("+50", text(activity, R.id.coins));
        activity.findViewById(attributeOf(activity, text(activity, R.id.heroname))).performClick();
        assertEquals("+100", text(activity, R.id.coins));
        int right = attributeOf(activity, text(activity, R.id.heroname));
        // Picks a button sure to be wrong: agility when the answer is strength, else strength; a
        // wrong answer takes 50 back, from +100 to +50.
        activity.findViewById(right == R.id.strength ? R.id.agility : R.id.strength).performClick();
        assertEquals("+50", text(activity, R.id.coins));

        // The round's +50 is added to the 500 left after the fee: 550.
        assertEquals("+50", finishRound(activity));
        assertEquals("550", CoinsUtil.getMoney(activity));
    }

    static int attributeOf(Activity activity, String hero) {
        // Strength is checked first, then agility; any other name, even one in no array, falls
        // through to intellect.
        if (Arrays.asList(activity.getResources().getStringArray(R.array.strength)).contains(hero)) {
            return R.id.strength;
        }
        if (Arrays.asList(activity.getResources().getStringArray(R.array.agility)).contains(hero)) {
            return R.id.agility;
        }
        return R.id.intellect;
    }

    @Test
    public void invokerSpellsPaysForRightCastsUntilTheTimeIsUp() throws InterruptedException {
        InvokerSpellsActivity activity = Robolectric.buildActivity(InvokerSpellsActivity.class).setup().get();
        ImageView spell = (ImageView) activity.findViewById(R.id.currentSkill);
        // Glide decodes the picture on its own threads: two seconds at most
        for (int i = 0; i < 40 && spell.getDrawable() == null; i++) {
            // Each pass sleeps so the Glide thread can work, then idles the main looper so its
            // result can reach the view.
            Thread.sleep(50);
            idle();
        }
        assertNotNull(spell.getDrawable());
        // from here on every spell is the last of skillCodes, qwe, with 5 seconds to cast it
        activity.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // Returning bound - 1 makes every draw land on the last index, whatever the bound.
                return bound - 1;
            }
        };
        // R with no keys pressed pays nothing and sets the spell timer to 5.
        activity.findViewById(R.id.rButton).performClick();
        assertEquals(activity.getString(R.string.coins_score, 0), text(activity, R.id.coins));
        assertEquals("5", text(activity, R.id.imageTime));

        for (int key : new int[]{R.id.eButton, R.id.wButton, R.id.qButton, R.id.wButton}) {
            activity.findViewById(key).performClick();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image1).getVisibility());
        // After e, w, q, w, q, e the last three keys are w, q, e, the letters of qwe in another
        // order; the test expects that cast to pay 50, turn textViewRight colorFinished and hide
        // image1.
        activity.findViewById(R.id.qButton).performClick();
        activity.findViewById(R.id.eButton).performClick();
        activity.findViewById(R.id.rButton).performClick();
        assertEquals(activity.getString(R.string.coins_score, 50), text(activity, R.id.coins));
        assertEquals(activity.getResources().getColor(R.color.colorFinished), ((TextView) activity.findViewById(R.id.textViewRight)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image1).getVisibility());

        // A single q is a wrong cast: the score falls from 50 back to 0 and the text turns
        // colorAccent.
        activity.findViewById(R.id.qButton).performClick();
        activity.findViewById(R.id.rButton).performClick();
        assertEquals(activity.getString(R.string.coins_score, 0), text(activity, R.id.coins));
        assertEquals(activity.getResources().getColor(R.color.colorAccent), ((TextView) activity.findViewById(R.id.textViewRight)).getCurrentTextColor());
        // w, q, e pays 50 again, so the round closes at +50.
        activity.findViewById(R.id.wButton).performClick();
        activity.findViewById(R.id.qButton).performClick();
        activity.findViewById(R.id.eButton).performClick();
        activity.findViewById(R.id.rButton).performClick();

        assertEquals("+50", finishRound(activity));
        // No coins were added in this test and the game takes no fee, so the balance is only the
        // round's 50.
        assertEquals("50", CoinsUtil.getMoney(activity));
    }

    @Test
    public void roundClocksGoOnAfterAPauseInsteadOfStartingAgain() {
        // Added once for both games: Blitz takes 500 of it and the Invoker game charges nothing.
        CoinsUtil.addMoney(RuntimeEnvironment.getApplication(), 1000);
        for (Class<? extends Activity> game : Arrays.asList(BlitzActivity.class, InvokerSpellsActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(game).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            String left = text(controller.get(), R.id.time);
            // A pause and resume must keep the remaining time; restarting would show the full
            // round again.
            controller.pause().resume();
            idle();
            // The game's name in the message tells which of the two failed.
            assertEquals(game.getSimpleName(), left, text(controller.get(), R.id.time));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void charactersListsEveryNameSorted() {
        ListCharactersActivity activity = Robolectric.buildActivity(ListCharactersActivity.class).setup().get();
        List<String> names = new ArrayList<>();
        // The list covers items as well as the three hero attributes.
        for (int array : new int[]{R.array.strength, R.array.agility, R.array.intellect, R.array.items}) {
            names.addAll(Arrays.asList(activity.getResources().getStringArray(array)));
        }
        // Natural String order compares UTF-16 code units, so uppercase sorts before lowercase; a
        // name in two arrays appears twice.
        Collections.sort(names);
        // The view holds each name followed by a newline, the last one included.
        assertEquals(String.join("\n", names) + "\n", text(activity, R.id.list_item));
    }
}
