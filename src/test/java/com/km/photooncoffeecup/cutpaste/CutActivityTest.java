package com.km.photooncoffeecup.cutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.km.photooncoffeecup.R;
import com.km.photooncoffeecup.TestPictures;
import com.km.photooncoffeecup.views.PhotoCutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutActivityTest {

    static CutActivity open(File picture) throws Exception {
        Intent intent = new Intent().putExtra("url", picture.getAbsolutePath())
                .putExtra("result return", true);
        CutActivity activity = Robolectric.buildActivity(CutActivity.class, intent).setup().get();
        TestPictures.finishTasks();
        return activity;
    }

    /** Draws a loop of 20 points round (cx, cy), released away from its start. */
    static void drawLoop(PhotoCutView view, float cx, float cy, float r) throws Exception {
        for (int i = 0; i < 20; i++) {
            double a = 2 * Math.PI * i / 20;
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 19 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action,
                    cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), 0));
        }
        TestPictures.finishTasks();
    }

    @Test
    public void cutsTheOutlineOutAndReturnsItsPng() throws Exception {
        File picture = TestPictures.write(new File(Environment.getExternalStorageDirectory(),
                "DCIM/red.jpg"), TestPictures.solid(320, 480, Color.RED));
        CutActivity activity = open(picture);
        assertEquals(activity.cutView.getWidth(), activity.cutView.getBitmap().getWidth());

        drawLoop(activity.cutView, 160, 200, 80);
        RectF bounds = new RectF();
        activity.cutView.getOutline().computeBounds(bounds, true);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.accept).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertTrue(path, path.contains("/temp_images/") && path.endsWith(".png"));
        Bitmap cut = BitmapFactory.decodeFile(path);
        assertEquals(Math.round(bounds.width()), cut.getWidth());
        assertEquals(Math.round(bounds.height()), cut.getHeight());
        assertEquals(255, Color.alpha(cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2)));
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertTrue(activity.isFinishing());
    }
}
