/*
 * Lists the files in a folder under external storage (named by the save_name resource) and shows
 * their paths in a grid through WorkImageAdapter. A tap stores the position in
 * AppState.selectedPosition and opens WorkPagerActivity. The static savedFiles array is shared
 * with WorkPagerActivity, which indexes it by page. In onCreate, findViews runs before
 * setListeners and setupGrid because both use the views, and loadImageFiles runs before setupGrid
 * so the adapter receives the filled list.
 */
package ltos.name.photo.on.birthdaycake.creation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import app.photo.cake.editor.common.AppState;
import internal.app.shared.base.common.adapter.WorkImageAdapter;

import java.io.File;
import java.util.ArrayList;

import ltos.name.photo.on.birthdaycake.R;

public class WorkActivity extends AppCompatActivity {

    public GridView gridView;
    public ImageView backButton;
    /**
     * Static so WorkPagerActivity can read it after this activity finishes; it keeps the most
     * recent listing and stays null until a readable directory has been listed.
     */
    public static File[] savedFiles;
    /**
     * Absolute paths in listFiles order, so grid position i names the same file as savedFiles[i].
     */
    public ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * Configures the shared ImageLoader singleton: thread priority 3, one cached size per image in
     * memory, MD5-named disk cache files, and LIFO so the most recently requested images load
     * first.
     */
    public static void setupImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        imageLoader.init(builder.build());
    }

    private void onGridItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), WorkPagerActivity.class);
        // The position goes through static AppState rather than an Intent extra; this activity
        // then finishes, and WorkPagerActivity relaunches it on back or after a delete, which
        // relists the folder.
        AppState.selectedPosition = position;
        startActivity(intent);
        finish();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public final void findViews() {
        this.gridView = (GridView) findViewById(R.id.mandreshwork);
        this.backButton = (ImageView) findViewById(R.id.btnback);
    }

    public final void setListeners() {
        this.gridView.setOnItemClickListener((adapterView, view, position, id) -> onGridItemClick(adapterView, view, position, id));
        this.backButton.setOnClickListener((View view) -> onBackClick(view));
    }

    /**
     * Appends to imagePaths without clearing it. It relies on a fresh instance per onCreate to
     * avoid duplicates. A missing or unreadable directory leaves the grid empty.
     */
    public void loadImageFiles() {
        // The path is the external storage root plus the save_name string, e.g. root/<save_name>.
        File file = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.save_name));
        if (file.isDirectory()) {
            savedFiles = file.listFiles();
            // listFiles gives null when the folder can't be read; the grid then stays empty.
            if (savedFiles != null) {
                for (File imgFile : savedFiles) {
                    imagePaths.add(imgFile.getAbsolutePath());
                }
            }
        }
    }

    public final void setupGrid() {
        String folderName = getResources().getString(R.string.app_name);
        // Runs on every grid setup, re-initializing the shared loader each time the activity is
        // created.
        setupImageLoader(getApplicationContext());
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(0);
        optionsBuilder.showImageForEmptyUri(-16711936);
        optionsBuilder.showImageOnFail(-16777216);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.build();

        this.gridView.setAdapter(new WorkImageAdapter(this, imagePaths));
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Finishes without calling super, so the grid simply closes.
        finish();
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_work);
        // On API 21+, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take
        // effect, and the translucent flag is cleared so the colorAccent fill shows.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent));
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // Allow file:// URIs to be passed to other apps
            try {
                // Reached by reflection because the method is not part of the public SDK; any
                // failure is only logged and the activity continues.
                StrictMode.class.getMethod("disableDeathOnFileUriExposure", new Class[0]).invoke(null, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViews();
        loadImageFiles();
        setListeners();
        setupGrid();
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
    }
}
