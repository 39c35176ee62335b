/*
 * Cuts a region out of a picture. Once cutView reports its size, LoadImageTask loads the picture
 * named by the "url" extra. Each finger release is then checked for a closed outline. A closed
 * outline that is big enough on both sides goes, with its bounds, to CutResultTask, along with the
 * progress and preview dialogs. cutImage fills cutBitmap for that task, and showCroppedImage
 * stores the accepted cut and ends the screen. The outline's points live in a static list on
 * PhotoCutView that this screen reads directly.
 */
package com.km.photooncoffeecup.cutpaste;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.km.photooncoffeecup.Help1;
import com.km.photooncoffeecup.R;
import com.km.photooncoffeecup.shapes.ShapeActionListener;
import com.km.photooncoffeecup.util.AppConstants;
import com.km.photooncoffeecup.views.PhotoCutView;
import com.km.photooncoffeecup.views.pinchtozoom.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Cuts a part out of the picture in the "url" extra along a finger-drawn outline. The cut is
 * shown in a preview dialog; Accept returns it as a PNG under temp_images/ in the "path" extra.
 */
public class CutActivity extends Activity implements ShapeActionListener {

    /**
     * There is only one mode, so every cut follows a free outline.
     */
    public enum CutMode {
        FREE_FORM
    }

    PhotoCutView cutView;
    /**
     * Set by cutImage to the cut picture, cropped to the outline's bounds.
     */
    Bitmap cutBitmap;
    /**
     * Becomes true the first time cutImage runs; nothing here sets it back.
     */
    boolean hasCut;
    boolean isPreviewShown;
    /**
     * The preview dialog is the way a cut is accepted, so it always shows.
     */
    int previewMode = 1;
    StickerView stickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut);
        cutView = (PhotoCutView) findViewById(R.id.cutView);
        cutView.setLoadListener(this);
        // The outline is static, so each picture starts with a fresh one.
        cutView.setCutMode(CutMode.FREE_FORM);
    }

    /**
     * Called by cutView once it has its size: the picture is loaded to fit it.
     */
    @Override
    public void onViewSized() {
        // The view's width is known by now, and decodeImage needs it to pick the sample size.
        new LoadImageTask(this).execute(new String[] { getIntent().getStringExtra("url") });
    }

    /**
     * Called by cutView on each release: once the outline is closed it is cut out and previewed,
     * or cleared when it is too small.
     */
    @Override
    public void onTouchReleased() {
        List<Point> points = PhotoCutView.points;
        // The outline is closed once its first point has been added again at its end.
        if (points.size() < 2 || points.get(points.size() - 1) != points.get(0))
            return;
        Path outline = cutView.getOutline();
        RectF bounds = new RectF();
        outline.computeBounds(bounds, true);
        // Either side under minCutSize is enough to refuse the cut, so a long thin stroke is
        // cleared too.
        if (bounds.width() < AppConstants.minCutSize || bounds.height() < AppConstants.minCutSize) {
            runOnUiThread(new TooSmallToast(this));
            cutView.resetPath();
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        Dialog previewDialog = new Dialog(this);
        previewDialog.setContentView(R.layout.cut_preview);
        // Only Accept and Cancel close the preview.
        previewDialog.setCancelable(false);
        // The task gets the bounds and outline to cut by, both dialogs and the preview's three
        // image views. It is started with no arguments.
        new CutResultTask(this, bounds, outline, progressDialog, previewDialog,
                (ImageView) previewDialog.findViewById(R.id.cutPreview),
                (ImageView) previewDialog.findViewById(R.id.accept),
                (ImageView) previewDialog.findViewById(R.id.cancel)).execute(new String[0]);
    }

    /**
     * Decodes the picture halved as often as it stays at least as wide as cutView, which fits
     * it to its width. A file that is no picture gives null.
     */
    Bitmap decodeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // For a 4000px-wide picture and a 1080px-wide view: 4000/2 = 2000 fits, so the size
        // becomes 2; 4000/4 = 1000 does not, so the picture is decoded 2000px wide, never narrower
        // than the view.
        while (options.outWidth / (options.inSampleSize * 2) >= cutView.getWidth())
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Sets cutBitmap to the picture inside the outline, cropped to bounds. The free-form cut has
     * no use for the flag that CutResultTask passes.
     */
    void cutImage(RectF bounds, Path outline, boolean flag) throws IOException {
        cutBitmap = cutView.cropToOutline(bounds, outline);
        // hasCut is set only after cropping returns, so if cropping throws it stays as it was.
        hasCut = true;
    }

    /**
     * Writes the accepted cut as a PNG under temp_images/, returns its path and closes.
     */
    void showCroppedImage(Bitmap cropped) {
        File dir = new File(Environment.getExternalStorageDirectory(), "temp_images");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG keeps the cut's transparency; the format is lossless, so the quality of 100 has
            // no effect.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The result is set only when writing succeeds. On failure the screen still finishes,
            // with no result set here.
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

    public void onHelp(View v) {
        startActivity(new Intent(this, Help1.class));
    }
}
