package com.dallavan.keypadlockscreenseries.battery;

import android.widget.ImageView;

import com.halloween.lockscreen.R;

/**
 * Picks the battery image for a charge level in percent.
 */
public class BatteryIconHelper {
    private static final int LOW_LEVEL = 20;
    private static final int MID_LEVEL = 60;

    public static void setBatteryLevel(ImageView imageView, int level, boolean charging) {
        if (charging) {
            imageView.setImageResource(R.drawable.battery_charging);
        } else if (level <= LOW_LEVEL) {
            imageView.setImageResource(R.drawable.battery_low);
        } else if (level <= MID_LEVEL) {
            imageView.setImageResource(R.drawable.battery_mid);
        } else {
            imageView.setImageResource(R.drawable.battery_full);
        }
    }
}
