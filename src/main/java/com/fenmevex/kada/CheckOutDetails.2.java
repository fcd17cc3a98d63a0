package com.fenmevex.kada;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alsanix.serialization.ScrapOffer;
import java.util.ArrayList;

/**
 * Checkout screen that shows the customer's delivery address and contact numbers, read from the
 * local database through KadaDBHandler.
 */
public class CheckOutDetails extends Activity {

	private TextView tbAddressOrderdtls, tvYourNameOrderdtls, tbMob, tbEmail, tbLandlineNum, tbAlternateNum;
	private LinearLayout layLand, layAlt, fbDelivery;

	String strCustomerId,customerAddress,landMark,areaCode;
	private KadaDBHandler db;

	private ProgressDialog progressDialog;



	private ArrayList<ScrapOffer> addressItemsArray;

	private ArrayList<String> userAddresses;

	private ArrayList<ScrapOffer> defaultAddressItemsArray;

	private ArrayList<Integer> areaId;

	private String customerDefaultAddressId;

	private TextView menuAddressOrderdtls;

	// Loads the logged-in customer's saved addresses and shows the default one.
	private void getCustomerAddress(String customerid) {
		db.open();
		// Both lists are cleared before reloading so that repeated calls do not add duplicate
		// entries.
		addressItemsArray.clear();
		userAddresses.clear();
		if (db.isCutomerLogged()) {
			Cursor cursorAddress = db.getCustomerAddress(strCustomerId);
			// With no saved addresses the loop is skipped, and the views keep whatever text they
			// already showed.
			if (cursorAddress.getCount() != 0) {

				while (cursorAddress.moveToNext()) {
					System.out.println("Inside the Db");

					String strCustomerName = cursorAddress.getString(cursorAddress
							.getColumnIndex("strCustomerName"));
					System.out.println(strCustomerName);

					String strCustomerDefaultAddressId = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerDefaultAddressId"));
					System.out.println(strCustomerDefaultAddressId);
					
					// This is reassigned on every row, so after the loop it holds the value from
					// the last row read.
					customerDefaultAddressId = strCustomerDefaultAddressId;

					String strCustomerAddressId = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAddressId"));
					System.out.println(strCustomerAddressId);

					String strCustomerAddress = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAddress"));
					System.out.println(strCustomerAddress);

					String strCustomerLandamark = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerLandamark"));
					System.out.println(strCustomerLandamark);

					String strCustomerPhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerPhoneno"));
					System.out.println(strCustomerPhoneno);

					String strCustomerAlternatePhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAlternatePhoneno"));
					System.out.println(strCustomerAlternatePhoneno);

					String strCustomerLandPhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerLandPhoneno"));
					System.out.println(strCustomerLandPhoneno);

					String strCustomerEmail = cursorAddress.getString(cursorAddress
							.getColumnIndex("strCustomerEmail"));
					System.out.println(strCustomerEmail);

					int intCustomerAreaId = cursorAddress.getInt(cursorAddress
							.getColumnIndex("intCustomerAreaId"));

					

					// The whole area table is scanned for each address. areaCode is a field, so if
					// no area id matches, it keeps the name found for an earlier row or an earlier
					// call.
					Cursor contArea = db.getSelectArea();
					if (contArea != null && contArea.moveToFirst()) {
						do {

							int areaId = contArea.getInt(contArea
									.getColumnIndex("areaid"));
							
							if(intCustomerAreaId==areaId)
							{
								areaCode=contArea.getString(contArea
										.getColumnIndex("areaname"));
								
							}
							

						} while (contArea.moveToNext());

					}

					contArea.close();

					System.out.println(intCustomerAreaId);
					
					ScrapOffer addresses = new ScrapOffer(strCustomerId,
							strCustomerPhoneno, strCustomerEmail,
							strCustomerDefaultAddressId, strCustomerName,
							strCustomerAddressId, strCustomerAddress,
							strCustomerLandamark, intCustomerAreaId,strCustomerAlternatePhoneno,strCustomerLandPhoneno);

					addressItemsArray.add(addresses);
					userAddresses.add(strCustomerAddress);
					
					// The match ignores case. If several rows match, the last one read decides the
					// views, and each match adds one entry to defaultAddressItemsArray.
					if (strCustomerAddressId
							.equalsIgnoreCase(strCustomerDefaultAddressId)) {
						tvYourNameOrderdtls.setText(strCustomerName);
						tbAddressOrderdtls.setText(strCustomerAddress+" , "+strCustomerLandamark+" , "+areaCode);
						landMark=strCustomerLandamark;
						customerAddress=strCustomerAddress;
						// The tag carries the id of the address being shown, so later code can
						// read it from the view.
						tbAddressOrderdtls.setTag(strCustomerAddressId);
						tbEmail.setText(strCustomerEmail);
						tbMob.setText(strCustomerPhoneno);
						
						// A stored literal "null" counts as no number, the same as null or empty,
						// and the landline row is then hidden.
						if(strCustomerLandPhoneno!=null && 
								!strCustomerLandPhoneno.isEmpty() && !strCustomerLandPhoneno.equals("null"))
						{
							tbLandlineNum.setText(strCustomerLandPhoneno);
							layLand.setVisibility(View.VISIBLE);
						}else
						{
							layLand.setVisibility(View.GONE);
						}
						
						if(strCustomerAlternatePhoneno!=null && 
								!strCustomerAlternatePhoneno.isEmpty() && !strCustomerAlternatePhoneno.equals("null"))
						{
							tbAlternateNum.setText(strCustomerAlternatePhoneno);
							layAlt.setVisibility(View.VISIBLE);
						}else
						{
							layAlt.setVisibility(View.GONE);
						}
						
						ScrapOffer defaultaddress = new ScrapOffer(strCustomerId,
								strCustomerPhoneno, strCustomerEmail,
								strCustomerDefaultAddressId, strCustomerName,
								strCustomerAddressId, strCustomerAddress,
								strCustomerLandamark, intCustomerAreaId, strCustomerAlternatePhoneno, strCustomerLandPhoneno);
						
						defaultAddressItemsArray.add(defaultaddress);
						menuAddressOrderdtls.setText(strCustomerAddress);
						fbDelivery.setVisibility(View.VISIBLE);
					}
				}

			}
			cursorAddress.close();
		}
		db.close();
		// The dialog is dismissed on every path, including when no customer is logged in, so a
		// caller that shows it before this call never leaves it spinning.
		progressDialog.dismiss();
	}

