/*
 * Activity that shows the request_product layout with no title bar. Its onCreate only sets up the
 * window and the layout, and it assigns none of the declared members.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;

import org.json.JSONObject;

public class RequestAProductTest extends Activity {
	
	/**
	 * Being public and static, this one value is shared by every instance and can be read or
	 * changed by any class.
	 */
	public static int flag_text=0;
	
	ProgressDialog progressDialog;

	private Header header;

	private Footer footer;

	private EditText edtName;

	private EditText edtPhNo;

	private EditText edtEmail;

	private EditText edtRequestProduct;

	private Button btnSubmit;

	private KadaApp appState;

	String searchKeyData1;

	private RequestQueue mRequestQueue;

	/**
	 * Being static, this one reference is shared by every instance of the activity.
	 */
	public static Activity checkActivity;

	private KadaDBHandler db;

	private String consumerName, consumerPhNo, consumerEmail,
			strRequestProduct, message;

	private ProgressDialog oProgressDialog;

	private AlertDialog alert = null;

	JSONObject mainObject = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread.
	 */
	Handler mHandler = new Handler();

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws an AndroidRuntimeException
		// when a window feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.request_product);
	}

}
