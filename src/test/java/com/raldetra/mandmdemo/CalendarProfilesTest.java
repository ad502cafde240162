/*
 * Robolectric tests that reach each screen through the dashboard helpers and Host, then check
 * shown texts, started intents and adapter counts. Two static helpers find the current month's
 * grid in the view tree and click a day in it, so the calendar tests depend on today's date: the
 * stubbed events are expected in the current month and none in the next.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetra.mandmdemo.Calendar.CalendarActivity;
import com.raldetra.mandmdemo.Group_Profile.Group_Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Calendar (events, day and timeline taps, a month without events) and the general, special and group profiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CalendarProfilesTest {
    /**
     * Depth-first search for an AdapterView with more than 15 items whose item 15 is a Date in the
     * given 0-based month, as Calendar.MONTH counts. Item 15 sits past the leading days of the
     * previous month: for a grid opening on the 28th of a 31-day previous month, item 15 is the
     * 12th of the shown month. Returns the first match or null.
     */
    static AdapterView<?> monthGrid(View v, int month) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getCount() > 15) {
            Calendar mid = Calendar.getInstance();
            mid.setTime((Date) ((AdapterView<?>) v).getItemAtPosition(15));
            if (mid.get(Calendar.MONTH) == month) return (AdapterView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = monthGrid(((ViewGroup) v).getChildAt(i), month);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Clicks each cell of the current month's grid whose date is the given day of this month, so
     * leading or trailing days from neighbouring months with the same number are skipped.
     * getChildAt is offset by the first visible position because the grid's children are only the
     * cells on screen. The current month's grid must be shown, or grid is null and getCount fails.
     */
    static void tapDay(Host host, int day) {
        Calendar today = Calendar.getInstance(), cell = Calendar.getInstance();
        AdapterView<?> grid = monthGrid(host.top.getWindow().getDecorView(), today.get(Calendar.MONTH));
        for (int i = 0; i < grid.getCount(); i++) {
            cell.setTime((Date) grid.getItemAtPosition(i));
            if (cell.get(Calendar.MONTH) == today.get(Calendar.MONTH) && cell.get(Calendar.DAY_OF_MONTH) == day)
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
        }
        host.settle(30000);
    }

    /**
     * Opening Events shows the current month with four timeline entries; tapping the third entry's
     * title opens an Article_Group that lists both of that day's items.
     */
    @Test
    public void calendarShowsTheMonthsEventsAndATimelineDayOpens() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Events");
        RecyclerView timeline = host.top.findViewById(R.id.calendar_timeline_recycler);
        assertEquals(4, timeline.getAdapter().getItemCount());
        // Day numbers appear zero-padded and event titles carry a bullet and two spaces.
        assertTrue(host.texts().containsAll(Arrays.asList("05", "\u2022  Parish feast", "12", "20", "25", "\u2022  Carol night")));
        timeline.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title_txt).performClick();
        host.settle(30000);
        assertTrue(host.top instanceof Article_Group);
        assertTrue(host.texts().containsAll(Arrays.asList("Choir practice", "Catechism exam")));
    }

    /**
     * Each tapped day opens a different kind of item: the 28th loads a web page, the 5th an
     * Article, and the 25th a Menus screen with string id 1004.
     */
    @Test
    public void calendarDayOpensItsItem() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Events");
        Activity calendar = host.top;
        tapDay(host, 28);
        assertEquals("https://admin.appserver.example/pages/notices.html", shadowOf((WebView) host.top.findViewById(R.id.web_view)).getLastLoadedUrl());
        // host.top is set back to the calendar so the next tapDay searches its grid, not the
        // screen just opened.
        host.top = calendar;
        tapDay(host, 5);
        assertTrue(host.top instanceof Article);
        assertTrue(host.texts().contains("Holy Mass at 10 AM, procession at 5 PM."));
        host.top = calendar;
        tapDay(host, 25);
        assertTrue(host.top instanceof Menus);
        assertEquals("1004", host.top.getIntent().getStringExtra("id"));
        assertTrue(host.texts().contains("Carol night"));
        // By the last tap the calendar activity must be finishing.
        assertTrue(calendar.isFinishing());
    }

    /**
     * Stepping forward a month empties the timeline while the calendar stays on top; stepping back
     * restores the four events in the same RecyclerView.
     */
    @Test
    public void monthWithoutEventsShowsNone() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Events");
        RecyclerView timeline = host.top.findViewById(R.id.calendar_timeline_recycler);
        host.top.findViewById(R.id.forwardButton).performClick();
        host.settle(10000);
        assertEquals(0, timeline.getAdapter().getItemCount());
        assertTrue(host.top instanceof CalendarActivity);
        host.top.findViewById(R.id.previousButton).performClick();
        host.settle(10000);
        assertEquals(4, timeline.getAdapter().getItemCount());
    }

    /**
     * Background work is queued in a list instead of run, so the test controls when the month load
     * happens.
     */
    @Test
    public void aMonthLoadingInTheBackgroundLeavesTheShownListUntilItIsDone() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Events");
        RecyclerView timeline = host.top.findViewById(R.id.calendar_timeline_recycler);
        List<Runnable> background = new ArrayList<>();
        // Every later AsyncTask goes to the list, and the forward click must queue exactly one.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        host.top.findViewById(R.id.forwardButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, background.size());
        background.get(0).run();
        // After the background part runs, the old four entries are still shown; the empty list
        // appears only when the main looper delivers the result.
        assertEquals(4, timeline.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, timeline.getAdapter().getItemCount());
    }

    /**
     * Vicar's Desk must show its heading, description and tail text together.
     */
    @Test
    public void generalProfileShowsHeadingDescriptionAndTail() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Vicar's Desk");
        assertTrue(host.texts().containsAll(Arrays.asList("From the vicar", "Dear parishioners, welcome to our new app.", "With blessings")));
    }

    /**
     * A family member's values and their property labels all appear. Tapping the photo opens a
     * dialog with the full image, and the toolbar's edit item starts EditableContact while the
     * static SpecialProfile.menu_id equals 201.
     */
    @Test
    public void specialProfileShowsPropertiesFullPictureAndEdit() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Thomas Family").tapItem("Thomas K.");
        assertTrue(host.texts().containsAll(Arrays.asList("Thomas K.", "Head of family", "9800000021", "Phone", "Farmer", "Occupation")));
        host.top.findViewById(R.id.profileImage).performClick();
        host.settle(3000);
        assertTrue(host.dialog().findViewById(R.id.full_contact_image).isShown());
        host.dialog().dismiss();
        assertTrue(((Toolbar) host.top.findViewById(R.id.toolbar)).getMenu().findItem(R.id.edit).isVisible());
        shadowOf(host.top).clickMenuItem(R.id.edit);
        Intent edit = OpeningItemsTest.started(host);
        assertEquals(EditableContact.class.getName(), edit.getComponent().getClassName());
        assertEquals(201, SpecialProfile.menu_id);
    }

    /**
     * Tapping a phone number dials it, and tapping an email starts an ACTION_SEND of type
     * message/rfc822 addressed to it; tap is given each text with its leading space, and the
     * started intents are checked in tap order.
     */
    @Test
    public void groupProfileDialsAndMails() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Parish").tapItem("Parish Council");
        assertTrue(host.texts().containsAll(Arrays.asList("Secretary", "Joseph Mathew", "Treasurer", "Anna George")));
        host.tap(" 9800000012").tap(" joseph@mail.example");
        assertEquals("tel:9800000012", host.outside.get(0).getDataString());
        assertEquals(Intent.ACTION_SEND, host.outside.get(1).getAction());
        assertEquals("message/rfc822", host.outside.get(1).getType());
        assertArrayEquals(new String[]{"joseph@mail.example"}, host.outside.get(1).getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /**
     * Group_Profile is started directly with int id 13. Binding item 1 into the card that showed
     * item 0 must clear the photo, since item 1 has none, and its call button must then dial item
     * 1's number.
     */
    @Test
    public void groupProfileCardReusedForAPersonWithoutPhotoDropsThePhotoAndDialsTheNewNumber() throws Exception {
        Host host = OpeningItemsTest.dashboard().start(new Intent(RuntimeEnvironment.getApplication(), Group_Profile.class).putExtra("id", 13));
        RecyclerView cards = host.top.findViewById(R.id.group_profile_recycler);
        RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(0);
        ImageView photo = card.itemView.findViewById(R.id.grp_prof_img);
        assertTrue(photo.getDrawable() != null);
        cards.getAdapter().bindViewHolder(card, 1);
        assertNull(photo.getDrawable());
        card.itemView.findViewById(R.id.call_btn).performClick();
        assertEquals("tel:9800000052", OpeningItemsTest.started(host).getDataString());
    }
}
