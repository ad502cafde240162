/*
 * Base activity that sets the action bar background from EntityUtils; it needs a theme that
 * provides a support action bar.
 */
package com.raldetra.mandmdemo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MyBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setBackgroundDrawable(EntityUtils.getActionBarBgImage(MyBaseActivity.this));
    }


}
