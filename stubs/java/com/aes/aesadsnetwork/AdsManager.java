// Stand-in for the ad network's AdsManager, which no registry serves: an ad service is not rebuilt
// here, so this one loads and shows no ads and lets the screens that call it run.
package com.aes.aesadsnetwork;

import android.app.Activity;

public class AdsManager {

    public AdsManager(Activity activity, boolean flag) {
    }

    public void loadAds() {
    }

    public void showAds() {
    }
}
