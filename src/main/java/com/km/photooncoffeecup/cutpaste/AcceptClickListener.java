package com.km.photooncoffeecup.cutpaste;

import android.view.View;

class AcceptClickListener implements android.view.View.OnClickListener {

    AcceptClickListener(CutResultTask cutresulttask) {
        task = cutresulttask;
    }

    public void onClick(View view) {
        task.activity.stickerView = new com.km.photooncoffeecup.views.pinchtozoom.StickerView(
                task.activity);
        // Frees the preview cut before showing the view-sized crop; the null check covers a cut
        // that produced nothing.
        if (task.activity.cutBitmap != null) {
            task.activity.cutBitmap.recycle();
            task.activity.cutBitmap = null;
        }
        task.activity.hasCut = false;
        task.activity.showCroppedImage(
                task.activity.cutView.getViewSizeCroppedImage());
    }

    final CutResultTask task;
}
