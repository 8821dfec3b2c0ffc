/*
 * Shows one level where the answer is typed into a text field under four images, with checking
 * handled by a GamePresenterInvoker. Arguments read in onCreate create the presenter, and
 * onCreateView then binds the images and the field. onResume passes the activity, level and word
 * to the presenter, and onPause passes the activity. Each edit of the field sends the whole text
 * to the presenter and checks it, while hints arrive through setHint as placeholder text.
 */
package ru.calvirix.fourpictures.view.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Set;

import ru.calvirix.fourpictures.OnSuccessCallback;
import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.presenter.GamePresenterInvoker;
import ru.calvirix.fourpictures.presenter.IGamePresenter;
import ru.calvirix.fourpictures.utils.CoinsUtil;
import ru.calvirix.fourpictures.view.IGameView;

public class GameViewInvoker extends Fragment implements IGameView, View.OnClickListener, TextWatcher {

    private static final String ARG_IMAGES = "ARG_IMAGES";
    private static final String ARG_LEVEL = "ARG_LEVEL";
    private static final String ARG_WORD = "ARG_WORD";
    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    ImageView imageFour;
    OnSuccessCallback callback;
    IGamePresenter presenter;
    private int[] images;
    private int level;
    private String word;
    /**
     * The answer field; this fragment registers itself as its TextWatcher.
     */
    EditText input;

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads require the host to implement OnSuccessCallback, or the cast
        // throws ClassCastException.
        callback = (OnSuccessCallback) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.callback = (OnSuccessCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * The level data travels in the arguments bundle so a recreated fragment still finds it in
     * onCreate.
     */
    public static GameViewInvoker newInstance(int[] images, String word, int level) {

        Bundle args = new Bundle();
        GameViewInvoker fragment = new GameViewInvoker();
        args.putSerializable(ARG_IMAGES, images);
        args.putInt(ARG_LEVEL, level);
        args.putString(ARG_WORD, word);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_invoker, container, false);

        imageOne = (ImageView) rootView.findViewById(R.id.imageOne);
        imageTwo = (ImageView) rootView.findViewById(R.id.imageTwo);
        imageThree = (ImageView) rootView.findViewById(R.id.imageTree);
        imageFour = (ImageView) rootView.findViewById(R.id.imageFour);

        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        imageFour.setOnClickListener(this);

        // level is already set because onCreate runs before onCreateView. From level 110 upward
        // the crack view is shown: level 109 keeps it hidden, while level 110 shows it.
        if(level > 109){
            rootView.findViewById(R.id.crack).setVisibility(View.VISIBLE);
        }

        input = (EditText) rootView.findViewById(R.id.input);
        // Registered here, the watcher receives every change to the field, including the reset
        // done in setHint.
        input.addTextChangedListener(this);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.images = getArguments().getIntArray(ARG_IMAGES);
        this.level = getArguments().getInt(ARG_LEVEL);
        this.word = getArguments().getString(ARG_WORD);
        presenter = new GamePresenterInvoker(this, images);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume(getActivity(), level, word);
    }

    @Override
    public void updateUI(final HashMap<Integer, Integer> visible, final Set<Integer> hinted) {
        // The typed text reaches the presenter through setEntered, so the visibility map and hint
        // set are not used here and only the answer check runs.
        presenter.checkCorrection(getActivity());
    }

    @Override
    public void setImage(int position, int image) {
        // Slots 0 to 3 map to the four images, and any other position is ignored. The tag keeps
        // the resource id for onClick.
        switch (position) {
            case 0:
                imageOne.setImageResource(image);
                imageOne.setTag(image);
                break;
            case 1:
                imageTwo.setImageResource(image);
                imageTwo.setTag(image);
                break;
            case 2:
                imageThree.setImageResource(image);
                imageThree.setTag(image);
                break;
            case 3:
                imageFour.setImageResource(image);
                imageFour.setTag(image);
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccess(int coins) {
        SuccessDialogFragment.newInstance(coins).show(getFragmentManager(), "SUCCESS");
    }

    @Override
    public void setHint(String hint) {
        // Clearing the text fires afterTextChanged, so right after a hint is shown the presenter's
        // entered text becomes empty and the answer is checked again.
        input.setHint(hint);
        input.setText("");
    }

    public void openLetter() {
        String money = CoinsUtil.getMoney(getActivity());
        // A non-numeric money string throws NumberFormatException.
        presenter.useHint(getActivity(), GamePresenterInvoker.HINT_OPEN_LETTER, Integer.valueOf(money));
    }

    public void openWord() {
        String money = CoinsUtil.getMoney(getActivity());
        presenter.useHint(getActivity(), GamePresenterInvoker.HINT_OPEN_WORD, Integer.valueOf(money));
    }

    public void removeLetters() {
        String money = CoinsUtil.getMoney(getActivity());
        presenter.useHint(getActivity(), GamePresenterInvoker.HINT_REMOVE_TRASH, Integer.valueOf(money));
    }

    @Override
    public void onClick(View v) {
        // An untagged image has not been set yet, so the click requests a picture. Otherwise
        // ImageExpand shows the stored resource.
        if (v.getTag() == null) {
            presenter.getPicture(getActivity());
        } else {
            int id = (Integer) v.getTag();
            ImageExpand.newInstance(id).show(getFragmentManager(), "TAG");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The full current text is sent on each edit, not just the changed part, and is then
        // checked. For example, typing a three-letter word one key at a time triggers three
        // checks.
        presenter.setEntered(s.toString());
        presenter.checkCorrection(getActivity());
    }
}
