/*
 * Lets the user edit a contact page: it fetches field definitions from a remote API, builds a form
 * from them, uploads the edited values with an optional square profile image, then fetches the
 * saved fields again and stores them in the local database before returning to SpecialProfile.
 * Field data lives in five index-aligned parallel lists (label, name, value, type, sort order),
 * and views_al holds the widget for each index. A fetch with db_flag "0" feeds setViews; a
 * successful multipart POST sets db_flag to "1", clears the lists and fetches again, and that
 * result goes to dbInsertValues instead. Images come from a camera activity or from the gallery
 * through a 1:1 crop; each is decoded, shown in profileImage, and that drawable is what gets
 * uploaded.
 */
package com.raldetra.mandmdemo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.desmond.squarecamera.CameraActivity;
import com.raldetra.mandmdemo.contact_edit_public.AppHelper;
import com.raldetra.mandmdemo.contact_edit_public.VolleyMultipartRequest;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditableContact extends AppCompatActivity {
	ImageView background, profileImage;
	ProgressBar img_progressbar;
	Button submit_btn;
	LinearLayout content_linear;
	AppUtils utils;
	ProgressBar progressbar;
	RelativeLayout rel_profileImage;
	File sourceFile;
	ProgressDialog progressDialog;

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog to build the camera/gallery
	 * chooser; the two MENU_ITEM ids are what the chooser's click listener receives back.
	 */
	private final int CONTEXT_MENU_ID = 1;
	private IconContextMenu iconContextMenu = null;
	private final int MENU_ITEM_1_ACTION = 1;
	private final int MENU_ITEM_2_ACTION = 2;
	Bitmap SelectedImage;
	/**
	 * Static, so every instance of this activity shares it; it holds the URI of the last camera or
	 * cropped image that was decoded.
	 */
	public static Uri mImageCaptureUri;

	/**
	 * Request codes for startActivityForResult; permission requests reuse the values 1 and 2, but
	 * they come back through onRequestPermissionsResult, a separate callback, so the codes do not
	 * clash.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	/**
	 * imageData holds the JPEG bytes of the last picked image and image holds their Base64 text.
	 */
	byte[] imageData = null;
	String UUID, image, file_name, user_phone, user_email;

	/**
	 * Stays empty until an image is picked; the submit button uses its emptiness to choose between
	 * a "no_file" and a "file" upload.
	 */
	String filePath = "";
	int menu_id;

	/**
	 * Field name to edited text, filled by the submit button and merged into the POST parameters;
	 * a later field with the same name overwrites an earlier one.
	 */
	HashMap<String, String> formvalues_Map = new HashMap<String, String>();

	/**
	 * Filled from the API response so that index i of each list describes the same field; the sort
	 * in geteditablecontactsview swaps all five together to keep them in line.
	 */
	ArrayList<String> label_al = new ArrayList<String>();
	ArrayList<String> name_al = new ArrayList<String>();
	ArrayList<String> value_al = new ArrayList<String>();
	ArrayList<String> inputtype_al = new ArrayList<String>();
	ArrayList<String> sortorder_al = new ArrayList<String>();
	/**
	 * Widget per field index as built by setViews: an EditText for text, h2, textarea and phone,
	 * the profile image container for image, and null for any other type.
	 */
	ArrayList views_al = new ArrayList();

	/**
	 * "0" means fetched fields build the form; "1", set after a successful save, makes the next
	 * fetch add after_edit=1 and write the fields to the local database instead.
	 */
	String db_flag = "0";
	int verCode;
	String email, versionname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must be called before setContentView adds content, so this order cannot
		// be swapped.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.editablecontact);

		utils = new AppUtils(this);
		UUID = utils.getUUID();

		background = findViewById(R.id.background);
		profileImage = findViewById(R.id.profileImage);
		submit_btn = findViewById(R.id.submit_btn);
		content_linear = findViewById(R.id.content_lin);
		rel_profileImage = findViewById(R.id.rel_profileImage);
		progressbar = findViewById(R.id.progressbar);
		img_progressbar = findViewById(R.id.img_progressbar);

		// Read from SpecialProfile's static field, so that screen must set it before starting this
		// one; it goes into the fetch, the save and every database row.
		menu_id = SpecialProfile.menu_id;

		// set Background image
		SharedPreferences settings = getSharedPreferences(
				"background_thumbnail", MODE_PRIVATE);
		// The default equals the key itself, so when no other value was stored the bundled bgimage
		// is used; any stored value makes BlurredAsynctask set the background instead.
		String img_keyword = settings.getString("background_thumbnail",
				"background_thumbnail");

		if (img_keyword.equals("background_thumbnail")) {
			background.setBackgroundResource(R.drawable.bgimage);
		} else {
            BlurredAsynctask.SetBg_Image(background, this);
		}

		// The form is fetched only here in onCreate; without a network the screen stays empty
		// apart from the dialog.
		if (NetworkInformation.isNetworkAvailable(EditableContact.this)) {
			geteditablecontactsview();
		} else {
			new AlertDialog.Builder(EditableContact.this)
					.setMessage(
							"You are not connected to internet. Go to network settings?")
					.setPositiveButton("Continue",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Settings.ACTION_SETTINGS);
									startActivityForResult(intent,
											9003);
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setCancelable(false).show();

		}

		// showDialog with this id goes through onCreateDialog, which builds the icon chooser.
		profileImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showDialog(CONTEXT_MENU_ID);
			}
		});

		// camera chooser
		final Resources r = getResources();

		// Both chooser labels are tinted the same dark blue over their whole length.
		SpannableString ss1 = new SpannableString("Camera");
		ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#0a3568")), 0,
				ss1.length(), 0);
		SpannableString ss2 = new SpannableString("Gallery");
		ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#0a3568")), 0,
				ss2.length(), 0);

		// The ids given to addItem are the values onClick receives below.
		iconContextMenu = new IconContextMenu(this, CONTEXT_MENU_ID);
		iconContextMenu.addItem(r, ss1, R.drawable.camera, MENU_ITEM_1_ACTION);
		iconContextMenu.addItem(r, ss2, R.drawable.gallery_pick,
				MENU_ITEM_2_ACTION);

		// Set the MenuItem OnClickListener
		iconContextMenu
				.setOnClickListener(new IconContextMenu.IconContextMenuOnClickListener() {
					// Camera and gallery each check their permission first, and open the picker
					// only once it is granted, either here or later in onRequestPermissionsResult.
					public void onClick(int menuId) {

						switch (menuId) {
						case MENU_ITEM_1_ACTION:

							checkCameraPermission();

							break;

						case MENU_ITEM_2_ACTION:
							checkGalleryPermission();

							break;
						default:
							break;
						}
					}
				});

		// The number stored by utils wins; when it is null or empty, user_phone falls back to
		// AppController.phoneNumber1 as it is, which may itself be empty or null. user_phone is
		// sent as both phone_no and phone1 on save.
		if (AppController.phoneNumber1 != null
				&& !AppController.phoneNumber1.equals("")) {
			user_phone = AppController.phoneNumber1;

		} else {
			user_phone = "";
		}
		if (utils.getPhoneNumber() != null
				&& !utils.getPhoneNumber().equals("")) {

			user_phone = utils.getPhoneNumber();
		} else {
			user_phone = AppController.phoneNumber1;

		}
		// A null or empty stored email becomes "", so the fetch URL and the POST never carry null
		// here.
		if (utils.getEmail() != null && !utils.getEmail().equals("")) {
			user_email = utils.getEmail();
		} else {
			user_email = "";
		}

		submit_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Reads the current text of each field by index into formvalues_Map under its
				// name. Image fields and unknown types leave value null and are skipped, so only
				// text, h2, textarea and phone values are sent; the cast relies on views_al
				// holding an EditText at each index of those types.
				for (int i = 0; i < label_al.size(); i++) {
					String value = null;
					if (inputtype_al.get(i).equals("text")
							|| inputtype_al.get(i).equals("h2")) {
						TextView view = (TextView) views_al.get(i);
						value = view.getText().toString();
					} else if (inputtype_al.get(i).equals("textarea")) {
						TextView view = (TextView) views_al.get(i);
						value = view.getText().toString();
					} else if (inputtype_al.get(i).equals("phone")) {
						TextView view = (TextView) views_al.get(i);
						value = view.getText().toString();
					}
					if (value != null) {
						formvalues_Map.put(name_al.get(i), value);
					}
				}

				if (NetworkInformation.isNetworkAvailable(EditableContact.this)) {
					// An empty filePath means no new image was picked, so the upload carries no
					// image part.
					if (filePath.isEmpty()) {
						SubmitContactData("no_file");
					} else {
						SubmitContactData("file");
					}

				} else {
					// With no network nothing is sent; the values just collected stay in
					// formvalues_Map and are overwritten by the next press.
					new AlertDialog.Builder(EditableContact.this)
							.setMessage(
									"You are not connected to internet. Go to network settings?")
							.setPositiveButton(
									"Continue",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													Settings.ACTION_SETTINGS);
											startActivityForResult(
													intent,
													9003);

										}
									})
							.setNegativeButton(
									"Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).setCancelable(false).show();

				}
			}
		});

	}

	/**
	 * Opens the camera at once when CAMERA is already granted; otherwise it asks with request code
	 * 1, and onRequestPermissionsResult opens the camera on approval.
	 */
	void checkCameraPermission() {
		if (ActivityCompat.checkSelfPermission(EditableContact.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestCameraPermission();
		} else {
			launch();
		}
	}

	private void requestCameraPermission() {
		ActivityCompat.requestPermissions(this,
				new String[] { Manifest.permission.CAMERA },
				1);
	}

	/**
	 * Gated on WRITE_EXTERNAL_STORAGE. When this is already granted, it uses pickFromGallery;
	 * after a fresh grant, onRequestPermissionsResult calls SelectPicture, which has no JPEG/PNG
	 * filter. Both return under PICK_FROM_FILE.
	 */
	void checkGalleryPermission() {
		if (ActivityCompat.checkSelfPermission(EditableContact.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestGalleryPermission();
		} else {
			pickFromGallery();
		}
	}

	private void requestGalleryPermission() {
		ActivityCompat.requestPermissions(this,
				new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				2);
	}

	/**
	 * Starts the square camera screen; its result comes back under PICK_FROM_CAMERA with the photo
	 * URI as the intent data.
	 */
	private void launch() {
		Intent i = new Intent(EditableContact.this, CameraActivity.class);
		startActivityForResult(i, PICK_FROM_CAMERA);
	}

	void SelectPicture() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,"Complete action using"),PICK_FROM_FILE);
	}

	/**
	 * Codes 1 and 2 match requestCameraPermission and requestGalleryPermission. Exactly one
	 * granted result is required; a denial, or an empty array from an interrupted request, shows a
	 * toast instead.
	 */
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		if (requestCode == 1) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				launch();
			}else {
				Toast.makeText(this,
						"You need to grant camera permission to use camera",
						Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == 2) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				SelectPicture();
			} else {
				Toast.makeText(
						this,
						"You need to grant storage permission to use gallery",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, so a cancelled camera, picker or crop leaves
		// the current image and filePath as they were.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case PICK_FROM_CAMERA:

			// The camera image is used without cropping: its URI path becomes filePath, and the
			// image is decoded, re-encoded as JPEG at quality 100, Base64-encoded and shown. Any
			// failure, such as a missing URI, is only printed, and fields set before the failure
			// keep their new values.
			try {

				mImageCaptureUri = data.getData();
				filePath = mImageCaptureUri.getPath();
				sourceFile = new File(filePath);
				file_name = "image_33";

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				InputStream in = this.getContentResolver().openInputStream(
						mImageCaptureUri);
				SelectedImage = BitmapFactory.decodeStream(in);
				in.close();
				SelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				imageData = stream.toByteArray();
				image = Base64.encodeBytes(imageData);
				profileImage.setImageBitmap(SelectedImage);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case PICK_FROM_FILE:

			// A gallery pick is not used directly; it goes through startCrop, and the cropped file
			// arrives later as UCrop.REQUEST_CROP.
			Uri uri = data.getData();
			if(uri!=null) {
				startCrop(uri);
			}else {
				Toast.makeText(EditableContact.this, "Error", Toast.LENGTH_SHORT).show();
			}

			break;

			case UCrop.REQUEST_CROP:
				handleCropResult(data);


			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the field definitions for menu_id and the current user, fills the parallel lists,
	 * then hands them to setViews or dbInsertValues depending on db_flag. The lists are only
	 * appended to, so they must be cleared before a second fetch, as handle_response does.
	 */
	public void geteditablecontactsview() {

		// A stored number longer than five characters replaces the shared
		// AppController.phoneNumber1 before it goes into the URL; for example, "12345" is ignored
		// but "123456" is used.
		if (utils.getPhoneNumber() != null
				&& !(utils.getPhoneNumber().length() <= 5)) {
			AppController.phoneNumber1 = utils.getPhoneNumber();
		}

		if (utils.getEmail() != null && !utils.getEmail().equals("null")) {
			email = utils.getEmail();
		} else {
			email = "";
		}

		String tag_string_req = "tag_string_req";

		String url;
		if (db_flag.equals("1")) {
			// The after_edit=1 parameter is added only on the fetch that follows a successful
			// save.
			url = "https://admin.contentportal.example/api.php?" + "api=get_editable_contact"
					+ "&appid=" + AppController.app_id + "&phone1="
					+ AppController.phoneNumber1 + "&menu_id=" + menu_id
					+ "&after_edit=1" + "&email=" + user_email;
		} else {
			url = "https://admin.contentportal.example/api.php?" + "api=get_editable_contact"
					+ "&appid=" + AppController.app_id + "&phone1="
					+ AppController.phoneNumber1 + "&menu_id=" + menu_id + "&email="+user_email;
		}

		StringRequest strReq = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						// Parsing contact details
						try {
							// The spinner is hidden for every parsed response; a status other than
							// ok or error changes nothing else.
							progressbar.setVisibility(View.GONE);
							JSONObject jObj = new JSONObject(response);
							if (jObj.getString("status").equalsIgnoreCase("ok")) {

								// Each entry must carry label, name, value, type and sort_order as
								// strings. A missing key throws JSONException, which is caught
								// below, so no form is built and only the spinner is hidden.
								JSONArray contact_details = jObj
										.getJSONArray("contact_details");

								for (int i = 0; i < contact_details.length(); i++) {

									JSONObject jsonobject = contact_details
											.getJSONObject(i);

									String label = jsonobject.getString("label");
									label_al.add(label);

									String name = jsonobject.getString("name");
									name_al.add(name);

									String value = jsonobject
											.getString("value");
									value_al.add(value);
									String input_type = jsonobject
											.getString("type");
									inputtype_al.add(input_type);
									String sort_order = jsonobject
											.getString("sort_order");
									sortorder_al.add(sort_order);

								}

								// Exchange sort on the integer sort order that swaps the same pair
								// in all five lists. For orders 3, 1, 2: i=0 swaps with j=1,
								// giving 1, 3, 2; i=1 swaps with j=2, giving 1, 2, 3. Equal orders
								// are never swapped.
								for (int i = 0; i < label_al.size(); i++) {
									for (int j = i + 1; j < label_al.size(); j++) {
										if (Integer.parseInt(sortorder_al
												.get(i)) > Integer
												.parseInt(sortorder_al.get(j))) {
											Collections.swap(sortorder_al, i,
													j);
											Collections.swap(inputtype_al, i, j);
											Collections.swap(name_al, i, j);

											Collections.swap(label_al, i, j);
											Collections.swap(value_al, i, j);
										}

									}

								}
								// The same parsed fields either build the editable form or, after
								// a save, go straight to the database and close this screen.
								if (db_flag.equals("1")) {
									dbInsertValues();
								} else {
									setViews();
								}

							} else if (jObj.getString("status").equalsIgnoreCase("error")) {
									// An error status shows the server message and closes the
									// screen, since there is no form to edit.
									Toast.makeText(EditableContact.this,
											"" + jObj.getString("message"),
											Toast.LENGTH_SHORT).show();
									finish();

								}

								}catch (JSONException e) {
									progressbar.setVisibility(View.GONE);
									e.printStackTrace();
								}
							}
						},
						new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								progressbar.setVisibility(View.GONE);
								VolleyLog.d("Nzm",
										"Error: " + error.getMessage());

							}
						});

				// Adding request to request queue
				AppController.getInstance().addToRequestQueue(strReq,
						tag_string_req);

	}

	/**
	 * Builds one vertical block per field, in sorted order, inside content_linear, each with a
	 * white label and a prefilled EditText, then reveals the submit button, which stays hidden
	 * until the form exists. The block, label and edit text all take the field index as their id,
	 * so the three share it.
	 */
	public void setViews() {

		for (int i = 0; i < label_al.size(); i++) {
			LinearLayout contentLayout_linear = new LinearLayout(this);
			contentLayout_linear.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout_linear.setLayoutParams(layoutParams);
			contentLayout_linear.setPadding(0, 10, 0, 0);
			contentLayout_linear.setId(i);

			if ((inputtype_al.get(i).equals("text"))
					|| (inputtype_al.get(i).equals("h2"))) {

				TextView tv1 = new TextView(EditableContact.this);
				tv1.setText(label_al.get(i) + ": ");
				tv1.setTextSize(18);
				tv1.setTextColor(Color.parseColor("#ffffff"));
				tv1.setPadding(0, 0, 10, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				params.setMargins(0, 30, 0, 10);
				tv1.setLayoutParams(params);
				tv1.setId(i);
				contentLayout_linear.addView(tv1);

				// The theme wrapper applies EditTextStyle when the view is created; the calls that
				// follow then set single-line input, black text and the bordered background.
				EditText editTextView = new EditText(new ContextThemeWrapper(this,
						R.style.EditTextStyle));
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				editTextView.setLayoutParams(params2);
				editTextView.setTextColor(Color.parseColor("#000000"));
				editTextView.setBackgroundResource(R.drawable.edittext_border);
				params2.setMargins(0, 0, 0, 10);
				editTextView.setLayoutParams(params2);
				editTextView.setPadding(10, 10, 10, 10);
				editTextView.setSingleLine();
				editTextView.setId(i);
				editTextView.setText(value_al.get(i));
				contentLayout_linear.addView(editTextView);
				// views_al is filled by index so it lines up with label_al; submit reads
				// views_al.get(i) for the same i. A type with no branch here adds a null entry, so
				// later indexes stay in step.
				views_al.add(i, editTextView);

			} else if (inputtype_al.get(i).equals("textarea")) {

				TextView tv2 = new TextView(EditableContact.this);
				tv2.setText(label_al.get(i) + ": ");
				tv2.setTextSize(18);
				tv2.setTextColor(Color.parseColor("#ffffff"));
				tv2.setPadding(0, 0, 10, 0);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				params2.setMargins(0, 30, 0, 10);
				tv2.setLayoutParams(params2);
				tv2.setId(i);
				contentLayout_linear.addView(tv2);

				EditText editTextView = new EditText(new ContextThemeWrapper(this,
						R.style.EditTextStyle));
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				editTextView.setLayoutParams(params3);
				// Textarea fields differ from text only in showing five lines and allowing line
				// breaks.
				editTextView.setLines(5);
				editTextView.setTextColor(Color.parseColor("#000000"));
				editTextView.setBackgroundResource(R.drawable.edittext_border);
				editTextView.setPadding(10, 8, 10, 8);
				params3.setMargins(0, 0, 0, 10);
				editTextView.setLayoutParams(params3);
				editTextView.setId(i);
				editTextView.setText(value_al.get(i));

				contentLayout_linear.addView(editTextView);
				views_al.add(i, editTextView);

			} else if (inputtype_al.get(i).equals("phone")) {
				TextView tv2 = new TextView(EditableContact.this);
				tv2.setText(label_al.get(i) + ": ");
				tv2.setTextSize(18);
				tv2.setTextColor(Color.parseColor("#ffffff"));
				tv2.setPadding(0, 0, 10, 0);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				params2.setMargins(0, 30, 0, 10);
				tv2.setLayoutParams(params2);
				tv2.setId(i);
				contentLayout_linear.addView(tv2);

				EditText editTextView = new EditText(new ContextThemeWrapper(this,
						R.style.EditTextStyle));
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				editTextView.setLayoutParams(params3);
				// setRawInputType asks for a numeric keyboard without installing a key listener,
				// so typed text is not restricted to digits.
				editTextView.setRawInputType(InputType.TYPE_CLASS_NUMBER);
				editTextView.setTextColor(Color.parseColor("#000000"));
				editTextView.setBackgroundResource(R.drawable.edittext_border);
				editTextView.setPadding(10, 8, 10, 8);
				params3.setMargins(0, 0, 0, 10);
				editTextView.setLayoutParams(params3);
				editTextView.setSingleLine();
				editTextView.setId(i);
				editTextView.setText(value_al.get(i));

				contentLayout_linear.addView(editTextView);
				views_al.add(i, editTextView);

			} else if (inputtype_al.get(i).equals("image")) {

				// An image field adds no widget to its block; it reveals the fixed profile image
				// area instead. An empty value shows the add_avatar placeholder, and any other
				// value is loaded by Glide as a URL.
				rel_profileImage.setVisibility(View.VISIBLE);

				if (value_al.get(i).isEmpty()) {
					img_progressbar.setVisibility(View.GONE);
					profileImage
							.setImageResource(R.drawable.add_avatar);
				} else {

					Glide.with(this).
							load(value_al.get(i)).

							listener(new RequestListener<String, GlideDrawable>() {
								// Both callbacks only hide the image spinner and return false, so
								// Glide still handles the load result on profileImage itself.
								@Override
								public boolean onException(Exception e, String model,
																						Target<GlideDrawable> target, boolean isFirstResource) {
									img_progressbar.setVisibility(View.GONE);
									return false;
								}

								@Override
								public boolean onResourceReady(GlideDrawable resource,
																							 String model, Target<GlideDrawable> target,
																							 boolean isFromMemoryCache, boolean isFirstResource) {
									img_progressbar.setVisibility(View.GONE);
									return false;
								}
							}).
							into(profileImage);
				}
				// The image container is stored for index alignment only; the submit loop never
				// casts it, because image is not one of the types it reads.
				views_al.add(i, rel_profileImage);

			} else {
				views_al.add(i, null);
			}

			// Each block is added even when it is empty, as it is for image and unknown types.
			content_linear.addView(contentLayout_linear);
		}
		// Shown only after the whole form is built, so submit never runs against a partial
		// views_al.
		submit_btn.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on the main thread with the save response. On status ok it sets db_flag to "1", clears
	 * the five field lists and fetches again; that fetch ends in dbInsertValues, which stores the
	 * saved fields and leaves this screen. On status error only the server message is shown, and
	 * the form stays open for another try.
	 */
	public void handle_response(String response) {
		progressDialog.dismiss();
		JSONObject jObj;

		try {
			jObj = new JSONObject(response);

			if (jObj.getString("status").equalsIgnoreCase("ok")) {
				Toast.makeText(EditableContact.this,
						R.string.detail_submit_success, Toast.LENGTH_SHORT)
						.show();
				db_flag = "1";
				label_al.clear();
				name_al.clear();
				value_al.clear();
				inputtype_al.clear();
				sortorder_al.clear();
				geteditablecontactsview();
			} else if (jObj.getString("status").equalsIgnoreCase("error")) {
				// On both paths the progress dialog has already been dismissed at the top of this
				// method.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(EditableContact.this,
						"" + jObj.getString("message"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns each fetched field into an EntityModel for menu_id and writes them to the downloaded
	 * SQLite database, then closes it, finishes this activity and reopens SpecialProfile for the
	 * same menu. Types map to properties as follows: h2 becomes heading, a text field labelled
	 * exactly Label becomes label, text, textarea, phone and image keep their type name, and any
	 * other type is left out. The value goes into value and the label into tail.
	 */
	public void dbInsertValues() {

		try {
			// A failed lookup is only printed, and the version fields keep their previous values.
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			versionname = packageInfo.versionName;
			verCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		MySQLiteHelper dataBaseHelper = new MySQLiteHelper(EditableContact.this,
				PrefetchData.DB_PATH);
		dataBaseHelper.openDownloadedDatabase(dataBaseHelper);
		EntityModel entity;

		ArrayList<EntityModel> entities = new ArrayList<EntityModel>();

		for (int i = 0; i < label_al.size(); i++) {
			if (inputtype_al.get(i).equals("h2")) {
				entity = new EntityModel();
				entity.setMenu_id(menu_id);
				entity.setProperty("heading");
				entity.setValue(value_al.get(i));
				entity.setTail(label_al.get(i));

				entities.add(entity);

			} else if (inputtype_al.get(i).equals("text")) {

				entity = new EntityModel();
				entity.setMenu_id(menu_id);
				entity.setValue(value_al.get(i));
				entity.setTail(label_al.get(i));

				if (label_al.get(i).equals("Label")) {
					entity.setProperty("label");
				} else {
					entity.setProperty(inputtype_al.get(i));
				}
				entities.add(entity);

			} else if (inputtype_al.get(i).equals("textarea")) {

				entity = new EntityModel();
				entity.setMenu_id(menu_id);
				entity.setProperty(inputtype_al.get(i));
				entity.setValue(value_al.get(i));
				entity.setTail(label_al.get(i));

				entities.add(entity);

			} else if (inputtype_al.get(i).equals("phone")) {

				entity = new EntityModel();
				entity.setMenu_id(menu_id);
				entity.setProperty(inputtype_al.get(i));
				entity.setValue(value_al.get(i));
				entity.setTail(label_al.get(i));

				entities.add(entity);

			} else if (inputtype_al.get(i).equals("image")) {

				entity = new EntityModel();
				entity.setMenu_id(menu_id);
				entity.setProperty((inputtype_al.get(i)));
				entity.setValue(value_al.get(i));
				entity.setTail(label_al.get(i));

				entities.add(entity);
			}
		}

		// insertEntities, InsertDeletionContact and AddNewSearchEntityFTS all receive the same
		// menu_id and run on the open helper before it is closed.
		dataBaseHelper.insertEntities(entities, menu_id);
		dataBaseHelper.InsertDeletionContact(String.valueOf(menu_id));
		dataBaseHelper.AddNewSearchEntityFTS(menu_id);

		dataBaseHelper.close();
		// finish runs before startActivity, so going back from SpecialProfile does not return to
		// this form.
		finish();
		Intent listIntent = new Intent(EditableContact.this, SpecialProfile.class);
		listIntent.putExtra("id", menu_id);
		listIntent.putExtra("title", SpecialProfile.title);
		startActivity(listIntent);
	}

	/**
	 * Leaving this screen always opens a new SpecialProfile with the menu id and SpecialProfile's
	 * static title.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();

		Intent intent = null;

		intent = new Intent(EditableContact.this, SpecialProfile.class);
		intent.putExtra("id", menu_id);
		intent.putExtra("title", SpecialProfile.title);
		startActivity(intent);

	}

	/**
	 * Asks for an image; on KitKat and later, EXTRA_MIME_TYPES narrows the choice to JPEG and PNG.
	 * The result returns under PICK_FROM_FILE and goes on to cropping.
	 */
	private void pickFromGallery () {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
				.setType("image/*")
				.addCategory(Intent.CATEGORY_OPENABLE);   //ensure it is openable


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String[] mimeTypes = {"image/jpeg", "image/png"};
			intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
		}

		startActivityForResult(Intent.createChooser(intent,"pick image"), PICK_FROM_FILE);
	}
/**
 * Crops to a square into img.jpg in the app cache directory, scaled to at most 500 by 500 pixels;
 * every crop uses this same destination. The result arrives in onActivityResult as
 * UCrop.REQUEST_CROP.
 */
private void startCrop (Uri uri) {
	String destinationFileName = "img.jpg";
	UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(),destinationFileName)));
	uCrop.withAspectRatio(1, 1);

	uCrop.withMaxResultSize(500, 500);
	uCrop.start(EditableContact.this);


}
	/**
	 * Takes the cropped file's URI and resolves it to a filesystem path with the RealPathUtil
	 * method for the device's API level. The image is then decoded, re-encoded as JPEG,
	 * Base64-encoded and shown, as on the camera path. A null output only shows a toast and leaves
	 * filePath unchanged, so an earlier pick, if any, still decides whether a file is sent.
	 */
	private void handleCropResult (Intent intent) {
		Uri uri = UCrop.getOutput(intent);
		if(uri!=null) {
			try {
				mImageCaptureUri = uri;

				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					filePath = RealPathUtil.getRealPathFromURI_BelowAPI11(this, uri);
				} else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
					// SDK 11 to 18
					filePath = RealPathUtil.getRealPathFromURI_API11to18(this, uri);
				} else {
					// SDK 19 (Android 4.4) and above
					filePath = RealPathUtil.getRealPathFromURI_API19(this, uri);
				}
				sourceFile = new File(filePath);
				file_name = "image_33";

				if (SelectedImage != null) {
					SelectedImage.recycle();
				}
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				InputStream in = this.getContentResolver().openInputStream(
						mImageCaptureUri);
				SelectedImage = BitmapFactory.decodeStream(in);
				in.close();
				SelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				imageData = stream.toByteArray();
				image = Base64.encodeBytes(imageData);
				profileImage.setImageBitmap(SelectedImage);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else {
			Toast.makeText(this, "Couldn't crop image .. please try again later", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shows the crop library's error message, or a generic toast when it gave none.
	 */
	private void handleCropError(Intent intent) {
  final Throwable cropError = UCrop.getError(intent);
     	if(cropError != null) {
			Log.e("TAG", "handleCropError: ", cropError);
			Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
	}else {
		Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
	}

	}
	/**
	 * showDialog calls this for an id it has not yet built; CONTEXT_MENU_ID returns the icon
	 * chooser, and other ids fall through to the default handling.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case CONTEXT_MENU_ID:
			return iconContextMenu.createMenu();

		default:
			break;
		}

		return super.onCreateDialog(id);
	}

	/**
	 * Shows a non-cancelable progress dialog and sends a multipart POST to update_page_contents;
	 * handle_response or the error listener dismisses the dialog. file_status "file" adds the
	 * profile image part.
	 */
	private void SubmitContactData(String file_status) {

		progressDialog = new ProgressDialog(EditableContact.this);
		progressDialog.setMessage("Saving contact details....");
		progressDialog.setCancelable(false);
		progressDialog.show();

				VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(
						Request.Method.POST,
						"https://admin.contentportal.example/api.php?"+"api=update_page_contents",
						new Response.Listener<NetworkResponse>() {
							@Override
							public void onResponse(NetworkResponse response) {

								// The response body is decoded with the platform default charset.
								String resultResponse = new String(response.data);
								try {
									handle_response(resultResponse);
								} catch (Exception error) {

								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(
								EditableContact.this,
								"Something went wrong !\n Please try again later !",
								Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					}
				}) {

					/*
					 * Form fields sent along with the optional image
					 */
					@Override
					protected Map<String, String> getParams() {

						// The fixed identity fields go in first and the form values after, so a
						// field named menu_id, phone_no, phone1, email or appid replaces the fixed
						// value.
						Map<String, String> params = new HashMap<String, String>();

									params.put("menu_id",
											String.valueOf(menu_id));

									params.put("phone_no",user_phone);
									params.put("phone1",user_phone);

									params.put("email", user_email);
									params.put("appid", AppController.app_id);

									for (Map.Entry<String, String> entry : formvalues_Map
											.entrySet()) {

											params.put(entry.getKey(), entry
													.getValue());

										}


						return params;
					}

					/*
					 * Attaches the profile image when one was picked
					 */
					@Override
					protected Map<String, DataPart> getByteData() {

						// The image part is named image_33 and is built from whatever drawable
						// profileImage shows when the request is sent, which after a pick is the
						// decoded camera or cropped bitmap.
						Map<String, DataPart> params = new HashMap<String, DataPart>();
						if (file_status.equals("file")) {
							params.put(
									"image_33",
									new DataPart("file_avatar.jpg",
											AppHelper.getFileDataFromDrawable(
															getBaseContext(),
															profileImage
																	.getDrawable()),
											"multipart/form-data"));
						}
						return params;
					}
				};

				// Volley's retry policy adds the timeout times the multiplier to the timeout on
				// each retry, so with 1.0 the attempts wait 120, 240 and 480 seconds; the same
				// POST can be sent up to three times.
				multipartRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
						2, 1.0f));
				AppController.getInstance().addToRequestQueue(multipartRequest);
		}
	}
