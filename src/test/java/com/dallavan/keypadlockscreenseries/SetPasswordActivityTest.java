/*
 * Drives SetPasswordActivity by typing on its keypad and tapping confirm, then checks what ends up
 * in AppPreferences under KEY_LS_PASSWORD. A PIN is typed, confirmed, typed again and confirmed
 * again. A matching pair is stored and closes the screen. A mismatch stores nothing, signals the
 * error, and resets the screen to its first prompt.
 */
package com.dallavan.keypadlockscreenseries;

import static com.dallavan.keypadlockscreenseries.TestSupport.pressKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.keypadlockscreenseries.activity.SetPasswordActivity;
import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.halloween.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own created,
     * started and resumed activity.
     */
    private final SetPasswordActivity activity = Robolectric.setupActivity(SetPasswordActivity.class);

    private void tapConfirm() {
        activity.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void fourDigitsTwiceStoreThePin() {
        // pressKeys idles the main looper after the taps, so work the keypad posts has run before
        // confirm is tapped.
        pressKeys(activity, "1234");
        tapConfirm();
        pressKeys(activity, "1234");
        tapConfirm();

        // The null default tells "nothing stored" apart from any stored value.
        assertEquals("1234", AppPreferences.getInstance().getString("KEY_LS_PASSWORD", null));
        assertTrue(activity.isFinishing());
        // getNextStartedService gives null when no service start was queued, so a successful save
        // starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aMismatchStartsOverWithAToastAndAVibration() {
        pressKeys(activity, "1234");
        tapConfirm();
        pressKeys(activity, "4321");
        tapConfirm();

        // Still null, so the mismatching second entry wrote nothing.
        assertNull(AppPreferences.getInstance().getString("KEY_LS_PASSWORD", null));
        assertEquals(activity.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The hint is back to the first prompt, so the next entry counts as a new first PIN.
        assertEquals(activity.getString(R.string.enter_new_unlock_pass),
                ((TextView) activity.findViewById(R.id.hint_textview)).getText().toString());
        // The first PIN symbol shows the empty_lock drawable again, meaning the typed digits were
        // cleared.
        assertEquals(R.drawable.empty_lock,
                shadowOf(((ImageView) activity.findViewById(R.id.pass_symbol1)).getDrawable()).getCreatedFromResId());
        // With no digits typed, confirm is disabled.
        assertFalse(activity.findViewById(R.id.confirm_btn).isEnabled());
    }

    @Test
    public void deleteRemovesTheLastDigitAndAFifthDigitIsIgnored() {
        // Trace: "128" then delete leaves "12", which is too short, so confirm stays disabled;
        // "345" adds 3 and 4 to make "1234" and the 5 is dropped; the matching "1234" is then
        // stored.
        pressKeys(activity, "128");
        activity.findViewById(R.id.del_btn).performClick();
        assertFalse(activity.findViewById(R.id.confirm_btn).isEnabled());
        pressKeys(activity, "345");
        tapConfirm();
        pressKeys(activity, "1234");
        tapConfirm();

        assertEquals("1234", AppPreferences.getInstance().getString("KEY_LS_PASSWORD", null));
    }
}
