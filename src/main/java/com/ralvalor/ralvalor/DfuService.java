/*
 * Runs the Nordic DFU library's base service, returning null as the notification-target activity.
 */
package com.ralvalor.ralvalor;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
@Override
    protected Class<? extends Activity> getNotificationTarget() {
        return null;
    }
}
