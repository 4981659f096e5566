/*
 * Robolectric tests of the cake editor's picture layer, each starting from
 * EditorTextTest.openEditor. They add stickers through the sticker screen, pick a free cake, feed
 * a cake that cannot load, and save or cancel through the save dialog. Sticker touches go straight
 * to a StickerView, whose handle and bitmap hit tests decide whether a touch deletes, scales,
 * drags or is declined. Saving finishes later than the click, so save() polls for the outcome
 * toast before reading what the editor started.
 */
package ltos.name.photo.on.birthdaycake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.birthday.cake.editor.common.ApiUrls;
import app.photo.cake.editor.common.AppState;
import ltos.name.photo.on.birthdaycake.activity.Saveshare_ImageActivity;
import ltos.name.photo.on.birthdaycake.sticker.view.StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's stickers, free cakes and saving, through the editor's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class EditorPictureTest {
    private MainBirthdaycakeEditor editor;

    @Before
    public void setUp() throws IOException {
        // Set before openEditor so the value is already in place when the editor starts.
        ApiUrls.adsUrl = "http://127.0.0.1:9/";
        editor = EditorTextTest.openEditor();
    }

    private void tap(StickerView sticker, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Single pointer at index 0, which StickerView takes as the gesture's finger on
        // ACTION_DOWN.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Picks grid position i in the sticker screen and hands its result back to the editor. */
    private StickerView addSticker(int position) {
        // The sticker button only records the sticker screen's intent. The screen is then built
        // from that intent, and its grid is expected to hold three stickers.
        editor.findViewById(R.id.selctsticker).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(BirthdayStickerActivity.class.getName(), intent.getComponent().getClassName());
        BirthdayStickerActivity stickers = Robolectric.buildActivity(BirthdayStickerActivity.class, intent).setup().get();
        GridView grid = stickers.findViewById(R.id.tattooGrid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertTrue(stickers.isFinishing());
        // The sticker screen must set RESULT_OK and finish. The editor does not receive that
        // result by itself, so receiveResult hands it over with the original intent, and idling
        // lets the editor add the sticker.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // The editor's current sticker is taken to be the one just added.
        return editor.currentSticker;
    }

    @Test
    public void aPickedStickerIsAddedInEditAndMovesScalesAndIsDeleted() {
        StickerView sticker = addSticker(0);
        assertNotNull(sticker);
        assertSame(sticker, editor.stickerFrame.getChildAt(editor.stickerFrame.getChildCount() - 1));
        // 96 px placed in half the frame (400 x 360): 180 px square centred at (200, 180), so its
        // delete handle is at (110, 90) and its scale handle at (290, 270).
        tap(sticker, MotionEvent.ACTION_DOWN, 200, 180);
        tap(sticker, MotionEvent.ACTION_MOVE, 220, 190);
        tap(sticker, MotionEvent.ACTION_UP, 220, 190);
        // After the drag the centre is at (220, 190) and the scale handle at (310, 280), so this
        // touch lands on the handle. The vector from the centre grows from (90, 90) to (135, 135),
        // a length ratio of 1.5 with no change of angle, so the sticker only scales.
        tap(sticker, MotionEvent.ACTION_DOWN, 310, 280);
        tap(sticker, MotionEvent.ACTION_MOVE, 355, 325);
        tap(sticker, MotionEvent.ACTION_UP, 355, 325);
        // Moved by (20, 10), then scaled 1.5 about its centre (220, 190): delete is at (85, 55).
        tap(sticker, MotionEvent.ACTION_DOWN, 130, 100);
        // (130, 100) lies inside the scaled bitmap, which now spans (85, 55) to (355, 325), so the
        // sticker must still be in the frame.
        assertNotNull(sticker.getParent());
        // A touch at the delete handle's new place must detach the sticker and drop it from the
        // editor's list.
        tap(sticker, MotionEvent.ACTION_DOWN, 85, 55);
        assertNull(sticker.getParent());
        assertFalse(editor.stickerViews.contains(sticker));
    }

    @Test
    public void touchingAStickerPutsItInEditAndOnTop() {
        StickerView first = addSticker(0);
        StickerView second = addSticker(1);
        assertSame(second, editor.currentSticker);
        // Both sit at the same place; the top one declines a touch outside its bitmap.
        tap(second, MotionEvent.ACTION_DOWN, 5, 5);
        // The top sticker declined (5, 5), which is outside its bitmap and away from its handles.
        // The first sticker now takes a touch at the shared centre, so it must become current and
        // move to the end of both the frame's children and the editor's list.
        tap(first, MotionEvent.ACTION_DOWN, 200, 180);
        assertSame(first, editor.currentSticker);
        assertSame(first, editor.stickerFrame.getChildAt(editor.stickerFrame.getChildCount() - 1));
        assertSame(first, editor.stickerViews.get(editor.stickerViews.size() - 1));
    }

    @Test
    public void aPickedFreeCakeBecomesTheCake() {
        editor.findViewById(R.id.freecake).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        FreeCakeListActivity cakes = Robolectric.buildActivity(FreeCakeListActivity.class, intent).setup().get();
        RecyclerView grid = cakes.findViewById(R.id.oflinecakeGrid);
        // RecyclerView creates view holders only on layout, so it is measured and laid out by hand
        // before looking up the holder for position 1.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 must set the cake file name in shared state and close the screen with
        // RESULT_OK.
        assertEquals("strawberry.png", AppState.cakeFileName);
        assertEquals(Activity.RESULT_OK, shadowOf(cakes).getResultCode());
        assertTrue(cakes.isFinishing());

        // Once the result is handed over, the editor must show that cake in the cake image at 300
        // by 260 pixels.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);
        BitmapDrawable cake = (BitmapDrawable) editor.cakeImage.getDrawable();
        assertEquals(300, cake.getBitmap().getWidth());
        assertEquals(260, cake.getBitmap().getHeight());
    }

    @Test
    public void aCakeThatFailsToLoadClosesTheLoadingDialog() throws InterruptedException {
        // This path names a file that does not exist, so loading the cake fails.
        AppState.cakeImageSource = new File(saveFolder(), "missing.png").getPath();
        // The result handler is called directly, without data, with the source path already in
        // shared state; the loading dialog must show at once.
        editor.onActivityResult(7, Activity.RESULT_OK, null);
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Polls up to 200 times, 10 ms apart, idling the main looper so the failed load can close
        // the dialog.
        for (int i = 0; i < 200 && loading.isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
    }

    private File saveFolder() {
        return new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.save_name));
    }

    /** Saves through the dialog and gives what the editor started once the task has finished. */
    private Intent save() throws InterruptedException {
        editor.findViewById(R.id.saveimageView2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save11).performClick();
        String said = null;
        // Stops as soon as either outcome toast appears, or after about 2 s.
        for (int i = 0; i < 200 && !"Image saved".equals(said) && !"Image not saved".equals(said); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            said = ShadowToast.getTextOfLatestToast();
        }
        // Null when the editor started nothing after the save.
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void saveWritesTheFrameAndOpensTheSharedPicture() throws Exception {
        Intent next = save();
        assertNotNull(next);
        assertEquals(Saveshare_ImageActivity.class.getName(), next.getComponent().getClassName());
        File[] saved = saveFolder().listFiles();
        assertEquals(1, saved.length);
        // Exactly one file, named Image- followed by digits and .jpg, and not empty.
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        assertTrue(saved[0].length() > 0);

        Saveshare_ImageActivity share = Robolectric.buildActivity(Saveshare_ImageActivity.class, next).setup().get();
        assertNotNull(((android.widget.ImageView) share.findViewById(R.id.saved_image)).getDrawable());
        share.findViewById(R.id.share_btn).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent sits inside the chooser's EXTRA_INTENT; its stream must point at the
        // saved file's path.
        assertEquals(saved[0].getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndOpensNoShareScreen() throws Exception {
        // A plain file where the save folder should be: the picture can't be written.
        saveFolder().getParentFile().mkdirs();
        // The mkdirs above makes the parent exist, so this empty file can be created at the
        // folder's own path.
        new FileOutputStream(saveFolder()).close();
        // A failed save must start no share screen and toast the failure text.
        assertNull(save());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesTheSaveDialogAndWritesNothing() {
        editor.findViewById(R.id.saveimageView2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_can11).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // listFiles gives null when the folder does not exist, so this shows cancel did not even
        // create the save folder.
        assertNull(saveFolder().listFiles());
    }
}
