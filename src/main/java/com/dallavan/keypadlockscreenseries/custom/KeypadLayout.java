/*
 * Builds a numeric keypad of KeypadView keys inside a caller-supplied container and relays their
 * clicks. The constructor fills the container at once: three horizontal rows holding keys 1 to 9,
 * then a lone 0 key added straight to the container, each key a square sized from the screen.
 * Every key reports to this object, which logs the number and passes it on, so a press flows from
 * KeypadView to onKeypadClick to the listener given here.
 */
package com.dallavan.keypadlockscreenseries.custom;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dallavan.keypadlockscreenseries.util.AppUtils;

public class KeypadLayout implements KeypadView.OnKeypadClickListener {
    /**
     * Upper bound on key size in dp; setupKeypad converts it to pixels for the current display.
     */
    public static final int MAX_KEY_SIZE_DP = 128;
    public static final int BASE_INDEX = 0;
    public static final int KEY_COUNT = 9;
    private static final String TAG = KeypadLayout.class.getSimpleName();
    private Context context = null;
    private LinearLayout container = null;
    private KeypadView.OnKeypadClickListener listener = null;

    public KeypadLayout(Context context, LinearLayout container, KeypadView.OnKeypadClickListener
            listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        // Keys are added during construction, so building a second KeypadLayout on the same
        // container adds a second keypad below the first.
        setupKeypad();
    }

    private void setupKeypad() {
        Point screenSize = AppUtils.getScreenSize(context);
        // Side of each square key is a quarter of the shorter screen edge, e.g. a 1080 x 1920
        // screen gives 270 px.
        int keypadWidth = (int) (Math.min(screenSize.x, screenSize.y) * 0.25f);
        int maxPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_KEY_SIZE_DP,
                context.getResources().getDisplayMetrics());
        // Over the cap the key drops to 80% of the cap rather than to the cap itself: at density 2
        // the cap is 256 px, so a 1440 px edge gives 360 > 256 and then 204 px.
        if (keypadWidth > maxPx) {
            keypadWidth = (int) (maxPx * 0.8f);
        }
        Log.d(TAG, "keypadWidth: " + keypadWidth);
        Log.d(TAG, "keypadWidth maxPx: " + maxPx);

        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams
                (keypadWidth, keypadWidth);
        // This one params object is shared by every row.
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Three rows of keys 1-9, followed by the 0 key
        for (int row = 0; row < 3; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setLayoutParams(rowLayoutParams);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (row == 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rowLayout
                        .getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                rowLayout.setLayoutParams(layoutParams);
            }
            for (int column = 0; column < 3; column++) {
                // Key numbers run row by row, e.g. row 2, column 0 gives 2 * 3 + 1 = 7.
                KeypadView btnKeypad = new KeypadView(context, row * 3 + (column + 1), this);
                btnKeypad.setLayoutParams(itemLayoutParams);
                if (column == 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnKeypad
                            .getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    btnKeypad.setLayoutParams(layoutParams);
                }
                rowLayout.addView(btnKeypad);
            }
            container.addView(rowLayout);
        }
        // The 0 key sits outside the rows as a direct child of the container, under the last row.
        KeypadView btnKeypad = new KeypadView(context, 0, this);
        btnKeypad.setLayoutParams(itemLayoutParams);
        container.addView(btnKeypad);
    }

    @Override
    public void onKeypadClick(View v, int number) {
        Log.d(TAG, "onKeypadViewClickListener: " + number);
        // With no outer listener, clicks are only logged.
        if (listener != null) {
            listener.onKeypadClick(v, number);
        }
    }
}
