/*
 * Shows the activity_test layout; it looks up the not_txt TextView and reads the launching intent
 * but changes neither.
 */
package com.raldetra.mandmdemo.contact_edit_public;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetra.mandmdemo.R;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        TextView tv1 = findViewById(R.id.not_txt);
        getIntent();
    }
}
