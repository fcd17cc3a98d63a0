/*
 * Stores the app's local data in one SQLite database: shopping cart lines, the logged-in user,
 * saved addresses, areas, payment options, charges, sign-up details, submitted orders and coupons.
 * Constants give the table and column names, the nested OpenHelper builds the schema from them on
 * first run and patches it on a version change, and the instance methods insert, read, update and
 * delete rows through the single db handle. open() must run before any data method, since each one
 * uses the db field that open() assigns. Reads return live Cursors that the caller closes, while
 * the count and existence checks close their own.
 */
package com.fenmevex.kada;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alsanix.serialization.ScrapOffer;

/**
 * Each instance keeps its own openHelper and db, but context is static, so every instance shares
 * the context given to the most recent constructor.
 */
public class KadaDBHandler {

	/**
	 * These strings go straight into CREATE TABLE and the queries as column names, so changing one
	 * renames the column for new installs only; databases already on the device keep the old name
	 * unless onUpgrade alters them.
	 */
	public static final String CUSTOMER_NAME="constomertName";
	public static final String CUSTOMER_ADDRESS="constomerAddress";
	public static final String LANDMARK="landMark";
	public static final String AREA_NAME="areaname";
	public static final String AREA_ID="areaid";
	public static final String MOBILENO="mobileNo";
	public static final String CONFIRMMOBILENO="confirmMobileNo";
	public static final String EMAIL="email";
	public static final String PASSWORD="password";
	public static final String CONFIRMPASSWORD="confirmPassword";
	
	/**
	 * Holds the same string as FLTDISCOUNTVALUE, so either constant addresses the same coupon
	 * column.
	 */
	public static final String FLT_DISCOUNT_VALUE="fltdiscountvalue";
	
	/**
	 * The order table is created in onCreate with the same columns as the cart table, using the
	 * CART_* constants.
	 */
	public static final String TABLE_ORDER = "table_ordered_product";
	public static final String TABLE_SUBMIT_CART="table_user_submit";
	public static final String TABLE_USER="table_user";
	public static final String TABLE_CART = "table_cart";
	public static final String TABLE_AREA="table_area";
	public static final String TABLE_PAYMENT="table_payment";
	public static final String TABLE_SIGNUP="table_signup";
	public static final String TABLE_COUPON="coupon_table";
	public static final String TABLE_CHARGES="table_charges";
	public static final String TABLE_USER_ADDRESSES="table_user_addresses";
	/**
	 * The file name SQLiteOpenHelper opens; all tables live in this one database.
	 */
	private static final String DATABASE_NAME = "KADA_DATABASE";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
	 * database; the newVersion==6 branch in onUpgrade is tied to the current value.
	 */
	private static final int DATABASE_VERSION=6;
	/**
	 * Null until open() runs; every insert, query, update and delete method dereferences it.
	 */
	private SQLiteDatabase db;
	private OpenHelper openHelper;

	/**
	 * DISCOUNTTYPE_ID, MIN_ORDER_AMOUNT and COUPON_ID sit beside the coupon constants below; the
	 * first two hold the same strings as DISCOUNTTYPEID and MINORDERAMOUNT.
	 */
	public static final String DISCOUNTTYPE_ID="intDiscountTypeId";
	public static final String COUPON_ID="intCouponId";
	public static final String COUPON_CODE="couponCode";
	public static final String MIN_ORDER_AMOUNT="minorderamount";

	
	
	//----===== TABLE_CHARGES ======-----
		public static final String MINORDER_AMT_DELCHRG="minimumorderamount";
		/**
		 * MINORDER_AMT_DELCHRG and DELIVERY_CHARGE are the only two columns of the charges table.
		 */
		public static final String DELIVERY_CHARGE="deliverycharge";
		
	
	
	//----===== TABLE_PAYMENT========-------
	public static final String PAYMENT_OPTION_MESSAGE="paymentOptionMessage";
	/**
	 * Together with PAYMENT_METHOD and PAYMENT_OPTION_MESSAGE these make up the three columns of
	 * the payment table.
	 */
	public static final String PAYMENT_ID="paymentid";
	public static final String PAYMENT_METHOD="paymentMethod";
	
	//----===== TABLE_SUBMIT_CART ======-----
	public static final String PICK_DATE_AND_TIME="pickDateandTime";
	/**
	 * Columns of the submit-cart table beyond the customer fields it shares with the user table.
	 */
	public static final String SOURCE="source";
	public static final String CARRY_BAG="carryBag";
	public static final String PAYMENT_OPTION="paymentOption";
	public static final String INSTRUCTION="instruction";
	public static final String PICK_TIME="pickTime";
	public static final String PICK_DATE="pickDate";
	
	/**
	 * Declared varchar(50) in the schema, so the int that insertUserSubmitCart puts here is stored
	 * as text under SQLite's text affinity.
	 */
	public static final String PICK_TIMEID="pickTimeId";
	
	
	//----Coupon Discount Table
	public static final String COUPONID="couponId";
	public static final String COUPONVERSIONID="couponVersionId";
	public static final String COUPONVERSION_ID="couponVersionId";
	public static final String DISCOUNTTYPEID="intDiscountTypeId";
	public static final String MINORDERAMOUNT="minorderamount";
	public static final String FLTDISCOUNTVALUE="fltdiscountvalue";
	public static final String USAGETIMES="usagetimes";
	public static final String USAGE_TIMES="usagetimes";
	public static final String USEDTIME="usedtimes";
	public static final String USED_TIME="usedtimes";
	public static final String COUPONUSERTYPEID="couponusertypeid";
	public static final String COUPON_USER_TYPEID="couponusertypeid";

	
	//----====== TABLE_CART ================----------
	public static final String CART_PRODUCTID="intProductId";
	public static final String CART_PRODUCT_VERSIONID="intProductVersionId";
	public static final String CART_PRODUCTNAME="strProductName";
	public static final String CART_PRODUCTPHOTOURL="strProductPhotoUrl";
	public static final String CART_PRODUCTFEATUREDPRICE="fltFeaturedPrice";
	public static final String CART_PRODUCTPRICE="fltPrice";
	public static final String CART_QUANTITY="intQty";
	public static final String CART_STOCK_AVAILABLE="intStockAvailable";
	public static final String CART_ISFOOD_COUPON="chrIsFoodCoupon";
	public static final String CART_ISFEATURED="chrIsFeatured";
	public static final String CART_FEATURED_PRICE_TOTAL="fltFeaturedTotal";
	public static final String CART_PRICE_TOTAL="fltpriceTotal";
	
