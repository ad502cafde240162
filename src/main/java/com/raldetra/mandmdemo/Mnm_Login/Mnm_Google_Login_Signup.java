/*
 * Signs the user in with a Google account, then into Firebase with that account's ID token, and
 * routes to a follow-up screen on success. The button calls signIn, which shows the shared
 * progress dialog and launches Google's account picker. onActivityResult turns the returned intent
 * into an account and hands it to firebaseAuthWithGoogle, which exchanges the token for a Firebase
 * credential. The dialog is dismissed on each success and failure path. onStart skips all of this
 * when Firebase already reports a signed-in user.
 */
package com.raldetra.mandmdemo.Mnm_Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.AppUtils;
import com.raldetra.mandmdemo.Flash;
import com.raldetra.mandmdemo.Messages;
import com.raldetra.mandmdemo.R;

public class Mnm_Google_Login_Signup extends AppCompatActivity {

    /**
     * Request code that lets onActivityResult recognise the picker's result; results with any
     * other code are passed to super only.
     */
    private static final int RC_SIGN_IN = 234;

    Button google_login_btn;
    int verCode;
    String versionname;
    GoogleSignInClient mGoogleSignInClient;
    FirebaseAuth mAuth;
    ProgressDialog prgdiag;

    private static final String TAG = "demoapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnm__login__signup);

        google_login_btn = (Button)findViewById(R.id.google_login_btn);

        mAuth = FirebaseAuth.getInstance();

        prgdiag = new ProgressDialog(Mnm_Google_Login_Signup.this);
        prgdiag.setMessage("Loading...");

        // requestIdToken with the web client id makes the returned account carry the ID token that
        // firebaseAuthWithGoogle needs to build the Firebase credential. requestEmail adds the
        // email address to the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        google_login_btn.setOnClickListener((view) -> {
            signIn();

        });


        // A failed version lookup is only printed, which leaves versionname null and verCode 0.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        // onStart runs after onCreate and on every return to this activity, so a user already
        // signed in to Firebase is sent to Flash instead of seeing the button. finish removes this
        // screen from the back stack.
        super.onStart();
        //checking if user is already logged in or not
        if (mAuth.getCurrentUser() != null) {
            //close this activity
            finish();
            //opening the Flash screen
            startActivity(new Intent(this, Flash.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getResult throws ApiException when the user cancels the picker or Google sign-in
            // fails. The catch then shows a toast and closes the dialog that signIn opened.
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {

                Toast.makeText(Mnm_Google_Login_Signup.this, "Something went wrong.. please try again later", Toast.LENGTH_SHORT).show();

                // Google Sign In failed, update UI appropriately
                prgdiag.dismiss();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        // Only the ID token is passed; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");

                            mAuth.getCurrentUser();

                            prgdiag.dismiss();
                            // Stores "1" as the email verification flag through AppUtils before
                            // any navigation.
                            new AppUtils(Mnm_Google_Login_Signup.this).setEmailVerification("1");

                            // AppController.verificationActivity picks the destination: "Flash"
                            // opens Flash, and "Messages" opens Messages as a new task. For any
                            // other value, the signed-in user stays on this screen with the dialog
                            // already dismissed.
                            if(AppController.verificationActivity.equals("Flash")){

                                prgdiag.dismiss();

                                Intent i = new Intent(Mnm_Google_Login_Signup.this,Flash.class);
                                startActivity(i);
                                finish();

                            }else if(AppController.verificationActivity.equals("Messages")){

                                prgdiag.dismiss();

                                Intent i = new Intent(Mnm_Google_Login_Signup.this, Messages.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }

                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            // A Firebase failure only dismisses the dialog and shows a toast, so
                            // the button can be tapped again to retry.
                            prgdiag.dismiss();
                            Toast.makeText(Mnm_Google_Login_Signup.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }


    /**
     * The dialog is shown before the picker launches and stays up until onActivityResult or the
     * Firebase callback dismisses it.
     */
    private void signIn() {
        prgdiag.show();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


}
