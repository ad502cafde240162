package com.raldetra.mandmdemo;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class Menus_ContentProvider extends ContentProvider {

    /**
     *  Content URI for our menu search data.
     */
    static final Uri CONTENT_URI = Uri.parse(Menus_ContentProvider.URL);
    /**
     *  Indentifies our content provider
     */
    static final String AUTHORITY = "com.smcim.mayalthamathabisonvally.provider";
    /**
     *  The location of our menu search data.
     */
    static final String URL = "content://com.smcim.mayalthamathabisonvally.provider/MenuList";
    /**
     *  The name of the database
     */
    static final String DATABASE_NAME = AppController.app_string+"MenuList";
    /**
    *  Id of data column
    */
    static final String id = "_id";
    /**
     *  Text column.
     */
    static final String text = "text";
    /**
     *  Target column.
     */
    static final String target= "target";
    /**
     *  Sort order column.
     */
    static final String sortorder= "sortorder";
    /**
     *  Parent id column.
     */
    static final String parentid= "parentid";
    /**
     *  The table name offered by this provider
     */
    static final String TABLE_NAME = "Menus_Search";
    /**
     *  The Database version.
     */
    static final int DATABASE_VERSION = 1;
    /**
     *  URI code for uri matching to a suggestion based on the entire address
     */
    static final int uriCode = 1;



    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH) {{
        addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SUGGESTIONS_MENU);         // get suggestions based on the seach query
        addURI(AUTHORITY, "MenuList", SEARCH_MENU);                                 // get all Menus
        addURI(AUTHORITY, "MenuList/#", GET_MENU);                                  // get a particular Menu
    }};

    static private final int SUGGESTIONS_MENU  = 1;
    static private final int SEARCH_MENU       = 2;
    static private final int GET_MENU          = 3;

    /**
     * Projection map whose keys map over to SearchManager's suggestion columns.
     */
    static private HashMap<String, String> menu_hashmap;

    /**
     * Implementation of the database helper class.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Constructor.
         * @param context The context against which to work.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            menu_hashmap = new HashMap<String, String>();
            menu_hashmap.put(id, id + " as " + "_id");
            menu_hashmap.put(text, text);
            menu_hashmap.put(SearchManager.SUGGEST_COLUMN_TEXT_1, text + " as " + SearchManager.SUGGEST_COLUMN_TEXT_1);
            menu_hashmap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, id + " as " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        }

        /**
         * Called when the database needs to be created.
         * @param db The database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DB_TABLE);
        }

        /**
         * Called when the database needs to be upgraded.
         * @param db The database.
         * @param oldVersion Old version.
         * @param newVersion Current version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * SQL statement that creates the menu table.
     */
    static final String CREATE_DB_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    " ( "+id+" INTEGER PRIMARY KEY , "+text+" TEXT,"+parentid+" INTEGER, "+sortorder+" INTEGER, "+target+" TEXT);";

    /**
     * Database helper to open the database.
     */
    DatabaseHelper dbHelper;

    /**
     * The database.
     */
    private SQLiteDatabase db;

    /**
     * MIME types are not supported; always throws.
     */
    public String getType(Uri uri) {
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }

    /**
     * Add a new menu record.
     * @param uri   Used only in the error message.
     * @param values The values for the database table.
     * @return      The Uri for the newly inserted item.
     */

    public Uri insert(Uri uri, ContentValues values) {

        String[] row = {String.valueOf(values.get(id))};
        Cursor c = db.query(TABLE_NAME,null,id+" = ?",row,null,null,null);
        if(c.getCount()>0){
            db.delete(TABLE_NAME,id+" = ?",row);
        }
        c.close();
        long rowID = db.insert(TABLE_NAME, "", values);
        if (rowID < 0) {
            throw new SQLException("Failed to add a record into " + uri);
        }
        Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
        getContext().getContentResolver().notifyChange(_uri, null);
        return _uri;
    }

    /**
     * Opens the menu database.
     * @return Whether the database could be opened or not
     */
    public boolean onCreate() {
        Context context = getContext();
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();  //open database table
        return (db == null)? false:true;
    }

    /**
     *
     * @param uri    The URI to query.
     * @param projection Unused.
     * @param selection  The selection to use.
     * @param selectionArgs Passed on to the menu search.
     * @param sortOrder  Unused.
     * @return      The cursor.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        Cursor cursor = null;
        switch (uriMatcher.match(uri)){
            case SUGGESTIONS_MENU:
            case SEARCH_MENU:
                // Gets a Cursor containing every (sub)menu
                cursor = getMenus(selection,selectionArgs);
                break;
            case GET_MENU:
                cursor = getMenu(uri.getLastPathSegment());
                break;
        }

        // Makes sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }
    /**
     * Updates rows of the menu table.
     * @param uri  The content uri.
     * @param values The values to update with.
     * @param selection  The selection.
     * @param selectionArgs  The selection arguments.
     * @return The number of rows updated.
     */
    public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
        int count = 0;

        switch (uriMatcher.match(uri)){
            case uriCode:
            case SEARCH_MENU:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Not supported.
     * @return 0
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // No implementasion
        return 0;
    }

    /**
     * Searches the menus whose text contains the given term.
     * @return  cursor containing the matching rows
     */
    @SuppressWarnings("ConstantConditions")
    public Cursor getMenus(String sel,String[] selArg) {
        if(selArg!=null){
            selArg[0]="%"+selArg[0]+"%";
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setProjectionMap(menu_hashmap);
        qb.setTables(TABLE_NAME);
        return qb.query(db,null,text+" LIKE ?",selArg!=null?selArg:new String[]{"%"+sel+"%"},null,null,null);
    }

    /**
     * Returns the row specified by targetMenu
     * @param targetmenu The menu which should be returned.
     * @return     The requested (sub)menu
     */
    public Cursor getMenu(String targetmenu) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        return qb.query(
                dbHelper.getReadableDatabase(),
                new String[] {id, text,parentid,target,sortorder},
                "_id = ?",
                new String[] { targetmenu }, null, null, null, "1");
    }
}
