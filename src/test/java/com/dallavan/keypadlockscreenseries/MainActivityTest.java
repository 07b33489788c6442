package com.dallavan.keypadlockscreenseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;

import com.dallavan.keypadlockscreenseries.activity.MainActivity;
import com.dallavan.keypadlockscreenseries.activity.SetPasswordActivity;
import com.dallavan.keypadlockscreenseries.activity.SetWallpaperActivity;
import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.dallavan.keypadlockscreenseries.receiver.LockScreenService;
import com.halloween.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();
    private final CompoundButton lockSwitch = main.findViewById(R.id.lock_switch);

    @Test
    public void turningTheLockScreenOnWithoutAPinAsksForOne() {
        lockSwitch.performClick();

        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(SetPasswordActivity.EXTRA_NEED_START_SERVICE, false));
        assertFalse(AppPreferences.getInstance().getBoolean("KEY_ENABLE_LOCK_SCREEN", false));
        // as a confirmed PIN does
        AppPreferences.getInstance().putBoolean("KEY_ENABLE_LOCK_SCREEN", true);
        controller.pause().resume();
        assertTrue(lockSwitch.isChecked());
    }

    @Test
    public void turningTheLockScreenOnAndOffWithAPinStartsAndStopsTheService() {
        AppPreferences.getInstance().putString("KEY_LS_PASSWORD", "1234");
        lockSwitch.performClick();
        assertTrue(AppPreferences.getInstance().getBoolean("KEY_ENABLE_LOCK_SCREEN", false));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(application).getNextStartedService().getComponent().getClassName());

        lockSwitch.performClick();
        assertFalse(AppPreferences.getInstance().getBoolean("KEY_ENABLE_LOCK_SCREEN", true));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(application).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aGalleryImageIsPreviewedAndSet() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] image = Files.readAllBytes(new File("src/main/res/drawable/wall2.png").toPath());
        shadowOf(application.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Intent preview = shadowOf(application).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.WP_TYPE_DEFAULT_ALT, preview.getIntExtra(SetWallpaperActivity.EXTRA_WP_TYPE, -1));
        SetWallpaperActivity setWallpaper = Robolectric.buildActivity(SetWallpaperActivity.class, preview).setup().get();
        setWallpaper.findViewById(R.id.set_wp_btn).performClick();
        assertEquals(image.length, new File(main.getFilesDir(), "wp/bg_lck").length());
        assertEquals(1, AppPreferences.getInstance().getInt("KEY_WP_TYPE", 0));
        assertTrue(setWallpaper.isFinishing());
    }
}
