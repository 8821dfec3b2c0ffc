/*
 * Shows a dialog without a title that lists hint choices and forwards the tapped one to the host
 * activity, which must implement HintDialogCallback. The host is kept through a weak reference set
 * in onAttach and cleared in onDetach. Every tap closes the dialog, whether or not a choice was
 * forwarded.
 */
package ru.calvirix.fourpictures.view.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.view.activities.BlitzActivity;

public class HintDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Implemented by the host activity; onClick maps four of the five buttons to these methods.
     */
    public interface HintDialogCallback {
        void openLetter();

        void openWord();

        void removeLetters();

        void share();
    }

    /**
     * Held weakly so the dialog does not keep the host alive; get() returns null after clear().
     */
    WeakReference<HintDialogCallback> callback;

    public HintDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The feature is requested on the new dialog's window before any content is added to it.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // With no host reachable, no button does anything, the blitz button included, but the
        // dialog is still dismissed.
        if (callback.get() != null) {
            switch (v.getId()) {
                case R.id.openLetter:
                    callback.get().openLetter();
                    break;
                case R.id.removeLetters:
                    callback.get().removeLetters();
                    break;
                case R.id.openWord:
                    callback.get().openWord();
                    break;
                case R.id.blitzGame:
                    // The blitz button starts BlitzActivity directly instead of going through the
                    // callback.
                    Intent intent = new Intent(getActivity(), BlitzActivity.class);
                    startActivity(intent);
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
        // The cast throws ClassCastException if the host does not implement HintDialogCallback.
        callback = new WeakReference<HintDialogCallback>((HintDialogCallback) activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = new WeakReference<HintDialogCallback>((HintDialogCallback) context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hints, container, false);
        rootView.findViewById(R.id.openLetter).setOnClickListener(this);
        rootView.findViewById(R.id.removeLetters).setOnClickListener(this);
        rootView.findViewById(R.id.openWord).setOnClickListener(this);
        rootView.findViewById(R.id.blitzGame).setOnClickListener(this);
        rootView.findViewById(R.id.share).setOnClickListener(this);
        return rootView;
    }
}
