/*
 * Stand-in for Google Play services' location API (com.google.android.gms.location): the client
 * library is served, but it works only through the Google Play services app, which no machine here
 * has. Here: the outcome of a location settings check.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult {
    private final Status mStatus;

    LocationSettingsResult(Status status) {
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }
}
