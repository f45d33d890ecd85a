// Stand-in for the support library's AppCompatActivity (obfuscated as android.support.v7.app.e),
// which no registry reachable here serves: a platform Activity whose action bar is the given toolbar.
package android.support.v7.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

public class e extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a g() {
        return new a(getActionBar());
    }

    // Up, as the support library does it where the platform can't: back to the parent that the manifest names.
    @Override
    public boolean onNavigateUp() {
        Intent upIntent = getParentActivityIntent();
        if (upIntent == null) {
            return false;
        }
        startActivity(upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        return true;
    }
}
