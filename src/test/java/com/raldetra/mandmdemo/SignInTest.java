/*
 * Walks the sign-in routes from launch to the downloaded dashboard: phone registration with a code
 * typed by hand or read from an incoming SMS, local verification by sent text, Google sign-in and
 * the custom login. Route flags normally fixed in resources are overridden per test through the
 * Flags shadow, and the stored result is read back from the app's database as number/status.
 * code() fetches the code the server issued, so the tests can type or text exactly what the server
 * expects.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.telephony.SmsManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.raldetra.mandmdemo.Mnm_Login.AuthenticationActivity;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Custom_Login;
import com.raldetra.mandmdemo.Mnm_Login.Mnm_Google_Login_Signup;
import com.raldetra.mandmdemo.Mnm_Login.SyromalabarAdmiMsgActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    static final String PHONE = "9876543210";
    final Application app = RuntimeEnvironment.getApplication();

    /** The build's route flags (bools kept as strings in res/values) as another build of the app would set them. */
    @Implements(Resources.class)
    public static class Flags extends ShadowResources {
        /**
         * Static, so overrides outlive a test; each test using Flags clears it before putting its
         * own.
         */
        static final Map<Integer, String> SET = new HashMap<>();
        @RealObject Resources real;

        @Implementation
        protected CharSequence getText(int id) {
            // Overridden ids return their string; others go through the reflector's @Direct call,
            // which reaches the real getText without re-entering this shadow.
            return SET.containsKey(id) ? SET.get(id) : reflector(Real.class, real).getText(id);
        }

        @ForType(Resources.class)
        interface Real {
            @Direct CharSequence getText(int id);
        }
    }

    /** The code the server texts to the phone (the register call answers the same code for a phone until reset). */
    static String code(String phone) throws Exception {
        try (InputStream in = new URL("http://admin.appbuilder.example/api.php?api=register&appid=101&phone1=" + phone).openStream()) {
            // Reads the whole body as UTF-8 and returns its result field; a body without that
            // field throws JSONException.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("result");
        }
    }

    /**
     * Resets, registers PHONE by typing it and confirming the dialog, and returns the Host on the
     * manual code screen.
     */
    Host register() throws Exception {
        Host.stub("reset");
        Host host = new Host().launch().type(PHONE).tap("Verify");
        assertTrue(host.texts().contains("Are you sure your phone number is"));
        host.tap("Ok");
        assertTrue(host.top instanceof ManualVerification);
        return host;
    }

    String regStatus() {
        MySQLiteHelper db = new MySQLiteHelper(app, 1);
        db.openDefaultDatabase();
        // Joined as number/status, e.g. 9876543210/SENT after the code is sent and
        // 9876543210/SUCCESS once verified.
        String s = db.getRegisteredMobileNo() + "/" + db.getRegStatus();
        db.close();
        return s;
    }

    @Test
    public void serverCodeTypedByHandReachesTheDownloadAndAWrongCodeIsRefused() throws Exception {
        // The code 1 is refused: the screen stays, and the stored status is still SENT.
        Host host = register().type("1").tap("Verify").tap("Ok");
        assertTrue(host.top instanceof ManualVerification);
        assertEquals("The verification code is not correct", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE + "/SENT", regStatus());
        // No reset happened since register(), so code(PHONE) returns the very code the server
        // sent.
        host.type(code(PHONE)).tap("Verify").tap("Ok").until(Dashboard_Grid_Two_Banner.class);
        assertEquals(PHONE + "/SUCCESS", regStatus());
        assertTrue(host.texts().contains("Parish"));
    }

    @Test
    public void validationTextVerifiesThePhone() throws Exception {
        Host host = register();
        // The body is UTF-16BE and its byte length is written as the last header byte, so it must
        // stay below 256.
        byte[] body = ("Your mobile app validation code: " + code(PHONE)).getBytes("UTF-16BE");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, 5, (byte) 0x81, 0x21, 0x43, (byte) 0xF5, 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) body.length});
        pdu.write(body);
        // Delivered as a received SMS, the pdus extra holding the one raw PDU.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()}));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver only starts HttpService; Robolectric records that start without running it,
        // so the recorded intent is handled here by hand.
        Robolectric.buildIntentService(HttpService.class, shadowOf(app).getNextStartedService()).handleIntent();
        host.settle(30000).until(Dashboard_Grid_Two_Banner.class);
        assertEquals(PHONE + "/SUCCESS", regStatus());
    }

    @Test
    public void emptyNumberIsRefusedAndPrivacyLinkOpens() {
        // Tapping Verify with the field empty must show the toast and no confirmation dialog.
        Host host = new Host().start(new Intent(app, RegisterActivity.class)).tap("Verify");
        assertEquals("Enter valid mobile number!", ShadowToast.getTextOfLatestToast());
        assertNull(host.dialog());
        host.top.findViewById(R.id.privacy_txt).performClick();
        host.settle(5000);
        assertTrue(host.top instanceof WebActivity);
        assertEquals("https://admin.appbuilder.example/privacy_policy.php?appid=101", host.top.getIntent().getStringExtra("url"));
    }

    @Test
    public void blockedNumberIsToldItIsNotAuthorised() throws Exception {
        Host.stub("reset");
        // 9000000000 is refused; the message shows on Flash and its Ok closes it.
        Host host = new Host().start(new Intent(app, RegisterActivity.class)).type("9000000000").tap("Verify").tap("Ok");
        assertTrue(host.top instanceof Flash);
        assertTrue(host.texts().contains("You are not authorised to view this content"));
        host.tap("Ok");
        assertTrue(host.top.isFinishing());
    }

    @Test
    @Config(shadows = Flags.class)
    public void localVerificationTextsTheCodeThenOffersManualEntry() {
        Flags.SET.clear();
        // Flags are bools kept as strings, so true is given as the text true.
        Flags.SET.put(R.string.local_verification, "true");
        Host host = new Host().start(new Intent(app, RegisterActivity.class)).type(PHONE).tap("Verify").tap("Ok");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(PHONE, sms.getDestinationAddress());
        assertEquals("Your mobile app validation code: " + RegisterActivity.validateCode, sms.getText());
        assertEquals(PHONE + "/SENT", regStatus());
        // Advances the main looper 21 seconds so tasks delayed that long run before Proceed is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        host.tap("Proceed");
        assertTrue(host.top instanceof ManualVerification);
        host.start(new Intent(app, RegisterActivity.class)).type(PHONE).tap("Verify").tap("Ok");
        Dialog asked = ShadowDialog.getLatestDialog();
        // The activity finishes before the 21 seconds pass; afterwards no dialog newer than the
        // one already shown may appear.
        host.top.finish();
        host.settle(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertSame(asked, ShadowDialog.getLatestDialog());
    }


    @Test
    @Config(shadows = Flags.class)
    public void googleSignInReachesTheDownload() throws Exception {
        Host.stub("reset");
        Flags.SET.clear();
        // With phone verification off and email verification on, launch must open the Google
        // sign-in screen.
        Flags.SET.put(R.string.numverification, "false");
        Flags.SET.put(R.string.emailverification, "true");
        Host host = new Host().launch();
        assertTrue(host.top instanceof Mnm_Google_Login_Signup);
        host.top.findViewById(R.id.google_login_btn).performClick();
        Intent chooser = shadowOf(host.top).getNextStartedActivityForResult().intent;
        // Reads the options the app asked for, to learn whether it requested an id token.
        GoogleSignInOptions asked = ((SignInConfiguration) chooser.getBundleExtra("config").getParcelable("config")).zba();
        // tokenId is null unless the options requested an id token.
        GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject().put("id", "1001").put("email", "ann@parish.example")
                .put("tokenId", asked.isIdTokenRequested() ? "id-token-of-ann" : null).put("expirationTime", "4102444800")
                .put("obfuscatedIdentifier", "ann").put("grantedScopes", new JSONArray().put("email")).toString());
        // Hands the account back as if the chooser returned RESULT_OK.
        shadowOf(host.top).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        host.settle(30000).until(Dashboard_Grid_Two_Banner.class);
        assertEquals("1", new AppUtils(app).getEmailVerification());
        // This route stores 0000000000 as the number with status SENT, not PHONE.
        assertEquals("0000000000/SENT", regStatus());
        assertTrue(host.top instanceof Dashboard_Grid_Two_Banner);
    }

    @Test
    @Config(shadows = Flags.class)
    public void customLoginReachesTheDownload() throws Exception {
        Host.stub("reset");
        Flags.SET.clear();
        // With phone verification off and customlogin on, launch must open Mnm_Custom_Login.
        Flags.SET.put(R.string.numverification, "false");
        Flags.SET.put(R.string.customlogin, "true");
        Host host = new Host().launch();
        assertTrue(host.top instanceof Mnm_Custom_Login);
        host.tap("Login");
        assertTrue(host.top instanceof AuthenticationActivity);
        host.type(PHONE).tap("Login").until(Dashboard_Grid_Two_Banner.class);
        assertEquals("1", new AppUtils(app).getCustomLogin());
        assertEquals(PHONE + "/SUCCESS", regStatus());
    }

    @Test
    public void signUpShowsTheAdminTextThenLogsIn() throws Exception {
        Host.stub("reset");
        Host host = new Host().start(new Intent(app, Mnm_Custom_Login.class)).tap("Sign up");
        assertTrue(host.top instanceof SyromalabarAdmiMsgActivity);
        assertTrue(String.join("\n", host.texts()).contains("Name : Parish Office"));
        Activity admin = host.top;
        host.tap("How to sign up");
        assertEquals("https://admin.apphost.example/pages/signup.html", host.top.getIntent().getStringExtra("url"));
        // The how-to page became top; pointing top back at the admin screen makes the next tap hit
        // its Next button.
        host.top = admin;
        host.tap("Next");
        assertTrue(host.top instanceof AuthenticationActivity);
    }
}
