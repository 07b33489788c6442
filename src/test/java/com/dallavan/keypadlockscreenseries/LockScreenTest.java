package com.dallavan.keypadlockscreenseries;

import static com.dallavan.keypadlockscreenseries.TestSupport.pressKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.keypadlockscreenseries.activity.LockScreenActivity;
import com.dallavan.keypadlockscreenseries.activity.SetPasswordActivity;
import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.dallavan.keypadlockscreenseries.receiver.LockScreenService;
import com.halloween.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application application = RuntimeEnvironment.getApplication();

    private Intent screenOff(Intent serviceIntent) {
        Robolectric.buildService(LockScreenService.class, serviceIntent).create().startCommand(0, 1);
        application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void aPinSetWithTheServiceLocksOnScreenOffAndUnlocks() {
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class,
                new Intent(application, SetPasswordActivity.class)
                        .putExtra(SetPasswordActivity.EXTRA_NEED_START_SERVICE, true)).setup().get();
        for (int i = 0; i < 2; i++) {
            pressKeys(setPassword, "2580");
            setPassword.findViewById(R.id.confirm_btn).performClick();
        }
        assertTrue(AppPreferences.getInstance().getBoolean("KEY_ENABLE_LOCK_SCREEN", false));
        Intent serviceIntent = shadowOf(application).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), serviceIntent.getComponent().getClassName());

        Intent lockIntent = screenOff(serviceIntent);
        assertEquals(LockScreenActivity.class.getName(), lockIntent.getComponent().getClassName());
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, lockIntent).setup().get();
        assertEquals(AppPreferences.getTextColor(), ((TextView) lock.findViewById(R.id.txt_time)).getCurrentTextColor());
        assertEquals(R.drawable.wall2, wallpaperResId(lock));
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        pressKeys(lock, "2580");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void nothingIsShownOnScreenOffWhileTheLockScreenIsOff() {
        AppPreferences.getInstance().putBoolean("KEY_ENABLE_LOCK_SCREEN", false);
        assertNull(screenOff(new Intent(application, LockScreenService.class)));
    }

    private int wallpaperResId(LockScreenActivity lock) {
        return shadowOf(((ImageView) lock.findViewById(R.id.wp_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aWrongPinKeepsTheLockScreenWithEmptySymbols() throws Exception {
        AppPreferences.getInstance().putString("KEY_LS_PASSWORD", "2580");
        File galleryWallpaper = new File(application.getFilesDir(), "wp/bg_lck");
        galleryWallpaper.getParentFile().mkdirs();
        Files.copy(new File("src/main/res/drawable/wall2.png").toPath(), galleryWallpaper.toPath());
        AppPreferences.getInstance().putInt("KEY_WP_TYPE", 1);
        LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
        assertNotEquals(R.drawable.wall2, wallpaperResId(lock));
        pressKeys(lock, "1111");

        assertFalse(lock.isFinishing());
        assertEquals(R.drawable.empty_lock,
                shadowOf(((ImageView) lock.findViewById(R.id.pass_symbol4)).getDrawable()).getCreatedFromResId());
    }
}
