package ltos.name.photo.on.birthdaycake.dragtext.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import app.photo.cake.editor.common.dragtext.listener.DragTextListener;

/**
 * Delete handle of a drag text: lifting the finger off it deletes the text.
 */
public class HandleTouchListener implements View.OnTouchListener {
    public final DragTextListener callback;

    public HandleTouchListener(DragTextListener callback) {
        this.callback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            this.callback.onTextDelete();
        }
        // Consuming the down is what makes the up arrive here.
        return true;
    }
}
