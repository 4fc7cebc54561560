/*
 * Shows a splash layout for three seconds, then opens MainActivity. onCreate posts a delayed
 * message with what 0. The handler starts MainActivity and finishes this activity so Back does not
 * return to the splash, and onDestroy removes the pending message.
 */
package com.wellalix.yood.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.wellalix.yood.R;

public class SplashScreenActivity
        extends Activity {
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Any other message gets default Handler handling.
            if (message.what == 0) {
                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                super.handleMessage(message);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Message message = new Message();
        message.what = 0;
        // Delay in milliseconds.
        this.delayHandler.sendMessageDelayed(message, 3000L);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay must not open MainActivity afterwards.
        this.delayHandler.removeMessages(0);
        super.onDestroy();
    }
}
