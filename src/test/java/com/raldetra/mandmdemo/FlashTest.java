/*
 * Robolectric tests for the Flash launch screen and what follows it. They cover the splash leading
 * to registration, the dashboard download for a registered user, applying a server delta on Sync
 * Now, refused storage permissions, offline start, an unauthorised number, a newer store version,
 * server errors and notification intents. Tests set server behaviour with Host.stub, inspect the
 * downloaded database through MySQLiteHelper and read or reset static AppController fields. Some
 * tests poll in real time while idling the main looper, because the launch flow moves on over
 * time.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    @Test
    public void launcherShowsSplashThenRegistration() {
        Host host = new Host();
        // Flash is built from the package's launch intent, as the launcher would start it; it
        // shows the version text, then leads to registration.
        host.top = Robolectric.buildActivity(Flash.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.raldetra.mandmdemo")).setup().get();
        assertEquals("V 1.0", ((TextView) host.top.findViewById(R.id.textView2)).getText().toString());
        host.settle(30000);
        assertTrue(host.top instanceof RegisterActivity);
    }

    @Test
    public void registeredUserGetsTheDownloadedDashboard() throws Exception {
        Host.stub("reset");
        // until waits for that activity class; on failure the assertion message names the class
        // actually on top.
        Host host = new Host().registered("9876543210").launch().until(Dashboard_Grid_Two_Banner.class);
        assertTrue(host.top.getClass().getSimpleName(), host.top instanceof Dashboard_Grid_Two_Banner);
        assertTrue(host.texts().contains("Parish"));
        MySQLiteHelper dl = new MySQLiteHelper(host.top, PrefetchData.DB_PATH);
        dl.openDownloadedDatabase(dl);
        // The stored dashboard key matches the design shown, and the two stored banners start with
        // one whose image ends in banner1.png.
        assertEquals("grid_two_banner", dl.getDashboardItems("dashboard"));
        Cursor banners = dl.getBanners();
        assertTrue(banners.moveToFirst() && banners.getString(banners.getColumnIndex("image")).endsWith("/img/banner1.png"));
        assertEquals(2, banners.getCount());
        dl.close();
        // The download also fills the static group and editable-family sets in AppController.
        assertTrue(AppController.selected_groups.contains("1") && AppController.editable_family_menu.contains("2"));
    }

    @Test
    public void syncNowAppliesTheServersDelta() throws Exception {
        Host.stub("reset");
        Host host = new Host().registered("9876543210").launch().until(Dashboard_Grid_Two_Banner.class);
        // Two menu edits are queued, and the delta call is made to fail with a remark; the first
        // sync must toast that remark and keep the old "Parish" text.
        Host.stub("edit?menu_id=1&text=Parish%20Office");
        Host.stub("edit?menu_id=104&text=Parish%27s%20History");
        Host.stub("fail?api=get_delta_2&remark=Try%20again%20later");
        host.launch().until(Dashboard_Grid_Two_Banner.class).tap("Sync Now").until(Dashboard_Grid_Two_Banner.class);
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("Parish"));
        // After this "fail" stub the retried sync succeeds: the dashboard shows "Parish Office",
        // and menu 104, which has no dashboard button, is checked in the database.
        Host.stub("fail");
        host.launch().until(Dashboard_Grid_Two_Banner.class);
        assertTrue(host.texts().contains("Update available...!"));
        host.tap("Sync Now").until(Dashboard_Grid_Two_Banner.class);
        assertTrue(host.top instanceof Dashboard_Grid_Two_Banner);
        assertTrue(host.texts().contains("Parish Office"));
        assertFalse(host.texts().contains("Parish"));
        MySQLiteHelper dl = new MySQLiteHelper(host.top, PrefetchData.DB_PATH);
        dl.openDownloadedDatabase(dl);
        assertEquals("Parish's History", dl.getMenuModelForId("104").getText());
        dl.close();
    }

    @Test
    public void refusedStorageIsExplainedAndAskedAgain() throws Exception {
        Host.stub("reset");
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host().registered("9876543210");
        // Both storage permissions are denied before launch. The request Flash makes is answered
        // with code 2 and both denied, which must bring up the explanation text.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        host.launch();
        String[] asked = shadowOf(host.top).getLastRequestedPermission().requestedPermissions;
        host.top.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(host.settle(5000).texts().contains("This app needs storage permissions."));
        host.tap("CONTINUE");
        // CONTINUE must ask again with the same request code 2; granting both then leads to the
        // dashboard.
        assertEquals(2, shadowOf(host.top).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(asked);
        host.top.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(host.until(Dashboard_Grid_Two_Banner.class).top instanceof Dashboard_Grid_Two_Banner);
    }

    @Test
    public void offlineFirstRunOffersNetworkSettingsAndRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be restored before Retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Host host = new Host().launch();
        assertTrue(host.texts().contains("You are not connected to internet. Go to network settings?"));
        host.tap("Continue");
        // Continue must open the system settings screen, which Host records as an intent leaving
        // the app.
        assertEquals(Settings.ACTION_SETTINGS, host.outside.get(0).getAction());
        shadowOf(cm).setActiveNetworkInfo(online);
        host.tap("Retry");
        assertTrue(host.top instanceof RegisterActivity);
    }

    @Test
    public void unauthorisedUserIsSentBackToRegistration() throws Exception {
        Host.stub("reset");
        // This number is not authorised by the server, so the message shows and Retry returns to
        // registration.
        Host host = new Host().registered("9000000000").launch();
        assertTrue(host.texts().contains("You are not authorised to view this content"));
        host.tap("Retry");
        assertTrue(host.top instanceof RegisterActivity);
    }

    @Test
    public void newerStoreVersionOffersTheUpdate() throws Exception {
        Host.stub("reset");
        Host.stub("store?version=2.0");
        // first_time is static and shared by every test, so it is set before launch and set back
        // to 1 at the end. Continue must clear it to 0 and open the store details page, while
        // Cancel goes on to registration.
        AppController.first_time = 1;
        Host host = new Host().launch();
        assertTrue(host.texts().contains("A new version is available. Please update the app."));
        host.tap("Cancel");
        assertTrue(host.top instanceof RegisterActivity);
        host.launch().tap("Continue");
        assertEquals("market://details?id=com.raldetra.mandmdemo", host.outside.get(0).getDataString());
        assertEquals(0, AppController.first_time);
        AppController.first_time = 1;
    }

    @Test
    public void serverErrorOffersRetry() throws Exception {
        Host.stub("reset");
        // Only the update call fails, which shows "No network connection"; once the stubs are
        // reset, Retry reaches the dashboard.
        Host.stub("fail?api=update");
        Host host = new Host().registered("9876543210").launch();
        assertTrue(host.texts().contains("No network connection"));
        Host.stub("reset");
        host.tap("Retry").until(Dashboard_Grid_Two_Banner.class);
        assertTrue(host.top instanceof Dashboard_Grid_Two_Banner);
    }

    @Test
    public void notificationOpensItsMenuOnceWithItsTitle() throws Exception {
        Host.stub("reset");
        new Host().registered("9876543210");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Flash.class, new Intent(app, Flash.class).putExtra("update_type", "menu").putExtra("menu_id", "1")
                .putExtra("title", "Parish").putExtra("page_title", "Parish").putExtra("message_txt", "New in Parish").putExtra("message_hash", "")).setup();
        List<Intent> menus = new ArrayList<>();
        // Polls for up to 60 seconds. Each pass drains every started activity and keeps only those
        // for Menus, and the loop ends after the first pass that finds one. The title extra must
        // carry the notification's title.
        for (long end = System.currentTimeMillis() + 60000; menus.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (Menus.class.getName().equals(i.getComponent().getClassName())) menus.add(i);
        }
        assertEquals(1, menus.size());
        assertEquals("Parish", menus.get(0).getStringExtra("title"));
    }

    @Test
    public void notificationOfAMenuThatFlashDoesNotRouteEndsOnTheDashboard() throws Exception {
        Host.stub("reset");
        // Menu 4 is one that Flash has no route for, so the notification must end on the
        // dashboard.
        Host host = new Host().registered("9876543210").start(new Intent(RuntimeEnvironment.getApplication(), Flash.class)
                .putExtra("update_type", "menu").putExtra("menu_id", "4").putExtra("title", "Album").putExtra("page_title", "Album")
                .putExtra("message_txt", "New photos").putExtra("message_hash", "")).until(Dashboard_Grid_Two_Banner.class);
        assertTrue(host.top instanceof Dashboard_Grid_Two_Banner);
    }
}
