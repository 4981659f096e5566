package ltos.name.photo.on.birthdaycake.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import ltos.name.photo.on.birthdaycake.R;

/**
 * Shows the picture the editor saved last, the newest file in the save folder, and shares it.
 */
public class Saveshare_ImageActivity extends AppCompatActivity {
    public File savedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveshare);
        File[] files = new File(Environment.getExternalStorageDirectory(),
                getResources().getString(R.string.save_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (savedFile == null || file.lastModified() > savedFile.lastModified()) {
                    savedFile = file;
                }
            }
        }
        if (savedFile != null) {
            ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(savedFile.getPath()));
        }
        findViewById(R.id.share_btn).setOnClickListener(view -> shareImage());
        findViewById(R.id.saved_back).setOnClickListener(view -> finish());
    }

    public void shareImage() {
        if (savedFile == null) {
            return;
        }
        // A file:// uri is handed to the receiving app, so the default VM policy that forbids it
        // is dropped.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
        startActivity(Intent.createChooser(share, "Share Image"));
    }
}
