/*
 * Accepts a cut preview: it swaps in a fresh StickerView, frees the cut bitmap, clears hasCut and
 * shows the cut view's cropped image.
 */
package com.km.photooncoffeecup.cutpaste;

import android.view.View;

import com.km.photooncoffeecup.views.pinchtozoom.StickerView;

class AcceptClickListener implements View.OnClickListener {

    AcceptClickListener(CutResultTask task) {
        this.task = task;
    }

    public void onClick(View view) {
        task.activity.stickerView = new StickerView(task.activity);
        if (task.activity.cutBitmap != null) {
            // Nulling after recycle keeps later null checks from touching a freed bitmap.
            task.activity.cutBitmap.recycle();
            task.activity.cutBitmap = null;
        }
        task.activity.hasCut = false;
        task.activity.showCroppedImage(
                task.activity.cutView.getViewSizeCroppedImage());
    }

    final CutResultTask task;
}
