/*
 * Stand-in for Google Play services' location API (com.google.android.gms.location), not served
 * here and not on this machine: the outcome of a location settings check.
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
