/*
 * Runs a fixed battle mode of levels 0 to 30 over its own image and answer arrays, and stores the
 * reached level through ProgressUtils each time a level starts. Levels 0 to 4 use GameView, 5 to
 * 24 GameViewInvoker and 25 to 29 GameWordFragment, while level 30 only shows a dialog.
 * showInvoker adds a dialog at certain levels. onComplete moves the level forward, adds 25000
 * coins when level 29 is solved, and finishes the activity after level 30. The hint dialog type
 * and the hint actions depend on the same level ranges.
 */
package ru.calvirix.fourpictures.view.activities;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.io.FileOutputStream;

import ru.calvirix.fourpictures.OnSuccessCallback;
import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.utils.CoinsUtil;
import ru.calvirix.fourpictures.utils.ProgressUtils;
import ru.calvirix.fourpictures.view.fragments.GameView;
import ru.calvirix.fourpictures.view.fragments.GameViewInvoker;
import ru.calvirix.fourpictures.view.fragments.GameWordFragment;
import ru.calvirix.fourpictures.view.fragments.HintDialogFragment;
import ru.calvirix.fourpictures.view.fragments.HintDialogFragmentInvoker;
import ru.calvirix.fourpictures.view.fragments.InvokerDialogFragment;
import ru.calvirix.fourpictures.view.fragments.SuccessDialogFragment;

