/*
 * The main menu: it tints every button green, initialises Appodeal for interstitial and rewarded
 * video ads, and sends each click to a screen. The Invoker battle opens only while the saved
 * Invoker level is below 30. On first use it costs 15000 coins, which are deducted through
 * CoinsUtil before ProgressUtils records the purchase. The money button plays a rewarded video,
 * and coins are credited only in onRewardedVideoClosed.
 */
package ru.calvirix.fourpictures.view.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.utils.CoinsUtil;
import ru.calvirix.fourpictures.utils.ProgressUtils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoCallbacks {

    AppCompatButton btnPlay;
    AppCompatButton btnInvokerMini;
    AppCompatButton btnList;
    AppCompatButton btnAboutUs;
    AppCompatButton btnMoney;
    AppCompatButton btnInvoker;
    AppCompatButton btnQuiz;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnPlay = (AppCompatButton) findViewById(R.id.buttonPlay);
        btnList = (AppCompatButton) findViewById(R.id.buttonList);
        btnAboutUs = (AppCompatButton) findViewById(R.id.aboutUs);
        btnMoney = (AppCompatButton) findViewById(R.id.buttonMoney);
        btnInvoker = (AppCompatButton) findViewById(R.id.invoker);
        btnQuiz = (AppCompatButton) findViewById(R.id.playQuiz);

        btnPlay.setOnClickListener(this);
        btnList.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);
        btnMoney.setOnClickListener(this);
        btnInvoker.setOnClickListener(this);
        btnQuiz.setOnClickListener(this);

        btnInvokerMini = (AppCompatButton) findViewById(R.id.invokerMiniGame);
        btnInvokerMini.setOnClickListener(this);

        int green = getResources().getColor(R.color.colorFinished);


        // A single empty state set matches every state, so the tint stays green whether a button
        // is pressed, focused or disabled.
        ColorStateList clsGreen = new ColorStateList(
                new int[][]{
                new int[]{}
            },
            new int[] {
                green
            }
        );

        btnPlay.setSupportBackgroundTintList(clsGreen);
        btnList.setSupportBackgroundTintList(clsGreen);
        btnAboutUs.setSupportBackgroundTintList(clsGreen);
        btnMoney.setSupportBackgroundTintList(clsGreen);
        btnInvoker.setSupportBackgroundTintList(clsGreen);
        btnQuiz.setSupportBackgroundTintList(clsGreen);
        btnInvokerMini.setSupportBackgroundTintList(clsGreen);

        String appKey = "YOUR_APPODEAL_APP_KEY";
        // The two ad types are OR-ed together, so one call sets up both interstitials and rewarded
        // videos.
        Appodeal.initialize(this, appKey, Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO);
        // This activity receives the rewarded video events, and only the close event does any
        // work.
        Appodeal.setRewardedVideoCallbacks(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonPlay:
                Intent intent = new Intent(this, LevelsActivity.class);
                startActivity(intent);
                break;
            case R.id.invoker:
                // At level 30 or above this click does nothing.
                if(ProgressUtils.getCurrentInvokerLevel(this) < 30) {
                    if (ProgressUtils.isInvokerBought(this)) {
                        Intent invoker = new Intent(this, InvokerBattleActivity.class);
                        startActivity(invoker);
                    } else {
                        // Integer.parseInt throws NumberFormatException if the stored balance is
                        // not a decimal integer. A balance of 14999 shows the snackbar, while
                        // 15000 pays and leaves 0.
                        if (Integer.parseInt(CoinsUtil.getMoney(this)) < 15000) {
                            Snackbar.make(findViewById(R.id.mainContainer), getString(R.string.not_enough_money), Snackbar.LENGTH_LONG).show();
                        } else {
                            // The coins are deducted and the purchase saved before the battle
                            // starts, so later clicks go straight through the isInvokerBought
                            // branch.
                            CoinsUtil.addMoney(this, -15000);
                            ProgressUtils.invokerBought(this, true);
                            Intent invoker = new Intent(this, InvokerBattleActivity.class);
                            startActivity(invoker);
                        }
                    }
                }
                break;
            case R.id.invokerMiniGame:
                Intent miniInvoker = new Intent(this, InvokerSpellsActivity.class);
                startActivity(miniInvoker);
                break;
            case R.id.playQuiz:
                Intent blitz = new Intent(this, BlitzActivity.class);
                startActivity(blitz);
                break;
            case R.id.buttonList:
                Intent listCharacters = new Intent(this, ListCharactersActivity.class);
                startActivity(listCharacters);
                break;
            case R.id.buttonMoney:
                // Showing the video grants nothing by itself; the coins arrive through the
                // callback when the video is closed.
                Appodeal.show(this, Appodeal.REWARDED_VIDEO);
                break;
        }
    }

    /**
     * These empty callbacks exist only because RewardedVideoCallbacks requires them.
     */
    @Override
    public void onRewardedVideoLoaded() {

    }

    @Override
    public void onRewardedVideoFailedToLoad() {

    }

    @Override
    public void onRewardedVideoShown() {

    }

    @Override
    public void onRewardedVideoFinished(int amount, String name) {

    }

    @Override
    public void onRewardedVideoClosed(boolean finished) {
        // WATCH_ADD coins are added only when the flag is true; closing the video otherwise grants
        // nothing.
        if(finished) {
            CoinsUtil.addMoney(this, CoinsUtil.WATCH_ADD);
        }
    }
}
