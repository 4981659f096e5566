package app.photo.cake.editor.common.emoji;

import android.widget.GridView;
import android.widget.ImageView;

/**
 * Views of the newest EmojiPopup. Each EmojiPopup constructor overwrites these fields, so they
 * always point at the popup that the editor built last.
 */
public final class PopupViews {
    public static GridView emojiGrid;
    public static ImageView colorPicker;

    private PopupViews() {
    }
}
