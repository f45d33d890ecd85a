// Stand-in for Google Mobile Ads' InterstitialAd (obfuscated as g), which no registry reachable here serves.
// It keeps its unit id, request and listener; it never shows an ad, so it never calls the listener by itself.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    public String adUnitId;
    public c_2 request;
    public a_2 listener;

    public g(Context context) {
    }

    // setAdUnitId
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // loadAd
    public void a(c_2 request) {
        this.request = request;
    }

    // setAdListener
    public void a(a_2 listener) {
        this.listener = listener;
    }
}
