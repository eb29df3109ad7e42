/*
 * Stand-in for Google Play services (com.google.android.gms.common.api): the client library is
 * served, but it works only through the Google Play services app, which no machine here has. Here:
 * the client the location settings check runs through. There is no Play services app to connect to,
 * so it only carries the context whose location settings the check reads.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private final Context mContext;

    private GoogleApiClient(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Nothing to connect to: the checks answer from Android itself. */
    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext);
        }
    }
}
