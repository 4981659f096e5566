/*
 * Drives the home screen through its entry buttons and checks where each one leads. Buttons that
 * need storage access first record a permission request with a code (100 for the picker, 200 for
 * saved work, 300 for thoughts), and the test feeds the result back itself through
 * onRequestPermissionsResult. On the picker path, the Photos provider supplies two rows to the
 * picker grid, and a tap on one row must carry that photo's path to the editor. Each test starts
 * from a freshly set-up activity, with the ads URL pointed at the loopback address.
 */
package ltos.name.photo.on.birthdaycake;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.birthday.cake.editor.common.ApiUrls;
import ltos.name.photo.on.birthdaycake.creation.WorkActivity;
import ltos.name.photo.on.birthdaycake.picker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Two grants, one for each entry of STORAGE, because permission results are matched to
     * permissions by index.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt by startHome before every test, so no activity state carries from one test to the
     * next.
     */
    private MainActivity home;

    /** The device's photo library, as the host would answer MediaStore. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the uri, projection, selection and sort order, so every query gets the same
            // two rows, with only the DATA column: row 0 is party.jpg and row 1 is cake.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/party.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/cake.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startHome() {
        // The in-house interstitial's fetch must reach no outside host.
        ApiUrls.adsUrl = "http://127.0.0.1:9/";
        // setup() runs create, start and resume and makes the activity visible, so its views can
        // be found and clicked.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startOpensThePickerAndATapOpensTheEditorWithThatPhoto() {
        home.findViewById(R.id.iv_strt).performClick();
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        // Drains any activity the click already started, so the read after the permission result
        // sees only the picker intent.
        shadowOf(home).getNextStartedActivity();
        // Hands the grant back by hand; the activity then shows a dialog whose positive button
        // leads on.
        home.onRequestPermissionsResult(100, STORAGE, GRANTED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work the button posted to the main thread, so the picker start has happened before
        // it is read.
        ShadowLooper.idleMainLooper();
        Intent pickerIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pickerIntent.getComponent().getClassName());

        // Registers Photos under the MediaStore authority before the picker is built, so the
        // picker's image query returns the two fixed rows.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent).setup().get();
        RecyclerView grid = (RecyclerView) picker.photoGridFragment.getView();
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 is the second row of Photos, so the editor should receive the cake.jpg path.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent editorIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainBirthdaycakeEditor.class.getName(), editorIntent.getComponent().getClassName());
        // The picked path travels as a single string extra, not as a list.
        assertEquals("/sdcard/DCIM/cake.jpg", editorIntent.getStringExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void aRefusedPermissionOpensNothing() {
        home.findViewById(R.id.iv_strt).performClick();
        shadowOf(home).getNextStartedActivity();
        // One grant and one denial; a single denied entry is enough for the test to expect neither
        // a dialog nor a started activity.
        home.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void nearCakeShopsAsksTheMapsForCakeShops() {
        home.findViewById(R.id.nearcake).performClick();
        Intent maps = shadowOf(home).getNextStartedActivity();
        // No permission step comes first here: the click goes straight to a view intent with a geo
        // query.
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("geo:0,0?q=cake shops", maps.getData().toString());
    }

    @Test
    public void birthdayThoughtsListsTheThoughts() {
        home.findViewById(R.id.birthdaythought).performClick();
        assertEquals(300, shadowOf(home).getLastRequestedPermission().requestCode);
        // Drains the click's own start, so the next read is the one caused by the result for code
        // 300.
        shadowOf(home).getNextStartedActivity();
        home.onRequestPermissionsResult(300, STORAGE, GRANTED);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ThoughtViewActivity.class.getName(), intent.getComponent().getClassName());

        ThoughtViewActivity thoughts = Robolectric.buildActivity(ThoughtViewActivity.class, intent).setup().get();
        ListView list = thoughts.findViewById(R.id.thought_list);
        // Expects one list row per entry of the birthday_thoughts array; the next check keeps this
        // from passing trivially with an empty array.
        assertEquals(thoughts.getResources().getStringArray(R.array.birthday_thoughts).length, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getCount() > 0);
        thoughts.findViewById(R.id.thought_back).performClick();
        assertTrue(thoughts.isFinishing());
    }

    @Test
    public void myCreationsOpensTheSavedPictures() {
        home.findViewById(R.id.creation).performClick();
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(home).getNextStartedActivity();
        // Code 200 opens the saved-work screen directly, with no dialog in between.
        home.onRequestPermissionsResult(200, STORAGE, GRANTED);
        assertEquals(WorkActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
    }
}
