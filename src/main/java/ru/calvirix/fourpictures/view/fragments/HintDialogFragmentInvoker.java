/*
 * Shows the hint dialog without a title for the typed-answer screen, offering only opening a
 * letter, opening the word and sharing. The host activity must implement
 * HintDialogFragment.HintDialogCallback. It is held weakly from onAttach until onDetach clears it,
 * and each tap closes the dialog after forwarding the choice if the host is still reachable.
 */
package ru.calvirix.fourpictures.view.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import ru.calvirix.fourpictures.R;

public class HintDialogFragmentInvoker extends DialogFragment implements View.OnClickListener {

    /**
     * Uses HintDialogFragment's callback interface, so the host still has removeLetters, but no
     * button here calls it.
     */
    WeakReference<HintDialogFragment.HintDialogCallback> callback;

    public HintDialogFragmentInvoker() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the three ids bound in onCreateView are handled, and the dialog is dismissed even
        // when the host is gone.
        if (callback.get() != null) {
            switch (v.getId()) {
                case R.id.openLetter:
                    callback.get().openLetter();
                    break;
                case R.id.openWord:
                    callback.get().openWord();
                    break;
                case R.id.share:
                    callback.get().share();
                    break;
            }
        }
        dismiss();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host does not implement the callback.
        callback = new WeakReference<>((HintDialogFragment.HintDialogCallback) activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = new WeakReference<>((HintDialogFragment.HintDialogCallback) context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hints_invoker, container, false);
        rootView.findViewById(R.id.openLetter).setOnClickListener(this);
        rootView.findViewById(R.id.openWord).setOnClickListener(this);
        rootView.findViewById(R.id.share).setOnClickListener(this);
        return rootView;
    }
}
