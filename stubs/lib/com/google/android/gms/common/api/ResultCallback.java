/*
 * Stand-in for Google Play services (com.google.android.gms.common.api): the client library is
 * served, but it works only through the Google Play services app, which no machine here has. Here:
 * receives a PendingResult's result.
 */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

public interface ResultCallback<R> {
    void onResult(@NonNull R result);
}
