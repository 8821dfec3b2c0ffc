/*
 * Lays out the player's letter choices as square tiles, one per character, and reports a tap to a
 * callback with the tile's index. Unlike CustomFlowLayout, it has no separator characters; a new
 * row starts every seven tiles, and the tile side is sized so that three rows of seven fit. Tiles
 * that are '*' or whose index is a value in the mask stay in place but are hidden.
 */
package ru.calvirix.fourpictures.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apmem.tools.layouts.FlowLayout;

import ru.calvirix.fourpictures.R;

/**
 * Extended FlowLayout to operate input/answer
 */
public class CustomFlowLayoutInput extends FlowLayout {

    /**
     * Reads the tapped tile's index from its tag; the callback must be set before taps arrive.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag();
            callback.onClicked(position);
        }
    };

    ColorStateList colorStateList;
    OnLetterClicked callback;
    int w = 0;

    public CustomFlowLayoutInput(Context context) {
        super(context);
    }

    public CustomFlowLayoutInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFlowLayoutInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    public void setCallback(OnLetterClicked callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For a measured height of 300 and width of 490, the side is min(100, 70) = 70.
        w = Math.min(getMeasuredHeight() / 3, getMeasuredWidth() / 7);
    }

    public void setWord(List<Character> answer, int layoutId, HashMap<Integer, Integer> mask, Set<Integer> hints) {
        removeAllViews();
        for (int i = 0; i < answer.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            Character character = answer.get(i);
            FlowLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = w;
            view.setLayoutParams(layoutParams);
            // Indices 0, 7 and 14 start rows, so 21 characters fill three rows of seven.
            boolean newLine = i % 7 == 0;
            if (hints.contains(i)) {
                textView.setTextColor(Color.YELLOW);
            }
            textView.setText(character.toString());
            view.setTag(i);
            view.setOnClickListener(listener);
            addView(view);
            // This sets the row break on the params object already attached to the view, so it
            // applies at the next layout pass.
            layoutParams.setNewLine(newLine);
            if (mask.containsValue(i) || (character.equals('*'))) {
                // Hidden with INVISIBLE so the remaining tiles keep their grid positions.
                view.setVisibility(INVISIBLE);
            } else {
                view.setVisibility(VISIBLE);
            }

        }
    }

    public interface OnLetterClicked {
        void onClicked(int pos);
    }
}
