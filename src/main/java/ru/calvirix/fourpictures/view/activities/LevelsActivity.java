package ru.calvirix.fourpictures.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.calvirix.fourpictures.R;
import ru.calvirix.fourpictures.adapter.LevelsAdapter;

/**
 * Grid of levels, five in a row as they unlock in fives. A tap on an open level plays it in
 * GameActivity.
 */
public class LevelsActivity extends AppCompatActivity implements LevelsAdapter.OnItemClick {

    LevelsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new LevelsAdapter(this);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Levels finished or unlocked while away show in their new colours.
        adapter.setCompletedLevels();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }
}
