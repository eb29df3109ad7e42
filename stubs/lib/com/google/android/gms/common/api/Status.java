/*
 * Stand-in for Google Play services (com.google.android.gms.common.api): the client library is
 * served, but it works only through the Google Play services app, which no machine here has. Here:
 * a status code, and for RESOLUTION_REQUIRED the screen that resolves it.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class Status {
    private final int mStatusCode;
    private final Intent mResolution;

    public Status(int statusCode, Intent resolution) {
        mStatusCode = statusCode;
        mResolution = resolution;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /** Opens the resolution screen; its result comes to activity.onActivityResult with requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (mResolution == null) {
            throw new IntentSender.SendIntentException("No resolution for status " + mStatusCode);
        }
        activity.startActivityForResult(mResolution, requestCode);
    }
}
