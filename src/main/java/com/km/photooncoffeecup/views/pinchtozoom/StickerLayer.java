/*
 * A plain holder for one layer's position and thumbnail; the code shown only sets them.
 */
package com.km.photooncoffeecup.views.pinchtozoom;

import android.graphics.Bitmap;

/**
 * One entry of StickerView's layer list: where the layer stands and its thumbnail.
 */
public class StickerLayer {

    private int position;
    private Bitmap thumbnail;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
