package in.netcore.smartechfcm.carousel;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling and storing of downloaded carousel images.
 */
class CarouselImageUtils {

    /**
     * The smallest whole divisor that brings width and height within reqWidth x reqHeight; 1 for an
     * image already within.
     */
    static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (width / sampleSize > reqWidth || height / sampleSize > reqHeight) {
            sampleSize++;
        }
        return sampleSize;
    }

    /**
     * Writes the bitmap as a PNG into app-private storage, in a new file whose name starts with
     * imageName (two loaders may name images in the same millisecond), and returns its path, or
     * null when it could not be written.
     */
    static String saveImage(Context context, Bitmap bitmap, String imageName) throws IOException {
        File file = File.createTempFile(imageName, ".png", context.getDir("carousel", Context.MODE_PRIVATE));
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        }
    }
}
