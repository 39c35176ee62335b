/*
 * A Runnable wrapping a long toast reporting that the selected area is too small to cut.
 */
package com.km.photooncoffeecup.cutpaste;

import android.widget.Toast;

class TooSmallToast implements Runnable {

    TooSmallToast(CutActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, "selected area is too small to cut", Toast.LENGTH_LONG).show();
    }

    final CutActivity activity;
}
