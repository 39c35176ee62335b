/*
 * Robolectric tests that drive StarterScreen down each way into the app: launch from the launcher,
 * a pick through the gallery picker, and a camera capture. The gallery and camera tests both end
 * in assertOpensCut, which pops the next activity the starter started for a result and checks that
 * it is CutActivity with the picture's path under "url" and "result return" set. Results never
 * pass between activities on their own here, so each test hands the returned Intent to the starter
 * with receiveResult. The camera test needs MediaStoreProvider registered before onCamera runs.
 */
package com.km.photooncoffeecup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.photooncoffeecup.cutpaste.CutActivity;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

/**
 * NATIVE graphics makes drawing, compressing and decoding produce real pixels, which the
 * screenshot below and the pictures from TestPictures need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarterScreenTest {

    /** The launcher activity as a device starts it; the README's start command runs this. */
    @Test
    public void startsFromTheLauncher() throws Exception {
        // Resolves the launcher activity from the manifest rather than naming StarterScreen;
        // getLaunchIntentForPackage gives null when no activity is marked as launcher, and the
        // next line then throws a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.km.photooncoffeecup");
        // setup() takes the activity through create, start and resume, so its layout exists and
        // has been laid out before the assertions run.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // The gallery picker loads each row's thumbnail through this ImageLoader singleton, so
        // launching has to initialise it.
        assertTrue(ImageLoader.getInstance().isInited());
        // The three buttons are found as the first children of the ad view's parent, so reordering
        // that layout breaks the next three assertions.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.adViewBottom).getParent();
        assertEquals("Gallery", ((Button) screen.getChildAt(0)).getText().toString());
        assertEquals("Camera", ((Button) screen.getChildAt(1)).getText().toString());
        assertEquals("Your Coffee Cup Photos", ((Button) screen.getChildAt(2)).getText().toString());

        View root = activity.getWindow().getDecorView();
        // The decor view has a size only after setup's layout pass; createBitmap throws for a zero
        // width or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream fails if the folder is missing; mkdirs returning false because the
        // folder already exists is harmless.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Back on the start screen must leave the activity finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Each call consumes one started intent, and the call throws a NullPointerException if nothing
     * was started.
     */
    static void assertOpensCut(StarterScreen starter, String url) {
        Intent cut = shadowOf(starter).getNextStartedActivityForResult().intent;
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(url, cut.getStringExtra("url"));
        // The default is false, so a missing extra fails the check.
        assertTrue(cut.getBooleanExtra("result return", false));
    }

    /** The picker lists the pictures under its title, and the picked one goes to the cut. */
    @Test
    public void picksAPhotoFromTheGallery() throws Exception {
        // The name does not end in ".png", so TestPictures writes a JPEG; the picker finds it in
        // the subfolder because it scans DCIM recursively.
        File picture = TestPictures.write(new File(Environment.getExternalStorageDirectory(),
                "DCIM/Camera/beach.jpg"), TestPictures.solid(40, 30, Color.BLUE));
        StarterScreen starter = Robolectric.buildActivity(StarterScreen.class).setup().get();
        starter.onGallery(null);
        IntentForResult pick = shadowOf(starter).getNextStartedActivityForResult();
        // Request code 1 is the one StarterScreen uses for the gallery pick, and it sorts the
        // result by that code.
        assertEquals(1, pick.requestCode);

        // The picker is built from the intent the starter sent, so its title and extras are the
        // ones StarterScreen set.
        GalleryTabActivity picker = Robolectric.buildActivity(GalleryTabActivity.class, pick.intent)
                .setup().get();
        assertEquals("Select a Image for Coffee Cup", picker.getTitle().toString());
        ListView list = picker.getListView();
        // Only beach.jpg was written under DCIM and Pictures, so the list holds exactly one row.
        assertEquals(1, list.getCount());
        // A null convertView makes the adapter inflate a new row, which also asks ImageLoader for
        // the thumbnail.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("beach.jpg", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The click reaches onListItemClick, which sets RESULT_OK with the file's path and
        // finishes the picker.
        list.performItemClick(row, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // receiveResult finds the request code by matching the picker's intent, so it must be the
        // same pick.intent.
        shadowOf(starter).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertOpensCut(starter, picture.getAbsolutePath());
    }

    /** Answers for the media store, which SDK 35 asks to scan a capture's file: the file's own Uri. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers every method name the same way: the file at arg as a file Uri under
            // EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        /**
         * The other operations answer nothing: no cursor, no type, no inserted Uri and no rows
         * changed.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /** The camera writes CoffeeCup/cut.tmp, which goes to the cut; a cancelled capture opens nothing. */
    @Test
    public void takesAPhoto() {
        // Registers the provider under the media store's authority before onCamera, so the
        // capture's calls reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        StarterScreen starter = Robolectric.buildActivity(StarterScreen.class).setup().get();
        starter.onCamera(null);
        IntentForResult capture = shadowOf(starter).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File cutTmp = new File(Environment.getExternalStorageDirectory(), "CoffeeCup/cut.tmp");
        // The camera is told to write to CoffeeCup/cut.tmp; the test never writes that file
        // itself.
        assertEquals(Uri.fromFile(cutTmp), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // A cancel must start nothing, and it is checked before the OK so that the null check
        // cannot see the cut the OK starts.
        shadowOf(starter).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(starter).getNextStartedActivityForResult());
        // The result Intent is null, so the cut's path has to come from the file named in
        // EXTRA_OUTPUT, not from the result.
        shadowOf(starter).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertOpensCut(starter, cutTmp.getAbsolutePath());
    }
}
