// Stand-in for Google Play services' GoogleApiClient: there is no Play services app to connect to,
// and the services used here work without a connection.
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {

    private GoogleApiClient() {
    }

    /** Does nothing: nothing to connect to. */
    public void connect() {
    }

    /** Does nothing: nothing was connected. */
    public void disconnect() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
