package app.photo.cake.editor.common.emoji;

/**
 * One emoji as the popup hands it to its listener. The string may span several chars (a
 * surrogate pair, or a code point plus a variation selector), so callers insert it whole.
 */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
