/*
 * Shows a magazine as a run of page URLs in a WebView, with back and forward buttons, a
 * page-picker dialog and a page label. onCreate looks up the magazine by the "id" extra in the
 * downloaded database. It builds one URL and one "Page n" label per page, in two lists that share
 * indexes. load_url_in_webview keeps current_position and the neighbour indexes that the buttons
 * read. When a page finishes, MyWebViewClient runs script that sends the page HTML back through
 * the HTMLOUT interface, and update saves it to a private file named from the page URL. If a load
 * fails with no network, the WebView is hidden and a retry button restarts the activity.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Magazine extends AppCompatActivity implements Observer, View.OnClickListener, View.OnTouchListener {
	WebView webview;
	ProgressBar prgbar;
	/**
	 * url comes from the optional "url" extra; when it is set, onHtmlChanged names the cache file
	 * from it instead of from the current page URL.
	 */
	String title, action,url;
	/**
	 * previous_position and next_position are set by load_url_in_webview and read by the back and
	 * forward buttons to pick the next index.
	 */
	int id1,previous_position,next_position;
	ActionBar actionBar;
	private String html;
	Button back,forward,retry_button;
	int current_position = 0;
	/**
	 * urls and page_numbers_for_spinner are filled together in onCreate, so index i in one matches
	 * index i in the other.
	 */
	List<String> urls = new ArrayList<String>();
	List<String> page_numbers_for_spinner = new ArrayList<String>();
	TextView page_number;
	RelativeLayout controls;
	static final int CUSTOM_DIALOG_ID = 0;
	ListView dialog_ListView;
	ArrayList<String> items=new ArrayList<String>();
	RelativeLayout outer_layout;

	/**
	 * Any index passed here must lie in 0..urls.size()-1, because both lists are read at that
	 * index. On the first page previous_position becomes -1, which the back button treats as a
	 * signal to wrap around.
	 */
	public void load_url_in_webview(int current_position)
	{
		int size = urls.size();
		previous_position = current_position-1;
		next_position = current_position+1;
		if(current_position>=size)
		{
			next_position = -1;
		}

		page_number.setText(page_numbers_for_spinner.get(current_position));
		this.current_position = current_position;

		webview.loadUrl(urls.get(current_position));

	}

	@Override

	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.magazine);
		Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar=getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		title = "Magazine";
		if(getIntent().hasExtra("title")){
			title = getIntent().getStringExtra("title");
		}

		actionBar.setTitle(title);
		actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
		back = (Button) findViewById(R.id.backword);
		forward = (Button) findViewById(R.id.forward);
		page_number = (TextView) findViewById(R.id.page_num);
		retry_button=(Button)findViewById(R.id.retry_button);
		controls = (RelativeLayout)findViewById(R.id.controls);
		actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
		outer_layout = (RelativeLayout)findViewById(R.id.outer_web_layout);
		outer_layout.setBackgroundDrawable(EntityUtils.getBlurredImage(this));

		webview = (WebView) findViewById(R.id.webView1);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webview.getSettings().setBuiltInZoomControls(true);

		MySQLiteHelper helper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
		helper.openDownloadedDatabase(helper);
		try{
			// The int extra sent by the retry button has no string form, so getStringExtra yields
			// null. parseInt(null) then throws NumberFormatException, and the catch reads the int
			// instead.
			id1 = Integer.parseInt(getIntent().getStringExtra("id"));
		}
		catch(NumberFormatException e)
		{
			id1 = getIntent().getIntExtra("id", 0);
		}

		Cursor c = helper.getMagazineContents(id1);
		// The cursor must be on the first row before the column reads below; when the count is 0
		// the activity shows a message and finishes instead.
		c.moveToFirst();
		int count = c.getCount();
		if(count>0)
		{
			int pages_count = c.getInt(c.getColumnIndex("page_count"));
			String file_name = c.getString(c.getColumnIndex("file_name"));
			String collection_name = c.getString(c.getColumnIndex("collection_name"));

			helper.close();

			// For example, file_name "issue" with page_count 3 gives page=issue0.jpg, issue1.jpg
			// and issue2.jpg, labelled "Page 1" to "Page 3".
			for(int i = 0;i<pages_count;i++)
			{
				page_numbers_for_spinner.add("Page "+(i+1));
				urls.add("https://admin.magazine-host.example/uploads/magazine2/index.php?page="+file_name+i+".jpg&collection="+collection_name);
			}
		}
		else
		{
			Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.out_context, "No items found");
			finish();
		}

		// The retry button restarts this activity with the same id and title, so the database
		// lookup and page list are built again from scratch.
		retry_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//close and reopen the activity - Magazine

				Intent i = new Intent(Magazine.this, Magazine.class);
				i.putExtra("id", id1);
				i.putExtra("title", title);

				startActivity(i);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		if(urls.isEmpty()){

			Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.out_context, "No items found");
			finish();

		}
		else{
			load_url_in_webview(current_position);
		}

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This wraps around: from page index 0, previous_position is -1, so the last page
				// is loaded.
				if(previous_position!=-1){
					load_url_in_webview(previous_position);

				}
				else{

					load_url_in_webview(urls.size()-1);

				}

			}
		});


		forward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This also wraps around: with 3 pages, on index 2 next_position is 3, which is
				// not below 3, so index 0 is loaded.
				if (next_position<urls.size()){
					System.out.println("Next position: "+next_position+" url list size: "+urls.size());
					load_url_in_webview(next_position);


				}

				else{

					load_url_in_webview(0);

				}

			}
		});



		ImageView popup = (ImageView) findViewById(R.id.openpopup);
		popup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(CUSTOM_DIALOG_ID);
			}
		});




		prgbar = (ProgressBar) findViewById(R.id.progressBar1);
		prgbar.setVisibility(View.INVISIBLE);

		if(getIntent().hasExtra("url")){
			url = getIntent().getStringExtra("url");
		}

		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {

				prgbar.setProgress(progress);



				// The bar is hidden once progress reaches 100 and shown again while any later load
				// is still in progress.
				if(progress==100){
					prgbar.setVisibility(View.GONE);
				}
				else{
					prgbar.setVisibility(View.VISIBLE);
				}

			}

		});


		// MyWebViewClient keeps link clicks inside this WebView and triggers the HTML hand-off
		// after each page loads.
		webview.setWebViewClient(new MyWebViewClient());

		HtmlJSInterface HtmlJSI = new HtmlJSInterface();


		webview.addJavascriptInterface(HtmlJSI, "HTMLOUT");


		// Registering as observer lets update receive whatever the HTMLOUT interface passes on
		// when it notifies.
		HtmlJSI.addObserver(Magazine.this);

		if (url != null){
			String cached_page = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
			cached_page = cached_page.concat(".html");
			try {
				FileInputStream fis = openFileInput(cached_page);

				try {
					// The buffer is sized from available(), and the loop keeps the last chunk
					// read, falling back to the "Empty" page only if nothing is read.
					byte[] reader = new byte[fis.available()];
					String myData = "<html><h1>Empty</h1></html>";
					while (fis.read(reader) != -1) {
						myData = new String(reader);
					}
					webview.loadData(myData, "text/html", null);
				} catch (IOException e) {

				}


			} catch (FileNotFoundException e) {
				webview.loadUrl(url);
			}

			// After the cached or network load above, more loads follow: the file path, then
			// either the content URL when the cached file exists or the network URL.
			File file = getFileStreamPath(cached_page);
			webview.loadUrl("file:///" + file);

			if (file.exists())
				webview.loadUrl("content://" + getApplicationContext().getPackageName() + "/" + cached_page);
			else {
				webview.loadUrl(url);
			}
		}

		// Tapping the outer layout shows or hides the navigation controls; a controls view in the
		// INVISIBLE state is left unchanged.
		outer_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(controls.getVisibility()==View.VISIBLE){
                    controls.setVisibility(View.GONE);
                }
                else if(controls.getVisibility()==View.GONE){
                    controls.setVisibility(View.VISIBLE);
                }
            }
        });


	}



	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case CUSTOM_DIALOG_ID:
				dialog = new Dialog(this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);

				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});

				if(getIntent().hasExtra("url")){
					url = getIntent().getStringExtra("url");
				}

				dialog_ListView = (ListView)dialog.findViewById(R.id.dialoglist);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,page_numbers_for_spinner);
				dialog_ListView.setAdapter(adapter);

				dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position,long rowId) {

							load_url_in_webview(position);
							// dismissDialog keeps the built dialog, so the next showDialog call
							// reuses the same list.
							dismissDialog(CUSTOM_DIALOG_ID);
					}
				});

				break;


		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == android.R.id.home) {
			// The up arrow just finishes this activity, returning to whatever started it.
			DashBoardItems();
		}
		return super.onOptionsItemSelected(item);
	}

	private void DashBoardItems() {
		finish();
	}


	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof HtmlJSInterface) {
			html = (String) data;
			onHtmlChanged();
		}
	}

	/**
	 * With no url extra, the current page URL is used. For example,
	 * ".../index.php?page=issue0.jpg&collection=c" gives "index.php?page=issue0", which is saved
	 * as "index.php?page=issue0.html".
	 */
	private void onHtmlChanged() {
		String page_url = url;
		if (page_url == null) {
			page_url = urls.get(current_position);
		}
		String cached_page = page_url.substring(page_url.lastIndexOf("/") + 1, page_url.lastIndexOf("."));

		FileOutputStream fos;
		try {
			fos = openFileOutput(cached_page + ".html",
					Context.MODE_PRIVATE);
			// The HTML is written with the platform default charset and replaces any earlier file
			// of the same name, since the file is opened in MODE_PRIVATE.
			fos.write(html.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}




	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(controls.getVisibility()==View.VISIBLE){
			controls.setVisibility(View.GONE);
		}
		else if(controls.getVisibility()==View.GONE){
			controls.setVisibility(View.VISIBLE);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returning true consumes the touch once the controls have been toggled.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(controls.getVisibility()==View.VISIBLE){
			controls.setVisibility(View.GONE);
		}
		else if(controls.getVisibility()==View.GONE){
			controls.setVisibility(View.VISIBLE);
		}

		return true;
	}




	private class MyWebViewClient extends WebViewClient {

		/**
		 * Loading the link here and returning true keeps navigation in this WebView, so
		 * onPageFinished caching also applies to linked pages.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// hand the rendered page's HTML to the HTMLOUT interface
			view.loadUrl("javascript:(function() { window.HTMLOUT.setHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');})();");

		}


		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			if(!NetworkInformation.isNetworkAvailable(Magazine.this))
			{
				prgbar.setVisibility(View.GONE);
				webview.setVisibility(View.GONE);
				retry_button.setVisibility(View.VISIBLE);
				AlertDialog.Builder dialog=new AlertDialog.Builder(Magazine.this);
				dialog.setMessage("You are not connected to internet. Go to network settings?")
						.setPositiveButton("Continue",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i=new Intent(Settings.ACTION_SETTINGS);
								startActivityForResult(i, 9003);
							}
						}).setCancelable(false).show();
			}

		}
	}


}
