/*
 * Stand-in for the maker's banner-ad loader, which can't be had here: it leaves the ad slot empty.
 */
package com.dexati.adclient;

import android.app.Application;
import android.view.ViewGroup;

public class p {

    /** Loads a banner of widthDp x heightDp into adView: no ads here, so the slot stays empty. */
    public static void a(Application application, ViewGroup adView, String slotName, int widthDp,
            int heightDp, int refresh) {
    }
}
