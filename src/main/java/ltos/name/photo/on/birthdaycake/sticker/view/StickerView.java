package ltos.name.photo.on.birthdaycake.sticker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Full-size layer that draws one sticker bitmap through a matrix. In edit mode it also draws a
 * border and two handles: delete at the bitmap's top-left corner and scale/rotate at its
 * bottom-right. Touches that miss the bitmap and the handles are declined, so that the stickers
 * stacked below, each also full size, get them.
 */
public class StickerView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    // Bottom-right handle: scale and rotate about the bitmap centre
    private static final int MODE_HANDLE = 2;
    // Two fingers on the bitmap: the same, from the line between them
    private static final int MODE_PINCH = 3;
    private static final int NO_POINTER = -1;

    private Bitmap bitmap;
    private final Matrix stickerMatrix = new Matrix();
    // Matrix at the start of the current gesture. Moves are applied to a copy of it rather than
    // added up, so rounding does not build up over a long gesture.
    private final Matrix startMatrix = new Matrix();
    // False until the bitmap has been given its first size and place, which needs the view size
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    // Twice the drawn radius, so a handle takes a finger-sized touch
    private final float touchRadius;
    // Smallest side a scale may shrink the bitmap to
    private final float minSize;

    private int mode = MODE_NONE;
    private int pointerId = NO_POINTER;
    private int pinchPointerId = NO_POINTER;
    private float downX;
    private float downY;
    private float centerX;
    private float centerY;
    private float startDistance;
    private float startAngle;
    private float startShortSide;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        this.handleRadius = 12.0F * density;
        this.touchRadius = 2.0F * this.handleRadius;
        this.minSize = 2.0F * this.handleRadius;
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2.0F * density);
        this.borderPaint.setColor(0xFF757575);
        this.deletePaint.setStyle(Paint.Style.FILL);
        this.deletePaint.setColor(0xFFE53935);
        this.scalePaint.setStyle(Paint.Style.FILL);
        this.scalePaint.setColor(0xFF1E88E5);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.stickerMatrix.reset();
        this.placed = false;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /**
     * Scales the bitmap to fit half the view's width and height and centres it. Runs once per
     * bitmap, as soon as the view has a size; later size changes keep what the user made of it.
     */
    private void placeBitmap() {
        if (this.placed || this.bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float bitmapWidth = this.bitmap.getWidth();
        float bitmapHeight = this.bitmap.getHeight();
        float scale = Math.min(getWidth() / 2.0F / bitmapWidth, getHeight() / 2.0F / bitmapHeight);
        this.stickerMatrix.setScale(scale, scale);
        this.stickerMatrix.postTranslate((getWidth() - bitmapWidth * scale) / 2.0F,
                (getHeight() - bitmapHeight * scale) / 2.0F);
        this.placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null) {
            return;
        }
        placeBitmap();
        canvas.drawBitmap(this.bitmap, this.stickerMatrix, this.bitmapPaint);
        if (this.inEdit) {
            float[] corners = mapCorners();
            for (int i = 0; i < 4; i++) {
                int next = (i + 1) % 4;
                canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * next], corners[2 * next + 1], this.borderPaint);
            }
            canvas.drawCircle(corners[0], corners[1], this.handleRadius, this.deletePaint);
            canvas.drawCircle(corners[4], corners[5], this.handleRadius, this.scalePaint);
        }
    }

    // Bitmap corners in view coordinates, clockwise from the top-left: x0, y0 ... x3, y3
    private float[] mapCorners() {
        float[] corners = {0.0F, 0.0F, this.bitmap.getWidth(), 0.0F,
                this.bitmap.getWidth(), this.bitmap.getHeight(), 0.0F, this.bitmap.getHeight()};
        this.stickerMatrix.mapPoints(corners);
        return corners;
    }

    private boolean isOnHandle(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= this.touchRadius;
    }

    // Maps the point back into bitmap pixels, which also covers a rotated sticker
    private boolean isInBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        if (!this.stickerMatrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0.0F && point[1] >= 0.0F
                && point[0] <= this.bitmap.getWidth() && point[1] <= this.bitmap.getHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.bitmap == null) {
            return false;
        }
        placeBitmap();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                if (this.mode == MODE_DRAG) {
                    int first = event.findPointerIndex(this.pointerId);
                    int second = event.getActionIndex();
                    if (first >= 0 && first != second) {
                        startGesture(MODE_PINCH);
                        this.pinchPointerId = event.getPointerId(second);
                        setStartVector(event.getX(second) - event.getX(first), event.getY(second) - event.getY(first));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mode = MODE_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private boolean onDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        this.mode = MODE_NONE;
        // The handles are checked first, as half of each lies outside the bitmap.
        if (this.inEdit) {
            float[] corners = mapCorners();
            if (isOnHandle(x, y, corners[0], corners[1])) {
                if (this.operationListener != null) {
                    this.operationListener.onDeleteClick();
                }
                return true;
            }
            if (isOnHandle(x, y, corners[4], corners[5])) {
                startGesture(MODE_HANDLE);
                this.pointerId = event.getPointerId(0);
                setStartVector(x - this.centerX, y - this.centerY);
                return true;
            }
        }
        if (!isInBitmap(x, y)) {
            return false;
        }
        if (this.operationListener != null) {
            this.operationListener.onEdit(this);
            this.operationListener.onTop(this);
        }
        // Drawn over, and so touched before, the other stickers from now on
        bringToFront();
        startDrag(event, 0);
        return true;
    }

    private void onMove(MotionEvent event) {
        int index = event.findPointerIndex(this.pointerId);
        if (index < 0) {
            return;
        }
        if (this.mode == MODE_DRAG) {
            this.stickerMatrix.set(this.startMatrix);
            this.stickerMatrix.postTranslate(event.getX(index) - this.downX, event.getY(index) - this.downY);
            invalidate();
        } else if (this.mode == MODE_HANDLE) {
            scaleRotate(event.getX(index) - this.centerX, event.getY(index) - this.centerY);
        } else if (this.mode == MODE_PINCH) {
            int second = event.findPointerIndex(this.pinchPointerId);
            if (second >= 0) {
                scaleRotate(event.getX(second) - event.getX(index), event.getY(second) - event.getY(index));
            }
        }
    }

    // A pinch that loses a finger goes on as a drag with the one left, from where the sticker is
    // now, so it does not jump.
    private void onPointerUp(MotionEvent event) {
        int lifted = event.getActionIndex();
        int liftedId = event.getPointerId(lifted);
        if (this.mode == MODE_PINCH && (liftedId == this.pointerId || liftedId == this.pinchPointerId)) {
            int remainingId = liftedId == this.pointerId ? this.pinchPointerId : this.pointerId;
            int remaining = event.findPointerIndex(remainingId);
            if (remaining >= 0) {
                startDrag(event, remaining);
            } else {
                this.mode = MODE_NONE;
            }
        } else if (liftedId == this.pointerId) {
            // The handle or dragging finger went up while another stays down: stop here.
            this.mode = MODE_NONE;
        }
    }

    private void startDrag(MotionEvent event, int index) {
        startGesture(MODE_DRAG);
        this.pointerId = event.getPointerId(index);
        this.downX = event.getX(index);
        this.downY = event.getY(index);
    }

    // Keeps the matrix, the bitmap centre and its shorter side as they are at the gesture start
    private void startGesture(int newMode) {
        this.mode = newMode;
        this.startMatrix.set(this.stickerMatrix);
        float[] corners = mapCorners();
        this.centerX = (corners[0] + corners[4]) / 2.0F;
        this.centerY = (corners[1] + corners[5]) / 2.0F;
        this.startShortSide = (float) Math.min(Math.hypot(corners[2] - corners[0], corners[3] - corners[1]),
                Math.hypot(corners[6] - corners[0], corners[7] - corners[1]));
    }

    private void setStartVector(float dx, float dy) {
        this.startDistance = (float) Math.hypot(dx, dy);
        this.startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Scales by the length of (dx, dy) over the start vector's and rotates by the change of its
     * angle, both about the bitmap centre at the gesture start.
     */
    private void scaleRotate(float dx, float dy) {
        if (this.startDistance <= 0.0F || this.startShortSide <= 0.0F) {
            return;
        }
        float scale = (float) Math.hypot(dx, dy) / this.startDistance;
        // Never below minSize, and a sticker already smaller than that does not shrink further.
        scale = Math.max(scale, Math.min(1.0F, this.minSize / this.startShortSide));
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        this.stickerMatrix.set(this.startMatrix);
        this.stickerMatrix.postScale(scale, scale, this.centerX, this.centerY);
        this.stickerMatrix.postRotate(angle - this.startAngle, this.centerX, this.centerY);
        invalidate();
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView sticker);

        void onTop(StickerView sticker);
    }
}
