/*
 * Robolectric tests of the paid Invoker battle. openAt saves a step through ProgressUtils and
 * opens InvokerBattleActivity, which resumes at that step. story reads the text of the "INVOKER"
 * dialog, and type replaces the input field's text. The tests cover buying from MainActivity,
 * steps solved from tiles, typed steps whose hints shrink and then go, and the word questions that
 * end the battle.
 */
package ru.calvirix.fourpictures.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.hints;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.idle;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.pressNext;
import static ru.calvirix.fourpictures.view.activities.GameActivityTest.snackbar;
import static ru.calvirix.fourpictures.view.activities.MiniGamesTest.text;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.utils.CoinsUtil;
import ru.calvirix.fourpictures.utils.ProgressUtils;
import ru.calvirix.fourpictures.view.fragments.HintDialogFragment;
import ru.calvirix.fourpictures.view.fragments.HintDialogFragmentInvoker;

@RunWith(RobolectricTestRunner.class)
public class InvokerBattleActivityTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<InvokerBattleActivity> openAt(int step) {
        ProgressUtils.setCurrentInvokerLevel(context(), step);
        ActivityController<InvokerBattleActivity> controller = Robolectric.buildActivity(InvokerBattleActivity.class).setup();
        idle();
        return controller;
    }

    static String story(Activity activity) {
        DialogFragment story = (DialogFragment) activity.getFragmentManager().findFragmentByTag("INVOKER");
        return ((TextView) story.getDialog().findViewById(R.id.text)).getText().toString();
    }

    static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.input)).setText(text);
        idle();
    }

    @Test
    public void battleCostsFifteenThousandOnceAndClosesAtStepThirty() {
        // Robolectric starts each test with zero coins, so the balances below are exact.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One coin short of the 15000 price: the purchase is refused with a snackbar, nothing
        // starts and nothing is taken.
        CoinsUtil.addMoney(main, 14999);
        main.findViewById(R.id.invoker).performClick();
        idle();
        assertEquals(main.getString(R.string.not_enough_money), snackbar(main));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("14999", CoinsUtil.getMoney(main));

        CoinsUtil.addMoney(main, 1);
        // Two taps at 15000 start the battle twice but leave the balance at 0, so the price is
        // taken once and the bought flag remembers it.
        main.findViewById(R.id.invoker).performClick();
        main.findViewById(R.id.invoker).performClick();
        assertEquals("0", CoinsUtil.getMoney(main));
        assertTrue(ProgressUtils.isInvokerBought(main));
        assertEquals(InvokerBattleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(InvokerBattleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // At step 30 the battle is over, and the button starts nothing.
        ProgressUtils.setCurrentInvokerLevel(main, 30);
        main.findViewById(R.id.invoker).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void battleStartsAtTheSavedStepAndKeepsTileLevelsOutOfTheGrid() {
        ActivityController<InvokerBattleActivity> controller = openAt(0);
        InvokerBattleActivity activity = controller.get();
        // Step 0 opens with the invoker_start story and the ordinary HintDialogFragment.
        assertEquals(activity.getString(R.string.invoker_start), story(activity));
        assertTrue(hints(activity) instanceof HintDialogFragment);
        String answer = activity.getResources().getStringArray(R.array.invoker_answers)[0];
        GameActivityTest.typeAnswer(activity, answer);
        assertEquals("+1000", pressNext(activity));
        controller.pause().stop().destroy();
        // Battle steps do not count as finished levels of the main game.
        assertTrue(ProgressUtils.getCompleted().isEmpty());

        // The saved step is now 1, and it is shown as "Level 2".
        activity = openAt(ProgressUtils.getCurrentInvokerLevel(context())).get();
        assertEquals("Level 2", text(activity, R.id.level));
        assertEquals(1, ProgressUtils.getCurrentInvokerLevel(activity));
    }

    @Test
    public void typedAnswersPayByPicturesAndHintsAreReducedThenGone() {
        // 4500 coins: openLetter takes 500 and leaves 4000.
        CoinsUtil.addMoney(context(), 4500);
        InvokerBattleActivity activity = openAt(10).get();
        assertEquals(activity.getString(R.string.invoker_exort), story(activity));
        // Step 10 shows the invoker_exort story, the crack view and the HintDialogFragmentInvoker.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crack).getVisibility());
        String answer = activity.getResources().getStringArray(R.array.invoker_answers)[10];

        DialogFragment hints = hints(activity);
        assertTrue(hints instanceof HintDialogFragmentInvoker);
        hints.getDialog().findViewById(R.id.openLetter).performClick();
        idle();
        // openLetter here shows the answer's length as the input's hint rather than a letter.
        assertEquals(String.valueOf(answer.length()), ((EditText) activity.findViewById(R.id.input)).getHint().toString());
        assertEquals("4000", CoinsUtil.getMoney(activity));

        activity.findViewById(R.id.imageTwo).performClick();
        // The answer is typed upper-cased, with its spaces removed and padded with spaces, and is
        // still accepted.
        type(activity, " " + answer.toUpperCase().replace(" ", "") + " ");
        // With the second picture open, the step pays 750: 4000 becomes 4750 and the step moves to
        // 11.
        assertEquals("+750", pressNext(activity));
        assertEquals("4750", CoinsUtil.getMoney(activity));
        assertEquals(11, ProgressUtils.getCurrentInvokerLevel(activity));

        hints(activity).getDialog().findViewById(R.id.openWord).performClick();
        idle();
        answer = activity.getResources().getStringArray(R.array.invoker_answers)[11];
        // openWord takes 4000 (4750 becomes 750) and puts the whole answer in the input's hint.
        // That step then pays "+0".
        assertEquals(answer, ((EditText) activity.findViewById(R.id.input)).getHint().toString());
        type(activity, answer);
        assertEquals("+0", pressNext(activity));
        assertEquals("750", CoinsUtil.getMoney(activity));

        hints(activity).getDialog().findViewById(R.id.openWord).performClick();
        idle();
        // 750 coins are not enough for openWord.
        assertEquals(activity.getString(R.string.not_enough_money), snackbar(activity));

        activity = openAt(20).get();
        // From step 20 the coin counter opens no hints dialog and only shows a snackbar.
        assertNull(hints(activity));
        assertEquals(activity.getString(R.string.hints_are_not_available), snackbar(activity));
    }

    @Test
    public void wordQuestionsLeadToTheFinalRewardAndTheEnd() {
        // Step 25 starts the word questions, indexed from 0 at step 25, with the invoker_taraqa
        // story.
        InvokerBattleActivity activity = openAt(25).get();
        assertEquals(activity.getString(R.string.invoker_taraqa), story(activity));
        String[] answers = activity.getResources().getStringArray(R.array.word_answers);
        for (int step = 25; step < 30; step++) {
            assertEquals(activity.getResources().getStringArray(R.array.word_questions)[step - 25], text(activity, R.id.question));
            // Each correct answer moves on without pressing next; lowercase answers are accepted.
            type(activity, answers[step - 25].toLowerCase());
        }
        assertEquals(30, ProgressUtils.getCurrentInvokerLevel(activity));
        // After step 29 the step is 30, and the 25000 reward is already credited when the
        // invoker_fail story and the success dialog show.
        assertEquals("25000", CoinsUtil.getMoney(activity));
        assertEquals(activity.getString(R.string.invoker_fail), story(activity));
        assertEquals("+25000", pressNext(activity));
        // Pressing next after the final reward closes the battle.
        assertTrue(activity.isFinishing());
    }
}
