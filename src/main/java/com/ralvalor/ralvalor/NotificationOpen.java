package com.ralvalor.ralvalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by tapping NotificationReceiver's notification. It shows nothing itself: if the app is
 * already running, finishing returns to the screen under it; otherwise the app starts at Login.
 */
public class NotificationOpen extends Activity {

    Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTaskRoot()) {
            intent.setClass(this, Login.class);
            startActivity(intent);
        }
        finish();
    }
}
