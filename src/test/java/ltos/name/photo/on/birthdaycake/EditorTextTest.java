/*
 * Robolectric tests of the editor's photo and text layers. openEditor writes a small JPEG, starts
 * the editor with its path in the SELECTED_PHOTOS extra and idles the looper; both this class and
 * EditorPictureTest start from it. The tests move the photo with one and two fingers and type into
 * the shared text popup, whose content shows in the name texts. They pick emoji, colours and fonts
 * from the popup's views, and move, resize, delete and double-tap drag texts through their
 * handles. The popup, the emoji grid and the drag-text views are reached through static fields, so
 * each check reads the ones set by the latest action.
 */
package ltos.name.photo.on.birthdaycake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.photo.cake.editor.common.AppState;
import app.photo.cake.editor.common.emoji.PopupViews;
import ltos.name.photo.on.birthdaycake.dragtext.view.DragTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The editor's photo, name texts, text popup and drag text, through the editor's own views. */
@RunWith(RobolectricTestRunner.class)
public class EditorTextTest {
    private MainBirthdaycakeEditor editor;
    /**
     * Down time shared by every synthetic event in a test, so later events get times measured from
     * it and taps can be spaced as a double tap.
     */
    private long downTime;

    /** Opens the editor the way the picker does, with a photo the test writes. */
    static MainBirthdaycakeEditor openEditor() throws IOException {
        // AppState fields are static and outlive a single test, so the typed text and the font
        // flag are cleared before each editor opens.
        AppState.enteredText = null;
        AppState.fontSelected = false;
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 64 by 48 pixels, so the photo test can check the width of the bitmap the editor
            // decoded.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().putExtra("SELECTED_PHOTOS", photo.getPath());
        MainBirthdaycakeEditor editor = Robolectric.buildActivity(MainBirthdaycakeEditor.class, intent).setup().get();
        // Idled so work the editor posts while starting has run before any test looks.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    @Before
    public void setUp() throws IOException {
        editor = openEditor();
        downTime = SystemClock.uptimeMillis();
    }

    private MotionEvent event(int action, float x, float y, long at) {
        // The at argument is milliseconds after downTime, which lets callers set the gaps between
        // events.
        return MotionEvent.obtain(downTime, downTime + at, action, x, y, 0);
    }

    private EditText popupText() {
        return MainBirthdaycakeEditor.popupWindow.getContentView().findViewById(R.id.emojicon_edit_text);
    }

    @Test
    public void thePhotoIsShownAndMovesScalesAndRotatesByTouch() {
        assertEquals(64, editor.photoBitmap.getWidth());
        View photo = editor.findViewById(R.id.gallry_imag);
        // A drag from (10, 10) to (40, 30) must move the photo by (30, 20).
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 30, 10));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 40, 30, 20));
        assertEquals(30, photo.getTranslationX(), 0.5);
        assertEquals(20, photo.getTranslationY(), 0.5);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0, 30));
        // The action carries pointer index 1 in its index bits, marking the second finger as the
        // one going down. The fingers start at (0, 0) and (100, 0), a vector of length 100 at 0
        // degrees.
        photo.dispatchTouchEvent(twoFingers(ids, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0, 40));
        photo.dispatchTouchEvent(twoFingers(ids, MotionEvent.ACTION_MOVE, 0, 0, 0, 200, 50));
        // The second finger moves to (0, 200). A length of 200 over 100 gives scale 2, and the
        // angle goes from 0 to 90 degrees.
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.5);
    }

    private MotionEvent twoFingers(MotionEvent.PointerProperties[] ids, int action, float x0, float y0, float x1, float y1, long at) {
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
        first.x = x0;
        first.y = y0;
        MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
        second.x = x1;
        second.y = y1;
        // Two pointers with ids 0 and 1; the trailing arguments are meta state, button state, x
        // and y precision, device id, edge flags, source and flags.
        return MotionEvent.obtain(downTime, downTime + at, action, 2, ids,
                new MotionEvent.PointerCoords[]{first, second}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aNameTextShowsTypingLiveInTheDefaultFontAndSubmitFixesIt() {
        TextView name = editor.findViewById(R.id.textView1);
        name.performClick();
        assertTrue(MainBirthdaycakeEditor.popupWindow.isShowing());
        // Typing into the popup must show at once in the tapped name text, in a typeface other
        // than the platform default.
        popupText().setText("Anna");
        assertEquals("Anna", name.getText().toString());
        assertNotNull(name.getTypeface());
        assertNotSame(Typeface.DEFAULT, name.getTypeface());

        MainBirthdaycakeEditor.popupWindow.getContentView().findViewById(R.id.submit_btn).performClick();
        assertFalse(MainBirthdaycakeEditor.popupWindow.isShowing());
        assertEquals("Anna", name.getText().toString());
        // Submit must close the popup and leave the other name text at its starting text.
        assertEquals("Your Name", ((TextView) editor.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void theEmojiGridInsertsAtTheCursorAndBackspaceDeletes() {
        editor.findViewById(R.id.textView2).performClick();
        EditText text = popupText();
        text.setText("ab");
        // Cursor between a and b.
        text.setSelection(1);
        String cake = (String) PopupViews.emojiGrid.getAdapter().getItem(28);
        // The string at grid position 28, whatever it is, must go in at the cursor and also show
        // in the second name text.
        PopupViews.emojiGrid.performItemClick(null, 28, 28);
        assertEquals("a" + cake + "b", text.getText().toString());
        assertEquals("a" + cake + "b", ((TextView) editor.findViewById(R.id.textView2)).getText().toString());

        text.setSelection(1);
        // With the cursor reset to just after a, backspace removes a.
        PopupViews.emojiGrid.getRootView().findViewById(R.id.emoji_popup_backspace).performClick();
        assertEquals(cake + "b", text.getText().toString());
    }

    @Test
    public void theColourMapColoursTheTextByTheTouchedPixelAndATouchOutsidePicksNothing() {
        TextView name = editor.findViewById(R.id.textView1);
        name.performClick();
        MainBirthdaycakeEditor.popupWindow.getContentView().findViewById(R.id.color_btn).performClick();
        assertEquals(View.VISIBLE, PopupViews.colorPicker.getVisibility());
        int before = name.getCurrentTextColor();
        // A touch far past the map's right edge must leave the text colour as it was.
        PopupViews.colorPicker.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10000, 5, 0));
        assertEquals(before, name.getCurrentTextColor());

        // Integer division: 5 px inside the start of the fourth of nine equal columns of the
        // colour map.
        int x = 3 * editor.colorMap.getWidth() / 9 + 5;
        PopupViews.colorPicker.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, 5, 10));
        // The text takes that pixel's colour with alpha forced opaque, which is expected to be
        // green in both the name text and the popup text.
        assertEquals(editor.colorMap.getPixel(x, 5) | 0xFF000000, name.getCurrentTextColor());
        assertEquals(Color.GREEN, name.getCurrentTextColor());
        assertEquals(Color.GREEN, popupText().getCurrentTextColor());
    }

    @Test
    public void theFontListAppliesThePickedFont() {
        TextView name = editor.findViewById(R.id.textView1);
        name.performClick();
        ListView fonts = PopupViews.emojiGrid.getRootView().findViewById(R.id.emoji_popup_fonts);
        // Picking list row 1 sets the font flag and applies the chosen typeface, and further
        // typing must keep it.
        fonts.performItemClick(null, 1, 1);
        assertTrue(AppState.fontSelected);
        assertNotNull(editor.selectedTypeface);
        assertSame(editor.selectedTypeface, name.getTypeface());
        popupText().setText("Bo");
        assertSame(editor.selectedTypeface, name.getTypeface());
    }

    private DragTextView addDragText(String text) {
        editor.findViewById(R.id.selectfont).performClick();
        popupText().setText(text);
        MainBirthdaycakeEditor.popupWindow.getContentView().findViewById(R.id.submit_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Null when submit added no drag text.
        return editor.activeText;
    }

    @Test
    public void theFontButtonAddsADragTextOnANewLayerInThePickedFont() {
        editor.findViewById(R.id.textView1).performClick();
        ((ListView) PopupViews.emojiGrid.getRootView().findViewById(R.id.emoji_popup_fonts)).performItemClick(null, 1, 1);
        // The font is chosen in the name popup, which is then closed before the font button is
        // used.
        MainBirthdaycakeEditor.popupWindow.dismiss();

        int layers = editor.stickerFrame.getChildCount();
        DragTextView dragText = addDragText("Happy");
        assertNotNull(dragText);
        assertEquals(layers + 1, editor.stickerFrame.getChildCount());
        // The new layer goes at index layers, the child count before the add. It is a FrameLayout
        // holding the drag text as its first child.
        assertSame(dragText, ((FrameLayout) editor.stickerFrame.getChildAt(layers)).getChildAt(0));
        assertEquals("Happy", dragText.getTextString());
        // The drag text's box must use the font chosen earlier.
        assertSame(editor.selectedTypeface, DragTextView.textView.getTypeface());
    }

    @Test
    public void submitWithNothingTypedAddsNoTextAndSaysSo() {
        editor.findViewById(R.id.selectfont).performClick();
        MainBirthdaycakeEditor.popupWindow.getContentView().findViewById(R.id.submit_btn).performClick();
        ShadowLooper.idleMainLooper();
        // An empty submit must leave no active text and show the prompt toast.
        assertNull(editor.activeText);
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDragTextMovesResizesRotatesAndIsDeletedByItsHandles() {
        DragTextView dragText = addDragText("Happy");
        TextView box = DragTextView.textView;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        params.width = 200;
        params.height = 100;
        // The box is fixed at 200 by 100, so its centre is its margins plus (100, 50). Idling lets
        // the new size settle before the margins are read.
        box.setLayoutParams(params);
        ShadowLooper.idleMainLooper();
        int left = params.leftMargin;
        int top = params.topMargin;
        box.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10, 0));
        box.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 110, 70, 10));
        box.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 110, 70, 20));
        params = (FrameLayout.LayoutParams) box.getLayoutParams();
        // A drag of (100, 60), from (10, 10) to (110, 70), must shift both margins by the same
        // amount.
        assertEquals(left + 100, params.leftMargin);
        assertEquals(top + 60, params.topMargin);
        ShadowLooper.idleMainLooper();

        // The zoom handle, dragged to twice its distance from the box centre, doubles the box.
        View zoom = DragTextView.resizeHandle;
        float centerX = params.leftMargin + 100;
        float centerY = params.topMargin + 50;
        FrameLayout.LayoutParams handle = (FrameLayout.LayoutParams) zoom.getLayoutParams();
        float dx = handle.leftMargin - centerX;
        float dy = handle.topMargin - centerY;
        zoom.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0, 30));
        zoom.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, dx, dy, 40));
        zoom.dispatchTouchEvent(event(MotionEvent.ACTION_UP, dx, dy, 50));
        // The box must double to 400 by 200, within 2 px. The handle moved straight out along the
        // line from the centre, so the rotation must stay 0.
        assertEquals(400, box.getLayoutParams().width, 2);
        assertEquals(200, box.getLayoutParams().height, 2);
        assertEquals(0, box.getRotation(), 0.5);

        // A down and up on the top-left handle must delete the drag text: no active text, and no
        // parent.
        DragTextView.topLeftHandle.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1, 60));
        DragTextView.topLeftHandle.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 1, 70));
        assertNull(editor.activeText);
        assertNull(dragText.getParent());
    }

    @Test
    public void aTapOnADragTextWithHiddenHandlesShowsThemAndItsBorder() {
        addDragText("Happy");
        // A click on the editor's root view must hide the drag-text handles.
        editor.findViewById(R.id.root_view).performClick();
        assertEquals(View.GONE, DragTextView.resizeHandle.getVisibility());
        TextView box = DragTextView.textView;
        box.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5, 10));
        assertEquals(View.VISIBLE, DragTextView.resizeHandle.getVisibility());
        // A single tap must bring the resize handle back and set a bitmap border as the box
        // background.
        assertTrue(box.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aDoubleTapOnADragTextOpensItForEditing() {
        addDragText("Happy");
        // Cleared first, so the assert below shows that the double tap set it.
        AppState.editDragText = false;
        TextView box = DragTextView.textView;
        box.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5, 10));
        // The second down comes 100 ms after the first, within the platform's double-tap timeout.
        box.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5, 100));
        box.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5, 110));
        assertTrue(AppState.editDragText);
        assertTrue(MainBirthdaycakeEditor.popupWindow.isShowing());
        assertEquals("Happy", popupText().getText().toString());
        popupText().setText("Hi");
        assertEquals("Hi", editor.activeText.getTextString());
        // Edits must show at once in the active drag text, and its handles must stay shown.
        assertNotEquals(View.GONE, DragTextView.resizeHandle.getVisibility());
    }
}
