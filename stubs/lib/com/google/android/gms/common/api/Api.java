/*
 * Stand-in for Google Play services (com.google.android.gms.common.api): the client library is
 * served, but it works only through the Google Play services app, which no machine here has. Here:
 * an API that a GoogleApiClient is built with (LocationServices.API).
 */
package com.google.android.gms.common.api;

public final class Api {
}
