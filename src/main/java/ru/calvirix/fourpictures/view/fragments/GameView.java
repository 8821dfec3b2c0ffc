/*
 * Shows one level of the four-pictures word puzzle: four image slots, a row of answer slots and a
 * pool of letters, with the game logic handled by an IGamePresenter built from the level's image
 * ids. Arguments set by newInstance are read in onCreate, which creates the presenter before
 * onCreateView wires the letter layouts to it. onResume passes the activity, level and word to the
 * presenter, and onPause passes the activity. The presenter calls back through IGameView to fill
 * images, redraw letters, show messages and show the success dialog, while the hint methods hand
 * it the stored coin balance.
 */
package ru.calvirix.fourpictures.view.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ru.calvirix.fourpictures.OnSuccessCallback;
import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.presenter.GamePresenter;
import ru.calvirix.fourpictures.presenter.IGamePresenter;
import ru.calvirix.fourpictures.utils.CoinsUtil;
import ru.calvirix.fourpictures.view.CustomFlowLayout;
import ru.calvirix.fourpictures.view.CustomFlowLayoutInput;
import ru.calvirix.fourpictures.view.IGameView;

public class GameView extends Fragment implements IGameView, View.OnClickListener {

    private static final String ARG_IMAGES = "ARG_IMAGES";
    private static final String ARG_LEVEL = "ARG_LEVEL";
    private static final String ARG_WORD = "ARG_WORD";
    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    ImageView imageFour;
    CustomFlowLayout wordFrame;
    CustomFlowLayoutInput inputFrame;
    /**
     * Host activity seen as OnSuccessCallback; set while attached and null after onDetach.
     */
    OnSuccessCallback callback;
    IGamePresenter presenter;
    private int[] images;
    private int level;
    private String word;

    /**
     * Both onAttach overloads cast the host to OnSuccessCallback, so a host that does not
     * implement it throws ClassCastException as soon as the fragment is attached.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
     * The level data goes into the arguments bundle rather than plain fields, so a fragment
     * recreated by the system still finds it in onCreate.
     */
    public static GameView newInstance(int[] images, String word, int level) {

        Bundle args = new Bundle();
        GameView fragment = new GameView();
        args.putSerializable(ARG_IMAGES, images);
        args.putInt(ARG_LEVEL, level);
        args.putString(ARG_WORD, word);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);

        imageOne = (ImageView) rootView.findViewById(R.id.imageOne);
        imageTwo = (ImageView) rootView.findViewById(R.id.imageTwo);
        imageThree = (ImageView) rootView.findViewById(R.id.imageTree);
        imageFour = (ImageView) rootView.findViewById(R.id.imageFour);
        wordFrame = (CustomFlowLayout) rootView.findViewById(R.id.flowLayout);
        inputFrame = (CustomFlowLayoutInput) rootView.findViewById(R.id.inputLayout);

        // presenter is already set here because onCreate runs before onCreateView. The letter pool
        // reports picked letters through the presenter's listener, and the answer row reports to
        // the presenter itself.
        inputFrame.setCallback(presenter.getAddWordListener());
        wordFrame.setCallback(presenter);

        int green = getResources().getColor(R.color.colorFinished);
        int grey = getResources().getColor(R.color.grey);
        // A ColorStateList with one empty state set matches every state, so each layout gets one
        // flat colour: grey for the answer row and the finished colour for the letter pool.
        ColorStateList clsGreen = new ColorStateList(new int[][]{new int[]{}}, new int[]{green});
        ColorStateList clsGrey = new ColorStateList(new int[][]{new int[]{}}, new int[]{grey});

        wordFrame.setColorStateList(clsGrey);
        inputFrame.setColorStateList(clsGreen);

        // All four images share onClick, which tells empty slots from filled ones by their tag.
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        imageFour.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.images = getArguments().getIntArray(ARG_IMAGES);
        this.level = getArguments().getInt(ARG_LEVEL);
        this.word = getArguments().getString(ARG_WORD);
        // The presenter receives the image ids here and later sends them back one by one through
        // setImage.
        presenter = new GamePresenter(this, images);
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
        // Posting to wordFrame runs the redraw on the UI thread after work already queued there.
        // The answer is checked only once both rows have been redrawn.
        wordFrame.post(new Runnable() {
            @Override
            public void run() {
                // The answer row gets the hinted positions and an empty visibility map, while the
                // letter pool gets the visibility map and no hints, so each row uses only one of
                // the two inputs.
                wordFrame.setWord(presenter.getWord(), R.layout.word_layout, new HashMap<Integer, Integer>(), hinted);
                inputFrame.setWord(presenter.getLetters(), R.layout.input_layout, visible, new HashSet<Integer>());
                presenter.checkCorrection(getActivity());
            }
        });
    }

    @Override
    public void setImage(int position, int image) {
        // position is the slot index from 0 to 3, and any other value changes nothing. The
        // resource id is also stored as the tag so onClick can enlarge that picture.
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
        // getView() is non-null only between onCreateView and onDestroyView, so messages must
        // arrive while the view exists.
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccess(int coins) {
        SuccessDialogFragment.newInstance(coins).show(getFragmentManager(), "SUCCESS");
    }

    @Override
    public void setHint(String hint) {
    }

    /**
     * Integer.valueOf throws NumberFormatException if the stored money is not a whole number.
     */
    public void openLetter() {
        // The coin balance is read as text and parsed before the presenter receives it with the
        // hint type. openWord and removeLetters below do the same with the other two hint
        // constants.
        String money = CoinsUtil.getMoney(getActivity());
        presenter.useHint(getActivity(), GamePresenter.HINT_OPEN_LETTER, Integer.valueOf(money));
    }

    public void openWord() {
        String money = CoinsUtil.getMoney(getActivity());
        presenter.useHint(getActivity(), GamePresenter.HINT_OPEN_WORD, Integer.valueOf(money));
    }

    public void removeLetters() {
        String money = CoinsUtil.getMoney(getActivity());
        presenter.useHint(getActivity(), GamePresenter.HINT_REMOVE_TRASH, Integer.valueOf(money));
    }

    @Override
    public void onClick(View v) {
        // A slot without a tag has had no picture set yet, so the click asks the presenter for
        // one. A tagged slot opens ImageExpand with the stored resource id.
        if (v.getTag() == null) {
            presenter.getPicture(getActivity());
        } else {
            int id = (Integer) v.getTag();
            ImageExpand.newInstance(id).show(getFragmentManager(), "TAG");
        }
    }
}
