/*
 * Shows a screen built only from the activity_family_priest__contact layout, with nothing added
 * beyond the base activity.
 */
package com.raldetra.mandmdemo.Parish;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetra.mandmdemo.R;

public class Family_priest_Contact extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_priest__contact);
    }
}
