/*
 * A text field that reads an emoji size attribute from XML and otherwise acts as an
 * AppCompatEditText. The XML constructors call applyAttributes after super. It reads the size with
 * the text size as its default, recycles the typed array, and sets the current text again.
 * onTextChanged is overridden with an empty body and no call to super.
 */
package ltos.name.photo.on.birthdaycake.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ltos.name.photo.on.birthdaycake.R;
import ltos.name.photo.on.birthdaycake.Styleable;

public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
        getTextSize();
    }

    public final void applyAttributes(AttributeSet attrs) {
        final TypedArray emojicon = getContext().obtainStyledAttributes(attrs, Styleable.Emojicon);
        emojicon.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        // recycle typed array
        emojicon.recycle();
        setText(getText());
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    }
}
