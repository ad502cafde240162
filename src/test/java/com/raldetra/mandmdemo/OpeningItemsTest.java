/*
 * Checks that each dashboard and menu item leads to the right screen or outside page. Most route
 * checks stay on the current screen: clickItem taps a row without following it, and routed turns
 * the queued intent into a short "class id" or "action data" string, so a whole list of routes
 * compares in one assertion. Other tests follow the taps with Host to check Menus back navigation,
 * the web page, form fields, prayer text and the add-contact, add-person and add-priest flows. All
 * tests except unknownTargetOpensNothing start from a reset server and a registered phone.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.Spinner;

import com.raldetra.mandmdemo.contact_edit_public.Add_Contact_From_Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The routers open each target's screen; the Menus screen, web pages, forms, prayers, add contact / people / priest. */
@RunWith(RobolectricTestRunner.class)
public class OpeningItemsTest {
    static Host dashboard() throws Exception {
        Host.stub("reset");
        return new Host().registered("9876543210").launch();
    }

    /**
     * An intent without a component is an outside page, shown as its action and data. Otherwise
     * the short class name, with a leading dot for classes in the app's package, is followed by
     * the url extra if present, else the Id extra, else id. A Menus intent with id 1 gives ".Menus
     * 1". The string ends in "null" when none of these extras is set.
     */
    static String routed(Intent i) {
        if (i.getComponent() == null) return i.getAction() + " " + i.getDataString();
        return i.getComponent().getShortClassName() + " " + (i.hasExtra("url") ? i.getStringExtra("url") : i.getExtras().get(i.hasExtra("Id") ? "Id" : "id"));
    }

    /**
     * Each started intent is read before the next click, so the returned routes line up with the
     * items in the order given.
     */
    static List<String> routes(Host host, String... items) {
        List<String> out = new ArrayList<>();
        for (String item : items) out.add(routed(started(host.clickItem(item))));
        return out;
    }

