/*
 * Holds a text string placed by a sticker-style transform. update takes a StickerTransform's
 * centre, scale and angle, and set turns them into a box around that centre. draw renders the text
 * rotated about the box's centre, with its baseline on the box's bottom. A move is accepted only
 * while enough of the box stays on the view, and contains hit-tests against the unrotated box.
 */
package com.km.photooncoffeecup.util.freecollage.text;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.km.photooncoffeecup.views.pinchtozoom.Sticker.StickerTransform;

public class TextItem {

    StickerTransform transform;
    private int flags;
    public String text;
    public int color;
    private float x, y, scaleX, scaleY, rotation;
    private float left, top, right, bottom;
    private float textSize;
    private int width, height;
    private int viewWidth, viewHeight;
    private Paint paint = new Paint();

    /**
     * A text item for a view of viewWidth x viewHeight. Its box is the text's width at textSize
     * and textSize high, before any scale.
     */
    public TextItem(String text, int color, float textSize, int viewWidth, int viewHeight) {
        this.text = text;
        this.color = color;
        this.textSize = textSize;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        paint.setTextSize(textSize);
        width = (int) paint.measureText(text);
        height = (int) textSize;
    }

    /**
     * Returns whether the move was accepted; a rejected one leaves every position field as it was,
     * though transform already points at params.
     */
    public boolean update(StickerTransform params) {
        this.transform = params;
        // flag 2 selects the separate x/y scales instead of the uniform scale
        return set(params.getX(), params.getY(), (flags & 2) != 0 ? params.getScaleX() : params.getScale(),
                (flags & 2) != 0 ? params.getScaleY() : params.getScale(), params.getAngle());
    }

    private boolean set(float x, float y, float scaleX, float scaleY, float rotation) {
        // width / 2 is integer division before the scale, so 101px of text gives 50 * scaleX. For
        // width 200, height 40, scale 1.5 and centre (300, 400), the box is 150..450 across and
        // 370..430 down.
        float scaledWidth = width / 2 * scaleX;
        float scaledHeight = height / 2 * scaleY;
        float l = x - scaledWidth, t = y - scaledHeight, r = x + scaledWidth, b = y + scaledHeight;
        // keep at least 100px of the item inside the view
        if (l > viewWidth - 100 || r < 100 || t > viewHeight - 100 || b < 100)
            return false;
        this.x = x;
        this.y = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;

        left = l;
        top = t;
        // The stored scales may still be zero; only these local copies get a substitute, used for
        // the text size below.
        if (scaleX == 0 && scaleY == 0) scaleX = scaleY = 1;
        else if (scaleX == 0) scaleX = scaleY;
        else if (scaleY == 0) scaleY = scaleX;
        getPaint().setTextSize(textSize * scaleX);
        // right comes from the text measured at the scaled size, not from r.
        right = left + getPaint().measureText(text);
        bottom = b;
        return true;
    }

    public boolean contains(float cx, float cy) {
        return cx >= left && cx <= right && cy >= top && cy <= bottom;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        float cx = (right + left) / 2;
        float cy = (bottom + top) / 2;
        getPaint().setColor(color);
        right = left + getPaint().measureText(text);
        canvas.translate(cx, cy);
        // rotation is in radians; this turns it into the degrees Canvas.rotate expects.
        canvas.rotate(rotation * 180f / (float) Math.PI);
        canvas.translate(-cx, -cy);
        // The box's bottom serves as the baseline, so descenders fall below it.
        canvas.drawText(text, left, bottom, this.getPaint());

        canvas.restore();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public Paint getPaint() {
        return paint;
    }
}
