/*
 * Application subclass that holds process-wide state: a singleton reference, a Volley request
 * queue and image loader that are built lazily, and many public static fields that other classes
 * read and write. onCreate stores the instance, loads app_id from resources, resets phoneNumber2
 * and gcm_key to "0", and reads last_update_time from the "indigo" preferences file that AppUtils
 * also uses. getInstance returns null until onCreate has run.
 */
package com.raldetra.mandmdemo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

 public class AppController extends Application {
	public static final String TAG = AppController.class
			.getSimpleName();
	public static boolean add_people_flag = false;
	public static ArrayList<String> selected_groups = new ArrayList<String>();
	public static ArrayList<String> editable_family_menu = new ArrayList<String>();
	public static String target_family = "", menuclass_flag = "0";

	/**
	 * Created on first use by getRequestQueue and then reused by every caller.
	 */
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	private static AppController mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		app_id = getResources().getString(R.string.appid);
		SharedPreferences app_prefs = getSharedPreferences("indigo",
				Context.MODE_PRIVATE);
		phoneNumber2 = "0";
		gcm_key = "0";
		last_update_time = app_prefs.getString("updatetime", "0");
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		// Called for its side effect: it ensures mRequestQueue exists before the ImageLoader is
		// built on it.
		getRequestQueue();
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(mRequestQueue,
					new LruBitmapCache());
		}
		return this.mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to TAG, so requests added by either overload can be
		// cancelled together with cancelPendingRequests(TAG).
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// If no queue has been created yet, there is nothing to cancel.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	public static ArrayList<Integer> articleGroupData_list_id = new ArrayList<Integer>();
	public static ArrayList<String> articleGroupData_list_text = new ArrayList<String>();

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static String validationCode, phoneNumber1, app_id, verificationActivity,last_update_time, phoneNumber2, gcm_key,app_string="";
	public static boolean gcm_reg = false;
	public static Drawable bg_image;
	public static int first_time = 1, normal_search = 0, blur_complete = 0;

	/**
	 * Uses the same DISPLAY_MESSAGE action that About_Click listens for, but carries a message
	 * extra instead of about_completed, so that receiver ignores it.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(context.getApplicationContext()
				.getPackageName() + ".DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}

}
