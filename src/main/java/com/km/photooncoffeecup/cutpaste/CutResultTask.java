/*
 * Runs one cut off the UI thread and then shows its result. onPreExecute shows the progress
 * dialog, and the background step calls the activity's cutImage with the stored rectangle and
 * path. onPostExecute then dismisses the progress dialog, may open the preview dialog, puts the
 * activity's cutBitmap into the image view and wires the accept and cancel buttons to listeners
 * that read this task's fields.
 */
package com.km.photooncoffeecup.cutpaste;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

class CutResultTask extends AsyncTask {

    CutResultTask(CutActivity activity, RectF cropRect, Path cutPath,
            ProgressDialog progressDialog, Dialog previewDialog,
            ImageView imageView, ImageView acceptButton, ImageView cancelButton) {
        this.activity = activity;
        this.cropRect = cropRect;
        this.cutPath = cutPath;
        this.progressDialog = progressDialog;
        this.previewDialog = previewDialog;
        this.imageView = imageView;
        this.acceptButton = acceptButton;
        this.cancelButton = cancelButton;
    }

    protected Object doInBackground(Object[] params) {
        // The execute arguments are cast, but cutImage ignores them; the cut uses the rectangle
        // and path given to the constructor.
        return cutImage((String[]) params);
    }

    protected void onPostExecute(Object result) {
        onResultReady((String) result);
    }

    protected String cutImage(String[] params) {
        try {
            // An IOException is only printed, and the method returns null either way, so
            // onResultReady always receives null and reads its bitmap from activity.cutBitmap.
            activity.cutImage(cropRect, cutPath, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onResultReady(String result) {
        progressDialog.dismiss();
        // The preview dialog opens once per preview; CancelClickListener clears isPreviewShown so
        // the next cut shows it again.
        if (activity.previewMode != 0 && !activity.isPreviewShown) {
            previewDialog.show();
            activity.isPreviewShown = true;
        }
        imageView.setImageBitmap(activity.cutBitmap);
        acceptButton.setOnClickListener(new AcceptClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        super.onPostExecute(result);
    }

    protected void onPreExecute() {
        progressDialog.show();
        super.onPreExecute();
    }

    final CutActivity activity;
    final ImageView acceptButton;
    final RectF cropRect;
    final Path cutPath;
    final Dialog previewDialog;
    final ImageView cancelButton;
    final ImageView imageView;
    final ProgressDialog progressDialog;
}
