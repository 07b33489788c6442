package com.dallavan.keypadlockscreenseries;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.CompoundButton;

import com.halloween.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: opens the app's launcher activity the way a home screen does and prints what
 * it shows. Not part of the test run, and asserts nothing. Needs the wallpaper server on port 8080.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {

    @Test
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        ActivityInfo info = application.getPackageManager().queryIntentActivities(home, 0).get(0).activityInfo;
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                new Intent(home).setClassName(info.packageName, info.name)).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        RecyclerView firstTab = activity.findViewById(R.id.recycle_view);
        System.out.println("Launcher activity: " + info.name);
        System.out.println("Title: " + toolbar.getTitle());
        CompoundButton lockSwitch = activity.findViewById(R.id.lock_switch);
        System.out.println(lockSwitch.getText() + ": " + (lockSwitch.isChecked() ? "on" : "off"));
        System.out.println("Wallpaper tabs: " + ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        System.out.println("Thumbnails loaded in the first tab: " + firstTab.getAdapter().getItemCount());
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
    }
}
