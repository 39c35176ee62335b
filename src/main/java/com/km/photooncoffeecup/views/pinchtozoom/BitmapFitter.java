/*
 * Scales a bitmap to fit a box with its proportions kept. Only the fit mode exists, and the mode
 * argument is not read.
 */
package com.km.photooncoffeecup.views.pinchtozoom;

import android.graphics.Bitmap;

public class BitmapFitter {

    public enum ScaleMode {
        FIT
    }

    /**
     * Returns the largest copy of bitmap that fits inside width x height with its proportions
     * kept. For example, a 400x300 bitmap in a 1080x1920 view gives 1080x810. A bitmap that
     * already has that size comes back as it is.
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, ScaleMode mode) {
        // The smaller ratio belongs to the side that meets the box first: in the 400x300 example,
        // 1080/400 = 2.7 against 1920/300 = 6.4.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int fittedWidth = Math.round(bitmap.getWidth() * scale);
        int fittedHeight = Math.round(bitmap.getHeight() * scale);
        if (fittedWidth == bitmap.getWidth() && fittedHeight == bitmap.getHeight())
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, fittedWidth, fittedHeight, true);
    }
}
