/*
 * Shows one prayer text read from the downloaded SQLite database, picked by the id extra, under a
 * toolbar titled from the title extra. The helper is opened, the entity's contents read and
 * joined, and the helper closed, all on the calling thread inside onCreate.
 */
package com.raldetra.mandmdemo.Yamapraarthanakal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raldetra.mandmdemo.EntityUtils;
import com.raldetra.mandmdemo.MySQLiteHelper;
import com.raldetra.mandmdemo.PrefetchData;
import com.raldetra.mandmdemo.R;

public class YamaprarthanakalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yamaprarthanakal);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getIntent().getStringExtra("title"));
        ab.setDisplayHomeAsUpEnabled(true);

        MySQLiteHelper helper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        // Row values are joined with a blank line between each; an empty result shows the no-items
        // message instead, and a missing id extra becomes 0.
        String text = TextUtils.join("\n\n", EntityUtils.getValues(helper.getEntityContents(getIntent().getIntExtra("id", 0))));
        helper.close();
        ((TextView) findViewById(R.id.prayer_text)).setText(text.length() > 0 ? text : getString(R.string.no_items_msg));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the activity.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