    // Status columns for table cart
	
	public static final String CART_STATUS = "status";
	public static final String CART_PRICE_CHANGE_STATUS = "priceChangeStatus";
	public static final String CART_STOCK_AVAILABLE_STATUS = "stockAvailableStatus";
	public static final String CART_QTY_STATUS = "qtyStatus";
	public static final String CART_PRODUCT_STATUS = "productStatus";





    //------====== for USER TABLE=================----------
	public static final String USER_TABLEID="intUserTableId";
	public static final String USER_CUSTOMERID="intCustomerId";
	public static final String USER_AREA_NAME="AreaName";
	public static final String USER_CUSTOMERNAME="strCustomerName";
	public static final String USER_CUSTOMERADDRESS="strCustomerAddress";
	public static final String USER_CUSTOMERLANDMARK="strCustomerLandamark";
	public static final String USER_CUSTOMERPINCODE="strCustomerPincode";
	public static final String USER_CUSTOMERPHONENO="strCustomerPhoneno";
	public static final String USER_CUSTOMERALTERNATEPHONENO="strCustomerAlternatePhoneno";
	public static final String USER_CUSTOMERLANDPHONENO="strCustomerLandPhoneno";
	public static final String USER_CUSTOMERERMAIL="strCustomerEmail";
	public static final String USER_CUSTOMERERAREAID="intCustomerAreaId";
	/**
	 * 'Y' marks the logged-in user: isCutomerLogged, getCustomerId and updateAccountSetting select
	 * on it, and updateRow sets it to 'N'.
	 */
	public static final String USER_CUSTOMERERISLOGGED="isCustomerIsLogged";
// columns for user address handling

	public static final String USER_CUSTOMERADDRESSID="strCustomerAddressId";
	public static final String USER_CUSTOMERDEFAULTADDRESSID="strCustomerDefaultAddressId";



	/**
	 * Static and overwritten by each constructor; OpenHelper instances made in open() read it.
	 */
	public static Context context = null;

