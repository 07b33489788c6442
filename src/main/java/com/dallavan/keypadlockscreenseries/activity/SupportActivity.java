/*
 * A support menu with four rows. Feedback, Facebook and Twitter hand off to SocialHelper, and the
 * Recovery row shows a recovery code in a dialog. The code is generated on first use and saved
 * under KEY_RECOVERY_CODE, so later requests show the same value.
 */
package com.dallavan.keypadlockscreenseries.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.aes.aesadsnetwork.util.SocialHelper;
import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.dallavan.keypadlockscreenseries.util.AppUtils;
import com.halloween.lockscreen.R;

public class SupportActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    RelativeLayout feedbackButton;
    RelativeLayout facebookButton;
    RelativeLayout tweetButton;
    RelativeLayout recoveryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.supportactivity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.support));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        feedbackButton = (RelativeLayout) findViewById(R.id.btn_Feedback);
        feedbackButton.setOnClickListener(this);
        facebookButton = (RelativeLayout)findViewById(R.id.btn_Facebook);
        facebookButton.setOnClickListener(this);
        recoveryButton = (RelativeLayout) findViewById(R.id.btn_Recovery);
        recoveryButton.setOnClickListener(this);
        tweetButton = (RelativeLayout) findViewById(R.id.btn_Tweet);
        tweetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Recovery:
                showRecoveryCode();
                break;
            case R.id.btn_Feedback:
                // Starts a feedback message. It passes the app name and a contact address, both
                // taken from string resources.
                SocialHelper.sendFeedback(this,getResources().getString(R.string.app_name),getResources().getString(R.string.dallavan_email));
                break;
            case R.id.btn_Facebook:
                SocialHelper.openFacebook(this);
                break;
            case R.id.btn_Tweet:
                SocialHelper.openTwitter(this);
                break;
        }
    }

    /**
     * Reuses the stored code when one exists; otherwise it generates and saves one, so the code
     * stays stable across calls. Any exception is printed and swallowed, and the dialog is then
     * not shown.
     */
    private void showRecoveryCode() {
         try {
             String code = AppPreferences.getInstance().getString("KEY_RECOVERY_CODE",null);
             if (code == null) {
                 code = AppUtils.generateRandomCode();
                 AppPreferences.getInstance().putString("KEY_RECOVERY_CODE", code);
             }

             AlertDialog.Builder builder = new AlertDialog.Builder(this);
             builder.setTitle(getString(R.string.menu_recovery_code));
             // The message is built from the hint text, the code on the same line, and then the
             // explanation on a new line.
             builder.setMessage(getString(R.string.recovery_code_hint) + ": " + code + "\n" + getString(R.string.recovery_explain));
             builder.show();
         } catch (Exception e){
             e.printStackTrace();
         }
    }
}
