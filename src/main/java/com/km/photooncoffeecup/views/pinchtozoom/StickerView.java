/*
 * Shows a background picture with stickers drawn over it and lets StickerTouchHandler move them.
 * Touch events go to the handler, which asks findStickerAt for the sticker under the finger, reads
 * its current transform through fillTransform and pushes new ones back through transformSticker.
 * images holds the drawable items in drawing order, and layers holds a thumbnail StickerLayer for
 * each Sticker added. During a touch the latest TouchState is kept so drawGuides can mark the
 * fingers.
 */
package com.km.photooncoffeecup.views.pinchtozoom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.photooncoffeecup.views.pinchtozoom.Sticker.StickerTransform;
import com.km.photooncoffeecup.views.pinchtozoom.StickerTouchHandler.StickerCallbacks;

import java.util.ArrayList;

/**
 * sticker viewer
 *         receives the callbacks of StickerTouchHandler
 *         manages the list of stickers
 */

public class StickerView extends View implements StickerCallbacks {
    /**
     * One StickerLayer per Sticker added, positioned 0, 1, 2 in order of adding, separate from the
     * drawing order in images.
     */
    private ArrayList<StickerLayer> layers = new ArrayList<>();
    private ArrayList<Object> images = new ArrayList<>();
    private Bitmap bitmap;

    private StickerTouchHandler gestureHandler = new StickerTouchHandler(
            this);
    private StickerTouchHandler.TouchState touchState = new StickerTouchHandler.TouchState();
    private boolean showGuides = true;
    /**
     * Read by fillTransform: bit 2 switches between the booleans passed with the uniform scale and
     * with the separate x and y scales, and bit 1 sets the boolean passed with the angle.
     */
    private int flags = 1;
    private Paint guidePaint = new Paint();