    /**
     * Ignores host and returns the next intent queued on the application, which the preceding
     * clickItem left there.
     */
    static Intent started(Host host) {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void dashboardOpensEachTargetsScreen() throws Exception {
        Host.stub("reset");
        // Selects groups 1 and 3 for this phone on the backend before launch, so the dashboard is
        // built with those groups chosen.
        new java.net.URL("http://admin.appbackend.example/api.php?api=select_groups&appid=101&phone1=9876543210&selected_group_ids=1,3").openStream().close();
        Host host = new Host().registered("9876543210").launch();
        String page = "https://admin.appserver.example/pages/";
        // Diocese Website and Bulletin leave the app as VIEW intents, while the other pages open
        // in WebActivity with their url extra.
        assertEquals(Arrays.asList(".Menus 1", ".Menus 2", ".Menus 3", ".Menus 4", ".Article 5", ".Article_Group 6", ".Gallery 7", ".Magazine 8",
                ".Messages 9", ".Calendar.CalendarActivity 10", ".GeneralProfile 11", ".SpecialProfile 12", ".Group_Profile.Group_Profile 13", ".SpecialProfile 14", ".FormPage 15",
                ".Yamapraarthanakal.YamaprarthanakalActivity 16", "android.intent.action.VIEW " + page + "diocese.html",
                "android.intent.action.VIEW " + page + "bulletin.html", ".WebActivity " + page + "live.html",
                ".WebActivity " + page + "timings.html", ".WebActivity " + page + "news.html"),
                routes(host, "Parish", "Thomas Family", "Directory", "Albums", "Welcome", "Homilies", "Photos", "Magazine", "Messages", "Events",
                        "Vicar's Desk", "Assistant Vicar", "Trustees", "Emergency Contacts", "Mass Booking", "Prayers", "Diocese Website", "Bulletin",
                        "Live Mass", "Mass Timings Page", "News"));
    }

    @Test
    public void menuOpensEachTargetsScreen() throws Exception {
        // Parish opens a Menus screen whose items carry ids 101 to 105. Tapping Diocese Links then
        // goes one level deeper within it.
        Host host = dashboard().tapItem("Parish");
        assertEquals(Arrays.asList(".Group_Profile.Group_Profile 101", ".SpecialProfile 102", ".SpecialProfile 103", ".GeneralProfile 104", ".Article 105"),
                routes(host, "Parish Council", "Parish Office", "Fr. Paul Varghese", "History", "Mass Timings"));
        host.tapItem("Diocese Links");
        assertEquals(Arrays.asList("android.intent.action.VIEW https://admin.appserver.example/pages/diocese.html",
                ".WebActivity https://admin.appserver.example/pages/notices.html"), routes(host, "Diocese", "Notices"));
    }

    @Test
    public void unknownTargetOpensNothing() {
        // Calls both routing entry points directly with a target they do not know.
        // MenuItemClickListener reads its item from the static ActiveModels.menu_items at position
        // 0, which is why that list is replaced first.
        Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        new Dashboard_CommonThings().Menu_Content_Handling("survey", "5", activity, "Survey");
        MenuModel model = new MenuModel("Survey");
        model.setTarget("survey");
        ActiveModels.menu_items = new ArrayList<>(Arrays.asList(model));
        new MenuItemClickListener(activity, null).onItemClick(null, null, 0, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void menusWalkDownAndBackUp() throws Exception {
        Host host = dashboard().tapItem("Parish").tapItem("Diocese Links");
        Menus menus = (Menus) host.top;
        assertEquals(Arrays.asList("Diocese Links", "Diocese", "Notices"), host.texts());
        // The first back goes from the submenu to the Parish level within the same Menus activity
        // and retitles it. A second back, at the top level, finishes the activity.
        menus.onBackPressed();
        host.settle(3000);
        assertEquals("Parish", menus.getSupportActionBar().getTitle());
        assertTrue(host.texts().containsAll(Arrays.asList("Parish Council", "History", "Diocese Links")));
        menus.onBackPressed();
        assertTrue(menus.isFinishing());
    }

    @Test
    public void webPageLoadsTheServersPage() throws Exception {
        Host host = dashboard().tapItem("News");
        assertEquals("News", ((WebActivity) host.top).getSupportActionBar().getTitle());
        assertEquals("https://admin.appserver.example/pages/news.html", shadowOf((WebView) host.top.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void formShowsItsFields() throws Exception {
        Host host = dashboard().tapItem("Mass Booking");
        assertTrue(host.texts().containsAll(Arrays.asList("Name *", "Phone *", "E-mail", "Mass *", "Intention")));
    }

    @Test
    public void prayerScreenShowsTheMenusContent() throws Exception {
        Host host = dashboard().tapItem("Prayers");
        // The prayer screen shows the title and the body as one text, separated by a blank line.
        assertTrue(host.texts().contains("Morning prayer\n\nGlory be to the Father, and to the Son, and to the Holy Spirit."));
    }

    @Test
    public void menuAddsAContactByCategory() throws Exception {
        // The submitted category carries id 1 both as category_id and as Menu_Id.
        Host host = submitAddContact("Parish");
        assertTrue(host.top instanceof Add_Contact_From_Phone);
        assertEquals("1", host.top.getIntent().getStringExtra("category_id"));
        assertEquals("1", host.top.getIntent().getStringExtra("Menu_Id"));
    }

    @Test
    public void menuWithNoCategoriesClosesTheDialog() throws Exception {
        // Albums has no categories, so Submit only closes the dialog and the Menus screen stays on
        // top.
        Host host = submitAddContact("Albums");
        assertTrue(host.top instanceof Menus);
        assertNull(host.dialog());
    }

    /** Opens the dashboard menu, taps its add-contact button and submits the category dialog. */
    private Host submitAddContact(String menu) throws Exception {
        Host host = dashboard().tapItem(menu);
        // The click is fired directly, so settle must run before tap can find Submit in the
        // dialog.
        host.top.findViewById(R.id.add_cntact_frm_phone).performClick();
        return host.settle(10000).tap("Submit");
    }

    @Test
    public void familyAddsAPerson() throws Exception {
        Host host = dashboard().tapItem("Thomas Family");
        host.top.findViewById(R.id.addpeople).performClick();
        // The add-people button first shows an instruction dialog, closed with Close, then a
        // choice where Add a person opens Addpeople. Picking Institution there leads to the
        // add-contact screen with id 2.
        host.settle(5000).tap("Close").tapItem("Add a person");
        assertTrue(host.top instanceof Addpeople);
        host.tapItem("Institution");
        assertTrue(host.top instanceof Add_Contact_From_Phone);
        assertEquals("2", host.top.getIntent().getStringExtra("category_id"));
        assertEquals("2", host.top.getIntent().getStringExtra("Menu_Id"));
        assertTrue(host.texts().contains("Details: "));
    }

    @Test
    public void familyAddsAPriest() throws Exception {
        Host host = dashboard().tapItem("Thomas Family");
        Activity menus = host.top;
        menus.findViewById(R.id.addpeople).performClick();
        host.settle(5000);
        // The instruction dialog loads its page into a WebView, checked through the shadow's last
        // loaded URL.
        assertEquals("https://admin.menuapp.example/c502aa2f45b4f7c61b2c33acac48621238f91fde.html?appid=101",
                shadowOf((WebView) host.dialog().findViewById(R.id.instruction_web)).getLastLoadedUrl());
        // clickItem keeps the priest dialog in place instead of following a start. type fills its
        // first text field with 501, and the two spinners pick who the priest is related to and
        // how.
        host.tap("Close").clickItem("Add a priest").type("501");
        ((Spinner) host.dialog().findViewById(R.id.spinner_related_to)).setSelection(1);
        ((Spinner) host.dialog().findViewById(R.id.spinner_relation)).setSelection(2);
        host.tap("Submit");
        // After Submit a toast confirms, the family Menus activity finishes, and db.getButtons(2)
        // gains the priest as third entry, with the chosen relation among its stored values.
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(menus.isFinishing());
        MySQLiteHelper db = new MySQLiteHelper(menus, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        assertEquals("Fr. Antony Kurian", db.getButtons(2).get(2).getText());
        Cursor c = db.getEntityContents(db.getButtons(2).get(2).getId());
        assertTrue(EntityUtils.getValues(c).contains("Daughter (Thomas K.)"));
        db.close();
    }
}
