/*
 * Softens the outline of a cut image. It copies the image, then runs four scans, down and up each
 * column and right and left along each row, that lower the alpha of the first visible pixels each
 * scan meets.
 */
package com.km.photooncoffeecup.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapTrimmer {

    public BitmapTrimmer() {
    }

    // Copies the bitmap and fades the alpha of visible pixels near the
    // edge, scanning each column and row from both of its ends.
    public static Bitmap trim(Bitmap bitmap) {
        // ARGB_8888 gives the copy an alpha channel to rewrite, whatever the source config.
        Bitmap trimmed = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(trimmed);
        Paint paint = new Paint();
        paint.setAlpha(255);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        // The source is recycled here, so callers must use only the returned bitmap afterwards.
        bitmap.recycle();
        int width = trimmed.getWidth();
        int height = trimmed.getHeight();

        // top to bottom
        for (int x = 0; x < width; x++) {
            // fade restarts at zero for every column, so each scan line is faded on its own.
            int fade = 0;
            // The scan stops once fade passes 255. fade is 16 after 16 visible pixels and gains 5
            // per pixel after that, reaching 256 after 64, so at most 64 visible pixels per line
            // change.
            for (int y = 0; y < height && fade <= 255; y++) {
                int pixel = trimmed.getPixel(x, y);
                float alpha = Color.alpha(pixel);
                // Fully transparent pixels are skipped without advancing fade, so the ramp counts
                // visible pixels, not distance from the image border.
                if (alpha != 0) {
                    // Only pixels more opaque than fade are rewritten, so a later scan never
                    // raises an alpha that an earlier scan lowered; each pixel keeps the lowest
                    // value of the four scans.
                    if (alpha > fade || alpha == 255F)
                        trimmed.setPixel(x, y, Color.argb(fade,
                                Color.red(pixel), Color.green(pixel),
                                Color.blue(pixel)));
                    // For example, the first visible pixel gets alpha 0, the seventeenth gets 16
                    // and the eighteenth gets 21.
                    if (fade > 15)
                        fade += 5;
                    else
                        fade++;
                }
            }
        }

        // bottom to top
        for (int x = 0; x < width; x++) {
            int fade = 0;
            for (int y = height - 1; y >= 0 && fade <= 255; y--) {
                int pixel = trimmed.getPixel(x, y);
                float alpha = Color.alpha(pixel);
                if (alpha != 0) {
                    if (alpha > fade || alpha == 255F)
                        trimmed.setPixel(x, y, Color.argb(fade,
                                Color.red(pixel), Color.green(pixel),
                                Color.blue(pixel)));
                    if (fade > 15)
                        fade += 5;
                    else
                        fade++;
                }
            }
        }

        // left to right
        for (int y = 0; y < height; y++) {
            int fade = 0;
            for (int x = 0; x < width && fade <= 255; x++) {
                int pixel = trimmed.getPixel(x, y);
                float alpha = Color.alpha(pixel);
                if (alpha != 0) {
                    if (alpha > fade || alpha == 255F)
                        trimmed.setPixel(x, y, Color.argb(fade,
                                Color.red(pixel), Color.green(pixel),
                                Color.blue(pixel)));
                    if (fade > 15)
                        fade += 5;
                    else
                        fade++;
                }
            }
        }

        // right to left
        for (int y = 0; y < height; y++) {
            int fade = 0;
            for (int x = width - 1; x >= 0 && fade <= 255; x--) {
                int pixel = trimmed.getPixel(x, y);
                float alpha = Color.alpha(pixel);
                if (alpha != 0) {
                    if (alpha > fade || alpha == 255F)
                        trimmed.setPixel(x, y, Color.argb(fade,
                                Color.red(pixel), Color.green(pixel),
                                Color.blue(pixel)));
                    if (fade > 15)
                        fade += 5;
                    else
                        fade++;
                }
            }
        }

        return trimmed;
    }

}
