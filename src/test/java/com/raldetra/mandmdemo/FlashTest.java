package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    @Test
    public void launcherShowsSplashThenRegistration() {
        Host host = new Host();
        host.top = Robolectric.buildActivity(Flash.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.raldetra.mandmdemo")).setup().get();
        assertEquals("V 1.0", ((TextView) host.top.findViewById(R.id.textView2)).getText().toString());
        host.settle(30000);
        assertTrue(host.top instanceof RegisterActivity);
    }

    @Test
    public void registeredUserGetsTheDownloadedDashboard() throws Exception {
        Host.stub("reset");
        Host host = new Host().registered("9876543210").launch();
        assertTrue(host.top.getClass().getSimpleName(), host.top instanceof Dashboard_Grid_Two_Banner);
        assertTrue(host.texts().contains("Parish"));
    }
}
