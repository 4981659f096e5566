/*
 * Builds a movable text box: a FrameLayout holding an inner frame with an AutoResizeTextView and
 * two square ImageView handles, each wired to its own touch listener. After construction,
 * initViews must be called before any other method. The text view and handles are static, so all
 * instances share the views from the latest initViews call. When the box's params or rotation
 * change, updateHandlePositions rotates the box corners about its center and moves the handles
 * there. This often runs after a 100ms Handler delay so the new layout has been applied first.
 */
package ltos.name.photo.on.birthdaycake.dragtext.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.photo.cake.editor.common.dragtext.listener.DragTextListener;
import ltos.name.photo.on.birthdaycake.dragtext.core.HandleTouchListener;
import ltos.name.photo.on.birthdaycake.dragtext.core.ScaleTouchListener;
import ltos.name.photo.on.birthdaycake.dragtext.core.TextPoint;
import ltos.name.photo.on.birthdaycake.dragtext.core.TextTouchListener;

public class DragTextView extends FrameLayout {
    /**
     * Center of the text view in parent coordinates, refreshed by updateCenter.
     */
    public TextPoint center;
    public Context context;
    public TextTouchListener touchHandler;
    public ScaleTouchListener scaleListener;
    /**
     * Static: shared by every DragTextView and replaced on each initViews call.
     */
    public static AutoResizeTextView textView;
    public static ImageView resizeHandle;
    public static  ImageView topLeftHandle;
    public Handler handler;
    public String defaultText;
    /**
     * Returned by the style getters; the constructor sets it to an empty string and this class
     * never changes it.
     */
    public String placeholder;
    /**
     * Posted with a 100ms delay to reposition the handles; after running, it removes any further
     * pending posts of itself.
     */
    public Runnable updateRunnable;
    public DragTextListener callback;

    public DragTextView(Context context, String mDefaultText) {
        super(context);
        // Overwritten below by mDefaultText.
        this.defaultText = "DOUBLE TAP TO EDIT TEXT HERE...";
        this.placeholder = "";

        this.updateRunnable = new Runnable() {
            public void run() {
                DragTextView.runUpdate(DragTextView.this);
                DragTextView.this.handler.removeCallbacks(DragTextView.this.updateRunnable);
            }
        };
        // Bound to the constructing thread's looper, where updateRunnable runs.
        this.handler = new Handler();
        this.context = context;
        // The context must implement DragTextListener, or this cast throws.
        this.callback = (DragTextListener)context;
        this.defaultText = mDefaultText;
    }

    /**
     * Hides both handles and clears the box background, the inverse of showWithBackground.
     */
    public static void hideHandles() {
        resizeHandle.setVisibility(View.GONE);
        topLeftHandle.setVisibility(View.GONE);
        textView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void setInitParams(String defaultText) {
        Rect bounds = new Rect();
        TextPaint textPaint = textView.getPaint();
        textPaint.setTextSize(50.0F);
        textPaint.getTextBounds(defaultText, 0, defaultText.length(), bounds);
        // Width is bounds.right and height is bounds.bottom plus the glyph height plus 32; e.g.
        // bounds of width 600, height 40, left 0 and bottom 10 give a 600x82 box.
        int textViewHeight = bounds.bottom + bounds.height() + 32;
        int leftAlign = bounds.left + bounds.width();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(leftAlign, textViewHeight);
        params.leftMargin = 100;
        params.topMargin = 100;
        textView.setLayoutParams(params);
        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams)resizeHandle.getLayoutParams();
        // Handles sit 24px up and left of a corner; in the example above, the resize handle lands
        // at 676,158, the bottom-right corner.
        mlp.leftMargin = params.leftMargin + leftAlign - 24;
        mlp.topMargin = params.topMargin + textViewHeight - 24;
        resizeHandle.setLayoutParams(mlp);
        mlp = (FrameLayout.LayoutParams)topLeftHandle.getLayoutParams();
        // This handle shares the resize handle's top, so it starts at the bottom-left corner,
        // 76,158 in the same example.
        mlp.leftMargin = params.leftMargin - 24;
        mlp.topMargin = params.topMargin + textViewHeight - 24;
        topLeftHandle.setLayoutParams(mlp);
    }

  @SuppressLint("NewApi")
  public float getTextRotation() {
        return textView.getRotation();
    }

    /**
     * These style getters return placeholder rather than reading the text view.
     */
    public String getTextOpacity() {
        return this.placeholder;
    }

    public String getTextCustomSize() {
        return this.placeholder;
    }

