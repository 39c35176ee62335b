/*
 * Lets the user trace a cut outline over a picture and then cuts that region out. setPickedBitmap
 * fits the picture to the view's width, and onTouch records one point per touch event into the
 * shared points list until the outline closes. getOutline turns the points into a Path that onDraw
 * strokes dashed, and getViewSizeCroppedImage masks the fitted picture with that path. The outline
 * closes when a touch returns to the first point or when the finger lifts with more than 12
 * points; resetPath opens it again, and loadListener hears of sizing and of each lifted touch.
 */
package com.km.photooncoffeecup.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.photooncoffeecup.cutpaste.CutActivity;
import com.km.photooncoffeecup.shapes.ShapeActionListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoCutView extends View implements View.OnTouchListener {
    public static ArrayList<Object> items = new ArrayList<Object>();

    /**
     * Static, so every instance shares one outline and it outlives the view; resetPath is what
     * clears it here.
     */
    public static List<Point> points = new ArrayList<Point>();

    private Paint strokePaint;
    private static Canvas bufferCanvas;
    private Path strokePath;

    private Bitmap bitmap;
    private Paint bitmapPaint, fillPaint;

    private float lastX;
    private float lastY;
    private ShapeActionListener loadListener;
    /**
     * Number of recorded points needed before touching the first point again closes the outline.
     */
    private int pointLimit = 10;
    boolean open = true;

    private Point firstPoint = null;
    private boolean hasFirstPoint = false;
    private Point lastPoint = null;

    private float scale, xTranslate, yTranslate;

    private CutActivity.CutMode cutMode = CutActivity.CutMode.FREE_FORM;

    public PhotoCutView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        init(context);
    }

    public void setLoadListener(ShapeActionListener loadListener) {
        this.loadListener = loadListener;
    }

    public PhotoCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoCutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        hasFirstPoint = false;
        strokePath = new Path();
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(8);
        strokePaint.setColor(0xffffffff);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(new DashPathEffect(new float[]{20, 35}, 0));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xffffffff);

        bufferCanvas = new Canvas();
        setOnTouchListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // loadListener is called without a null check, so setLoadListener must come before the
        // first layout.
        if (w > 0 && h > 0)
            loadListener.onViewSized();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }

        canvas.drawPath(getOutline(), strokePaint);
        super.onDraw(canvas);
    }

    /**
     * The outline as drawn from the points; closed once its first point has been added again.
     */
    public Path getOutline() {
        Path localPath = new Path();
        boolean first = true;
        // Only even indexes are read: index 0 starts the path, each later even index is a curve
        // control point with the following odd point as its end, and a trailing even point with no
        // partner gets a straight line. With five points p0..p4 this gives moveTo p0, quadTo p2 to
        // p3, lineTo p4, so p1 is not used.
        for (int i = 0; i < points.size(); i += 2) {
            Point point = points.get(i);
            if (first) {
                first = false;
                localPath.moveTo(point.x, point.y);
            } else {
                if (i < points.size() - 1) {
                    Point next = points.get(i + 1);
                    localPath.quadTo(point.x, point.y, next.x, next.y);
                } else {
                    // Side effect: lastPoint is overwritten whenever an odd number of points,
                    // three or more, is drawn.
                    lastPoint = points.get(i);
                    localPath.lineTo(point.x, point.y);
                }
            }
        }
        return localPath;
    }

    public CutActivity.CutMode getCutMode() {
        return cutMode;
    }

    /**
     * Starts the outline afresh for the given mode.
     */
    public void setCutMode(CutActivity.CutMode cutMode) {
        this.cutMode = cutMode;
        resetPath();
    }

    /**
     * Clears the outline so that a new one can be drawn.
     */
    public void resetPath() {
        points.clear();
        open = true;
        hasFirstPoint = false;
        invalidate();
    }

    /**
     * The fitted picture inside the outline, cropped to the outline's bounds.
     */
    public Bitmap getViewSizeCroppedImage() {
        Path outline = getOutline();
        RectF bounds = new RectF();
        outline.computeBounds(bounds, true);
        return cropToOutline(bounds, outline);
    }

    /**
     * The fitted picture cropped to bounds, transparent outside outline: the outline is filled
     * with fillPaint as a mask, and the picture is drawn only where the mask is.
     */
    public Bitmap cropToOutline(RectF bounds, Path outline) {
        // Bitmap.createBitmap rejects a zero width or height, so the outline must span at least
        // one pixel each way after rounding.
        Bitmap cut = Bitmap.createBitmap(Math.round(bounds.width()), Math.round(bounds.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        // Shifting by the bounds' corner puts the outline's top-left at the bitmap origin while
        // the picture is still drawn at view coordinates.
        canvas.translate(-bounds.left, -bounds.top);
        canvas.drawPath(outline, fillPaint);
        Paint paint = new Paint();
        // SRC_IN keeps the picture's pixels only where the filled path left alpha, so everything
        // outside the outline stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return cut;
    }

    private void startStroke(float x, float y) {
        strokePath.reset();
        strokePath.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    private void extendStroke(float x, float y) {
        // Curves toward the midpoint of the previous and new point, with the previous point as
        // control, which smooths a jagged run of move events.
        strokePath.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2,
                (this.lastY + y) / 2);
        this.lastX = x;
        this.lastY = y;
    }

    private void endStroke() {
        strokePath.lineTo(this.lastX, this.lastY);
        bufferCanvas.drawPath(strokePath, strokePaint);
        strokePath = new Path();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                extendStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                break;
        }
        invalidate();
        return true;
    }

    public void setPickedBitmap(Bitmap pickedBitmap) {
        bitmap = fitBitmap(pickedBitmap);
        invalidate();
    }

    private Bitmap fitBitmap(Bitmap unscaledBitmap) {
        // Uses the view's size, so the view must already be laid out; a zero size makes
        // createBitmap fail.
        Bitmap scaledBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        float bitW = unscaledBitmap.getWidth();
        float bitH = unscaledBitmap.getHeight();
        Canvas canvas = new Canvas(scaledBitmap);

        // Fits by width only and centres vertically: a 2160x1440 picture in a 1080x1920 view gets
        // scale 0.5, is 720 high and sits at yTranslate 600. A view point (x, y) maps back to the
        // source pixel ((x - xTranslate) / scale, (y - yTranslate) / scale).
        scale = getWidth() / bitW;
        xTranslate = 0.0f;
        yTranslate = (getHeight() - bitH * scale) / 2.0f;

        Matrix transformation = new Matrix();
        transformation.postTranslate(xTranslate, yTranslate);
        // preScale applies before the earlier postTranslate, so the picture is scaled first and
        // then moved down.
        transformation.preScale(scale, scale);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        canvas.drawBitmap(unscaledBitmap, transformation, paint);
        return scaledBitmap;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (bitmap != null)
            bitmap.recycle();
        System.gc();
        super.onDetachedFromWindow();
    }

    public float getYTranslate() {
        return yTranslate;
    }

    public float getXTranslate() {
        return xTranslate;
    }

    public float getScale() {
        return scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Down, move and up events alike each add a point while the outline is open, and returning
        // true consumes the event.
        Point touchPoint = new Point();
        touchPoint.x = (int) event.getX();
        touchPoint.y = (int) event.getY();
        if (open) {
            if (hasFirstPoint) {
                // Closing appends the first point rather than the touch point, so the path ends
                // exactly where it began.
                if (isClosingPoint(firstPoint, touchPoint)) {
                    points.add(firstPoint);
                    open = false;
                } else
                    points.add(touchPoint);
            } else {
                points.add(touchPoint);
            }
            if (!hasFirstPoint) {
                firstPoint = touchPoint;
                hasFirstPoint = true;
            }
        }
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastPoint = touchPoint;
            // Lifting the finger with more than 12 points closes the outline by appending the
            // first point; a last touch near the start was already closed by the branch above.
            if (open && points.size() > 12 && !isClosingPoint(firstPoint, lastPoint)) {
                open = false;
                points.add(firstPoint);
            }
            loadListener.onTouchReleased();
            invalidate();
        }
        return true;
    }

    private boolean isClosingPoint(Point closingPoint, Point compareTo) {
        int closureDelta = 3;
        int left = compareTo.x - closureDelta;
        int top = compareTo.y - closureDelta;
        int right = compareTo.x + closureDelta;
        int bottom = compareTo.y + closureDelta;
        // The first point must lie strictly within 3px of the touch on both axes, so with whole
        // pixels each offset is at most 2, and at least pointLimit points must already be
        // recorded.
        if ((left < closingPoint.x) && (closingPoint.x < right)
                && (top < closingPoint.y) && (closingPoint.y < bottom)
                && points.size() >= pointLimit)
            return true;
        return false;
    }
}
