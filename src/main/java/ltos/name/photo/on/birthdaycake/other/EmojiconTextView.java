package ltos.name.photo.on.birthdaycake.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ltos.name.photo.on.birthdaycake.R;
import ltos.name.photo.on.birthdaycake.Styleable;

public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * With null attrs, which the code-only constructor passes, no styled attributes are obtained.
     * Otherwise the size, text start and text length are read with defaults of text size, 0 and
     * -1.
     */
    public final void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            getTextSize();
        } else {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.Emojicon);
            a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            // recycle typed array
            a.recycle();
        }
        // Setting the current text again routes it through the setText override below.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // let TextView handle a spannable copy of the text
        super.setText(new SpannableStringBuilder(text), type);
    }
}
