/*
 * Stand-in for Google Play services' location API (com.google.android.gms.location): the client
 * library is served, but it works only through the Google Play services app, which no machine here
 * has. Here: checks whether the device's location settings serve a request.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest locationSettingsRequest);
}
