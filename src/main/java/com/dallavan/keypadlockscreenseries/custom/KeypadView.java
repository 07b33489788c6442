/*
 * An ImageView that serves as one keypad key. Only the three-argument constructor builds its
 * one-shot background animation and click handling; the XML-style constructors leave it with no
 * animation, no listener and number 0. A click reports the key number, replays the animation and
 * posts the view itself as a Runnable 230 ms later.
 */
package com.dallavan.keypadlockscreenseries.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class KeypadView extends ImageView implements Runnable {
    KeypadView.OnKeypadClickListener listener = null;
    AnimationDrawable animation = null;
    int keyNumber = 0;

    public KeypadView(Context context) {
        super(context);
    }

    public KeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeypadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeypadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public KeypadView(Context context, int keyNumber, KeypadView.OnKeypadClickListener listener) {
        super(context);
        this.keyNumber = keyNumber;
        this.listener = listener;
        animation = new AnimationDrawable();
        animation.setOneShot(true);
        // The drawable is looked up by name, so key 7 needs one called pin7_normal_s3;
        // getIdentifier returns 0 when no such drawable exists.
        int drawableID = context.getResources().getIdentifier("pin" + keyNumber
                + "_normal_s3", "drawable", context.getPackageName());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Two frames of the same image, shown for 20 ms and then 30 ms; on Lollipop and later
            // the second frame is resolved against the current theme.
            animation.addFrame(getContext().getResources().getDrawable(drawableID), 20);
            animation.addFrame(getContext().getResources().getDrawable(drawableID, getContext()
                    .getTheme()), 30);
        } else {
            animation.addFrame(getContext().getResources().getDrawable(drawableID), 20);
            animation.addFrame(getContext().getResources().getDrawable(drawableID), 30);
        }
        setBackground(animation);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing, not even the animation.
                if (KeypadView.this.listener != null) {
                    KeypadView.this.listener.onKeypadClick(v, KeypadView.this.keyNumber);
                    // Stopping first makes start() replay the one-shot animation from its first
                    // frame, even if it is still running.
                    animation.stop();
                    animation.start();
                    // Dropping any pending post keeps at most one queued run() per key, so rapid
                    // clicks push it back to 230 ms after the latest click.
                    removeCallbacks(KeypadView.this);
                    postDelayed(KeypadView.this, 230);
                }
            }
        });
    }

    @Override
    public void run() {

    }

    /**
     * Receives the clicked view and its key number, 0 to 9 for keys built by KeypadLayout.
     */
    public interface OnKeypadClickListener {
        void onKeypadClick(View v, int number);
    }
}
