/*
 * Robolectric test of the level grid. It reads each button's number and background tint, taps
 * buttons to see which start GameActivity, then marks levels 0 to 4 finished and resumes the
 * activity. The tints it expects: open levels use R.color.back, locked ones colorAccent, finished
 * ones colorFinished.
 */
package ru.calvirix.fourpictures.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.model.LevelInfo;
import ru.calvirix.fourpictures.utils.ProgressUtils;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

    @Test
    public void gridOpensLevelsInFivesAndMarksFinishedOnes() {
        ActivityController<LevelsActivity> controller = Robolectric.buildActivity(LevelsActivity.class).setup();
        LevelsActivity activity = controller.get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // 100 levels, numbered from 1 on the buttons.
        assertEquals(100, grid.getAdapter().getItemCount());
        assertEquals("1", button(grid, 0).getText().toString());
        // Cell 4 is the last of the first five open levels, and cell 5 is the first locked one.
        assertEquals(color(activity, R.color.back), tint(grid, 4));
        assertEquals(color(activity, R.color.colorAccent), tint(grid, 5));

        // A locked level starts nothing; an open one passes its 0-based position as "POSITION".
        button(grid, 5).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        button(grid, 2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("POSITION", -1));

        String[] answers = activity.getResources().getStringArray(R.array.answers);
        for (int level = 0; level < 5; level++) {
            LevelInfo info = ProgressUtils.getLevel(level, answers[level]);
            info.finish();
            info.save();
        }
        // pause and resume make the grid reread progress, so levels 0 to 4 show as finished, 5 to
        // 9 open, and 10 stays locked.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(color(activity, R.color.colorFinished), tint(grid, 4));
        assertEquals(color(activity, R.color.back), tint(grid, 9));
        assertEquals(color(activity, R.color.colorAccent), tint(grid, 10));
    }

    private static AppCompatButton button(RecyclerView grid, int position) {
        // Works only for cells the grid has already bound, such as positions up to 10 here.
        return (AppCompatButton) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int tint(RecyclerView grid, int position) {
        // The cell's state is read from its tint's default color.
        return button(grid, position).getSupportBackgroundTintList().getDefaultColor();
    }

    private static int color(LevelsActivity activity, int id) {
        return activity.getResources().getColor(id);
    }
}
