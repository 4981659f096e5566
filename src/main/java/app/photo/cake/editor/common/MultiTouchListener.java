package app.photo.cake.editor.common;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with one finger through its translation and, when multi-touch is enabled, scales
 * and rotates it with two. All positions are taken on screen, so the view's own translation,
 * scale and rotation do not feed back into the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private static final int NO_POINTER = -1;
    // Bounds for a pinch, so the view can neither vanish nor grow without end
    private static final float MIN_SCALE = 0.1F;
    private static final float MAX_SCALE = 10.0F;

    private boolean multiTouchEnabled;
    // Dragging pointer, and its screen position and the view translation when it took over
    private int dragPointerId = NO_POINTER;
    private float startRawX;
    private float startRawY;
    private float startTranslationX;
    private float startTranslationY;
    // Pinching pointers, and the distance and angle between them and the view's scale and
    // rotation when the pinch began
    private int pinchPointerId0 = NO_POINTER;
    private int pinchPointerId1 = NO_POINTER;
    private float startSpan;
    private float startAngle;
    private float startScale;
    private float startRotation;
    private final float[] point0 = new float[2];
    private final float[] point1 = new float[2];

    public void setMultiTouchEnabled(boolean enabled) {
        this.multiTouchEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger does not change a pinch already running.
                if (this.multiTouchEnabled && this.pinchPointerId0 == NO_POINTER) {
                    int first = event.findPointerIndex(this.dragPointerId);
                    if (first < 0 || first == event.getActionIndex()) {
                        first = otherIndex(event.getActionIndex());
                    }
                    startPinch(view, event, first, event.getActionIndex());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.pinchPointerId0 != NO_POINTER) {
                    pinch(view, event);
                } else {
                    drag(view, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(view, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.dragPointerId = NO_POINTER;
                this.pinchPointerId0 = NO_POINTER;
                this.pinchPointerId1 = NO_POINTER;
                break;
            default:
                break;
        }
        return true;
    }

    // The lifted pointer is still in this event. The fingers left carry on from where the view is
    // now: a second pinch if two remain on a pinch, else a drag, so the view does not jump.
    private void onPointerUp(View view, MotionEvent event) {
        int lifted = event.getActionIndex();
        int liftedId = event.getPointerId(lifted);
        if (this.pinchPointerId0 != NO_POINTER) {
            if (liftedId != this.pinchPointerId0 && liftedId != this.pinchPointerId1) {
                return;
            }
            this.pinchPointerId0 = NO_POINTER;
            this.pinchPointerId1 = NO_POINTER;
            int first = otherIndex(lifted);
            if (event.getPointerCount() > 2) {
                int second = first + 1;
                while (second == lifted) {
                    second++;
                }
                startPinch(view, event, first, second);
            } else {
                startDrag(view, event, first);
            }
        } else if (liftedId == this.dragPointerId) {
            startDrag(view, event, otherIndex(lifted));
        }
    }

    private void startDrag(View view, MotionEvent event, int index) {
        this.dragPointerId = event.getPointerId(index);
        getRawPoint(view, event, index, this.point0);
        this.startRawX = this.point0[0];
        this.startRawY = this.point0[1];
        this.startTranslationX = view.getTranslationX();
        this.startTranslationY = view.getTranslationY();
    }

    private void drag(View view, MotionEvent event) {
        int index = event.findPointerIndex(this.dragPointerId);
        if (index < 0) {
            return;
        }
        getRawPoint(view, event, index, this.point0);
        view.setTranslationX(this.startTranslationX + this.point0[0] - this.startRawX);
        view.setTranslationY(this.startTranslationY + this.point0[1] - this.startRawY);
    }

    private void startPinch(View view, MotionEvent event, int index0, int index1) {
        this.pinchPointerId0 = event.getPointerId(index0);
        this.pinchPointerId1 = event.getPointerId(index1);
        getRawPoint(view, event, index0, this.point0);
        getRawPoint(view, event, index1, this.point1);
        float dx = this.point1[0] - this.point0[0];
        float dy = this.point1[1] - this.point0[1];
        this.startSpan = (float) Math.hypot(dx, dy);
        this.startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        this.startScale = view.getScaleX();
        this.startRotation = view.getRotation();
    }

    private void pinch(View view, MotionEvent event) {
        int index0 = event.findPointerIndex(this.pinchPointerId0);
        int index1 = event.findPointerIndex(this.pinchPointerId1);
        if (index0 < 0 || index1 < 0) {
            return;
        }
        getRawPoint(view, event, index0, this.point0);
        getRawPoint(view, event, index1, this.point1);
        float dx = this.point1[0] - this.point0[0];
        float dy = this.point1[1] - this.point0[1];
        // Two fingers put down on the same spot give no distance to scale from; they still rotate.
        if (this.startSpan > 0.0F) {
            float scale = this.startScale * (float) Math.hypot(dx, dy) / this.startSpan;
            scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        view.setRotation(this.startRotation + angle - this.startAngle);
    }

    // Index of the first pointer other than the given one
    private static int otherIndex(int index) {
        return index == 0 ? 1 : 0;
    }

    /**
     * Screen position of pointer index: pointer 0's raw position plus the pointer's offset from it
     * in the view, taken through the view's own transform.
     */
    private static void getRawPoint(View view, MotionEvent event, int index, float[] out) {
        float[] points = {event.getX(0), event.getY(0), event.getX(index), event.getY(index)};
        view.getMatrix().mapPoints(points);
        out[0] = event.getRawX() + points[2] - points[0];
        out[1] = event.getRawY() + points[3] - points[1];
    }
}
