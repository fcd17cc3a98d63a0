package com.fenmevex.kada;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static store for per-screen boolean flags. Each flag is kept both in the "kada" preferences file
 * and in a public static field, so screens can read it without a Context.
 */
public class PreferenceSettings {

	private static SharedPreferences prefs;

	/*
	 * Preference keys
	 */
	private static final String PREFS_KEY = "kada";
	/**
	 * Each screen has a plain key and a "help" key. Renaming a string here orphans the stored
	 * value, and the flag falls back to true.
	 */
	private static final String PREFS_KEY_HOME = "HomeActivity";
	private static final String PREFS_KEY_HOME_HELP = "HomeActivityhelp";

	private static final String PREFS_KEY_SUB = "SubCategoryActivity";
	private static final String PREFS_KEY_SUB_HELP = "SubCategoryActivityhelp";

	private static final String PREFS_KEY_MAIN = "MainCategoryDetails";
	private static final String PREFS_KEY_MAIN_HELP = "MainCategoryDetailshelp";

	private static final String PREFS_KEY_PRODUCT = "ProductListActivity";
	private static final String PREFS_KEY_PRODUCT_HELP = "ProductListActivityhelp";
/*
 * Values for the Preferences
 */
	public static Boolean homeBoolean;
	public static Boolean homeBooleanhelp;
	
	public static Boolean subBoolean;
	public static Boolean subBooleanhelp;
	
	public static Boolean mainBoolean;
	public static Boolean mainBooleanhelp;
	
	public static Boolean productBoolean;
	public static Boolean productBooleanhelp;

	/**
	 * This method first creates the SharedPreferences object and read the
	 * existing preferences form the device and then sets the values to the
	 * global variables for future use.
	 * 
	 * @param con
	 *            Application context
	 */
	public static void init(Context con) {
		// Loads only once per process. Later calls return at once, so the Context from the first
		// call is the one used.
		if (prefs == null) {
			prefs = con.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

			// Every flag defaults to true when its key has never been written. Each setter writes
			// the value back, so after the first init all eight keys exist in the file.
			setHomeBoolean(prefs.getBoolean(PREFS_KEY_HOME, true));
			setHomeBooleanhelp(prefs.getBoolean(PREFS_KEY_HOME_HELP, true));
			
			setSubBoolean(prefs.getBoolean(PREFS_KEY_SUB, true));
			setSubBooleanhelp(prefs.getBoolean(PREFS_KEY_SUB_HELP, true));
			
			setMainBoolean(prefs.getBoolean(PREFS_KEY_MAIN, true));
			setMainBooleanhelp(prefs.getBoolean(PREFS_KEY_MAIN_HELP, true));
			
			setProductBoolean(prefs.getBoolean(PREFS_KEY_PRODUCT, true));
			setProductBooleanhelp(prefs.getBoolean(PREFS_KEY_PRODUCT_HELP, true));
			
		}
	}

	/**
	 * This method sets the home values and puts in the xml file for future use.
	 * 
	 * @param homeBoolean
	 *            value to be set
	 */
	public static void setHomeBoolean(Boolean homeBoolean) {
		// prefs must already be set by init; a setter called earlier throws NullPointerException.
		// A null argument also throws, because putBoolean unboxes it.
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(PREFS_KEY_HOME, homeBoolean);
		// commit writes synchronously on the calling thread, so the file holds the value before
		// the static field changes.
		ed.commit();
		PreferenceSettings.homeBoolean = homeBoolean;
	}

	/**
	 * This method sets the home values and puts in the xml file for future use.
	 * 
	 * @param homeBooleanhelp
	 *            value to be set
	 */
	public static void setHomeBooleanhelp(Boolean homeBooleanhelp) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(PREFS_KEY_HOME_HELP, homeBooleanhelp);
		ed.commit();
		PreferenceSettings.homeBooleanhelp = homeBooleanhelp;
	}
	
	/**
	 * This method sets the sub category values and puts in the xml file for future use.
	 * 
	 * @param subBoolean
	 *            value to be set
	 */
	public static void setSubBoolean(Boolean subBoolean) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(PREFS_KEY_SUB, subBoolean);
		ed.commit();
		PreferenceSettings.subBoolean = subBoolean;
	}
	
	/**
	 * Same pattern as the other setters: write the key, commit, then update the field.
	 */
	public static void setSubBooleanhelp(Boolean subBooleanhelp) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(PREFS_KEY_SUB_HELP, subBooleanhelp);
		ed.commit();
		PreferenceSettings.subBooleanhelp = subBooleanhelp;
	}
	
	/**
	 * This method sets the main category values and puts in the xml file for future use.
	 * 
	 * @param mainBoolean
	 *            value to be set
	 */
	public static void setMainBoolean(Boolean mainBoolean) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(PREFS_KEY_MAIN, mainBoolean);
		ed.commit();
		PreferenceSettings.mainBoolean = mainBoolean;
	}
	
	public static void setMainBooleanhelp(Boolean mainBooleanhelp) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(PREFS_KEY_MAIN_HELP, mainBooleanhelp);
		ed.commit();
		PreferenceSettings.mainBooleanhelp = mainBooleanhelp;
	}
	
	/**
	 * This method sets the product list values and puts in the xml file for future use.
	 * 
	 * @param productBoolean
	 *            value to be set
	 */
	public static void setProductBoolean(Boolean productBoolean) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(PREFS_KEY_PRODUCT, productBoolean);
		ed.commit();
		PreferenceSettings.productBoolean = productBoolean;
	}
	
	public static void setProductBooleanhelp(Boolean productBooleanhelp) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(PREFS_KEY_PRODUCT_HELP, productBooleanhelp);
		ed.commit();
		PreferenceSettings.productBooleanhelp = productBooleanhelp;
	}
	
	
}
