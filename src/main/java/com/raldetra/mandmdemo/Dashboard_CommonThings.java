/*
 * Opens the app's screens from dashboard items, menu items and action-bar search results, and
 * builds the search overlay itself. Menu_Content_Handling and the two Class_Selection methods
 * match a target string made of AppController.app_string plus a kind name. They start an activity
 * for it, reading link or web-view rows from the downloaded SQLite database when the target needs
 * a URL. search_implementation runs a full-text prefix query on each keystroke and shows the
 * merged results in an overlay list; a tapped row is looked up as a menu item and then as a
 * dashboard item before it is opened. Most fields are static and shared, so whichever of
 * Handle_Clicks, Menu_Content_Handling or setActionBar ran last decides the Context that later
 * static calls start activities with.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.raldetra.mandmdemo.Calendar.CalendarActivity;
import com.raldetra.mandmdemo.Group_Profile.Group_Profile;
import com.raldetra.mandmdemo.Yamapraarthanakal.YamaprarthanakalActivity;

import java.util.ArrayList;

/**
 * Dashboard_CommonThings**
 ************************************************************************
 *                 -------------------------------Search View--------------------------------
 * This key-point solves problems of
 * 		a) Search view
 *************************************************************************
 * Contents
 * 		a) Constructor
 * 		b) Menu Items Handling
 * 		c) For items Click
 * 		d) On Close
 * 		e) For Search View
 * 		f) Get Application Name
 * 		g) Action Bar
 * 		h) Dashboard Images
 ************************************************/
