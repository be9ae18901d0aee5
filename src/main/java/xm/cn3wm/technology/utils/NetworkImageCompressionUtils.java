/*
 * Reads the whole image stream into memory so it can be decoded twice. The first decode reads only
 * the bounds, and the second decodes at a reduced sample size.
 */
package xm.cn3wm.technology.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NetworkImageCompressionUtils {
    /**
     * Decodes the stream, scaled down by a power of two until it fits within width x height.
     */
    public static Bitmap getStreamBitmap(Context context, InputStream inputStream, int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        byte[] data = out.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Example: a 1000x600 image for a 300x300 box tries 1, then 2, and stops at 4, where
        // 250x150 fits.
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        // Must be reset, or the second decode would again return bounds and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