	/**
	 * Keeps the application context, which lives as long as the process, so the static field does
	 * not hold on to a shorter-lived context. The database is not opened here.
	 */
	public KadaDBHandler(Context context){
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Closes the helper that open() created, which also closes db; before any open() call
	 * openHelper is null and this throws NullPointerException.
	 */
	public void Destroy()
	{
		openHelper.close();
	}

    /**
     * Each call builds a new OpenHelper and asks it for a writable database; on the first run on a
     * device that triggers onCreate, and after a DATABASE_VERSION bump it triggers onUpgrade
     * before returning. A failure to open surfaces as an SQLException subclass.
     */
    public void open() throws SQLException {
		openHelper = new OpenHelper(context);
		db = openHelper.getWritableDatabase();
	}
	
	public void close(){
		openHelper = new OpenHelper(context);
		openHelper.close();
	}

	/**********************
	 * Insert into the Area table
	 *****************************************/
	public void insertArea(int areaId,String areaName){
		ContentValues cvArea = new ContentValues();
		cvArea.put(AREA_ID,areaId);
		cvArea.put(AREA_NAME,areaName);
		
		db.insert(TABLE_AREA, null, cvArea);	
	}
	
	/**********************
	 * Insert into the Charges table
	 *****************************************/
	public void insertCharges(float minOrdrAmt,float deliveryChrg){
		ContentValues cvCharge = new ContentValues();
		cvCharge.put(MINORDER_AMT_DELCHRG,minOrdrAmt);
		cvCharge.put(DELIVERY_CHARGE,deliveryChrg);
		db.insert(TABLE_CHARGES, null, cvCharge);	
	}
	
	/**********************
	 * Insert into the Payment table
	 *****************************************/
	public void insertPayment(int PaymentId,String PaymentName,String PaymentOptionMessage){
		ContentValues cvArea = new ContentValues();
		cvArea.put(PAYMENT_ID,PaymentId);
		cvArea.put(PAYMENT_METHOD,PaymentName);
		cvArea.put(PAYMENT_OPTION_MESSAGE,PaymentOptionMessage);
		db.insert(TABLE_PAYMENT, null, cvArea);	
	}
	
	/**************************************
	 * Insert into the Submit Cart Table
	 ******************************************************************************************************/
	public void insertUserSubmitCart(int customerId, String Customermanme,String Address, String LandmarkOrderdtls, String pickUpDate, String StrTime, int areaIdSelected, int paymentOptionId, String SpecialInstruction, String areaName, int pickTimeId, String carryBags, String source){
		ContentValues cvuserSubmit = new ContentValues();
		cvuserSubmit.put(USER_CUSTOMERID, customerId);
		cvuserSubmit.put(USER_CUSTOMERNAME,Customermanme );
		cvuserSubmit.put(USER_CUSTOMERADDRESS, Address);
		cvuserSubmit.put(USER_CUSTOMERLANDMARK, LandmarkOrderdtls);
		cvuserSubmit.put(PICK_DATE, pickUpDate);
		cvuserSubmit.put(PICK_TIME, StrTime);
		cvuserSubmit.put(INSTRUCTION, SpecialInstruction);
		cvuserSubmit.put(USER_AREA_NAME, areaName);
		cvuserSubmit.put(PICK_TIMEID, pickTimeId);
		cvuserSubmit.put(USER_CUSTOMERERAREAID, areaIdSelected);
		cvuserSubmit.put(CARRY_BAG, carryBags);
		cvuserSubmit.put(PAYMENT_OPTION, paymentOptionId);
		cvuserSubmit.put(SOURCE, source);

		db.insert(TABLE_SUBMIT_CART, null, cvuserSubmit);
	}
		
	/**************************************
	 * Insert into the Submit Cart Table
	 ******************************************************************************************************/
	public void insertSubmitCartback(int customerId, String Customermanme,String Address, String LandmarkOrderdtls, int areaIdSelected, String SpecialInstruction, String areaName, String carryBags){
		ContentValues cvuserSubmit = new ContentValues();
		cvuserSubmit.put(USER_CUSTOMERID, customerId);
		cvuserSubmit.put(USER_CUSTOMERNAME,Customermanme );
		cvuserSubmit.put(USER_CUSTOMERADDRESS, Address);
		cvuserSubmit.put(USER_CUSTOMERLANDMARK, LandmarkOrderdtls);
		cvuserSubmit.put(INSTRUCTION, SpecialInstruction);
		cvuserSubmit.put(USER_AREA_NAME, areaName);
		cvuserSubmit.put(USER_CUSTOMERERAREAID, areaIdSelected);
		cvuserSubmit.put(CARRY_BAG, carryBags);

		db.insert(TABLE_SUBMIT_CART, null, cvuserSubmit);
	}
	
	/**********************
	 * Insert into the Sign Up table
	 *****************************************/
	public void insertSignUp(String constomertName,String constomerAddress,String landmark,String areaName, int areaId, String mobileNO,String conMobileNO,String email, String password,String conPassword ){
		ContentValues cvuserSignUp = new ContentValues();
		cvuserSignUp.put(CUSTOMER_NAME, constomertName);
		cvuserSignUp.put(CUSTOMER_ADDRESS,constomerAddress);
		cvuserSignUp.put(LANDMARK, landmark);
		cvuserSignUp.put(AREA_NAME, areaName);
		cvuserSignUp.put(AREA_ID, areaId);
		cvuserSignUp.put(MOBILENO, mobileNO);
		cvuserSignUp.put(CONFIRMMOBILENO,conMobileNO);
		cvuserSignUp.put(EMAIL,email);
		cvuserSignUp.put(PASSWORD, password);
		cvuserSignUp.put(CONFIRMPASSWORD, conPassword);
		db.insert(TABLE_SIGNUP, null, cvuserSignUp);
	}
	
	/**************************************
	 * Insert into the Cart Table
	 ******************************************************************************************************/
	public void insertCartTable(int intProductId,int ProductVersionId,String strProductName, String strProductPhotoUrl,float fltFeaturedPrice, float fltPrice, int intQty, int intStockAvailable, String chrIsFoodCoupon, String chrIsFeatured, float fltFeaturedTotal,float fltpriceTotal){		
		ContentValues cvInsertCart = new ContentValues();
		cvInsertCart.put(CART_PRODUCTID, intProductId);
		cvInsertCart.put(CART_PRODUCT_VERSIONID,ProductVersionId);
		cvInsertCart.put(CART_PRODUCTNAME, strProductName);
		cvInsertCart.put(CART_PRODUCTPHOTOURL, strProductPhotoUrl);
		cvInsertCart.put(CART_PRODUCTFEATUREDPRICE, fltFeaturedPrice);
		cvInsertCart.put(CART_PRODUCTPRICE,fltPrice);
		cvInsertCart.put(CART_QUANTITY,intQty);
		cvInsertCart.put(CART_STOCK_AVAILABLE,intStockAvailable);
		cvInsertCart.put(CART_ISFOOD_COUPON, chrIsFoodCoupon );
		cvInsertCart.put(CART_ISFEATURED, chrIsFeatured);
		cvInsertCart.put(CART_FEATURED_PRICE_TOTAL, fltFeaturedTotal);
		cvInsertCart.put(CART_PRICE_TOTAL, fltpriceTotal);
		db.insert(TABLE_CART, null, cvInsertCart);		
	}


	/**
	 * Numeric fields arrive as Strings; the cart columns declared int(10) and float(20) have
	 * integer and real affinity, so text that looks like a number is stored as a number.
	 */
	public void InsertCartTableUpdated(String strName, String latestVersion, String strFltPrice, String intStockAvailable, String strProductpic ,String chrIsFoodCoupon, String fltFeaturedPrice, String intQnty, String chrFeatured,String Status, String priceChangeStatus, String stockAvailableStatus, String qtyStatus, String productStatus, float floatFeatureTotal,float floatFltPrice,String strIntProductId ) {

		ContentValues cv_new_cart = new ContentValues();

		cv_new_cart.put(CART_PRODUCTNAME,strName);
		cv_new_cart.put(CART_PRODUCT_VERSIONID,latestVersion);
		cv_new_cart.put(CART_PRODUCTPRICE,strFltPrice);
		cv_new_cart.put(CART_STOCK_AVAILABLE,intStockAvailable);
		cv_new_cart.put(CART_PRODUCTPHOTOURL,strProductpic);
		cv_new_cart.put(CART_ISFOOD_COUPON,chrIsFoodCoupon);
		cv_new_cart.put(CART_PRODUCTFEATUREDPRICE,fltFeaturedPrice);
		cv_new_cart.put(CART_QUANTITY,intQnty);
		cv_new_cart.put(CART_ISFEATURED,chrFeatured);
		cv_new_cart.put(CART_STATUS,Status);
		cv_new_cart.put(CART_PRICE_CHANGE_STATUS,priceChangeStatus);
		cv_new_cart.put(CART_STOCK_AVAILABLE_STATUS,stockAvailableStatus);
		cv_new_cart.put(CART_QTY_STATUS,qtyStatus);
		cv_new_cart.put(CART_PRODUCT_STATUS,productStatus);
		cv_new_cart.put(CART_FEATURED_PRICE_TOTAL,floatFeatureTotal);
		cv_new_cart.put(CART_PRICE_TOTAL,floatFltPrice);
		cv_new_cart.put(CART_PRODUCTID,strIntProductId);

		// REPLACE only deletes a row that clashes on a primary key or unique constraint, and the
		// cart table has neither, so this call adds a new row even when the product id is already
		// present.
		db.replace(TABLE_CART, null, cv_new_cart);
	}


	/**
	 * customerId goes into a varchar(100) column and is stored as text; getCouponDiscount binds
	 * its argument as a string, so the two compare as text.
	 */
	public void insertCouponDiscount(int customerId, String couponId, String couponVersionId, String discountTypeId, String minOrderAmount,String discountValue,String couponCode) {

		ContentValues cv = new ContentValues();
		cv.put(USER_CUSTOMERID, customerId);
		cv.put(COUPONID, couponId);
		cv.put(COUPONVERSIONID, couponVersionId);
		cv.put(DISCOUNTTYPEID, discountTypeId);
		cv.put(MINORDERAMOUNT, minOrderAmount);
		cv.put(COUPON_CODE, couponCode);
		cv.put(FLTDISCOUNTVALUE, discountValue);

		// The coupon table has no unique constraint either, so REPLACE here appends a row on every
		// call rather than overwriting an earlier coupon.
		db.replace(TABLE_COUPON, null, cv);
	}

	
	/**
	 * Same column set as insertCartTable plus the five status values, so a cart line can be
	 * restored with its flags in one insert.
	 */
	public void insertPendingCartTable(int intProductId,int ProductVersionId,String strProductName, String strProductPhotoUrl,float fltFeaturedPrice, float fltPrice, int intQty, int intStockAvailable, String chrIsFoodCoupon, String chrIsFeatured, float fltFeaturedTotal,float fltpriceTotal,String statusproduct,String chngpricestatus, String chngstockavailablestatus,String qtyavailablestatus, String productavailablestatus,float featuredPriceTotal, float priceTotal){
		ContentValues cvInsertCart = new ContentValues();
		cvInsertCart.put(CART_PRODUCTID, intProductId);
		cvInsertCart.put(CART_PRODUCT_VERSIONID,ProductVersionId);
		cvInsertCart.put(CART_PRODUCTNAME, strProductName);
		cvInsertCart.put(CART_PRODUCTPHOTOURL, strProductPhotoUrl);
		cvInsertCart.put(CART_PRODUCTFEATUREDPRICE, fltFeaturedPrice);
		cvInsertCart.put(CART_PRODUCTPRICE,fltPrice);
		cvInsertCart.put(CART_QUANTITY,intQty);
		cvInsertCart.put(CART_STOCK_AVAILABLE,intStockAvailable);
		cvInsertCart.put(CART_ISFOOD_COUPON, chrIsFoodCoupon );
		cvInsertCart.put(CART_ISFEATURED, chrIsFeatured);
		cvInsertCart.put(CART_FEATURED_PRICE_TOTAL, fltFeaturedTotal);
		cvInsertCart.put(CART_PRICE_TOTAL, fltpriceTotal);
		cvInsertCart.put(CART_STATUS,statusproduct);
		cvInsertCart.put(CART_PRICE_CHANGE_STATUS,chngpricestatus);
		cvInsertCart.put(CART_STOCK_AVAILABLE_STATUS,chngstockavailablestatus);
		cvInsertCart.put(CART_QTY_STATUS,qtyavailablestatus);
		cvInsertCart.put(CART_PRODUCT_STATUS,productavailablestatus);
		// ContentValues keeps one value per key, so these two puts overwrite the totals put a few
		// lines above; the stored totals come from featuredPriceTotal and priceTotal.
		cvInsertCart.put(CART_FEATURED_PRICE_TOTAL, featuredPriceTotal);
		cvInsertCart.put(CART_PRICE_TOTAL, priceTotal);
		db.insert(TABLE_CART, null, cvInsertCart);	
	}

	
	
	
	 /**********************
	 *  Get row count of CART TABLE 
	 *  
	 ****************************************/	
	public int getCartCount()
	{
		// Counts every cart row, flagged or not. With three rows of which one has
		// stockAvailableStatus 'Y', this returns 3 while getAllCartData yields 2 rows. The cursor
		// is closed before returning.
		Cursor mCount= db.rawQuery("SELECT * FROM table_cart", null);
		int count= mCount.getCount();
		mCount.close();
		return count;

	}
	
	public void getcartTotal()
	{
		
	}
	
	/*********************
	 * Get rows from CART
	 ******************************************/	
	public Cursor getAllCartData(){
		// The IS NULL test is needed because NULL <> 'Y' evaluates to NULL, not true, so rows with
		// an unset flag would otherwise drop out. SQLite sorts NULL first, so unflagged-NULL rows
		// come before 'N' rows.
		return db.rawQuery("SELECT * FROM table_cart WHERE ( stockAvailableStatus <> 'Y' OR stockAvailableStatus IS NULL) ORDER BY stockAvailableStatus , productStatus ASC ", null);
	}



	public Cursor getAllCartData2(){
		// No filter: flagged rows are included, sorted the same way as getAllCartData.
		return db.rawQuery("SELECT * FROM table_cart ORDER BY stockAvailableStatus , productStatus ASC ", null);
	}

	public Cursor getAllValidCartData(){
		// Keeps a row only when neither its stock flag nor its product flag is 'Y'; a row with
		// stock 'N' and product 'Y' is left out.
		String sqlString = "SELECT * FROM table_cart WHERE (stockAvailableStatus <> 'Y' OR stockAvailableStatus IS NULL) AND (productStatus <> 'Y' OR productStatus IS NULL) ";
		return db.rawQuery(sqlString, null);
	}

	public Cursor getAllCartDataforJson(){
		// Runs the same statement as getAllValidCartData.
		String sqlString = "SELECT * FROM table_cart WHERE (stockAvailableStatus <> 'Y' OR stockAvailableStatus IS NULL) AND (productStatus <> 'Y' OR productStatus IS NULL) ";
		return db.rawQuery(sqlString, null);
	}

	public Cursor getCartData(int intProductId) {
		// The product id is an int, concatenated straight into the SQL; because the cart has no
		// key, the cursor can hold more than one row for the same product.
		return db.rawQuery("SELECT * FROM table_cart WHERE intProductId= "+intProductId +" AND ( stockAvailableStatus <> 'Y' OR stockAvailableStatus  IS NULL)", null);
	}

	public Cursor getCartRowData(int  intProductId){
		// Same query as getCartData.
		return db.rawQuery("SELECT * FROM table_cart WHERE intProductId="+intProductId+" AND ( stockAvailableStatus <> 'Y' OR stockAvailableStatus IS NULL) ", null);
	}

	/*********************
	 * Update rows in CART
	 *******************************************/
	public void update_cart_table(ContentValues cv,String condtn) {	
		// condtn is used as the raw WHERE clause with no bound arguments; passing null updates
		// every cart row.
		db .update(TABLE_CART, cv, condtn,null);
	}
	
	
	/*****************
	 * Delete from cart
	 ***********************************************************************************/
	public boolean deleteCartRow(int productId){
		// Returns true when at least one row was removed; every row with that product id goes,
		// duplicates included.
		return db.delete(TABLE_CART, CART_PRODUCTID+" = "+productId, null)>0;
	}


	public boolean deleteAddress(int addressId){
		// Deletes every address row with this id and reports whether any was removed.
		return db.delete(TABLE_USER_ADDRESSES,"strCustomerAddressId = "+addressId, null)>0;
	}
	
	/*******************************************
	 * Delecte All Rows in Table
	 * 
	 *****************************************/
	public void delete_table(String tb_name) {
		// The existence check turns an unknown table name into a no-op instead of an
		// SQLiteException. delete with a null WHERE clause empties the table but keeps its
		// definition.
		if (isTableExisting(db, tb_name))
		{
			Log.d("isTableExisting..."+tb_name, String.valueOf(isTableExisting(db, tb_name)));
			db .delete(tb_name,null, null);
		}

	}
	

	/**************
	 * check if the supplied table exists in the database
	 ************************************************************************/	
	public boolean isTableExisting(SQLiteDatabase db, String tableName) {

		// Uses the db passed in, not the field; the bound name is compared with sqlite_master's
		// name column, a case-sensitive match, so the table name must match its CREATE spelling.
		Cursor cursor = db.rawQuery(
				"SELECT name FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { String.valueOf(tableName) });

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;

	}
	
	//----------------table_user-----------------------------------
	
	

	public void insertUserTable(int intCustomerId, String strCustomerName,
		String strCustomerAddress, String strCustomerLandamark,
		String strCustomerPincode, String strCustomerPhoneno,
		String strCustomerAlternatePhoneno, String strCustomerLandPhoneno,
		String strCustomerEmail,
		int intCustomerAreaId, String isCustomerIsLogged) {
		
		// No duplicate check is made; isCutomerExists lets a caller test for the customer id
		// first, otherwise a second insert adds another row for it.
		ContentValues cvInsertUser = new ContentValues();
		cvInsertUser.put(USER_CUSTOMERID,intCustomerId);
		cvInsertUser.put(USER_CUSTOMERNAME,strCustomerName);
		cvInsertUser.put(USER_CUSTOMERADDRESS,strCustomerAddress);
		cvInsertUser.put(USER_CUSTOMERLANDMARK,strCustomerLandamark);
		cvInsertUser.put(USER_CUSTOMERPINCODE,strCustomerPincode);
		cvInsertUser.put(USER_CUSTOMERPHONENO,strCustomerPhoneno);
		cvInsertUser.put(USER_CUSTOMERALTERNATEPHONENO,strCustomerAlternatePhoneno);
		cvInsertUser.put(USER_CUSTOMERLANDPHONENO,strCustomerLandPhoneno);
		cvInsertUser.put(USER_CUSTOMERERMAIL,strCustomerEmail);
		cvInsertUser.put(USER_CUSTOMERERAREAID,intCustomerAreaId);
		cvInsertUser.put(USER_CUSTOMERERISLOGGED,isCustomerIsLogged);
		db.insert(TABLE_USER, null, cvInsertUser);
		
	}

	/**
	 * Copies one ScrapOffer's fields into a new address row and logs each value as it goes; the
	 * area id passes through String.valueOf because the log message must be a String.
	 */
	public void insertUserAddresses(ScrapOffer scrapOfferDetails)
	{
		Log.i("Insert user address",scrapOfferDetails.toString());
		ContentValues cvInsertUser = new ContentValues();
		cvInsertUser.put(USER_CUSTOMERID,scrapOfferDetails.getCustomerid());
		Log.i("Insert Customerid",scrapOfferDetails.getCustomerid());
		cvInsertUser.put(USER_CUSTOMERPHONENO,scrapOfferDetails.getPhone_no());
		Log.i("Insert phone num",scrapOfferDetails.getPhone_no());
		cvInsertUser.put(USER_CUSTOMERERMAIL,scrapOfferDetails.getEmail());
		Log.i("Insert email",scrapOfferDetails.getEmail());
		cvInsertUser.put(USER_CUSTOMERDEFAULTADDRESSID,scrapOfferDetails.getDefault_address_id());
		Log.i("Insert address id",scrapOfferDetails.getDefault_address_id());
		cvInsertUser.put(USER_CUSTOMERNAME,scrapOfferDetails.getCustomername());
		Log.i("Insert cust name",scrapOfferDetails.getCustomername());
		cvInsertUser.put(USER_CUSTOMERADDRESSID,scrapOfferDetails.getAdressid());
		Log.i("Insert address id",scrapOfferDetails.getAdressid());
		cvInsertUser.put(USER_CUSTOMERADDRESS,scrapOfferDetails.getAddress());
		Log.i("Insert address",scrapOfferDetails.getAddress());
		cvInsertUser.put(USER_CUSTOMERLANDMARK,scrapOfferDetails.getLandmark());
		Log.i("Insert landmark",scrapOfferDetails.getLandmark());
		cvInsertUser.put(USER_CUSTOMERERAREAID,scrapOfferDetails.getAreaId());
		Log.i("Insert area id", String.valueOf(scrapOfferDetails.getAreaId()));
		cvInsertUser.put(USER_CUSTOMERALTERNATEPHONENO,scrapOfferDetails.getAlternate_phone());
		Log.i("Insert alt phone",scrapOfferDetails.getAlternate_phone());
		cvInsertUser.put(USER_CUSTOMERLANDPHONENO,scrapOfferDetails.getLandPhone());
		Log.i("Insert land phone",scrapOfferDetails.getLandPhone());
		// Appends even if this address id is already stored; CheckIsAddressAlreadyInDBorNot is the
		// check for that.
		db.insert(TABLE_USER_ADDRESSES, null, cvInsertUser);



	}




	//-------------------------gets from db----------------------------------------------------

	public Cursor getCustomerAddress(String customer_Id)
	{

		// The id is bound as text, and SQLite applies the int(10) column's numeric affinity to it,
		// so "42" matches a stored 42.
		return db.rawQuery("SELECT * FROM "+TABLE_USER_ADDRESSES+" WHERE "+USER_CUSTOMERID+" = ?",new String[]{String.valueOf(customer_Id)});

	}


	public Cursor getSelectedCustomerAddress(String address_id)
	{


		// Matches on the address id column, stored as text.
		return db.rawQuery("SELECT * FROM "+TABLE_USER_ADDRESSES+" WHERE "+USER_CUSTOMERADDRESSID+" = ?",new String[]{String.valueOf(address_id)});

	}


	public Cursor getAllCustomerAddresses()
	{
		// Returns every saved address for every customer.
		return db.rawQuery("SELECT * FROM "+TABLE_USER_ADDRESSES,null);
	}


	public boolean CheckIsAddressAlreadyInDBorNot(String addressId) {


		// True when at least one address row carries this id; the cursor is closed on both paths.
		String Query = "SELECT * FROM " + TABLE_USER_ADDRESSES + " WHERE "+USER_CUSTOMERADDRESSID +"=?";
		Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(addressId)});
		if(cursor.getCount() <= 0){
			cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}
	
	public boolean isCutomerExists(int cusId) {
			
        // The int is concatenated into the query; true when any user row has this customer id.
        String Query = "SELECT * FROM " + TABLE_USER + " WHERE "+USER_CUSTOMERID +"="+cusId;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
                cursor.close();
                return false;
        }
        cursor.close();
        return true;
	}
	
