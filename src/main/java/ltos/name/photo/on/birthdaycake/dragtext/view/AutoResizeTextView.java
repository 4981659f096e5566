/*
 * Keeps a TextView's text at the largest whole-pixel size that fits inside its measured content
 * box. Each overridden setter, and each size or text change, leads to autoResize. There,
 * recalculateBounds computes the space left after compound padding, and applyTextSize
 * binary-searches sizes from minTextSize up to maxTextSize through the sizer, which measures on
 * the textPaint copy. The chosen size is applied with super.setTextSize in pixels, and the
 * DragTextListener then receives the current FrameLayout params.
 */
package ltos.name.photo.on.birthdaycake.dragtext.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.photo.cake.editor.common.dragtext.listener.DragTextListener;

@SuppressLint({"AppCompatCustomView"})
public class AutoResizeTextView extends TextView {
    // Width left for text after compound padding. It is refreshed in recalculateBounds and read by
    // the sizer as the StaticLayout width.
    public int availableWidth;
    // Space the text must fit: right is the available width and bottom the available height, while
    // left and top stay 0.
    public final RectF textBounds;
    public final TextSizer sizer;
    // Copy of the view's paint used for trial sizes, so measuring never changes the paint the view
    // draws with. It is rebuilt on each recalculation so that typeface changes are picked up.
    public TextPaint textPaint;
    // Search ceiling in pixels; because the search range is end-exclusive, the largest size tried
    // is maxTextSize - 1.
    public float maxTextSize;
    public float minTextSize;
    public float lineSpacingMultiplier;
    public float lineSpacingAdd;
    // Line limit for the fit test: -1 means no limit, and 1 switches to single-line measuring.
    public int maxLines;
    // Stays false until the constructor ends, so recalculateBounds skips any resize reached before
    // sizer and textBounds exist.
    public boolean initialized;
    public DragTextListener resizeListener;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, DragTextListener listener) {
        this(context, null, 0);
        this.resizeListener = listener;
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.textBounds = new RectF();
        this.lineSpacingMultiplier = 1.0F;
        this.lineSpacingAdd = 0.0F;
        this.initialized = false;
        // Lower search bound: 2sp converted to pixels for this display.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2.0F, this.getResources().getDisplayMetrics());
        // The size from the attributes or theme becomes the search ceiling.
        this.maxTextSize = this.getTextSize();
        this.textPaint = new TextPaint(this.getPaint());

        // A limit still at zero becomes -1, meaning unlimited.
        if (this.maxLines == 0) {
            this.maxLines = -1;
        }

        this.sizer = new TextSizer() {
            public final RectF bounds;

            {
                this.bounds = new RectF();
            }

            @Override
            @TargetApi(16)
            public int testFit(int suggestedSize, RectF availableSpace) {
                // The trial size goes on the textPaint copy, so the view keeps drawing with its
                // own paint.
                AutoResizeTextView.getTextPaint(AutoResizeTextView.this).setTextSize(suggestedSize);
                // Measures the text as displayed, after any transformation such as all caps.
                TransformationMethod method = AutoResizeTextView.this.getTransformationMethod();
                String text;
                if (method != null) {
                    text = method.getTransformation(AutoResizeTextView.this.getText(), AutoResizeTextView.this).toString();
                } else {
                    text = AutoResizeTextView.this.getText().toString();
                }

              // A single line is measured without wrapping: its height is one font spacing and its
              // width is the whole text run.
              if (AutoResizeTextView.this.getMaxLines() == 1) {
                    this.bounds.bottom = AutoResizeTextView.getTextPaint(AutoResizeTextView.this).getFontSpacing();
                    this.bounds.right = AutoResizeTextView.getTextPaint(AutoResizeTextView.this).measureText(text);
                } else {
                    // Wraps to the available width with the stored line spacing; includepad true
                    // counts the font's extra top and bottom padding in the height.
                    StaticLayout layout = new StaticLayout(text, AutoResizeTextView.getTextPaint(AutoResizeTextView.this), AutoResizeTextView.getAvailableWidth(AutoResizeTextView.this), Layout.Alignment.ALIGN_NORMAL, AutoResizeTextView.getLineSpacingMultiplier(AutoResizeTextView.this), AutoResizeTextView.getLineSpacingAdd(AutoResizeTextView.this), true);
                    // More wrapped lines than allowed counts as too big, whatever the box size.
                    if (AutoResizeTextView.this.getMaxLines() != -1 && layout.getLineCount() > AutoResizeTextView.this.getMaxLines()) {
                        return 1;
                    }

                    this.bounds.bottom = layout.getHeight();
                    int maxWidth = -1;

                    // The widest line sets the width, e.g. lines spanning 0 to 120 and 10 to 190
                    // give 180.
                    for(int i = 0; i < layout.getLineCount(); ++i) {
                        if (maxWidth < layout.getLineRight(i) - layout.getLineLeft(i)) {
                            maxWidth = (int)layout.getLineRight(i) - (int)layout.getLineLeft(i);
                        }
                    }

                    this.bounds.right = maxWidth;
                }

                // Pins the box at the origin so contains compares only width and height against
                // textBounds, which also starts at 0,0.
                this.bounds.offsetTo(0.0F, 0.0F);
                // Never returns 0, so with this sizer findBestSize keeps searching until low
                // passes high.
                return availableSpace.contains(this.bounds) ? -1 : 1;
            }
        };
        this.initialized = true;
    }

    // Refits the text, then hands the listener the current layout params; the cast requires a
    // FrameLayout parent.
    public void autoResize() {
        this.recalculateBounds();
        if (this.resizeListener != null) {
            this.resizeListener.onLayoutParamsChanged((FrameLayout.LayoutParams) this.getLayoutParams());
        }

    }

    public int getMaxLines() {
        return this.maxLines;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits only when a dimension actually changed.
        if (w != oldw || h != oldh) {
            this.autoResize();
        }

    }

    public final void applyTextSize(int size) {
        // Applies the winner in pixels through super, bypassing this class's setTextSize, which
        // only moves the ceiling.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.findBestSize(size, (int)this.maxTextSize, this.sizer, this.textBounds));
    }

    // Binary search over the text sizes in [start, end) against the available space
    public final int findBestSize(int start, int end, TextSizer sizer, RectF availableSpace) {
        int low = start;
        int high = end - 1;
        int size = start;
        while (low <= high) {
            // + binds tighter than >>>, so this is the unsigned midpoint (low + high) >>> 1.
            size = low + high >>> 1;
            int fit = sizer.testFit(size, availableSpace);
            // A fit raises low and records the old low as the best size; a miss records mid - 1.
            // For start 4, end 10 where sizes up to 7 fit: 6 fits (size 4, low 7), 8 fails (size
            // 7, high 7), 7 fits (size 7, low 8), and the search returns 7.
            if (fit < 0) {
                int next = size + 1;
                size = low;
                low = next;
            } else if (fit > 0) {
                size--;
                high = size;
            } else {
                break;
            }
        }
        return size;
    }

    public final void recalculateBounds() {
        if (this.initialized) {
            // The minimum, truncated to whole pixels, is where the search starts.
            int size = (int)this.minTextSize;
            // Content box is the measured size minus compound padding, e.g. 400x200 with 10 on
            // each side gives 380x180.
            int textHeight = this.getMeasuredHeight() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
            this.availableWidth = this.getMeasuredWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
            // Before the first measure the width is 0, so nothing is resized.
            if (this.availableWidth > 0) {
                this.textPaint = new TextPaint(this.getPaint());
                this.textBounds.right = this.availableWidth;
                this.textBounds.bottom = textHeight;
                this.applyTextSize(size);
            }
        }

    }

    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Every text change refits, so editing can shrink or grow the size.
        this.autoResize();
    }

    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        this.autoResize();
    }

    // Only stores the spacing for the fit test; nothing refits until the next resize.
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMultiplier = mult;
        this.lineSpacingAdd = add;
    }

    public void setLines(int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        this.autoResize();
    }

    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.autoResize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        this.autoResize();
    }

    // Unlike setSingleLine(boolean), this does not refit immediately.
    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
    }

    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        this.maxLines = singleLine ? 1 : -1;
        this.autoResize();
    }

    // Stores the size unconverted as the pixel ceiling; the drawn size still comes from the
    // search.
    public void setTextSize(float size) {
        this.maxTextSize = size;
        this.autoResize();
    }

    public void setTextSize(int unit, float size) {
        Context c = this.getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        // Converts to pixels, using system metrics when there is no context, and uses the result
        // only as the ceiling.
        this.maxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        this.autoResize();
    }

    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        this.autoResize();
    }

    // These static accessors let the anonymous sizer read the view's fields.
    public static TextPaint getTextPaint(AutoResizeTextView paramView) {
        return paramView.textPaint;
    }
    public static int getAvailableWidth(AutoResizeTextView paramView) {
        return paramView.availableWidth;
    }
    public static float getLineSpacingMultiplier(AutoResizeTextView paramView) {
        return paramView.lineSpacingMultiplier;
    }
    public static float getLineSpacingAdd(AutoResizeTextView paramView) {
        return paramView.lineSpacingAdd;
    }

  // Returns -1 when the text fits the given space at that size, 1 when it does not
  public interface TextSizer {
        int testFit(int suggestedSize, RectF availableSpace);
    }
}
