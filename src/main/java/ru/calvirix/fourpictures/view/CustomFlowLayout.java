/*
 * Lays out a list of characters as square letter tiles, one inflated view per character, and
 * reports a tap on a tile to a callback with that tile's index. onMeasure picks the tile side from
 * the layout's measured size, and setWord applies it, so tiles have size 0 if setWord runs before
 * the first measure. An underscore makes the next letter start a new row, and a dash adds an
 * invisible spacer. Letters that are '*' or whose index appears as a value in the mask are added
 * but hidden. Hint letters are drawn in yellow.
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
 * Extended FlowLayout to work with Spawnable textView answers
 */
public class CustomFlowLayout extends FlowLayout {

    /**
     * Shared by all tiles; the index comes from the tag set in setWord, and the callback must be
     * set before any tile can be tapped.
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

    public CustomFlowLayout(Context context) {
        super(context);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs, int defStyle) {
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
        // The side fits two rows and eleven tiles across: for a measured height of 220 and width
        // of 660, it is min(110, 60) = 60.
        w = Math.min(getMeasuredHeight()/2, getMeasuredWidth() / 11);
    }

    public void setWord(List<Character> answer, int layoutId, HashMap<Integer, Integer> mask, Set<Integer> hints) {
        removeAllViews();
        boolean newLine = false;
        for (int i = 0; i < answer.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            Character character = answer.get(i);
            FlowLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = w;

            view.setLayoutParams(layoutParams);
            // An underscore adds no view; the flag stays set until the next letter tile takes the
            // row break.
            if (character.equals('_')) {
                newLine = true;
            } else if (character.equals('-')) {
                // A dash gets no tag, listener or row break, so a dash right after an underscore
                // leaves the break pending for the following letter.
                view.setVisibility(INVISIBLE);
                addView(view);
            } else {
                if (hints.contains(i)) {
                    textView.setTextColor(Color.YELLOW);
                }
                textView.setText(character.toString());
                // The tag is the index in the full answer list, counting underscore and dash
                // positions.
                view.setTag(i);
                view.setOnClickListener(listener);
                addView(view);
                // This changes the same params object that is now attached to the view, so the
                // break applies at the next layout pass.
                layoutParams.setNewLine(newLine);
                if (mask.containsValue(i) || (character.equals('*'))) {
                    // INVISIBLE, not GONE, so a hidden letter keeps its place and the tiles after
                    // it do not shift.
                    view.setVisibility(INVISIBLE);
                } else {
                    view.setVisibility(VISIBLE);
                }
                if (newLine) {
                    newLine = false;
                }
            }
        }
    }

    public interface OnLetterClicked {
        void onClicked(int pos);
    }
}
