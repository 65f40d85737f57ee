package com.zalnovio.sdk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a button-like TextView: while it counts the view is disabled and shows the
 * prefix with the seconds left ("Next(" gives "Next(9)", "" gives "9s"); at the end it shows
 * endText and is enabled again.
 */
public class SendVerifyCodeUtil {

    private static final int DEFAULT_SECONDS = 61;

    private final TextView textView;
    private final String originalText;
    private CountDownTimer timer;

    public SendVerifyCodeUtil(TextView textView) {
        this.textView = textView;
        this.originalText = textView.getText().toString();
    }

    /**
     * Counts down from 60 and then restores the view's first text.
     */
    public void send() {
        send("", originalText, DEFAULT_SECONDS);
    }

    public void send(String prefix, String endText, int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        String suffix = prefix.endsWith("(") ? ")" : "s";
        textView.setEnabled(false);
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(prefix + (millisUntilFinished / 1000) + suffix);
            }

            @Override
            public void onFinish() {
                textView.setText(endText);
                textView.setEnabled(true);
                timer = null;
            }
        };
        timer.start();
    }
}
