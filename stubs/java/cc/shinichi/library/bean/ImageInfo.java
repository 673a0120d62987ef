package cc.shinichi.library.bean;

/**
 * Stand-in for ImagePreview's image entry (the library is not served): the small image's address
 * and the full one's (a URL or a local path).
 */
public class ImageInfo {

    private String thumbnailUrl;
    private String originUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
