/*
 * Shows a full-screen preview of a wallpaper, with a lock-screen-style clock, date and battery
 * readout drawn over it. Intent extras choose the source. DEFAULT_ALT loads the local file
 * bg_lck_tmp, and INTERNET downloads the URL as a bitmap and keeps a copy of it. The download
 * button saves that copy through ImageSaver. The set button writes the wallpaper into the app's wp
 * folder, records KEY_WP_TYPE and finishes. The time-tick and battery receivers are registered in
 * initClockAndReceivers and released in onDestroy, so those two methods must stay paired.
 */
package com.dallavan.keypadlockscreenseries.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aes.aesadsnetwork.AdsManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dallavan.keypadlockscreenseries.battery.BatteryIconHelper;
import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.dallavan.keypadlockscreenseries.util.AppUtils;
import com.dallavan.keypadlockscreenseries.util.ImageSaver;
import com.halloween.lockscreen.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SetWallpaperActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These values are read from EXTRA_WP_TYPE. WP_TYPE_DEFAULT matches no branch in loadWallpaper
     * or onClick, so with that type the preview keeps the placeholder colour and the buttons do
     * nothing.
     */
    public static final int WP_TYPE_DEFAULT = 0;
    public static final int WP_TYPE_DEFAULT_ALT = 1;
    public static final int WP_TYPE_INTERNET = 2;

    public static final String EXTRA_WP_TYPE = "KEY_WP_TYPE";
    public static final String EXTRA_WP_URL_IMG = "KEY_WP_URL_IMG";
    /**
     * This is the fallback type when the Intent carries no EXTRA_WP_TYPE. getIntExtra in onCreate
     * passes the field as its default.
     */
    private int wpType = WP_TYPE_DEFAULT_ALT;
    private String wpUrl = "";
    BroadcastReceiver timeTickReceiver;
    TextView timeText = null;
    TextView dateText = null;
    TextView percentageText = null;
    ImageView batteryImage = null;
    ImageView wallpaperImage = null;
    AdsManager adsManager = null;
    /**
     * Set only by the INTERNET load callback. Download and set-for-internet do nothing until it is
     * non-null.
     */
    private Bitmap wallpaperBitmap = null;
    ImageView downloadButton;
    ImageView setWallpaperButton;
    LinearLayout controllerLayout;
    private ProgressBar progressBar = null;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are applied before super.onCreate and
        // setContentView, because Android requires window features to be requested before content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_wallpaper);

        adsManager = new AdsManager(this, false);
        adsManager.loadAds();
        this.wpType = getIntent().getIntExtra(EXTRA_WP_TYPE, wpType);
        // The URL may be null when the extra is absent. loadWallpaper checks for that before an
        // INTERNET load.
        this.wpUrl = getIntent().getStringExtra(EXTRA_WP_URL_IMG);
        initViews();

    }



    private void loadWallpaper() {
        this.wallpaperImage = (ImageView) this.findViewById(R.id.wp_img);
        // Shows the placeholder colour at once, so the screen is not blank while an image loads.
        wallpaperImage.setImageResource(R.drawable.color_primary_dark);

        // The controls appear immediately for DEFAULT_ALT, but download is hidden because no
        // bitmap is kept for this type. The disk and memory caches are skipped so that a file
        // rewritten under the same name is read fresh. If the file is missing, wall2 is shown
        // instead.
        if (wpType == WP_TYPE_DEFAULT_ALT) {
            progressBar.setVisibility(View.GONE);
            controllerLayout.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            File file = new File(getFilesDir() + "/wp/", "bg_lck_tmp");
            Glide.with(this)
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.drawable.wall2)
                    .placeholder(R.drawable.color_primary_dark)
                    .centerCrop()
                    .into(wallpaperImage);
        } else if (wpUrl != null) {
            if (wpType == WP_TYPE_INTERNET) {
                progressBar.setVisibility(View.VISIBLE);
                // The progress bar stays up until the bitmap arrives. The controls are revealed
                // only inside the callback, so the buttons cannot be pressed before there is
                // something to save.
                Glide
                        .with(this)
                        .load(wpUrl)
                        .asBitmap()
                        .error(R.drawable.wall2)
                        .placeholder(R.drawable.color_primary_dark)
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                progressBar.setVisibility(View.GONE);
                                controllerLayout.setVisibility(View.VISIBLE);
                                wallpaperImage.setImageBitmap(bitmap);
                                // A separate, mutable copy is kept. The download and set buttons
                                // later write this copy out.
                                wallpaperBitmap = bitmap.copy(bitmap.getConfig(), true);
                            }
                        });
            }
        }
    }

    private void initViews() {
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    try {
                        timeText.setText(timeFormat.format(new Date()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        this.timeText = (TextView) this.findViewById(R.id.txt_time);
        this.dateText = (TextView) this.findViewById(R.id.txt_date);
        this.timeText.setTextColor(AppPreferences.getTextColor());
        this.dateText.setTextColor(AppPreferences.getTextColor());
        this.percentageText = (TextView) this.findViewById(R.id.txtPercentage);
        batteryImage = (ImageView) this.findViewById(R.id.battery_img);
        controllerLayout = (LinearLayout) findViewById(R.id.controller_ll);
        downloadButton = (ImageView) findViewById(R.id.download_btn);
        setWallpaperButton = (ImageView) findViewById(R.id.set_wp_btn);
        downloadButton.setOnClickListener(this);
        setWallpaperButton.setOnClickListener(this);
        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        // The views are looked up first because both the clock setup and the wallpaper loading use
        // those fields.
        initClockAndReceivers();
        loadWallpaper();
    }

    private void initClockAndReceivers() {
        // The date is set once and is not refreshed. The time is set now and then updated by
        // ACTION_TIME_TICK, which the system sends each minute to registered receivers.
        dateText.setText(dateFormat.format(new Date()));
        timeText.setText(timeFormat.format(new Date()));
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    try {
                        timeText.setText(timeFormat.format(new Date()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        registerReceiver(timeTickReceiver, new IntentFilter(
                Intent.ACTION_TIME_TICK));
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away and fills the readout without waiting.
        registerReceiver(batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in initClockAndReceivers are released here. Otherwise the
        // activity would leak as a registered receiver.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(timeTickReceiver);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so the charging icon variant stays on at 100%.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;

            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Shows 50% when the level or scale extras are missing. Otherwise the level is scaled
            // to a percentage with truncating integer division; for example, level 3 with scale 5
            // gives 60, and level 45 with scale 100 gives 45.
            int batteryLevel = 50;
            if (level >= 0 && scale > 0) {
                batteryLevel = (level * 100) / scale;
            }
            if (percentageText != null) {
                percentageText.setText(String.valueOf(batteryLevel) + "%");
            }

            if (batteryImage != null) {
                BatteryIconHelper.setBatteryLevel(batteryImage, batteryLevel, isCharging);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_btn:
                // Works only once an internet bitmap is held. It saves that bitmap to the device
                // gallery through ImageSaver, with the given title and description.
                if (wallpaperBitmap != null) {
                    ImageSaver.saveImage(getContentResolver(), wallpaperBitmap, "Wallpaper", "Lock Screen Wallpaper");
                    AppUtils.showShortToast(this, getResources().getString(R.string.downloaded_wp));
                }
                break;
            case R.id.set_wp_btn:
                // Creates the wp folder if needed, removes any old bg_lck_internet and writes the
                // bitmap as a PNG. The type is recorded and the activity finishes only when the
                // write succeeds; on failure the screen stays open.
                if (wallpaperBitmap != null && wpType == WP_TYPE_INTERNET) {
                    new File(getFilesDir() + "/wp/").mkdir();
                    File file = new File(getFilesDir() + "/wp/", "bg_lck_internet");
                    file.delete();
                    String filePath = file.getAbsolutePath();
                    if (AppUtils.saveBitmapAsPng(wallpaperBitmap, filePath)) {
                        AppPreferences.getInstance().putInt("KEY_WP_TYPE", wpType);
                        AppUtils.showLongToast(this, getResources().getString(R.string.set_wp_done));
                        adsManager.showAds();
                        finish();
                    }

                } else if (wpType == WP_TYPE_DEFAULT_ALT) {
                    // Commits the preview by copying bg_lck_tmp over bg_lck; bg_lck is deleted only
                    // once bg_lck_tmp is open. The toast appears only on a successful copy, but the
                    // activity closes either way.
                    File file = new File(getFilesDir() + "/wp/", "bg_lck");
                    File fileAlt = new File(getFilesDir() + "/wp/", "bg_lck_tmp");
                    new File(getFilesDir() + "/wp/").mkdir();
                    try {
                        FileInputStream input = new FileInputStream(fileAlt);
                        file.delete();
                        if (AppUtils.copyStream(input, new FileOutputStream(file))) {
                            AppPreferences.getInstance().putInt("KEY_WP_TYPE", WP_TYPE_DEFAULT_ALT);
                            AppUtils.showLongToast(this,getResources().getString(R.string.set_wp_done));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    adsManager.showAds();
                    finish();
                }
                break;
        }
    }
}
