/*
 * Stand-in for the maker's ad client, which can't be had here: the members the app calls, and
 * no ads. No interstitial and no exit ad is ever ready, so the app never shows one.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class a_2 {

    /** Starts the ad client for the application: nothing to start here. */
    public static void a(Application application) {
    }

    /** Shows the exit ad: there is none. */
    public static void a(Activity activity) {
    }

    /** Shows the interstitial ad: there is none. */
    public static void a() {
    }

    /** Whether an interstitial ad is ready: never. */
    public static boolean b(Application application) {
        return false;
    }

    /** Whether an exit ad is ready: never. */
    public static boolean c(Application application) {
        return false;
    }
}
