package app.photo.cake.editor.common;

/**
 * The font the name texts take until one is picked from the font list.
 */
public class FontInfo {
    public String fontPath = "fonts/DejaVuSans.ttf";
}