    @Override
    public Object findStickerAt(StickerTouchHandler.TouchState touchState) {
        float x = touchState.getX(), y = touchState.getY();
        // Searches from the end because later items are drawn on top, so the topmost sticker under
        // the point wins.
        for (int i = images.size() - 1; i >= 0; i--) {
            Object sticker = images.get(i);
            if (sticker instanceof Sticker) {
                if (((Sticker) sticker).containsPoint(x, y)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    @Override
    public void updateTouch(Object sticker, StickerTouchHandler.TouchState touchState) {
        this.touchState.set(touchState);
        invalidate();
    }

    @Override
    public void fillTransform(Object sticker, StickerTransform transform) {
        Sticker image = (Sticker) sticker;
        // The uniform scale is the average of the two, e.g. scales 1.2 and 0.8 give 1.0.
        transform.set(
                image.getCenterX(), image.getCenterY(),
                (flags & 2) == 0,
                (image.getScaleX() + image.getScaleY()) / 2,
                (flags & 2) != 0,
                image.getScaleX(),
                image.getScaleY(),
                (flags & 1) != 0,
                image.getAngle());
    }

    @Override
    public boolean transformSticker(
            Object sticker, StickerTransform transform, StickerTouchHandler.TouchState touchState) {
        this.touchState.set(touchState);
        boolean changed = false;
        if (sticker instanceof Sticker) {
            // Only a Sticker can be transformed; the view redraws only when the sticker accepted
            // the change, and the result tells the handler whether it did.
            changed = ((Sticker) sticker).setTransform(transform);
        }
        if (changed) {
            invalidate();
        }
        return changed;
    }

    public StickerView(Context context) {
        this(context, null);
        // Only this constructor sets the black background.
        setBackgroundColor(Color.BLACK);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBitmap(Bitmap image) {
        bitmap = image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    public void addSticker(Object sticker) {
        if (sticker instanceof Sticker) {
            StickerLayer stickerLayer = new StickerLayer();
            // New stickers go just before the first top-layer sticker or, when there is none, just
            // before the current last item, so that item stays on top. From [A, B] with no top
            // layer, adding N gives [A, N, B]. The cast assumes every item is a Sticker.
            for (int i = 0; i < images.size(); i++) {
                if (((Sticker) images.get(i)).isTopLayer() || images.size() == i + 1) {
                    images.add(i, sticker);
                    break;
                }
            }

            // An empty list skips the loop above, so the first sticker is appended here.
            if (images.size() == 0) {
                images.add(sticker);
            }

            // Each new layer gets the next position, so with 3 layers the new one gets 3.
            stickerLayer.setPosition(getLayers().size());

            // The 50x50 thumbnail is made from the sticker's bitmap as it is when added.
            stickerLayer.setThumbnail(Bitmap.createScaledBitmap(((Sticker) sticker).getBitmap(), 50, 50, true));

            getLayers().add(stickerLayer);
        } else {
            // Passing anything else replaces every image with it.
            images.clear();
            images.add(sticker);
        }
    }

    // applies the offset to the last sticker, or to the one before the first top layer
    public void applyOffset(Context context, boolean selected, int[] offset) {
        Resources resources = context.getResources();
        int len = images.size();
        if (!selected) {
            // When not selected this finds the same index addSticker inserts at, so the item just
            // before it is the sticker added most recently: in [A, N, B] the offset goes to N.
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) instanceof Sticker) {
                    if (((Sticker) images.get(i)).isTopLayer() || images.size() == i + 1) {
                        // When the first matching sticker is at index 0 there is no sticker before
                        // it, so the offset goes to that sticker itself.
                        if (i != 0)
                            ((Sticker) images.get(i - 1)).applyOffset(resources, offset);
                        else
                            ((Sticker) images.get(i)).applyOffset(resources, offset);
                        break;
                    }

                }
            }
        } else {
            // Needs at least one item, since an empty list makes len - 1 equal to -1.
            if (images.get(len - 1) instanceof Sticker)
                ((Sticker) images.get(len - 1)).applyOffset(resources, offset);
        }
    }

    @Deprecated
    public int getStickersCount() {
        return images.size();
    }

    public int getLayersCount() {
        return layers.size();
    }

    public interface OnStickerLongClickListener {
        void onStickerLongClick(Object sticker,
                                StickerTouchHandler.TouchState touchState);
    }

    public void setOnLongClickListener(OnStickerLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            // The background is refitted to the view on every draw, the result replaces bitmap,
            // and it is drawn centred.
            bitmap = BitmapFitter.createScaledBitmap(bitmap, getWidth(), getHeight(),
                    BitmapFitter.ScaleMode.FIT);
            canvas.drawBitmap(bitmap,
                    (getWidth() - bitmap.getWidth()) / 2,
                    (getHeight() - bitmap.getHeight()) / 2,
                    guidePaint);
        }

        // Each item is cast to Sticker, so drawing assumes images holds only Stickers.
        for (int i = 0, n = images.size(); i < n; i++) {
            ((Sticker) images.get(i)).draw(canvas);
        }
        if (showGuides) {
            drawGuides(canvas);
        }
    }

    private void drawGuides(Canvas canvas) {
        if (touchState.isDown()) {
            guidePaint.setColor(Color.GREEN);
            guidePaint.setStrokeWidth(1);
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setAntiAlias(true);
            float[] x = touchState.getXs(), y = touchState.getYs();
            float[] r = touchState.getPressures();
            // At most two fingers are marked; each circle's radius is 40 times that finger's
            // pressure, so pressure 0.5 gives 20px.
            int pointerCount = Math.min(touchState.getPointerCount(), 2);
            for (int i = 0; i < pointerCount; i++) {
                canvas.drawCircle(x[i], y[i], 20 * r[i] * 2, guidePaint);
            }
            if (pointerCount == 2) {
                guidePaint.setStrokeWidth(2);
                canvas.drawLine(x[0], y[0], x[1], y[1], guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureHandler.onTouchEvent(event);
    }

    @Override
    public void notifyLongClick(Object sticker,
                                StickerTouchHandler.TouchState touchState) {
        // Called without a null check, so a listener must be set before a long click can arrive.
        longClickListener.onStickerLongClick(sticker, touchState);
    }

    private OnStickerLongClickListener longClickListener;

    public ArrayList<Object> getImages() {
        return images;
    }

    public ArrayList<StickerLayer> getLayers() {
        return layers;
    }

    public void setLayers(ArrayList<StickerLayer> layers) {
        this.layers = layers;
    }

    public int[] getSavedImageDimension() {
        // Needs bitmap set; after a draw these are the fitted size, before that the size passed to
        // setBitmap.
        int dimensions[] = {bitmap.getWidth(), bitmap.getHeight()};
        return dimensions;
    }

    public int[] getViewDimension() {
        int dimensions[] = {getWidth(), getHeight()};
        return dimensions;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (bitmap != null) {
            // Recycles whatever bitmap holds, so the view can't draw it again once detached.
            bitmap.recycle();
        }
        System.gc();
        super.onDetachedFromWindow();
    }
}
