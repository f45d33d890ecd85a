/*
 * Robolectric tests of the item detail screen. Per item id, it shows either a page in a WebView or
 * a zoomable image. Favourites persist across reopenings, the toolbar menu and Up send intents,
 * and an interstitial is set up only when a network is connected. open() is shared with
 * MainActivityTest and waits for the screen's background loading before any assertion.
 */
package com.lorvavel.ampstowatts.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Blocks on a latch task placed on the serial executor, which runs tasks one at a time in
     * order, so it counts down once the earlier tasks have finished. Then 100 ms of main-looper
     * time lets their posted results reach the UI. The ten-second wait fails the test instead of
     * hanging it.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown); // runs after the screen's FavouriteLoaders
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static Imageviewdetail openItem(String id) throws InterruptedException {
        // The id picks the row; the title is only the label the screen shows.
        return open(Imageviewdetail.class, new Intent(RuntimeEnvironment.getApplication(), Imageviewdetail.class)
                .putExtra("title", "Item " + id).putExtra("id", id));
    }

    @Test
    public void calculatorItemLoadsItsPageWithJavaScript() throws Exception {
        Imageviewdetail activity = openItem("1");
        assertEquals("Item 1", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Amps to Watts Calculator", ((TextView) activity.findViewById(R.id.txt_main_title)).getText().toString());
        // Item 1 is expected to load a bundled HTML page with JavaScript on.
        assertEquals("file:///android_asset/amps_to_watts.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void imageItemShowsItsImageAndAPinchZoomsIt() throws Exception {
        Imageviewdetail activity = openItem("3");
        // Item 3 is expected to hide the WebView and show a 320-pixel-wide image in the zoom view.
        assertEquals(View.GONE, activity.webView.getVisibility());
        TouchImageView image = activity.findViewById(R.id.img_zoom);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(320, image.getDrawable().getIntrinsicWidth());
        // A non-zero height shows layout gave the image room, which a pinch needs to land on it.
        assertTrue("image height " + image.getHeight(), image.getHeight() > 0);

        pinch(image, 100, 300);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // A horizontal scale above 1 means the spreading fingers zoomed in.
        assertTrue("scale " + values[Matrix.MSCALE_X], values[Matrix.MSCALE_X] > 1f);
    }

    /**
     * Sends a two-finger gesture on one row centred at x 200, fingers at 200 ± gap/2, steps 20 ms
     * apart. For from 100 and to 300 the gaps run 100, 100, 200, 300, 300, so the fingers move
     * from 150/250 out to 50/350. The widening span gives scale factors above 1.
     */
    private static void pinch(View view, float from, float to) {
        long time = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        float[] gaps = {from, from, (from + to) / 2, to, to};
        // The shifted 1 marks pointer index 1 as the finger going down or up; plain moves carry no
        // index.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int i = 0; i < actions.length; i++) {
            float gap = gaps[i];
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = 200 - gap / 2; a.y = 200; b.x = 200 + gap / 2; b.y = 200;
            // The first event reports one pointer, so only the first finger is down; the rest
            // report both.
            int count = i == 0 ? 1 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, actions[i], count, props,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void favAndUnfavLastWhenTheItemIsOpenedAgain() throws Exception {
        // Favouring once and then checking five fresh instances shows the state comes from
        // storage, not from one activity object.
        Imageviewdetail activity = openItem("2");
        assertEquals(View.VISIBLE, activity.favButton.getVisibility());
        activity.favButton.performClick();
        for (int i = 0; i < 5; i++) {
            activity = openItem("2");
            assertEquals(View.VISIBLE, activity.unfavButton.getVisibility());
            assertEquals(View.INVISIBLE, activity.favButton.getVisibility());
        }
        activity.unfavButton.performClick();
        activity = openItem("2");
        assertEquals(View.VISIBLE, activity.favButton.getVisibility());
    }

    @Test
    public void menuItemsSendTheirIntents() throws Exception {
        Imageviewdetail activity = openItem("1");
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        menu.performIdentifierAction(R.id.nav_gallery, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the share link string followed by the package name.
        assertEquals(activity.getString(R.string.SHARE_APP_LINK) + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Both items are expected to open the app's store page.
        for (int id : new int[]{R.id.nav_slideshow, R.id.nav_manage}) {
            menu.performIdentifierAction(id, 0);
            assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        }

        menu.performIdentifierAction(R.id.nav_send, 0);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
    }

    @Test
    public void upGoesBackToTheMainScreen() throws Exception {
        Imageviewdetail activity = openItem("1");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Up is the toolbar's ImageButton child; clicking it should start MainActivity and finish
        // this screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialIsSetUpOnlyWithANetworkAndItsCloseOpensTheMainScreen() throws Exception {
        Imageviewdetail activity = openItem("1");
        assertNotNull(activity.interstitialAd);
        assertEquals(activity.getString(R.string.admob_interstitial_id), activity.interstitialAd.adUnitId);
        assertNotNull(activity.interstitialAd.request);
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
        // The interstitial never calls its listener by itself, so the test calls the close
        // callback directly and expects the main screen to open.
        activity.interstitialAd.listener.c();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a fresh detail screen should leave interstitialAd unset.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(openItem("1").interstitialAd);
    }
}
