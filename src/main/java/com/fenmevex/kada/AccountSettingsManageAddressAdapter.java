/*
 * Lists a customer's saved addresses and handles edit and delete for each row. getView builds a
 * new row for every position, hides the landline and alternate-number lines when the value is
 * empty or the text "null", and tags the address text with the address id and the delete button
 * with the row position. Edit starts EditAddressActivity for a result with EDIT_ADDRESS. Delete is
 * refused when only one address is left, needs an active network and a confirmation, then posts to
 * the server through a Volley queue shared by all instances; on success the address is removed
 * from the local database and from the list.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.AccountSettingsAddressModel;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingsManageAddressAdapter extends ArrayAdapter{

	 /**
	  * The same list is handed to the ArrayAdapter superclass, so removing an entry here changes
	  * what the adapter shows once notifyDataSetChanged runs.
	  */
	 ArrayList<AccountSettingsAddressModel> arrayAddressItems;
	Context context;
	/**
	 * Static, created by the first adapter from the application context and reused by every later
	 * one.
	 */
	private static RequestQueue mRequestQueue;
	ProgressDialog progressDialog;
	private KadaDBHandler db;

	/**
	 * Request code passed to startActivityForResult when editing an address.
	 */
	public static int EDIT_ADDRESS = 2222;
	
	public AccountSettingsManageAddressAdapter(Context context, ArrayList<AccountSettingsAddressModel> arrayAddressItems) {
		super(context, R.layout.manage_address_list_item, arrayAddressItems);
		
		this.context=context;
		this.arrayAddressItems=arrayAddressItems;
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		db = new KadaDBHandler(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The context must be an Activity; the cast fails for any other kind of context.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		// A new row is inflated on every call, so the tags and listeners set below always belong
		// to this position.
		final View view=inflater.inflate(R.layout.manage_address_list_item, parent,false);
		
		TextView txtName = (TextView) view.findViewById(R.id.txtName);
		final TextView txtAddress = (TextView) view.findViewById(R.id.txtAddress);
		TextView txtAltNum = (TextView) view.findViewById(R.id.txtAlt);
		TextView txtLandline = (TextView) view.findViewById(R.id.txtLand);
		
		ImageView btnEdit = (ImageView) view.findViewById(R.id.btnEdit);
		ImageView btnDelete = (ImageView) view.findViewById(R.id.btnDelete);
		
		LinearLayout layLand = (LinearLayout) view.findViewById(R.id.layLand);
		LinearLayout layAlt = (LinearLayout) view.findViewById(R.id.layAlt);
		
		txtName.setText(arrayAddressItems.get(position).getName());
		// Joined as address, landmark and area, for example "12 Main Rd , Near School , North".
		txtAddress.setText(arrayAddressItems.get(position).getAddress() + " , "
				+ arrayAddressItems.get(position).getLandmark() + " , " + arrayAddressItems.get(position).getArea());
		// The address id travels on this view's tag and is read back by the edit button.
		txtAddress.setTag(arrayAddressItems.get(position).getStrCustomerAddressId().toString());
		txtAltNum.setText(arrayAddressItems.get(position).getAltNum());
		
		String lPhone = arrayAddressItems.get(position).getLandline();
		String altNum = arrayAddressItems.get(position).getAltNum();
		
		// The literal text "null" counts as missing, so a null sent as text hides the line instead
		// of printing it.
		if(lPhone == null || lPhone.isEmpty() || lPhone.equals("null")){
			
			layLand.setVisibility(View.GONE);
		}
		else{
			
			txtLandline.setText(arrayAddressItems.get(position).getLandline());
			layLand.setVisibility(View.VISIBLE);
		}
		if(altNum == null || altNum.isEmpty() || altNum.equals("null")){
			
			layAlt.setVisibility(View.GONE);
		}
		else{
			txtAltNum.setText(altNum);
			layAlt.setVisibility(View.VISIBLE);
		}
		// Row position, read back when the address is removed from the list
		btnDelete.setTag(position);
		
		btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, EditAddressActivity.class);
				intent.putExtra("AddressId", txtAddress.getTag().toString());
				((Activity) context).startActivityForResult(intent, EDIT_ADDRESS);
			}
		});
		
		
		
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View clickedView) {
				
				// Ids are read when the button is clicked and captured for the confirmation dialog
				// and the request.
				final String CustomerId = arrayAddressItems.get(position).getCustomerId();
				 final String AddressId = arrayAddressItems.get(position).getStrCustomerAddressId();
				// At least two addresses must exist; with exactly one, the delete is refused
				// before any network check.
				if(arrayAddressItems.size()>1){
					if(isNetworkAvailable(context)){
						AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
						builder1.setTitle("Delete address");
						builder1.setMessage("Are you sure you want to delete this address?");
						builder1.setCancelable(false);

						builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								
								// The request runs asynchronously; the confirmation dialog closes
								// right away while the progress dialog covers the wait.
								deleteUserAddress(CustomerId, AddressId, clickedView);
								
								 dialog.cancel();
							}
						});

						builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

						AlertDialog alert11 = builder1.create();
						alert11.show();
					}
					else
					{
						noInternetMessage();
					}
				}
				else{
					lastAddressDeleteAlert();
				}
				
			}
		});
		
		return view;
	}
	/**
	 * Any exception gives false, including the case where no network is active and
	 * getActiveNetworkInfo returns null.
	 */
	private static boolean isNetworkAvailable(Context context) {
		boolean conexion = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			conexion = activeNetwork.isConnected();
		} catch (Exception err) {

		}
		return conexion;

	}
	
	public void noInternetMessage() {
		
		final AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle(context.getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(context.getResources().getString(R.string.connection_tryagain));

		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				alert.dismiss();
			}
		});
		alert.show();
	}
	
	public void lastAddressDeleteAlert() {
		final AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle("Failed");
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage("You cannot delete all addresses");
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alert.dismiss();
			}
		});
		alert.show();
	}
	
	public void addressDeleteError(String message) {
		final AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle("Failed to delete address");
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(message);
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alert.dismiss();
			}
		});
		alert.show();
	}
	
	/**
	 * Posts the customer id and address id to the delete endpoint under the app's root path; the
	 * two listeners below settle the outcome and both close the progress dialog.
	 */
	private void deleteUserAddress(final String CustomerId, final String AddressId, final View v) {

		final String deleteUserAddressPath = ((KadaApp) context.getApplicationContext()).rootpath + "method=deleteCustomerAddress";
		
		progressDialog = ProgressDialog.show(context, "", "Deleting address");

		System.out.println("deleteUserAddressPath URL" + deleteUserAddressPath);

		StringRequest req = new StringRequest(Request.Method.POST, deleteUserAddressPath, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				if (response != null) {
					System.out.print("******delete User Address api response******" + response);

					try {
						JSONObject responseObject = new JSONObject(response);

						// Status is compared ignoring case; any other value is reported with the
						// server's reason text.
						if (responseObject.getString("status").equalsIgnoreCase("success")) {
							db.open();
							db.deleteAddress(Integer.parseInt(AddressId));
							db.close();
							Toast.makeText(context, "Address deleted successfully", Toast.LENGTH_SHORT).show();
							// The position stored when the row was built picks the entry to
							// remove; notifyDataSetChanged then rebuilds the rows, so later rows
							// get fresh position tags.
							int pos = (Integer) v.getTag();
							arrayAddressItems.remove(pos);
							notifyDataSetChanged();
						} else {
							// A response without "reason" throws JSONException, handled below
							// with a generic error dialog.
							String reason = responseObject.getString("reason");
							addressDeleteError(reason);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						addressDeleteError("Could not delete address. Please try again.");
					}
				}
				// Reached for every response, parsed or not, so the progress dialog never stays
				// open after a reply.
				progressDialog.dismiss();

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures close the progress dialog and show an error message.
				progressDialog.dismiss();
				addressDeleteError("Could not delete address. Please try again.");

			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// Every request carries HTTP Basic authorization from a fixed user and password
				// pair encoded with Base64.
				headers.put("Authorization", "Basic " + Base64.encodeBytes("API_USER:API_PASSWORD".getBytes()));
				return headers;
			}

			@Override
			public Map<String, String> getParams() throws AuthFailureError {

				// Sent as form fields in the POST body.
				Map<String, String> params = new HashMap<String, String>();
				params.put("intCustomerId", CustomerId);
				params.put("intCustomerAddressId", AddressId);

				System.out.println("delete User Address Submit Params->" + params);
				return params;
			}
		};

		mRequestQueue.add(req);

	}

}
