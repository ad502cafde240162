/*
 * Stores and serves the app's menu-driven content in SQLite. JSON arrays or model lists are
 * bulk-inserted into the Menu, Dashboard, Entities, Article, Gallery, Form, Magazine, Links,
 * Webview, Message and settings tables, then read back as cursors or model lists for screens and
 * search. Three handles are in play: db, set by openDefaultDatabase and used for the Appgeneral
 * registration row; sqlite_db, set by openDownloadedDatabase from the file at DB_PATH and used by
 * nearly every content method; and inline getWritableDatabase calls in the professions and
 * deleted-contact methods. Content methods therefore need a successful openDownloadedDatabase
 * first, and registration methods need openDefaultDatabase. Search runs over two fts4 tables that
 * index Entities and Menu, rebuilt by clearVirtualTable plus the insertSearch methods and queried
 * by getSearch_Entity and getSearch_Menu.
 */
package com.raldetra.mandmdemo;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper, so the first getWritableDatabase or getReadableDatabase call creates
 * the named file and runs onCreate, or runs onUpgrade when the version given to the constructor is
 * higher than the version stored in the file.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
	/**
	 * Set by getSearch_Selected, which returns this field, so a call whose id matches no row
	 * returns whatever an earlier call left here.
	 */
	MenuModel b_model;
	/**
	 * Set by getSearch_Dashboard_Selected in the same way as b_model, and returned from this
	 * field.
	 */
	DashboardModel d_model;

	/**
	 * Handle opened by openDataBase on the file at DB_PATH; close() closes it before closing the
	 * helper's own database.
	 */
	SQLiteDatabase myDataBase;
	/**
	 * Handle used by almost every content query and insert. openDownloadedDatabase sets it to the
	 * myDataBase of the helper passed in, so that helper's close() is what closes it.
	 */
	SQLiteDatabase sqlite_db;
	Context context;
	/**
	 * Helper-managed handle from getWritableDatabase, set by openDefaultDatabase and used by the
	 * Appgeneral registration methods; it stays null until that call.
	 */
	SQLiteDatabase db;
	AppUtils utils;
	int new_version;
	/**
	 * Static, so the value set by the path constructor is shared by every instance; it is joined
	 * to DB_NAME with no separator, so it must end with one.
	 */
	private static String DB_PATH;
	private static final String KEY_ID = "_id";
	/**
	 * Built once when the class loads, from AppController.app_string between two fixed parts; it
	 * names the file the version constructor opens.
	 */
	private static final String DATABASE_NAME = "DB" + AppController.app_string + "lib";
	/**
	 * Used twice: as the helper's file name in the path constructor, and as the file name appended
	 * to DB_PATH in checkDataBase and openDataBase.
	 */
	private static String DB_NAME = "mnm.sqlite";

	/*
	 * Columns for Dashboard table START
	 */
	public static final String DASHBOARD = "Dashboard";
	public static final String DASHBOARD_COL_ID = "_id";
	public static final String DASHBOARD_COL_ICON = "icon";
	public static final String DASHBOARD_COL_TEXT = "text";
	public static final String DASHBOARD_COL_TARGET = "target";
	public static final String DASHBOARD_COL_SORTORDER = "sortorder";
	/*
	 * Columns for Dashboard table END
	 */

	/*
	 * Columns for MENU table START
	 */
	public static final String MENU = "Menu";
	public static final String MENU_COL_ID = "_id";
	public static final String MENU_COL_TEXT = "text";
	public static final String MENU_COL_PARENTID = "parentid";
	public static final String MENU_COL_SORTORDER = "sortorder";
	/**
	 * Named TYPE but maps to the target column; insertMenus and insertDashboard also read it as
	 * the JSON key for the target.
	 */
	public static final String MENU_COL_TYPE = "target";
	/**
	 * Not a stored Menu column: it is the alias that getSearch_Menu and getSearch_Entity give to
	 * the parent or label text in their results.
	 */
	public static final String MENU_COL_PARENTNAME = "parent_name";
	/*
	 * Columns for MENU table END
	 */

	/*
	 * Columns for MenuGroupings table START
	 */
	public static final String MenuGroupings = "MenuGroupings";
	public static final String MenuGroupings_COL_ID = "id";
	public static final String MenuGroupings_COL_MenuID = "menu_id";
	public static final String MenuGroupings_COL_GROUPID = "group_id";
	/*
	 * Columns for MenuGroupings table END
	 */

	/*
	 * Columns for ENTITY table START
	 */
	public static final String ENTITY = "Entities";
	public static final String ENTITY_COL_ID = "_id";
	public static final String ENTITY_COL_MENUID = "menu_id";
	public static final String ENTITY_COL_PROPERTY = "property";
	public static final String ENTITY_COL_VALUE = "value";
	public static final String ENTITY_COL_TAIL = "tail";

	/*
	 * Columns for ENTITY table END
	 */
	
	
	public static final String SEARCHENTITY_FTSTABLE="SearchEntity_fts_table";
	/**
	 * Virtual fts4 tables created by the search-index methods; their docids are the _id values of
	 * Entities and Menu rows.
	 */
	public static final String SEARCHMENU_FTSTABLE="SearchMenu_fts_table";
	
	/*
	 * Columns for GALARY table START
	 */
	public static final String GALLARY = "GalleryData";
	public static final String GALLARY_COL_ID = "_id";
	public static final String GALLARY_COL_IMAGE = "image";
	public static final String GALLARY_COL_CAPTION = "caption";
	public static final String GALLARY_COL_ADDEDON = "added_on";
	public static final String GALLARY_COL_THUMBNAIL = "thumbnail";
	public static final String GALLARY_COL_MENUID = "menu_id";

	public static final String MESSAGE = "Message";

	/*
	 * Columns for GALARY table END
	 */


    /*
     * Columns for Professions table
     */

    public static final String PROFESSIONS="professions";
    public static final String PROFESSIONS_COL_ID="id";
    public static final String PROFESSIONS_COL_NAME="profession";

    /*
     * Columns for contacts_to_be_deleted
     */

    public static final String CONTACTS_DELETED="contacts_to_be_deleted";
    public static final String CONTACTS_DELETED_COL_ID="id";
    public static final String CONTACTS_DELETED_COL_MENU_ID="menu_id";


	/*
	 * Columns for FORM table START
	 */
	public static final String FORM = "FormData";
	public static final String FORM_COL_ID = "_id";
	public static final String FORM_COL_INPUTTYPE = "input_type";
	public static final String FORM_COL_NAME = "name";
	public static final String FORM_COL_LABEL = "label";
	public static final String FORM_COL_VALUE = "value";
	public static final String FORM_COL_REQUIRED = "required";
	public static final String FORM_COL_SORT = "sortorder";
	public static final String FORM_COL_MENUID = "menu_id";

	/*
	 * Columns for FORM table END
	 */

	/*
	 * Columns for ARTICLE table START
	 */

	public static final String ARTICLE = "ArticleData";
	public static final String ARTICLE_COL_ID = "_id";
	public static final String ARTICLE_COL_CONTENTTYPE = "content_type";
	public static final String ARTICLE_COL_VALUE = "value";
	public static final String ARTICLE_COL_URL = "url";
	public static final String ARTICLE_COL_SORTORDER = "sortorder";
	public static final String ARTICLE_COL_TYPE = "image_type";
	public static final String ARTICLE_COL_MENUID = "menu_id";
	/**
	 * Holds "menu_id", which insertArticle uses as the JSON key for the article's menu id.
	 */
	public static final String MENU_TYPE = "menu_id";
	/*
	 * Columns for ARTICLE table END
	 */

	/*
	 * Columns for Magazine table START
	 */
	public static final String MAGAZINE = "MagazineData";
	public static final String MAGAZINE_COL_ID = "_id";
	public static final String MAGAZINE_COL_FILENAME = "file_name";
	public static final String MAGAZINE_COL_FOLDERNAME = "collection_name";
	public static final String MAGAZINE_COL_PAGECOUNT = "page_count";
	public static final String MAGAZINE_COL_MENUID = "menu_id";
	/*
	 * Columns for Magazine table END
	 */

	/*
	 * Columns for Links table START
	 */
	public static final String LINKS = "Links";
	public static final String LINKS_COL_ID = "_id";
	public static final String LINKS_COL_URL = "url";
	public static final String LINKS_COL_MENUID = "menu_id";
	/*
	 * Columns for Links table END
	 */


	/*
	 * Columns for WEBVIEW table START
	 */
	public static final String WEBVIEW = "Webview";
	public static final String WEBVIEW_COL_ID = "_id";
	public static final String WEBVIEW_COL_URL = "url";
	public static final String WEBVIEW_COL_MENUID = "menu_id";
	/*
	 * Columns for WEBVIEW table END
	 */

	/*
	 * Columns for Dashboard Search table START
	 */
	public static final String DASHBOARD_SEARCH = "SearchDashboard";
	public static final String DASHBOARD_SEARCH_COL_ID = "_id";
	public static final String DASHBOARD_SEARCH_COL_TEXT = "text";
	public static final String DASHBOARD_SEARCH_COL_SORT_KEY = "sort_key";
	/*
	 * Columns for Dashboard Search table END
	 */

	/*
	 * Columns for Dashboard Settings table START
	 */
	public static final String DASHBOARD_SETTINGS = "SettingsDashBoard";
	/**
	 * insertSettings binds property, value and format in this order, and getDashboardItems looks
	 * rows up by property.
	 */
	public static final String DASHBOARD_SETTINGS_COL_NAME = "property";
	public static final String DASHBOARD_SETTINGS_COL_VALUE = "value";
	public static final String DASHBOARD_SETTINGS_COL_FORMAT = "format";
	/*
	 * Columns for Dashboard Settings table END
	 */

	/*
	 * Columns for Banners table START
	 */
	public static final String BANNERS = "Banners";
	public static final String BANNERS_COL_IMAGE = "image";
	public static final String BANNERS_COL_LINK = "link";
	/*
	 * Columns for Banners table END
	 */

	public static final String SELECTED_GROUPS = "Selected_groups";
	public static final String SELECTED_GROUP_COL_ID = "group_id";

	public static final String APPGENERAL_TABLE = "Appgeneral";
	public static final String APPGENERAL_COL_ID = "_id";
	public static final String APPGENERAL_COL_PHONE = "user_phone";
	public static final String APPGENERAL_COL_REGISTRATION_CODE = "registration_code";
	public static final String APPGENERAL_COL_STATUS = "status";

	public static final String EDITABLE_FAMILY_MENU = "editable_family_menu";
	public static final String EDITABLE_MENUID = "menu_id";
	public static final String ABOUT_US = "About_Disclaimer";

	/**
	 * Version passed to the helper by the path constructor; a file whose stored version is lower
	 * triggers onUpgrade when first opened.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * The _id column has no declared type, so SQLite gives it no type affinity and stores values
	 * as given; insertRegDetails always writes 1 there.
	 */
	final String Appgeneral_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ APPGENERAL_TABLE + "( " + APPGENERAL_COL_ID + ", "
			+ APPGENERAL_COL_PHONE + " TEXT,"
			+ APPGENERAL_COL_REGISTRATION_CODE + " TEXT, "
			+ APPGENERAL_COL_STATUS + " TEXT)";

	/**
	 * content= makes this an external-content fts4 table: it stores only the index and reads value
	 * from Entities by the row whose rowid equals the docid.
	 */
	final String SearchEntity_FTS_TABLE = "CREATE VIRTUAL TABLE IF NOT EXISTS "
			+ SEARCHENTITY_FTSTABLE +
			" USING fts4 (content='"+ENTITY+"', " + ENTITY_COL_VALUE + ")";
	
	/**
	 * Same external-content form over Menu, indexing one column named value; insertSearchMenuFTS
	 * fills it from Menu text.
	 */
	final String SearchMenu_FTS_TABLE = "CREATE VIRTUAL TABLE IF NOT EXISTS "
			+ SEARCHMENU_FTSTABLE +
			" USING fts4 (content='"+MENU+"', value)";

	// Constructor for this class
	public MySQLiteHelper(Context context, int version) {
		// Opens the file named DATABASE_NAME in the app's database directory; the caller-supplied
		// version decides whether onUpgrade runs on first open.
		super(context, DATABASE_NAME, null, version);
		this.context = context;
		utils = new AppUtils(context);
	}

	/**
	 * Opens mnm.sqlite at DATABASE_VERSION and records path as the directory prefix that
	 * checkDataBase and openDataBase put in front of DB_NAME.
	 */
	public MySQLiteHelper(Context context, String path) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.context = context;
		// Written through this, but DB_PATH is static, so creating a second helper with a
		// different path changes the path for all instances.
		this.DB_PATH = path;
		utils = new AppUtils(context);
	}

	/*
	 * When creating a new instance of the MyDataBase class, the super() call
	 * will look for the version number, if it doesn't find the database it will
	 * run the onCreate(SQLiteDatabase db) implementation. If version number is
	 * different than its internal version number it will run onUpgrade. If the
	 * files version number and database version number are the same you can
	 * open your db.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Create App General Table

		String Appgeneral_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ APPGENERAL_TABLE + "( " + APPGENERAL_COL_ID + ", "
				+ APPGENERAL_COL_PHONE + " TEXT,"
				+ APPGENERAL_COL_REGISTRATION_CODE + " TEXT, "
				+ APPGENERAL_COL_STATUS + " TEXT)";
		// Every statement here uses IF NOT EXISTS, which lets onUpgrade call onCreate again on a
		// file that already holds these tables.
		db.execSQL(Appgeneral_TABLE);

		// AUTOINCREMENT ids let InsertProfessions insert by name only, with SQLite assigning each
		// id.
		final String professions_table = "CREATE TABLE IF NOT EXISTS "
				+ PROFESSIONS + " (" + PROFESSIONS_COL_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"+PROFESSIONS_COL_NAME+" text)";
		db.execSQL(professions_table);
        final String contacts_to_be_deleted = "CREATE TABLE IF NOT EXISTS "
                + CONTACTS_DELETED + " ( " + CONTACTS_DELETED_COL_ID
                + " INTEGER PRIMARY KEY, "+CONTACTS_DELETED_COL_MENU_ID+" text)";
        db.execSQL(contacts_to_be_deleted);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reset the update time so that the content is downloaded again
        AppController.last_update_time = "0";

		// Writes to the "indigo" preferences: updatetime "0" and first_time "1", matching the
		// in-memory reset just above.
		SharedPreferences settingsTime = context.getSharedPreferences("indigo", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settingsTime.edit();
		ed.putString("updatetime", AppController.last_update_time);
		ed.putString("first_time", "1");
		// commit() writes synchronously, so the preferences are on disk before the download status
		// is reset and tables are rebuilt.
		ed.commit();

		// Marks the database download as not done, through AppUtils, alongside the reset update
		// time.
		utils.setDB_downloadStatus("0");

		final String professions_table = "CREATE TABLE IF NOT EXISTS "
				+ PROFESSIONS + " (" + PROFESSIONS_COL_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"+PROFESSIONS_COL_NAME+" text)";
		db.execSQL(professions_table);

		// Runs the create statements for Appgeneral, professions and contacts_to_be_deleted;
		// existing tables and their rows are kept because each statement uses IF NOT EXISTS.
		this.onCreate(db);

	}
	
	public void clearVirtualTable(){
		// Dropping an external-content fts table removes only the index, not Entities or Menu
		// rows. Both tables are recreated empty, and search returns nothing until
		// insertSearchEntityFTS and insertSearchMenuFTS refill them.
		sqlite_db.execSQL("DROP TABLE IF EXISTS " + SEARCHENTITY_FTSTABLE);
		sqlite_db.execSQL("DROP TABLE IF EXISTS " + SEARCHMENU_FTSTABLE);
		
		sqlite_db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS "
				+ SEARCHENTITY_FTSTABLE +
				" USING fts4 (content='"+ENTITY+"', " + ENTITY_COL_VALUE + ")");
		sqlite_db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS "
				+ SEARCHMENU_FTSTABLE +
				" USING fts4 (content='"+MENU+"', value)");

			}
	
	public void clearEntityVirtualTable() {
		// Drops and recreates only the entity index, leaving the menu index as it is; it stays
		// empty until an insert method refills it.
		sqlite_db.execSQL("DROP TABLE IF EXISTS " + SEARCHENTITY_FTSTABLE);
		sqlite_db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS "
				+ SEARCHENTITY_FTSTABLE +
				" USING fts4 (content='"+ENTITY+"', " + ENTITY_COL_VALUE + ")");
	}
	
	



	/**
	 * Following method is used to clear the Appgeneral table
	 */

	public void clearAppgeneral() {
		// Removes the registration row through db, so openDefaultDatabase must have run first.
		db.execSQL("DELETE FROM " + APPGENERAL_TABLE);
		// Closes db but leaves the field set, so later registration calls need openDefaultDatabase
		// again before they read or write.
		db.close();
	}

	public MySQLiteHelper openDefaultDatabase() {
		// Opens, closes and reopens the helper database; on a new or outdated file the first open
		// runs onCreate or onUpgrade, and db ends up holding the second handle.
		db = this.getWritableDatabase();
		db.close();
		db = this.getWritableDatabase();
		return this;
	}

	public boolean isOpen() {
		// Reports only whether db has been assigned. Closing does not clear the field, so after
		// closeDefaultDatabase or clearAppgeneral it still returns true.
		if (db == null)
			return false;
		else
			return true;
	}

	public void closeDefaultDatabase() {
		// Closes db without setting it to null.
		db.close();
	}

	public MySQLiteHelper openDownloadedDatabase(MySQLiteHelper myDbHelper) {
		// Both checks run on the helper passed in, which uses the shared DB_PATH; when the file
		// cannot be opened, sqlite_db on this instance is left unchanged.
		if (myDbHelper.checkDataBase()) {

			// sqlite_db now shares the other helper's myDataBase handle, so closing that helper
			// closes this handle too.
			sqlite_db = myDbHelper.openDataBase();
			final String professions_table = "CREATE TABLE IF NOT EXISTS "
					+ PROFESSIONS + " (" + PROFESSIONS_COL_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"+PROFESSIONS_COL_NAME+" text)";
			// Ensures the professions table exists in the downloaded file as well, since the file
			// at DB_PATH does not pass through onCreate.
			sqlite_db.execSQL(professions_table);

		}

		return this;
	}

	/**
	 * check for database, if exists or not
	 */

	public boolean checkDataBase() {
		// Tries a read-write open of DB_PATH + DB_NAME; a missing or unreadable file raises
		// SQLiteException, which is printed, leaving check null.
		SQLiteDatabase check = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			check = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		if (check != null) {
			// The probe handle is closed right away; callers then open their own handle through
			// openDataBase.
			check.close();
		}

		return (check != null ? true : false);
	}

	/**
	 * open the application database stored at DB_PATH
	 */

	public SQLiteDatabase openDataBase() throws SQLException {
		// Unlike checkDataBase, a failure here is thrown to the caller rather than printed.
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		return myDataBase;
	}

	@Override
	public synchronized void close() {
		// Closes the handle from openDataBase first, then lets the superclass close the
		// helper-managed database.
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	// Returns string contains mobile registered no. if exists. Else empty
	// string
	public String getRegisteredMobileNo() {
		// The registration data lives in the single row with _id 1, written by insertRegDetails.
		Cursor c = db.query(APPGENERAL_TABLE, null, APPGENERAL_COL_ID + "="
				+ "1", null, null, null, null);

		String phone = "";
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			// Returns "" when no row exists; when the row exists but no phone was stored, the
			// column is NULL and getString returns null.
			phone = c.getString(c.getColumnIndex(APPGENERAL_COL_PHONE));
		}
		c.close();
		return phone;
	}

	// Returns string contains registration status if exists. Else empty
	// string
	public String getRegStatus() {
		// Same single-row lookup as getRegisteredMobileNo, returning the status column or "" when
		// the row is absent.
		Cursor c = db.query(APPGENERAL_TABLE, null, APPGENERAL_COL_ID + "="
				+ "1", null, null, null, null);

		String status = "";
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			status = c.getString(c.getColumnIndex(APPGENERAL_COL_STATUS));
		}
		c.close();
		return status;
	}

	// Returns string contains Registration Code. If exists. Else empty string

	public String getRegCode() {
		// Same single-row lookup, returning the registration code or "" when the row is absent.
		Cursor c = db.query(APPGENERAL_TABLE, null, APPGENERAL_COL_ID + "="
				+ "1", null, null, null, null);

		String code = "";
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			code = c.getString(c.getColumnIndex(APPGENERAL_COL_REGISTRATION_CODE));
		}
		c.close();
		return code;
	}

	// Inserts or updates mobile number, code and status. Returns updated row count or new row ID
	public int insertRegDetails(String phone, String code, String status) {

		// The row count decides between update and insert below.
		Cursor c = db.query(APPGENERAL_TABLE, null, APPGENERAL_COL_ID + "="
				+ "1", null, null, null, null);

		ContentValues values = new ContentValues();
		// _id is always 1, so insert creates that single row and update rewrites it.
		values.put(APPGENERAL_COL_ID, 1);
		// Empty or null arguments are left out of values, so an update keeps the stored column.
		// For example, phone "p", code "" and status "ok" update phone and status and leave the
		// stored code untouched.
		if (phone != null && phone.length() > 0)
			values.put(APPGENERAL_COL_PHONE, phone);

		if (code != null && code.length() > 0)
			values.put(APPGENERAL_COL_REGISTRATION_CODE, code);

		if (status != null && status.length() > 0)
			values.put(APPGENERAL_COL_STATUS, status);

		int row = 0;
		// The update has no where clause, so it applies to every row; its return is the count of
		// rows changed, while the insert branch returns the new row id cast to int, or -1 when the
		// insert fails.
		if (c.getCount() > 0)
			row = db.update(APPGENERAL_TABLE, values, null, null);
		else
			row = (int) db.insert(APPGENERAL_TABLE, null, values);
		c.close();
		return row;
	}

	/**
	 * Following method is used to fetch data from menu table with filter param
	 * as parent key
	 */

	public ArrayList<MenuModel> goBack(int parentId) {
		// Reads the parent of the menu parentId and returns that parent's children, which are
		// parentId and its siblings. For example, if menu 12 has parent 3, goBack(12) returns
		// getButtons(3).
		Cursor c = sqlite_db.query(MENU, new String[] { MENU_COL_PARENTID },
				MENU_COL_ID + "=" + parentId, null, null, null, null);
		ArrayList<MenuModel> lis = null;
		int backparent_id = 0;
		if (c.getCount() > 0) {
			c.moveToFirst();
			backparent_id = c.getInt(0);
			c.close();
			// lis stays null when no menu has _id parentId, so callers get null rather than an
			// empty list.
			lis = getButtons(backparent_id);
		}
		return lis;
	}

	// Get the text of the menu item with the given id
	public String getParentName(int id){
		// Reads the text column of the menu with this _id, returning "" when there is no such row.
		Cursor cursor = sqlite_db.query(MENU, null, MENU_COL_ID + "=" + id, null, null, null, null);
		String parent_name = "";
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			parent_name = cursor.getString(cursor.getColumnIndex("text"));
		} 

		cursor.close();
		return parent_name;
	}

	public MenuModel getMenuModelForId(String id){
		// The id is bound as an argument. Menu is tried first, and only when it has no matching
		// row is the Dashboard table searched.
		Cursor c = sqlite_db.query(MENU, new String[] {MENU_COL_TEXT, MENU_COL_TYPE},
				MENU_COL_ID + "=?", new String[] { id }, null, null, null);
		MenuModel menuModel = null;
		if(c != null && c.getCount() > 0){
			if(c.moveToFirst()){
				menuModel = new MenuModel(c.getString(c.getColumnIndex(MENU_COL_TEXT)));
				menuModel.setTarget(c.getString(c.getColumnIndex(MENU_COL_TYPE)));
			}
		} else {
			// Dashboard stores the caption in a column named name rather than text, so that column
			// is requested here.
			c = sqlite_db.query(DASHBOARD, new String[] {"name", DASHBOARD_COL_TARGET}, 
					DASHBOARD_COL_ID + "=?", new String[] { id }, null, null, null);
			if(c != null && c.getCount() > 0 && c.moveToFirst()){
				menuModel = new MenuModel(c.getString(c.getColumnIndex("name")));
				menuModel.setTarget(c.getString(c.getColumnIndex(DASHBOARD_COL_TARGET)));
			}
		}
		c.close();
		// Null when the id matches neither table.
		return menuModel;
	}

	public ArrayList<MenuModel> getButtons(int parentId) {

        // Builds one row per child menu. The Entities join adds a label only for special_profile
        // targets whose entity property is label; the MenuGroupings join can multiply rows, and
        // GROUP BY Menu._id folds them back to one row per menu. Results follow sortorder.
        String query = "SELECT "+MENU+"."+MENU_COL_ID+" AS "+MENU_COL_ID+", "
				+MENU+"."+MENU_COL_TEXT+" AS "+MENU_COL_TEXT+", "
				+MENU+"."+MENU_COL_PARENTID+" AS "+MENU_COL_PARENTID+", "
				+MENU+"."+MENU_COL_TYPE+" AS "+MENU_COL_TYPE+", "

                +" "+ENTITY+"."+ENTITY_COL_VALUE+" AS label, "
                +""+MenuGroupings+"."+MenuGroupings_COL_GROUPID+" AS "+MenuGroupings_COL_GROUPID

                +" FROM "+MENU
                +" LEFT JOIN "+ ENTITY +" ON " + MENU+"."+MENU_COL_TYPE + "='special_profile'" + " AND " + MENU+"."+MENU_COL_ID + " = " + ENTITY+"."+ENTITY_COL_MENUID + " AND " + ENTITY+"."+ENTITY_COL_PROPERTY + " =" + "'label'"
                +" LEFT JOIN "+ MenuGroupings +" ON " + MENU+"."+MENU_COL_ID + "= " + MenuGroupings+"."+MenuGroupings_COL_MenuID

                +" "+ "WHERE "+MENU_COL_PARENTID+"="+parentId
                +" GROUP BY "+MENU+"."+MENU_COL_ID
                +" ORDER BY "+MENU+"."+MENU_COL_SORTORDER;

		Cursor c = sqlite_db.rawQuery(query,null);

		ArrayList<MenuModel> arrmodel = new ArrayList<MenuModel>();
		ArrayList<String> arrModel_ids =new ArrayList<String >();

		// An empty result gives an empty list, not null.
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				String menuName = c.getString(c.getColumnIndex(MENU_COL_TEXT));

				// _id and parentid are read as strings and parsed, so a non-numeric value would
				// throw NumberFormatException.
				int menuId = Integer.parseInt(c.getString(c
						.getColumnIndex(MENU_COL_ID)));


				MenuModel model = new MenuModel(menuName);
				model.setId(menuId);
				model.setParent_id(Integer.parseInt(c.getString(c
						.getColumnIndex(MENU_COL_PARENTID))));
				model.setTarget(c.getString(c.getColumnIndex(MENU_COL_TYPE)));

				// label is NULL, and so null here, for menus without a matching label entity
				// because of the LEFT JOIN.
				model.setLabel(c.getString(c.getColumnIndex("label")));

                arrmodel.add(model);
			} while (c.moveToNext());
		}


		c.close();

		return arrmodel;
	}


	/**
	 * Returns every group_id assigned to the menu, as strings, or an empty list when it has none;
	 * getDashboard passes Dashboard ids here.
	 */
	protected ArrayList<String> getMenuGroupings(int menuid){
		ArrayList<String> arrGroups = new ArrayList<String>();
		Cursor c = sqlite_db.query(MenuGroupings, null, MenuGroupings_COL_MenuID + "=" + menuid, null, null, null, null);
		c.moveToFirst();
		// Steps by the row count from the first row, so an empty cursor adds nothing.
		for(int i=0;i<c.getCount();i++){
			arrGroups.add(c.getString(c.getColumnIndex(MenuGroupings_COL_GROUPID)));

			c.moveToNext();
		}
		c.close();
		return arrGroups;
	}

    public void getArticleGroupData(int parentId){
        // The two static lists are cleared and refilled in step, so index i in both refers to the
        // same child menu.
        AppController.articleGroupData_list_id.clear();
        AppController.articleGroupData_list_text.clear();

        // No ORDER BY is given, so the children arrive in whatever order SQLite returns them.
        Cursor c = sqlite_db.query(MENU, null, MENU_COL_PARENTID + "=" + parentId, null, null, null, null);
        c.moveToFirst();

        for(int i=0;i<c.getCount();i++){
            AppController.articleGroupData_list_id.add(c.getInt(c.getColumnIndex(MENU_COL_ID)));
            AppController.articleGroupData_list_text.add(c.getString(c.getColumnIndex(MENU_COL_TEXT)));

            c.moveToNext();
        }
    }

	/**
	 * Following method is used to fetch data from menu table with filter param
	 * as id
	 */
	public MenuModel getSearch_Selected(int id) {

		// Reads columns by position, so it depends on Menu's column order as insertMenus writes
		// it: id, text, parentid, sortorder, target.
		Cursor c = sqlite_db.query(MENU, null, MENU_COL_ID + "=" + id, null,
				null, null, MENU_COL_SORTORDER);

		if (c.getCount() > 0) {
			c.moveToFirst();

			// Position 1 is text; below, 0 is id, 2 is parentid and 4 is target, skipping
			// sortorder at 3.
			String menuName = c.getString(1);

			b_model = new MenuModel(menuName);
			b_model.setId(c.getInt(0));
			b_model.setParent_id(c.getInt(2));

			b_model.setTarget(c.getString(4));
		}
		c.close();

		return b_model;
	}

	public DashboardModel getSearch_Dashboard_Selected(int id) {

		// Reads by position in the order insertDashboard binds: id, icon, text, target, sort
		// order, button background and text colour.
		Cursor c = sqlite_db.query(DASHBOARD, null, DASHBOARD_COL_ID + "=" + id,
				null, null, null, "sort_order");

		if (c.getCount() > 0) {
			c.moveToFirst();

				d_model = new DashboardModel();


				d_model.setId(c.getInt(0));
				d_model.setIcon(c.getString(1));
				d_model.setText(c.getString(2));
				d_model.setTarget(c.getString(3));
				d_model.setSort_order(c.getInt(4));
                d_model.setButton_bg_image(c.getString(5));
                d_model.setText_color(c.getString(6));
		}
		c.close();
		return d_model;
	}

	/**
	 * Following method is used to search menu table
	 */

	public Cursor getSearch_Menu(String text,Cursor filterParents) {

		// Collects the parentid values from the caller's cursor; those values are then excluded as
		// menu ids from the results.
		ArrayList<String> filterParentsArray = new ArrayList<String>();
		if (filterParents.moveToFirst()) {
			do {

				filterParentsArray.add(filterParents.getString(filterParents.getColumnIndex(MENU_COL_PARENTID)));
			} while (filterParents.moveToNext());
		}

		// Joined as a comma list and placed into the SQL text. If the cursor is empty the list is
		// empty, and SQLite treats NOT IN () as true for every row, so nothing is excluded.
		String ids = StringUtils.join(filterParentsArray, ",");

		// Self-joins Menu as Menu2 to fetch each hit's parent text as parent_name. A row must
		// match the search text in the menu fts index, must not sit under a parent id returned by
		// utils.getDirectoryList(), and must not be in the excluded ids; at most 50 rows come
		// back.
		String filterQuery ="SELECT "+MENU+"."+MENU_COL_ID+" AS "+MENU_COL_ID+", "
				+MENU+"."+MENU_COL_TEXT+" AS "+MENU_COL_TEXT+", "
				+MENU+"."+MENU_COL_TYPE+" AS "+MENU_COL_TYPE+", "
				+MENU+"."+MENU_COL_PARENTID+" AS "+MENU_COL_PARENTID+", "
				+MENU+"2."+MENU_COL_TEXT+" AS "+MENU_COL_PARENTNAME
				+ (" FROM "+MENU+" LEFT JOIN "+MENU+" AS "+MENU+"2"
				+" ON "+MENU+"."+MENU_COL_PARENTID+" = "+ MENU+"2."+ MENU_COL_ID)
				+" WHERE (("
				+(MENU + "." + MENU_COL_ID + " IN (" + "SELECT docid FROM " + SEARCHMENU_FTSTABLE + " WHERE value MATCH ?" + "))")
				+" AND ("+MENU+"."+MENU_COL_PARENTID+" NOT IN ("+ utils.getDirectoryList() +"))"
				+" AND ("+MENU+"."+MENU_COL_ID+" NOT IN ("+ids+")))"
				+" LIMIT 50";

		// Only the search text is bound as a parameter; it is used as an fts MATCH expression, so
		// fts query syntax in it applies.
		String[] args = new String[] {text};
		return sqlite_db.rawQuery(filterQuery, args);

	}

	public Cursor getSearch_Entity(String text) {

		String[] args = new String[] {text};
		// Aliases entity columns to the same names getSearch_Menu returns, _id, text, target,
		// parentid and parent_name, so both cursors can be read the same way. The menu id fills
		// both _id and parentid.
		String query = "SELECT "+ENTITY+"."+ENTITY_COL_MENUID+" AS "+MENU_COL_ID+", "
				+ ENTITY+"."+ENTITY_COL_VALUE+" AS "+MENU_COL_TEXT+", "
				+ ENTITY+"."+ENTITY_COL_PROPERTY+" AS "+MENU_COL_TYPE+", "
				+ ENTITY+"."+ENTITY_COL_MENUID+" AS "+MENU_COL_PARENTID+", "
				+ (" CASE "
				+" WHEN "+ENTITY+"2."+ENTITY_COL_VALUE+" IS NULL THEN "+MENU+"."+MENU_COL_TEXT
				+" ELSE "+ENTITY+"2."+ENTITY_COL_VALUE
				+" END"
				+ " parent_name FROM "+ENTITY)
				+(" LEFT JOIN "+ENTITY+" AS "+ENTITY+"2"
				+" ON "+ENTITY+"."+ENTITY_COL_MENUID+" = "+ENTITY+"2."+ENTITY_COL_MENUID
				+" AND "+ENTITY+"2."+ENTITY_COL_PROPERTY + " =" + "'label'"

				+" LEFT JOIN "+MENU
				+" ON "+MENU+"."+MENU_COL_ID+" = "+ENTITY+"."+ENTITY_COL_MENUID
				+"  WHERE "+ENTITY+"."+ENTITY_COL_VALUE + " IN "+"(SELECT "+ENTITY_COL_VALUE+" FROM "+SEARCHENTITY_FTSTABLE+" WHERE "+ENTITY_COL_VALUE+" MATCH ?)"
				+" LIMIT 50");
		return sqlite_db.rawQuery(query,args);
	}

	/**
	 * Following method is used to fetch the text of the first menu item under
	 * a given parent
	 */
	public String getText(int sideMenu) {
		String val = null;
		// Returns the text of the first child under sideMenu, or null when it has none; without
		// ORDER BY the query does not fix which child comes first.
		Cursor c = sqlite_db.query(MENU, new String[] { MENU_COL_TEXT },
				MENU_COL_PARENTID + "=" + sideMenu, null, null, null, null);
		if (c.moveToFirst()) {
			val = c.getString(0);
		}
		c.close();
		return val;
	}

	/**
	 * Following method is used to fetch data from form table with filter param
	 * as id
	 */
	public Cursor getFormData(int id) {
		// Returns an open cursor that the caller must close; the rows are the form fields of one
		// menu.
		return sqlite_db.query(FORM,
				new String[] { FORM_COL_INPUTTYPE, FORM_COL_NAME,
						FORM_COL_LABEL, FORM_COL_VALUE, FORM_COL_REQUIRED,
						FORM_COL_SORT }, FORM_COL_MENUID + "=" + id, null,
				null, null, null);
	}

	/**
	 * Following method is used to fetch data from Article table with filter
	 * param as id
	 */
	public Cursor getArticleData(int id) {
		// Rows come back in ascending sortorder; the caller must close the cursor.
		return sqlite_db.query(ARTICLE, new String[] { ARTICLE_COL_CONTENTTYPE,
				ARTICLE_COL_VALUE, ARTICLE_COL_URL, ARTICLE_COL_SORTORDER,
				ARTICLE_COL_TYPE }, ARTICLE_COL_MENUID + "=" + id, null,
				null, null, ARTICLE_COL_SORTORDER + " ASC");
	}

	/**
	 * Following method is used to fetch data from ABOUTUS table
	 */
	public Cursor getAboutUS() {
		// Reads six of the seven columns written by insertAboutDisclaimer; getDisclaimer reads the
		// seventh.
		return sqlite_db.query(ABOUT_US + " ", new String[] { "name",
				"phone", "email", "address", "domain","logo" }, null,
				null, null, null, null);
	}

	/**
	 * Following method is used to fetch data from DISCLAIMER table
	 */

	public Cursor getDisclaimer() {
		return sqlite_db.query(ABOUT_US + " ",
				new String[] { "disclaimer_link" }, null,
				null, null, null, null);
	}

	/**
	 * Following method is used to fetch data from Magazine table
	 */

	public Cursor getMagazineContents(int menu_id) {
		// The first argument true makes this SELECT DISTINCT, so identical rows for one menu come
		// back once.
		return sqlite_db.query(true, MAGAZINE, null, MAGAZINE_COL_MENUID
				+ "=" + menu_id, null, null, null, null, null);
	}
	
	public Cursor getLink(int menu_id) {
		return sqlite_db.query(true, LINKS, null, LINKS_COL_MENUID + "="
				+ menu_id, null, null, null, null, null);
	}

	public Cursor getWebview(int menu_id) {
		return sqlite_db.query(true, WEBVIEW, null, WEBVIEW_COL_MENUID
				+ "=" + menu_id, null, null, null, null, null);
	}

	/**
	 * Distinct rows of one menu's entities, ordered by _id.
	 */
	public Cursor getEntityContents(int menu_id) {
		return sqlite_db.query(true, ENTITY, null,
				ENTITY_COL_MENUID + "=" + menu_id, null, null, null,
				ENTITY_COL_ID, null);
	}

	/**
	 * Following method is used to fetch data from Gallary table
	 */
	public Cursor getGallery(int id) {
		// Every gallery row of one menu, unordered; the caller closes the cursor.
		return sqlite_db.query(GALLARY, null, GALLARY_COL_MENUID + "=" + id,
				null, null, null, null, null);
	}

	public String getDashboardItems(String p) {
		// Returns "list" when the property p has no row.
		String value = "list";
		Cursor c = sqlite_db.query(DASHBOARD_SETTINGS, null,
				DASHBOARD_SETTINGS_COL_NAME + "=?", new String[] { String.valueOf(p) }, null, null,
				null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			value = c.getString(c.getColumnIndex(DASHBOARD_SETTINGS_COL_VALUE));
		}
		c.close();
		return value;
	}

	public ArrayList<MessageModel> getMessages() {
		ArrayList<MessageModel> msg = new ArrayList<MessageModel>();

		Cursor c = sqlite_db.query(MESSAGE, null, null, null, null, null,
				"_id desc ");
		c.moveToPosition(c.getCount() - 1);
		if (c.moveToFirst()) {
			do {
				// Positions follow the order insertMessages binds: id, head, desc, date, image url
				// twice, file, audio, youtube url, important, author. The constructor receives
				// position 5 before 4, then 8 before 6 and 7.
				MessageModel model = new MessageModel(c.getInt(0),
						c.getString(1),c.getString(2),
						c.getString(3),c.getString(5), c.getString(4),c.getString(8),c.getString(6),
						c.getString(7),c.getString(9),c.getString(10));

				msg.add(model);

			} while (c.moveToNext());

		}
		c.close();
		return msg;
	}
	
	public ArrayList<MessageModel> getImpMessages() {
		ArrayList<MessageModel> msg = new ArrayList<MessageModel>();
		// important is compared as the text '1', the form insertMessages stores it in through
		// bindString.
		Cursor c = sqlite_db.rawQuery("SELECT * FROM " + MESSAGE + " WHERE important = " + "'1'" + " ORDER BY _id desc", null);
		c.moveToPosition(c.getCount() - 1);
		if (c.moveToFirst()) {
			do {
				MessageModel model = new MessageModel(c.getInt(0),
						c.getString(1),c.getString(2),
						c.getString(3),c.getString(5), c.getString(4),c.getString(8),c.getString(6),
						c.getString(7),c.getString(9),c.getString(10));
				
				msg.add(model);
				
			} while (c.moveToNext());

		}
		c.close();
		return msg;
	}
	
	public ArrayList<MessageModel> getMessagesByDate(String curr_date) {
		ArrayList<MessageModel> msg = new ArrayList<MessageModel>();
		// The date is wrapped in % on both sides, so any stored date containing curr_date matches,
		// and % or _ inside curr_date act as LIKE wildcards.
		String query = "SELECT * FROM " + MESSAGE + " WHERE date LIKE ? ORDER BY _id desc";
		Cursor c = sqlite_db.rawQuery(query, new String[] { "%" + curr_date + "%" });
		
		c.moveToPosition(c.getCount() - 1);

		if (c.moveToFirst()) {
			do {
				MessageModel model = new MessageModel(c.getInt(0),
						c.getString(1),c.getString(2),
						c.getString(3),c.getString(5), c.getString(4),c.getString(8),c.getString(6),
						c.getString(7),c.getString(9),c.getString(10));

				msg.add(model);

			} while (c.moveToNext());

		}
		c.close();
		return msg;
	}

	/**
	 * Inserts all messages in one transaction. Any exception, such as a null field reaching
	 * bindString, is printed and rolls back the whole batch.
	 */
	public void insertMessages(ArrayList<MessageModel> msg) {

		sqlite_db.beginTransaction();
		// Positions 5 and 6 both receive getImage_url, so the two image columns of each row hold
		// the same value.
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ MESSAGE + " VALUES (?, ?, ?, ?, ?,?,?,?,?,?,?)");
		try {

			for (MessageModel model : msg) {
				stmt.bindLong(1, model.getId());
				stmt.bindString(2, model.getHead());
				stmt.bindString(3, model.getDesc());
				stmt.bindString(4, model.getDate());
				stmt.bindString(5, model.getImage_url());
				stmt.bindString(6, model.getImage_url());
				stmt.bindString(7, model.getFile());
				stmt.bindString(8, model.getAudio());
				stmt.bindString(9, model.getYoutube_url());
				stmt.bindString(10,model.getImportant());
				stmt.bindString(11,model.getAuthor());
				stmt.executeInsert();
			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}
	}

	/**
	 * Following method is used to delete the given menus and all menus not in
	 * the second list, together with their content
	 */
	public void delete_edit_menus(String editedIds, String currentIds) {
		// Each list is turned into Long arguments; the same args array is reused by all eight
		// deletes, since each statement has the same placeholder layout.
		Object[] editedArgs = idListArgs(editedIds);
		Object[] currentArgs = idListArgs(currentIds);
		// The editedIds values come first and then the currentIds values, matching the placeholder
		// order: the IN list before the NOT IN list.
		Object[] args = new Object[editedArgs.length + currentArgs.length];
		System.arraycopy(editedArgs, 0, args, 0, editedArgs.length);
		System.arraycopy(currentArgs, 0, args, editedArgs.length, currentArgs.length);
		// For example, editedIds = "4,9" gives "?,?", and each placeholder receives one Long.
		String editedList = StringUtils.repeat("?", ",", editedArgs.length);
		String currentList = StringUtils.repeat("?", ",", currentArgs.length);

		String query;
		// Deletes menus listed as edited and every menu absent from the current list. For example,
		// editedIds "4" and currentIds "4,9" remove menu 4 and all menus other than 4 and 9.
		query = "DELETE FROM " + MENU + " WHERE " + MENU_COL_ID + " IN "
				+ "(" + editedList + ")" + " OR " + MENU_COL_ID + " NOT IN " + "(" + currentList
				+ ")";
		// The same IN / NOT IN filter is applied to Dashboard and then to each menu_id content
		// table, so a removed menu loses its dashboard entry and its content.
		sqlite_db.execSQL(query, args);

		query = "DELETE FROM " + DASHBOARD + " WHERE " + DASHBOARD_COL_ID
				+ " IN " + "(" + editedList + ")" + " OR " + DASHBOARD_COL_ID
				+ " NOT IN " + "(" + currentList + ")";
		sqlite_db.execSQL(query, args);

		
		
		query = "DELETE FROM " + ENTITY + " WHERE " + ENTITY_COL_MENUID
		+ " IN " + "(" + editedList + ")" + " OR " 
		+ ENTITY_COL_MENUID + " NOT IN " + "(" + currentList + ")";

		sqlite_db.execSQL(query, args);

		query = "DELETE FROM " + ARTICLE + " WHERE " + ARTICLE_COL_MENUID
				+ " IN " + "(" + editedList + ")" + " OR " + ARTICLE_COL_MENUID
				+ " NOT IN " + "(" + currentList + ")";
		sqlite_db.execSQL(query, args);

		query = "DELETE FROM " + GALLARY + " WHERE " + GALLARY_COL_MENUID
				+ " IN " + "(" + editedList + ")" + " OR " + GALLARY_COL_MENUID
				+ " NOT IN " + "(" + currentList + ")";
		sqlite_db.execSQL(query, args);

		query = "DELETE FROM " + LINKS + " WHERE " + LINKS_COL_MENUID + " IN "
				+ "(" + editedList + ")" + " OR " + LINKS_COL_MENUID + " NOT IN " + "("
				+ currentList + ")";
		sqlite_db.execSQL(query, args);

		query = "DELETE FROM " + WEBVIEW + " WHERE " + WEBVIEW_COL_MENUID
				+ " IN " + "(" + editedList + ")" + " OR " + WEBVIEW_COL_MENUID
				+ " NOT IN " + "(" + currentList + ")";
		sqlite_db.execSQL(query, args);

		query = "DELETE FROM " + MAGAZINE + " WHERE " + MAGAZINE_COL_MENUID
				+ " IN " + "(" + editedList + ")" + " OR " + MAGAZINE_COL_MENUID
				+ " NOT IN " + "(" + currentList + ")";
		sqlite_db.execSQL(query, args);

		query = "DELETE FROM " + FORM + " WHERE " + FORM_COL_MENUID + " IN "
				+ "(" + editedList + ")" + " OR " + FORM_COL_MENUID + " NOT IN " + "("
				+ currentList + ")";
		sqlite_db.execSQL(query, args);

	}

	/**
	 * Null yields one NULL argument; IN (NULL) and NOT IN (NULL) are never true, so a null
	 * currentIds removes nothing through the NOT IN branch.
	 */
	private static Object[] idListArgs(String ids) {
		if (ids == null)
			return new Object[] { null };
		// A blank string yields no arguments and so an empty list; SQLite treats NOT IN () as
		// true, so a blank currentIds removes every row.
		if (ids.trim().length() == 0)
			return new Object[0];
		String[] parts = ids.split(",");
		Object[] args = new Object[parts.length];
		for (int i = 0; i < parts.length; i++)
			args[i] = Long.valueOf(parts[i].trim());
		return args;
	}

	/**
	 * Following method is used to insert data to Menu table From JSON
	 */
	public void insertMenus(JSONArray jsonarray) {

		// The whole array goes in one transaction; any exception, such as a missing text or target
		// key, is printed and the batch rolls back.
		sqlite_db.beginTransaction();
		int new_highest_sortorder = 0;
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ MENU + " VALUES (?, ?, ?, ?, ?)");
		try {

			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject obj = jsonarray.getJSONObject(i);

				// optInt gives 0 for a missing id, while getString on text and target throws when
				// the key is missing.
				stmt.bindLong(1, obj.optInt("id"));
				// Strips backslashes before storing.
				stmt.bindString(2, obj.getString(MENU_COL_TEXT)
						.replace("\\", ""));
				stmt.bindLong(3, obj.optInt(MENU_COL_PARENTID));
				stmt.bindLong(4, obj.optInt(MENU_COL_SORTORDER));
				// The stored target is AppController.app_string followed by the JSON target, while
				// the directory check below uses the JSON target without that prefix.
				stmt.bindString(5,
						AppController.app_string + obj.getString(MENU_COL_TYPE));

				stmt.executeInsert();

				// Keeps the largest sortorder seen. For example, sortorders 3, 7 and 5 leave 7;
				// with none above 0 it stays 0.
				if(new_highest_sortorder < obj.optInt(MENU_COL_SORTORDER))
					new_highest_sortorder = obj.optInt(MENU_COL_SORTORDER);

				// Directory items add their parent id to the static set. These additions are not
				// undone if the transaction later rolls back.
				if (obj.getString(MENU_COL_TYPE).equals("directory"))
					PrefetchData.directory_set.add(obj.optInt(MENU_COL_PARENTID));

			}
			// Saved inside the try, so it is only stored when every row inserted without an
			// exception.
			utils.setMenuHighestSortOrder(new_highest_sortorder);

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	/**
	 * Following method is used to insert data to Menu table From List
	 */
	public void insertMenus(ArrayList<MenuModel> modelist) {

		sqlite_db.beginTransaction();
		int new_highest_sortorder = 0;
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ MENU + " VALUES (?, ?, ?, ?, ?)");
		try {

			for (MenuModel model : modelist) {

				// Binds the model values without the app_string prefix or backslash stripping of
				// the JSON overload.
				stmt.bindLong(1, model.getId());
				stmt.bindString(2, model.getText());
				stmt.bindLong(3, model.getParent_id());
				stmt.bindLong(4, model.getSort_order());
				// A null text or target makes bindString throw, which is caught and rolls back the
				// batch.
				stmt.bindString(5, model.getTarget());

				stmt.executeInsert();
				
				if(new_highest_sortorder < model.getSort_order())
					new_highest_sortorder = model.getSort_order();


				// A null target here throws NullPointerException, which is caught and rolls back
				// the batch.
				if (model.getTarget().equals("directory"))
					PrefetchData.directory_set.add(model.getParent_id());

			}
			
			utils.setMenuHighestSortOrder(new_highest_sortorder);

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

    /**
     * Inserts id, menu_id and group_id as strings in one transaction; a missing key rolls back the
     * whole array.
     */
    public void insertMenuGroupings(JSONArray data){
        sqlite_db.beginTransaction();
        SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
                + MenuGroupings + " VALUES (?, ?, ?)");
        try {

            for (int i = 0; i < data.length(); i++) {

                JSONObject obj = data.getJSONObject(i);

                stmt.bindString(1, obj.getString(MenuGroupings_COL_ID));
                stmt.bindString(2, obj.getString(MenuGroupings_COL_MenuID));
                stmt.bindString(3, obj.getString(MenuGroupings_COL_GROUPID));

                stmt.executeInsert();

            }
            sqlite_db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finally {
            sqlite_db.endTransaction();
        }
    }

	/**
	 * Following method is used to update data to menu table
	 */
	public void updateMenu(int updateId, ContentValues values) {
		// updateId is placed into the where clause; only the columns present in values change.
		sqlite_db.update(MENU, values, MENU_COL_ID + "=" + updateId, null);
	}

	/**
	 * Following method is used to delete data to Dashboard Settings table
	 */
	public void clearSettings() {
		// Clears every settings row, for instance before a fresh set of insertSettings calls.
		sqlite_db.execSQL("DELETE FROM " + DASHBOARD_SETTINGS);
	}

	/**
	 * Following method is used to insert data to Dashboard Settings table
	 */
	public void insertSettings(String p, String v, String for_key) {

		// Each setting row gets its own transaction; a null argument makes bindString throw and no
		// row is written.
		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ DASHBOARD_SETTINGS + " VALUES (?, ?, ?)");
		try {

			stmt.bindString(1, p);
			stmt.bindString(2, v);
			stmt.bindString(3, for_key);

			stmt.executeInsert();

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	/**
	 * Following method is used to delete data to Banners table
	 */
	public void clearBanners() {
		sqlite_db.execSQL("DELETE FROM " + BANNERS);
	}

	/**
	 * Following method is used to insert data to Banners table
	 */
	public void insertBanners(ArrayList<String> img, ArrayList<String> link) {

		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ BANNERS + " VALUES (?, ?)");
		try {

			// img and link are paired by index. If link is shorter, get throws and the batch rolls
			// back; extra link entries are ignored.
			for (int i = 0; i < img.size(); i++) {

				stmt.bindString(1, img.get(i));
				stmt.bindString(2, link.get(i));

				stmt.executeInsert();

			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	/**
	 * Following method is used to get data from Banners table
	 */
	public Cursor getBanners() {
		return sqlite_db.query(BANNERS, null, null, null, null, null,
				"sort ASC");
	}

	/**
	 * Following method is used to delete data to Selected_groups table
	 */
	public void clearSelected_groups() {
		sqlite_db.execSQL("DELETE FROM " + SELECTED_GROUPS);
	}

	/**
	 * Following method is used to insert data to Selected_groups table
	 */
	public void insertSelected_groups(JSONArray data) {

		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ SELECTED_GROUPS + " VALUES (?)");
		try {

			for (int i = 0; i < data.length(); i++) {

				JSONObject obj = data.getJSONObject(i);

				stmt.bindString(1, obj.getString(SELECTED_GROUP_COL_ID));
				stmt.executeInsert();

			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}
	}

	/**
	 * Following method is used to get data from Selected_groups table
	 */
	public Cursor getSelected_groups() {
		// The where clause " 1 " is always true, so every stored group id is returned.
		return sqlite_db.query(SELECTED_GROUPS, null, " 1 ", null, null,
				null, null);
	}

	/**
	 * Following method is used to delete data from editable_family_menu table
	 */
	public void clearEditable_family_menu() {
		sqlite_db.execSQL("DELETE FROM " + EDITABLE_FAMILY_MENU);
	}

	/**
	 * Following method is used to insert data into editable_family_menu table
	 */
	public void insertEditable_family_menu(JSONArray data) {

		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ EDITABLE_FAMILY_MENU + " VALUES (?)");
		try {

			for (int i = 0; i < data.length(); i++) {

				JSONObject obj = data.getJSONObject(i);

				stmt.bindString(1, obj.getString(EDITABLE_MENUID));
				stmt.executeInsert();

			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}
	}

	/**
	 * Following method is used to get data from editable_family_menu table
	 */
	public Cursor getEditable_family_menu() {
		return sqlite_db.query(EDITABLE_FAMILY_MENU, null, " 1 ", null,
				null, null, null);
	}

	/**
	 * Following method is used to insert data into Dashboard table from JSON
	 */
	public void insertDashboard(JSONArray json_data) {

		// Binds id, icon, text, target, sort order, button background and text colour, the order
		// getSearch_Dashboard_Selected reads back by position.
		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ DASHBOARD + " VALUES (?, ?, ?, ?, ?,?,?)");
		try {

			for (int i = 0; i < json_data.length(); i++) {

				JSONObject obj = json_data.getJSONObject(i);

				stmt.bindLong(1, obj.optInt("id"));
				stmt.bindString(2, obj.getString(DASHBOARD_COL_ICON));
				stmt.bindString(3, obj.getString(DASHBOARD_COL_TEXT).replace("\\", ""));
				// The target gets the same app_string prefix as in insertMenus.
				stmt.bindString(4, AppController.app_string + obj.getString(MENU_COL_TYPE));
				stmt.bindLong(5, obj.optInt(DASHBOARD_COL_SORTORDER));
				stmt.bindString(6, obj.getString("button_bg_image"));
				stmt.bindString(7, obj.getString("text_color"));

				stmt.executeInsert();
				
				// Unlike insertMenus, a dashboard directory adds its own id to the set, not its
				// parent's.
				if (obj.getString(MENU_COL_TYPE).equals("directory"))
					PrefetchData.directory_set.add(obj.optInt("id"));

			}

			

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	/**
	 * Following method is used to get data from Dashboard table
	 */
	public ArrayList<Dash_Model> getDashboard(String query_key) {
		Cursor c = null;

		// Reads every dashboard row in sort_order, then filters by group selection below.
		c = sqlite_db.query(DASHBOARD, null, null, null, null, null,
				"sort_order ASC");

		ArrayList<Dash_Model> model = new ArrayList<Dash_Model>();
		ArrayList<String> groupList = new ArrayList<String>();
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {

				// Items with groups are shown only if one of their groups is selected
				boolean skip_main = false;

				// An item without groupings is always shown. With groupings, it is shown only if
				// AppController.selected_groups holds one of them. For example, groups "3" and "8"
				// with "8" selected keep the item.
				groupList = getMenuGroupings(c.getInt(0));

				if(groupList.size() > 0){
					skip_main = true;

					for(String x : groupList){
						if(AppController.selected_groups.contains(x)){
							skip_main = false;
							break;
						}
					}
				}

				// Inside a do-while, continue jumps to the while condition, so moveToNext still
				// runs and the loop advances past the skipped row.
				if(skip_main)
					continue;

				//To get Image from Different Resolution--> Start
				int density = context.getResources().getDisplayMetrics().densityDpi;

				String dst;
				// Maps the screen's densityDpi to a drawable folder. For example, 240 falls below
				// 280 and picks drawable-hdpi; 320 picks drawable-xhdpi; 400 and above pick
				// drawable-xxhdpi. The replacements below then rewrite any density folder in the
				// stored path, so drawable-mdpi/btn.png becomes drawable-xhdpi/btn.png on a 320
				// dpi screen.
				if(density < 180) {
					dst = "drawable-ldpi";
				} else if(density < 210) {
					dst = "drawable-mdpi";
				} else if(density < 280) {
					dst = "drawable-hdpi";
				} else if(density < 400) {
					dst = "drawable-xhdpi";
				} else {
					dst = "drawable-xxhdpi";
				}

				// Point the button background to the folder for this density
				String image_str = c.getString(c.getColumnIndex("button_bg_image"))
						.replaceAll("drawable-ldpi", dst)
						.replaceAll("drawable-mdpi", dst).replaceAll("drawable-hdpi", dst)
						.replaceAll("drawable-xhdpi", dst).replaceAll("drawable-xxhdpi", dst);
				//To get Image from Different Resolution--> End

				Dash_Model dash_model = new Dash_Model(c.getString(c
						.getColumnIndex(DASHBOARD_COL_ID)), c.getString(c
								.getColumnIndex("name")), c.getString(c
										.getColumnIndex(MENU_COL_TYPE)), c.getString(c
												.getColumnIndex(DASHBOARD_COL_ICON)),
						c.getString(c.getColumnIndex("sort_order")), image_str, c.getString(c
								.getColumnIndex("text_color")));

				// Rows skipped by the group check never reach the list, so its size can be smaller
				// than the cursor count.
				model.add(dash_model);

			} while (c.moveToNext());
		}

		c.close();
		return model;
	}

	/**
	 * Following method is used to insert data to Entity table from JSON
	 */
	public void insertEntities(JSONArray json_data) {

		// Placeholder 1 is never bound, so the first column receives NULL on every insert.
		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ ENTITY + " VALUES (?, ?, ?, ?, ?)");
		try {

			for (int i = 0; i < json_data.length(); i++) {

				JSONObject obj = json_data.getJSONObject(i);

				// menu_id is read as a string and parsed, so a non-numeric value throws and the
				// whole array rolls back.
				int menuid = Integer.parseInt(obj.getString(ENTITY_COL_MENUID));
				String property = obj.getString(ENTITY_COL_PROPERTY).replace(
						"\\", "");
				// Double quotes are removed from the value.
				String value = obj.getString(ENTITY_COL_VALUE).replace("\"",
						"");
				String tail = obj.getString(ENTITY_COL_TAIL).replace("\\", "");

				stmt.bindLong(2, menuid);
				stmt.bindString(3, property);
				stmt.bindString(4, value);
				stmt.bindString(5, tail);

				stmt.executeInsert();

			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	/**
	 * Following method is used to insert data to Entity table from List
	 */
	public void insertEntities(ArrayList<EntityModel> modellist, int menu_id) {

		sqlite_db.beginTransaction();

		// The old rows of menu_id are deleted inside the same transaction, so a failed insert also
		// restores them.
		sqlite_db.execSQL("DELETE FROM "+ENTITY + " WHERE " + ENTITY_COL_MENUID+"= " + "'"+menu_id+"'");
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ ENTITY + " VALUES (?, ?, ?, ?, ?)");
		try {

			for (EntityModel model : modellist) {

				String value = model.getValue().replace("\"", "");

				// Each row takes the model's own menu id, not the menu_id argument used for the
				// delete.
				stmt.bindLong(2, model.getMenu_id());
				stmt.bindString(3, model.getProperty());
				stmt.bindString(4, value);
				stmt.bindString(5, model.getTail());

				stmt.executeInsert();

			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Error in between database transaction
		}

		finally {
			sqlite_db.endTransaction();
		}

	}
	
	public void indexTables()
	{
		// The indexes are created without IF NOT EXISTS, so a repeated call throws on the first
		// one, prints it and skips the second.
		try{
			//Menu Index
			sqlite_db.execSQL("CREATE INDEX menu_index ON "+ MENU + "("
					+ MENU_COL_PARENTID
					+  ");");
			
			//Entity Index
			sqlite_db.execSQL("CREATE INDEX entities_index ON "+ ENTITY + "("
					+ ENTITY_COL_MENUID +","+ENTITY_COL_PROPERTY
					+  ");");
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}
	}
	
	
	//Search Entity FTS
	public void insertSearchEntityFTS(){
		try{
			// The table is created before the transaction begins, so only the copy below runs
			// inside it.
			sqlite_db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS "
					+ SEARCHENTITY_FTSTABLE +
					" USING fts4 (content='"+ENTITY+"', " + ENTITY_COL_VALUE + ")");
			
			sqlite_db.beginTransaction();
			
			// Copies each non-image entity's _id and value as docid and value, so search hits map
			// back to Entities rows by id.
			sqlite_db.execSQL("INSERT INTO " + SEARCHENTITY_FTSTABLE 
					+ " (docid, "+ENTITY_COL_VALUE+") "
					+"SELECT "+ENTITY_COL_ID+","+ENTITY_COL_VALUE+" "
					+"FROM "+ENTITY + " "
					+"WHERE " + ENTITY_COL_PROPERTY + " != 'image'");
			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}
	}
	
	public void AddNewSearchEntityFTS(int id){
		try{
			sqlite_db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS "
					+ SEARCHENTITY_FTSTABLE +
					" USING fts4 (content='"+ENTITY+"', " + ENTITY_COL_VALUE + ")");
			
			sqlite_db.beginTransaction();
			
			// Indexes only one menu's non-image entities, the same scope that
			// insertEntities(ArrayList, int) rewrites.
			String query = "INSERT INTO " + SEARCHENTITY_FTSTABLE 
					+ " (docid, "+ENTITY_COL_VALUE+") "
					+"SELECT "+ENTITY_COL_ID+","+ENTITY_COL_VALUE+" "
					+"FROM "+ENTITY + " "
					+"WHERE " + ENTITY_COL_MENUID + "="+id+" AND "+ENTITY_COL_PROPERTY + " != 'image'";
			sqlite_db.execSQL(query);
			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}
	}
	
	public void insertSearchMenuFTS(){
		try{
			sqlite_db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS "
					+ SEARCHMENU_FTSTABLE +
					" USING fts4 (content='"+MENU+"', value)");
			
			sqlite_db.beginTransaction();
			
			// Copies each menu's _id and text as docid and value; getSearch_Menu matches Menu._id
			// against these docids.
			sqlite_db.execSQL("INSERT INTO " + SEARCHMENU_FTSTABLE
					+ " (docid, value) "
					+"SELECT "+MENU_COL_ID+","+MENU_COL_TEXT+" "
					+"FROM "+MENU);
			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}
		
	}

	/**
	 * Following method is used to insert data to Gallary table from JSON
	 */
	public void insertGallery(JSONArray json_data) {

		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ GALLARY + " VALUES (?, ?, ?, ?, ?, ?)");
		try {

			for (int i = 0; i < json_data.length(); i++) {

				JSONObject obj = json_data.getJSONObject(i);

				// Caption backslashes are stripped; a missing image, caption, date or thumbnail
				// key throws and rolls back the batch.
				stmt.bindLong(1, obj.optInt("id"));
				stmt.bindString(2, obj.getString(GALLARY_COL_IMAGE));
				stmt.bindString(3,
						obj.getString(GALLARY_COL_CAPTION).replace("\\", ""));
				stmt.bindString(4, obj.getString(GALLARY_COL_ADDEDON));
				stmt.bindString(5, obj.getString(GALLARY_COL_THUMBNAIL));
				stmt.bindLong(6, obj.optInt(GALLARY_COL_MENUID));

				stmt.executeInsert();

			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	/**
	 * Following method is used to insert data to Form table from JSON
	 */
	public void insertForm(JSONArray json_data) {

		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ FORM + " VALUES (?, ?, ?, ?, ?, ?,?,?)");
		try {

			for (int i = 0; i < json_data.length(); i++) {

				JSONObject obj = json_data.getJSONObject(i);

				stmt.bindLong(1, obj.optInt("id"));
				// optString gives "" for missing keys, so form rows never fail on absent fields
				// the way getString would.
				stmt.bindString(2, obj.optString(FORM_COL_INPUTTYPE));
				stmt.bindString(3, obj.optString(FORM_COL_NAME));
				stmt.bindString(4, obj.optString(FORM_COL_LABEL)
						.replace("\\", ""));
				stmt.bindString(5, obj.optString(FORM_COL_VALUE).replace("\\",
						""));
				stmt.bindString(6, obj.optString(FORM_COL_REQUIRED));
				// The JSON key is sort, while the column is sortorder.
				stmt.bindLong(7, obj.optInt("sort"));
				stmt.bindLong(8, obj.optInt(FORM_COL_MENUID));

				stmt.executeInsert();

			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	/**
	 * Following method is used to insert data to Article table from JSON
	 */
	public void insertArticle(JSONArray json_data) {

		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ ARTICLE + " VALUES (?, ?, ?, ?, ?,?,?)");
		try {

			if (json_data.length() > 0) {

				for (int i = 0; i < json_data.length(); i++) {

					JSONObject obj = json_data.getJSONObject(i);

					stmt.bindLong(1, obj.optInt("id"));
					// The JSON keys type and content fill the content_type and value columns.
					stmt.bindString(2, obj.optString("type"));
					stmt.bindString(3, obj.optString("content")
							.replace("\\", ""));
					stmt.bindString(4, obj.optString(ARTICLE_COL_URL).replace(
							"\\", ""));
					stmt.bindLong(5, obj.optInt("sort"));
					stmt.bindString(6, obj.optString(ARTICLE_COL_TYPE).replace(
							"\\", ""));
					// MENU_TYPE is "menu_id", so this reads the article's menu id; a missing key
					// gives 0.
					stmt.bindLong(7, obj.optInt(MENU_TYPE));

					stmt.executeInsert();

				}
			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	/**
	 * Following method is used to insert data to Magazine table from JSON
	 */
	public void insertMagazine(JSONArray json_data) {

		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ MAGAZINE + " VALUES (?, ?, ?, ?, ?)");
		try {

			if (json_data.length() > 0) {

				for (int i = 0; i < json_data.length(); i++) {

					JSONObject obj = json_data.getJSONObject(i);

					// Missing keys give "" or 0 through optString and optInt, so no row fails on
					// an absent field.
					stmt.bindLong(1, obj.optInt("id"));
					stmt.bindString(2, obj.optString(MAGAZINE_COL_FILENAME));
					stmt.bindString(3, obj.optString(MAGAZINE_COL_FOLDERNAME));
					stmt.bindLong(4, obj.optInt(MAGAZINE_COL_PAGECOUNT));
					stmt.bindLong(5, obj.optInt(MAGAZINE_COL_MENUID));

					stmt.executeInsert();

				}
			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	/**
	 * Following method is used to insert data to Links table from JSON
	 */
	public void insertLinks(JSONArray json_data) {

		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ LINKS + " VALUES (?, ?, ?)");
		try {

			if (json_data.length() > 0) {

				for (int i = 0; i < json_data.length(); i++) {

					JSONObject obj = json_data.getJSONObject(i);

					stmt.bindLong(1, obj.optInt("id"));
					stmt.bindString(2, obj.optString(LINKS_COL_URL));
					// menu_id is bound as a string from optString.
					stmt.bindString(3, obj.optString(LINKS_COL_MENUID));

					stmt.executeInsert();

				}
			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}
	
	
	

	/**
	 * Following method is used to insert data to Webview table from JSON
	 */
	public void insertWebview(JSONArray json_data) {

		sqlite_db.beginTransaction();
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ WEBVIEW + " VALUES (?, ?, ?)");
		try {

			if (json_data.length() > 0) {

				for (int i = 0; i < json_data.length(); i++) {

					JSONObject obj = json_data.getJSONObject(i);

					stmt.bindLong(1, obj.optInt("id"));
					stmt.bindString(2, obj.optString(WEBVIEW_COL_URL));
					// As in insertLinks, menu_id is bound as a string.
					stmt.bindString(3, obj.optString(WEBVIEW_COL_MENUID));

					stmt.executeInsert();

				}
			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	public void insertAboutDisclaimer(ArrayList<AboutDisclaimer_Model> model) {

		sqlite_db.beginTransaction();
		// Seven columns in the order name, phone, email, address, domain, logo and disclaimer
		// link, the names getAboutUS and getDisclaimer read.
		SQLiteStatement stmt = sqlite_db.compileStatement("INSERT INTO  "
				+ ABOUT_US + " VALUES (?, ?, ?, ?, ?, ?,?)");
		try {

			for (AboutDisclaimer_Model dbmodel : model) {

				stmt.bindString(1, dbmodel.get_name());
				stmt.bindString(2, dbmodel.get_phone());
				stmt.bindString(3, dbmodel.get_email());
				stmt.bindString(4, dbmodel.get_address());
				stmt.bindString(5, dbmodel.get_domain());
				stmt.bindString(6, dbmodel.get_logo());
				stmt.bindString(7, dbmodel.get_disclaimer_link());
				stmt.executeInsert();
			}

			sqlite_db.setTransactionSuccessful();
		} catch (Exception e) {
			// Error in between database transaction
			e.printStackTrace();
		}

		finally {
			sqlite_db.endTransaction();
		}

	}

	public void clearMessages() {
		// Clears every message row, for instance before insertMessages writes a fresh list.
		sqlite_db.execSQL("DELETE FROM " + MESSAGE);
	}

    public void InsertProfessions(){

         // Uses the helper-managed file named in the constructor, not sqlite_db, so professions
         // live in that file.
         SQLiteDatabase sb=this.getWritableDatabase();
         String query="SELECT * FROM "+PROFESSIONS;
        Cursor c=sb.rawQuery(query,null);

        int count=c.getCount();

        // Seeds only when the table holds 10 rows or fewer. The block adds 43 names, so k existing
        // rows become k + 43, above 10, and a second call adds nothing.
        if(count<=10) {

            sb.execSQL("INSERT INTO professions (profession) VALUES ('Actuary');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Administrative Worker');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Advertising Manager');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Aerial Rigger');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Agricultural Adviser (Farming Adviser)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Agricultural Machinery Mechanic (Agricultural Mechanic)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Agronomist');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Air Traffic Controller');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Air Traffic Safety Technician');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Aircraft Instrument Technician');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Aircraft Mechanic');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Airline Clerk (Airline Ticket Agent)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Ammunition And Explosives Operative (Munitions Worker)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Anesthesiology');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Animal Technician');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Animator');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Anthropologist');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Applications Manager (Computer Applications Manager)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Apprentice Training Officer/Trainer (Instructor)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Archeologist');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Architect');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Architectural Conservation Officer');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Art Critic And Historian');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Art Glazier And Window-Pane Maker (Craft Glazier)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Art Metalworker (Craft Smith And Locksmith)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Art Photographer');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Art Restorer');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Articled Clerk - Legal Assistant');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Artificial Flower Maker');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Artistic Promotions Manager');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Assessor (Insurance Assessor)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Assistant Housekeeper (Domestic Help)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Assistant Printing Worker');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Astrologer');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Astronomer');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Athlete (Sportsman/Woman)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Actioneer');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Audio Graphic Designer');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Auditor');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Auto-Electrician');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Auxiliary Shop Assistant (Shop Worker/Shelf Filler)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Auxiliary Worker In Geological Survey (Geological Survey Worker)');");
            sb.execSQL("INSERT INTO professions (profession) VALUES ('Auxiliary Worker In Textile And Clothing Industry (Worker In Textile And Clothing)');");
        }
    }

    public ArrayList<String> ProfessionList(){
        // Returns names only when more than 10 rows exist, the same threshold InsertProfessions
        // uses, so an unseeded table gives an empty list.
        SQLiteDatabase db=this.getWritableDatabase();
        String query="SELECT * FROM "+PROFESSIONS;
        Cursor c=db.rawQuery(query,null);
        ArrayList<String> arrayList=new ArrayList<String>();

        // Names arrive in cursor order, with no ORDER BY.
        if(c.getCount()>10){
            c.moveToFirst();
            for(int i=0;i<c.getCount();i++) {
                arrayList.add(c.getString(c.getColumnIndex(PROFESSIONS_COL_NAME)));
                c.moveToNext();
            }
        }

        return arrayList;
    }

    public void InsertDeletionContact(String menu_id){

        // Records a menu id in contacts_to_be_deleted in the helper-managed file; DeleteCursor
        // reads these rows back.
        SQLiteDatabase sb=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(CONTACTS_DELETED_COL_MENU_ID,menu_id);
        sb.insert(CONTACTS_DELETED,null,contentValues);

    }

    public void DeleteContact(String id){


        SQLiteDatabase sb=this.getWritableDatabase();
        // The id is parsed before being placed into the SQL, so a non-numeric id throws
        // NumberFormatException; the row is removed from Menu in the helper-managed file, not
        // through sqlite_db.
        String query="DELETE FROM "+MENU+" WHERE "+MENU_COL_ID+"="+Integer.parseInt(id);
        sb.execSQL(query);

    }

    public Cursor DeleteCursor()
    {
        // Returns all recorded deletions; the caller must close the cursor.
        SQLiteDatabase sb=this.getReadableDatabase();
        return sb.rawQuery("SELECT * FROM "+CONTACTS_DELETED,null);
    }


    public String ContactImageUrl(String menu_id)
    {
        String image="";
        SQLiteDatabase sb=this.getReadableDatabase();
        // Finds the image entity of one menu and returns its value, or "" when the menu has none.
        String query="SELECT * FROM "+ENTITY+" WHERE "+ENTITY_COL_MENUID+"=? AND "+ENTITY_COL_PROPERTY+" = 'image'";
        Cursor c=sb.rawQuery(query,new String[]{String.valueOf(menu_id)});
        c.moveToFirst();
        if(c.getCount()>0){
            int index=c.getColumnIndex(ENTITY_COL_VALUE);
            image=c.getString(index);
        }
        sb.close();
        return image;

    }



    // Method to run single String Queries:

    public void RunQuery(String query)
    {
        // execSQL runs the statement without returning rows, so it suits statements other than
        // SELECT.
        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL(query);
    }




}
