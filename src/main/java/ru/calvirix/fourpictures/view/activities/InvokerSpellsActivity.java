/*
 * A timed spell-recall game: each round shows the image of a random skill, the player queues up to
 * three elements with Q, W and E, and R checks the queue against the skill's code. A correct match
 * adds 50 coins and a wrong one takes 50 away. A CountDownTimer built in onResume ticks once a
 * second and shares count, last and skillDelay with the saved state. It updates both the round
 * clock and a per-skill countdown, and draws a new skill when that countdown runs out. When the
 * round ends, a SuccessDialogFragment shows the score, and onComplete credits the coins and closes
 * the screen.
 */
package ru.calvirix.fourpictures.view.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

import ru.calvirix.fourpictures.OnSuccessCallback;
import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.utils.CoinsUtil;
import ru.calvirix.fourpictures.view.fragments.SuccessDialogFragment;

public class InvokerSpellsActivity extends AppCompatActivity implements View.OnClickListener, OnSuccessCallback {

    /**
     * Round length in milliseconds: 5 * 6000 = 30000, so a fresh round lasts 30 seconds.
     */
    private static final long TIME_DELAY = 5 * 6000;
    /**
     * Coins added for a correct invoke and subtracted for a wrong one; checkSkill then clamps the
     * total at zero.
     */
    private static final long PLUS_COINS = 50;
    ImageView buttonQ;
    ImageView buttonW;
    ImageView buttonE;
    ImageView buttonR;
    /**
     * Three slots that mirror the entries of input in order; updateUI indexes them by position.
     */
    ImageView[] inputImage;
    ImageView imageSkill;
    TextView textViewTime;
    TextView textViewCoins;
    TextView textViewSkillTime;
    /**
     * Milliseconds left in the round, rewritten on every tick so a rebuilt timer or saved state
     * resumes from here.
     */
    private long count = TIME_DELAY;
    private int coins = 0;
    /**
     * The player's last three picks, oldest first, compared with current once both are sorted.
     */
    private LinkedList<String> input = new LinkedList<>();
    private LinkedList<String> current = new LinkedList<>();
    private AnimatorSet set;
    private ObjectAnimator scaleX;
    private ObjectAnimator scaleY;
    private ObjectAnimator alpha;
    private TextView textViewRight;
    private int colorGreen;
    private int colorRed;
    /**
     * Milliseconds left for the current skill, reduced on each tick by the time elapsed since
     * last.
     */
    long skillDelay = 3 * 1000;
    /**
     * The timer's previous millisUntilFinished, used to measure how long each tick actually took.
     */
    long last = TIME_DELAY;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoker_mini);

        Answers.getInstance().logCustom(new CustomEvent("InvokerSpellsActivity"));

        textViewCoins = (TextView) findViewById(R.id.coins);
        textViewTime = (TextView) findViewById(R.id.time);
        buttonQ = (ImageView) findViewById(R.id.qButton);
        buttonW = (ImageView) findViewById(R.id.wButton);
        buttonE = (ImageView) findViewById(R.id.eButton);
        buttonR = (ImageView) findViewById(R.id.rButton);
        imageSkill = (ImageView) findViewById(R.id.currentSkill);
        textViewSkillTime = (TextView) findViewById(R.id.imageTime);

        textViewCoins.setText(String.format(getString(R.string.coins_score), 0));
        buttonQ.setOnClickListener(this);
        buttonW.setOnClickListener(this);
        buttonE.setOnClickListener(this);
        buttonR.setOnClickListener(this);

        inputImage = new ImageView[3];
        inputImage[0] = (ImageView) findViewById(R.id.image1);
        inputImage[1] = (ImageView) findViewById(R.id.image2);
        inputImage[2] = (ImageView) findViewById(R.id.image3);

        textViewRight = (TextView) findViewById(R.id.textViewRight);

        // The check result text grows to five times its size while fading out over 300 ms whenever
        // checkSkill starts the set.
        scaleX = ObjectAnimator.ofFloat(textViewRight, "scaleX", 1f, 5f);
        scaleY = ObjectAnimator.ofFloat(textViewRight, "scaleY", 1f, 5f);
        alpha = ObjectAnimator.ofFloat(textViewRight, "alpha", 1f, 0f);
        set = new AnimatorSet();

        set.playTogether(scaleX, scaleY, alpha);
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());

        colorGreen = getResources().getColor(R.color.colorFinished);
        colorRed = getResources().getColor(R.color.colorAccent);

        // Three "a" placeholders fill the queue so the size cap of three applies from the first
        // press; updateUI hides them because they match no element.
        input.push("a");
        input.push("a");
        input.push("a");


        Appodeal.show(this, 8);
        // skillCodes and the skill TypedArray must list skills in the same order, because one
        // index picks both the code and its image.
        skills = getResources().getStringArray(R.array.skillCodes);
        random = new Random();
        typedArray = getResources().obtainTypedArray(R.array.skill);

        nextQuestion();
    }


    String[] skills;
    Random random;

    private TypedArray typedArray;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The TypedArray is released here, so nextQuestion must not run after the activity is
        // destroyed.
        typedArray.recycle();
    }

    public void nextQuestion() {
        current.clear();
        // Gives an index from 0 to skills.length - 1; for example, with 10 skills nextInt(10000)
        // might return 7342, and 7342 / 1000 = 7.
        int skillIndex = random.nextInt(skills.length * 1000) / 1000;
        for (int i = 0; i < skills[skillIndex].length(); i++) {
            current.add(String.valueOf(skills[skillIndex].charAt(i)));
        }
        // Falls back to -1 if the entry at this index is not a resource.
        int resourceId = typedArray.getResourceId(skillIndex, -1);
        Glide.with(this)
                .load(resourceId)
                .into(imageSkill);

        // Gives each skill 3000, 4000 or 5000 ms; the label rounds to whole seconds, so 4000 shows
        // "4".
        skillDelay = (random.nextInt(3) * 1000) + 3000;
        textViewSkillTime.setText(String.valueOf(Math.round(skillDelay * 1f / 1000f)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the remaining time minus five seconds, floored at zero, so 12000 is stored as 7000
        // and 3000 as 0.
        outState.putLong("TIME", Math.max(0, count - 5000));
        outState.putInt("COINS", coins);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The restore runs before onResume, so the timer rebuilt there starts from this count;
        // last is reset with it so the first tick measures elapsed time from the restored value.
        count = savedInstanceState.getLong("TIME");
        last = count;
        coins = savedInstanceState.getInt("COINS");
        textViewCoins.setText(String.format(getString(R.string.coins_score), coins));
    }

    private CountDownTimer countDownTimer;

    @Override
    protected void onResume() {
        super.onResume();
        nextQuestion();

        // onPause drops the timer, so each resume builds one from the remaining count.
        if (countDownTimer == null) {
            // Counts down from whatever count holds now, ticking every 1000 ms.
            countDownTimer = new CountDownTimer(count, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    textViewTime.setText(String.valueOf(millisUntilFinished / 1000));
                    count = millisUntilFinished;
                    // Elapsed time is taken from the drop in millisUntilFinished; for example,
                    // last 30000 and a tick at 29000 cut a 4000 skillDelay to 3000.
                    skillDelay = skillDelay - (last - millisUntilFinished);
                    last = millisUntilFinished;
                    if (skillDelay <= 0) {
                        // time for new spell
                        nextQuestion();
                    } else {
                        textViewSkillTime.setText(String.valueOf(Math.round(skillDelay * 1f / 1000f)));
                    }
                }

                @Override
                public void onFinish() {
                    // The activity implements OnSuccessCallback, and its onComplete is where the
                    // coins are credited and the screen closes.
                    SuccessDialogFragment
                            .newInstance(coins)
                            .show(getFragmentManager(), "SUCCESS");

                }
            };
        }
        if (count >= 0) {
            countDownTimer.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is dropped rather than only cancelled, so the null check in onResume builds a
        // new one from the remaining count.
        countDownTimer.cancel();
        countDownTimer = null;
        Appodeal.hide(this, 8);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qButton:
                // The new pick goes to the end and index 0 drops the oldest; for example, [a, a,
                // a] followed by q becomes [a, a, q].
                input.add("q");
                if (input.size() > 3) input.remove(0);
                break;
            case R.id.wButton:
                input.add("w");
                if (input.size() > 3) input.remove(0);

                break;
            case R.id.eButton:
                input.add("e");
                if (input.size() > 3) input.remove(0);

                break;
            case R.id.rButton:
                // The check runs before a new skill is drawn, and the updateUI call afterwards
                // hides the placeholders that checkSkill put back.
                checkSkill();
                nextQuestion();
                break;

        }
        updateUI();
    }

    private void updateUI() {
        int i = 0;
        // input holds at most three entries after every press, so i stays within inputImage.
        for (String s : input) {
            inputImage[i].setVisibility(View.VISIBLE);
            switch (s) {
                case "q":
                    inputImage[i].setImageResource(R.drawable.invoke_quados);
                    break;
                case "w":
                    inputImage[i].setImageResource(R.drawable.invoker_wex);
                    break;
                case "e":
                    inputImage[i].setImageResource(R.drawable.invoker_exort);
                    break;
                default:
                    inputImage[i].setVisibility(View.INVISIBLE);
            }

            i++;
        }
    }

    private void checkSkill() {
        // Sorting both lists makes element order irrelevant, so a code "qqw" matches the presses
        // w, q, q; input is refilled below and current by nextQuestion.
        Collections.sort(input);
        Collections.sort(current);

        if (current.equals(input)) {
            textViewRight.setTextColor(colorGreen);
            coins = (int) (coins + PLUS_COINS);
        } else {
            textViewRight.setTextColor(colorRed);
            coins = (int) (coins - PLUS_COINS);
        }
        set.start();
        // Keeps the score from going negative: 0 - 50 gives -50, which becomes 0.
        coins = Math.max(coins, 0);
        input.clear();
        input.push("a");
        input.push("a");
        input.push("a");
        textViewCoins.setText(String.format(getString(R.string.coins_score), coins));
    }

    @Override
    public void onComplete() {
        // Adds this round's coins to the stored balance and logs the amount before closing.
        CoinsUtil.addMoney(this, coins);
        Answers.getInstance().logCustom(new CustomEvent("BLITZ_GAME").putCustomAttribute("COINS", String.valueOf(coins)));
        finish();
    }
}
