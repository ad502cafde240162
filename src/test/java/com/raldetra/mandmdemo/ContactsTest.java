/*
 * Robolectric tests for editing and adding contacts. Each test drives the screens through Host,
 * then checks toasts, the top activity and, through entity, values stored in the downloaded
 * database. The add test answers the camera intent itself: it writes a real JPEG to the output
 * path the intent asked for, then replies with RESULT_OK. The failure test changes server stubs
 * between steps, then checks that no dialog is left, that the error toast shows and that the add
 * screen stays open.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.raldetra.mandmdemo.contact_edit_public.Add_Contact_From_Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Reads one property of the menu item whose text matches by joining Entities to Menu on the
     * menu id. The cursor and the helper are both closed before returning, so repeated calls leave
     * no database open.
     */
    private static String entity(String menuText, String property) {
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication(), PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        Cursor c = db.sqlite_db.rawQuery("SELECT e.value FROM Entities e JOIN Menu m ON m._id = e.menu_id WHERE m.text = ? AND e.property = ?",
                new String[]{menuText, property});
        // moveToFirst is false on an empty result, so an unknown menu text or property gives null;
        // with several matches the first row SQLite returns wins.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return value;
    }

    @Test
    public void editWithACameraPhotoComesBackIntoTheProfile() throws Exception {
        Host.stub("reset");
        Host host = new Host().registered("9876543210").launch().tapItem("Thomas Family").tapItem("Thomas K.");
        // The edit screen is reached through the options menu of the contact's profile screen,
        // then taken as the top activity once Host has settled.
        shadowOf(host.top).clickMenuItem(R.id.edit);
        Activity edit = host.settle(30000).top;
        host.type("Thomas Kurian");
        // Tapping the profile image offers a choice, and its "Camera" entry is picked on the next
        // line.
        edit.findViewById(R.id.profileImage).performClick();
        host.settle(3000).tapItem("Camera").tap("Submit");
        assertTrue(host.top instanceof SpecialProfile);
        assertTrue(host.texts().contains("Thomas Kurian"));
        // The stored image property must now point at an upload whose name starts with "201_",
        // which shows the photo reached the server and was written back into the menu data.
        assertTrue(entity("Thomas K.", "image").startsWith("https://admin.contentportal.example/uploads/201_"));
    }

    @Test
    public void editOfAContactTheServerRefusesShowsItsMessage() {
        Host host = new Host().registered("9876543210");
        // The static menu_id is set directly instead of navigating to a profile, so the edit
        // screen opens for item 9, which the server refuses; the screen must toast the message and
        // finish.
        SpecialProfile.menu_id = 9;
        host.start(new Intent(RuntimeEnvironment.getApplication(), EditableContact.class));
        assertEquals("This contact cannot be edited", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top.isFinishing());
    }

    @Test
    public void addedContactReachesTheServerWithItsPhoto() throws Exception {
        Host.stub("reset");
        Host host = new Host().registered("9876543210").start(new Intent(RuntimeEnvironment.getApplication(), Add_Contact_From_Phone.class)
                .putExtra("category_id", "1").putExtra("Menu_Id", "1"));
        host.type("Rosa Mathew").tap("Camera");
        // The first intent Host recorded as leaving the app is the camera capture, carrying the
        // output Uri in EXTRA_OUTPUT.
        Intent shot = host.outside.get(0);
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // The Uri path begins with "/external"; stripping that prefix and resolving the rest under
        // external storage gives the file the screen will read, e.g. "/external/Pictures/a.jpg"
        // becomes the Pictures/a.jpg file there.
        try (FileOutputStream o = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external".length())))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // No data intent is returned because the photo already sits at the EXTRA_OUTPUT location.
        host.reply(shot, Activity.RESULT_OK, null).tap("Save");
        assertEquals("Contact Added", ShadowToast.getTextOfLatestToast());

        // Launching again refreshes the local menu data, so the new contact's image URL can be
        // read and fetched; the download must decode as a bitmap.
        host.launch();
        String image = entity("Rosa Mathew", "image");
        assertTrue(image, image.startsWith("https://backend.example/uploads/"));
        try (InputStream in = new URL(image).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void fieldsOrSaveTheServerRefusesCloseTheLoaderAndAddNothing() throws Exception {
        Host.stub("reset");
        // Only the contact-fields call is made to fail here.
        Host.stub("fail?api=get_contact_fields");
        Host host = new Host().registered("9876543210").start(new Intent(RuntimeEnvironment.getApplication(), Add_Contact_From_Phone.class)
                .putExtra("category_id", "1").putExtra("Menu_Id", "1"));
        // A null dialog means the loader was closed even though the fields request failed.
        assertEquals(null, host.dialog());
        assertEquals("Something went wrong !\n Please try again later !", ShadowToast.getTextOfLatestToast());

        Host.stub("fail");
        host.start(new Intent(RuntimeEnvironment.getApplication(), Add_Contact_From_Phone.class).putExtra("category_id", "1").putExtra("Menu_Id", "999"));
        assertEquals(null, host.dialog());
        // The toast record is cleared so the next assertion can only see the toast raised by the
        // failed save.
        ShadowToast.reset();
        host.tap("Save");
        assertEquals("Something went wrong !\n Please try again later !", ShadowToast.getTextOfLatestToast());
        // A refused save keeps the add screen open instead of finishing it.
        assertFalse(host.top.isFinishing());
    }
}
