/*
 * Covers two screens. StyleActivity: a colour picked from its grid is stored and shown in the
 * preview, the typed lock-screen text is saved with RESULT_OK, and the activity holds a time-tick
 * receiver only while it exists. SupportActivity: the feedback, Facebook and Twitter buttons start
 * intents, and the recovery button shows one stored code that stays the same across taps.
 */
package com.dallavan.keypadlockscreenseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.keypadlockscreenseries.activity.StyleActivity;
import com.dallavan.keypadlockscreenseries.activity.SupportActivity;
import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.halloween.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StyleAndSupportTest {

    @Test
    public void aPickedColourIsStoredAndPreviewedSaveStoresTheTextAndCloses() {
        // The controller is kept so the test can later run pause, stop and destroy and check the
        // receiver cleanup.
        ActivityController<StyleActivity> controller = Robolectric.buildActivity(StyleActivity.class).setup();
        StyleActivity style = controller.get();
        RecyclerView grid = style.findViewById(R.id.recycle_view);
        // A RecyclerView adds its item views only during layout, so without measuring and laying
        // it out getChildAt(2) would be null; a measure spec of 0 means UNSPECIFIED.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // Clicks the third cell, index 2, which matches the colour_picker array entry read below.
        grid.getChildAt(2).performClick();

        // The expected colour comes from the same resource array, so the test does not depend on
        // its value.
        int orange = style.getResources().getIntArray(R.array.color_picker)[2];
        assertEquals(orange, AppPreferences.getInstance().getInt("KEY_TEXT_COLOR", 0));
        TextView preview = style.findViewById(R.id.txt_time);
        // The preview's text colour follows the pick at once, with no save needed.
        assertEquals(orange, preview.getCurrentTextColor());
        ((EditText) style.findViewById(R.id.lock_text_input)).setText("Happy Halloween");
        style.findViewById(R.id.save_btn).performClick();
        assertEquals("Happy Halloween", AppPreferences.getInstance().getString("KEY_LOCKSCREEN_TEXT", null));
        // Save reports RESULT_OK to the caller before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(style).getResultCode());
        assertTrue(style.isFinishing());
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        // While the activity is alive, a registered receiver matches ACTION_TIME_TICK.
        assertTrue(shadowOf(style.getApplication()).hasReceiverForIntent(tick));
        controller.pause().stop().destroy();
        // After destroy, no receiver matches, so the activity unregisters it on the way down.
        assertFalse(shadowOf(style.getApplication()).hasReceiverForIntent(tick));
    }

    @Test
    public void supportButtonsSendMailOpenPagesAndShowOneRecoveryCode() {
        SupportActivity support = Robolectric.setupActivity(SupportActivity.class);
        support.findViewById(R.id.btn_Feedback).performClick();
        // getNextStartedActivity removes each intent as it returns it, so each later call gets the
        // next button's intent in click order.
        Intent mail = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + support.getString(R.string.dallavan_email), mail.getDataString());
        support.findViewById(R.id.btn_Facebook).performClick();
        // Only the host is checked, not the whole page URL.
        assertEquals("www.facebook.com", shadowOf(support).getNextStartedActivity().getData().getHost());
        support.findViewById(R.id.btn_Tweet).performClick();
        assertEquals("twitter.com", shadowOf(support).getNextStartedActivity().getData().getHost());

        support.findViewById(R.id.btn_Recovery).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The code is read after the first tap, and the dialog message must contain it.
        String code = AppPreferences.getInstance().getString("KEY_RECOVERY_CODE", null);
        assertTrue(shadowOf(first).getMessage().toString().contains(code));
        support.findViewById(R.id.btn_Recovery).performClick();
        // A second tap shows the same message, so the stored code is reused, not made again.
        assertEquals(shadowOf(first).getMessage(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
