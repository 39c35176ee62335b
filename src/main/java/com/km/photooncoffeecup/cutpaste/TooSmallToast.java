package com.km.photooncoffeecup.cutpaste;

import android.widget.Toast;

/**
 * Shows a long toast; as a Runnable it can be posted to the UI thread.
 */
class TooSmallToast implements Runnable {

    TooSmallToast(CutActivity cutactivity) {
        activity = cutactivity;
    }

    public void run() {
        Toast.makeText(activity, "selected area is too small to cut", 1).show();
    }

    final CutActivity activity;
}
