package in.netcore.smartechfcm.carousel;

/**
 * One picture of a carousel: where to download it, its title, and where it was saved.
 */
class CarouselItem {
    private final String imageUrl;
    private final String title;
    private String imagePath;
    private String imageName;

    CarouselItem(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    String getImageUrl() {
        return imageUrl;
    }

    String getTitle() {
        return title;
    }

    String getImagePath() {
        return imagePath;
    }

    void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
