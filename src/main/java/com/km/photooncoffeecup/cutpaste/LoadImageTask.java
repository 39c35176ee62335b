/*
 * Loads the picked image for the cut screen. A spinner shows while the activity decodes the first
 * path on a background thread; then the bitmap goes to the cut view, or on failure a toast is
 * shown and the activity closes.
 */
package com.km.photooncoffeecup.cutpaste;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.km.photooncoffeecup.R;

class LoadImageTask extends AsyncTask {

    LoadImageTask(CutActivity activity) {
        this.activity = activity;
    }

    protected Object doInBackground(Object[] params) {
        return loadBitmap((String[]) params);
    }

    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    protected void onPreExecute() {
        // The dialog is created here rather than in the constructor, so the field cannot be final.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.show();
    }

    protected Bitmap loadBitmap(String[] paths) {
        Bitmap bitmap;
        try {
            bitmap = activity.decodeImage(paths[0]);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        progressDialog.dismiss();
        if (bitmap != null) {
            activity.cutView.setPickedBitmap(bitmap);
            activity.cutView.invalidate();
        } else {
            Toast.makeText(activity, R.string.unable_to_load_pic_try_another,
                    Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    final CutActivity activity;
    ProgressDialog progressDialog;
}
