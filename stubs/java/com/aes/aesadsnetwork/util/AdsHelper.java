// Stand-in for the ad network library's AdsHelper, which no registry serves: animate(View) plays a
// short grow-in of the view, as the PIN symbols use it.
package com.aes.aesadsnetwork.util;

import android.view.View;

public class AdsHelper {
    private static final long DURATION_MILLIS = 200;
    private static final float START_SCALE = 0.5f;

    public static void animate(View view) {
        view.setScaleX(START_SCALE);
        view.setScaleY(START_SCALE);
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MILLIS).start();
    }
}
