package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

import com.android.volley.Request;
import com.raldetra.mandmdemo.contact_edit_public.VolleyMultipartRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** The rules that the restored classes carry and the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {
    @Test
    public void multipartBodyCarriesFieldsAndFile() throws Exception {
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, "https://backend.example/api.php", null, null) {
            @Override
            protected Map<String, String> getParams() {
                return Collections.singletonMap("menu_id", "12");
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                return Collections.singletonMap("image_33", new DataPart("file_avatar.jpg", new byte[]{1, 2}, "image/jpeg"));
            }
        };
        String boundary = request.getBodyContentType().split("boundary=")[1];
        String body = new String(request.getBody(), "ISO-8859-1");
        assertTrue(request.getBodyContentType().startsWith("multipart/form-data"));
        assertEquals("--" + boundary + "\r\nContent-Disposition: form-data; name=\"menu_id\"\r\n\r\n12\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"image_33\"; filename=\"file_avatar.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n\u0001\u0002\r\n--" + boundary + "--\r\n", body);
    }

    @Test
    public void expandedListMeasuresAllItsRows() {
        ExpandableHeightListView list = new ExpandableHeightListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                Collections.nCopies(30, "row")));
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);
        list.measure(width, height);
        assertTrue(list.getMeasuredHeight() <= 100);
        list.setExpanded(true);
        list.measure(width, height);
        assertTrue(list.getMeasuredHeight() > 30 * 20);
    }

    @Test
    public void propertiesAndValuesComeFromTheCursorRows() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "property", "value"});
        cursor.addRow(new Object[]{1, "heading", "Fr. Thomas"});
        cursor.addRow(new Object[]{2, "phone", "0481 200 300"});
        assertEquals(Arrays.asList("heading", "phone"), EntityUtils.getProperties(cursor));
        assertEquals(Arrays.asList("Fr. Thomas", "0481 200 300"), EntityUtils.getValues(cursor));
    }

    @Test
    public void menuSearchProviderKeepsItsRowsAndFindsTheTerm() {
        Menus_ContentProvider provider = Robolectric.buildContentProvider(Menus_ContentProvider.class).create().get();
        for (String[] row : new String[][]{{"1", "Parish"}, {"2", "Prayers"}, {"1", "Parish Office"}}) {
            ContentValues values = new ContentValues();
            values.put("_id", row[0]);
            values.put("text", row[1]);
            provider.insert(Menus_ContentProvider.CONTENT_URI, values);
        }
        Cursor found = provider.query(Menus_ContentProvider.CONTENT_URI, null, null, new String[]{"Office"}, null);
        assertTrue(found.moveToFirst());
        assertEquals(1, found.getCount());
        assertEquals("Parish Office", found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("1", found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        ContentValues renamed = new ContentValues();
        renamed.put("text", "Prayer Times");
        assertEquals(1, provider.update(Menus_ContentProvider.CONTENT_URI, renamed, "_id = ?", new String[]{"2"}));
        Cursor one = provider.query(Uri.withAppendedPath(Menus_ContentProvider.CONTENT_URI, "2"), null, null, null, null);
        assertTrue(one.moveToFirst());
        assertEquals(2, one.getInt(one.getColumnIndex("_id")));
        assertEquals("Prayer Times", one.getString(one.getColumnIndex("text")));
    }
}
