/*
 * Stand-in for Google Play services (com.google.android.gms.common.api): the client library is
 * served, but it works only through the Google Play services app, which no machine here has. Here:
 * a result that is handed to its callback on the main thread once it is set.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public abstract class PendingResult<R> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);

    /** A result that is known already; the callback still gets it later, on the main thread. */
    public static <R> PendingResult<R> immediate(final R result) {
        return new PendingResult<R>() {
            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        };
    }
}
