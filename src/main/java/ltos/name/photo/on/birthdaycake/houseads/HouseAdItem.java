package ltos.name.photo.on.birthdaycake.houseads;

/**
 * One in-house ad: the app's package name, its image and the url a tap opens.
 */
public class HouseAdItem {
    private String id;
    private String image;
    private String url;
    private String packageName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
