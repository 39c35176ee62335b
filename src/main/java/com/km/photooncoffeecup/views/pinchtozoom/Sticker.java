/*
 * Holds one picture's placement for StickerView. applyOffset sets a starting place, and
 * setTransform takes each gesture's result after checking that the sticker stays on screen.
 * containsPoint and draw use the same centre, scales and angle, so what is hit is what is drawn.
 * StickerTransform carries these values between StickerTouchHandler and the view.
 */
package com.km.photooncoffeecup.views.pinchtozoom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

/**
 * One picture on the StickerView, placed by its centre, its x and y scales and its angle in
 * radians, and drawn turned about its centre.
 */
public class Sticker {

    private Bitmap bitmap;
    /**
     * The bitmap's unscaled size, read once; the scales apply on top of it.
     */
    private int width, height;
    /**
     * The display size, used only by the 100px on-screen rule in setTransform.
     */
    private int screenWidth, screenHeight;
    private float centerX, centerY, scaleX = 1, scaleY = 1, angle;

    public Sticker(Bitmap bitmap, Resources resources) {
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Places the sticker unscaled and unturned with its top-left corner at offset {x, y}.
     */
    public void applyOffset(Resources resources, int[] offset) {
        // For a 200x200 sticker at offset {10, 20} the centre becomes (110, 120); resources is not
        // read.
        centerX = offset[0] + width / 2f;
        centerY = offset[1] + height / 2f;
        scaleX = scaleY = 1;
        angle = 0;
    }

    /**
     * Moves the sticker to the transform's centre, scales and angle. As TextItem.set does, a move
     * that leaves less than 100px of the sticker inside the screen is rejected: it returns false
     * and keeps every field as it was.
     */
    public boolean setTransform(StickerTransform transform) {
        float x = transform.getX(), y = transform.getY();
        float halfWidth = width / 2f * transform.getScaleX();
        float halfHeight = height / 2f * transform.getScaleY();
        // The check uses the unturned box. With a 1080px screen and a 200px-wide sticker at scale
        // 1, halfWidth is 100. A centre at x = 1100 gives 1000 > 980 and is refused, while x =
        // 1000 gives 900 and is taken.
        if (x - halfWidth > screenWidth - 100 || x + halfWidth < 100
                || y - halfHeight > screenHeight - 100 || y + halfHeight < 100)
            return false;
        centerX = x;
        centerY = y;
        scaleX = transform.getScaleX();
        scaleY = transform.getScaleY();
        angle = transform.getAngle();
        return true;
    }

    /**
     * Whether (x, y) falls on the sticker where it now stands: the point is turned back by the
     * angle about the centre and tested against the scaled box.
     */
    public boolean containsPoint(float x, float y) {
        double dx = x - centerX, dy = y - centerY;
        // With angle pi/2, a point 50px below the centre maps to local (50, 0), so on a 200x100
        // sticker it lies inside.
        double cos = Math.cos(-angle), sin = Math.sin(-angle);
        return Math.abs(dx * cos - dy * sin) <= width / 2f * scaleX
                && Math.abs(dx * sin + dy * cos) <= height / 2f * scaleY;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // Translate, rotate, then scale: each step works in the space the one before set up.
        // Drawing the bitmap at minus half its size therefore centres it, scales it and turns it
        // about its centre, and restore undoes all three.
        canvas.translate(centerX, centerY);
        // angle is in radians and Canvas wants degrees
        canvas.rotate(angle * 180f / (float) Math.PI);
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, -width / 2f, -height / 2f, null);
        canvas.restore();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Nothing in the app marks a sticker as a top layer.
     */
    public boolean isTopLayer() {
        return false;
    }

    /**
     * A sticker's centre, scales and angle, as StickerView.fillTransform fills them and
     * StickerTouchHandler changes them. The update flags say which of them a gesture may change.
     */
    public static class StickerTransform {

        /**
         * scale is the uniform factor; scaleX and scaleY follow it unless separate scaling is on.
         */
        private float x, y, scale, scaleX, scaleY, angle;
        /**
         * Package-private so StickerTouchHandler can read which parts a gesture may change.
         */
        boolean updateScale, updateScaleXY, updateAngle;

        public void set(float x, float y, boolean updateScale, float scale,
                boolean updateScaleXY, float scaleX, float scaleY,
                boolean updateAngle, float angle) {
            this.x = x;
            this.y = y;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            // Without separate x/y scaling both axes follow the uniform scale.
            this.scaleX = updateScaleXY ? scaleX : scale;
            this.scaleY = updateScaleXY ? scaleY : scale;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }
}
