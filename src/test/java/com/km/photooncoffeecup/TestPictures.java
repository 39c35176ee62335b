/*
 * Helpers for the tests: write saves a bitmap as PNG or JPEG depending on the file name, solid
 * makes a one-colour ARGB bitmap, and finishTasks waits for AsyncTask work and the main-thread
 * callbacks that follow it.
 */
package com.km.photooncoffeecup;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Writes test pictures and lets the app's AsyncTasks finish, as the tests need. */
public class TestPictures {

    public static File write(File file, Bitmap bitmap) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only a lowercase ".png" ending gives PNG, so "red.png" is stored losslessly while
            // "beach.jpg" and "x.PNG" become JPEG.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Waits for the AsyncTasks started so far, and for those their results start, to finish. */
    public static void finishTasks() throws Exception {
        for (int i = 0; i < 3; i++) {
            // The barrier runs on the serial executor only after every task queued before it, so
            // get returns once those tasks are done; it throws a TimeoutException after 20
            // seconds.
            FutureTask<Void> barrier = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(barrier);
            barrier.get(20, TimeUnit.SECONDS);
            // Idling runs the finished tasks' callbacks, which may queue more tasks, so three
            // rounds cover chains up to three deep.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