public class Dashboard_CommonThings implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Set together with context by Menu_Content_Handling and setActionBar, so both point at the
	 * same Context after either call.
	 */
	public static Context out_context;
	/**
	 * Static Context shared by every instance and static method; ShareClick, the Click* helpers,
	 * the search database helper and both Class_Selection methods start activities or open the
	 * database through it, so a caller must have set it before those run.
	 */
	public static Context context;
	/**
	 * Overlay result lists found inside the inflated search container: suggestion_listView serves
	 * plain and special_profile screens, exp_suggestion_list serves banner screens. Each
	 * search_implementation call repoints them at the newest container.
	 */
	public static ListView suggestion_listView,exp_suggestion_list;
	/**
	 * Static, so each new instance built with the one-argument constructor replaces the value for
	 * all instances.
	 */
	public static Context context1;
	/**
	 * The screen's main grid or list; it is hidden while search results show and made visible
	 * again by reset_view.
	 */
	public static View list_grid_actual;
	/**
	 * Rebuilt on every search text change of two or more characters; onLoadFinished swaps a new
	 * cursor into it, so it must exist before a loader finishes.
	 */
	public static SimpleCursorAdapter adapter;
	/**
	 * True when the most recent search text change found at least one row; read when the query is
	 * submitted to decide on the "No Results found" toast.
	 */
	public static Boolean has_Result=false;
	/**
	 * Title of the last dashboard item chosen, sent as the "title" extra by most branches of
	 * Menu_Content_Handling.
	 */
	public static String chosenmenu_dashboard;
	public static String appPackageName;
	/**
	 * Only the one-argument constructor creates this; after the no-argument constructor it stays
	 * null.
	 */
	AppUtils utils;
	
	public Dashboard_CommonThings(){}
	
	public Dashboard_CommonThings(Context context1) {
		// Writes the static field despite the this. prefix, so the latest constructor call wins
		// for all instances.
		this.context1 = context1;
		utils = new AppUtils(context1);
	}
	// ///////////////////// Menu Items Handling Starts Here
	// ///////////////////////////////////////////
	@SuppressWarnings("static-access")
	public boolean Handle_Clicks(MenuItem item,Context context,RelativeLayout relmain,View list_grid_actual,String class_name){
		// Stored before the switch because ClickSettings, ClickAbout and ClickDisclaimer read the
		// static context, and search_implementation opens its database helper with it. Returns
		// true for the five handled ids and false otherwise, so the caller can fall back to
		// default menu handling.
		this.context = context;
		switch (item.getItemId()) {
		case R.id.search_view:
			search_implementation(this.context,item,relmain,list_grid_actual,class_name);
			return true;
		case R.id.share:
			ShareClick(this.context);
			return true;
		case R.id.action_settings:
			ClickSettings();
			return true;
		case R.id.action_about:
			ClickAbout();
			return true;
		case R.id.action_disclaimer:
			ClickDisclaimer();
			return true;
		default:
			break;
		}
		return false;
	}

	// ///////////////////////// For Menu Clicks Over

	public void Menu_Content_Handling(String target,String menu_id, Context context, String Dashboard_menu_text) {
		// The static context, out_context and title are set first because every branch below
		// starts its intent through them or passes the title.
		this.context=context;
		this.out_context=context;
		this.chosenmenu_dashboard=Dashboard_menu_text;
		// Reset to "0" on every dashboard selection, before any screen is opened.
		AppController.menuclass_flag = "0";
		
		// The database is opened once up front for the link, url, html and article_group branches
		// and closed after the whole if-chain. Every branch except the menu-like one passes
		// menu_id through Integer.parseInt, so a non-numeric id throws NumberFormatException and
		// the database is then left open.
		MySQLiteHelper db = new MySQLiteHelper(this.context, PrefetchData.DB_PATH);
		db.openDownloadedDatabase(db);
		// The form screen receives its id under the key "Id" with a capital I, unlike the "id" key
		// used everywhere else.
		if(target.equals(AppController.app_string+"form")){
	    	Intent intent = new Intent(context,FormPage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.putExtra("Id", Integer.parseInt(menu_id));
	        intent.putExtra("title", chosenmenu_dashboard);
	        context.startActivity(intent);
		}
		else if(target.equals(AppController.app_string+"Yamaprarthanakal"))
		{
			Intent intent = new Intent(context, YamaprarthanakalActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", Integer.parseInt(menu_id));
			intent.putExtra("title", Dashboard_menu_text);
			intent.putExtra("dashboard", true);
			context.startActivity(intent);
			
		}
	    else if(target.equals(AppController.app_string+"menu") 
	    		|| target.equals(AppController.app_string+"album")
	    		|| target.equals(AppController.app_string+"family")
	    		|| target.equals(AppController.app_string+"directory"))
	    {
	    	// Menu, album, family and directory all open Menus; the id stays a String here and the
	    	// full target is passed so Menus can tell the four kinds apart.
	    	Intent intent = new Intent(context, Menus.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.putExtra("id", menu_id);
	        intent.putExtra("title", chosenmenu_dashboard);
	        intent.putExtra("target", target);
	        intent.putExtra("dashboard", true);
	        context.startActivity(intent);
	    }
	    
	    else if(target.equals(AppController.app_string+"general_profile"))
	    {
	    	 Intent intent = new Intent(context, GeneralProfile.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     intent.putExtra("id", Integer.parseInt(menu_id));
		     intent.putExtra("title", chosenmenu_dashboard);
	         intent.putExtra("dashboard", true);
		     context.startActivity(intent);
	    }
	    else if(target.equals(AppController.app_string+"gallery"))
	    {
		     Intent intent = new Intent(context, Gallery.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	         intent.putExtra("id", Integer.parseInt(menu_id));
	         intent.putExtra("title", chosenmenu_dashboard);
	         intent.putExtra("dashboard", true);
	         context.startActivity(intent);
	    }
		else if(target.equals(AppController.app_string+"message"))
	    {
	    	 Intent intent = new Intent(context, Messages.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     intent.putExtra("id", Integer.parseInt(menu_id));
		     intent.putExtra("title", chosenmenu_dashboard);
	         intent.putExtra("dashboard", true);
		     context.startActivity(intent);
	    }
		else if(target.equals(AppController.app_string+"contacts"))
	    {
	    	 // Contacts and special_profile both open SpecialProfile; this branch sends the raw
	    	 // menu text as the title rather than chosenmenu_dashboard, which holds the same
	    	 // value.
	    	 Intent intent = new Intent(context, SpecialProfile.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     intent.putExtra("id", Integer.parseInt(menu_id));
		     intent.putExtra("title", Dashboard_menu_text);
	         intent.putExtra("dashboard", true);
		     context.startActivity(intent);
	    }
		else if(target.equals(AppController.app_string+"magazine"))
	    {
	    	 Intent intent = new Intent(context, Magazine.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     intent.putExtra("id", Integer.parseInt(menu_id));
	         intent.putExtra("title", Dashboard_menu_text);
	         intent.putExtra("dashboard", true);
		     context.startActivity(intent);
	    }
		else if (target.equals(AppController.app_string+"link") || target.equals(AppController.app_string+"file")){
        	// Link and file targets read the URL from the link table and hand it to whatever app
        	// handles ACTION_VIEW; an empty cursor shows the short "No items found" toast instead.
        	Cursor cursor = db.getLink(Integer.parseInt(menu_id));
    		if(cursor.getCount() > 0){//check whether the row is available or not
    			cursor.moveToFirst();
    			String url =  cursor.getString(cursor.getColumnIndex("url"));
    			Intent i = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(url));
                context.startActivity(i);
    		}else{
        		no_item_msg(context,"No items found");
        	}
        }
        else if(target.equals(AppController.app_string+"html") || target.equals(AppController.app_string+"url") || target.equals(AppController.app_string+"web_view")){//check whether the item is HTML Content or any URL
        	// All three kinds open WebActivity, but url and web_view read their URL from the link
        	// table while html reads it from the web-view table.
        	Intent intent = new Intent(context,WebActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	if(target.equals(AppController.app_string+"url")||target.equals(AppController.app_string+"web_view")){
        		Cursor cursor = db.getLink(Integer.parseInt(menu_id));
        		if(cursor.getCount() > 0){//check whether the row is available or not
        			cursor.moveToFirst();
        			String url =  cursor.getString(cursor.getColumnIndex("url"));
	        		intent.putExtra("url", url);
	        		intent.putExtra("title", chosenmenu_dashboard);
	                context.startActivity(intent);
        		}else{
        			no_item_msg(context,"No items found");
            	}
        	}
        	else{//for html url
        		// Html content comes from the web-view table, keyed by the same numeric menu id.
        		Cursor cursor =  db.getWebview(Integer.parseInt(menu_id));
        		if(cursor.getCount() > 0){//check whether the row is available or not
        			cursor.moveToFirst();
        			String url = cursor.getString(cursor.getColumnIndex("url"));
        			intent.putExtra("url", url);
        			intent.putExtra("title", chosenmenu_dashboard);
        	        context.startActivity(intent);
        		}else{
        			no_item_msg(context,"No items found");
            	}
        	}
        }
	    else if(target.equals(AppController.app_string+"special_profile"))
	    {
	    	 Intent intent = new Intent(context, SpecialProfile.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     intent.putExtra("id", Integer.parseInt(menu_id));
		     intent.putExtra("title", chosenmenu_dashboard);
	         intent.putExtra("dashboard", true);
		     context.startActivity(intent);
	    }
	    else if (target.equals(AppController.app_string + "article")) {
	    	 Intent intent = new Intent(context, Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             intent.putExtra("id", Integer.parseInt(menu_id));
             intent.putExtra("title", chosenmenu_dashboard);
             intent.putExtra("dashboard", true);
             context.startActivity(intent);
        }
	    else if(target.equals(AppController.app_string+"calendar"))
	    {
	    	 Intent intent = new Intent(context, CalendarActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     intent.putExtra("id", Integer.parseInt(menu_id));
		     intent.putExtra("title", chosenmenu_dashboard);
	         intent.putExtra("dashboard", true);
		     context.startActivity(intent);
	    }
	    else if(target.equals(AppController.app_string+"group_profile"))
	    {
	    	 // Unlike the other screen branches, no "dashboard" extra is added for group_profile.
	    	 Intent intent = new Intent(context, Group_Profile.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     intent.putExtra("id", Integer.parseInt(menu_id));
		     intent.putExtra("title", chosenmenu_dashboard);
		     context.startActivity(intent);
	    }
	    else if (target.equals(AppController.app_string + "article_group")) {

            /*Fetching Data From ArticleGRoup Database*/
            db.getArticleGroupData(Integer.parseInt(menu_id));

            // getArticleGroupData fills the shared lists AppController.articleGroupData_list_id
            // and _text as a side effect. More than one entry opens the group screen; zero entries
            // opens Article with the menu id. Exactly one entry, for example id 42 with text
            // "Welcome", skips the group and opens Article on id 42 titled "Welcome".
            if (AppController.articleGroupData_list_id.size() > 1) {

                Intent intent = new Intent(context, Article_Group.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", Integer.parseInt(menu_id));
                intent.putExtra("title", chosenmenu_dashboard);
                intent.putExtra("dashboard", true);
                context.startActivity(intent);
            }
            else if(AppController.articleGroupData_list_id.size()==0)
            {
                Intent intent = new Intent(context, Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", Integer.parseInt(menu_id));
                intent.putExtra("title", chosenmenu_dashboard);
                intent.putExtra("dashboard", true);
                context.startActivity(intent);
            }
            else{
                Intent intent = new Intent(context, Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", AppController.articleGroupData_list_id.get(0));
                intent.putExtra("title", AppController.articleGroupData_list_text.get(0));
                intent.putExtra("dashboard", true);
                context.startActivity(intent);
            }
        }
        else{
            // Any other target is treated as a class name in the app package, exactly as given:
            // target "Foo" loads com.raldetra.mandmdemo.Foo. If no such class exists the stack
            // trace is printed and no screen opens.
            Class<?> className;
            try {
                className = Class.forName("com.raldetra.mandmdemo."+target);
                Intent intent = new Intent(context,className).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", Integer.parseInt(menu_id));
                intent.putExtra("title", chosenmenu_dashboard);
                intent.putExtra("dashboard", true);
                context.startActivity(intent);
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
	    // Closes the helper opened above after whichever branch ran.
	    db.close();
		
	}
	/////////////////////// For Menu Clicks Over
	
	/////////////////////BackPressResult///////////////////////////////
	
	public void backpressed_Actions(Context context){
		// Sends the user to the launcher home screen rather than finishing the current activity.
		// NEW_TASK lets this start from any Context.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	////////////////////////BackPressEnd////////////////////////////////////////////
	
	// ////////////////// Methods Handling Starts Here
	// ////////////////////////////////
	// //////////////////// About Click

	private void ClickAbout() {
		// Uses the static context, which Handle_Clicks set just before the call.
		Intent intent = new Intent(context, About_Click.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void ClickDisclaimer() {
		Intent intent = new Intent(context, Disclaimer_Click.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// //////////////////Share
	// Click///////////////////////////////////////////////

	private void ShareClick(Context context) {
		// Shares plain text naming the app, from getApplicationName, plus a store listing address
		// built from the package name. The activity is started through the static context, which
		// Handle_Clicks has just set to the same Context.
		Intent i = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(android.content.Intent.ACTION_SEND);
		i.putExtra(
				Intent.EXTRA_TEXT,
				"Hey please check new "
						+ getApplicationName(context)
						+ " App:https://play.google.com/store/apps/details?id="
						+ context.getApplicationContext().getPackageName()
						+ "&hl=en");
		i.setType("text/plain");
		Dashboard_CommonThings.context.startActivity(i);
	}

	// //////////////////Settings
	// Click///////////////////////////////////////////////

	private void ClickSettings() {
		// Settings, About and Disclaimer all follow this pattern: an explicit intent with
		// NEW_TASK, started through the static context.
		Intent intent = new Intent(context, Settings_click.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// ////////////////// Search View Update
	// /////////////////////////////

	public static void search_implementation(final Context activity,
			final MenuItem searchItem, final RelativeLayout relmain,
			View list_grid_actual,final String banner_class) {
		SearchManager searchManager = (SearchManager) activity
				.getSystemService(Context.SEARCH_SERVICE);
		// The SearchView is the menu item's action view; the listeners set below replace any set
		// by an earlier call.
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(searchItem);
		searchView.setQueryHint("Search for");
		LayoutInflater inflater = ((Activity) activity).getLayoutInflater();
		// The list container is added to relmain, so it sits over the main grid until reset_view
		// removes it; a longer search text adds it back.
		View child = inflater.inflate(R.layout.list_container, relmain, false);
		relmain.addView(child);

		// Both lists are taken from the container just inflated, so the static fields always refer
		// to the latest overlay.
		suggestion_listView = (ListView)child.findViewById(R.id.suggestion_list);
		exp_suggestion_list = (ListView)child.findViewById(R.id.exp_suggestion_list);
		Dashboard_CommonThings.list_grid_actual = list_grid_actual;
		
		// Opened with the static context rather than the activity parameter, so Handle_Clicks or
		// setActionBar must have set it; the database itself is opened again on each qualifying
		// text change.
		final MySQLiteHelper connection = new MySQLiteHelper(context,PrefetchData.DB_PATH);
		
		
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				/**
				 * Code here Runs when the user Submit the Search Contents
				 */
				if(!has_Result){
				Toast.makeText(activity, "No Results found",Toast.LENGTH_SHORT).show();}
				return false;
			}
			@Override
			public boolean onQueryTextChange(String newText) {
				/**
				 * Code here Runs when the user Types Something into search view
				 */
				newText = newText.replace("'", "");

					// Apostrophes were removed just above because the compiled query is wrapped in
					// single quotes below. Only texts of two or more characters search; shorter
					// text, including empty text after clearing, hides the overlay through
					// reset_view.
					if (newText.length() > 1) {
						// reset_view detaches the container, so it is attached again here before
						// new results appear.
						if (child.getParent() == null) relmain.addView(child);
						connection.openDownloadedDatabase(connection);
						
						// Each word becomes a prefix term of the full-text query
						String[] queryarray = newText.split("\\s+");
						String querystringCompiled = queryarray[0];
						// A single word gets the prefix star on itself: "chu" becomes "chu*".
						if(queryarray.length==1){
							querystringCompiled = querystringCompiled + "*";
						}
						
						// With several words, only words after the first get a star: "st mar"
						// becomes "st mar*". Leading whitespace yields an empty first element, so
						// " ab" becomes " ab*".
						for(int i=1; i<queryarray.length; i++){
							querystringCompiled = querystringCompiled +" "+ queryarray[i] + "*";
						}
						// The quotes are added here, so "st mar*" becomes 'st mar*' when passed to
						// the two search queries.
						querystringCompiled = "'"+querystringCompiled+"'";
						final Cursor entity_Cursor = connection.getSearch_Entity(querystringCompiled);
						Cursor menu_Cursor =  connection.getSearch_Menu(querystringCompiled,entity_Cursor); 
						Cursor[] Merge_Cursors= new Cursor[] {entity_Cursor,menu_Cursor};
				        // Entity rows come first and menu rows after them, so a list position maps
				        // straight to a merged cursor position.
				        MergeCursor cursor = new MergeCursor(Merge_Cursors);
						// Walks every row and reads its first five columns; an exception on any
						// read is printed and the walk continues to the next row.
						if (cursor.moveToFirst()) {

							do {
								try {
									cursor.getString(0);
									cursor.getString(1);
									cursor.getString(2);
									cursor.getString(3);
									cursor.getString(4);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} while (cursor.moveToNext());
						}

						// An empty merge leaves has_Result false, so the next submit shows the
						// toast.
						if (cursor.getCount() > 0)
							has_Result = true;
						else
							has_Result = false;
						
						// Each result row shows the "text" column in resultlist_item and
						// "parent_name" in resultlist_property. The click handlers read "_id" from
						// the same cursor, and CursorAdapter requires that column.
						adapter = new SimpleCursorAdapter(activity, R.layout.searchresult_listitem, cursor, new String[]{"text","parent_name"}, new int[]{
								R.id.resultlist_item,R.id.resultlist_property}, 0);
/**
 * Dynamic List View Assignment
 * Based on Banner Availabilty
 */
						
						if(banner_class.equals("null")){
							// banner_class is compared with the text "null", not a null reference.
							// "null" uses suggestion_listView, "Banner_Class" uses
							// exp_suggestion_list and hides pager_layout, and "special_profile"
							// uses suggestion_listView and hides rel_profileImage. Any other value
							// just resets the view, so no results are shown.
							suggestion_listView.forceLayout();
							suggestion_listView.setAdapter(adapter);
							suggestion_listView.setVisibility(View.VISIBLE);
							Dashboard_CommonThings.list_grid_actual.setVisibility(View.GONE);
							exp_suggestion_list.setVisibility(View.GONE);
							suggestion_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> listView, View view,
														int position, long id) {
									// The adapter's cursor is the captured merge cursor, so moving
									// to the clicked position lets the row's "_id" be read. That
									// id is first looked up as a menu item, then as a dashboard
									// item.
									cursor.moveToPosition(position);
									/**
									 * Menu table Search Items
									 */
									MenuModel menusearch_document = connection.getSearch_Selected(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
									// A null menu lookup means the id matched no menu row, so the
									// same id is tried against the dashboard table.
									if(menusearch_document == null){
										/**
										 * Dashboard Table Search Items
										 */
										DashboardModel dashboardsearch_document = connection.getSearch_Dashboard_Selected(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
										if(dashboardsearch_document == null){
											no_item_msg(activity, "No items found");
										}
										else if (dashboardsearch_document.equals(null)){
											no_item_msg(activity, "No items found");
										}
										else{
											// The overlay is removed and the search collapsed
											// before navigating, so the original grid is showing
											// when the user returns.
											reset_view();
											MenuItemCompat.collapseActionView(searchItem);
											Class_Selection_Dasshboard(activity,cursor,position,dashboardsearch_document);
										}
									}
									else if (menusearch_document.equals(null)){
										no_item_msg(activity, "No items found");
									}
									else{
										reset_view();
										MenuItemCompat.collapseActionView(searchItem);
										Class_Selection_Menu(activity,cursor,position,menusearch_document);
									}
									// Puts the cursor back on its first row after the click has
									// been handled.
									cursor.moveToFirst();
								}
							});
						}
						else if(banner_class.equals("Banner_Class")){
							/**
							 * For Scrollable Banner Activities
							 */
							exp_suggestion_list.forceLayout();
							// Banner screens use the second list so results sit in the layout
							// meant for them; the pager is hidden until reset_view shows it again.
							exp_suggestion_list.setAdapter(adapter);
							exp_suggestion_list.setVisibility(View.VISIBLE);
							suggestion_listView.setVisibility(View.GONE);
							Dashboard_CommonThings.list_grid_actual.setVisibility(View.GONE);
							((Activity) activity).findViewById(R.id.pager_layout).setVisibility(View.GONE);
							exp_suggestion_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> listView, View view,
														int position, long id) {
									// Same lookup order as the plain list: the menu table first,
									// then the dashboard table, both keyed by the row's "_id".
									cursor.moveToPosition(position);
									/**
									 * Menu table Search Items
									 */
									MenuModel menusearch_document = connection.getSearch_Selected(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
									if(menusearch_document == null){
										/**
										 * Dashboard Table Search Items
										 */
										DashboardModel dashboardsearch_document = connection.getSearch_Dashboard_Selected(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
										if(dashboardsearch_document == null){
											no_item_msg(activity, "No items found");
										}
										else if (dashboardsearch_document.equals(null)){
											no_item_msg(activity, "No items found");
										}
										else{
											reset_view();
											MenuItemCompat.collapseActionView(searchItem);
											Class_Selection_Dasshboard(activity,cursor,position,dashboardsearch_document);
										}
									}
									else if (menusearch_document.equals(null)){
										no_item_msg(activity, "No items found");
									}
									else{
										reset_view();
										MenuItemCompat.collapseActionView(searchItem);
										Class_Selection_Menu(activity,cursor,position,menusearch_document);
									}
									cursor.moveToFirst();
								}
							});
						}
						else if(banner_class.equals("special_profile")){
							/**
							 * For Profile Images
							 */
							suggestion_listView.forceLayout();
							// Profile screens reuse the plain list and hide the profile image
							// block while results show.
							suggestion_listView.setAdapter(adapter);
							suggestion_listView.setVisibility(View.VISIBLE);
							Dashboard_CommonThings.list_grid_actual.setVisibility(View.GONE);
							exp_suggestion_list.setVisibility(View.GONE);
							((Activity) activity).findViewById(R.id.rel_profileImage).setVisibility(View.GONE);
							suggestion_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> listView, View view,
														int position, long id) {
									// Same click path as the other two lists; only the view hidden
									// and restored differs.
									cursor.moveToPosition(position);
									/**
									 * Menu table Search Items
									 */
									MenuModel menusearch_document = connection.getSearch_Selected(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
									if(menusearch_document == null){
										/**
										 * Dashboard Table Search Items
										 */
										DashboardModel dashboardsearch_document = connection.getSearch_Dashboard_Selected(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
										if(dashboardsearch_document == null){
											no_item_msg(activity, "No items found");
										}
										else if (dashboardsearch_document.equals(null)){
											no_item_msg(activity, "No items found");
										}
										else{
											reset_view();
											MenuItemCompat.collapseActionView(searchItem);
											Class_Selection_Dasshboard(activity,cursor,position,dashboardsearch_document);
										}
									}
									else if (menusearch_document.equals(null)){
										no_item_msg(activity, "No items found");
									}
									else{
										reset_view();
										MenuItemCompat.collapseActionView(searchItem);
										Class_Selection_Menu(activity,cursor,position,menusearch_document);
									}
									cursor.moveToFirst();
								}
							});
						}
						
						else{
							// An unrecognised banner_class shows no result list and restores the
							// normal layout.
							reset_view();							
						}
						
					} else {
						reset_view();
					}
				
				return true;
			}
			
			// Belongs to the query listener, so only its callbacks reach it. It detaches the
			// overlay, shows the grid, hides both lists and shows the view hidden for that screen
			// kind again.
			public void reset_view() {
				relmain.removeView(child);
				Dashboard_CommonThings.list_grid_actual.setVisibility(View.VISIBLE);
				suggestion_listView.setVisibility(View.GONE);
				exp_suggestion_list.setVisibility(View.GONE);
				if(banner_class.equals("Banner_Class")){
				((Activity) activity).findViewById(R.id.pager_layout).setVisibility(View.VISIBLE);}
				else if(banner_class.equals("special_profile")){
				((Activity) activity).findViewById(R.id.rel_profileImage).setVisibility(View.VISIBLE);}
			}

		});

		// Returning false lets the SearchView perform its own close behaviour; the overlay stays
		// until the text drops below two characters.
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				/**
				 * Code here Regarding Search Close Events
				 */
				return false;
			}
		});

	}
	/**
	 * Method to Handle Clicks in Search View
	 * @param context is the context
	 * @param cursor retrieves the Cursor
	 * @param position is the item Clicked
	 * @param model model which holds the position of clicked item
	 */
	public static Boolean Class_Selection_Menu(Context context, Cursor cursor, int position, MenuModel model) {
		// Dispatches on the menu row's target much as Menu_Content_Handling does, but ids come
		// from the model as ints, so no parsing can fail. The database helper uses the static
		// context, and the method returns true on every path that completes normally.
		String target = model.getTarget();
		MySQLiteHelper db = new MySQLiteHelper(Dashboard_CommonThings.context, PrefetchData.DB_PATH);		
		// Set to 1 before any screen opens, to mark that this navigation came from search.
		AppController.normal_search=1;
		// Menu, album, family and directory skip this whole block and go to the final else, which
		// opens Menus.
		if (!target.equals(AppController.app_string + "menu")&& !target.equals(AppController.app_string + "album")
				&& !target.equals(AppController.app_string + "family")&& !target.equals(AppController.app_string + "directory")) 
		{
			if (target.equals(AppController.app_string + "link")|| target.equals(AppController.app_string + "file")) 
			{
				// The database is opened only in branches that read from it and is closed right
				// after the URL is read.
				db.openDownloadedDatabase(db);
				Cursor cursorSearch = db.getLink(model.getId());
				if (cursorSearch.getCount() > 0)
				{
					cursorSearch.moveToFirst();
					String url = cursorSearch.getString(cursorSearch.getColumnIndex("url"));
					db.close();
					// No NEW_TASK flag is set here, so the static context this starts through
					// needs to be an Activity.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					Dashboard_CommonThings.context.startActivity(i);
				}
				else
				{
					no_item_msg(context, "No items found");
				}

			} else if (target.equals(AppController.app_string + "html")
					|| target.equals(AppController.app_string + "url")
					|| target.equals(AppController.app_string + "web_view")) {
				// Url and web_view read the link table and html reads the web-view table; both
				// pass the URL and the model's text as title to WebActivity.
				Intent intent = new Intent(Dashboard_CommonThings.context,WebActivity.class);
				if (target.equals(AppController.app_string + "url")
						|| target.equals(AppController.app_string + "web_view")) 
				{
					db.openDownloadedDatabase(db);
					Cursor cursor1 = db.getLink(model.getId());
					if (cursor1.getCount() > 0)
					{
						cursor1.moveToFirst();
						String url = cursor1.getString(cursor1
								.getColumnIndex("url"));
						db.close();
						intent.putExtra("url", url);
						intent.putExtra("title", "" + model.getText());
						Dashboard_CommonThings.context.startActivity(intent);
					}
					else
					{
						no_item_msg(context, "No items found");
					}
				} 
				else
				{
					db.openDownloadedDatabase(db);
					Cursor cursor1 = db.getWebview(model.getId());
					if (cursor1.getCount() > 0)
					{
						cursor1.moveToFirst();
						String url = cursor1.getString(cursor1
								.getColumnIndex("url"));
						db.close();
						intent.putExtra("url", url);
						intent.putExtra("title", "" + model.getText());
						Dashboard_CommonThings.context.startActivity(intent);
					} 
					else
					{
						no_item_msg(context, "No items found");
					}
				}
			} else if (target.equals(AppController.app_string + "special_profile")) {

				// Special_profile and contacts both open SpecialProfile with the model's id and
				// text.
				Intent intent = new Intent(context ,SpecialProfile.class);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);
			} 
			else if (target.equals(AppController.app_string + "general_profile"))
			{
				Intent intent = new Intent(context,GeneralProfile.class);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);
			}
			else if (target.equals(AppController.app_string + "contacts")) {

				Intent intent = new Intent(context ,SpecialProfile.class);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);

			}
            else if (target.equals(AppController.app_string + "form"))
			{
				// Form again uses the capital "Id" key.
				Intent intent = new Intent(context,FormPage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("Id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);
			}
			else if (target.equals(AppController.app_string + "gallery"))
			{
				Intent intent = new Intent(context,Gallery.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);
			}
			else if (target.equals(AppController.app_string + "message"))
			{
				Intent intent = new Intent(context,Messages.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);
			}
			else if (target.equals(AppController.app_string + "magazine"))
			{
				Intent intent = new Intent(context,Magazine.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);
			}
			else if (target.equals(AppController.app_string + "article")) 
			{
				Intent intent = new Intent(context,Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", model.getId());
				intent.putExtra("title",model.getText());
				intent.putExtra("dashboard", true);
				context.startActivity(intent);

			}
            else if (target.equals(AppController.app_string + "article_group"))
			{
				// Same rule as the dashboard path: more than one group entry opens Article_Group,
				// zero opens Article on the model id, and exactly one opens that single article
				// directly with its own id and title.
				db.openDownloadedDatabase(db);
				db.getArticleGroupData(model.getId());
				db.close();
				if(AppController.articleGroupData_list_id.size()>1)
				{
					Intent intent = new Intent(context,Article_Group.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("id", model.getId());
					intent.putExtra("title",model.getText());
					intent.putExtra("dashboard", true);
					context.startActivity(intent);
				}
				else if(AppController.articleGroupData_list_id.size()==0)
				{
					Intent intent = new Intent(context,Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("id", model.getId());
					intent.putExtra("title",model.getText());
					intent.putExtra("dashboard", true);
					context.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(context,Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("id", AppController.articleGroupData_list_id.get(0));
					intent.putExtra("title", AppController.articleGroupData_list_text.get(0));
					intent.putExtra("dashboard", true);
					context.startActivity(intent);
				}

			}
			else
			{
				// The target is used as a simple class name in the app package; a missing class
				// only prints the stack trace.
				Class<?> className;
				try
				{
					className = Class.forName("com.raldetra.mandmdemo."+ target);
					Intent intent = new Intent(context,className).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("id", model.getId());
					intent.putExtra("title",model.getText());
					intent.putExtra("dashboard", true);
					context.startActivity(intent);

				} 
				catch (ClassNotFoundException e) 
				{
					e.printStackTrace();
				}
			}
		} 
		else
		{
			// Here the id is a String and the "dashboard" extra is the String "dashboard", while
			// other branches put a boolean under that key.
			Intent intent = new Intent(context, Menus.class);
			intent.putExtra("id", "" + model.getId());
			intent.putExtra("title", "" + model.getText());
			intent.putExtra("target", model.getTarget());
			intent.putExtra("dashboard", "dashboard");
			context.startActivity(intent);
		}
		return true;
	}
	/**
	 * Method to Handle Clicks in Search View
	 * @param context is the context
	 * @param cursor retrieves the Cursor
	 * @param position is the item Clicked
	 * @param model model which holds the position of clicked item
	 */
	public static Boolean Class_Selection_Dasshboard(Context context, Cursor cursor, int position, DashboardModel model) {
		// Mirrors Class_Selection_Menu branch for branch, but reads target, id and text from a
		// dashboard row.
		String target = model.getTarget();
		MySQLiteHelper db = new MySQLiteHelper(Dashboard_CommonThings.context,PrefetchData.DB_PATH);		
		// Same search marker as in the menu path.
		AppController.normal_search=1;
		if (!target.equals(AppController.app_string + "menu")
				&& !target.equals(AppController.app_string + "album")
				&& !target.equals(AppController.app_string + "family")
				&& !target.equals(AppController.app_string + "directory")) {
			if (target.equals(AppController.app_string + "link")
					|| target.equals(AppController.app_string + "file")) {
				// Link and file rows open their URL in an external viewer; an empty result shows
				// the short toast.
				db.openDownloadedDatabase(db);
				Cursor cursorSearch = db.getLink(model.getId());
				if (cursorSearch.getCount() > 0) {
					cursorSearch.moveToFirst();
					String url = cursorSearch.getString(cursorSearch
							.getColumnIndex("url"));
					db.close();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					Dashboard_CommonThings.context.startActivity(i);
				} else {
					no_item_msg(context, "No items found");
				}

			}

			else if (target.equals(AppController.app_string + "html")
					|| target.equals(AppController.app_string + "url")
					|| target.equals(AppController.app_string + "web_view")) {
				// As in the menu path, web_view and url come from the link table and html from the
				// web-view table.
				Intent intent = new Intent(Dashboard_CommonThings.context,WebActivity.class);
				if (target.equals(AppController.app_string + "url")
						|| target.equals(AppController.app_string + "web_view")) {
					db.openDownloadedDatabase(db);
					Cursor cursor1 = db.getLink(model.getId());
					if (cursor1.getCount() > 0) {
						cursor1.moveToFirst();
						String url = cursor1.getString(cursor1
								.getColumnIndex("url"));
						db.close();
						intent.putExtra("url", url);
						intent.putExtra("title", "" + model.getText());
						Dashboard_CommonThings.context.startActivity(intent);
					} else {
						no_item_msg(context, "No items found");
					}
				} else {
					db.openDownloadedDatabase(db);
					Cursor cursor1 = db.getWebview(model.getId());
					if (cursor1.getCount() > 0) {
						cursor1.moveToFirst();
						String url = cursor1.getString(cursor1
								.getColumnIndex("url"));
						db.close();
						intent.putExtra("url", url);
						intent.putExtra("title", "" + model.getText());
						Dashboard_CommonThings.context.startActivity(intent);
					} else {
						no_item_msg(context, "No items found");
					}
				}
			}

			else if (target
					.equals(AppController.app_string + "special_profile")) {

				// Special_profile and contacts again share SpecialProfile.
				Intent intent = new Intent(context ,SpecialProfile.class);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);

			} else if (target
					.equals(AppController.app_string + "general_profile")) {

				Intent intent = new Intent(context,GeneralProfile.class);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);
			} else if (target.equals(AppController.app_string + "contacts")) {

				Intent intent = new Intent(context ,SpecialProfile.class);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);

			}
			else if (target.equals(AppController.app_string + "form")) {

				// The form screen still receives its id under "Id".
				Intent intent = new Intent(context,FormPage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("Id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);

			}
			else if (target.equals(AppController.app_string + "gallery")) {

				Intent intent = new Intent(context,Gallery.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);

			}
			else if (target.equals(AppController.app_string + "message")) {

				Intent intent = new Intent(context,Messages.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);

			}
			else if (target.equals(AppController.app_string + "magazine")) {

				Intent intent = new Intent(context,Magazine.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", model.getId());
				intent.putExtra("title", "" + model.getText());
				context.startActivity(intent);

			}
			else if (target.equals(AppController.app_string + "article")) {

				Intent intent = new Intent(context,Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", model.getId());
				intent.putExtra("title",model.getText());
				intent.putExtra("dashboard", true);
				context.startActivity(intent);

			}
			else if (target.equals(AppController.app_string + "article_group")) 
			{
					// The group lists are filled and the database closed before the size checks,
					// so the lists hold this model's entries.
					db.openDownloadedDatabase(db);
					db.getArticleGroupData(model.getId());
					db.close();
					if(AppController.articleGroupData_list_id.size()>1)
					{
						Intent intent = new Intent(context,Article_Group.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("id", model.getId());
						intent.putExtra("title",model.getText());
						intent.putExtra("dashboard", true);
						context.startActivity(intent);
					}
					else if(AppController.articleGroupData_list_id.size()==0)
					{
						Intent intent = new Intent(context,Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("id", model.getId());
						intent.putExtra("title",model.getText());
						intent.putExtra("dashboard", true);
						context.startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(context,Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("id", AppController.articleGroupData_list_id.get(0));
						intent.putExtra("title", AppController.articleGroupData_list_text.get(0));
						intent.putExtra("dashboard", true);
						context.startActivity(intent);
					}
				
			}
			else {
				// The fallback resolves the target as a class in the app package and opens it with
				// the model's id and text.
				Class<?> className;
				try {
					className = Class.forName("com.raldetra.mandmdemo."
							+ target);
					Intent intent = new Intent(context ,className).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("id", model.getId());
					intent.putExtra("title",model.getText());
					intent.putExtra("dashboard", true);
					context.startActivity(intent);

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

		} else {
			// Menu-like dashboard targets open Menus with the id as a String.
			Intent intent = new Intent(context, Menus.class);
			intent.putExtra("id", "" + model.getId());
			intent.putExtra("title", "" + model.getText());
			intent.putExtra("target", model.getTarget());
			intent.putExtra("dashboard", "dashboard");
			context.startActivity(intent);			
		}
		return true;
	}
	//////////////////////////// Search View Update Layout Ends

	public static String getApplicationName(Context context) {
		// labelRes is the resource id of the manifest label; when the label is a literal string
		// this id is 0, and getString then throws Resources.NotFoundException.
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		int stringId = applicationInfo.labelRes;
		return context.getString(stringId);
	}
	
	/////////////////////////////////Universal And easy way to Print the display Message Short period//////////////////////

	public static void no_item_msg(Context context,String message){
		// The toast is cancelled 200 ms after it is shown, so it only flashes.
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, such as the main thread.
		Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() { 
	    @Override 
	    public void run() { 
	            toast.cancel(); 
	    }
	}, 200);
		}//End of no item msg
	/////////////////////////////////

	//////////////////////////////////Action bar Setting//////////////////
	public static void setActionBar(Context context,ActionBar actionBar,String title_name) {
		// Screens call this on setup, and it is the main way the static context gets set for later
		// search and selection calls.
		Dashboard_CommonThings.context = context;
		out_context = Dashboard_CommonThings.context;
		// Shows the title and an up arrow drawn with the dashboard icon; what the up arrow does is
		// left to the calling activity's menu handling.
		actionBar.setDisplayShowTitleEnabled(true);
		// For Home icon with Up navigation
		actionBar.setDisplayHomeAsUpEnabled(true);
		//changes home icon
		actionBar.setHomeAsUpIndicator(R.drawable.dashboard);
		actionBar.setTitle(title_name);
		// Read from the Context just stored, so the value follows the most recent caller.
		appPackageName = Dashboard_CommonThings.context.getPackageName();
	}
	//////////////////////////////////Action bar Setting END////////////////////////

	/////////////////////////////////// Dashboard Images
	public static ArrayList<Dash_Model> Dashboard_contents(Activity activity, String section) {
		ArrayList<Dash_Model> list_items = new ArrayList<Dash_Model>();
		// Overwrites the shared DB_PATH with the app's databases folder before any helper opens.
		// Helpers created afterwards, here and in the methods above, use this path.
		PrefetchData.DB_PATH = "/data/data/"+ activity.getResources().getString(R.string.package_name)+ "/databases/";
		// The helper is built with the static context, not the activity parameter, so setActionBar
		// or another setter must have run first.
		MySQLiteHelper mydb = new MySQLiteHelper(context, PrefetchData.DB_PATH);
		mydb.openDownloadedDatabase(mydb);
		list_items = mydb.getDashboard(section);
		// Either way a broadcast goes to the action built from the package name plus
		// ".DISPLAY_MESSAGE". A non-empty list sends finishFlash=true. An empty list sends the
		// no-items message and finishes the activity, yet still returns the empty list, so callers
		// must cope with size 0.
		if (list_items.size() > 0) {
			Intent intent = new Intent(activity.getPackageName() + ".DISPLAY_MESSAGE");
			intent.putExtra("finishFlash", true);
			activity.sendBroadcast(intent);
		}
		else
		{
			Intent intent = new Intent(activity.getPackageName() + ".DISPLAY_MESSAGE");
			intent.putExtra("message", activity.getResources().getString(R.string.no_items_msg));
			activity.sendBroadcast(intent);
			activity.finish();
		}
		mydb.close();
		return list_items;
	}
	
	//////////// Dashboard Images Contents Over
	///Loadr Completion/////////////////////////////////////////////////
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The search text travels as the single selection argument under the "query" key, so args
		// must be non-null and contain it; the content provider decides how it is used.
		return new CursorLoader(context, Menus_ContentProvider.CONTENT_URI,null, null,new String[] { args.getString("query") }, null);
	}
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Puts the loaded rows into the adapter built by the last search text change, so that
		// adapter must already exist.
		adapter.swapCursor(cursor);
		}
	/**
	 * Nothing is released on reset, so the adapter keeps whatever cursor it last received.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) { }
	//////////////////////////////////////////////////////////////////////
}
