// Stand-in for Google Mobile Ads' AdRequest (obfuscated as c_2) and its builder c_2.a: an empty request.
package com.google.android.gms.ads;

public final class c_2 {

    public static final class a {
        // build
        public c_2 a() {
            return new c_2();
        }
    }
}
