/*
 * A SwitchCompat whose background is replaced by the selector_switch drawable on construction; its
 * only constructor takes attributes, as layout inflation needs.
 */
package com.dallavan.keypadlockscreenseries.custom;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.halloween.lockscreen.R;

public class MySwitch extends SwitchCompat {

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    private void applyStyle() {
        setBackgroundResource(R.drawable.selector_switch);
    }
}
