/*
 * Shows the entry screen for sign-up and login, with a tappable consent line that opens the
 * privacy policy in WebActivity. onCreate fills in the consent text and wires its click. SignUp
 * and Login take a View, which matches the signature of a click handler named in a layout, and
 * each one starts the next activity.
 */
package com.raldetra.mandmdemo.Mnm_Login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetra.mandmdemo.R;
import com.raldetra.mandmdemo.WebActivity;

public class Mnm_Custom_Login extends AppCompatActivity {

    TextView privacy_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnm__custom__login);

        privacy_txt = (TextView)findViewById(R.id.privacy_txt);

        // The Html.fromHtml overload that takes a mode flag exists only from API 24 (N). Older
        // devices use the single-argument form, which renders the same blue phrases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privacy_txt.setText(Html.fromHtml( "<p>By continuing you are agreeing to our <font color='#0000FF'>Terms of Services</font> and <font color='#0000FF'>Privacy Policy</font></p>",Html.FROM_HTML_MODE_COMPACT));
        }else {
            privacy_txt.setText(Html.fromHtml("<p>By continuing you are agreeing to our <font color='#0000FF'>Terms of Services</font> and <font color='#0000FF'>Privacy Policy</font></p>"));
        }

        // The whole text view is a single click target, so tapping anywhere in the sentence,
        // including either coloured phrase, opens the privacy policy page.
        privacy_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent web = new Intent(Mnm_Custom_Login.this,WebActivity.class);
                web.putExtra("title","Privacy Policy");
                // The appid string resource is appended as the appid query parameter, and the
                // trailing empty string adds nothing.
                web.putExtra("url","https://admin.apphost.example/privacy_policy.php?appid="+getResources().getString(R.string.appid)+"");
                startActivity(web);
            }
        });
    }


    /**
     * Sign-up goes to the admin authorization screen first, while Login goes straight to
     * AuthenticationActivity.
     */
    public void SignUp(View view) {
        startActivity(new Intent(Mnm_Custom_Login.this,SyromalabarAdmiMsgActivity.class));
    }

    public void Login(View view) {
        startActivity(new Intent(Mnm_Custom_Login.this,AuthenticationActivity.class));
    }

}
