package in.netcore.smartechfcm.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.util.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads carousel images one at a time: each finished load, whether it succeeded or failed, starts
 * the search for the next item that has an image URL. Each image is downloaded, scaled down and
 * saved, and its path is stored on the item. The listener is notified once, when the load budget is
 * used up or no item with an image URL is left.
 */
class CarouselImageLoader {

    public interface CompletionListener {

        void onComplete();
    }

    /**
     * Error code -1 marks an exception thrown during download or decode. Error code 1 marks a
     * result where no image path was produced.
     */
    public static final class LoadException extends Throwable {
        private int errorCode;

        LoadException(String detailMessage) {
            super(detailMessage);
        }

        /**
         * Keeps the wrapped throwable's message, cause and stack trace, but not the throwable
         * itself.
         */
        LoadException(Throwable throwable) {
            super(throwable.getMessage(), throwable.getCause());
            this.setStackTrace(throwable.getStackTrace());
        }

        LoadException withErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }
    }
    public interface ImageListener {

        void onError(CarouselImageLoader.LoadException result);

        void onLoaded(String imagePath);

    }

    private final CompletionListener listener;

    private final ArrayList<CarouselItem> items;
    private final Context context;
    private int remaining;
    private final String tag = getClass().getSimpleName();
    private int currentIndex;
    private CarouselItem currentItem;

    // Loads the next item with an image URL; reports completion once the budget is used up or the
    // items run out.
    private void showNext() {
        for (currentIndex++; currentIndex < items.size() && remaining > 1; currentIndex++) {
            if (!TextUtils.isEmpty(items.get(currentIndex).getImageUrl())) {
                currentItem = items.get(currentIndex);
                String imageUrl = currentItem.getImageUrl();
                loadImage(imageUrl);
                break;
            }
        }

        // Counts finished loads, both successful and failed. With remaining 2, onComplete fires on
        // the second completion, and no further load is started.
        remaining--;

        if (remaining < 1 || currentIndex > items.size() - 1) {
            listener.onComplete();
        }

    }

    CarouselImageLoader(Context context, ArrayList<CarouselItem> items, int remaining,
                        CompletionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.remaining = remaining;

    }

    /**
     * If items is null or empty, or no item has an image URL, nothing is loaded and the listener
     * is never called.
     */
    void start() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (!TextUtils.isEmpty(items.get(i).getImageUrl())) {
                    currentIndex = i;
                    currentItem = items.get(i);
                    String imageUrl = currentItem.getImageUrl();
                    loadImage(imageUrl);
                    break;
                }
            }
        }
    }

    private void loadImage(final String imageUrl) {
        // Runs on the thread pool, so it is not queued behind other serial AsyncTasks. Loads are
        // still ordered, because each new load is started only from the previous load's callback.
        new AsyncTask<Void, Void, String>() {
            private long startTime;
            private CarouselImageLoader.LoadException loadError;

            protected String doInBackground(Void ...params) {
                startTime = System.currentTimeMillis();
                InputStream input = null;
                HttpURLConnection connection = null;
                String imagePath = null;
                try {
                    URL url = new URL(imageUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    input = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    if (bitmap != null) {
                        // Width and height are divided by the same integer, so the aspect ratio is
                        // kept. For example, a sample size of 4 turns 1000x800 into 250x200.
                        int sampleSize = CarouselImageUtils.calculateSampleSize(bitmap.getWidth(), bitmap.getHeight(), 250, 250);
                        Bitmap resizedImage = Bitmap.createScaledBitmap(bitmap,
                                bitmap.getWidth() / sampleSize, bitmap.getHeight() / sampleSize, false);
                        // The same startTime is used again in setImageName, so the saved file name
                        // always starts with the item's image name.
                        String imageName = "carouselImage" + startTime;
                        imagePath = CarouselImageUtils.saveImage(context, resizedImage, imageName);
                    }


                } catch (Throwable th) {
                    // The error is stored before cancelling. cancel makes AsyncTask call
                    // onCancelled instead of onPostExecute, and onCancelled reports loadError.
                    if (!isCancelled()) {
                        loadError = new LoadException(th).withErrorCode(-1);
                        this.cancel(true);
                    }
                } finally {
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e) {
                        NCLogger.e(tag, Utils.stackTraceToString(e));

                    }
                }


                return imagePath;
            }

            @Override
            protected void onPostExecute(String imagePath) {
                    onResult(imagePath);
            }

            @Override
            protected void onCancelled() {
                callback.onError(loadError);
            }

            protected void onResult(String imagePath) {
                // A null path means no image was saved, for example because the stream could not
                // be decoded as a bitmap.
                if (imagePath == null) {
                    NCLogger.w(tag, " factory returned a null result");
                    callback.onError(
                            new LoadException("downloaded file could not be decoded as bitmap")
                                    .withErrorCode(1));
                } else {

                    if (currentItem != null) {
                        currentItem.setImagePath(imagePath);
                    }

                    currentItem.setImageName("carouselImage" + startTime);
                    callback.onLoaded(imagePath);
                }

                System.gc();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }



    /**
     * Both outcomes move on to the next item, so one failed image does not stop the chain.
     */
    private final ImageListener callback = new ImageListener() {

        @Override
        public void onError(CarouselImageLoader.LoadException result) {
                showNext();

        }

        @Override
        public void onLoaded(String imagePath) {
                showNext();
        }
    };

}
