/*
 * Robolectric tests spanning several screens, using the real zipped database from assets, which
 * they expect to hold four rows. Favouring an item on its detail screen lists it under the main
 * screen's favourites after a pause and resume, and it opens newfavourite from there. An install
 * broken partway fails once and leaves the next open to install the database in full.
 */
package com.lorvavel.ampstowatts.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.lanrorio.loader.AssetLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the row with no view, passing the position as both position and id, and returns the
     * intent that click started.
     */
    private static Intent tap(MainActivity main, int list, int position) {
        ((ListView) main.findViewById(list)).performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aFavouredItemIsListedUnderFavouritesAndOpensThere() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView items = main.findViewById(R.id.list_main);
        ListView favourites = main.findViewById(R.id.list_fav);
        // A fresh database is expected to hold four rows with none favoured.
        assertEquals(4, items.getAdapter().getCount());
        assertEquals(0, favourites.getAdapter().getCount());
        assertEquals("Watts to Amps Formula", items.getAdapter().getItem(3));

        // Rows come ordered by id, so position 3 is the row with id "4", as the favourite's extra
        // later confirms.
        Intent open = tap(main, R.id.list_main, 3);
        assertEquals(Imageviewdetail.class.getName(), open.getComponent().getClassName());
        assertEquals("Watts to Amps Formula", open.getStringExtra("title"));
        // Waiting for the detail screen's loaders ensures the fav click acts on a loaded screen.
        Imageviewdetail detail = DetailTest.open(Imageviewdetail.class, open);
        detail.favButton.performClick();

        // The pause and resume rerun onResume, which rereads the rows and gives the same ListView
        // a new adapter, so the count below reflects the click.
        controller.pause().resume();
        assertEquals(1, favourites.getAdapter().getCount());
        Intent favourite = tap(main, R.id.list_fav, 0);
        assertEquals(newfavourite.class.getName(), favourite.getComponent().getClassName());
        assertEquals("Watts to Amps Formula", favourite.getStringExtra("strname"));
        assertEquals("Favourites", favourite.getStringExtra("sub_cat"));
        assertEquals("4", favourite.getStringExtra("id"));

        newfavourite screen = DetailTest.open(newfavourite.class, favourite);
        assertEquals("Favourites", screen.titleView.getText().toString());
        assertEquals("Watts to Amps Formula", screen.mainTitleView.getText().toString());
        assertEquals(View.VISIBLE, screen.touchImage.getVisibility());
        assertEquals(View.VISIBLE, screen.unfavButton.getVisibility());
    }

    @Test
    public void anInstallCutOffPartwayIsDoneAgainOnTheNextOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] zip = app.getAssets().open("databases/ampstowatts.db.zip").readAllBytes();
        AssetManager cutOff = mock(AssetManager.class);
        when(cutOff.open("databases/ampstowatts.db.zip")).thenReturn(new ByteArrayInputStream(zip, 0, zip.length / 2));
        // Everything but getAssets passes through to the app, so both loaders resolve the same
        // database path.
        Context failing = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return cutOff;
            }
        };
        assertThrows(RuntimeException.class, () -> new AssetLoader(failing, "ampstowatts.db", 1).getWritableDatabase());

        SQLiteDatabase database = new AssetLoader(app, "ampstowatts.db", 1).getWritableDatabase();
        assertEquals(4, DatabaseUtils.queryNumEntries(database, "tbl_main"));
        database.close();
    }
}
