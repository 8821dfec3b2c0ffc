/*
 * Shows a dialog whose only content is a text passed in through newInstance. The text travels in
 * the arguments bundle under the key TEXT, so it is still there when the system recreates the
 * dialog.
 */
package ru.calvirix.fourpictures.view.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.calvirix.fourpictures.R;

public class InvokerDialogFragment extends DialogFragment {

    public static InvokerDialogFragment newInstance(String text){
        Bundle args = new Bundle();
        args.putString("TEXT", text);
        InvokerDialogFragment fragment = new InvokerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.fragment_invoker_dialog, container, false);
        // Expects creation through newInstance; without arguments, getArguments() returns null.
        String text = getArguments().getString("TEXT");
        TextView textView = (TextView) rootView.findViewById(R.id.text);
        textView.setText(text);
        return rootView;
    }
}