	// Shows the address with the given id as the selected delivery address.
	private void refreshCustomerAddress(String addressId) {
		db.open();
		if (db.isCutomerLogged()) {
			Cursor cursorAddress = db.getSelectedCustomerAddress(addressId);
			if (cursorAddress.getCount() != 0) {

				while (cursorAddress.moveToNext()) {
					System.out.println("Inside the Db");

					String strCustomerName = cursorAddress.getString(cursorAddress
							.getColumnIndex("strCustomerName"));
					System.out.println(strCustomerName);
					
					
					String strCustomerDefaultAddressId = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerDefaultAddressId"));
					System.out.println(strCustomerDefaultAddressId);
					
					String strCustomerAddressId = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAddressId"));
					// Here the field takes the selected address's id, not the stored default id,
					// so it follows the address on screen.
					customerDefaultAddressId = strCustomerAddressId;
					System.out.println(strCustomerAddressId);

					String strCustomerAddress1 = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAddress"));
					System.out.println(strCustomerAddress1);

					String strCustomerLandamark1 = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerLandamark"));
					System.out.println(strCustomerLandamark1);

					String strCustomerPhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerPhoneno"));
					System.out.println(strCustomerPhoneno);

					String strCustomerAlternatePhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAlternatePhoneno"));
					System.out.println(strCustomerAlternatePhoneno);

					String strCustomerLandPhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerLandPhoneno"));
					System.out.println(strCustomerLandPhoneno);

					String strCustomerEmail = cursorAddress.getString(cursorAddress
							.getColumnIndex("strCustomerEmail"));
					System.out.println(strCustomerEmail);

					int intCustomerAreaId = cursorAddress.getInt(cursorAddress
							.getColumnIndex("intCustomerAreaId"));

					// The area name comes from the same full scan as in getCustomerAddress. With
					// no match, areaCode keeps its previous value.
					Cursor contArea = db.getSelectArea();
					if (contArea != null && contArea.moveToFirst()) {
						do {

							int areaId = contArea.getInt(contArea
									.getColumnIndex("areaid"));
							
							if(intCustomerAreaId==areaId)
							{
								areaCode=contArea.getString(contArea
										.getColumnIndex("areaname"));
								
							}
							

						} while (contArea.moveToNext());

					}

					contArea.close();

					System.out.println(intCustomerAreaId);
					
					tvYourNameOrderdtls.setText(strCustomerName);
					tbAddressOrderdtls.setText(strCustomerAddress1+" , "+strCustomerLandamark1+" , "+areaCode);
					landMark=strCustomerLandamark1;
					customerAddress=strCustomerAddress1;
					tbAddressOrderdtls.setTag(strCustomerAddressId);
					tbEmail.setText(strCustomerEmail);
					tbMob.setText(strCustomerPhoneno);
					
					
					// Same rule as for the default address: null, empty or the text "null" hides
					// the landline row.
					if(strCustomerLandPhoneno!=null && 
							!strCustomerLandPhoneno.isEmpty() && !strCustomerLandPhoneno.equals("null"))
					{
						tbLandlineNum.setText(strCustomerLandPhoneno);
						layLand.setVisibility(View.VISIBLE);
					}else
					{
						layLand.setVisibility(View.GONE);
					}
					
					if(strCustomerAlternatePhoneno!=null && 
							!strCustomerAlternatePhoneno.isEmpty() && !strCustomerAlternatePhoneno.equals("null"))
					{
						tbAlternateNum.setText(strCustomerAlternatePhoneno);
						layAlt.setVisibility(View.VISIBLE);
					}else
					{
						layAlt.setVisibility(View.GONE);
					}

					menuAddressOrderdtls.setText(strCustomerAddress1);
				}

			}
			cursorAddress.close();
		}
		db.close();
		// Dismissed on every path, as in getCustomerAddress.
		progressDialog.dismiss();
	}

}
