// Stand-in for Google Mobile Ads' AdListener (obfuscated as a_2): c() is called when an ad closes.
package com.google.android.gms.ads;

public abstract class a_2 {

    // onAdClosed
    public void c() {
    }
}
