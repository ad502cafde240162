/*
 * Drives the Messages screen end to end through Host. Each test resets the server's test state,
 * registers a phone so the app opens on the dashboard, and taps into Messages. The tests then
 * check list paging, row buttons, filters, the new-message flow and offline loading. The
 * messages() helper sets the groups first-time flag to "0", so those tests skip the group choice
 * that the first test goes through. Assertions read both the adapter and the static
 * Messages.messages list, so they rely on Host's settle having let the screen finish loading.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Scrolls so the position is on screen and lets the list lay out. It then turns the adapter
     * position into a child index by subtracting the first visible position: position 5 with first
     * visible 2 gives child 3. The result is null if the row is still off screen.
     */
    private static View row(Host host, int position) {
        ListView list = host.top.findViewById(R.id.msgs);
        list.setSelection(position);
        host.settle(3000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Reads headings from the static list that the Messages screen fills, so the result shows the
     * last load rather than what is drawn.
     */
    private static List<String> headings() {
        List<String> out = new ArrayList<>();
        for (MessageModel m : Messages.messages) out.add(m.getHead());
        return out;
    }

    /**
     * The flag is set on host.top after launch and before the Messages tap, so the screen opens
     * with it already in place.
     */
    private static Host messages() throws Exception {
        Host.stub("reset");
        Host host = new Host().registered("9876543210").launch();
        new AppUtils(host.top).setGroups_first_time("0");
        return host.tapItem("Messages");
    }

    @Test
    public void firstVisitJoinsGroupsThenTheirMessagesShowFiveAPageAndOpenTheirContent() throws Exception {
        Host.stub("reset");
        // Without the helper's flag, the first visit shows the group choice; tapping Choir and
        // Submit joins that group before the list loads.
        Host host = new Host().registered("9876543210").launch().tapItem("Messages").tap("Choir").tap("Submit");
        MessageAdapter adapter = ((Messages) host.top).adapter;
        assertEquals("Choir", Messages.messages.get(2).getHead());
        // Only five rows are in the adapter at first. Scrolling to row 5 and letting 300 ms pass
        // on the main looper loads one more, giving six.
        assertEquals(5, adapter.getCount());
        row(host, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(6, adapter.getCount());

        // Rows 3 and 4 open a file link and a video that leave the app, so Host records their
        // intents in outside, in the order they started.
        row(host, 3).findViewById(R.id.file_button).performClick();
        row(host, 4).findViewById(R.id.youtube_container).performClick();
        host.settle(3000);
        assertEquals("https://admin.appbuilder.example/pages/bulletin.html", host.outside.get(0).getDataString());
        assertTrue(host.outside.get(1).getDataString().endsWith("v=vid0004"));

        String audio = "https://admin.appbuilder.example/files/choir.mp3";
        // The duration is registered for this URL beforehand, so the player reports 60000 ms,
        // which the dialog's seek bar takes as its max.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        row(host, 2).findViewById(R.id.audio_button).performClick();
        assertEquals(60000, ((SeekBar) host.settle(3000).dialog().findViewById(R.id.audio_seekbar)).getMax());
        host.dialog().dismiss();

        // Row 0 has neither audio nor video, so both controls are gone. Tapping its picture opens
        // the full-image screen with a one-element urls array.
        View thanks = row(host, 0);
        assertEquals(View.GONE, thanks.findViewById(R.id.audio_button).getVisibility());
        assertEquals(View.GONE, thanks.findViewById(R.id.youtube_container).getVisibility());
        thanks.findViewById(R.id.msgimg).performClick();
        host.settle(5000);
        assertTrue(host.top instanceof MessageFullImage);
        assertArrayEquals(new String[]{"https://admin.appbuilder.example/img/msg6.png"}, host.top.getIntent().getStringArrayExtra("urls"));
    }

    @Test
    public void importantFilterThenADayWithoutMessagesShowsAnEmptyList() throws Exception {
        Host host = messages().tap("Important");
        // The Important filter leaves exactly these two headings, in this order.
        assertEquals(List.of("Don't forget", "Welcome"), headings());

        host.tap("Date");
        // Day 28 of the current month has no messages, so the list must empty and the progress bar
        // must end up gone rather than left showing.
        Calendar c = Calendar.getInstance();
        DatePickerDialog picker = (DatePickerDialog) host.dialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 28);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(3000);
        assertEquals(0, ((Messages) host.top).adapter.getCount());
        assertEquals(View.GONE, host.top.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void newMessageButtonSendsAVerifiedUsersMessageIntoTheList() throws Exception {
        Host host = messages();
        // While messages are not yet set up for this user, the new-message button leads to
        // RegisterActivity.
        host.top.findViewById(R.id.popup).performClick();
        assertTrue(host.settle(10000).top instanceof RegisterActivity);

        // With the messages first-time flag at "0", a fresh Messages screen lets the same button
        // open the compose form; the sent message then heads the reloaded list.
        new AppUtils(host.top).setMessages_first_time("0");
        host.start(new Intent(host.top, Messages.class)).top.findViewById(R.id.popup).performClick();
        host.settle(10000);
        ((EditText) host.top.findViewById(R.id.msg_heading)).setText("Car park");
        ((EditText) host.top.findViewById(R.id.msg_description)).setText("Closed on Sunday.");
        host.tap("Send");
        assertTrue(host.top instanceof Messages);
        assertEquals("Car park", Messages.messages.get(0).getHead());
    }

    @Test
    public void eachImageRowStopsItsOwnSpinner() throws Exception {
        Host host = messages();
        ListView list = host.top.findViewById(R.id.msgs);
        // Checked without scrolling, so row 0 is the list's first child; its own image spinner
        // must be hidden once its picture is done.
        assertEquals("Thanks", ((MessageModel) list.getItemAtPosition(0)).getHead());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img_progressbar).getVisibility());
    }

    @Test
    public void offlineTheStoredMessagesShowWithoutTheLoaderAndAVideoWithoutIdOpensNothing() throws Exception {
        Host host = messages();
        // Gives Thanks a video URL that carries no video id, directly in the downloaded database,
        // then cuts the network before Messages is reopened.
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication(), PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        db.sqlite_db.execSQL("UPDATE Message SET video_url = ? WHERE heading = ?", new Object[]{"https://www.youtube.com/", "Thanks"});
        db.close();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        host.start(new Intent(host.top, Messages.class));
        // Offline, the list is built from the stored rows. The loader is the last child of the
        // screen layout and must stay invisible.
        assertEquals("Thanks", Messages.messages.get(0).getHead());
        ViewGroup screen = host.top.findViewById(R.id.message_list_id);
        View loader = screen.getChildAt(screen.getChildCount() - 1);
        assertTrue(loader instanceof ProgressBar);
        assertEquals(View.INVISIBLE, loader.getVisibility());

        // With no id in the URL, the tap starts nothing, so the application's queue of started
        // intents stays empty.
        row(host, 0).findViewById(R.id.youtube_container).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
