/*
 * Robolectric tests of the saved-pictures screens. Each test writes small JPEG files into the
 * app's save folder, opens the grid activity, and taps an item to reach the pager activity. They
 * check what the grid counts, which page the pager shows and loads, and what delete, share and
 * back start. The folder built in setUp must be the one the grid reads.
 */
package ltos.name.photo.on.birthdaycake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import androidx.viewpager.widget.ViewPager;
import app.photo.cake.editor.common.AppState;
import ltos.name.photo.on.birthdaycake.creation.WorkActivity;
import ltos.name.photo.on.birthdaycake.creation.WorkPagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private File folder;

    @Before
    public void setUp() {
        // The save folder is a directory under external storage named by the save_name string
        // resource; only save creates it on disk.
        folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.save_name));
    }

    private File save(String name) throws IOException {
        // The folder is created only when a picture is saved, so a test that saves nothing leaves
        // it absent.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private WorkPagerActivity openPagerAt(int position) {
        WorkActivity grid = Robolectric.buildActivity(WorkActivity.class).setup().get();
        GridView gridView = grid.findViewById(R.id.mandreshwork);
        // The item is clicked with the position as its id too. The started intent is only
        // recorded, not run, so it is read back and the pager is built from it by hand.
        gridView.performItemClick(null, position, position);
        Intent pager = shadowOf(grid).getNextStartedActivity();
        assertEquals(WorkPagerActivity.class.getName(), pager.getComponent().getClassName());
        // Building the pager from the recorded intent keeps whatever extras the grid put in it.
        // The looper is then idled so posted work has run.
        WorkPagerActivity activity = Robolectric.buildActivity(WorkPagerActivity.class, pager).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theGridListsTheSavedPicturesAndATapOpensThePagerThere() throws IOException {
        save("Image-1.jpg");
        save("Image-2.jpg");
        WorkActivity grid = Robolectric.buildActivity(WorkActivity.class).setup().get();
        assertEquals(2, ((GridView) grid.findViewById(R.id.mandreshwork)).getAdapter().getCount());

        WorkPagerActivity pager = openPagerAt(1);
        // With two files saved and item 1 tapped, the shared state, the pager's page count and its
        // current page must all point at the second picture.
        assertEquals(1, AppState.selectedPosition);
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.creationImage)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.creationImage)).getCurrentItem());
    }

    @Test
    public void thePagerLoadsThePicturesOfThePagesItHoldsOnly() throws Exception {
        for (int i = 1; i <= 4; i++) {
            save("Image-" + i + ".jpg");
        }
        WorkPagerActivity pager = openPagerAt(0);
        // Loading is asynchronous. The loop polls up to 200 times, 10 ms apart (about 2 s), idling
        // the main looper each time so posted results reach the image view.
        for (int i = 0; i < 200 && pager.imageViews.get(0).getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(pager.imageViews.get(0).getDrawable());
        // At page 0 a ViewPager keeps only the next page by default, so page 3 is not built and
        // its picture must stay unloaded.
        assertNull(pager.imageViews.get(3).getDrawable());
    }

    @Test
    public void deleteRemovesTheCurrentPictureAndReopensTheGrid() throws IOException {
        save("Image-1.jpg");
        Robolectric.setupContentProvider(HomeTest.Photos.class, MediaStore.AUTHORITY);
        WorkPagerActivity pager = openPagerAt(0);
        // Taken before the click, as the file the delete must remove.
        File current = WorkActivity.savedFiles[0];
        pager.findViewById(R.id.delete_icon).performClick();
        assertFalse(current.exists());
        assertEquals(WorkActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void shareSendsThePicture() throws IOException {
        File file = save("Image-1.jpg");
        WorkPagerActivity pager = openPagerAt(0);
        pager.findViewById(R.id.share_icon).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, so the stream URI is read from that
        // inner intent.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backFromThePagerReturnsToTheGrid() throws IOException {
        save("Image-1.jpg");
        WorkPagerActivity pager = openPagerAt(0);
        pager.findViewById(R.id.cretionback).performClick();
        assertEquals(WorkActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingFolderGivesAnEmptyGrid() {
        // Nothing is saved here, so the grid must count zero.
        WorkActivity grid = Robolectric.buildActivity(WorkActivity.class).setup().get();
        assertEquals(0, ((GridView) grid.findViewById(R.id.mandreshwork)).getAdapter().getCount());
    }
}
