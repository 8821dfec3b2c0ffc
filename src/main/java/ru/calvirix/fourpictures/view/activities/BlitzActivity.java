/*
 * Runs a 30-second quiz. A random name from one of three string arrays is shown, and the player
 * taps the matching category button. A right answer adds 50 to the round total and a wrong one
 * takes away 50, but the total never drops below 0. Entry costs 500 coins, taken once on first
 * creation. When the timer runs out, a success dialog is shown, and onComplete credits the total
 * to the coin balance and closes the screen. The remaining time and the total survive recreation
 * through the saved state bundle, and onResume rebuilds the timer from count after each pause.
 */
package ru.calvirix.fourpictures.view.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Random;

import ru.calvirix.fourpictures.OnSuccessCallback;
import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.utils.CoinsUtil;
import ru.calvirix.fourpictures.view.fragments.SuccessDialogFragment;

public class BlitzActivity extends AppCompatActivity implements View.OnClickListener, OnSuccessCallback {
    private static final long TIME_DELAY = 30000;
    /**
     * A long, so each compound += and -= in onClick narrows the result back to the int total.
     */
    private static final long PLUS_COINS = 50;
    AppCompatButton strength;
    AppCompatButton agility;
    AppCompatButton intellect;
    TextView textViewCoins;
    TextView textViewTime;
    TextView textViewHero;
    String[] strengthArray;
    String[] agilityArray;
    String[] intellectArray;
    Random random;
    private CountDownTimer countDownTimer;
    /**
     * The remaining milliseconds, updated on each tick and used as the start value when the timer
     * is rebuilt.
     */
    private long count = TIME_DELAY;
    private int coins = 0;
    /**
     * The correct category for the shown name: 0 is intellect, 1 is agility and 2 is strength,
     * matching the checks in onClick.
     */
    int right;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blitz);
        textViewCoins = (TextView) findViewById(R.id.coins);
        textViewTime = (TextView) findViewById(R.id.time);
        textViewHero = (TextView) findViewById(R.id.heroname);
        strength = (AppCompatButton) findViewById(R.id.strength);
        agility = (AppCompatButton) findViewById(R.id.agility);
        intellect = (AppCompatButton) findViewById(R.id.intellect);
        int intellectColor = getResources().getColor(R.color.intelect);
        int strengthColor = getResources().getColor(R.color.colorAccent);
        int agilityColor = getResources().getColor(R.color.buttonColor);
        // A single empty state set matches every state, so each button gets one fixed tint.
        ColorStateList clsStrength = new ColorStateList(new int[][]{new int[0]}, new int[]{strengthColor});
        ColorStateList clsAgility = new ColorStateList(new int[][]{new int[0]}, new int[]{agilityColor});
        ColorStateList clsIntellect = new ColorStateList(new int[][]{new int[0]}, new int[]{intellectColor});
        intellectArray = getResources().getStringArray(R.array.intellect);
        agilityArray = getResources().getStringArray(R.array.agility);
        strengthArray = getResources().getStringArray(R.array.strength);
        intellect.setSupportBackgroundTintList(clsIntellect);
        strength.setSupportBackgroundTintList(clsStrength);
        agility.setSupportBackgroundTintList(clsAgility);
        random = new Random();
        // Charged only on first creation, so recreating the screen after rotation does not charge
        // again.
        if (savedInstanceState == null) {
            // The balance must be strictly above 500, so exactly 500 is refused. finish() does not
            // stop the rest of onCreate from running.
            if (Integer.parseInt(CoinsUtil.getMoney(this)) > 500) {
                CoinsUtil.addMoney(this, -500);
            } else {
                Toast.makeText(this, R.string.not_enough_money, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        strength.setOnClickListener(this);
        agility.setOnClickListener(this);
        intellect.setOnClickListener(this);
    }

    public void nextQuestion() {
        String name;
        // Each category has a one-in-three chance, and then a name is picked uniformly from that
        // category's array.
        switch (random.nextInt(3)) {
            case 0:
                right = 0;
                name = intellectArray[random.nextInt(intellectArray.length)];
                break;
            case 1:
                right = 1;
                name = agilityArray[random.nextInt(agilityArray.length)];
                break;
            default:
                right = 2;
                name = strengthArray[random.nextInt(strengthArray.length)];
                break;
        }
        textViewHero.setText(name);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the remaining time minus 5 seconds, never below 0: 12400 ms left is restored as
        // 7400.
        outState.putLong("TIME", Math.max(0, count - 5000));
        outState.putInt("COINS", coins);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs before onResume, so the restored time is used when the new timer is built.
        count = savedInstanceState.getLong("TIME");
        coins = savedInstanceState.getInt("COINS");
        textViewCoins.setText(String.format("+%d", coins));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows a fresh name, including a return from the background.
        nextQuestion();
        if (countDownTimer == null) {
            // Counts down from the remaining time with a tick every second; onTick stores what is
            // left so a pause followed by a resume continues from there.
            countDownTimer = new CountDownTimer(count, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds, truncated: 29800 ms shows as 29.
                    textViewTime.setText(String.valueOf(millisUntilFinished / 1000));
                    count = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    // Coins are not credited here; they are added only in onComplete.
                    SuccessDialogFragment.newInstance(coins).show(getFragmentManager(), "SUCCESS");
                }
            };
        }
        if (count >= 0) {
            // A restored time of 0 makes the timer finish at once and show the dialog.
            countDownTimer.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticks and onFinish while the activity is not in the foreground; onResume builds a
        // new timer from the remaining count.
        countDownTimer.cancel();
        countDownTimer = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.strength:
                // For example, a wrong tap with a total of 50 gives 0, and a wrong tap with a
                // total of 0 gives -50, which the clamp below raises to 0.
                coins += right == 2 ? PLUS_COINS : -PLUS_COINS;
                break;
            case R.id.agility:
                coins += right == 1 ? PLUS_COINS : -PLUS_COINS;
                break;
            case R.id.intellect:
                coins += right == 0 ? PLUS_COINS : -PLUS_COINS;
                break;
        }
        coins = Math.max(coins, 0);
        textViewCoins.setText(String.format("+%d", coins));
        nextQuestion();
    }

    @Override
    public void onComplete() {
        // Adds the round total to the stored balance, logs it as a custom event, then closes the
        // screen.
        CoinsUtil.addMoney(this, coins);
        Answers.getInstance().logCustom(new CustomEvent("BLITZ_GAME").putCustomAttribute("COINS", String.valueOf(coins)));
        finish();
    }

}
