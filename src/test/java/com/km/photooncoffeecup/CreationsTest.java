/*
 * Robolectric tests of the saved-creations screens. save writes files into the folder the gallery
 * reads. GalleryActivity is checked for its grid, labels and warning, and ImageDisplayScreen for
 * switching between a creation's .jpg and .png, sharing and deleting. Native graphics mode makes
 * bitmaps decode and report real pixels.
 */
package com.km.photooncoffeecup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

    /**
     * The folder the gallery lists and the paste screen saves into.
     */
    final File folder = new File(Environment.getExternalStorageDirectory(),
            "PhotoOnCup/PhotoOnCup_CompleteImage");

    /** Saves a creation as the paste screen does: a red .jpg and a green .png with one stem. */
    File save(String stem) throws Exception {
        // Each stem gets a .png written before its .jpg; only the .jpg is returned, because the
        // screens are opened by it.
        TestPictures.write(new File(folder, stem + ".png"), TestPictures.solid(20, 20, Color.GREEN));
        return TestPictures.write(new File(folder, stem + ".jpg"), TestPictures.solid(40, 40, Color.RED));
    }

    /** The saved .jpg files as a labelled grid; a tap opens the one tapped. */
    @Test
    public void listsTheSavedCreations() throws Exception {
        save("1765800000000");
        save("1765900000000");
        save("holiday");
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Three creations give three cells although six files exist, so only the .jpg files are
        // listed.
        assertEquals(3, grid.getCount());
        HashSet<String> labels = new HashSet<String>();
        for (int i = 0; i < 3; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            labels.add(((TextView) cell.findViewById(R.id.text)).getText().toString());
            assertTrue(((ImageView) cell.findViewById(R.id.image)).getDrawable() != null);
        }
        // A numeric stem is read as milliseconds and shown in this pattern, while a stem that is
        // not a number, like holiday, is shown as it is. The labels are compared as a set because
        // the grid order is not checked.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd hh:mm aaa");
        assertEquals(new HashSet<String>(Arrays.asList(format.format(new Date(1765800000000L)),
                format.format(new Date(1765900000000L)), "holiday")), labels);
        assertEquals(View.GONE, activity.findViewById(R.id.textWarn).getVisibility());

        // Tapping the cell at position 1 should open the item at index 1 of activity.items.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent display = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDisplayScreen.class.getName(), display.getComponent().getClassName());
        assertEquals(activity.items.get(1).getPath(), display.getStringExtra("imgPath"));
    }

    @Test
    public void withNoCreationsShowsTheWarning() {
        // Nothing is saved in this test, so the grid is hidden and the warning is shown.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.gridView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textWarn).getVisibility());
    }

    static int shownColor(ImageDisplayScreen screen) {
        ImageView view = (ImageView) screen.findViewById(R.id.imageview_showimage);
        // Pixel (5, 5) lies inside both the 20x20 .png and the 40x40 .jpg.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    ImageDisplayScreen display(File jpg) {
        return Robolectric.buildActivity(ImageDisplayScreen.class,
                new Intent().putExtra("imgPath", jpg.getAbsolutePath())).setup().get();
    }

    /** With and Without swap the shown file, and Share sends the one on screen. */
    @Test
    public void switchesAndSharesTheShownFile() throws Exception {
        File jpg = save("1765800000000");
        ImageDisplayScreen screen = display(jpg);
        // JPEG is lossy, so red is only checked to be above 200, while the lossless .png must
        // match green exactly.
        assertTrue(Color.red(shownColor(screen)) > 200);

        screen.onWithout(null);
        assertEquals(Color.GREEN, shownColor(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.without).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.with).getVisibility());
        screen.onShare(null);
        // The started intent carries the actual send intent in EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The type follows the file on screen: image/png after Without, image/jpg after With.
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(new File(folder, "1765800000000.png")),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.onWith(null);
        assertTrue(Color.red(shownColor(screen)) > 200);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.without).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.with).getVisibility());
        screen.onShare(null);
        send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        assertEquals(Uri.fromFile(jpg), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Delete asks first; Yes removes the .jpg and the .png, No keeps both. */
    @Test
    public void deletesOnlyWhenConfirmed() throws Exception {
        File jpg = save("1765800000000");
        File png = new File(folder, "1765800000000.png");
        ImageDisplayScreen screen = display(jpg);
        screen.onDelete(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the dialog's button posted before the files are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(jpg.exists() && png.exists());
        // No keeps the screen open; Yes, below, also shows the toast and finishes it.
        assertFalse(screen.isFinishing());

        screen.onDelete(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(jpg.exists() || png.exists());
        assertEquals("Coffee Cup Photo deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