	public  boolean isCutomerLogged()
	{
		// True when at least one user row is flagged 'Y' as logged in.
		Cursor cursor=db.rawQuery("SELECT * FROM "+TABLE_USER+" WHERE isCustomerIsLogged='Y'",null);
	    if(cursor.getCount() <=0)
	    {
            cursor.close();
            return false;
	    }
	    cursor.close();
	    return true;
 }
	
	public Cursor getCustomerId()
	{
        // Returns whole rows of every logged-in user; the caller reads the customer id column from
        // the cursor.
        return db.rawQuery("SELECT * FROM "+TABLE_USER+" WHERE isCustomerIsLogged='Y'",null);
     }
	
	public Cursor getCouponDiscount(String customer_Id)
	{

		// Every coupon row stored for this customer, in the order SQLite returns them.
		return db.rawQuery("SELECT * FROM "+TABLE_COUPON+" WHERE "+USER_CUSTOMERID+" = ?",new String[]{String.valueOf(customer_Id)});

	}

	public Cursor getSelectArea()
	{

		// This and the next few readers return all rows of one table with no filter or ordering.
		return db.rawQuery("SELECT * FROM "+TABLE_AREA,null);

	}
	
	public Cursor getCharges()
	{

		return db.rawQuery("SELECT * FROM "+TABLE_CHARGES,null);

	}
	 public Cursor getSelectPayment()
		{

			return db.rawQuery("SELECT * FROM "+TABLE_PAYMENT,null);

		}
	 
