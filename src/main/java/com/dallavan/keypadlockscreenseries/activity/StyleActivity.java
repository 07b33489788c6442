/*
 * Lets the user style the lock-screen clock text. A one-tab pager hosts ColorTabFragment, a clock
 * preview shows the current time, and a text field sets the lock-screen message. Each colour
 * chosen through the ColorAdapter.ColorListener callback recolours the preview and is saved to
 * KEY_TEXT_COLOR at once. The save button stores only the message and returns RESULT_OK. The time
 * receiver created in initClock is unregistered in onDestroy.
 */
package com.dallavan.keypadlockscreenseries.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aes.aesadsnetwork.AdsManager;
import com.dallavan.keypadlockscreenseries.adapter.ColorAdapter;
import com.dallavan.keypadlockscreenseries.fragment.ColorTabFragment;
import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.halloween.lockscreen.R;

import io.karim.MaterialTabs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StyleActivity extends BaseActivity implements View.OnClickListener,ColorAdapter.ColorListener{
    /**
     * tabTitles and tabIcons are parallel arrays. getCount reads the length of tabTitles, and
     * getCustomTabView indexes tabIcons by position, so both arrays need the same length.
     * Currently each holds one tab.
     */
    private final int[] tabTitles = new int[]{
            R.string.tab_colors,
    };
    private final int[] tabIcons = new int[]{
            R.drawable.ic_color_picker_white_24px,
    };
    private ViewPager viewPager = null;
    private MaterialTabs materialTabs = null;
    AdsManager adsManager = null;
    EditText lockTextInput;
    AppCompatButton saveButton;
    TextView previewTimeText;
    TextView previewDateText;
    private TextView timeText = null;
    private TextView dateText = null;
    /**
     * This format is replaced in initClock with a 24-hour or 12-hour format, depending on the
     * saved preference.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM");
    BroadcastReceiver timeReceiver;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.style_activity);

        adsManager = new AdsManager(this, false);
        adsManager.loadAds();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.menu_style));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        materialTabs = (MaterialTabs) findViewById(R.id.material_tabs);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        materialTabs.setViewPager(viewPager);
        // initClock and the later lookup of previewTimeText both resolve R.id.txt_time, so the
        // clock ticks and the colour changes update the same TextView.
        initClock();

        previewTimeText = (TextView) findViewById(R.id.txt_time);
        lockTextInput = (EditText) findViewById(R.id.lock_text_input);
        saveButton = (AppCompatButton) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        previewTimeText.setTextColor(AppPreferences.getTextColor());
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in initClock, which is created on every onCreate.
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        adsManager.showAds();
        super.onBackPressed();
    }

    private void initClock() {
        // The 24-hour format is the default when the preference is unset. For example, 15:07 shows
        // as "15:07" in 24-hour mode, and as "03:07" followed by an AM/PM marker in 12-hour mode.
        if (AppPreferences.getInstance().getBoolean("KEY_TIME_FORMAT_24H", true)) {
            this.timeFormat = new SimpleDateFormat("HH:mm", Locale.UK);
        } else {
            this.timeFormat = new SimpleDateFormat("hh:mm a", Locale.UK);
        }

        this.timeText = (TextView) findViewById(R.id.txt_time);
        this.timeText.setTextColor(AppPreferences.getTextColor());
        this.timeText.setText(timeFormat.format(new Date()));
        this.timeReceiver = new BroadcastReceiver() {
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

        this.registerReceiver(this.timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onColorSelected(int newColor) {
        // The colour is applied and saved immediately, without waiting for the save button, so it
        // persists even if the user leaves with back.
        previewTimeText.setTextColor(newColor);
        AppPreferences.getInstance().putInt("KEY_TEXT_COLOR", newColor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                // Saves the text the user entered; empty text is not stored.
                String newText = lockTextInput.getText().toString();
                if (newText != null && newText.length() > 0) {
                    AppPreferences.getInstance().putString("KEY_LOCKSCREEN_TEXT", newText);
                }
                // RESULT_OK is returned even when the text was empty and nothing was stored.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
    /**
     * Supplies one ColorTabFragment page per entry in tabTitles and draws each tab as an icon
     * rather than a title. FragmentPagerAdapter calls getItem only for a page it does not already
     * hold.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter implements MaterialTabs.CustomTabProvider {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new ColorTabFragment();
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getCustomTabView(ViewGroup tabs, int pos) {
            // Inflates the image_tab layout as an ImageView and sets the icon for that position.
            // The titles in tabTitles are not shown and only set the tab count.
            ImageView icon = (ImageView) View.inflate(tabs.getContext(), R.layout.image_tab, null);
            icon.setImageResource(tabIcons[pos]);
            return icon;
        }
    }
}
