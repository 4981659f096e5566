package ltos.name.photo.on.birthdaycake.dragtext.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.photo.cake.editor.common.dragtext.listener.DragTextListener;
import ltos.name.photo.on.birthdaycake.dragtext.view.AutoResizeTextView;

/**
 * Zoom handle at the bottom-right corner of the text box. Dragging it scales the box about its
 * centre by the finger's distance from the centre, relative to that distance at touch down, and
 * rotates the box by the change of the finger's angle around the centre.
 */
public class ScaleTouchListener implements View.OnTouchListener {
    // Handles sit this far up and left of their corner, as DragTextView.updateHandlePositions
    // places them after each resize, so the two placements agree.
    public static final float HANDLE_OFFSET = 20.0F;
    // Smallest side of the box, so it cannot shrink to nothing under its handles
    public static final int MIN_SIZE = 40;

    public final AutoResizeTextView textView;
    public final ImageView otherHandle;
    public final DragTextListener callback;
    // Box centre in the frame's coordinates; it stays fixed while the handle is dragged.
    public float centerX;
    public float centerY;
    // Finger in the frame's coordinates and on screen at touch down. Later positions are the
    // down position plus the raw movement, which does not shift as the handle moves along.
    public float downX;
    public float downY;
    public float downRawX;
    public float downRawY;
    public float startDistance;
    public float startAngle;
    public float startRotation;
    public int startWidth;
    public int startHeight;

    public ScaleTouchListener(AutoResizeTextView textView, ImageView otherHandle, DragTextListener callback) {
        this.textView = textView;
        this.otherHandle = otherHandle;
        this.callback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View handle, MotionEvent event) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.textView.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Sizes come from the layout params, which hold the box size even before a
                // layout pass; a non-positive value (MATCH_PARENT, WRAP_CONTENT) falls back to
                // the laid-out size.
                this.startWidth = params.width > 0 ? params.width : this.textView.getWidth();
                this.startHeight = params.height > 0 ? params.height : this.textView.getHeight();
                this.centerX = params.leftMargin + this.startWidth / 2.0F;
                this.centerY = params.topMargin + this.startHeight / 2.0F;
                FrameLayout.LayoutParams handleParams = (FrameLayout.LayoutParams) handle.getLayoutParams();
                this.downX = handleParams.leftMargin + event.getX();
                this.downY = handleParams.topMargin + event.getY();
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                this.startDistance = (float) Math.hypot(this.downX - this.centerX, this.downY - this.centerY);
                this.startAngle = angle(this.downX - this.centerX, this.downY - this.centerY);
                this.startRotation = this.textView.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                // A touch exactly on the centre or a box with no size gives nothing to scale from.
                if (this.startDistance <= 0.0F || this.startWidth <= 0 || this.startHeight <= 0) {
                    break;
                }
                float dx = this.downX + event.getRawX() - this.downRawX - this.centerX;
                float dy = this.downY + event.getRawY() - this.downRawY - this.centerY;
                float scale = (float) Math.hypot(dx, dy) / this.startDistance;
                float minScale = Math.max((float) MIN_SIZE / this.startWidth, (float) MIN_SIZE / this.startHeight);
                scale = Math.max(scale, minScale);
                int width = Math.round(this.startWidth * scale);
                int height = Math.round(this.startHeight * scale);
                float rotation = this.startRotation + angle(dx, dy) - this.startAngle;
                params.width = width;
                params.height = height;
                params.leftMargin = Math.round(this.centerX - width / 2.0F);
                params.topMargin = Math.round(this.centerY - height / 2.0F);
                this.textView.setLayoutParams(params);
                this.textView.setRotation(rotation);
                // The handles are placed from the new params here rather than through the
                // callback, whose update reads the box's last layout position and would lag.
                placeHandle(handle, params, rotation, 1);
                placeHandle(this.otherHandle, params, rotation, -1);
                break;
            default:
                break;
        }
        return true;
    }

    // Angle of the vector in degrees, clockwise on screen since y grows downwards, as View
    // rotation does
    public static float angle(float dx, float dy) {
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Moves a handle to the bottom corner of the rotated box: the right one for side 1, the left
     * one for side -1, matching where DragTextView.updateHandlePositions puts the two handles.
     */
    public static void placeHandle(View handle, FrameLayout.LayoutParams box, float rotation, int side) {
        float cx = box.leftMargin + box.width / 2.0F;
        float cy = box.topMargin + box.height / 2.0F;
        float cornerX = side * box.width / 2.0F;
        float cornerY = box.height / 2.0F;
        double radians = Math.toRadians(rotation);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float x = cx + cornerX * cos - cornerY * sin;
        float y = cy + cornerX * sin + cornerY * cos;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) handle.getLayoutParams();
        params.leftMargin = (int) (x - HANDLE_OFFSET);
        params.topMargin = (int) (y - HANDLE_OFFSET);
        handle.setLayoutParams(params);
    }
}
