/*
 * Robolectric tests for the dashboard designs and their row adapters. BUTTONS is the row text
 * every design must show, in order, for the server data used here. The list helper finds the first
 * visible AdapterView that has an adapter. buttons builds a fresh row for each adapter position
 * and reads its first text through text. next runs pending main-looper work before taking the next
 * started activity, and groups changes the user's selected groups by calling the server API
 * directly. Some tests poll in real time while idling the main looper, because banner paging
 * happens over time.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Order matters: designs are compared with list equality, and the index of "Parish" is used as
     * a click position.
     */
    static final List<String> BUTTONS = Arrays.asList("Parish", "Thomas Family", "Directory", "Albums", "Welcome", "Homilies", "Photos",
            "Magazine", "Messages", "Events", "Vicar's Desk", "Assistant Vicar", "Emergency Contacts", "Mass Booking", "Prayers",
            "Diocese Website", "Bulletin", "Live Mass", "Mass Timings Page", "News");

    @Test
    public void everyDesignListsTheServersButtons() throws Exception {
        Host.stub("reset");
        new Host().registered("9876543210").launch();
        // Pairs of design key and the simple name of the class it must map to; split on spaces,
        // even indexes are keys and odd ones names. Both "list" and "grid_two" map to
        // Dashboard_Grid_Two.
        String[] designs = ("Block_One DashBoard_Block_One Block_Two DashBoard_Block_Two Block_Three DashBoard_Block_Three Block_Four DashBoard_Block_Four"
                + " Block_Five DashBoard_Block_Five Block_Six DashBoard_Block_Six Block_seven DashBoard_Block_Seven Left_Second DashBoard_Left_Second"
                + " Left_Third DashBoard_Left_Third Right_Second DashBoard_Right_Second Right_Third DashBoard_Right_Third Center_List DashBoard_Center_List"
                + " Circle_List DashBoard_Circle_List Gallery_List DashBoard_Gallery_List Gallery_Two DashBoard_Gallery_Two grid_two Dashboard_Grid_Two"
                + " list Dashboard_Grid_Two grid_two_banner Dashboard_Grid_Two_Banner grid_three Dashboard_Grid_Three grid_three_banner Dashboard_Grid_Three_Banner"
                + " list_left Dashboard_List_Left list_left_banner Dashboard_List_Left_Banner list_right Dashboard_List_Right"
                + " list_right_banner Dashboard_List_Right_Banner two_grid_magazine Dashboard_Grid_Two_Magazine"
                + " two_grid_magazine_banner Dashboard_Grid_Two_Magazine_Banner list_magazine Dashboard_List_Magazine"
                + " list_magazine_banner Dashboard_List_Magazine_Banner two_grid_nomargin DashBoard_Grid_TwoNoMargin"
                + " two_grid_nomargin_banner DashBoard_Grid_TwoNoMargin_Banner").split(" ");
        // Each design's activity is built directly and destroyed once checked, so only one exists
        // at a time; the design key is the failure message.
        for (int d = 0; d < designs.length; d += 2) {
            Class<?> c = new DashBoard_Select().DashBoard_Activity(designs[d]);
            assertEquals(designs[d], designs[d + 1], c.getSimpleName());
            ActivityController<? extends Activity> a = Robolectric.buildActivity(c.asSubclass(Activity.class), new Intent(RuntimeEnvironment.getApplication(), c)).setup();
            assertEquals(designs[d], BUTTONS, buttons(a.get()));
            a.destroy();
        }
    }

    @Test
    public void sharedActionsOpenTheirScreens() throws Exception {
        Host.stub("reset");
        Activity dash = new Host().registered("9876543210").launch().top;
        // Share must send ACTION_SEND whose text carries the app's store link.
        shadowOf(dash).clickMenuItem(R.id.share);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=com.raldetra.mandmdemo"));
        // Parallel arrays: the menu item at each index must start the screen class at the same
        // index.
        int[] items = {R.id.action_settings, R.id.action_about, R.id.action_disclaimer};
        Class<?>[] screens = {Settings_click.class, About_Click.class, Disclaimer_Click.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(dash).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        // The item click uses the position of "Parish" with no view and id 0, and must open Menus
        // with id "1".
        list(dash).performItemClick(null, BUTTONS.indexOf("Parish"), 0);
        Intent open = next();
        assertEquals(Menus.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        // Back on the dashboard starts a home-category intent.
        dash.onBackPressed();
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }

    static Intent next() {
        // Idling first lets starts posted to the main looper run; the next started activity is
        // null when none is waiting.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bannerDesignPagesItsBanners() throws Exception {
        Host.stub("reset");
        // With the dashboard key set to list_left, the launched screen is the banner variant of
        // that design.
        Host.stub("set?dashboard=list_left");
        Host host = new Host().registered("9876543210").launch();
        assertEquals(Dashboard_List_Left_Banner.class, host.top.getClass());
        ViewPager pager = host.top.findViewById(R.id.images_pager);
        // Two banners give two pager pages and two indicator children.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) host.top.findViewById(R.id.image_count)).getChildCount());
        // Polls for up to 5 seconds of real time, idling the looper every 50 ms, until automatic
        // paging leaves page 0.
        long end = System.currentTimeMillis() + 5000;
        while (pager.getCurrentItem() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, pager.getCurrentItem());
        host.top.finish();
        host.settle(3000);
        // After the screen is finished, its page is recorded and the looper runs for 4 more
        // seconds; the page must not change.
        int page = pager.getCurrentItem();
        for (end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the closed screen's banners stop turning", page, pager.getCurrentItem());
    }

    /**
     * Builds one Dash_Model per icon, with every other field fixed, including the colour under
     * test; the icon may be the string "null".
     */
    static ArrayList<Dash_Model> items(String color, String... icons) {
        ArrayList<Dash_Model> items = new ArrayList<>();
        for (String icon : icons) items.add(new Dash_Model("1", "Parish", "menu", icon, "1", "null", color));
        return items;
    }

    @Test
    public void everyDesignsRowShowsAnItemWhoseColourItCannotRead() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // "#FFF" is a short colour form the adapters cannot read; every adapter must still return
        // a row whose first text is "Parish".
        ArrayList<Dash_Model> items = items("#FFF", "null");
        ArrayAdapter<?>[] adapters = {new DashBoard_ListAdapter(a, R.layout.dashboard_right_second, items), new DashBoard_Block_Adapter(a, R.layout.dashboard_block_four, items),
                new DashBoard_Circle_Adapter(a, R.layout.dashboard_circle_list, items), new Dashboard_Grid_TwoAdapter(a, R.layout.dashboard_grid_two_row, items),
                new Dashboard_Grid_ThreeAdapter(a, R.layout.dashboard_grid_two_row, items), new Dashboard_List_LeftRightAdapter(a, R.layout.dashboard_list_left_row, items)};
        for (ArrayAdapter<?> adapter : adapters) assertEquals("Parish", text(adapter.getView(0, null, new ListView(a))));
    }

    @Test
    public void rowSpinnerShowsOnlyWhileItsIconLoads() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Dash_Model> items = items("#FFFFFF", "null", "https://admin.appserver.example/img/icon_1.png");
        for (ArrayAdapter<?> adapter : new ArrayAdapter<?>[]{new Dashboard_Grid_Two_MagazineAdapter(a, R.layout.dashboard_grid_two_magazine_row, items),
                new Dashboard_List_MagazineAdapter(a, R.layout.dashboard_list_magazine_row, items)}) {
            // The first item's icon is "null", so no spinner shows. The second has a URL, and
            // rebuilding with the first row as convertView must show the spinner while the icon
            // loads.
            View row = adapter.getView(0, null, new ListView(a));
            assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
            assertEquals(View.VISIBLE, adapter.getView(1, row, new ListView(a)).findViewById(R.id.progressBar).getVisibility());
        }
        for (ArrayAdapter<?> adapter : new ArrayAdapter<?>[]{new DashBoard_ListAdapter(a, R.layout.dashboard_right_second, items),
                new DashBoard_Block_Adapter(a, R.layout.dashboard_block_four, items)})
            assertEquals(View.GONE, adapter.getView(0, null, new ListView(a)).findViewById(R.id.img_progressbar).getVisibility());
    }

    @Test
    public void syncNowAppliesTheServersNewGroups() throws Exception {
        Host.stub("reset");
        // With groups 1 and 3 the dashboard has a "Trustees" button. After switching to group 1
        // and stubbing an edit of menu 5, the relaunched app offers an update. Sync must show the
        // new text, drop Trustees and leave no dialog open.
        groups("1,3");
        Host host = new Host().registered("9876543210").launch();
        assertTrue(buttons(host.top).contains("Trustees"));
        groups("1");
        Host.stub("edit?menu_id=5&text=Welcome%20home");
        host.launch();
        assertTrue(host.texts().contains("Update available...!"));
        host.tap("Sync Now");
        List<String> now = buttons(host.top);
        assertTrue(now.contains("Welcome home"));
        assertFalse(now.contains("Trustees"));
        assertTrue(host.dialog() == null);
    }

    static void groups(String ids) throws Exception {
        // A GET to the select_groups API with app id 101 and the given ids; opening and closing
        // the stream sends it, and the body is never read.
        new java.net.URL("http://admin.appbackend.example/api.php?api=select_groups&appid=101&phone1=9876543210&selected_group_ids=" + ids).openStream().close();
    }

    static AdapterView<?> list(View v) {
        // A view that is not VISIBLE returns null without looking at its children, so whole hidden
        // subtrees are skipped.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) return (AdapterView<?>) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> f = list(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    static AdapterView<?> list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    /** The text of every row the dashboard's grid or list holds. */
    static List<String> buttons(Activity a) {
        // The activity must hold a visible AdapterView with an adapter. Rows are built with a null
        // convertView, so positions off screen are counted too.
        AdapterView<?> list = list(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            out.add(text(row));
        }
        return out;
    }

    /**
     * Depth-first search for the first TextView, an EditText included, returning its text; null if
     * there is none.
     */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
