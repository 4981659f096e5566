package app.photo.cake.editor.common.dragtext.listener;

import android.view.View;
import android.widget.FrameLayout;

import ltos.name.photo.on.birthdaycake.dragtext.view.DragTextView;

/**
 * Events of a drag text box, sent by its views and touch listeners to the host activity.
 */
public interface DragTextListener {
    void onTextSelected();

    void onTextEdit();

    boolean onTouchChanged(boolean touched);

    void onTextDelete();

    // The text box got new layout params, e.g. after an auto-resize; the host re-places the
    // handles from them.
    void onLayoutParamsChanged(FrameLayout.LayoutParams control);

    void onActiveTextChanged(DragTextView view);

    void onTapListener(View view);
}
