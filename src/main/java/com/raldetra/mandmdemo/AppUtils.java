/*
 * Reads and writes app settings in the private SharedPreferences file "indigo", the same file
 * AppController reads last_update_time from. Each setter opens a new editor and commits
 * synchronously, so the value is written before the setter returns; the boolean result of commit
 * is discarded. Each getter returns a fixed default when its key was never set. The defaults
 * differ from key to key, so a caller testing for "not set yet" must compare against the right
 * one.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.SharedPreferences;

public class AppUtils {
	/**
	 * Must match the file name AppController passes to getSharedPreferences, or the two would read
	 * separate stores.
	 */
	private static final String SHARED_PREFS = "indigo";
	private SharedPreferences prefs;
	/**
	 * Reassigned by every setter, so it keeps no state between calls.
	 */
	private SharedPreferences.Editor edit;


	public AppUtils(Context context) {
		prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
	}


	public void setUUID(String uuid) {
		edit = prefs.edit();
		edit.putString("uuid", uuid);
		// commit writes the change on the calling thread before returning.
		edit.commit();
	}

	public String getUUID() {
		// Returns an empty string until setUUID has stored a value; About_Disclaimer_Fetch reads
		// the UUID this way.
		return prefs.getString("uuid", "");
	}

	public void setEmailVerification(String emailVerification) {
		edit = prefs.edit();
		edit.putString("emailValue", emailVerification);
		edit.commit();
	}

	public String getEmailVerification() {
		return prefs.getString("emailValue", "");
	}


	//Email ID
	public void setEmail(String emailid) {
		edit = prefs.edit();
		edit.putString("emailid", emailid);
		edit.commit();
	}

	public String getEmail() {
		return prefs.getString("emailid", "");
	}

	//Mute
	public void setMute(String mute) {
		edit = prefs.edit();
		edit.putString("mute", mute);
		edit.commit();
	}

	public String getMute() {
		// Defaults to "unmute" rather than an empty string when the key was never set.
		return prefs.getString("mute", "unmute");
	}

	//retreive phone number
	public void setPhoneNumber(String phnumber_id) {
		edit = prefs.edit();
		edit.putString("phonenumber", phnumber_id);
		edit.commit();
	}

	public String getPhoneNumber() {
		return prefs.getString("phonenumber", "");
	}

	//retreive groups first time status
	public void setGroups_first_time(String firstTime) {
		edit = prefs.edit();
		edit.putString("groups_first_time", firstTime);
		edit.commit();
	}

	public String getGroups_first_time() {
		// Defaults to "1" until a caller stores another value; getMessages_first_time uses the
		// same default.
		return prefs.getString("groups_first_time", "1");
	}
	//retreive messages first time status
	public void setMessages_first_time(String firstTime) {
		edit = prefs.edit();
		edit.putString("messages_first_time", firstTime);
		edit.commit();
	}

	public String getMessages_first_time() {
		return prefs.getString("messages_first_time", "1");
	}

	//retrieve directory list
	public void setDirectoryList(String dirlist) {
		edit = prefs.edit();
		edit.putString("directorymenu", dirlist);
		edit.commit();
	}

	public String getDirectoryList() {
		return prefs.getString("directorymenu", "");
	}

	//retrieve Menu Highest Sort-Order
	public void setMenuHighestSortOrder(int sortNum) {
		edit = prefs.edit();
		// Stored as an int, so it must be read back with getInt, as getMenuHighestSortOrder does;
		// reading the key as a string would throw ClassCastException.
		edit.putInt("sortorder", sortNum);
		edit.commit();
	}

	public int getMenuHighestSortOrder() {
		return prefs.getInt("sortorder", 0);
	}

	public void setDelta_time(String deltatime) {
		edit = prefs.edit();
		edit.putString("time_for_delta", deltatime);
		edit.commit();
	}

	public String getDelta_time() {
		// The delta time, the download status and the zip status all default to "0".
		return prefs.getString("time_for_delta", "0");
	}

	public void setDB_downloadStatus(String status) {
		edit = prefs.edit();
		edit.putString("db_downloadStatus", status);
		edit.commit();
	}

	public String getDB_downloadStatus() {
		return prefs.getString("db_downloadStatus", "0");
	}

	public void setDB_ZipStatus(String status) {
		edit = prefs.edit();
		edit.putString("db_ZipStatus", status);
		edit.commit();
	}

	public String getDB_ZipStatus() {
		return prefs.getString("db_ZipStatus", "0");
	}

	public void setDBPath(String path) {
		edit = prefs.edit();
		edit.putString("db_path", path);
		edit.commit();
	}

	public String getDBPath() {
		// Returns an empty string when no path has been saved.
		return prefs.getString("db_path", "");
	}

	public void setStatusBarPaletteColor(int color) {
		edit = prefs.edit();
		edit.putInt("statusBarPaletteColor", color);
		edit.commit();
	}

	public int getStatusBarPaletteColor() {
		// Both palette colours default to int 0, which as an ARGB colour is fully transparent
		// black.
		return prefs.getInt("statusBarPaletteColor", 0);
	}

	public void setActionBarPaletteColor(int color) {
		edit = prefs.edit();
		edit.putInt("ActionBarPaletteColor", color);
		edit.commit();
	}

	public int getActionBarPaletteColor() {
		return prefs.getInt("ActionBarPaletteColor", 0);
	}

	public void Set_add_contact_privilege(String addcontact){
		edit = prefs.edit();
		edit.putString("add_contact_privilege", addcontact);
		edit.commit();
	}

	public String Get_add_contact_privilege(){
		// Unlike the other string getters, this returns null when the key was never set, so
		// callers must handle null.
		return prefs.getString("add_contact_privilege",null);
	}

	public void setUpdate(String updates) {
		edit = prefs.edit();
		edit.putString("update", updates);
		edit.commit();
	}

	public String getUpdate() {
		// The update and update-now flags both default to an empty string.
		return prefs.getString("update", "");
	}

	public void setUpdateNow(String updates) {
		edit = prefs.edit();
		edit.putString("updatenow", updates);
		edit.commit();
	}

	public String getUpdateNow() {
		return prefs.getString("updatenow", "");
	}

	public void setCustomLogin(String domain) {
		edit = prefs.edit();
		edit.putString("CustomLogin", domain);
		edit.commit();
	}

	public String getCustomLogin() {
		return prefs.getString("CustomLogin", "");
	}

	public void setFamilyDataVaidationStatus(String FamilyDataVaidationStatus) {
		edit = prefs.edit();
		edit.putString("FamilyDataVaidationStatus", FamilyDataVaidationStatus);
		edit.commit();
	}

	public String getFamilyDataVaidationStatus() {
		return prefs.getString("FamilyDataVaidationStatus", "");
	}

	public void setFamilyDataVaidationText(String FamilyDataVaidationText) {
		edit = prefs.edit();
		edit.putString("FamilyDataVaidationText", FamilyDataVaidationText);
		edit.commit();
	}

	public String getFamilyDataVaidationText() {
		return prefs.getString("FamilyDataVaidationText", "");
	}

	public void setPrivacyUrl(String PrivacyUrl) {
		edit = prefs.edit();
		edit.putString("PrivacyUrl", PrivacyUrl);
		edit.commit();
	}

	public String getPrivacyUrl() {
		return prefs.getString("PrivacyUrl", "");
	}

	public void setCountry(String country) {
		edit = prefs.edit();
		edit.putString("Country", country);
		edit.commit();
	}

	public String getCountry() {
		// Returns an empty string until setCountry has stored a value.
		return prefs.getString("Country", "");
	}
}