    public String getTextFontStyle() {
        return this.placeholder;
    }

    public String getTextGravity() {
        return this.placeholder;
    }

    public String getTypeface() {
        return this.placeholder;
    }

    public FrameLayout.LayoutParams getTextParams() {
        return (FrameLayout.LayoutParams)textView.getLayoutParams();
    }

    public String getTextString() {
        // Strips every occurrence of the prompt text, so an unedited box reports an empty string.
        return textView.getText().toString().replace(this.defaultText, "");
    }

    public float getTextSize() {
          return textView.getTextSize();
    }

    public int getTextColor() {
          return textView.getPaint().getColor();
    }

    /**
     * length is the side of both square handles. The three ints before it are background
     * resources.
     */
    public void initViews(int resizeHandler, int rotationHandler, int textViewBackground, int length) {
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout frame = new FrameLayout(this.context);
        frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Passes the context cast in the constructor, so every resize reaches it.
        textView = new AutoResizeTextView(this.context, callback);
        textView.setText(this.defaultText);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.BLACK);
        // Through the AutoResizeTextView override, this only sets the upper bound for its size
        // search, not the drawn size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1080);
        // Allows up to 300 wrapped lines in the fit search before a size counts as too big.
        textView.setMaxLines(300);
        // Replaces the white color set above with the given background resource.
        textView.setBackgroundResource(textViewBackground);
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        frame.addView(textView);
        resizeHandle = new ImageView(this.context);
        resizeHandle.setLayoutParams(new FrameLayout.LayoutParams(length, length, Gravity.TOP | Gravity.LEFT));
        resizeHandle.setBackgroundResource(resizeHandler);
        resizeHandle.setClickable(true);
        resizeHandle.setFocusable(true);
        resizeHandle.setFocusableInTouchMode(true);
        frame.addView(resizeHandle);
        topLeftHandle = new ImageView(this.context);
        topLeftHandle.setLayoutParams(new FrameLayout.LayoutParams(length, length, Gravity.TOP | Gravity.LEFT));
        topLeftHandle.setBackgroundResource(rotationHandler);
        topLeftHandle.setClickable(true);
        topLeftHandle.setFocusable(true);
        topLeftHandle.setFocusableInTouchMode(true);
        frame.addView(topLeftHandle);
        // Must run after both handles exist, since it reads their layout params.
        this.setInitParams(this.defaultText);
        // Dragging the text, the resize handle and the other handle each go to their own listener,
        // and all of them report to callback.
        this.touchHandler = new TextTouchListener(this.context, callback, resizeHandle, topLeftHandle);
        textView.setOnTouchListener(this.touchHandler);
        this.scaleListener = new ScaleTouchListener(textView, topLeftHandle, callback);
        resizeHandle.setOnTouchListener(this.scaleListener);
        topLeftHandle.setOnTouchListener(new HandleTouchListener(callback));
        this.addView(frame);
        // Announces this box as the active one once its views exist.
        this.callback.onActiveTextChanged(this);
    }

    public void setTextSize(float size) {
        // Only moves the text view's fit ceiling; the drawn size is still chosen by the search.
        textView.setTextSize(size);
    }

    public void setTypeface(Typeface tf) {
        textView.setTypeface(tf);
    }

  @SuppressLint({"NewApi"})
    public void setTextOpacity(float alpha) {
        textView.setAlpha(alpha);
    }

    public void setTextCustomSize(int size) {
        // Converts from sp into the text view's size ceiling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setTextColor(int colorCode) {
        textView.setTextColor(colorCode);
    }

    public void setTextWithSize(String text, String max) {
        FrameLayout.LayoutParams textLayoutParams = (FrameLayout.LayoutParams)textView.getLayoutParams();
        // The font size is read before setText, whose refit can change it, and is put back on the
        // paint for measuring.
        float fontSize = textView.getPaint().getTextSize();
        textView.setText(text);
        Rect bounds = new Rect();
        TextPaint textPaint = textView.getPaint();
        textPaint.setTextSize(fontSize);
        textPaint.getTextBounds(max, 0, max.length(), bounds);
        // Width comes from the max string and height from the new text, both at the saved font
        // size.
        int desired_width = bounds.left + bounds.width();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int desired_height = bounds.bottom + bounds.height();
        // With UNSPECIFIED specs the view measures to its own content, so the desired sizes act
        // only as hints; the measured size becomes the box params.
        textView.measure(0,0);
        textView.measure(MeasureSpec.makeMeasureSpec(desired_width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(desired_height, MeasureSpec.UNSPECIFIED));
        int calBodyBoxWidth = textView.getMeasuredWidth();
        int calBodyBoxHeight = textView.getMeasuredHeight();
        textLayoutParams.width = calBodyBoxWidth;
        textLayoutParams.height = calBodyBoxHeight;
        textView.setLayoutParams(textLayoutParams);
        // Handles move after 100ms so that the new params have been laid out first.
        this.handler.postDelayed(this.updateRunnable, 100L);
        this.invalidate();
    }

    public void showWithBackground(int background) {
        // Acts only while the handles are hidden, so repeated calls leave the box unchanged.
        if (resizeHandle.getVisibility() == View.GONE) {
            textView.setBackgroundColor(Color.TRANSPARENT);
            resizeHandle.setVisibility(View.VISIBLE);
            topLeftHandle.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(background);
        }
    }

    /**
     * Turns point around center: the radius comes from distance and the start angle from acos of
     * the x offset over the radius, then cos and sin of that angle plus the rotation give the
     * result, truncated to int. Since acos yields 0 to π, the start angle is taken as if the point
     * lay at or below the center. E.g. center 100,50 and point 150,50 give radius 50 and angle 0,
     * so 90 degrees lands near 100,100 before truncation.
     */
    public final TextPoint rotatePoint(TextPoint center, TextPoint point, float degrees) {
        float rotatedRadius = distance(center, point);
        double radians = degrees * 3.14159265359 / 180.0;
        double alpha = Math.acos((point.x - center.x) / rotatedRadius);
        double rotatedX = center.x + rotatedRadius * Math.cos(alpha + radians);
        alpha = Math.acos((point.x - center.x) / rotatedRadius);
        double rotatedY = center.y + rotatedRadius * Math.sin(alpha + radians);
        return new TextPoint((int)rotatedX, (int)rotatedY);
    }

    // Distance between the points, truncated to two decimals
    public final float distance(TextPoint point1, TextPoint point2) {
        float x1 = point1.x;
        float x2 = point2.x;
        float y1 = point1.y;
        float y2 = point2.y;
        // E.g. 0,0 to 1,1 is 1.41421..., which gives 141 hundredths, so 1.41.
        return (int) (Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) * 100.0) / 100.0F;
    }

  public static void runUpdate(DragTextView view) {
    view.updateHandlePositions();
  }
    public void updateCenter() {
        // Midpoint of the unrotated box, the same point as the view's default rotation pivot.
        int x = textView.getLeft() + textView.getWidth() / 2;
        int y = textView.getTop() + textView.getHeight() / 2;
        this.center = new TextPoint(x, y);
    }

    @SuppressLint("NewApi")
    public final void updateHandlePositions() {
        this.updateCenter();
        TextPoint center = this.center;
        float rotationAngle = textView.getRotation();
        // Bottom-right corner of the unrotated box, turned by the view's rotation so it follows
        // the drawn corner.
        TextPoint pointCorner = new TextPoint(textView.getLeft() + textView.getWidth(), textView.getTop() + textView.getHeight());
        TextPoint pointCornerRotated = rotatePoint(center, pointCorner, rotationAngle);
        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams)resizeHandle.getLayoutParams();
        // The handle's margin sits 20px up and left of the rotated corner.
        mlp.leftMargin = (int)(pointCornerRotated.x - 20.0F);
        mlp.topMargin = (int)(pointCornerRotated.y - 20.0F);
        resizeHandle.setLayoutParams(mlp);
        // The top-left corner, rotated the same way for the other handle.
        pointCorner = new TextPoint(textView.getLeft(), textView.getTop());
        pointCornerRotated = this.rotatePoint(center, pointCorner, rotationAngle);
        mlp = (FrameLayout.LayoutParams)topLeftHandle.getLayoutParams();
        mlp.leftMargin = (int)(pointCornerRotated.x - 20.0F);
        mlp.topMargin = (int)(pointCornerRotated.y - 20.0F);
        topLeftHandle.setLayoutParams(mlp);
    }

    public void setLayoutParmasExistView(FrameLayout.LayoutParams mlp) {
        textView.setLayoutParams(mlp);
        // Repositions immediately from the current layout values.
        this.updateHandlePositions();
    }

  @SuppressLint("NewApi")
    public void setLayoutParmasExistView(FrameLayout.LayoutParams params, float rotation) {
        textView.setLayoutParams(params);
        textView.setRotation(rotation);
        // Delayed so the new params and rotation are laid out before the handle positions are
        // read.
        this.handler.postDelayed(this.updateRunnable, 100L);
    }

}
