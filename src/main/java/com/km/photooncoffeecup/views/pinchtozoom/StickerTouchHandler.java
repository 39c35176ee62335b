/*
 * Drives sticker gestures for StickerView through StickerCallbacks. Each event updates a
 * TouchState, and the sticker under the first touch is kept for the whole gesture. Every change in
 * finger count copies the current fingers and the sticker's transform as the start of a new
 * measurement. Each move builds a new transform from that start and passes it to the view through
 * transformSticker.
 */
package com.km.photooncoffeecup.views.pinchtozoom;

import android.view.MotionEvent;

import com.km.photooncoffeecup.views.pinchtozoom.Sticker.StickerTransform;

/**
 * Turns touches into sticker moves: the sticker under the first finger follows one finger, and
 * two fingers also scale it by the change of their distance and turn it by the change of their
 * angle. Each gesture starts again from the sticker's transform whenever a finger goes down or
 * up, so a move is always measured against the same fingers.
 */
public class StickerTouchHandler {

    /**
     * What StickerView does for the handler.
     */
    public interface StickerCallbacks {

        Object findStickerAt(TouchState touchState);

        void updateTouch(Object sticker, TouchState touchState);

        void fillTransform(Object sticker, StickerTransform transform);

        boolean transformSticker(Object sticker, StickerTransform transform, TouchState touchState);

        void notifyLongClick(Object sticker, TouchState touchState);
    }

    private final StickerCallbacks callbacks;
    /**
     * touchState follows the latest event; startTouch is the snapshot the current gesture is
     * measured from.
     */
    private final TouchState touchState = new TouchState(), startTouch = new TouchState();
    private final StickerTransform startTransform = new StickerTransform(),
            transform = new StickerTransform();
    /**
     * The sticker being moved. It is picked on the first finger down and dropped once no finger is
     * down; null means touches move nothing.
     */
    private Object sticker;

    public StickerTouchHandler(StickerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean onTouchEvent(MotionEvent event) {
        touchState.update(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            sticker = callbacks.findStickerAt(touchState);
        if (!touchState.isDown()) {
            sticker = null;
        } else if (sticker != null) {
            if (action == MotionEvent.ACTION_MOVE) {
                move();
            } else {
                callbacks.fillTransform(sticker, startTransform);
                startTouch.set(touchState);
            }
        }
        callbacks.updateTouch(sticker, touchState);
        // Consuming every event keeps the rest of the gesture coming to this handler's view.
        return true;
    }

    private void move() {
        float ratio = 1, turn = 0;
        if (touchState.getPointerCount() >= 2) {
            float startSpan = span(startTouch);
            // A zero start span, from two fingers on one spot, keeps the ratio at 1 instead of
            // dividing by zero.
            if (startSpan > 0 && (startTransform.updateScale || startTransform.updateScaleXY))
                ratio = span(touchState) / startSpan;
            if (startTransform.updateAngle)
                turn = angle(touchState) - angle(startTouch);
        }
        // Traced from the pinch in PasteOnCupActivityTest: the fingers start at (cx, cy) and
        // (cx+40, cy), with span 40 and angle 0. They move to (cx, cy) and (cx, cy+80), with span
        // 80 and angle pi/2. The ratio is 2, the turn pi/2, and the middle goes from (cx+20, cy)
        // to (cx, cy+40), so the centre moves by (-20, +40).
        transform.set(
                startTransform.getX() + middleX(touchState) - middleX(startTouch),
                startTransform.getY() + middleY(touchState) - middleY(startTouch),
                startTransform.updateScale, startTransform.getScale() * ratio,
                startTransform.updateScaleXY, startTransform.getScaleX() * ratio,
                startTransform.getScaleY() * ratio,
                startTransform.updateAngle, startTransform.getAngle() + turn);
        callbacks.transformSticker(sticker, transform, touchState);
    }

    private static float middleX(TouchState state) {
        // Beyond two fingers, only the first two count.
        return state.getPointerCount() >= 2 ? (state.xs[0] + state.xs[1]) / 2 : state.xs[0];
    }

    private static float middleY(TouchState state) {
        return state.getPointerCount() >= 2 ? (state.ys[0] + state.ys[1]) / 2 : state.ys[0];
    }

    private static float span(TouchState state) {
        // Callers use span and angle only with two or more fingers. Since startTouch is reset
        // whenever the count changes, it then has as many fingers as touchState.
        return (float) Math.hypot(state.xs[1] - state.xs[0], state.ys[1] - state.ys[0]);
    }

    private static float angle(TouchState state) {
        return (float) Math.atan2(state.ys[1] - state.ys[0], state.xs[1] - state.xs[0]);
    }

    /**
     * The fingers on the screen: their positions and pressures, and whether any is down. A finger
     * that is going up is no longer counted.
     */
    public static class TouchState {

        private float[] xs = new float[0], ys = new float[0], pressures = new float[0];
        private int pointerCount;
        private boolean down;

        void update(MotionEvent event) {
            int action = event.getActionMasked();
            down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            // On a pointer-up the lifting finger is skipped, so two fingers with one lifting leave
            // pointerCount at 1 while the arrays keep length 2.
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            int count = event.getPointerCount();
            // Fresh arrays on every update are what lets set share them with startTouch without
            // later events changing the snapshot.
            xs = new float[count];
            ys = new float[count];
            pressures = new float[count];
            pointerCount = 0;
            for (int i = 0; i < count; i++) {
                if (i != lifted) {
                    xs[pointerCount] = event.getX(i);
                    ys[pointerCount] = event.getY(i);
                    pressures[pointerCount] = event.getPressure(i);
                    pointerCount++;
                }
            }
        }

        public void set(TouchState other) {
            xs = other.xs;
            ys = other.ys;
            pressures = other.pressures;
            pointerCount = other.pointerCount;
            down = other.down;
        }

        /**
         * Before any update the arrays are empty, so these need at least one event with a finger.
         */
        public float getX() {
            return xs[0];
        }

        public float getY() {
            return ys[0];
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        public int getPointerCount() {
            return pointerCount;
        }

        public boolean isDown() {
            return down;
        }
    }
}
