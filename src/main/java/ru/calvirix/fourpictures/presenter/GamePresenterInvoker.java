/*
 * Drives the free-text game screen, where the player types the whole answer and the text reaches
 * the model through setEntered. onResume builds an InputModelInvoker, whose picture count comes
 * from SharedPreferences, and shows the pictures already opened. onPause stores that count again.
 * Hints charge coins and pass text to view.setHint, and checkCorrection pays the reward when the
 * entry is correct.
 */
package ru.calvirix.fourpictures.presenter;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.model.InputModelInvoker;
import ru.calvirix.fourpictures.utils.CoinsUtil;
import ru.calvirix.fourpictures.view.CustomFlowLayoutInput;
import ru.calvirix.fourpictures.view.IGameView;

public class GamePresenterInvoker implements IGamePresenter {
    public static final int HINT_OPEN_LETTER = 0;
    public static final int HINT_REMOVE_TRASH = 1;
    public static final int HINT_OPEN_WORD = 2;

    boolean wordOpened = false;
    InputModelInvoker inputModel;
    IGameView view;
    int level;
    int[] images;

    public GamePresenterInvoker(IGameView view, int[] images) {
        this.images = images;
        this.view = view;
    }

    @Override
    public void onResume(Context context, int levelInt, String word) {
        inputModel = new InputModelInvoker(context, word);
        level = levelInt;
        // A stored count of 3 shows images[0] to images[2].
        for (int i = 0; i < inputModel.getPosition(); i++) {
            view.setImage(i, images[i]);
        }
    }

    @Override
    public void onPause(Context context) {
        inputModel.save(context);
    }

    @Override
    public void useHint(Context context, int id, int coins) {
        switch (id) {
            // The letter hint shows the answer length as text, counting spaces: 'ice cream' gives
            // "9".
            case HINT_OPEN_LETTER: {
                if (coins >= CoinsUtil.OPEN_LETTER) {
                    CoinsUtil.addMoney(context, -CoinsUtil.OPEN_LETTER);
                    view.setHint(String.valueOf(inputModel.getAnswer().length()));
                } else
                    view.showMessage(context.getString(R.string.not_enough_money));
                break;
            }
            case HINT_REMOVE_TRASH: {
                if (coins >= CoinsUtil.REMOVE_TRASH) {
                    CoinsUtil.addMoney(context, -CoinsUtil.REMOVE_TRASH);
                } else
                    view.showMessage(context.getString(R.string.not_enough_money));
                break;
            }
            case HINT_OPEN_WORD: {
                // The word hint shows the whole answer and sets wordOpened, which cancels the win
                // reward.
                if (coins >= CoinsUtil.OPEN_WORD) {
                    wordOpened = true;
                    view.setHint(inputModel.getAnswer());
                    CoinsUtil.addMoney(context, -CoinsUtil.OPEN_WORD);

                } else
                    view.showMessage(context.getString(R.string.not_enough_money));
                break;
            }
        }
    }

    @Override
    public void getPicture(Context context) {
        // The new count is persisted when onPause calls save.
        int position = inputModel.getPosition();
        if (position < images.length) {
            view.setImage(position, images[position]);
            inputModel.setPosition(position + 1);
        } else
            view.showMessage(context.getString(R.string.images_end));

    }

    @Override
    public void addLetter(int position) {
    }

    @Override
    public boolean checkCorrection(Activity context) {
        int added = 0;
        boolean ans = false;
        // Returns false before onResume. Otherwise a correct entry pays 1250 - position * 250
        // coins unless the word hint was used; for example, two pictures give 750.
        if (inputModel != null && inputModel.isCorrect()) {
            if (!wordOpened) {
                added = 1250 - (inputModel.getPosition() * 250);
            }
            CoinsUtil.addMoney(context, added);
            view.showSuccess(added);
            ans = true;
        }
        return ans;
    }

    @Override
    public void removeLetter(int position) {
    }

    @Override
    public LinkedList<Character> getWord() {
        return null;
    }

    @Override
    public LinkedList<Character> getLetters() {
        return null;
    }

    @Override
    public CustomFlowLayoutInput.OnLetterClicked getAddWordListener() {
        return null;
    }

    @Override
    public void onClicked(int position) {
        removeLetter(position);
    }

    @Override
    public void setEntered(String entered) {
        // Entries that arrive before onResume are dropped, since no model exists yet.
        if (inputModel != null)
            inputModel.setEntered(entered);
    }
}
