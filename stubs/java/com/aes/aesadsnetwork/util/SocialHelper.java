// Stand-in for the ad network library's SocialHelper, which no registry serves: it starts the real
// intents, an e-mail to the given address and the Facebook and Twitter pages kept below.
package com.aes.aesadsnetwork.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SocialHelper {
    public static final String FACEBOOK_PAGE = "https://www.facebook.com/";
    public static final String TWITTER_PAGE = "https://twitter.com/";

    public static void sendFeedback(Activity activity, String appName, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        activity.startActivity(intent);
    }

    public static void openFacebook(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE)));
    }

    public static void openTwitter(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER_PAGE)));
    }
}
