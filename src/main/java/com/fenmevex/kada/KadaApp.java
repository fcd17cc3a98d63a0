/*
 * Application subclass that holds process-wide mutable state: current category, product, cart,
 * customer, order and coupon values. Activities get it by casting getApplicationContext(), as
 * HelpHtml does, and read or write it through plain getters and setters, so every screen sees the
 * last value any screen stored. Its public static fields are shared the same way, with no instance
 * needed. It also offers static string helpers that encode search text for URLs and partly reverse
 * that encoding.
 */
package com.fenmevex.kada;

import android.app.Application;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class KadaApp extends Application {
	/**
	 * Base endpoint that already ends with the query-string separator.
	 */
	public String rootpath = "http://www.store.example/secure_json/v14/getJson.php?";

	public int strMaincatgoryId;
	private int categoryId;
	private int productId;
	private String bottomcategoryId;
	private int productVersionId;
	/**
	 * Starts empty rather than null, so getSearchKeyword returns "" until a search stores a
	 * keyword.
	 */
	private String searchKeyword = "";
	private String footerState;
	public String shopcartActivity;
	private int seperatebutton;
	public static String backPressChangepage = null;
	public float cartTotal;
	public int cartTotalItems;

	public float netPayableAmount;
	public String isCustomerLoggedIn;
	public int customerId;
	public static String HomeButtonClick = null;

	private String subCatId;
	/**
	 * Placeholder text returned by getCategoryName until setCategoryName replaces it; the
	 * sub-category name works the same way.
	 */
	private String categoryName = "Select your Category ";
	private String subCategoryName = "Select your Products ";

	private String strOrderID;
	private String conformOrder;
	private String insertDateBase;
	private String separateOrder;
	private String checkSeperater;
	private String PendingConform;
	private String UpdateOrder;
	public static boolean nameCheck = false;
	public static int PendinOrderSize;
	public static String updateAndSubmit;
	public static int PendingOrderCheck;
	private String confirmClick;
	private String fromComfirmPage;
	/**
	 * False until setHolidayShown(true), so anything checking isHolidayShown sees false for the
	 * rest of the process until then.
	 */
	private boolean holidayShown = false;

	private String checkBackReset;
	private float couponAmount;
	public float couponMinAmount;

	public int getMainCategoryId() {
		return strMaincatgoryId;
	}

	public void setMainCategoryId(int mainCategoryId) {
		this.strMaincatgoryId = mainCategoryId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId2) {
		this.categoryId = categoryId2;
	}

	public String getBottomcategoryId() {
		return bottomcategoryId;
	}

	public void setBottomcategoryId(String string) {
		this.bottomcategoryId = string;
	}

	public int getProductId() {
		return productId;
	}

	public String getFooterState() {
		return footerState;
	}

	public void setFooterState(String footerStates) {
		this.footerState = footerStates;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getProductVersionId() {
		return productVersionId;
	}

	public void setCouponAmount(float couponAmount) {
		this.couponAmount = couponAmount;
	}
	public float getCouponAmount() {
		return couponAmount;
	}

	public void setProductVersionId(int productVersionId) {
		this.productVersionId = productVersionId;
	}

	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	public String getShopCartActivty() {
		return shopcartActivity;
	}

	public void setShopCartActivty(String iSActive) {
		shopcartActivity = iSActive;
	}

	public String screenTitle;

	public String getscreenTitle() {
		return screenTitle;
	}

	public void setscreenTitle(String screenTitle) {
		this.screenTitle = screenTitle;
	}

	public float getCartTotal() {
		return cartTotal;
	}

	public void setCartTotal(float cartTotal) {
		this.cartTotal = cartTotal;
	}

	public int getCartTotalItems() {
		return cartTotalItems;
	}

	public void setCartTotalItems(int cartTotalItems) {
		this.cartTotalItems = cartTotalItems;
	}

	public String getIsCustomerLoggedIn() {
		return isCustomerLoggedIn;
	}

	public void setIsCustomerLoggedIn(String isCustomerLoggedIn) {
		this.isCustomerLoggedIn = isCustomerLoggedIn;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public String getSubCatId() {
		return subCatId;
	}

	public void setSubCatId(String subCatId) {
		this.subCatId = subCatId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getSeperatebutton() {
		return seperatebutton;
	}

	public void setSeperatebutton(int seperatebutton) {
		this.seperatebutton = seperatebutton;
	}

	public String getSubCategoryName() {
		return subCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public void setOrderID(String strOrderID) {
		this.strOrderID = strOrderID;
	}

	public String getOrderID() {
		return strOrderID;
	}

	public String getConformOrder() {
		return conformOrder;
	}

	public String getInsertDateBase() {
		return insertDateBase;
	}

	/**
	 * Setter spelled with a lower-case "base"; it pairs with getInsertDateBase.
	 */
	public void setInsertDatebase(String insertDateBase) {
		this.insertDateBase = insertDateBase;
	}

	public void setConformOrder(String conformOrder) {
		this.conformOrder = conformOrder;
	}

	public void setSeparateOrder(String separateOrder) {
		this.separateOrder = separateOrder;
	}

	public String getSeparateOrder() {
		return separateOrder;
	}

	public void setPendingConform(String PendingConform) {
		this.PendingConform = PendingConform;
	}

	public void setChecKSeperate(String checkSeperater) {
		this.checkSeperater = checkSeperater;
	}

	public String getChecKSeperate() {
		return checkSeperater;
	}

	public String getPendingConform() {
		return PendingConform;
	}

	/**
	 * Pairs with getUpdateOrder, despite the differing names.
	 */
	public void setUpdate(String UpdateOrder2) {
		this.UpdateOrder = UpdateOrder2;
	}

	public String getUpdateOrder() {
		return UpdateOrder;
	}

	public boolean isHolidayShown() {
		return holidayShown;
	}

	public void setHolidayShown(boolean isShown) {
		this.holidayShown = isShown;
	}

	public String getCheckBackReset() {
		return checkBackReset;
	}

	public void setCheckBackReset(String checkBackReset) {
		this.checkBackReset = checkBackReset;
	}

	public float getCouponMinAmount() {
		return couponMinAmount;
	}

	public void setCouponMinAmount(float couponMinAmount) {
		this.couponMinAmount = couponMinAmount;
	}

	public float getNetPayableAmount() {
		return netPayableAmount;
	}

	public void setNetPayableAmount(float netPayableAmount) {
		this.netPayableAmount = netPayableAmount;
	}

	/**
	 * Reads the stream line by line until end of stream and closes it; line breaks are not kept in
	 * the builder, and a read failure propagates as the declared Exception before close runs.
	 */
	public static void convertStreamToString(InputStream is, String TAG)
			throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {

			sb.append(line);

		}
		is.close();
	}

	/**
	 * Prepares free text for use in a URL. Quotes are dropped, apostrophes and newlines become
	 * spaces, then spaces become %20, and commas are removed. Example: `a "b",c's` trims to the
	 * same text, loses the quotes to give `a b,c's`, turns the apostrophe into a space for `a b,c
	 * s`, encodes it as `a%20b,c%20s`, and ends as `a%20bc%20s`.
	 */
	public static String convertToNormalString(String newString) {
		newString = newString.trim().replace("\"", "").replace("'", " ")
				.replace("\n", " ");
		// &gt; is replaced after the space encoding, so the space it adds stays a literal space;
		// only a space at either end of the result is removed by the final trim.
		newString = newString.replace(" ", "%20").replace("&lt;", "<")
				.replace("&gt;", " >").replace(",", "");
		return newString.trim();
	}

	public static String convertAddressString(String newString) {
		// Trims the text and decodes only the two angle-bracket entities, leaving spaces and
		// commas unchanged.
		newString = newString.trim().replace("&lt;", "<").replace("&gt;", " >");

		return newString;
	}

	public static String replaceQutes(String newString) {
		// Turns &quot; back into a double quote and %20 back into a space, undoing those parts of
		// the earlier encoding.
		newString = newString.replace("&quot;", "\"").replace("%20", " ");
		return newString;
	}

	private static void printingFunction(String TAG, String sb) {
		if (sb.length() > 4000) {
			// Steps through the text in 4000-character windows. Example: length 9000 runs i = 0,
			// 1, 2, giving 0–4000, 4000–8000 and 8000–9000 once end is clamped; length 8000 also
			// runs three times, the last window being empty (8000–8000).
			for (int i = 0; i <= sb.length() / 4000; i++) {
				int start = i * 4000;
				int end = (i + 1) * 4000;
				if (end > sb.length()) {
					end = sb.length();
				}

			}
		} else if (sb.equalsIgnoreCase("")) {

		}

		else {

		}
	}

	public String getConfirmClick() {
		return confirmClick;
	}

	public void setConfirmClick(String confirmClick) {
		this.confirmClick = confirmClick;
	}

	public String getFromComfirmPage() {
		return fromComfirmPage;
	}

	public void setFromComfirmPage(String fromComfirmPage) {
		this.fromComfirmPage = fromComfirmPage;
	}

}