	 public Cursor getCustomerDetails()
	 {
		 // Returns the same rows as getSubmitUser.
		 return db.rawQuery("SELECT * FROM "+TABLE_SUBMIT_CART,null);
	 }
	 
	 public Cursor getCouponDetails()
	 {
		 return db.rawQuery("SELECT * FROM "+TABLE_COUPON,null);
	 }
	 
	public Cursor getCustomerSubmitId()
     {
		 // Only the customer id column, one value per submit-cart row.
		 return db.rawQuery("SELECT intCustomerId FROM  "+TABLE_SUBMIT_CART,null);
	 }
	
	/**
	 * These update helpers pass condtion as the raw WHERE clause with no bound arguments; null
	 * updates every row of the table.
	 */
	public void updateUserAddressTable(ContentValues cv,String condtion) {		
		db .update(TABLE_USER_ADDRESSES, cv, condtion,null);}

	public void updateUserTable(ContentValues cv,String condtion) {		
		db .update(TABLE_USER, cv, condtion,null);
	}

	public void updateUserSubmitTable(ContentValues cv,String condtion) {		
		db .update(TABLE_SUBMIT_CART, cv, condtion,null);
	}

	public void updateCartTable(ContentValues cv,String condtn) {		
		db .update(TABLE_CART, cv, condtn,null);
	}

