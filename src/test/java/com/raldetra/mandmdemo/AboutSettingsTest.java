/*
 * Robolectric tests for the About, Disclaimer and Settings screens. The first opens About from the
 * dashboard menu and checks the reseller name and email, then stubs the about_reseller call to
 * fail before opening Disclaimer, so the disclaimer link must come without fetching again. The
 * second checks that the mute switch keeps its state across fresh activity instances.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingsTest {
    @Test
    public void aboutFetchesTheResellerOnceAndDisclaimerShowsItsLink() throws Exception {
        Host.stub("reset");
        Host host = new Host().registered("9876543210").launch();
        Activity dash = host.top;
        shadowOf(dash).clickMenuItem(R.id.action_about);
        host.settle(10000);
        assertEquals("Parish Apps", ((TextView) host.top.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("support@reseller.example", ((TextView) host.top.findViewById(R.id.tv_email)).getText().toString());
        // From here the about_reseller call fails, so a correct disclaimer URL shows the data
        // already fetched by About was reused.
        Host.stub("fail?api=about_reseller");
        shadowOf(dash).clickMenuItem(R.id.action_disclaimer);
        host.settle(10000);
        assertEquals("https://admin.reseller-api.example/pages/disclaimer.html", shadowOf((WebView) host.top.findViewById(R.id.disclaimer)).getLastLoadedUrl());
        host.top.finish();
        // Finishing both screens must bring back the dashboard grid.
        host.settle(5000).top.finish();
        host.settle(5000);
        assertTrue(host.top.getClass().getName(), host.top instanceof Dashboard_Grid_Two_Banner);
        // No receiver whose enclosing class is About_Click or Disclaimer_Click may remain
        // registered once both have finished.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            assertFalse(w.getBroadcastReceiver().getClass().getEnclosingClass() == About_Click.class
                    || w.getBroadcastReceiver().getClass().getEnclosingClass() == Disclaimer_Click.class);
    }

    @Test
    public void muteSurvivesARestart() {
        new Host();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Settings_click.class);
        // Each buildActivity call makes a new Settings_click, so a checked state read from a later
        // instance must come from stored settings.
        Switch mute = Robolectric.buildActivity(Settings_click.class, intent).setup().get().findViewById(R.id.mute_toggle);
        assertFalse(mute.isChecked());
        mute.setChecked(true);
        mute = Robolectric.buildActivity(Settings_click.class, intent).setup().get().findViewById(R.id.mute_toggle);
        assertTrue(mute.isChecked());
        mute.setChecked(false);
        // A third instance confirms that unchecking is stored as well.
        assertFalse(Robolectric.buildActivity(Settings_click.class, intent).setup().get().<Switch>findViewById(R.id.mute_toggle).isChecked());
    }
}
