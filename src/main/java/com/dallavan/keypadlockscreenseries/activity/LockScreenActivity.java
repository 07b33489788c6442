package com.dallavan.keypadlockscreenseries.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.keypadlockscreenseries.custom.KeypadLayout;
import com.dallavan.keypadlockscreenseries.custom.KeypadView;
import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.dallavan.keypadlockscreenseries.util.AppUtils;
import com.halloween.lockscreen.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lock screen: the chosen wallpaper, a clock and date in the chosen text colour, and a keypad.
 * Four digits equal to the stored PIN close it; Back does not.
 */
public class LockScreenActivity extends BaseActivity implements KeypadView.OnKeypadClickListener {
    private static final int PIN_LENGTH = 4;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM");
    private final StringBuilder passBuffer = new StringBuilder();
    private ImageView[] passSymbols;
    private TextView timeText;

    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            timeText.setText(timeFormat.format(new Date()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen_activity);
        showWallpaper((ImageView) findViewById(R.id.wp_img));

        timeText = (TextView) findViewById(R.id.txt_time);
        TextView dateText = (TextView) findViewById(R.id.txt_date);
        timeText.setTextColor(AppPreferences.getTextColor());
        dateText.setTextColor(AppPreferences.getTextColor());
        timeText.setText(timeFormat.format(new Date()));
        dateText.setText(dateFormat.format(new Date()));
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        passSymbols = new ImageView[]{
                (ImageView) findViewById(R.id.pass_symbol1),
                (ImageView) findViewById(R.id.pass_symbol2),
                (ImageView) findViewById(R.id.pass_symbol3),
                (ImageView) findViewById(R.id.pass_symbol4)};
        new KeypadLayout(this, (LinearLayout) findViewById(R.id.keypad_layout), this);
    }

    /**
     * KEY_WP_TYPE 1 is the gallery wallpaper, 2 the internet one; otherwise, or while that file is
     * missing, the built-in wallpaper.
     */
    private void showWallpaper(ImageView wallpaperImage) {
        int wpType = AppPreferences.getInstance().getInt("KEY_WP_TYPE", SetWallpaperActivity.WP_TYPE_DEFAULT);
        String fileName = wpType == SetWallpaperActivity.WP_TYPE_DEFAULT_ALT ? "bg_lck"
                : wpType == SetWallpaperActivity.WP_TYPE_INTERNET ? "bg_lck_internet" : null;
        Bitmap bitmap = fileName == null ? null
                : BitmapFactory.decodeFile(new File(getFilesDir() + "/wp/", fileName).getPath());
        if (bitmap != null) {
            wallpaperImage.setImageBitmap(bitmap);
        } else {
            wallpaperImage.setImageResource(R.drawable.wall2);
        }
    }

    @Override
    public void onKeypadClick(View v, int number) {
        if (passBuffer.length() == PIN_LENGTH) {
            return;
        }
        passBuffer.append(number);
        passSymbols[passBuffer.length() - 1].setImageResource(R.drawable.locked_symbol);
        if (passBuffer.length() < PIN_LENGTH) {
            return;
        }
        if (passBuffer.toString().equals(AppPreferences.getInstance().getString("KEY_LS_PASSWORD", null))) {
            finish();
        } else {
            AppUtils.showShortToast(this, getString(R.string.wrong_password));
            AppUtils.vibrate(this);
            passBuffer.setLength(0);
            for (ImageView symbol : passSymbols) {
                symbol.setImageResource(R.drawable.empty_lock);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The lock screen closes only with the right PIN.
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(timeTickReceiver);
        super.onDestroy();
    }
}
