/*
 * Decodes image thumbnails in two passes over the same uri. The first pass reads only the bounds,
 * and the second decodes with a power-of-two sample size chosen from them. loadThumbnail wraps the
 * blocking loadBitmap for the io scheduler.
 */
package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import results.Result;

/**
 * Decodes an image uri scaled down to about a target size.
 */
public final class ThumbnailLoader {

    private ThumbnailLoader() {
    }

    /**
     * Emits the bitmap, empty when the file can't be read as an image, on the io scheduler.
     */
    public static Observable<Result<Bitmap>> loadThumbnail(Context context, Uri uri, int width, int height) {
        // Result lets a null bitmap travel as a value, because an Observable item itself cannot be
        // null.
        return Observable.fromCallable(() -> new Result<>(loadBitmap(context, uri, width, height)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Blocking; null when the file can't be read as an image. The sample size halves the image
     * while it stays at least width x height.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // With inJustDecodeBounds set, no pixels are allocated and only outWidth and
                // outHeight are filled. That is why the stream is opened a second time below.
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Example: a 4000x3000 image with a 1000x700 target goes 1 → 2 → 4 and stops at 4,
            // because 4000/8 = 500 is under 1000. The result is about 1000x750. If the bounds
            // could not be read, outWidth is negative and the sample size stays 1.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            // A missing file or a revoked uri permission ends here as null instead of propagating
            // to the caller.
            e.printStackTrace();
            return null;
        }
    }
}
