/*
 * Shows the question at the index given to newInstance and checks what the player types against
 * the matching entry of R.array.word_answers, held in an InputModelInvoker. Every edit of the
 * input field is passed to that model. Each time the model reports the text correct, the host
 * activity gets onComplete. The host is cast to OnSuccessCallback, so a host that does not
 * implement it throws ClassCastException on a correct answer.
 */
package ru.calvirix.fourpictures.view.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ru.calvirix.fourpictures.OnSuccessCallback;
import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.model.InputModelInvoker;

/**
 * A question of R.array.word_questions answered by typing; the right answer, spaces and case
 * aside, hands over to the host's OnSuccessCallback.
 */
public class GameWordFragment extends Fragment implements TextWatcher {

    /**
     * Key under which newInstance stores the index and onCreateView reads it back.
     */
    private static final String ARG_INDEX = "ARG_INDEX";
    /**
     * Built in onCreateView, before the text listener is attached, so afterTextChanged always
     * finds it set.
     */
    InputModelInvoker inputModel;

    /**
     * The index must be valid for both word_questions and word_answers, or onCreateView throws
     * ArrayIndexOutOfBoundsException.
     */
    public static GameWordFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        GameWordFragment fragment = new GameWordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_word, container, false);
        int index = getArguments().getInt(ARG_INDEX);
        ((TextView) rootView.findViewById(R.id.question)).setText(getResources().getStringArray(R.array.word_questions)[index]);
        // A new model is made each time the view is created, so a recreated view starts checking
        // afresh.
        inputModel = new InputModelInvoker(getActivity(), getResources().getStringArray(R.array.word_answers)[index]);
        ((EditText) rootView.findViewById(R.id.input)).addTextChangedListener(this);
        return rootView;
    }

    /**
     * Only afterTextChanged does work; the other two TextWatcher callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, deletions included, so each edit that leaves the text correct
        // calls onComplete again.
        inputModel.setEntered(s.toString());
        if (inputModel.isCorrect()) {
            ((OnSuccessCallback) getActivity()).onComplete();
        }
    }
}
