package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    @Test
    public void launcherShowsSplashThenRegistration() {
        Host host = new Host();
        host.top = org.robolectric.Robolectric.buildActivity(Flash.class,
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.raldetra.mandmdemo")).setup().get();
        assertEquals("V 1.0", ((TextView) host.top.findViewById(R.id.textView2)).getText().toString());
        host.settle(30000);
        assertTrue(host.top instanceof RegisterActivity);
    }
}
