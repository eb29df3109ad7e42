/*
 * Stand-in for Google Play services (com.google.android.gms.common.api), not served here and not
 * on this machine: an API that a GoogleApiClient is built with (LocationServices.API).
 */
package com.google.android.gms.common.api;

public final class Api {
}
