/*
 * Runs the main picture-guessing game, putting into the container a GameView fragment built from
 * four picture resource ids and the answer string for each level index. When a level is solved,
 * onComplete moves the index forward and nextLevel loads the next level. If that level lies past
 * the currently unlocked block of five, an interstitial ad is shown instead, and its load, failure
 * or close callbacks end the activity. Hint actions are passed to the GameView in the container,
 * and the coin counter is refreshed through the CoinsUtil listener while the activity is resumed.
 * Sharing saves a screenshot of the window to external storage and offers it in a send chooser.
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
import ru.calvirix.fourpictures.view.fragments.HintDialogFragment;

public class GameActivity extends AppCompatActivity implements OnSuccessCallback, CoinsUtil.IMoneyListener, HintDialogFragment.HintDialogCallback, View.OnClickListener, InterstitialCallbacks {

    TextView textViewCoins;
    TextView textViewLevel;
    /**
     * Zero-based index into both levels and answers; the user sees it as level + 1.
     */
    int level = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the index is saved, because the fragment manager restores the game fragment itself;
        // that is why onCreate skips nextLevel when a saved state exists.
        outState.putInt("LEVEL", level);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the restored index replaces the POSITION extra read there.
        level = savedInstanceState.getInt("LEVEL");
    }

    /**
     * Each entry holds the resource id of a nested typed array of picture ids, and answers is
     * indexed by the same level number.
     */
    private TypedArray levels;
    private String[] answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // The caller's POSITION extra sets the starting level, and it is 0 when the extra is
        // absent.
        level = getIntent().getIntExtra("POSITION", 0);
        levels = getResources().obtainTypedArray(R.array.levels);
        answers = getResources().getStringArray(R.array.answers);
        textViewCoins = (TextView) findViewById(R.id.coins);
        textViewLevel = (TextView) findViewById(R.id.level);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameActivity.super.onBackPressed();
            }
        });
        textViewCoins.setText(CoinsUtil.getMoney(this));
        textViewCoins.setOnClickListener(this);
        // On a fresh start the first level is built here; after recreation the restored fragment
        // is kept instead.
        if (savedInstanceState == null)
            nextLevel();

        String appKey = "YOUR_APPODEAL_APP_KEY";
        Appodeal.initialize(this, appKey, Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The coin total may have changed while the listener was unsubscribed, so it is read again
        // before subscribing.
        onChange();
        CoinsUtil.subscribe(this);
        // Set here as well because a restored level does not pass through nextLevel.
        textViewLevel.setText(String.format(getString(R.string.level), level + 1));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with subscribe in onResume, so the listener is registered only while the activity
        // is in the foreground.
        CoinsUtil.unsubscribe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // levels must not be read after this, so nextLevel cannot run once the activity is
        // destroyed.
        levels.recycle();
    }

    public void nextLevel() {
        // Levels unlock in blocks of five; beyond the unlocked block an interstitial is shown instead
        if (level < (ProgressUtils.getCompleted().size() / 5 + 1) * 5) {
            // Worked example of the bound above: with 7 completed levels, 7 / 5 = 1, so the bound
            // is (1 + 1) * 5 = 10 and levels 0 to 9 can be played. Past the end of levels nothing
            // is loaded and the current fragment stays.
            if (level < levels.length()) {
                textViewLevel.setText(String.format(getString(R.string.level), level + 1));
                int imagesId = levels.getResourceId(level, 0);
                TypedArray typedArray = getResources().obtainTypedArray(imagesId);
                // Room for exactly four ids, so each nested array must hold at most four entries;
                // if it holds fewer, the remaining slots stay 0.
                int[] imagesArray = new int[4];
                for (int i = 0; i < typedArray.length(); i++) {
                    imagesArray[i] = typedArray.getResourceId(i, 0);
                }
                // Released right after the ids are copied, because only the int array goes into
                // the fragment.
                typedArray.recycle();
                GameView fragment = GameView.newInstance(imagesArray, answers[level], level);
                // commitAllowingStateLoss lets the replacement run even after the state has been
                // saved, at the cost of the change being lost if the activity is recreated.
                getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
            }
        } else {
            // The callbacks are set before show, so the load, failure and close events below reach
            // this activity and finish it.
            Appodeal.setInterstitialCallbacks(this);
            Appodeal.show(this, Appodeal.INTERSTITIAL);
            Answers.getInstance().logCustom(new CustomEvent("COMPLETE_LEVEL_" + level));
        }
    }

    @Override
    public void onComplete() {
        // The index moves first, so nextLevel builds the level after the solved one, or shows the
        // ad when that level is outside the unlocked block.
        level++;
        nextLevel();
    }

    @Override
    public void onChange() {
        textViewCoins.setText(CoinsUtil.getMoney(this));
    }

    @Override
    public void openLetter() {
        // Each of the three hint actions looks up the fragment in the container and does nothing
        // if none is there yet.
        GameView fragment = (GameView) getFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.openLetter();
        }
    }

    @Override
    public void openWord() {
        GameView fragment = (GameView) getFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.openWord();
        }
    }

    @Override
    public void removeLetters() {
        GameView fragment = (GameView) getFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.removeLetters();
        }
    }

    private Bitmap screenShot(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out; a width
        // or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Always writes the same name, overwriting the previous shot. Returns null when the write
     * fails.
     */
    private static File saveBitmap(Bitmap bm, String fileName) {
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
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
        // Returns true when the write permission is missing, not when it is granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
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
        // Each tap on the coin counter opens a new hint dialog, and this activity implements that
        // dialog's callback interface through openLetter, openWord and removeLetters.
        DialogFragment fragment = new HintDialogFragment();
        fragment.show(getFragmentManager(), "HINTS");
    }

    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
        // A precache load is ignored. A regular load finishes the activity here, as do a failed
        // load and a closed ad, so the player leaves the game screen at the unlock bound.
        if (!isPrecache)
            finish();
    }

    @Override
    public void onInterstitialFailedToLoad() {
        finish();
    }

    @Override
    public void onInterstitialShown() {
    }

    @Override
    public void onInterstitialClicked() {
    }

    @Override
    public void onInterstitialClosed() {
        finish();
    }
}
