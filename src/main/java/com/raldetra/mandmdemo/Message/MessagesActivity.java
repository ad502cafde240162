/*
 * Shows the activity_messages layout and nothing more; it keeps no state and loads no data itself.
 */
package com.raldetra.mandmdemo.Message;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetra.mandmdemo.R;

public class MessagesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
    }
}
