/*
 * Builds one alphabetically sorted list of every name in the strength, agility, intellect and
 * items string arrays and shows it, one name per line, in a single TextView.
 */
package ru.calvirix.fourpictures.view.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.calvirix.fourpictures.R;

public class ListCharactersActivity extends AppCompatActivity {
    List<String> characters = new LinkedList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_characters);

        characters.addAll(Arrays.asList(getResources().getStringArray(R.array.strength)));
        characters.addAll(Arrays.asList(getResources().getStringArray(R.array.agility)));
        characters.addAll(Arrays.asList(getResources().getStringArray(R.array.intellect)));
        characters.addAll(Arrays.asList(getResources().getStringArray(R.array.items)));
        // Strings sort by their natural, case-sensitive order, so uppercase initials come before
        // lowercase ones.
        Collections.sort(characters);

        TextView textCharacters = (TextView) findViewById(R.id.list_item);
        StringBuilder builder = new StringBuilder();
        // Every name, the last one included, is followed by a newline, so the text ends with a
        // line break.
        for (String ch: characters) {
            builder.append(ch).append("\n");
        }
        textCharacters.setText(builder.toString());
    }
}
