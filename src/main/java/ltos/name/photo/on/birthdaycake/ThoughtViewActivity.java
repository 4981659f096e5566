/*
 * A screen that shows the birthday_thoughts strings one per row and closes when its back view is
 * tapped.
 */
package ltos.name.photo.on.birthdaycake;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Birthday thoughts: a list of short lines from the birthday_thoughts string array.
 */
public class ThoughtViewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thought);
        ListView list = findViewById(R.id.thought_list);
        // Each array entry becomes one row in the platform's single-line list item layout.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.birthday_thoughts)));
        findViewById(R.id.thought_back).setOnClickListener(view -> finish());
    }
}
