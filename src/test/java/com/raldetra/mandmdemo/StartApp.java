package com.raldetra.mandmdemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): runs the app from its launcher as its host would, prints each screen and saves it as target/screen-N.png.
 *  -Dsteps="type:9876543210;tap:Verify" types into the first field or taps the view showing a text, one step at a time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Host host = new Host().launch();
        show(host, 0);
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("type:")) host.type(arg);
            else host.tap(arg);
            show(host, ++n);
        }
    }

    private static void show(Host host, int n) throws Exception {
        System.out.println("== " + host.top.getClass().getName() + (host.dialog() != null ? " with a dialog" : ""));
        for (String text : host.texts()) System.out.println("   " + text);
        for (android.content.Intent intent : host.outside) System.out.println("   (opens outside the app: " + intent + ")");
        host.screenshot("target/screen-" + n + ".png");
        System.out.println("   saved target/screen-" + n + ".png");
    }
}
