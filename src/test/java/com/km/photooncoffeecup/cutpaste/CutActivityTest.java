/*
 * Tests CutActivity as StarterScreen opens it: open fakes a gallery result with the picture's
 * path, builds CutActivity from the intent the starter then started, and waits for its loading
 * tasks. drawLoop feeds PhotoCutView a traced loop, and each test checks the outcome through the
 * preview dialog, a toast or the activity's result. PhotoCutView.points is static, so it is shared
 * across tests unless it is cleared.
 */
package com.km.photooncoffeecup.cutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.view.MotionEvent;

import com.km.photooncoffeecup.Help1;
import com.km.photooncoffeecup.PasteOnCupActivity;
import com.km.photooncoffeecup.R;
import com.km.photooncoffeecup.StarterScreen;
import com.km.photooncoffeecup.TestPictures;
import com.km.photooncoffeecup.util.AppPrefs;
import com.km.photooncoffeecup.views.PhotoCutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * NATIVE graphics gives real pixels, which the decoded cut's colour and alpha checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own fresh
     * starter.
     */
    StarterScreen starter = Robolectric.buildActivity(StarterScreen.class).setup().get();
    /**
     * Kept so that the cut's result can be sent back to the starter under the same request.
     */
    Intent cutIntent;

    /** Opens CutActivity as StarterScreen does for a picture picked in the gallery. */
    CutActivity open(File picture) throws Exception {
        starter.onGallery(null);
        // Skips the picker and answers the pick directly, with the "path" extra the picker would
        // return.
        shadowOf(starter).receiveResult(shadowOf(starter).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("path", picture.getAbsolutePath()));
        cutIntent = shadowOf(starter).getNextStartedActivityForResult().intent;
        CutActivity activity = Robolectric.buildActivity(CutActivity.class, cutIntent).setup().get();
        // Without this wait the picture may not have been loaded into the view when the test goes
        // on.
        TestPictures.finishTasks();
        return activity;
    }

    CutActivity openRedPicture() throws Exception {
        // A 320 by 480 solid red PNG: PNG is lossless, so any pixel inside the outline is exactly
        // Color.RED.
        return open(TestPictures.write(new File(Environment.getExternalStorageDirectory(),
                "DCIM/red.png"), TestPictures.solid(320, 480, Color.RED)));
    }

    /** Draws a loop of 20 points round (160, 200), released away from its start. */
    static void drawLoop(PhotoCutView view, float r) throws Exception {
        for (int i = 0; i < 20; i++) {
            // Steps are 2π/20, which is 18 degrees, so the last point, at 342 degrees, is released
            // 2r·sin 9° away from the start, about 12.5 px for r = 80.
            double a = 2 * Math.PI * i / 20;
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 19 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The event time i keeps the events in order; the down time is 0 for all of them.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action,
                    160 + (float) (r * Math.cos(a)), 200 + (float) (r * Math.sin(a)), 0));
        }
        // Waits for the work started by the release before the dialog or toast is checked.
        TestPictures.finishTasks();
    }

    /** The cut's PNG goes back to StarterScreen, which opens the paste screen. */
    @Test
    public void cutsTheOutlineOutAndHandsItOn() throws Exception {
        CutActivity activity = openRedPicture();
        // The picture is scaled to the view's width.
        assertEquals(activity.cutView.getWidth(), activity.cutView.getBitmap().getWidth());

        drawLoop(activity.cutView, 80);
        RectF bounds = new RectF();
        // Bounds are taken before accepting; for r = 80 the points span 80 to 240 in x and 120 to
        // 280 in y, which is 160 by 160, and the cut must match them rounded.
        activity.cutView.getOutline().computeBounds(bounds, true);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.accept).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        String path = result.getStringExtra("path");
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/temp_images/"));
        Bitmap cut = BitmapFactory.decodeFile(path);
        assertEquals(Math.round(bounds.width()), cut.getWidth());
        assertEquals(Math.round(bounds.height()), cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        // Pixel (2, 2) lies outside the round outline, so it must be fully transparent.
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertTrue(activity.isFinishing());

        // On this result the starter stores the path in AppPrefs and starts PasteOnCupActivity.
        shadowOf(starter).receiveResult(cutIntent, Activity.RESULT_OK, result);
        assertEquals(path, AppPrefs.getImagePath(starter));
        assertEquals(PasteOnCupActivity.class.getName(),
                shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelAndTooSmallOutlinesStartAgain() throws Exception {
        CutActivity activity = openRedPicture();
        drawLoop(activity.cutView, 80);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Cancel must clear the static points, or the next loop would be added to the old one.
        assertTrue(PhotoCutView.points.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An r = 10 loop spans only about 20 px, which is rejected as too small, and the points
        // are cleared again.
        drawLoop(activity.cutView, 10);
        assertEquals("selected area is too small to cut", ShadowToast.getTextOfLatestToast());
        assertTrue(PhotoCutView.points.isEmpty());
    }

    @Test
    public void aFileThatIsNoPictureCloses() throws Exception {
        File text = new File(Environment.getExternalStorageDirectory(), "DCIM/notes.jpg");
        text.getParentFile().mkdirs();
        // The bytes are no image, but the name ends in .jpg, so only decoding can reject the file.
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes());
        CutActivity activity = open(text);
        assertEquals(activity.getString(R.string.unable_to_load_pic_try_another),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpOpensAndCloses() throws Exception {
        CutActivity activity = openRedPicture();
        activity.onHelp(null);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Help1.class.getName(), help.getComponent().getClassName());
        // A second Help1 is built because the first is already finishing, so each way of closing
        // is checked on its own screen.
        Help1 screen = Robolectric.buildActivity(Help1.class, help).setup().get();
        screen.onClose(null);
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(Help1.class, help).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
