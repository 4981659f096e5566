/*
 * Lists the files in the "cake" assets folder in a two-column RecyclerView driven by CakeAdapter.
 * onCreate sets the layout and tints the status bar, then binds views, wires the back button and
 * loads the list, in that order because setListeners and loadCakes use the views found by
 * initViews. Opening this screen also sets the shared AppState.adsEnabled flag to false, and
 * nothing here sets it back.
 */
package ltos.name.photo.on.birthdaycake;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.birthday.cake.editor.common.CakeAdapter;
import app.photo.cake.editor.common.AppState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class FreeCakeListActivity extends AppCompatActivity {

    public RecyclerView cakeGrid;
    public ImageView backButton;
    public String[] cakes;
    public CakeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_cake_list);
        // setStatusBarColor needs API 21 and only shows when the window draws the system bar
        // background, hence the two flag changes before it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(FreeCakeListActivity.this, R.color.colorAccent));
        }

        initViews();
        setListeners();
        loadCakes();
    }

    public final void initViews() {
        cakeGrid = (RecyclerView) findViewById(R.id.oflinecakeGrid);
        backButton = (ImageView) findViewById(R.id.backCake);
        TextView textView = (TextView) findViewById(R.id.textView1);
    }

    public final void setListeners() {
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    public final void loadCakes() {
        //Disable Adds
        AppState.adsEnabled = false;

        try {
            cakes = listAssets("cake");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Two columns: five cake files give three rows, the last holding one cell.
        cakeGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // The ArrayList constructor copies the names, so later changes to the cakes array do not
        // reach the adapter.
        adapter = new CakeAdapter(FreeCakeListActivity.this, new ArrayList<String>(Arrays.asList(cakes)));
        cakeGrid.setAdapter(adapter);

    }

    private void onBackClick(View view) {
        // Sends the on-screen back button through the same path as the system back key.
        onBackPressed();
    }

    public final String[] listAssets(String str) throws IOException {
        return getAssets().list(str);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
