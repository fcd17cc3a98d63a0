/*
 * Sends a password reset request for an email address on a background thread and reports the
 * server's reply in a dialog over the screen that started it. Each of the six constructors stores
 * one host screen plus the progress dialog and app state, so exactly one host field is non-null
 * per instance. onPreExecute shows the progress dialog, and doInBackground posts the email and
 * keeps the parsed JSON and its msg field in instance fields. onPostExecute then dismisses the
 * dialog and branches on those fields: a missing JSON reply leads to an exit dialog, and the two
 * known msg texts lead to an alert on the host.
 */
package com.fenmevex.kada;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ForgotPasswordTask extends AsyncTask<String, Void, Integer>
{
	private AccountSettings acctivity;
	private ProgressDialog progressDialog;
	private KadaApp appState;
	private AlertDialog alert;
	/**
	 * Stays null when the request fails or the body is not valid JSON; onPostExecute uses that
	 * null as its no-connection test.
	 */
	private JSONObject mainObject;
	/**
	 * Starts empty, so if the reply lacks msg, neither text in onPostExecute matches and no alert
	 * appears.
	 */
	private String msg = "";
	private CheckOutDetails activity;
	private SignInMenu signactivity;
	private RecentOrderActivity orderListactivity;
	private LoginActivity loginActivity;
	private Myproduct myProductactivity;

	/**
	 * Every constructor needs a non-null progressDialog, because onPreExecute and onPostExecute
	 * call it without a check.
	 */
	public ForgotPasswordTask(AccountSettings acctivity, ProgressDialog progressDialog, KadaApp appState)
	{
		this.acctivity = acctivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
	}

	public ForgotPasswordTask(CheckOutDetails activity, ProgressDialog progressDialog, KadaApp appState)
	{
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.appState = appState;
	}

	public ForgotPasswordTask(SignInMenu signactivity, ProgressDialog progressDialog, KadaApp appState)
	{
		this.signactivity = signactivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
	}

	public ForgotPasswordTask(RecentOrderActivity orderListactivity, ProgressDialog progressDialog, KadaApp appState)
	{
		this.orderListactivity = orderListactivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
	}

	public ForgotPasswordTask(LoginActivity loginActivity, ProgressDialog progressDialog, KadaApp appState)
	{
		this.loginActivity = loginActivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
	}

	public ForgotPasswordTask(Myproduct myProductactivity, ProgressDialog progressDialog, KadaApp appState)
	{
		this.myProductactivity = myProductactivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog.show();
	}

	@Override
	protected Integer doInBackground(String... params)
	{
		// Holds the HTTP status code, or 408 when any step throws, including a missing params[0],
		// a network error or a reply that is not JSON.
		int result = 0;
		HttpClient client = new DefaultHttpClient();
		try
		{
			// The method parameter is appended directly, so rootpath must already end where a
			// query parameter can follow.
			HttpPost httppost = new HttpPost(appState.rootpath + "method=resetPassword");
			String auth = "API_USER" + ":" + "API_PASSWORD";
			// Builds an HTTP Basic header from the word Basic followed by the Base64-encoded
			// user:password pair; getBytes uses the platform's default charset.
			auth = "Basic " + Base64.encodeBytes(auth.getBytes());
			httppost.setHeader("Authorization", auth);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The email travels as the form field strEmail in a URL-encoded POST body.
			nameValuePairs.add(new BasicNameValuePair("strEmail", params[0]));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = client.execute(httppost);
			// The status is read before the body, so a non-200 reply with valid JSON still fills
			// mainObject and msg.
			result = response.getStatusLine().getStatusCode();
			String jString = EntityUtils.toString(response.getEntity());
			mainObject = new JSONObject(jString);
			// If msg is missing, this throws after mainObject is set, so the result becomes 408
			// but onPostExecute still takes the reply branch with msg empty.
			msg = mainObject.getString("msg");
		} catch (Exception e)
		{
			result = 408;
		} finally
		{
			// Runs on success and failure alike, releasing the connection manager's resources for
			// this one-off client.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer headerCode)
	{
		progressDialog.dismiss();
		// A null mainObject means no reply was parsed. This dialog is built on loginActivity and
		// cannot be cancelled, so OK is the only way out, and OK ends the whole process with
		// System.exit(0).
		if (mainObject == null)
		{

			alert = new AlertDialog.Builder(
					loginActivity).create();
			alert.setTitle(loginActivity.getResources().getString(R.string.no_connection));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setCancelable(false);
			alert.setMessage(loginActivity.getResources().getString(R.string.connection_tryagain));
			alert.setButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					System.exit(0);
				}
			});
			alert.show();

		} else
		{
			// Matched ignoring case against the exact server text; any other message shows
			// nothing.
			if (msg.equalsIgnoreCase("Reset password successful"))
			{
				// Hosts are tried in a fixed order, but since each constructor sets only one host
				// field, only one branch can run.
				if (acctivity != null)
				{

					alert = new AlertDialog.Builder(acctivity).create();
					alert.setTitle(acctivity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// Cancels the dialog through the field, which still refers to this
							// alert because each run of onPostExecute creates at most one.
							alert.cancel();
						}
					});
					alert.show();
				} else if (orderListactivity != null)
				{

					alert = new AlertDialog.Builder(orderListactivity).create();
					alert.setTitle(orderListactivity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);

					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							alert.cancel();
						}
					});
					alert.show();
				} else if (activity != null)
				{

					alert = new AlertDialog.Builder(activity).create();
					alert.setTitle(activity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							alert.cancel();
						}
					});
					alert.show();
				}

				else if (myProductactivity != null)
				{

					alert = new AlertDialog.Builder(myProductactivity).create();
					alert.setTitle(myProductactivity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

							alert.cancel();

						}
					});

					alert.show();
				} else if (signactivity != null)
				{

					alert = new AlertDialog.Builder(signactivity).create();
					alert.setTitle(signactivity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

							alert.cancel();

						}
					});

					alert.show();
				} else if (loginActivity != null)
				{

					alert = new AlertDialog.Builder(loginActivity).create();
					alert.setTitle(loginActivity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

							alert.cancel();

						}
					});

					alert.show();
				}
			} else if (msg.equalsIgnoreCase("Password cannot be reset"))
			{

				// The failure text gets the same alert as success; only the host order differs,
				// which has no effect when one host is set.
				if (acctivity != null)
				{

					alert = new AlertDialog.Builder(acctivity).create();
					alert.setTitle(acctivity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							alert.cancel();
						}
					});
					alert.show();
				} else if (orderListactivity != null)
				{

					alert = new AlertDialog.Builder(orderListactivity).create();
					alert.setTitle(orderListactivity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);

					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							alert.cancel();
						}
					});
					alert.show();
				}

				else if (signactivity != null)
				{

					alert = new AlertDialog.Builder(signactivity).create();
					alert.setTitle(signactivity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

							alert.cancel();

						}
					});

					alert.show();
				}

				else if (activity != null)
				{

					alert = new AlertDialog.Builder(activity).create();
					alert.setTitle(activity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

							alert.cancel();

						}
					});

					alert.show();
				}

				else if (myProductactivity != null)
				{

					alert = new AlertDialog.Builder(myProductactivity).create();
					alert.setTitle(myProductactivity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

							alert.cancel();

						}
					});

					alert.show();
				} else if (loginActivity != null)
				{

					alert = new AlertDialog.Builder(loginActivity).create();
					alert.setTitle(loginActivity.getResources().getString(R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

							alert.cancel();

						}
					});

					alert.show();
				}
			}
		}
	}
}
