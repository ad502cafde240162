/*
 * Reports whether a network connection is active by calling NetworkInformation on each check.
 */
package com.raldetra.mandmdemo;

import android.content.Context;

public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return NetworkInformation.isNetworkAvailable(context);
    }
}
