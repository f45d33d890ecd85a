/*
 * Shows the splash layout, then after SPLASH_TIME milliseconds (1500, so 1.5 s) opens
 * MainActivity. It finishes itself at that point, so Back from the main screen does not land here.
 */
package com.lorvavel.ampstowatts.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class splash extends android.support.v7.app.e {
    private static final int SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(splash.this, MainActivity.class));
                finish();
            }
        }, SPLASH_TIME);
    }
}
