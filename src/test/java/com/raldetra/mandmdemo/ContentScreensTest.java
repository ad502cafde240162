/*
 * Robolectric tests for the content screens opened from the dashboard that
 * OpeningItemsTest.dashboard() builds. They assert on visible texts, on layout params of article
 * blocks reached by fixed child positions, and on the intents started when links are tapped. One
 * test rewrites video links in the downloaded database before opening screens, so it can check how
 * link shapes are handled without a separate server stub. The magazine test follows page indexes
 * through a WebView's last loaded URL and a page label.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldetra.mandmdemo.Youtube.YoutubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Article and its block types, article group, gallery with full image, magazine. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    /**
     * Depth-first search that returns the view itself when it has click listeners, otherwise the
     * first descendant in child order that does, or null if there is none. For a view that is not
     * a ViewGroup the loop condition fails at once, so only the view itself is checked.
     */
    static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void articleShowsItsBlocksInOrder() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Welcome");
        // Comparing the whole list checks both which blocks appear and their order.
        assertEquals(Arrays.asList("Welcome", "Welcome to our parish", "A short guide to the parish and its services.", "Find us", "Office hours",
                "9 AM to 5 PM, Monday to Saturday.", "Diocese website"), host.texts());
    }

    @Test
    public void articleBlockTypes() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Welcome");
        ViewGroup blocks = host.top.findViewById(R.id.content_lin);
        // Blocks 0, 3 and 4 are headings; each one's text view sits at child 0 of child 0, and
        // their gravities must come out as centre, right and left.
        int[] gravity = new int[3];
        for (int i = 0; i < 3; i++) {
            View heading = ((ViewGroup) ((ViewGroup) blocks.getChildAt(new int[]{0, 3, 4}[i])).getChildAt(0)).getChildAt(0);
            gravity[i] = ((LinearLayout.LayoutParams) heading.getLayoutParams()).gravity;
        }
        assertArrayEquals(new int[]{Gravity.CENTER, Gravity.RIGHT, Gravity.LEFT}, gravity);
        // The large image in block 1 must span the display width and the small one in block 6 a
        // third of it, with integer division, e.g. 480 gives 160.
        int width = host.top.getWindowManager().getDefaultDisplay().getWidth();
        View large = ((ViewGroup) ((ViewGroup) ((ViewGroup) blocks.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        View small = ((ViewGroup) ((ViewGroup) ((ViewGroup) blocks.getChildAt(6)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(width, large.getLayoutParams().width);
        assertEquals(width / 3, small.getLayoutParams().width);
        // Blocks 7 to 9 are links; the first clickable view in each is clicked and the intent it
        // started is collected. Expected: a web page URL, then the player activity with a
        // video_code extra, then a video_id extra.
        Intent[] started = new Intent[3];
        for (int i = 0; i < 3; i++) {
            clickable(blocks.getChildAt(7 + i)).performClick();
            started[i] = OpeningItemsTest.started(host);
        }
        assertEquals("https://admin.appserver.example/pages/diocese.html", started[0].getDataString());
        assertEquals(YoutubePlayerActivity.class.getName(), started[1].getComponent().getClassName());
        assertEquals("vid0001", started[1].getStringExtra("video_code"));
        assertEquals("vid0002", started[2].getStringExtra("video_id"));
    }

    @Test
    public void shortVideoLinksWithoutAQueryLeaveArticleAndArticleGroupOpen() throws Exception {
        Host host = OpeningItemsTest.dashboard();
        MySQLiteHelper db = new MySQLiteHelper(host.top, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        // Watch-style URLs for two videos are replaced with short links that have no query string,
        // so the article and the article group must still open and show their content.
        for (String id : new String[]{"vid0001", "vid0003"})
            db.sqlite_db.execSQL("UPDATE ArticleData SET value = ? WHERE value = ?", new Object[]{"https://youtu.be/" + id, "https://www.youtube.com/watch?v=" + id});
        db.close();
        host.tapItem("Welcome");
        assertTrue(host.top instanceof Article);
        assertTrue(host.texts().contains("Office hours"));
        // Finishing the article returns to the dashboard so the next item can be tapped.
        host.top.finish();
        host.settle(3000).tapItem("Homilies");
        assertTrue(host.top instanceof Article_Group);
        assertTrue(host.texts().containsAll(Arrays.asList("Second Sunday", "Prepare the way.")));
    }

    @Test
    public void articleGroupShowsATabPerChild() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Homilies");
        assertTrue(host.texts().containsAll(Arrays.asList("First Sunday", "Be watchful.", "Second Sunday", "Prepare the way.")));
        ViewPager pager = host.top.findViewById(R.id.pager);
        // The pager starts on the first tab, and tapping the second tab's title moves it to index
        // 1.
        assertEquals(0, pager.getCurrentItem());
        host.tap("Second Sunday");
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void galleryImageOpensFullScreenAtItsPosition() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Photos");
        assertEquals(Arrays.asList("Photos", "Church front", "Altar", "Feast"), host.texts());
        ((ViewGroup) host.top.findViewById(R.id.gridView)).getChildAt(1).performClick();
        // The second grid cell (index 1) was clicked; the full-image screen must open at that same
        // position, with index 1 of its urls extra being the second photo.
        host.settle(30000);
        assertTrue(host.top instanceof MessageFullImage);
        ViewPager pager = host.top.findViewById(R.id.pager);
        assertTrue(pager.getAdapter() instanceof ViewPagerAdapter);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("https://admin.appserver.example/img/thumb/photo2.png", host.top.getIntent().getStringArrayExtra("urls")[1]);
        assertTrue(host.texts().contains("Altar"));
    }

    @Test
    public void emptyGalleryShowsNoItems() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Albums").tapItem("Harvest");
        // An album with no images keeps Menus on top and only shows the toast.
        assertTrue(host.top instanceof Menus);
        assertEquals("No items found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void magazinePagesForwardAndBack() throws Exception {
        Host host = OpeningItemsTest.dashboard().tapItem("Magazine");
        WebView web = host.top.findViewById(R.id.webView1);
        TextView page = host.top.findViewById(R.id.page_num);
        // %d takes the zero-based page index, while the label shows index plus one. Next from 0
        // gives index 1 ("Page 2"). Previous twice goes 1, 0, then wraps to 3 ("Page 4"), so the
        // last page has index 3. Choosing "Page 3" from the popup loads index 2.
        String url = "https://admin.magazine-host.example/uploads/magazine2/index.php?page=parish_mag_%d.jpg&collection=easter_issue";
        assertEquals(String.format(url, 0), shadowOf(web).getLastLoadedUrl());
        host.tap("Next");
        assertEquals("Page 2", page.getText().toString());
        assertEquals(String.format(url, 1), shadowOf(web).getLastLoadedUrl());
        host.tap("Previous").tap("Previous");
        assertEquals("Page 4", page.getText().toString());
        assertEquals(String.format(url, 3), shadowOf(web).getLastLoadedUrl());
        host.top.findViewById(R.id.openpopup).performClick();
        host.settle(3000).tapItem("Page 3");
        assertEquals(String.format(url, 2), shadowOf(web).getLastLoadedUrl());
    }
}
