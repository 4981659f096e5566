package ltos.name.photo.on.birthdaycake.gallery.fragments;

/**
 * A photo of the device, by its file path.
 */
public class Photo {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
