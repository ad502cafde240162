/*
 * Receives SMS broadcasts, cuts each message body down to what follows its last colon, and writes
 * the result into the TextView given to the constructor, also showing a toast with the sender and
 * text. With no no-argument constructor, it can only be registered from code, not created by the
 * system.
 */
package com.raldetra.mandmdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.TextView;
import android.widget.Toast;

public class SMSReaderService extends BroadcastReceiver {

	public SMSReaderService(TextView text) {
		this.text=text;
	}

	TextView text;


	final SmsManager sms = SmsManager.getDefault();
	
	@Override
    public void onReceive(Context context, Intent intent)
	{
		// Retrieves a map of extended data from the intent.
		Bundle bundle = intent.getExtras();

		try {

			if (bundle != null) {

				final Object[] pdusObj = (Object[]) bundle.get("pdus");

				for (int i = 0; i < pdusObj.length; i++) {

					SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
					String senderNum = currentMessage.getDisplayOriginatingAddress();
					String message = currentMessage.getDisplayMessageBody();

					int index = message.lastIndexOf(":");
					int length = message.length();
					// index + 2 skips the colon and the space after it, so "code: 123456" gives
					// "123456". With no colon, index is -1 and the substring starts at position 1.
					message = message.substring(index + 2, length);


					// With a null view, only the toast is shown.
					if(this.text!=null)
					text.setText(message);



					// Show alert
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(context, "senderNum: " + senderNum + ", message: " + message, duration);
					toast.show();

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
