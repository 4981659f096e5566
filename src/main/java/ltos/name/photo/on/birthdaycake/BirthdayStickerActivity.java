/*
 * Shows the files in the "sticker" assets folder as a grid and hands the chosen name back to the
 * calling screen. onCreate tints the status bar, binds the views, then lists the assets and feeds
 * them to a StickerAdapter. A tap on a cell stores that name in the shared
 * AppState.stickerFileName field and finishes with RESULT_OK, so the caller reads the field once
 * the result arrives. The back button and system back finish without setting a result, which the
 * caller receives as RESULT_CANCELED.
 */
package ltos.name.photo.on.birthdaycake;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.birthday.cake.editor.common.StickerAdapter;
import app.photo.cake.editor.common.AppState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class BirthdayStickerActivity extends Activity {

    public GridView gridView;
    public ImageView backButton;
    /**
     * Asset file names inside the "sticker" folder; grid positions index straight into this array.
     */
    public String[] stickers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21 and only takes effect when the window draws the bar
        // background itself, hence the flag changes before it; older devices keep the theme's bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        setContentView(R.layout.activity_birthday_sticker);
        // initViews must run first, because loadStickers attaches the adapter and click listener
        // to the gridView that initViews finds.
        initViews();
        loadStickers();
    }

    //Initialize views
    public final void initViews() {
        gridView = (GridView) findViewById(R.id.tattooGrid);
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    // Load sticker images from assets
    public final void loadStickers() {
        try {
            stickers = listAssets("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The adapter gets an ArrayList copy of the names while onStickerClick reads the array;
        // both keep the same order, so grid position i maps to stickers[i].
        StickerAdapter adapter = new StickerAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(stickers)));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((adapterView, view, i, l) -> onStickerClick(adapterView, view, i, l));

    }

    private void onBackClick(View view) {
        finish();
    }

    // select sticker from grid and go to previous activity
    private void onStickerClick(AdapterView<?> adapterView, View view, int position,
                                long id) {
        // AssetManager.list returns bare names, so a cell holding "a.png" stores "a.png", not
        // "sticker/a.png".
        AppState.stickerFileName = stickers[position];
        setResult(RESULT_OK);
        finish();
    }

    // Read folder from asset
    public final String[] listAssets(String str) throws IOException {
        return getAssets().list(str);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