public class InvokerBattleActivity extends AppCompatActivity implements View.OnClickListener, CoinsUtil.IMoneyListener, InterstitialCallbacks, HintDialogFragment.HintDialogCallback, OnSuccessCallback {


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the index is saved, because the fragment manager restores the fragment in the
        // container; onCreate therefore skips nextLevel after recreation.
        outState.putInt("LEVEL", level);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and replaces the level read from ProgressUtils with the saved one.
        level = savedInstanceState.getInt("LEVEL");
    }

    private TypedArray levels;
    private String[] answers;
    TextView textViewLevel;
    TextView textViewCoins;
    /**
     * Zero-based battle level; values from 0 to 30 are played, and nextLevel finishes the activity
     * at 31 or more.
     */
    int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // The game resumes from the level stored by the last nextLevel call, not from an intent
        // extra.
        level = ProgressUtils.getCurrentInvokerLevel(this);
        // Only levels below 25 read from these two arrays.
        levels = getResources().obtainTypedArray(R.array.invoker_images);
        answers = getResources().getStringArray(R.array.invoker_answers);
        Answers.getInstance().logCustom(new CustomEvent("InvokerBattleActivity"));
        textViewCoins = (TextView) findViewById(R.id.coins);
        textViewLevel = (TextView) findViewById(R.id.level);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvokerBattleActivity.super.onBackPressed();
            }
        });
        textViewCoins.setText(CoinsUtil.getMoney(this));
        textViewCoins.setOnClickListener(this);
        // On a fresh start nextLevel builds the stored level; after recreation the restored
        // fragment stays.
        if (savedInstanceState == null)
            nextLevel();


        String appKey = "YOUR_APPODEAL_APP_KEY";
        Appodeal.initialize(this, appKey, Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coins are read again before subscribing, because changes made while paused were not
        // delivered.
        onChange();
        CoinsUtil.subscribe(this);
        // Needed after recreation, when nextLevel is skipped and the level is known only from
        // onRestoreInstanceState.
        textViewLevel.setText(String.format(getString(R.string.level), level + 1));
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoinsUtil.unsubscribe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // levels must not be read after this point.
        levels.recycle();
    }

    public void showInvoker(int current) {
        // An empty text means no dialog is shown. Only levels 0, 5, 10, 20, 25 and 30 have a text,
        // so level 7, for example, shows nothing.
        String text = "";
        switch (current) {
            case 0:
                text = getString(R.string.invoker_start);
                break;
            case 5:
                text = getString(R.string.invoker_five);
                break;
            case 10:
                text = getString(R.string.invoker_exort);
                break;
            case 20:
                text = getString(R.string.invoker_wex);
                break;
            case 25:
                text = getString(R.string.invoker_taraqa);
                break;
            case 30:
                text = getString(R.string.invoker_fail);
                break;
        }
        if (!text.isEmpty()) {
            InvokerDialogFragment invokerDialogFragment = InvokerDialogFragment.newInstance(text);
            invokerDialogFragment.show(getFragmentManager(), "INVOKER");
        }
    }

    public void nextLevel() {
        if (level < 31) {
            // Stored before the level is built, so leaving and reopening the activity resumes at
            // this level even if it was not solved.
            ProgressUtils.setCurrentInvokerLevel(this, level);
            textViewLevel.setText(String.format(getString(R.string.level), level + 1));
            // For level 30 this dialog is all the step shows, because neither branch below places
            // a fragment and the container keeps the previous one.
            showInvoker(level);
            if (level < 25) {
                int imagesId = levels.getResourceId(level, 0);
                TypedArray typedArray = getResources().obtainTypedArray(imagesId);
                // Room for exactly four ids, so each nested array must hold at most four entries.
                int[] imagesArray = new int[4];
                for (int i = 0; i < typedArray.length(); i++) {
                    imagesArray[i] = typedArray.getResourceId(i, 0);
                }
                typedArray.recycle();
                // Both fragment types get the level plus 100 as their third argument; level 0
                // passes 100 and level 24 passes 124.
                if (level <=4) {
                    GameView fragment = GameView.newInstance(imagesArray, answers[level], level+100);
                    getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
                }else {
                    GameViewInvoker fragment = GameViewInvoker.newInstance(imagesArray, answers[level], level+100);
                    getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
                }
            }else if (level >=25 && level < 30) {
                // level % 25 maps levels 25 to 29 onto 0 to 4.
                GameWordFragment fragment = GameWordFragment.newInstance(level % 25);
                getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
            }
            if (level + 1 == 0) {
                Appodeal.setInterstitialCallbacks(this);
                Appodeal.show(this, Appodeal.INTERSTITIAL);
                Answers.getInstance().logCustom(new CustomEvent("COMPLETE_LEVEL_" + level));
            }
        } else {
            // Any level of 31 or more ends the battle.
            finish();
        }
    }

    @Override
    public void onComplete() {
        // Solving level 29, the last word level, shows the success dialog and adds 25000 coins
        // before level 30 is built below.
        if (level == 29){
            SuccessDialogFragment dialogFragment = SuccessDialogFragment.newInstance(25000);
            dialogFragment.show(getFragmentManager(), "SUCCESS");
            CoinsUtil.addMoney(this, 25000);

        }
        // Example: solving level 29 moves to 30, which only shows a dialog, and completing at 30
        // finishes the activity.
        if (level < 30) {
            level++;
            nextLevel();
        }else {
            finish();
        }
    }

    @Override
    public void onChange() {
        textViewCoins.setText(CoinsUtil.getMoney(this));
    }

    @Override
    public void openLetter() {
        // From level 5 on, a GameViewInvoker is expected in the container, and a GameView below
        // that, which matches what nextLevel places for levels below 25.
        if (level >= 5) {
            GameViewInvoker fragment = (GameViewInvoker) getFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.openLetter();
            }
        }else {
            GameView fragment = (GameView) getFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.openLetter();
            }
        }
    }

    @Override
    public void openWord() {
        if (level >= 5) {
            GameViewInvoker fragment = (GameViewInvoker) getFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.openWord();
            }
        }else {
            GameView fragment = (GameView) getFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.openWord();
            }
        }
    }

    @Override
    public void removeLetters() {
        // Unlike the other two hint actions, this one does not branch on level and always looks
        // for a GameView.
        GameView fragment = (GameView) getFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.removeLetters();
        }
    }

    private Bitmap screenShot(View view) {
        // The view must already be laid out, because a width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private static File saveBitmap(Bitmap bm, String fileName) {
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        File dir = new File(path);
        // The shot always goes to the same name under Screenshots and overwrites the previous one;
        // any write failure returns null.
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public boolean checkPermission() {
        // True means the write permission is still missing.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void share() {
        // While the permission is missing no screenshot is taken; depending on the rationale
        // check, the permission is requested with request code 0.
        if (checkPermission()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        } else {
            Answers.getInstance().logCustom(new CustomEvent("SHARE " + level));
            // Always writes the same name, overwriting the previous shot. Nothing is shared when
            // the write fails.
            File file = saveBitmap(screenShot(getWindow().getDecorView()), "mantis_image.png");
            if (file == null) return;
            Uri uri = Uri.fromFile(file);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.need_help));
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the app the user picks open the file URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.ask_friends)));
        }

    }

    @Override
    public void onClick(View v) {
        // Below level 5 a tap opens the regular hint dialog, from 5 to 19 the battle hint dialog,
        // and from 20 on only a snackbar, so level 22, for example, gets no hints.
        if (level<5) {
            DialogFragment fragment = new HintDialogFragment();
            fragment.show(getFragmentManager(), "HINTS");
        }else if (level<20){
            DialogFragment fragment = new HintDialogFragmentInvoker();
            fragment.show(getFragmentManager(), "HINTS");
        }else {
            Snackbar.make(findViewById(R.id.mainContainer), R.string.hints_are_not_available, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Every interstitial callback in this activity is empty, so none of them finishes it.
     */
    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
    }

    @Override
    public void onInterstitialFailedToLoad() {
    }

    @Override
    public void onInterstitialShown() {
    }

    @Override
    public void onInterstitialClicked() {
    }

    @Override
    public void onInterstitialClosed() {

    }
}
