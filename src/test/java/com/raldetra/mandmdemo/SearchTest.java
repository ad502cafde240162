/*
 * Drives the dashboard's toolbar search: queries are set on the SearchView and the grid's button
 * texts are read back through DashboardTest helpers. It checks that a word lists matching menus
 * and entities, that tapping one opens its profile and restores the full grid, and that short or
 * unmatched queries leave no result list behind.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void wordListsMenusAndEntitiesAndOpensTheTappedOne() throws Exception {
        Host.stub("reset");
        Host host = new Host().registered("9876543210").launch();
        Activity dash = host.top;
        // Passing false only changes the text without submitting, so filtering must happen on text
        // change.
        search(dash).setQuery("parish", false);
        List<String> found = DashboardTest.buttons(dash);
        assertTrue(found.toString(), found.containsAll(Arrays.asList("Parish Council", "Parish Office", "Parish hall", "office@parish.example")));
        DashboardTest.list(dash).performItemClick(null, found.indexOf("Parish Office"), 0);
        host.settle(10000);
        assertEquals(SpecialProfile.class, host.top.getClass());
        assertTrue(host.texts().contains("Church Road, Kottayam"));
        // Leaving the result must put the dashboard back to its full BUTTONS list.
        assertEquals(DashboardTest.BUTTONS, DashboardTest.buttons(dash));
    }

    @Test
    public void oneCharacterListsNothingAndNoMatchSaysSo() throws Exception {
        Host.stub("reset");
        Host.stub("set?dashboard=Block_One");
        Host host = new Host().registered("9876543210").launch();
        SearchView view = search(host.top);
        view.setQuery("t", false);
        assertEquals(DashboardTest.BUTTONS, DashboardTest.buttons(host.top));
        view.setQuery("zzzz", true);
        assertEquals(0, DashboardTest.buttons(host.top).size());
        assertEquals("No Results found", ShadowToast.getTextOfLatestToast());
        // Clearing and typing one character again checks that no suggestion_list view stays over
        // the grid.
        view.setQuery("", false);
        search(host.top).setQuery("t", false);
        assertEquals("result lists left over the grid", 0, lists(host.top.getWindow().getDecorView()));
    }

    /**
     * Counts, depth first, every view in the tree whose id is suggestion_list; a leaf adds 0 or 1.
     */
    static int lists(View v) {
        int n = v.getId() == R.id.suggestion_list ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += lists(((ViewGroup) v).getChildAt(i));
        return n;
    }

    static SearchView search(Activity dash) {
        Menu menu = ((Toolbar) dash.findViewById(R.id.toolbar)).getMenu();
        // Acts on the search item as a tap would, so its action view is set up before it is
        // returned.
        menu.performIdentifierAction(R.id.search_view, 0);
        return (SearchView) menu.findItem(R.id.search_view).getActionView();
    }
}