	/**
	 * The WHERE clause is fixed to rows flagged 'Y' as logged in, whatever condtion holds.
	 */
	public void updateAccountSetting(ContentValues cv,String condtion) {		
		db .update(TABLE_USER, cv, "isCustomerIsLogged='Y'",null);
	}
	/**
	 * Logs the customer out by setting the flag to 'N' on every user row with that id, bound as
	 * text and matched through the column's numeric affinity.
	 */
	public void updateRow(String customerId)
	{

	    ContentValues args = new ContentValues();
	    args.put(USER_CUSTOMERERISLOGGED,"N" );
	    db.update(TABLE_USER, args, USER_CUSTOMERID +"=?", new String[]{String.valueOf(customerId)});
	}
	
	public Cursor getCount()
	{

		// Yields a one-row cursor with the total in column 0; getCartCount gives the same number
		// directly as an int.
		return db.rawQuery("select count(*) from table_cart",null);

	}
	
	public Cursor getProductId(String ProductId) {
		// Unlike getCartData, no status filter is applied, so rows flagged 'Y' are included.
		return db.rawQuery("SELECT * FROM "+TABLE_CART+" WHERE "+ CART_PRODUCTID+" = ?",new String[]{String.valueOf(ProductId)});
	}


	/**
	 * Every stored sign-up row.
	 */
	public Cursor getSignUp() {
		return db.rawQuery("SELECT * FROM "+TABLE_SIGNUP,null);
	}


	/**
	 * Same query as getCustomerDetails.
	 */
	public Cursor getSubmitUser() {
		return db.rawQuery("SELECT * FROM "+TABLE_SUBMIT_CART,null);
	}


	public void deleteStocItems() {

		// Removes every cart row whose stock flag is 'Y', the rows that getAllCartData and the
		// other filtered reads leave out.
		db.delete(TABLE_CART,CART_STOCK_AVAILABLE_STATUS + " = 'Y' ",null);
	}



	/**
	 * Static, so it holds no reference to a KadaDBHandler; SQLiteOpenHelper calls onCreate or
	 * onUpgrade inside a transaction when the database is first opened.
	 */
	public static class OpenHelper extends SQLiteOpenHelper	{

