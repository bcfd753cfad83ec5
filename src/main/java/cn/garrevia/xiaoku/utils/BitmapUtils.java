/*
 * Helpers that decode drawable resources into RGB_565 bitmaps, optionally downsampled to a
 * requested size. decodeOptionsForResource reads the resource's bounds first and feeds them to
 * computeInSampleSize, and decodeBitmap then decodes the raw resource stream with whichever
 * options it picked.
 */
package cn.garrevia.xiaoku.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Doubles the sample size while both half-dimensions divided by it still exceed the request,
     * and returns 1 when the image already fits; e.g. 1000x800 with a 200x200 request: halves are
     * 500x400, size 1 passes so it becomes 2, then 250 and 200 fail because 200 is not above 200,
     * so 2 is returned.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Options for a full-size decode: sample size 1, RGB_565 and no dithering.
     */
    public static BitmapFactory.Options newDecodeOptions(int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * 根据资源图片计算出合适的BitmapFactory.Options
     */
    public static BitmapFactory.Options decodeOptionsForResource(Context context,
                                                                 int resourceId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        // First decode with inJustDecodeBounds=true to check dimensions

        options.inDither = false; /*不进行图片抖动处理*/
        options.inPurgeable = true;/*设置图片可以被回收*/
        options.inSampleSize = computeInSampleSize(options, reqWidth,
                reqHeight);// 设置缩放比例
        // Cleared so the real decode in decodeBitmap produces pixels at the computed sample size.
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * 解码资源图片。
     * </br>如果useBestOptions为true，按指定大小对图片进行合适的缩放，在显示大图时可以避免出现OOM. </br>
     */
    public static Bitmap decodeBitmap(Context context, int resourceId, int reqWidth, int reqHeight,
                                      boolean useBestOptions) {
        BitmapFactory.Options options = useBestOptions ? decodeOptionsForResource(context, resourceId,
                reqWidth, reqHeight) : newDecodeOptions(reqWidth, reqHeight);

        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            // decodeStream returns null when the data cannot be decoded; an IOException while
            // reading or closing the stream also ends in null.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
