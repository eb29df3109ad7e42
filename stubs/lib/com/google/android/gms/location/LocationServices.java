/*
 * Stand-in for Google Play services' location API (com.google.android.gms.location): the client
 * library is served, but it works only through the Google Play services app, which no machine here
 * has, so the settings check answers from Android's LocationManager: SUCCESS when the GPS or the
 * network provider is on, otherwise RESOLUTION_REQUIRED with the system's location settings screen
 * as the resolution.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    public static final Api API = new Api();

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest locationSettingsRequest) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean on = manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
            Status status = on
                    ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                    : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return PendingResult.immediate(new LocationSettingsResult(status));
        }
    };

    private LocationServices() {
    }
}
