package com.km.photooncoffeecup.cutpaste;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {

    CancelClickListener(CutResultTask cutresulttask) {
        task = cutresulttask;
    }

    public void onClick(View view) {
        if (task.activity.cutBitmap != null) {
            task.activity.cutBitmap.recycle();
            task.activity.cutBitmap = null;
        }
        // A free-form selection is cleared; other modes reset by setting the current mode again.
        if (task.activity.cutView.getCutMode() == com.km.photooncoffeecup.cutpaste.CutActivity.CutMode.FREE_FORM) {
            task.activity.cutView.resetPath();
        } else {
            task.activity.cutView.setCutMode(task.activity.cutView.getCutMode());
        }
        task.infoDialog.dismiss();
        // Lets the info dialog open again after the next cut.
        task.activity.isPreviewShown = false;
    }

    final CutResultTask task;
}
