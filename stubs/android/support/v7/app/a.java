// Stand-in for the support library's ActionBar (obfuscated as android.support.v7.app.a):
// hands its two calls on to the platform's ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    // setDisplayHomeAsUpEnabled
    public void a(boolean showUp) {
        actionBar.setDisplayHomeAsUpEnabled(showUp);
    }

    // setDisplayShowHomeEnabled
    public void b(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }
}
