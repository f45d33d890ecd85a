// Stand-in for Google Mobile Ads' banner AdView, which no registry reachable here serves.
// An empty view: it keeps the request it is asked to load and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public c_2 request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // It never shows an ad, so it takes no room from the screen above it.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    // loadAd
    public void a(c_2 request) {
        this.request = request;
    }
}
