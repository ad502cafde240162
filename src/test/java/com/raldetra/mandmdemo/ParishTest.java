/*
 * Covers the parish dashboard, which the server is switched to with set?dashboard=parish_dashboard
 * after each reset. RecyclerView rows are read without relying on layout: row creates and binds a
 * fresh view holder for a position, rows collects each row's text through DashboardTest.text, and
 * tap clicks a bound row's container. Started intents are then read through DashboardTest.next.
 * The tests check banners, message and menu lists, the options menu, the fallback to stored
 * messages when the server fails, picture clearing on rebind, and the banner timer thread ending
 * when the activity finishes.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.Request;
import com.google.android.material.tabs.TabLayout;
import com.raldetra.mandmdemo.Parish.Parish_DashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ParishTest {
    /**
     * Five headings followed by a trailing More.. row; the same list is expected whether it comes
     * from the server or from storage.
     */
    static final List<String> MESSAGES = Arrays.asList("Thanks", "Don't forget", "Bulletin", "Feast", "Welcome", "More..");

    @Test
    public void parishDashboardShowsBannersMessagesAndMenus() throws Exception {
        Host.stub("reset");
        Host.stub("set?dashboard=parish_dashboard");
        Host host = new Host().registered("9800000001");
        // The phone is stored through AppUtils as well as in the registration row, both before
        // launch.
        new AppUtils(RuntimeEnvironment.getApplication()).setPhoneNumber("9800000001");
        host.launch();
        Activity parish = host.top;
        assertEquals(Parish_DashBoard.class, parish.getClass());
        // Two banners give two pages and two tabs.
        assertEquals(2, ((ViewPager) parish.findViewById(R.id.banner_viewPager)).getAdapter().getCount());
        assertEquals(2, ((TabLayout) parish.findViewById(R.id.banner_tab)).getTabCount());
        assertEquals(MESSAGES, rows(parish, R.id.notification_recycler));
        assertEquals(DashboardTest.BUTTONS.subList(0, 6), rows(parish, R.id.horizontal_menu_recycler));
        assertEquals("Vicar's Desk", rows(parish, R.id.menu_recycler).get(4));
        tap(parish, R.id.horizontal_menu_recycler, 0);
        assertEquals(Menus.class.getName(), DashboardTest.next().getComponent().getClassName());
        // Position 5, the More.. row, opens Messages.
        tap(parish, R.id.notification_recycler, 5);
        assertEquals(Messages.class.getName(), DashboardTest.next().getComponent().getClassName());
        shadowOf(parish).clickMenuItem(R.id.action_privacy);
        assertEquals("https://admin.appbuilder.example/privacy_policy.php?appid=101", DashboardTest.next().getStringExtra("url"));
        // The profile item shows a list dialog; its first entry starts SpecialProfile titled Fr.
        // Paul Varghese.
        shadowOf(parish).clickMenuItem(R.id.action_profile);
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, 0, 0);
        Intent profile = DashboardTest.next();
        assertEquals(SpecialProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("Fr. Paul Varghese", profile.getStringExtra("title"));
        // The update item asks for confirmation, and its positive button starts Flash.
        shadowOf(parish).clickMenuItem(R.id.action_update);
        ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Flash.class.getName(), DashboardTest.next().getComponent().getClassName());
    }

    @Test
    public void failedMessagesFallBackToTheStoredOnes() throws Exception {
        Host.stub("reset");
        Host.stub("set?dashboard=parish_dashboard");
        // Makes the get_messages_3 call fail, so the dashboard must show the messages stored from
        // the download, which match the server's list.
        Host.stub("fail?api=get_messages_3");
        Host host = new Host().registered("9876543210").launch();
        assertEquals(MESSAGES, rows(host.top, R.id.notification_recycler));
    }

    @Test
    public void recycledMessageRowLosesThePictureAndClosingStopsTheBannerTimer() throws Exception {
        Host.stub("reset");
        Host.stub("set?dashboard=parish_dashboard");
        // Timer threads that exist before launch are recorded, so the one the banner starts can be
        // found by difference.
        Set<Thread> timers = timers();
        Host host = new Host().registered("9876543210").launch();
        Activity parish = host.top;
        RecyclerView messages = parish.findViewById(R.id.notification_recycler);
        RecyclerView.ViewHolder thanks = messages.findViewHolderForAdapterPosition(0);
        ImageView picture = thanks.itemView.findViewById(R.id.msg_img);
        // Idles the main looper until the Glide request kept in the view's tag completes, for at
        // most 20 s.
        for (long end = System.currentTimeMillis() + 20000; !((Request) picture.getTag()).isComplete() && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Request) picture.getTag()).isComplete());
        Drawable loaded = picture.getDrawable();
        // Rebinding the same holder to row 1 must replace the loaded drawable, so a recycled row
        // does not keep the previous picture.
        messages.getAdapter().bindViewHolder(thanks, 1);
        assertNotSame(loaded, picture.getDrawable());

        Set<Thread> banner = timers();
        banner.removeAll(timers);
        // Exactly one new Timer- thread appears, the banner's. Finishing the activity must end it
        // within 5 s.
        assertEquals(1, banner.size());
        parish.finish();
        host.settle(3000);
        for (Thread t : banner) {
            t.join(5000);
            assertFalse(t.isAlive());
        }
    }

    static Set<Thread> timers() {
        Set<Thread> out = new HashSet<>();
        // java.util.Timer names its threads Timer- followed by a number, so the prefix picks them
        // out.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) out.add(t);
        return out;
    }

    /**
     * Binding a new holder outside the RecyclerView gives any position's content, even off screen,
     * without scrolling.
     */
    static RecyclerView.ViewHolder row(Activity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(h, i);
        return h;
    }

    static List<String> rows(Activity a, int list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount(); i++) out.add(DashboardTest.text(row(a, list, i).itemView));
        return out;
    }

    static void tap(Activity a, int list, int i) {
        // The click goes to notif_itm_container inside the bound row, not to the row's root view.
        row(a, list, i).itemView.findViewById(R.id.notif_itm_container).performClick();
    }
}
