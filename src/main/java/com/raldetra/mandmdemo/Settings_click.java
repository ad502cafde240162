/*
 * Settings screen with a single mute switch. The switch starts from AppUtils.getMute, and each
 * change saves "mute" or "unmute" and unsubscribes from or resubscribes to the Firebase messaging
 * topic "default". Muting therefore stops topic pushes from arriving, not just their sound. A
 * shared preference chooses between a fixed background drawable and the blurred image, and the up
 * button closes the screen.
 */
package com.raldetra.mandmdemo;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Settings_click extends AppCompatActivity
{
	Switch toggle;
	AppUtils utils;
	ImageView background;
	String versionname;
	int verCode;
	public static String muteFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_click);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.actionbar_icon);
		ab.setTitle("Settings");


		toggle = (Switch) findViewById(R.id.mute_toggle);
		background = (ImageView) findViewById(R.id.background);

		SharedPreferences sp = getSharedPreferences("background", MODE_PRIVATE);
		String background_value = sp.getString("background", "background");
		// Any stored value other than the default "background" uses BlurredAsynctask.SetBg_Image
		// instead of the fixed drawable.
		if (background_value.equals("background")) {
			background.setBackgroundResource(R.drawable.bgimage);
		} else
			BlurredAsynctask.SetBg_Image(background, Settings_click.this);

		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		utils = new AppUtils(this);

		// The switch is set before its listener is attached, so loading the saved state neither
		// writes it back nor changes the topic subscription.
		if (utils.getMute().equals("mute")) {
			toggle.setChecked(true);
		} else {
			toggle.setChecked(false);
		}

		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					utils.setMute("mute");
					FirebaseMessaging.getInstance().unsubscribeFromTopic("default");

				} else {
					utils.setMute("unmute");
					FirebaseMessaging.getInstance().subscribeToTopic("default");
				}

			}
		});
	}


	/**
	 * Lists the URIs of the device's notification sounds in cursor order. The loop stops once
	 * moveToNext has advanced the position to the count. Titles go into a separate list and a
	 * title-keyed map, where a repeated title keeps only its last URI; only the URI list is
	 * returned.
	 */
	public List<String> getNotifications() {
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cursor = manager.getCursor();

		Map<String, String> notifications = new HashMap<>();
		List<String> notificationTitles = new ArrayList<>();
		List<String> notificationUris = new ArrayList<>();

		cursor.moveToFirst();
		while (cursor.getCount()>cursor.getPosition()){
			String notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			String notificationUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);

			notifications.put(notificationTitle, notificationUri);
			notificationTitles.add(notificationTitle);
			notificationUris.add(notificationUri);

			cursor.moveToNext();
		}

		return notificationUris;
	}

	/**
	 * Only the toolbar's up item is handled here; every item is still passed on to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {

			DashBoardItems();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Finishes this screen, returning to the activity beneath it.
	 */
	private void DashBoardItems()
	{
		finish();


	}



}
