/*
 * Signs the user in with a phone number and an optional email, then opens the next screen.
 * Authenticate saves the values through AppUtils and marks the login as custom. It then records a
 * SUCCESS registration row in the default database and sets the shared phone number in
 * AppController. It opens Messages or Flash in a new task that replaces this one.
 */
package com.raldetra.mandmdemo.Mnm_Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.AppUtils;
import com.raldetra.mandmdemo.Flash;
import com.raldetra.mandmdemo.Messages;
import com.raldetra.mandmdemo.MySQLiteHelper;
import com.raldetra.mandmdemo.R;

public class AuthenticationActivity extends AppCompatActivity {
    EditText et_phonenumber, et_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        et_phonenumber = (EditText) findViewById(R.id.auth_phonenumber);
        et_email = (EditText) findViewById(R.id.auth_email);
    }

    public void Authenticate(View view) {
        String phone = et_phonenumber.getText().toString().trim();
        // Only emptiness is checked; any non-blank text is accepted as a phone number.
        if (phone.length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter valid mobile number!", Toast.LENGTH_LONG).show();
            return;
        }
        AppUtils utils = new AppUtils(AuthenticationActivity.this);
        utils.setPhoneNumber(phone);
        String email = et_email.getText().toString().trim();
        // A blank email leaves any previously stored email unchanged.
        if (email.length() > 0)
            utils.setEmail(email);
        utils.setCustomLogin("1");
        // Stays 1 if the package lookup fails, and that value is passed to the helper constructor.
        int verCode = 1;
        try {
            verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MySQLiteHelper helper = new MySQLiteHelper(AuthenticationActivity.this, verCode);
        helper.openDefaultDatabase();
        // The insert runs between opening and closing the default database.
        helper.insertRegDetails(phone, null, "SUCCESS");
        helper.closeDefaultDatabase();
        // The static field lets other screens read the number without going back to storage.
        AppController.phoneNumber1 = phone;

        // Messages is chosen only when verificationActivity is exactly "Messages"; null or any
        // other value opens Flash.
        Intent intent = new Intent(AuthenticationActivity.this,
                "Messages".equals(AppController.verificationActivity) ? Messages.class : Flash.class);
        // NEW_TASK with CLEAR_TASK removes this and every earlier activity, so back cannot return
        // to the login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
