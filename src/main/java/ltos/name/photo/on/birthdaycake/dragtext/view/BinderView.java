/*
 * Shrinks a TextView's text until its wrapped height fits the laid-out content box, stepping down
 * 2px at a time from a 720px ceiling to minTextSize. Changes of text or view size run autoResize,
 * which calls fitText and passes the current FrameLayout params to the DragTextListener. If the
 * text still overflows at the floor and an ellipsize mode is set, the last kept line is cut and
 * ended with an ellipsis. The ellipsize, spacing and size setters only request a new layout.
 */
package ltos.name.photo.on.birthdaycake.dragtext.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.photo.cake.editor.common.dragtext.listener.DragTextListener;

@SuppressLint({"AppCompatCustomView"})
public class BinderView extends TextView {
    public float minTextSize;
    public float maxTextSize;
    public float lineSpacingMultiplier;
    public float lineSpacingAdd;
    public DragTextListener resizeListener;

    // init runs once per constructor in the chain, up to three times; each run only sets
    // maxTextSize to 720.
    public BinderView(Context context) {
      this(context, null);
        this.init(context);
    }

    public BinderView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
        this.init(context);
    }

    public BinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.lineSpacingMultiplier = 1.0F;
        this.lineSpacingAdd = 0.0F;
        this.init(context);
    }

    public void autoResize() {
        this.fitText();
        if (this.resizeListener != null) {
            this.resizeListener.onLayoutParamsChanged((FrameLayout.LayoutParams) this.getLayoutParams());
        }

    }

    // Height of the text wrapped to width at textSize. It is measured on a paint copy so the
    // view's own size is untouched, and font padding is included.
    public final int measureTextHeight(CharSequence text, int width, float textSize) {
        TextPaint textPaint = new TextPaint(this.getPaint());
        textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingAdd, true);
        return layout.getHeight();
    }

    public final void init(Context context) {
        this.maxTextSize = 720.0F;
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public final void fitText() {
        // Uses the laid-out size, so before layout both targets are 0 and fitText does nothing.
        int targetHeight = this.getHeight() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
        int targetWidth = this.getWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
        CharSequence text = this.getText();
        // Skips empty text, a box with no room, or a ceiling of 0 or less.
        if (text != null && text.length() > 0 && targetHeight > 0 && targetWidth > 0 && this.maxTextSize > 0.0F) {
            float size = this.maxTextSize;

          int height;
            // Steps down 2px at a time, clamped at minTextSize, until the height fits; e.g. with a
            // floor of 10, the sizes run 720, 718, 716 and so on, and a step from 11 lands on 10
            // and stops.
            for(height = this.measureTextHeight(text, targetWidth, size); height > targetHeight && size > this.minTextSize; height = this.measureTextHeight(text, targetWidth, size)) {
                size = Math.max(size - 2.0F, this.minTextSize);
            }

            // Truncation runs only when the floor was reached, the text still overflows and some
            // ellipsize mode is set; which mode is set is not checked.
            if (this.getEllipsize() != null && size == this.minTextSize && height > targetHeight) {
                TextPaint textPaint = new TextPaint(this.getPaint());
                textPaint.setTextSize(size);
                // Built without font padding, unlike measureTextHeight.
                StaticLayout layout = new StaticLayout(text, textPaint, targetWidth, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingAdd, false);
                if (layout.getLineCount() > 0) {
                    // The line before the one at the bottom edge is taken as the last line to
                    // keep.
                    int lastLine = layout.getLineForVertical(targetHeight) - 1;
                    if (lastLine >= 0) {
                        int start = layout.getLineStart(lastLine);
                        int end = layout.getLineEnd(lastLine);
                        float lineWidth = layout.getLineWidth(lastLine);
                        float ellipseWidth = textPaint.measureText("…");

                      // Drops characters from the end of that line until its width plus the
                      // ellipsis fits targetWidth.
                      while(targetWidth < lineWidth + ellipseWidth) {
                            lineWidth = textPaint.measureText(text.subSequence(start, --end + 1).toString());
                        }

                      // Everything after end becomes the ellipsis; setText triggers onTextChanged,
                      // so fitText runs again on the shorter text.
                      this.setText(text.subSequence(0, end) + "…");
                    }
                }
            }

            // Applies the size in pixels through super, since this class's setTextSize would reset
            // the ceiling.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            super.setLineSpacing(this.lineSpacingAdd, this.lineSpacingMultiplier);
        }
    }

    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Refits first, then requests a layout so the parent picks up the new size.
        this.autoResize();
        this.requestLayout();
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            this.autoResize();
            this.requestLayout();
        }

    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);
        this.requestLayout();
    }

    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMultiplier = mult;
        this.lineSpacingAdd = add;
        this.requestLayout();
    }

    // Treats a bare size as scaled pixels, as TextView does.
    public void setTextSize(float size) {
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextSize(int unit, float size) {
        // The given size is drawn only until the next fitText, which starts again from the reset
        // 720 ceiling.
        super.setTextSize(unit, size);
        this.maxTextSize = 720.0F;
        this.requestLayout();
    }
}
