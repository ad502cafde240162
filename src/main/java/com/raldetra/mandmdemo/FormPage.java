/*
 * Builds an editable form from field rows in the downloaded database for the id passed in the "Id"
 * extra. Each row becomes a label, marked with an asterisk when required, and an EditText that is
 * prefilled with the stored value. Its keyboard type comes from input_type. The toolbar's up arrow
 * closes the screen.
 */
package com.raldetra.mandmdemo;

import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class FormPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_page);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getIntent().getStringExtra("title"));
        ab.setDisplayHomeAsUpEnabled(true);
        LinearLayout form = (LinearLayout) findViewById(R.id.form_fields);

        MySQLiteHelper helper = new MySQLiteHelper(FormPage.this, PrefetchData.DB_PATH);
        // The downloaded database is opened on the helper before getFormData queries it.
        helper.openDownloadedDatabase(helper);
        // A missing extra gives id 0.
        Cursor c = helper.getFormData(getIntent().getIntExtra("Id", 0));
        // An empty result only shows a toast; the screen stays open with an empty form.
        if (c.getCount() == 0)
            Toast.makeText(this, R.string.no_items_msg, Toast.LENGTH_SHORT).show();
        // The cursor starts before the first row, so moveToNext visits every row in order.
        while (c.moveToNext()) {
            String type = c.getString(c.getColumnIndex("input_type"));
            String required = c.getString(c.getColumnIndex("required"));
            TextView label = new TextView(this);
            label.setText(c.getString(c.getColumnIndex("label"))
                    + ("1".equals(required) || "true".equalsIgnoreCase(required) ? " *" : ""));
            form.addView(label);
            EditText input = new EditText(this);
            input.setText(c.getString(c.getColumnIndex("value")));
            // The constant is compared against type, so a null input_type falls through to plain
            // text.
            if ("textarea".equals(type)) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                input.setMinLines(3);
            } else if ("number".equals(type))
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
            else if ("phone".equals(type))
                input.setInputType(InputType.TYPE_CLASS_PHONE);
            else if ("email".equals(type))
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            else
                input.setInputType(InputType.TYPE_CLASS_TEXT);
            form.addView(input);
        }
        // The cursor and helper are closed only after all views are built, since every row is read
        // inside the loop.
        c.close();
        helper.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
