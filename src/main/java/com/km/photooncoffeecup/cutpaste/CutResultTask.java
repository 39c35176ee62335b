package com.km.photooncoffeecup.cutpaste;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

/**
 * The cut runs in the background; its result is read from activity.cutBitmap, not from the
 * returned value.
 */
class CutResultTask extends AsyncTask {

    CutResultTask(CutActivity cutactivity, RectF rectf, Path path,
            ProgressDialog progressdialog, Dialog dialog,
            ImageView imageview, ImageView imageview1, ImageView imageview2) {
        activity = cutactivity;
        cropRect = rectf;
        cutPath = path;
        progressDialog = progressdialog;
        infoDialog = dialog;
        imageView = imageview;
        acceptButton = imageview1;
        cancelButton = imageview2;
    }

    protected Object doInBackground(Object aobj[]) {
        return saveCutImage((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        onResultReady((String) obj);
    }

    /**
     * This always returns null, and an IOException is only logged, so cutBitmap may still be empty
     * afterwards.
     */
    protected String saveCutImage(String as[]) {
        try {
            activity.cutImage(cropRect, cutPath, false);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return null;
    }

    protected void onResultReady(String s) {
        progressDialog.dismiss();
        // The info dialog opens once per preview; CancelClickListener clears isPreviewShown so the
        // next cut shows it again.
        if (activity.previewMode != 0 && !activity.isPreviewShown) {
            infoDialog.show();
            activity.isPreviewShown = true;
        }
        imageView.setImageBitmap(activity.cutBitmap);
        // The accept and cancel listeners are set only after the cut has run, so they act on its
        // result.
        acceptButton.setOnClickListener(new AcceptClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        super.onPostExecute(s);
    }

    protected void onPreExecute() {
        progressDialog.show();
        super.onPreExecute();
    }

    final CutActivity activity;
    final ImageView acceptButton;
    final RectF cropRect;
    final Path cutPath;
    final Dialog infoDialog;
    final ImageView cancelButton;
    final ImageView imageView;
    final ProgressDialog progressDialog;
}
