package in.netcore.smartechfcm.carousel;

/**
 * One picture of a carousel: where to download it, its texts and deeplink, and where it was saved.
 */
class CarouselItem {
    private final String imageUrl;
    private final String title;
    private final String message;
    private final String deeplink;
    private String imagePath;
    private String imageName;

    CarouselItem(String imageUrl, String title, String message, String deeplink) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.message = message;
        this.deeplink = deeplink;
    }

    String getImageUrl() {
        return imageUrl;
    }

    String getTitle() {
        return title;
    }

    String getMessage() {
        return message;
    }

    String getDeeplink() {
        return deeplink;
    }

    String getImagePath() {
        return imagePath;
    }

    void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    String getImageName() {
        return imageName;
    }

    void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
