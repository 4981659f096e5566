package ltos.name.photo.on.birthdaycake.dragtext.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.photo.cake.editor.common.dragtext.listener.DragTextListener;

/**
 * Touches on the text box: a drag moves the box and both handles with it, a tap selects the text
 * and a double tap opens it for editing.
 */
public class TextTouchListener implements View.OnTouchListener {
    public final DragTextListener callback;
    public final ImageView resizeHandle;
    public final ImageView deleteHandle;
    public final GestureDetector gestureDetector;
    // Raw (screen) finger position at touch down. Unlike view coordinates it does not shift while
    // the box moves under the finger.
    public float downRawX;
    public float downRawY;
    // Margins of the box and the handles at touch down; a move places them at these plus the
    // finger's offset.
    public int textLeft;
    public int textTop;
    public int resizeLeft;
    public int resizeTop;
    public int deleteLeft;
    public int deleteTop;

    public TextTouchListener(Context context, DragTextListener callback, ImageView resizeHandle, ImageView deleteHandle) {
        this.callback = callback;
        this.resizeHandle = resizeHandle;
        this.deleteHandle = deleteHandle;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // onSingleTapUp rather than onSingleTapConfirmed, which waits for the double tap
            // timeout on the looper. The first tap of a double tap then selects too, which only
            // shows the border that editing shows anyway.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                TextTouchListener.this.callback.onTextSelected();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                TextTouchListener.this.callback.onTextEdit();
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector gets screen coordinates, so a drag that carries the box along with the
        // finger still leaves the tap region and is not taken for a tap.
        MotionEvent screenEvent = MotionEvent.obtain(event);
        screenEvent.setLocation(event.getRawX(), event.getRawY());
        this.gestureDetector.onTouchEvent(screenEvent);
        screenEvent.recycle();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                this.textLeft = params.leftMargin;
                this.textTop = params.topMargin;
                params = (FrameLayout.LayoutParams) this.resizeHandle.getLayoutParams();
                this.resizeLeft = params.leftMargin;
                this.resizeTop = params.topMargin;
                params = (FrameLayout.LayoutParams) this.deleteHandle.getLayoutParams();
                this.deleteLeft = params.leftMargin;
                this.deleteTop = params.topMargin;
                this.callback.onTouchChanged(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.round(event.getRawX() - this.downRawX);
                int dy = Math.round(event.getRawY() - this.downRawY);
                moveTo(view, this.textLeft + dx, this.textTop + dy);
                moveTo(this.resizeHandle, this.resizeLeft + dx, this.resizeTop + dy);
                moveTo(this.deleteHandle, this.deleteLeft + dx, this.deleteTop + dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.callback.onTouchChanged(false);
                break;
            default:
                break;
        }
        return true;
    }

    // Skips unchanged margins, so a finger held still does not request a layout on every move
    public static void moveTo(View view, int left, int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params.leftMargin == left && params.topMargin == top) {
            return;
        }
        params.leftMargin = left;
        params.topMargin = top;
        view.setLayoutParams(params);
    }
}
