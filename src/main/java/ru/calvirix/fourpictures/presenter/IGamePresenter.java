/*
 * Contract between the game screen and its two presenters, the letter-pick GamePresenter and the
 * free-text GamePresenterInvoker. onResume sets up the model that the other calls use, and onPause
 * persists progress.
 */
package ru.calvirix.fourpictures.presenter;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;

import ru.calvirix.fourpictures.view.CustomFlowLayout;
import ru.calvirix.fourpictures.view.CustomFlowLayoutInput;

public interface IGamePresenter extends CustomFlowLayout.OnLetterClicked {
    void onResume(Context context, int level, String word);

    void onPause(Context context);

    void useHint(Context context, int id, int coins);

    void getPicture(Context context);

    void addLetter(int position);

    boolean checkCorrection(Activity context);

    void removeLetter(int position);

    LinkedList<Character> getWord();

    LinkedList<Character> getLetters();

    CustomFlowLayoutInput.OnLetterClicked getAddWordListener();

    /**
     * Inherited click callback; both implementations route it to removeLetter.
     */
    @Override
    void onClicked(int position);

    void setEntered(String entered);
}
