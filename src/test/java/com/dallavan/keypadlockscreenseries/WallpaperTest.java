/*
 * Starts a local WallpaperServer on a free port before each test, serving a temporary folder with
 * one image under type 0. The server address is stored in AppPreferences under
 * WallpaperLoader.KEY_WALLPAPER_SERVER. The tests then exercise WallpaperLoader's listing,
 * MainActivity's tabs and grid, SetWallpaperActivity's download and set, and its battery readout.
 * Background results arrive through the main looper, so the tests wait with TestSupport.waitFor,
 * which idles that looper until a condition holds.
 */
package com.dallavan.keypadlockscreenseries;

import static com.dallavan.keypadlockscreenseries.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.dallavan.keypadlockscreenseries.activity.MainActivity;
import com.dallavan.keypadlockscreenseries.activity.SetWallpaperActivity;
import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.dallavan.keypadlockscreenseries.task.WallpaperLoader;
import com.halloween.lockscreen.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wallpaperserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the served
     * images never leak between tests.
     */
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();
    private final Application application = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String imageUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; wallpaperFolder copies wall2.png into the
        // folder's "0" subfolder.
        server = WallpaperServer.start(0, TestSupport.wallpaperFolder(temporaryFolder.getRoot()));
        String address = "http://localhost:" + server.getAddress().getPort() + "/";
        // This is set before any loader or activity is created, so they all read this server's
        // address.
        AppPreferences.getInstance().putString(WallpaperLoader.KEY_WALLPAPER_SERVER, address);
        // This matches the URL the server's listing builds for the one image: Host header, type
        // folder, then the file name.
        imageUrl = address + "0/wall2.png";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Runs one loader for the given type and blocks until onLoadFinished has delivered a list,
     * then returns that first list.
     */
    private List<String> load(int type) throws InterruptedException {
        // A final list holds the result because the anonymous listener can only capture final or
        // effectively final locals.
        final List<List<String>> result = new ArrayList<>();
        WallpaperLoader loader = new WallpaperLoader(type);
        loader.setListener(new WallpaperLoader.OnWallpaperLoadListener() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onLoadFinished(List<String> data) {
                result.add(data);
            }
        });
        loader.execute();
        // execute returns at once; waitFor keeps idling the main looper so the callback can run.
        waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void theLoaderListsATypesImagesAndNothingWhenTheServerIsGone() throws Exception {
        assertEquals(List.of(imageUrl), load(0));
        // Type 1 has no folder on the server, which answers an empty JSON array, so the loader
        // gives an empty list.
        assertEquals(List.of(), load(1));
        server.stop(0);
        // With the server stopped, the loader still calls back, with an empty list rather than an
        // error.
        assertEquals(List.of(), load(0));
    }

    @Test
    public void theMainScreenShowsTheTabsAndATapOpensTheWallpaper() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The pager has seven pages, one per wallpaper type.
        assertEquals(7, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
        View progress = main.findViewById(R.id.progress_bar);
        // The progress bar is hidden once the first page's load has finished.
        waitFor(() -> progress.getVisibility() == View.GONE);
        RecyclerView grid = main.findViewById(R.id.recycle_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // One grid item, for the single image served under type 0.
        assertEquals(1, grid.getAdapter().getItemCount());

        RippleView ripple = grid.getChildAt(0).findViewById(R.id.rippleView);
        // The ripple starts at (10, 10) inside the first item.
        ripple.animateRipple(10, 10);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Each round draws the ripple into an offscreen bitmap so its animation advances.
        // peekNextStartedActivity looks without removing, so getNextStartedActivity below still
        // gets the intent.
        waitFor(() -> {
            ripple.draw(canvas);
            return shadowOf(application).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail instead of matching by chance.
        assertEquals(SetWallpaperActivity.WP_TYPE_INTERNET, intent.getIntExtra(SetWallpaperActivity.EXTRA_WP_TYPE, -1));
        assertEquals(imageUrl, intent.getStringExtra(SetWallpaperActivity.EXTRA_WP_URL_IMG));
    }

    @Test
    public void anInternetWallpaperIsSetAndDownloaded() throws Exception {
        // The activity is built from the same extras the main screen's tap sends.
        SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class,
                new Intent(application, SetWallpaperActivity.class)
                        .putExtra(SetWallpaperActivity.EXTRA_WP_TYPE, SetWallpaperActivity.WP_TYPE_INTERNET)
                        .putExtra(SetWallpaperActivity.EXTRA_WP_URL_IMG, imageUrl)).setup().get();
        View controls = activity.findViewById(R.id.controller_ll);
        // The controls appear only after the image has loaded from the server.
        waitFor(() -> controls.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.download_btn).performClick();
        // Download inserts into the external images collection of MediaStore; only the first
        // insert's URI is checked.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(application.getContentResolver()).getInsertStatements().get(0).getUri());
        activity.findViewById(R.id.set_wp_btn).performClick();
        // Setting the wallpaper writes the image to wp/bg_lck_internet under the app's files
        // folder; a non-empty file shows the bytes were saved.
        assertTrue(new File(activity.getFilesDir(), "wp/bg_lck_internet").length() > 0);
        // Type 2 is stored as the lock-screen wallpaper type after an internet image is set.
        assertEquals(2, AppPreferences.getInstance().getInt("KEY_WP_TYPE", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBatteryReadoutIsATruncatedPercentageOrFifty() {
        SetWallpaperActivity activity = Robolectric.setupActivity(SetWallpaperActivity.class);
        TextView percentage = activity.findViewById(R.id.txtPercentage);
        // Level 7 of scale 9 is 0.777..., which shows as 77%: truncated, not rounded to 78.
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 7).putExtra(BatteryManager.EXTRA_SCALE, 9));
        // Idling the looper delivers the sticky broadcast to the activity's receiver before the
        // text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("77%", percentage.getText().toString());
        // A battery broadcast with no level or scale falls back to 50%.
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("50%", percentage.getText().toString());
    }
}
