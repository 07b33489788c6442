package com.dallavan.keypadlockscreenseries;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.halloween.lockscreen.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** What several tests do: type on the keypad, wait for background work, lay out wallpapers. */
final class TestSupport {

    /** Taps the keys of the activity's keypad: rows of 1-3, 4-6, 7-9, then the 0 key. */
    static void pressKeys(Activity activity, String digits) {
        ViewGroup keypad = activity.findViewById(R.id.keypad_layout);
        for (char c : digits.toCharArray()) {
            int digit = c - '0';
            if (digit == 0) {
                keypad.getChildAt(3).performClick();
            } else {
                ((ViewGroup) keypad.getChildAt((digit - 1) / 3)).getChildAt((digit - 1) % 3).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** A wallpaper server folder with one image for type 0. */
    static File wallpaperFolder(File root) throws IOException {
        File type0 = new File(root, "0");
        type0.mkdirs();
        Files.copy(new File("src/main/res/drawable/wall2.png").toPath(), new File(type0, "wall2.png").toPath());
        return root;
    }
}
