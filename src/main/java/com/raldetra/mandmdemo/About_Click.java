/*
 * Shows the app's about details (name, email, logo) and its version. On create it reads the about
 * row from the downloaded SQLite database. When no row is stored and the network is up, it starts
 * About_Disclaimer_Fetch, which saves the server reply into that same database and broadcasts; the
 * receiver here then rereads the row and fills the same views. With no stored row and no network,
 * it hides the progress bar and offers to open the system settings screen. The receiver is
 * registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.json.JSONObject;

public class About_Click extends AppCompatActivity{

	TextView powered,tv_name, tv_email,versiontext;
	 /**
	  * Filled either from the stored about row or from a server reply; only name, email and logo
	  * reach the views.
	  */
	 String name, phone, email, address, domain, logo, status;
	String versionname;
	ImageView iv_logo, background_image;
	int verCode;

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_click);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final ActionBar action = getSupportActionBar();
		action.setDisplayShowTitleEnabled(true);
		action.setDisplayHomeAsUpEnabled(true);
		action.setHomeAsUpIndicator(R.drawable.actionbar_icon);
		action.setTitle("About");

		powered = (TextView) findViewById(R.id.powered);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_email = (TextView) findViewById(R.id.tv_email);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		versiontext = (TextView) findViewById(R.id.versiontext);

		try {

			// Flag 0 asks for basic package info only. If the lookup throws, versionname stays
			// null and the label reads "V null", because string concatenation turns null into that
			// text.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String version = "V " + versionname;
		versiontext.setText(version);

		// Listens on "<package>.DISPLAY_MESSAGE", the same action About_Disclaimer_Fetch
		// broadcasts once it has stored the data. It is registered before the fetch starts, so
		// that broadcast cannot arrive unheard. onDestroy unregisters it.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(getApplicationContext().getPackageName() + ".DISPLAY_MESSAGE"));

		// The helper is opened on PrefetchData.DB_PATH, the downloaded database that the fetch
		// task also writes into, so a row stored by the fetch is found here on later visits.
		final MySQLiteHelper helper = new MySQLiteHelper(About_Click.this, PrefetchData.DB_PATH);
		helper.openDownloadedDatabase(helper);
		Cursor cursor = helper.getAboutUS();
		// A null cursor and an empty result are treated the same way: no about data is stored yet,
		// which leads to either the fetch or the offline dialog.
		if(cursor != null && cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("name"));
			email = cursor.getString(cursor.getColumnIndex("email"));
			logo = cursor.getString(cursor.getColumnIndex("logo"));
			tv_name.setText(name);
			tv_email.setText(email);
			// Glide loads the logo URL into iv_logo. Both listener callbacks hide the progress bar
			// whether the load succeeds or fails, and returning false leaves Glide to carry on
			// with its own default handling of the image or the error.
			Glide.with(About_Click.this)
					.load(logo)
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							progressBar.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							progressBar.setVisibility(View.GONE);
							return false;
						}
					})
					.into(iv_logo);
		} else {
			// Only this branch leaves the progress bar showing; it is hidden later by the
			// broadcast receiver or by the Glide listener.
			if (NetworkInformation.isNetworkAvailable(  About_Click.this)) {
				new About_Disclaimer_Fetch(this).execute();
			} else {
				// The offline branch hides the footer text and the progress bar, because nothing
				// will arrive to fill the views.
				powered.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(  About_Click.this);
				// The dialog is not cancelable, so it closes only through Continue, which opens
				// system settings, or Cancel, which just dismisses it.
				builder.setMessage("You are not connected to internet. Go to network settings?")
						.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
									Intent intent = new Intent(Settings.ACTION_SETTINGS);
									startActivityForResult(intent, 9003);
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).setCancelable(false)
						.show();
			}
		}
		// The helper is closed once the row has been read; the values needed later are already
		// copied into fields and views.
		helper.close();
	}

	/**
	 * Posts the about request with the app id on a private Volley queue while a non-cancelable
	 * progress dialog is shown. On a "Success" status it fills the views straight from the JSON
	 * without storing anything; on an "error" status it shows the server's remark as a Toast.
	 */
	public void aboutus() {
		String aboutus_url = "https://admin.reseller-api.example/api.php?api=about_reseller&appid="+ AppController.app_id;
		final ProgressDialog pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();
		StringRequest postRequest = new StringRequest(Request.Method.POST, aboutus_url,
			new Response.Listener<String>() {
					@Override
					public void onResponse(String response1) {
						System.out.println("response" + response1);
						try {
							// A missing key or a body that is not JSON throws here, so the catch
							// below skips the view updates.
							JSONObject json = new JSONObject(response1);
							status = json.getString("status");
							if (status.equals("Success")) {
								name = json.getString("name");
								phone = json.getString("phone");
								email = json.getString("email");
								address = json.getString("address");
								domain = json.getString("domain");
								logo = json.getString("logo");
								tv_name.setText(name);
								tv_email.setText(email);
								Glide.with(About_Click.this)
										.load(logo)
										.listener(new RequestListener<String, GlideDrawable>() {
											@Override
											public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
												progressBar.setVisibility(View.GONE);
												return false;
											}

											@Override
											public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
												progressBar.setVisibility(View.GONE);
												return false;
											}
										})
										.into(iv_logo);

							} else if(status.equals("error")){
								String remark = json.getString("remark");
								Toast.makeText(About_Click.this, "" + remark, Toast.LENGTH_SHORT).show();
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
						// Reached after a success, an error status or a parse failure, because the
						// catch block falls through to this line.
						pDialog.hide();

					}
			  },
			  new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(About_Click.this, error.toString(), Toast.LENGTH_LONG).show();
					pDialog.hide();
				}
			});
		// A new queue is built on each call instead of using the shared one from AppController.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(postRequest);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//handle presses on the action bar items
		switch (item.getItemId()) {
			// The up arrow closes this screen through DashBoardItems, and the super call still
			// runs afterwards.
			case android.R.id.home:
				DashBoardItems();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void DashBoardItems() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// This pairs with the registration in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mHandleMessageReceiver);
		super.onDestroy();
	}

	/**
	 * Refills the views from the database after the fetch task reports that it has stored the
	 * about row.
	 */
	private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on broadcasts that carry the about_completed extra.
			// AppController.displayMessage sends the same action with a message extra instead, and
			// this check makes the receiver ignore it.
			if (intent.hasExtra("about_completed")) {
				// The database reload is bracketed by WakeLocker.acquire and WakeLocker.release.
				WakeLocker.acquire(About_Click.this);
				// The progress bar is hidden at once, even if the reread below finds no row.
				progressBar.setVisibility(View.GONE);
				final MySQLiteHelper helper = new MySQLiteHelper(About_Click.this, PrefetchData.DB_PATH);
				helper.openDownloadedDatabase(helper);
				Cursor cursor = helper.getAboutUS();
				if(cursor != null && cursor.moveToFirst()) {
					name = cursor.getString(cursor.getColumnIndex("name"));
					email = cursor.getString(cursor.getColumnIndex("email"));
					logo = cursor.getString(cursor.getColumnIndex("logo"));
					tv_name.setText(name);
					tv_email.setText(email);
					Glide.with(About_Click.this)
							.load(logo)
							.listener(new RequestListener<String, GlideDrawable>() {
								@Override
								public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
									progressBar.setVisibility(View.GONE);
									return false;
								}

								@Override
								public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
									progressBar.setVisibility(View.GONE);
									return false;
								}
							})
							.into(iv_logo);
				}
				WakeLocker.release();
				// The helper is closed only after the cursor values have been copied out.
				helper.close();
			}
		}
	};

}