		/**
		 * A null CursorFactory gives the default cursors.
		 */
		public  OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the database file does not exist yet. It builds ten tables; since
		 * SQLiteOpenHelper wraps this call in a transaction, an exception from any execSQL rolls
		 * back the whole set.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {


			//CART


			String CREATE_TABLE_CART = "CREATE TABLE " + TABLE_CART + " ("
					+ CART_PRODUCTID + " int(10),"
					+ CART_PRODUCT_VERSIONID + " int(10),"
					+ CART_PRODUCTNAME + " varchar(100),"
					+ CART_PRODUCTPHOTOURL + " varchar(100),"
					+ CART_PRODUCTFEATUREDPRICE + " float(20),"
					+ CART_PRODUCTPRICE + " float(20)," + CART_QUANTITY
					+ " int(10)," + CART_STOCK_AVAILABLE + " int(10),"
					+ CART_ISFOOD_COUPON + " char(1),"
					+ CART_ISFEATURED + " char(1),"
					+ CART_FEATURED_PRICE_TOTAL + " float(20),"
					+ CART_PRICE_TOTAL + " float(20),"
					+ CART_STATUS + " varchar(50),"
					+ CART_PRICE_CHANGE_STATUS + " char(1) default 'N',"
					+ CART_STOCK_AVAILABLE_STATUS + " char(1) default 'N',"
					+ CART_QTY_STATUS + " char(1) default 'N',"
					+ CART_PRODUCT_STATUS + " char(1)default 'N' )";				
		
			//TABLE_USER
			
	String CREATE_TABLE_USER="CREATE TABLE "+TABLE_USER+"(" +
				USER_TABLEID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+USER_CUSTOMERID
				+" int(10),"+USER_CUSTOMERNAME+" varchar(100),"+USER_CUSTOMERADDRESS+" text,"
				+USER_CUSTOMERLANDMARK+" varchar(100),"+USER_CUSTOMERPINCODE
				+" varchar(20),"+USER_CUSTOMERPHONENO+" varchar(30),"
				+USER_CUSTOMERALTERNATEPHONENO+" varchar(30),"+USER_CUSTOMERLANDPHONENO
				+"  varchar(30)," +USER_CUSTOMERERMAIL+" varchar(100),"
				+USER_CUSTOMERERAREAID+" int(11),"+USER_CUSTOMERERISLOGGED+" char(1) )";
			
			
			
			
			//TABLE_SUBMITCART
			String CREATE_TABLE_SUBMIT_CART="CREATE TABLE "+TABLE_SUBMIT_CART+"(" +
					USER_TABLEID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+USER_CUSTOMERID+" int(10),"+USER_CUSTOMERNAME+" varchar(100),"
					+USER_CUSTOMERADDRESS+" text,"+USER_CUSTOMERLANDMARK+" varchar(100)," +PICK_DATE+" varchar(50)," +PICK_TIME+" varchar(50)," +INSTRUCTION+" varchar(100)," +
					USER_CUSTOMERPHONENO+" varchar(30)," +USER_CUSTOMERALTERNATEPHONENO+" varchar(30),"
					+USER_CUSTOMERLANDPHONENO+"  varchar(30)," +USER_CUSTOMERERMAIL+" varchar(100),"
					+USER_CUSTOMERERAREAID+" int(11)," +USER_AREA_NAME+" varchar(100)," +PICK_DATE_AND_TIME+" varchar(50),"+PAYMENT_OPTION+"  varchar(50), "
					+ PICK_TIMEID+" varchar(50)," +CARRY_BAG+" varchar(50)," +SOURCE+" varchar(50))";
		
			
			// SQLite ignores the sizes in types such as int(50) and varchar(100) and takes only an
			// affinity from the type name, so longer values are stored whole.
			String CREATE_TABLE_AREA="CREATE TABLE "+TABLE_AREA+"( "+AREA_ID+" int(50)," +AREA_NAME+" varchar(100))";
			
	         //Charges table
			
		    String CREATE_TABLE_CHARGES="CREATE TABLE "+TABLE_CHARGES+"( "+MINORDER_AMT_DELCHRG+" float(50)," +DELIVERY_CHARGE+" float(50))";

			
			// The message column is varchar(1000), but as above the length is not enforced.
			String CREATE_TABLE_PAYMENT="CREATE TABLE "+TABLE_PAYMENT+"("+PAYMENT_ID+" int(50),"
					+PAYMENT_METHOD+" varchar(100),"+PAYMENT_OPTION_MESSAGE+" varchar(1000))";
			
			
			// Every column here is text-affinity, including the area id.
			String CREATE_SIGNUP_TABLE="CREATE TABLE "+TABLE_SIGNUP+"("
					+CUSTOMER_NAME+" varchar(50),"
					+CUSTOMER_ADDRESS+" varchar(100),"
					+LANDMARK+" varchar(50),"
					+AREA_NAME+" varchar(100),"
					+AREA_ID+" varchar(50),"
					+MOBILENO+" varchar(100),"
					+CONFIRMMOBILENO+" varchar(100),"
					+EMAIL+" varchar(50),"
					+PASSWORD+" varchar(100),"
					+CONFIRMPASSWORD+" varchar(100))";
            
			
			//table Order 
			
	
		String CREATE_TABLE_ORDER= "CREATE TABLE "+TABLE_ORDER+" ("+CART_PRODUCTID+" int(10),"+CART_PRODUCT_VERSIONID+" int(10),"
				+CART_PRODUCTNAME+" varchar(100),"+CART_PRODUCTPHOTOURL+" varchar(100)," +
				CART_PRODUCTFEATUREDPRICE	+" float(20),"+CART_PRODUCTPRICE+" float(20),"+CART_QUANTITY+" int(10)," +
				CART_STOCK_AVAILABLE +" int(10),"+ CART_ISFOOD_COUPON+" char(1),"+CART_ISFEATURED+" char(1)" +
				","+CART_FEATURED_PRICE_TOTAL+" float(20),"+CART_PRICE_TOTAL+" float(20)," +
				CART_STATUS + " varchar(50),"+CART_PRICE_CHANGE_STATUS+" char(1) default 'N',"+
				CART_STOCK_AVAILABLE_STATUS+" char(1) default 'N',"
				+CART_QTY_STATUS+" char(1) default 'N',"+CART_PRODUCT_STATUS+" char(1)default 'N' )";



			// All coupon columns are varchar, so amounts and ids are stored as text and come back
			// as strings for the caller to parse.
			String CREATE_COUPON_DISCOUNT_TABLE = "CREATE TABLE "+TABLE_COUPON+"("
					+COUPONID+" varchar(50),"
					+COUPONVERSIONID+" varchar(50),"
					+DISCOUNTTYPEID+" varchar(50),"
					+MINORDERAMOUNT+" varchar(50),"
					+FLTDISCOUNTVALUE+" varchar(50),"
					+USER_CUSTOMERID+" varchar(100),"
					+COUPON_CODE+" varchar(100))";

			/*
			 * Customer Addresses table
			 */
			String CREATE_TABLE_USER_ADDRESSES="CREATE TABLE "+TABLE_USER_ADDRESSES+"(" +
					USER_TABLEID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+USER_CUSTOMERID+" int(10),"+USER_CUSTOMERNAME+" varchar(100),"+USER_CUSTOMERDEFAULTADDRESSID+" varchar(100),"+USER_CUSTOMERADDRESSID+" varchar(100),"
					+USER_CUSTOMERADDRESS+" text,"+USER_CUSTOMERLANDMARK+" varchar(100),"
					+USER_CUSTOMERPHONENO+" varchar(30)," +USER_CUSTOMERALTERNATEPHONENO+" varchar(30),"
					+USER_CUSTOMERLANDPHONENO+"  varchar(30)," +USER_CUSTOMERERMAIL+" varchar(100),"
					+USER_CUSTOMERERAREAID+" int(11))";


				// No table refers to another, so the order of these statements does not matter.
				db.execSQL(CREATE_TABLE_CART);
			db.execSQL(CREATE_TABLE_USER);
			db.execSQL(CREATE_TABLE_SUBMIT_CART);
			db.execSQL(CREATE_TABLE_AREA);
			db.execSQL(CREATE_TABLE_CHARGES);
			db.execSQL(CREATE_TABLE_PAYMENT);
			db.execSQL(CREATE_TABLE_ORDER);
			db.execSQL(CREATE_SIGNUP_TABLE);
			db.execSQL(CREATE_COUPON_DISCOUNT_TABLE);
			db.execSQL(CREATE_TABLE_USER_ADDRESSES);
	}

