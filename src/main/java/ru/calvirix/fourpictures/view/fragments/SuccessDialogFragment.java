/*
 * newInstance stores the coin count in the arguments. onCreateDialog drops the title bar, and
 * onCreateView shows the count with a plus sign and wires the next button to onClick. onClick
 * dismisses the dialog and then tells the host.
 */
package ru.calvirix.fourpictures.view.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.calvirix.fourpictures.OnSuccessCallback;
import ru.calvirix.fourpictures.R;

/**
 * Shows the coins won. Its button hands over to the host's OnSuccessCallback, so the host
 * activity must implement it. It cannot be cancelled, so the host always gets onComplete.
 */
public class SuccessDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Key shared by newInstance and onCreateView.
     */
    private static final String ARG_COINS = "COINS";

    public static SuccessDialogFragment newInstance(int coins) {
        Bundle args = new Bundle();
        args.putInt(ARG_COINS, coins);
        SuccessDialogFragment fragment = new SuccessDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is dropped here, before DialogFragment sets the dialog's content; requesting a
        // window feature after that throws.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_success, container, false);
        TextView textView = (TextView) rootView.findViewById(R.id.coins);
        // For example, 750 coins reads "+750" and zero reads "+0".
        textView.setText(String.format("+%d", getArguments().getInt(ARG_COINS)));
        rootView.findViewById(R.id.next).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The host is taken before dismiss so that the callback does not depend on the fragment
        // still being attached when onComplete runs.
        OnSuccessCallback callback = (OnSuccessCallback) getActivity();
        dismiss();
        callback.onComplete();
    }
}
