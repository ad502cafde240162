/*
 * Shows one entity's profile: it reads the property, tail and value rows for one id from the
 * downloaded SQLite database and lists the non-empty rows through SpecialProfileAdapter. The row
 * whose property is image or images becomes the header picture, and tapping the picture opens it
 * full size in a dialog. onCreate wires the views and action bar, reads the id from the intent and
 * calls setViews, which fills three parallel lists and sets phone_flag while it scans the rows.
 * setViews ends by invalidating the options menu, so onPrepareOptionsMenu sees the final
 * phone_flag and decides whether the edit item shows.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.ArrayList;

public class SpecialProfile extends AppCompatActivity{
    RelativeLayout outer_layout;
    ExpandableHeightListView listview;
    AppUtils utils;
    String registeredPhone, imageUrl;
    SpecialProfileAdapter adapter;

    /**
     * The three lists stay parallel: setViews appends to all three together or to none, so index i
     * of properties, tails and values always describes the same row.
     */
    ArrayList<String> properties = new ArrayList<>(), values = new ArrayList<>(), tails = new ArrayList<>();
    ImageView profileImage, background;
    ProgressBar progressBar;
    MenuItem menuItem;
    /**
     * Set in onCreate to the intent's "title" extra, or to "Special Profile" when that extra is
     * absent; being static, it outlives this instance.
     */
    public static String title;
    Toolbar toolbar;
    /**
     * Mirrors id as soon as the intent's id has been read, whichever extra type it came in.
     */
    public static int menu_id;
    ActionBar actionBar;
    String personEmail;
    String versionname;
    int verCode;
    public static String country_code = "";
    String priest_edit;
    TextView family_data_validation_txt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_profile);

        outer_layout = (RelativeLayout) findViewById(R.id.outer_special_layout);
        listview = (ExpandableHeightListView) findViewById(android.R.id.list);
        background = (ImageView) findViewById(R.id.background);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        profileImage = (ImageView) findViewById(R.id.profileImage);
        progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
        family_data_validation_txt = (TextView) findViewById(R.id.family_data_validation_txt);

        utils = new AppUtils(SpecialProfile.this);

        // A null email becomes "" so that the personEmail.equals(val) comparisons in setViews
        // never throw.
        if (utils.getEmail() == null) {
            personEmail = "";
        } else {
            personEmail = utils.getEmail();
        }


        /** Intializing Actionbar*/
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        title = "Special Profile";
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }

        actionBar.setTitle(title);

        priest_edit = getResources().getString(R.string.priest_edit);

        // A failed lookup is only printed, leaving versionname null and verCode 0.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pinfo.versionName;
            verCode = pinfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }


        /** Initializing background*/
        SharedPreferences shared = getSharedPreferences("background", MODE_PRIVATE);
        // The preference holds the literal "background" (also the default when nothing was saved)
        // to mean the bundled bgimage; any other value hands the view to BlurredAsynctask.
        String path = (shared.getString("background", "background"));
        if (path.equals("background")) {
            background.setBackgroundResource(R.drawable.bgimage);
        } else {

            BlurredAsynctask.SetBg_Image(background, SpecialProfile.this);
        }


        /* Get data from intent*/
        if (getIntent().hasExtra("id")) {

            // The id extra may arrive as a String or an int. For an int extra 42, getStringExtra
            // returns null, Integer.parseInt(null) throws NumberFormatException, and the catch
            // reads 42 with getIntExtra. A missing extra leaves id at 0, which setViews treats as
            // an empty profile.
            try {
                id = Integer.parseInt(getIntent().getStringExtra("id"));
                menu_id = id;//to get the menu id
            } catch (NumberFormatException ex)
            {
                id = getIntent().getIntExtra("id", 0);
                menu_id = id;//to get the menu id
            }

        }
        if (getIntent().hasExtra("dashboard")) {
            dashboard = getIntent().getBooleanExtra("dashboard", false);
        }
        // Must run after utils, personEmail and priest_edit are set, because the row scan in
        // setViews reads all three.
        setViews(id);

        // The dialog is shown before its child views are looked up, since the inflated layout is
        // attached to the AlertDialog when it is shown.
        profileImage.setOnClickListener(v -> {
            final AlertDialog imageDialog =
                    new AlertDialog.Builder(SpecialProfile.this).create();
            imageDialog.setView(getLayoutInflater().inflate(R.layout.view_full_contact_image, null));
            imageDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            imageDialog.show();

            ImageView full_contact_image = imageDialog.findViewById(R.id.full_contact_image);
            ProgressBar full_image_progress = imageDialog.findViewById(R.id.full_image_progress);

            // A null, empty or whitespace-only URL skips Glide: the grey placeholder is shown and
            // the spinner is hidden at once.
            if (imageUrl != null && imageUrl.trim().length() > 0) {
                Glide.with(SpecialProfile.this)
                        .load(imageUrl)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                full_image_progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                full_image_progress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(full_contact_image);
            } else {
                full_contact_image.setImageResource(R.drawable.ic_action_user_grey);
                full_image_progress.setVisibility(View.GONE);
            }

        });

        // The outer if has no braces, so the first else pairs with the status check and the last
        // else with the family check. The text shows only when either family target equals
        // "family" and the stored status is the string "true".
        if (AppController.target_family.equals("family") || Menus.Target.equals("family"))
            if (utils.getFamilyDataVaidationStatus().equals("true")) {
                family_data_validation_txt.setVisibility(View.VISIBLE);
                family_data_validation_txt.setText(utils.getFamilyDataVaidationText());
            } else {
                family_data_validation_txt.setVisibility(View.GONE);
            }
        else {
            family_data_validation_txt.setVisibility(View.GONE);
        }


    }

    /**
     * Starts false and is only set while setViews scans rows. It decides whether the edit item is
     * visible and whether edit opens EditableContact.
     */
    boolean phone_flag = false;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time this screen returns to the front, not only on first creation.
        AppController.menuclass_flag = "1";


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.specialprofile_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the intent lets later getIntent calls see the new extras; setViews is not
        // rerun here, so the list keeps its current rows.
        setIntent(intent);

        // Expansion is tried first and collapsed again if it succeeded; otherwise a collapse is
        // tried and undone if it succeeded. Nothing happens while menuItem is null.
        if (menuItem != null) {
            if (MenuItemCompat.expandActionView(menuItem)) {
                MenuItemCompat.collapseActionView(menuItem);
            } else {
                if (MenuItemCompat.collapseActionView(menuItem)) {
                    MenuItemCompat.expandActionView(menuItem);
                }
            }


        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Edit opens EditableContact when a family target is set, otherwise EditableContact only
        // when phone_flag is true, and does nothing in the remaining case. In both branches
        // finish() comes before startActivity, so this screen is not left on the back stack.
        switch (item.getItemId()) {
            case android.R.id.home:
                DashBoardItems();
                break;
            case R.id.edit:
                if (AppController.target_family.equals("family") || Menus.Target.equals("family")) {
                    finish();
                    startActivity(new Intent(SpecialProfile.this, EditableContact.class));
                } else if (phone_flag) {
                    finish();
                    startActivity(new Intent(SpecialProfile.this, EditableContact.class));
                }

                break;

            case R.id.search_view:
                Dashboard_CommonThings.search_implementation(SpecialProfile.this, item, outer_layout, listview, "special_profile");
                break;
        }
        return super.onOptionsItemSelected(item);


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With no family target, edit is visible only when phone_flag is true; with any target, it
        // is also visible when target_family equals "family".
        MenuItem editprofile = menu.findItem(R.id.edit);
        if (AppController.target_family.isEmpty()) {
            if (phone_flag) {
                editprofile.setVisible(true);
            } else {
                editprofile.setVisible(false);
            }
        } else {
            if (phone_flag || AppController.target_family.equals("family")) {
                editprofile.setVisible(true);
            } else {
                editprofile.setVisible(false);
            }
        }

        return true;
    }



    private void DashBoardItems() {
        finish();
    }

    boolean dashboard;
    int id;
    /**
     * An id of 0 means nothing to load: a toast is shown and the activity finishes. Any other id
     * is looked up in the database at PrefetchData.DB_PATH.
     */
    private void setViews(int id) {
        if (id != 0) {
            MySQLiteHelper downloadedHelper = new MySQLiteHelper(SpecialProfile.this, PrefetchData.DB_PATH);

            downloadedHelper.openDownloadedDatabase(downloadedHelper);

            Cursor cursor = downloadedHelper.getEntityContents(id);
            // After the empty-result message and finish(), the method still closes the helper and
            // invalidates the menu.
            if (cursor.getCount() <= 0) {

                Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.context, "No items found");


                finish();

            } else {
                cursor.moveToFirst();
                registeredPhone = utils.getPhoneNumber();
                // last10 keeps the last ten characters of the registered phone for matching, for
                // example "+919876543210" gives "9876543210". A null or empty phone becomes ten
                // zeros, and a phone shorter than ten characters makes substring throw, so last10
                // keeps the default.
                String last10 = "0000000000";
                if (registeredPhone == null || registeredPhone.equals("")) {
                    registeredPhone = "0000000000";
                }
                try {
                    last10 = registeredPhone.substring(registeredPhone.length() - 10);
                } catch (Exception e) {
                }

                // A do-while is used because moveToFirst already points at the first row. Each
                // continue jumps to moveToNext, so skipped rows still advance the cursor.
                do {
                    String prop = cursor.getString(cursor.getColumnIndex("property"));
                    String tail = cursor.getString(cursor.getColumnIndex("tail"));
                    String val = cursor.getString(cursor.getColumnIndex("value"));

                    // Image rows never enter the lists; if several exist, the last one's value
                    // wins.
                    if (prop.equals("image") || prop.equals("images")) {
                        imageUrl = cursor.getString(cursor.getColumnIndex("value"));
                        continue;
                    }
                    // The emptiness check runs before trimming, so a value such as "  " passes, is
                    // trimmed to "" and is still added.
                    if (val.isEmpty())
                        continue;
                    properties.add(prop);
                    tails.add(tail);
                    val = val.trim();
                    values.add(val);

                    // phone_flag is only evaluated when the priest_edit string resource is "true";
                    // otherwise it stays false for every row. Once true, the !phone_flag guards
                    // leave it true for the remaining rows.
                    if (priest_edit.equals("true")) {
                        if (!phone_flag) {
                            // The add-contact privilege "true" grants edit for any row. Otherwise
                            // the row's value must equal the user's email while the country is not
                            // "India".
                            if ((personEmail.equals(val) && (!utils.getCountry().equals("India"))) || utils.Get_add_contact_privilege().equals("true")) {
                                phone_flag = true;
                            } else {
                                phone_flag = false;
                            }
                        }
                        if (utils.getEmailVerification().equals("1")) {

                            GoogleSignIn.getLastSignedInAccount(this);
                            if (!phone_flag) {
                                if ((personEmail.equals(val) && (!utils.getCountry().equals("India"))) || utils.Get_add_contact_privilege().equals("true")) {
                                    phone_flag = true;
                                } else {
                                    phone_flag = false;
                                }
                            }

                        } else {
                            if (!isPhoneValid(val.replaceAll("[^a-zA-Z0-9]+", ""))) {
                                continue;
                            }
                            String valLast10 = "";
                            // valLast10 stays "" when the trimmed value is shorter than ten characters,
                            // so it cannot equal last10.
                            if (val.length() >= 10) {
                                valLast10 = val.substring(val.length() - 10);
                            }
                            if (!phone_flag) {
                                if (getResources().getString(R.string.emailverification).equals("true")) {
                                    if ((personEmail.equals(val) && (!utils.getCountry().equals("India"))) || utils.Get_add_contact_privilege().equals("true")) {
                                        phone_flag = true;
                                    } else {
                                        phone_flag = false;
                                    }
                                }
                                // This test runs after the email test in the same guarded block,
                                // so its result is the one that sticks for this row. It matches
                                // when the last ten characters agree and the country is "India",
                                // or when the privilege is "true".
                                if ((last10.equals(valLast10) && utils.getCountry().equals("India")) || utils.Get_add_contact_privilege().equals("true")) {
                                    phone_flag = true;
                                } else {
                                    phone_flag = false;
                                }
                            }
                        }
                    }

                } while (cursor.moveToNext());


                if (imageUrl != null && imageUrl.trim().length() > 0) {
                    Glide.with(this)
                            .load(imageUrl)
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
                            .into(profileImage);
                } else {
                    profileImage.setImageResource(R.drawable.ic_action_user_grey);
                    progressBar.setVisibility(View.GONE);
                }

                // On a repeat call a fresh adapter is built over the same three lists and attached
                // again.
                if (adapter == null) {
                    adapter = new SpecialProfileAdapter(this, properties, tails, values);
                    listview.setAdapter(adapter);
                    listview.setExpanded(true); // Setting of the true expands the list
                } else {
                    adapter.notifyDataSetChanged();
                    adapter = new SpecialProfileAdapter(this, properties, tails, values);
                    listview.setAdapter(adapter);
                    listview.setExpanded(true);
                }


            }
            downloadedHelper.close();
        } else {
            Toast.makeText(getBaseContext(), "Profile empty!!", Toast.LENGTH_LONG).show();
            finish();
        }

        // Forces onPrepareOptionsMenu to run again with the phone_flag this scan produced.
        invalidateOptionsMenu();
    }


    /**
     * Only spaces, tabs and newlines are stripped here; the caller has already removed other
     * punctuation.
     */
    public boolean isPhoneValid(String number) {

        number = number.replaceAll(" ", "").replaceAll("\t", "").replaceAll("\n", "");

        return isNumber(number);
    }

    /**
     * Accepts anything Long.parseLong accepts, including a leading sign. An empty string or more
     * than nineteen digits, such as "12345678901234567890", exceeds the long range and returns
     * false.
     */
    boolean isNumber(String number) {

        try {
            Long.parseLong(number.trim());
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }


}
