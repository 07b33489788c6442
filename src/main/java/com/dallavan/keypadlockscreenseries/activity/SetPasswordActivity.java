/*
 * Collects a new four-digit unlock PIN in two passes, a first entry and a retype, and stores it
 * under KEY_LS_PASSWORD only when both passes match. A KeypadLayout built over the keypad view
 * sends each digit to onKeypadClick. That method appends the digit to passBuffer, advances
 * passLength and fills the matching lock symbol. The confirm button drives passState from ENTER to
 * CONFIRM and then to CONFIRMED, or back to ENTER when the passes differ. deleteLastDigit undoes
 * one digit and must keep passLength and the buffer length equal.
 */
package com.dallavan.keypadlockscreenseries.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aes.aesadsnetwork.AdsManager;
import com.aes.aesadsnetwork.util.AdsHelper;
import com.dallavan.keypadlockscreenseries.custom.KeypadLayout;
import com.dallavan.keypadlockscreenseries.custom.KeypadView;
import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.dallavan.keypadlockscreenseries.receiver.LockScreenService;
import com.dallavan.keypadlockscreenseries.util.AppUtils;
import com.halloween.lockscreen.R;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, KeypadView.OnKeypadClickListener {

    /**
     * These are the values of passState. ENTER collects the first entry, CONFIRM collects the
     * retype, and CONFIRMED is set once both match, just before the activity finishes.
     */
    public static final int STATE_ENTER = 0;
    public static final int STATE_CONFIRM = 1;
    public static final int STATE_CONFIRMED = 2;
    /**
     * This is a boolean Intent extra, read in onCreate. When it is true, a successful confirm also
     * sets KEY_ENABLE_LOCK_SCREEN and starts LockScreenService.
     */
    public static final String EXTRA_NEED_START_SERVICE = "KEY_NEED_START_SERVICE";
    private static final String TAG = SetPasswordActivity.class.getSimpleName();
    ImageView passSymbol1;
    ImageView passSymbol2;
    ImageView passSymbol3;
    ImageView passSymbol4;
    private LinearLayout keypadLayout = null;
    private KeypadLayout keypadController = null;
    private AppCompatButton confirmButton;
    TextView hintTextView = null;
    ImageView delButton = null;
    /**
     * Counts the digits typed in the current pass, from 0 to 4. It should equal
     * passBuffer.length(), and it selects which symbol to fill or clear.
     */
    private int passLength = 0;
    private StringBuffer passBuffer = new StringBuffer();
    /**
     * Holds the first pass, saved when the confirm button is pressed in ENTER. The retype is
     * compared against it, and it is cleared to "" on a mismatch.
     */
    private String currentPass = "";
    private int passState = STATE_ENTER;
    AdsManager adsManager = null;
    private boolean needStartService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the input state so that a newly created activity always starts at the first-entry
        // phase.
        passLength = 0;
        passState = STATE_ENTER;
        passBuffer = new StringBuffer();
        setContentView(R.layout.set_password_activity);

        // Ads are loaded up front because showAds is called later, both after a matching confirm
        // and on back press.
        adsManager = new AdsManager(this,false);
        adsManager.loadAds();
        this.needStartService = getIntent().getBooleanExtra(EXTRA_NEED_START_SERVICE,false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.set_password));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.keypadLayout = (LinearLayout) findViewById(R.id.keypad_layout);
        // KeypadLayout wires up the buttons inside keypad_layout and reports each press to
        // onKeypadClick through this listener.
        this.keypadController = new KeypadLayout(this, keypadLayout, this);
        this.hintTextView = (TextView) findViewById(R.id.hint_textview);
        this.delButton = (ImageView) findViewById(R.id.del_btn);
        this.delButton.setOnClickListener(this);

        initViews();
    }

    private void initViews() {
        passSymbol1 = (ImageView) findViewById(R.id.pass_symbol1);
        passSymbol2 = (ImageView) findViewById(R.id.pass_symbol2);
        passSymbol3 = (ImageView) findViewById(R.id.pass_symbol3);
        passSymbol4 = (ImageView) findViewById(R.id.pass_symbol4);
        confirmButton = (AppCompatButton) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onKeypadClick(View buttonView, int number) {
        // The count is raised before the limit check and lowered again on overflow. For example,
        // at 4 digits a fifth press makes it 5, the check fails, it drops back to 4, and the digit
        // is not appended.
        passLength++;

        // Only four digits are accepted
        if (passLength >= 5) {
            passLength--;
        } else {

            passBuffer.append(number);
            Log.d(TAG, "passBuff length: " + passBuffer.length());
            if (passLength == 1) {
                passSymbol1.setImageResource(R.drawable.locked_symbol);
                AdsHelper.animate(passSymbol1);
            } else if (passLength == 2) {
                passSymbol2.setImageResource(R.drawable.locked_symbol);
                AdsHelper.animate(passSymbol2);
            } else if (passLength == 3) {
                passSymbol3.setImageResource(R.drawable.locked_symbol);
                AdsHelper.animate(passSymbol3);
            } else if (passLength == 4) {
                // The toast tells the user which button to press in the current phase. The confirm
                // button is enabled only when the fourth digit arrives, so the button cannot act
                // on a shorter PIN.
                if (passState == STATE_ENTER) {
                    AppUtils.showShortToast(this, getResources().getString(R.string.press_next));
                } else if (passState == STATE_CONFIRM) {
                    AppUtils.showShortToast(this, getResources().getString(R.string.press_confirm));
                }
                confirmButton.setEnabled(true);
                passSymbol4.setImageResource(R.drawable.locked_symbol);
                AdsHelper.animate(passSymbol4);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Once the PINs match, the activity has already called finish, so further presses
                // only log.
                if (passState == STATE_CONFIRMED) {
                     Log.d(TAG, "PASS_STATE_CONFIRMED");

                    break;
                }
                if (passState == STATE_ENTER) {
                    // Ends the first pass. The entry is kept, the buffer and symbols are cleared,
                    // and the button is relabelled and disabled until four new digits are typed.
                    this.currentPass = this.passBuffer.toString();
                    passBuffer = new StringBuffer();
                    passLength = 0;
                    resetSymbols();
                    hintTextView.setText(getResources().getString(R.string.retype_pass_confirm));
                    confirmButton.setText(getResources().getString(R.string.confirm));
                    confirmButton.setEnabled(false);
                    passState = STATE_CONFIRM;
                } else if (passState == STATE_CONFIRM) {
                    // Compares the two passes. For example, 1234 then 1234 stores "1234", while
                    // 1234 then 1243 takes the else branch.
                    if (currentPass.equals(passBuffer.toString())) {
                        AppPreferences.getInstance().putString("KEY_LS_PASSWORD", currentPass);
                        passState = STATE_CONFIRMED;
                        setResult(RESULT_OK);
                        adsManager.showAds();
                        if(needStartService){
                            AppPreferences.getInstance().putBoolean("KEY_ENABLE_LOCK_SCREEN", true);
                            startService(new Intent(this, LockScreenService.class));
                        }
                        finish();
                    } else {
                        // On a mismatch, both passes are discarded and the flow restarts at the
                        // first entry, with a toast and a vibration.
                        passState = STATE_ENTER;
                        hintTextView.setText(getResources().getString(R.string.enter_new_unlock_pass));
                        confirmButton.setText(getResources().getString(R.string.next));
                        confirmButton.setEnabled(false);
                        currentPass = "";
                        passBuffer = new StringBuffer();
                        passLength = 0;
                        resetSymbols();
                        AppUtils.showShortToast(this, getResources().getString(R.string.wrong_password));
                        AppUtils.vibrate(this);
                    }
                }
                Log.d(TAG, "currentPass length: " + currentPass.length());
                break;
            case R.id.del_btn:
                deleteLastDigit();
                break;
        }
    }

    /**
     * Removes the last digit. Because passLength equals the buffer length, passLength - 1 is the
     * index of the last character; for example, with "123" it removes index 2 and clears symbol 3.
     * The method does nothing when no digits are typed. It disables confirm because fewer than
     * four digits remain afterwards.
     */
    private void deleteLastDigit() {
        if (passLength > 0) {
            passBuffer.deleteCharAt(passLength - 1);
            Log.d(TAG, "passBuff length: " + passBuffer.length());
            if (passLength == 1) {
                passSymbol1.setImageResource(R.drawable.empty_lock);
            } else if (passLength == 2) {
                passSymbol2.setImageResource(R.drawable.empty_lock);
            } else if (passLength == 3) {
                passSymbol3.setImageResource(R.drawable.empty_lock);
            } else if (passLength == 4) {
                passSymbol4.setImageResource(R.drawable.empty_lock);
            }
            passLength--;
            confirmButton.setEnabled(false);
        }
    }

    private void resetSymbols() {
        passSymbol1.setImageResource(R.drawable.empty_lock);
        passSymbol2.setImageResource(R.drawable.empty_lock);
        passSymbol3.setImageResource(R.drawable.empty_lock);
        passSymbol4.setImageResource(R.drawable.empty_lock);
    }

    /**
     * Shows an ad before leaving. This path sets no result, so the caller gets the default
     * canceled result.
     */
    @Override
    public void onBackPressed() {
        adsManager.showAds();
        super.onBackPressed();
    }
}
