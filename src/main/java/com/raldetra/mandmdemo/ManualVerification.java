/*
 * Lets the user type a verification code by hand and checks it against the registration code
 * stored in the default database. ManualVerifyClick rejects empty input, asks for confirmation in
 * a custom dialog, and then calls verifyOtp. On a match, verifyOtp records success and opens the
 * screen named by AppController.verificationActivity.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class ManualVerification extends Activity{
	TextView et_verificationcode;
	ProgressDialog progressDialog;
	String versionname;
	int verCode;
	AppUtils utils;
	String message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual_verification);
		et_verificationcode=(EditText)findViewById(R.id.et_verificationcode);
		utils = new AppUtils(ManualVerification.this);
		try {
			// The version code is read here because verifyOtp passes it to MySQLiteHelper; if the
			// lookup fails, verCode stays 0.
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionname = info.versionName;
			verCode = info.versionCode;
		} catch (Exception e) {

			e.printStackTrace();

		}



	}

	/**
	 * An empty field only shows a toast. Otherwise the confirmation dialog repeats the code, and
	 * only its Ok button goes on to verification.
	 */
	public void ManualVerifyClick(View v){
		if(et_verificationcode.getText().toString().length() == 0)
		{
			Toast.makeText(getApplicationContext(), "Enter the verification code", Toast.LENGTH_LONG).show();
		}
		else
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			View customDialogView = inflater.inflate(R.layout.custom_alertdialog, null);
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setView(customDialogView);
			final AlertDialog customAlertDialog = dialogBuilder.create();

			TextView title = (TextView) customDialogView.findViewById(R.id.text);
			TextView textView = (TextView) customDialogView.findViewById(R.id.tv_phonenumber_text);
			TextView textView1 = (TextView) customDialogView.findViewById(R.id.tv_phonenumber);
			title.setText("Confirmation");
			textView.setText("Are you sure your code is "+et_verificationcode.getText().toString());
			// The shared dialog layout has a phone number field; it is hidden here because only
			// the code is being confirmed.
			textView1.setVisibility(View.GONE);
			Button edit_button = (Button) customDialogView.findViewById(R.id.btn_edit);
			Button btnok = (Button) customDialogView.findViewById(R.id.btn_ok);
			edit_button.setText("Edit");
			btnok.setText("Ok");
			btnok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clicked) {
					customAlertDialog.dismiss();

					verifyOtp(et_verificationcode.getText().toString());

				}
			});
			edit_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clicked) {
					customAlertDialog.dismiss();
				}
			});
			customAlertDialog.show();
		}


	}

	private void verifyOtp(String Verifycode) {

		MySQLiteHelper helper = new MySQLiteHelper(this, verCode);
		helper.openDefaultDatabase();
		String otp = helper.getRegCode();
		// The comparison ignores case, so "ab12" matches a stored "AB12".
		if (Verifycode.equalsIgnoreCase(otp))
		{
			utils.setMessages_first_time("0");
			helper.insertRegDetails(AppController.phoneNumber1, otp, "SUCCESS");
			// Only "Flash" and "Messages" lead to a new screen. Any other value records success
			// but stays on this screen.
			if (AppController.verificationActivity.equals("Flash")) {
				Intent intent = new Intent(ManualVerification.this,
						Flash.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else if (AppController.verificationActivity.equals("Messages")) {
				Intent intent = new Intent(ManualVerification.this,
						Messages.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}

		}
		else
		{
			Toast.makeText(getApplicationContext(), "The verification code is not correct", Toast.LENGTH_LONG).show();
		}
		// The database is closed after both the match and mismatch branches.
		helper.closeDefaultDatabase();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
