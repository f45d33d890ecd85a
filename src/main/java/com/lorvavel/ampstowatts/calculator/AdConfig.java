package com.lorvavel.ampstowatts.calculator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Ads need a network: they may be shown only while one is connected.
public class AdConfig {
    Context context;

    public AdConfig(Context context) {
        this.context = context;
    }

    public boolean canShowAds() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null with no network. A network that is still connecting also
        // counts as none.
        return network != null && network.isConnected();
    }
}
