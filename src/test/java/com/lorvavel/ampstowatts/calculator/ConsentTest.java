/*
 * Robolectric tests of the consent screen and the splash. Go with the box unticked only shows a
 * toast. Ticked, it stores "done" under user_id in the "dream" preferences and moves to the
 * splash, which later starts then do at once. The policy link opens the privacy address, and the
 * splash hands over to the main screen after its delay.
 */
package com.lorvavel.ampstowatts.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private splash_privacy start() {
        // setup() takes the screen through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(splash_privacy.class).setup().get();
    }

    @Test
    public void goUntickedAsksForConsentAndStays() {
        splash_privacy activity = start();
        activity.findViewById(R.id.btn_go).performClick();
        assertEquals("please accept the privacy policy", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A null next-started intent means the click launched nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goTickedOpensSplashAndLaterStartsGoStraightOn() {
        splash_privacy activity = start();
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.btn_go).performClick();
        assertEquals(splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("done", RuntimeEnvironment.getApplication().getSharedPreferences("dream", 0).getString("user_id", null));

        // The second start reads the preferences written above, so the stored consent should send
        // it straight to the splash without a click.
        splash_privacy again = start();
        assertEquals(splash.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void policyLinkOpensThePolicy() {
        splash_privacy activity = start();
        activity.findViewById(R.id.txt_url).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.privacy), intent.getDataString());
    }

    @Test
    public void splashOpensMainScreenAfterAMoment() {
        splash activity = Robolectric.buildActivity(splash.class).setup().get();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Advances the main looper's clock by 2 s, past the 1500 ms delay, so the posted runnable
        // fires; before that nothing has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