		// Upgrading database
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

           //drop and recreate charges table
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHARGES);
			// The charges table is dropped and rebuilt on every upgrade path, so stored charge
			// rows are gone until insertCharges runs again.
			Log.d("onUpgrade Table dropped...",TABLE_CHARGES);
			
	         //Charges table
	String CREATE_TABLE_CHARGES="CREATE TABLE "+TABLE_CHARGES+"( "+MINORDER_AMT_DELCHRG+" float(50)," +DELIVERY_CHARGE+" float(50))";
		    // Uses the same definition as onCreate, so new and upgraded databases share one
		    // charges layout.
		    db.execSQL(CREATE_TABLE_CHARGES);
		    Log.d("onUpgrade Table created...",TABLE_CHARGES);
		    
			// Prints both versions to standard output, which shows up in logcat on Android.
			System.out.println("oldVersion"+oldVersion);
			System.out.println("newVersion"+newVersion);
			// Only databases coming from version 1 get the sign-up and coupon tables here.
			// Upgrading from 3 to 6, for example, rebuilds charges, skips this block and creates
			// the address table below.
			if(oldVersion==1)
			{
				String CREATE_SIGNUP_TABLE="CREATE TABLE "+TABLE_SIGNUP+"(" +
						CUSTOMER_NAME+" varchar(50)," +
						CUSTOMER_ADDRESS+" varchar(100)," +
						LANDMARK+" varchar(50)," +
						AREA_NAME+" varchar(100)," +
						AREA_ID+" varchar(50),"+
						MOBILENO+" varchar(100)," +
						CONFIRMMOBILENO+" varchar(100)," +
						EMAIL+" varchar(50)," +
						PASSWORD+" varchar(100)," +
						CONFIRMPASSWORD+" varchar(100))";
				

                  String CREATE_COUPON_DISCOUNT_TABLE="CREATE TABLE "+TABLE_COUPON+"(" +
                		  COUPONID+" varchar(50)," +
						COUPONVERSIONID+" varchar(50)," +
						DISCOUNTTYPEID+" varchar(50)," +
						MINORDERAMOUNT+" varchar(50)," +
						FLTDISCOUNTVALUE+" varchar(50)," +
						USER_CUSTOMERID+" varchar(100)," +
						COUPON_CODE+" varchar(100))";


				// These run without IF NOT EXISTS, so if either table already exists execSQL
				// throws and the upgrade rolls back.
				db.execSQL(CREATE_SIGNUP_TABLE);
				db.execSQL(CREATE_COUPON_DISCOUNT_TABLE);
			}
			// Keyed on the target version, not the old one, so it runs on every upgrade to 6;
			// CREATE TABLE without IF NOT EXISTS throws if the address table is already there.
			if(newVersion==6)
			{

				String CREATE_TABLE_USER_ADDRESSES="CREATE TABLE "+TABLE_USER_ADDRESSES+"(" +
						USER_TABLEID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
						+USER_CUSTOMERID+" int(10),"+USER_CUSTOMERNAME+" varchar(100),"+USER_CUSTOMERDEFAULTADDRESSID+" varchar(100),"+USER_CUSTOMERADDRESSID+" varchar(100),"
						+USER_CUSTOMERADDRESS+" text,"+USER_CUSTOMERLANDMARK+" varchar(100),"
						+USER_CUSTOMERPHONENO+" varchar(30)," +USER_CUSTOMERALTERNATEPHONENO+" varchar(30),"
						+USER_CUSTOMERLANDPHONENO+"  varchar(30)," +USER_CUSTOMERERMAIL+" varchar(100),"
						+USER_CUSTOMERERAREAID+" int(11))";

				// Same address layout as onCreate, so lookups by customer id and address id behave
				// the same on new and upgraded databases.
				db.execSQL(CREATE_TABLE_USER_ADDRESSES);
			}
		}

	}


}
