/*
 * Shows the disclaimer page in a WebView, using a link read from the downloaded database. If no
 * link is stored and the device is online, About_Disclaimer_Fetch is started, and a broadcast
 * receiver reloads the link once that fetch reports completion. Offline, a dialog offers to open
 * the system settings. The private WebViewClient keeps navigation inside the view and hides the
 * WebView while a page loads.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Disclaimer_Click extends AppCompatActivity {

    WebView web;
    ProgressBar progressBar;
    String disclaimer_link;
    ImageView background_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_click);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        actionBar.setTitle("Disclaimer");
        progressBar = (ProgressBar) findViewById(R.id.progress1);
        // The action is the app's package name plus ".DISPLAY_MESSAGE", so only broadcasts built
        // with the same name reach mHandleMessageReceiver. The receiver is registered before any
        // fetch starts, so a completion broadcast that arrives during the fetch is delivered.
        registerReceiver(mHandleMessageReceiver,
                new IntentFilter(getApplicationContext().getPackageName() + "."
                        + "DISPLAY_MESSAGE"));
        web = (WebView) findViewById(R.id.disclaimer);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new MyWebViewClient());
        MySQLiteHelper db = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        Cursor cursor = db.getDisclaimer();
        // Cursor rows decide the path. A stored link loads at once. With no row, the page can only
        // appear later, through the receiver, once the fetch has filled the database.
        if (cursor != null && cursor.moveToFirst()) {
            disclaimer_link = cursor.getString(cursor.getColumnIndex("disclaimer_link"));
            web.loadUrl(disclaimer_link);
        } else {
            if (NetworkInformation.isNetworkAvailable(this)){
                About_Disclaimer_Fetch fetch_about = new About_Disclaimer_Fetch(this);
                fetch_about.execute();
            }else {
                progressBar.setVisibility(View.GONE);
                new AlertDialog.Builder(this).setMessage("You are not connected to" +
                        " internet. Go to network settings?").setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Settings.ACTION_SETTINGS);
                        // Opens system settings with request code 9003. No onActivityResult is
                        // handled here, so returning from settings does not retry the load.
                        startActivityForResult(i, 9003);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }})
                        .setCancelable(false).show();
            }
        }
        // The database is closed right after the lookup. The receiver opens its own helper when
        // the fetch completes.
        db.close();
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);

        web.getSettings().setAppCacheMaxSize(5* 1024 * 1024); // 5MB
        web.getSettings().setAppCachePath(
                getCacheDir().getAbsolutePath());
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web.getSettings().setBuiltInZoomControls(true);
        // This call replaces the LOAD_DEFAULT set two lines above. Cached copies are served when
        // present, and the network is used only on a cache miss.
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
    private class MyWebViewClient extends WebViewClient {

        /**
         * Every link followed inside the page is loaded in this same WebView rather than handed to
         * another app. The view stays hidden behind the progress bar until onPageFinished.
         */
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            view.loadUrl(url);
            progressBar.setVisibility(View.VISIBLE);
            web.setVisibility(view.GONE);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            // Runs script in the finished page that passes the whole document markup to
            // window.HTMLOUT.setHtml. It then shows the WebView again.
            view.loadUrl("javascript:(function() { "
                    + "window.HTMLOUT.setHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');})();");
            progressBar.setVisibility(View.GONE);
            web.setVisibility(view.VISIBLE);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Network errors only produce the settings dialog when the device is actually offline.
            // Other load errors leave the current views as they are.
            if (!NetworkInformation.isNetworkAvailable(Disclaimer_Click.this)) {
                progressBar.setVisibility(View.GONE);
                web.setVisibility(view.GONE);
                new AlertDialog.Builder(Disclaimer_Click.this).setMessage("You are not connected to" +
                        " internet. Go to network settings?").setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(i, 9003);
                    }
                })
                        .setCancelable(false).show();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the home/up button is handled, and it closes the screen. Every item still falls
            // through to the superclass handler.
            case android.R.id.home:
                DashBoardItems();
        }
        return super.onOptionsItemSelected(item);
    }

    private void DashBoardItems() {
        Disclaimer_Click.this.finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mHandleMessageReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents carrying "about_completed" trigger a reload. The database read runs
            // between WakeLocker.acquire and release, and a missing row leaves the page unchanged.
            if (intent.hasExtra("about_completed")) {
                WakeLocker.acquire(Disclaimer_Click.this);
                MySQLiteHelper db = new MySQLiteHelper(Disclaimer_Click.this, PrefetchData.DB_PATH);
                db.openDownloadedDatabase(db);
                Cursor cursor = db.getDisclaimer();
                if (cursor != null && cursor.moveToFirst()) {
                    disclaimer_link = cursor.getString(cursor.getColumnIndex("disclaimer_link"));
                    web.loadUrl(disclaimer_link);
                }
                WakeLocker.release();
                db.close();
            }
        }

    };

}
