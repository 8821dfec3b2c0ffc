/*
 * Supplies a fixed list of 100 level buttons to a RecyclerView, numbers them from 1, and tints
 * each one as open, locked or finished. The completed set is read from ProgressUtils when the
 * adapter is built and again on each call to setCompletedLevels. Clicks on open buttons go to the
 * OnItemClick listener with the holder's current adapter position. Locked buttons get no listener.
 */
package ru.calvirix.fourpictures.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.TreeSet;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.utils.ProgressUtils;

public class LevelsAdapter extends RecyclerView.Adapter<LevelsAdapter.LevelViewHolder> {

    private OnItemClick clickListener;
    int size = 100;
    TreeSet<Integer> completedLevels = ProgressUtils.getCompleted();

    public void setClickListener(OnItemClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Re-reads the completed set but does not notify the RecyclerView, so the caller still has to
     * trigger a rebind.
     */
    public void setCompletedLevels() {
        completedLevels = ProgressUtils.getCompleted();
    }

    private final ColorStateList clsBack;
    private final ColorStateList clsFinished;
    private final ColorStateList clsClosed;

    public LevelsAdapter(Context context) {
        int colorBack = context.getResources().getColor(R.color.back);
        int colorFinished = context.getResources().getColor(R.color.colorFinished);
        int colorClosed = context.getResources().getColor(R.color.colorAccent);
        // Each tint list has one empty state set, which matches every view state, so the button
        // shows a single color in all states.
        clsBack = new ColorStateList(
                new int[][]{
                        new int[]{}
                },
                new int[]{colorBack}
        );
        clsFinished = new ColorStateList(
                new int[][]{
                        new int[]{}
                },
                new int[]{colorFinished}
        );
        clsClosed = new ColorStateList(
                new int[][]{
                        new int[]{}
                },
                new int[]{colorClosed}
        );
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LevelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_level, parent, false));
    }

    @Override
    public void onBindViewHolder(final LevelViewHolder holder, int position) {
        String level = String.valueOf(position + 1);
        holder.btn.setText(level);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
        // Levels are unlocked in groups of five
        if (position < ((completedLevels.size() / 5) + 1) * 5) {
            holder.btn.setSupportBackgroundTintList(clsBack);
        } else {
            holder.btn.setSupportBackgroundTintList(clsClosed);
            // The listener is attached unconditionally above, so it is removed here to make locked
            // buttons unclickable.
            holder.itemView.setOnClickListener(null);
        }
        // This runs after the lock test, so the finished tint overrides both the open and the
        // locked tint. The set is looked up by zero-based position.
        if (completedLevels.contains(position)) {
            holder.btn.setSupportBackgroundTintList(clsFinished);
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder {
        AppCompatButton btn;

        public LevelViewHolder(View itemView) {
            super(itemView);
            btn = (AppCompatButton) itemView.findViewById(R.id.btn);
        }
    }

    public interface OnItemClick {
        void onItemClick(int position, View view);
    }
}
