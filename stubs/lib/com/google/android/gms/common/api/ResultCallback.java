/*
 * Stand-in for Google Play services (com.google.android.gms.common.api), not served here and not
 * on this machine: receives a PendingResult's result.
 */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

public interface ResultCallback<R> {
    void onResult(@NonNull R result);
}
