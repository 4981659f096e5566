package ltos.name.photo.on.birthdaycake;

/**
 * Attribute sets of the app's custom views.
 */
public final class Styleable {
    // emojiconSize, emojiconTextStart, emojiconTextLength (res/values/attrs.xml)
    public static final int[] Emojicon = R.styleable.Emojicon;
}
