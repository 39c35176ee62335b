/*
 * Robolectric tests of the paste screen. open writes a cut into temp_images, stores its path in
 * AppPrefs and starts PasteOnCupActivity. The tests then check where the sticker lands, the shape
 * bar, dragging, pinching and turning, reopening and saving, plus BitmapTrimmer and TextItem on
 * their own. Gestures go through touch, which sends real MotionEvents into the StickerView.
 */
package com.km.photooncoffeecup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.photooncoffeecup.shapes.IconIds;
import com.km.photooncoffeecup.util.AppPrefs;
import com.km.photooncoffeecup.util.BitmapTrimmer;
import com.km.photooncoffeecup.util.ShapeBar;
import com.km.photooncoffeecup.util.freecollage.text.TextItem;
import com.km.photooncoffeecup.views.pinchtozoom.Sticker;
import com.km.photooncoffeecup.views.pinchtozoom.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasteOnCupActivityTest {

    final File STORAGE = Environment.getExternalStorageDirectory();

    /** A 200x200 blue cut with a transparent border of 10px, as the cut screen leaves it. */
    static Bitmap cut() {
        // Columns and rows 10 to 189 are blue, leaving a 10px transparent frame that the trimmer's
        // fade can be measured against.
        Bitmap cut = TestPictures.solid(200, 200, Color.TRANSPARENT);
        for (int x = 10; x < 190; x++)
            for (int y = 10; y < 190; y++)
                cut.setPixel(x, y, Color.BLUE);
        return cut;
    }

    ActivityController<PasteOnCupActivity> controller;

    PasteOnCupActivity open() throws Exception {
        File path = TestPictures.write(new File(STORAGE, "temp_images/1.png"), cut());
        // The cut's path is stored in AppPrefs so that it is in place before the activity is
        // built.
        AppPrefs.saveImagePath(RuntimeEnvironment.getApplication(), path.getAbsolutePath());
        controller = Robolectric.buildActivity(PasteOnCupActivity.class).setup();
        TestPictures.finishTasks();
        return controller.get();
    }

    static void touch(StickerView view, int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per finger, and finger i gets pointer id i.
        int count = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static boolean showsIcon(ImageView view, int id) {
        // sameAs compares size and pixels, so the icon must match a fresh decode of the resource.
        return bitmapOf(view).sameAs(BitmapFactory.decodeResource(view.getResources(), id));
    }

    /** The faded cut is centred on the first cup; shapes swap; drag, pinch and turn. */
    @Test
    public void putsTheCutOnACup() throws Exception {
        PasteOnCupActivity activity = open();
        StickerView view = activity.stickerView;
        assertEquals(1, view.getImages().size());
        Sticker sticker = (Sticker) view.getImages().get(0);
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        assertEquals(cx, sticker.getCenterX(), 0.5f);
        assertEquals(cy, sticker.getCenterY(), 0.5f);
        // At column 10 the faded border has reached zero alpha, while the middle stays solid blue.
        assertEquals(0, Color.alpha(sticker.getBitmap().getPixel(10, 100)));
        assertEquals(Color.BLUE, sticker.getBitmap().getPixel(100, 100));

        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.linearLayout_shapes);
        // The shape bar holds four shapes and the first starts selected. Picking the third swaps
        // both icons and the cup drawn behind the sticker.
        assertEquals(4, bar.getChildCount());
        assertTrue(showsIcon(ShapeBar.shapeViews.get(0), IconIds.selectedIcons[0]));
        ShapeBar.shapeViews.get(2).performClick();
        assertTrue(showsIcon(ShapeBar.shapeViews.get(0), IconIds.normalIcons[0]));
        assertTrue(showsIcon(ShapeBar.shapeViews.get(2), IconIds.selectedIcons[2]));
        assertTrue(view.getBitmap().sameAs(
                BitmapFactory.decodeResource(activity.getResources(), IconIds.shapeIds[2])));

        // The drag starts on the sticker's centre so that findStickerAt picks it; the centre then
        // moves by the same 20 and 10.
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_MOVE, cx + 20, cy + 10);
        touch(view, MotionEvent.ACTION_UP, cx + 20, cy + 10);
        assertEquals(cx + 20, sticker.getCenterX(), 0.01f);
        assertEquals(cy + 10, sticker.getCenterY(), 0.01f);

        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        // A pointer-down for the finger at index 1 carries that index shifted into the action.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx, cy, cx + 40, cy);
        // The second finger goes from 40px right of the first to 80px below it, doubling the span
        // and turning by pi/2, as traced in StickerTouchHandler.move.
        touch(view, MotionEvent.ACTION_MOVE, cx, cy, cx, cy + 80);
        assertEquals(2, sticker.getScaleX(), 0.01f);
        assertEquals(Math.PI / 2, sticker.getAngle(), 0.01f);
        touch(view, MotionEvent.ACTION_UP, cx, cy);

        float x = sticker.getCenterX();
        touch(view, MotionEvent.ACTION_DOWN, x, cy);
        // A 1000px move would leave too little of the sticker on screen, so setTransform refuses
        // it and the centre stays at x.
        touch(view, MotionEvent.ACTION_MOVE, x + 1000, cy);
        assertEquals(x, sticker.getCenterX(), 0.01f);

        view.addSticker(new Sticker(cut(), activity.getResources()));
        assertEquals(2, view.getImages().size());
        assertTrue(view.getImages().contains(sticker));
    }

    /** Leaving the paste screen and opening it again draws the first cup, while its drawable is cached. */
    @Test
    public void reopensAfterLeaving() throws Exception {
        // The first shape's drawable is fetched through the activity's resources, which cache it,
        // before the activity is destroyed.
        BitmapDrawable cached = (BitmapDrawable) open().getResources().getDrawable(IconIds.shapeIds[0]);
        controller.pause().stop().destroy();
        StickerView view = open().stickerView;
        // Neither the new view's bitmap nor the cached drawable's bitmap may have been recycled by
        // the first activity; drawing the view would fail on a recycled bitmap.
        assertFalse(view.getBitmap().isRecycled());
        assertFalse(cached.getBitmap().isRecycled());
        view.draw(new Canvas(TestPictures.solid(view.getWidth(), view.getHeight(), Color.BLACK)));
    }

    /** Save writes the cup with the sticker as .jpg and the cut as .png; back clears temp_images. */
    @Test
    public void savesTheCreation() throws Exception {
        PasteOnCupActivity activity = open();
        long before = System.currentTimeMillis();
        activity.onClickSave(null);

        File folder = new File(STORAGE, "PhotoOnCup/PhotoOnCup_CompleteImage");
        String[] names = folder.list();
        // Sorting puts the .jpg before the .png of the same stem, as j comes before p.
        java.util.Arrays.sort(names);
        assertEquals(2, names.length);
        // The stem is the name without its four-character ending and must be a time no earlier
        // than the save.
        String stem = names[0].substring(0, names[0].length() - 4);
        assertTrue(Long.parseLong(stem) >= before);
        assertEquals(stem + ".png", names[1]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Photo Saved."));

        Bitmap jpg = BitmapFactory.decodeFile(new File(folder, names[0]).getPath());
        int w = jpg.getWidth(), h = jpg.getHeight();
        assertEquals(activity.findViewById(R.id.canvas_view).getWidth(), w);
        // The centre should show the blue sticker, and a point 120px to its right the cup; the hex
        // colour is the failure message.
        int sticker = jpg.getPixel(w / 2, h / 2), cup = jpg.getPixel(w / 2 + 120, h / 2);
        assertTrue(Integer.toHexString(sticker), Color.blue(sticker) > 200 && Color.red(sticker) < 50);
        assertTrue(Integer.toHexString(cup), Color.red(cup) > 100 && Color.blue(cup) < 60);
        assertTrue(BitmapFactory.decodeFile(new File(folder, names[1]).getPath()).sameAs(activity.sourceBitmap));

        activity.onBackPressed();
        assertFalse(new File(STORAGE, "temp_images").exists());
    }

    /** BitmapTrimmer: the fade starts at the first visible pixel and spares transparent ones. */
    @Test
    public void trimmerFadesFromTheFirstVisiblePixel() {
        Bitmap input = cut();
        Bitmap trimmed = BitmapTrimmer.trim(input);
        // trim hands back a new bitmap and recycles its input, so the input must not be used
        // afterwards.
        assertNotSame(input, trimmed);
        assertTrue(input.isRecycled());
        // A pixel in the frame left of the first visible one stays fully transparent. From column
        // 10 the alpha climbs, 1 at column 11 and 21 at column 27, up to full at column 100.
        assertEquals(0, trimmed.getPixel(5, 100));
        assertEquals(0, Color.alpha(trimmed.getPixel(10, 100)));
        assertEquals(1, Color.alpha(trimmed.getPixel(11, 100)));
        assertEquals(21, Color.alpha(trimmed.getPixel(27, 100)));
        assertEquals(255, Color.alpha(trimmed.getPixel(100, 100)));
    }

    /** TextItem: a move on screen is taken and sizes the text; one that leaves under 100px is refused. */
    @Test
    public void textItemMovesWithinTheView() {
        TextItem item = new TextItem("Coffee", Color.RED, 40, 400, 400);
        Sticker.StickerTransform move = new Sticker.StickerTransform();
        move.set(200, 300, true, 1, false, 1, 1, true, 0);
        // update returns true when the move is taken, and the text is then hit at its new place.
        assertTrue(item.update(move));
        assertTrue(item.contains(200, 300));
        // A move to x = -500 is refused and update returns false; drawing afterwards must still
        // not fail.
        move.set(-500, 300, true, 1, false, 1, 1, true, 0);
        assertFalse(item.update(move));
        item.draw(new Canvas(TestPictures.solid(400, 400, Color.BLACK)));
    }
}
