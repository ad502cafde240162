/*
 * Lets the user compose a message with a heading and a description and upload it. SendMessage
 * checks that both are filled and URL-encodes them into form parameters. It then runs a MessageOps
 * task in upload mode with the send button disabled. Success returns to Messages, and failure
 * re-enables the button for another try. Both back and the up arrow return to a fresh Messages
 * screen.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;

public class NewMessage extends AppCompatActivity {
    EditText heading, description;
    Button send_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.new_message);
        ab.setDisplayHomeAsUpEnabled(true);
        heading = (EditText) findViewById(R.id.msg_heading);
        description = (EditText) findViewById(R.id.msg_description);
        send_btn = (Button) findViewById(R.id.send_btn);
    }

    public void SendMessage(View view) {
        String head = heading.getText().toString().trim();
        String desc = description.getText().toString().trim();
        if (head.length() == 0 || desc.length() == 0) {
            Toast.makeText(this, "Enter a heading and a message", Toast.LENGTH_SHORT).show();
            return;
        }
        // The anonymous subclass only overrides onPostExecute, which runs on the UI thread after
        // the upload finishes.
        MessageOps ops = new MessageOps(NewMessage.this, MessageOps.MESSAGE_UPLOAD) {
            @Override
            protected void onPostExecute(Boolean sent) {
                // Success shows a toast and leaves this screen; failure keeps the typed text and
                // re-enables the button.
                if (sent) {
                    Toast.makeText(NewMessage.this, "Message sent", Toast.LENGTH_SHORT).show();
                    backToMessages();
                } else {
                    Toast.makeText(NewMessage.this, "Message not sent, please try again", Toast.LENGTH_SHORT).show();
                    send_btn.setEnabled(true);
                }
            }
        };
        try {
            // UTF-8 encoding keeps user text from breaking the parameters; "A & B" becomes
            // "A+%26+B" instead of starting a new field.
            ops.setParams("heading=" + URLEncoder.encode(head, "UTF-8") + "&description=" + URLEncoder.encode(desc, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // On an encoding error nothing is sent and the button stays enabled.
            return;
        }
        // Disabled before execute so a second tap cannot start another upload; only the failure
        // branch turns it back on.
        send_btn.setEnabled(false);
        ops.execute();
    }

    private void backToMessages() {
        // No intent flags are set, so a new Messages activity starts, and finish removes this
        // screen from the stack.
        startActivity(new Intent(NewMessage.this, Messages.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The super call is skipped, so back always goes through backToMessages.
        backToMessages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow uses the same return path as back.
        if (item.getItemId() == android.R.id.home)
            backToMessages();
        return super.onOptionsItemSelected(item);
    }
}
