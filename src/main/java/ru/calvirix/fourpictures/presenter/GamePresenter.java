/*
 * Drives the letter-pick game screen. onResume loads the level record and its puzzle model, and
 * user actions change the model through this class; each such change is followed by view.updateUI
 * with the cell-to-pool map and the hinted cells. onResume must run before any other call because
 * it sets level and inputModel. onPause writes the model back into the record and saves it. Hint
 * purchases and the win reward go through CoinsUtil.
 */
package ru.calvirix.fourpictures.presenter;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.model.InputModel;
import ru.calvirix.fourpictures.model.LevelInfo;
import ru.calvirix.fourpictures.utils.CoinsUtil;
import ru.calvirix.fourpictures.utils.ProgressUtils;
import ru.calvirix.fourpictures.view.CustomFlowLayoutInput;
import ru.calvirix.fourpictures.view.IGameView;

public class GamePresenter implements IGamePresenter {
    public static final int HINT_OPEN_LETTER = 0;
    public static final int HINT_REMOVE_TRASH = 1;
    public static final int HINT_OPEN_WORD = 2;

    boolean wordOpened = false;
    InputModel inputModel;
    LevelInfo level;
    IGameView view;
    int[] images;

    public GamePresenter(IGameView view, int[] images) {
        this.images = images;
        this.view = view;
    }

    @Override
    public void onResume(Context context, int levelInt, String word) {
        level = ProgressUtils.getLevel(levelInt, word);
        inputModel = level.getModel();
        // Shows the pictures already opened; a model at position 1 shows only images[0].
        for (int i = 0; i < inputModel.getPosition(); i++) {
            view.setImage(i, images[i]);
        }
        view.updateUI(inputModel.getInputVisibility(), inputModel.getHinted());
    }

    @Override
    public void onPause(Context context) {
        level.setJson(inputModel);
        level.save();
    }

    @Override
    public void useHint(Context context, int id, int coins) {
        // The caller supplies the coin balance. Each branch changes the model first and then
        // deducts the matching cost.
        switch (id) {
            case HINT_OPEN_LETTER: {
                if (coins >= CoinsUtil.OPEN_LETTER) {
                    inputModel.openLetter();
                    CoinsUtil.addMoney(context, -CoinsUtil.OPEN_LETTER);
                } else
                    view.showMessage(context.getString(R.string.not_enough_money));
                break;
            }
            case HINT_REMOVE_TRASH: {
                if (coins >= CoinsUtil.REMOVE_TRASH) {
                    inputModel.removeInput();
                    CoinsUtil.addMoney(context, -CoinsUtil.REMOVE_TRASH);
                } else
                    view.showMessage(context.getString(R.string.not_enough_money));
                break;
            }
            case HINT_OPEN_WORD: {
                if (coins >= CoinsUtil.OPEN_WORD) {
                    inputModel.openWord();
                    wordOpened = true;
                    CoinsUtil.addMoney(context, -CoinsUtil.OPEN_WORD);

                } else
                    view.showMessage(context.getString(R.string.not_enough_money));
                break;
            }
        }
        // Runs for every id, including unknown ones and failed purchases, so the view reflects the
        // current model.
        view.updateUI(inputModel.getInputVisibility(), inputModel.getHinted());
    }

    @Override
    public void getPicture(Context context) {
        // position is both the count of shown pictures and the index of the next one. Starting
        // from 1, the first call shows images[1] and stores 2.
        int position = inputModel.getPosition();
        if (position < images.length) {
            view.setImage(position, images[position]);
            inputModel.setPosition(position + 1);
        } else
            view.showMessage(context.getString(R.string.images_end));

    }

    @Override
    public void addLetter(int position) {
        inputModel.addLetter(position);
        view.updateUI(inputModel.getInputVisibility(), inputModel.getHinted());
    }

    @Override
    public boolean checkCorrection(Activity context) {
        int added = 0;
        boolean ans = false;
        // The finished check pays the reward only once per level. The flag reaches storage when
        // onPause saves the record.
        if (inputModel.isCorrect() && !level.isFinished()) {
            level.finish();
            // No reward is paid after the word hint. Otherwise, 2 pictures give 1250 - 500 = 750
            // coins and 5 pictures give 0.
            if (!wordOpened) {
                // Fewer opened pictures give a bigger reward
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
        // Hinted and empty cells are skipped; the view is refreshed either way.
        if (!inputModel.getHinted().contains(position) && inputModel.getWord().get(position) != ' ')
            inputModel.removeLetter(position);
        view.updateUI(inputModel.getInputVisibility(), inputModel.getHinted());
    }

    @Override
    public LinkedList<Character> getWord() {
        return inputModel.getWord();
    }

    @Override
    public LinkedList<Character> getLetters() {
        return inputModel.getInput();
    }

    /**
     * Listener for pool clicks, returned by getAddWordListener; it does the same as addLetter.
     */
    public CustomFlowLayoutInput.OnLetterClicked addWordListener = new CustomFlowLayoutInput.OnLetterClicked() {
        @Override
        public void onClicked(int position) {
            inputModel.addLetter(position);
            view.updateUI(inputModel.getInputVisibility(), inputModel.getHinted());
        }
    };

    @Override
    public CustomFlowLayoutInput.OnLetterClicked getAddWordListener() {
        return addWordListener;
    }

    @Override
    public void setEntered(String entered) {

    }

    /**
     * Clicks reported through CustomFlowLayout.OnLetterClicked arrive here and remove the letter
     * in that cell.
     */
    @Override
    public void onClicked(int position) {
        removeLetter(position);
    }
}
