/*
 * Keeps app-wide values in static fields: cut size limits, six option labels, storage folder
 * paths, two shared bitmaps and file name suffixes.
 */
package com.km.photooncoffeecup.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

public class AppConstants {

    /**
     * These limits are not final, so other code can change them at run time.
     */
    public static int minCutSize = 30;
    public static  int maxCutSize = 111;

    public static String arrtext[] = { "Flip Vertical", "Flip Horizontal",
            "Black and White", "Old Photo", "Sepia", "Original" };

    /**
     * Each path is built once, when the class loads, from the external storage root plus fixed
     * folder names joined by File.separator.
     */
    public static final String cutDir = Environment
            .getExternalStorageDirectory().toString()
            + File.separator
            + "examplesoft"
            + File.separator + "PhotoCutPaste" + File.separator + "Cut";

    public static final String cutHelpDir = Environment
            .getExternalStorageDirectory().toString()
            + File.separator
            + "examplesoft"
            + File.separator
            + "PhotoCutPaste_Help" + File.separator + "Cut";

    public static final String advanceCutDir = Environment
            .getExternalStorageDirectory().toString()
            + File.separator
            + "examplesoft"
            + File.separator
            + "PhotoCutPaste"
            + File.separator
            + "AdvanceCut";

    /**
     * This help folder is spelled with upper-case HELP, unlike cutHelpDir, so on a case-sensitive
     * file system the two sit in different parent folders.
     */
    public static final String advanceCutHelpDir = Environment
            .getExternalStorageDirectory().toString()
            + File.separator
            + "examplesoft"
            + File.separator
            + "PhotoCutPaste_HELP"
            + File.separator + "AdvanceCut";

    public static final String outputDir = Environment
            .getExternalStorageDirectory().toString()
            + File.separator
            + "examplesoft"
            + File.separator + "PhotoCutPaste" + File.separator + "Output";

    /**
     * These bitmaps are mutable statics shared by every caller, and they start as null.
     */
    public static Bitmap cutBitmap = null;
    public static Bitmap trimmedBitmap = null;

    public static String croppedSuffix = "_cropped";
    public static String trimmedSuffix = "_trimmed";
    public static String originalSuffix = "_original";
}
