/*
 * Discards a cut preview: it frees the cut bitmap, resets the cut view's selection and closes the
 * preview dialog.
 */
package com.km.photooncoffeecup.cutpaste;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    CancelClickListener(CutResultTask task) {
        this.task = task;
    }

    public void onClick(View view) {
        if (task.activity.cutBitmap != null) {
            task.activity.cutBitmap.recycle();
            task.activity.cutBitmap = null;
        }
        // Free-form cuts clear the drawn path; other modes call setCutMode again with the mode
        // already in use.
        if (task.activity.cutView.getCutMode() == CutActivity.CutMode.FREE_FORM) {
            task.activity.cutView.resetPath();
        } else {
            task.activity.cutView.setCutMode(task.activity.cutView.getCutMode());
        }
        task.previewDialog.dismiss();
        // Lets the preview dialog open again after the next cut.
        task.activity.isPreviewShown = false;
    }

    final CutResultTask task;
}
