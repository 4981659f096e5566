package ltos.name.photo.on.birthdaycake.dragtext.core;

// A point in whole pixels, used for the text box centre and corners
public class TextPoint {
    public int x;
    public int y;

    public TextPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
