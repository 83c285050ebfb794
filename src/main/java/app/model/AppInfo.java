/*
 * Mutable holder for one promoted app's metadata: names, title, package name, and several image
 * and link URLs. Every field is public and also has a getter and setter, so both paths read and
 * write the same value. Nothing is validated, and every field starts as null until it is assigned.
 */
package app.model;

public class AppInfo {
    public String appId;
    public String appName;
    public String title;
    public String iconUrl;
    public String bannerUrl;
    public String imageUrl;
    public String packageName;
    public String downloadUrl;
    public String thumbnailUrl;
    public String link;

    public String getAppName() {
        return appName;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public AppInfo() {
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }


    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * imageUrl has no setter, so it gets a value only through direct assignment to the public
     * field.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
