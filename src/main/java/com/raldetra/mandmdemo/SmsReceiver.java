/*
 * Watches incoming SMS for the phrase "validation code:" and passes the text after the first
 * colon, trimmed, to HttpService as the "otp" extra. Each PDU in the broadcast is handled on its
 * own, and any exception is caught and dropped.
 */
package com.raldetra.mandmdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = SmsReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Get Bundle object contained in the SMS intent passed in
        Bundle bundle = intent.getExtras();

        try {
            if (bundle != null) {
                // Get the SMS message
                Object[] pdus = (Object[]) bundle.get("pdus");

                for (Object pdu : pdus) {

                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    String senderNum = smsMessage.getDisplayOriginatingAddress();
                    String message = smsMessage.getDisplayMessageBody();

                    if (message.contains("validation code:")) {
                        // For "Your mobile app validation code: 123456", parts[1] is " 123456" and
                        // trims to "123456". A second colon in the text would cut the code off at
                        // that colon.
                        String[] parts = message.split(":");
                        String intro = parts[0];
                        String msg = parts[1].trim();
                        Intent intentservice = new Intent(context, HttpService.class);
                        // Pass the received code to the service.
                        intentservice.putExtra("otp", msg);
                        context.startService(intentservice);

                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes the fixed prefix that sendSmsByManager writes, leaving just the code; text without
     * the prefix comes back unchanged.
     */
    private String getVerificationCode(String sms) {
        return sms.replace("Your mobile app validation code: ", "");
    }
}
