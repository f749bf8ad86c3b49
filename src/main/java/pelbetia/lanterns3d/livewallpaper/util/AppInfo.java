package pelbetia.lanterns3d.livewallpaper.util;

/**
 * One entry of the app catalog: banner and icon image URLs, the app's name, its package and a
 * short description.
 */
public class AppInfo {
    private final String imageUrl;
    private final String name;
    private final String iconUrl;
    private final String packageName;
    private final String description;

    public AppInfo(String imageUrl, String name, String iconUrl, String packageName, String description) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }
}
