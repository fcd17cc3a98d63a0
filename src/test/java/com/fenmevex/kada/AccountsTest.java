/*
 * Drives the account screens under Robolectric the way a user would, by clicking views and reading
 * errors, toasts and alerts through the shadows. It checks the results both on screen and in what
 * the server returns to a direct post. The helpers stack: signedInAsNewCustomer uses newCustomer,
 * home, loginFromMenu and signIn, while accountSettings and addresses open the account screen and
 * its list. Steps that wait on a request use waitFor with a condition only the finished request
 * can make true. Two tests stop StoreServer before an action to reach the failure path.
 */
package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** Sign in, sign up, forgotten password, sign out, account settings and addresses. */
public class AccountsTest extends AppTest {

	/** Signs in through an open LoginActivity and returns it when its task is done. */
	static LoginActivity signIn(LoginActivity login, String user, String password) {
		type(login, R.id.tb_login_email, user);
		type(login, R.id.tb_login_password, password);
		// The toast shown before the click is kept, so an old message does not count as the reply.
		Toast before = ShadowToast.getLatestToast();
		login.findViewById(R.id.btnLogin).performClick();
		// Either outcome ends the wait: success finishes the screen and failure shows a new toast,
		// so callers check which one happened.
		waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != before);
		return login;
	}

	/** Signed in as a new customer (newCustomer) through the menu's LoginActivity; returns the home screen. */
	public static HomeActivity signedInAsNewCustomer() throws Exception {
		newCustomer();
		HomeActivity home = home();
		// Home saves the push registration id, which the sign-in sends.
		waitFor(() -> home.getSharedPreferences(LoginTask.MyPREFERENCES, 0).contains(LoginTask.RegId));
		// The menu's sign-in must finish the login screen, or the customer is not signed in.
		assertTrue(signIn(loginFromMenu(home), EMAIL, PASSWORD).isFinishing());
		return home;
	}

	/** Fills the sign-up form of a LoginActivity (the area list loaded); picks the area at pos, or none when pos < 0. */
	static void signUpForm(LoginActivity login, String email, String mobile, String confirmMobile, String password, String confirm, int pos) {
		login.findViewById(R.id.btnSignup).performClick();
		type(login, R.id.tb_your_name_signup, "Ravi Menon");
		type(login, R.id.tb_address_signup, "4 Temple Street");
		type(login, R.id.tb_landmark_signup, "Opposite the school");
		type(login, R.id.tb_mobileno_signup, mobile);
		type(login, R.id.tb_confirm_mobileno_signup, confirmMobile);
		type(login, R.id.tb_email_signup, email);
		type(login, R.id.tb_password_signup, password);
		type(login, R.id.tb_confirmpassword_signup, confirm);
		// A negative pos leaves the area unpicked, which the form-check test uses to get the area
		// alert.
		if (pos >= 0) {
			pick(login, R.id.signup_custom_spineer_area, pos);
		}
		login.findViewById(R.id.btnSubmit_signup).performClick();
	}

	/** Clicks a view that opens the area dialog and picks the area at pos. */
	static void pick(Activity screen, int id, int pos) {
		screen.findViewById(id).performClick();
		// The area list lives in the dialog that the click just opened.
		ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_area);
		// The row view comes from the adapter, and pos serves as both the position and the id.
		areas.performItemClick(areas.getAdapter().getView(pos, null, areas), pos, pos);
	}

	/** The menu's LoginActivity, its area list loaded. */
	static LoginActivity loginFromMenu(HomeActivity home) {
		menu(home, "Sign in");
		LoginActivity login = next(home, LoginActivity.class);
		// Taken right after the screen opens, this is its loading dialog; once it hides, the area
		// request is done.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		return login;
	}

	static String error(Activity screen, int id) {
		CharSequence e = ((TextView) screen.findViewById(id)).getError();
		// null when the field shows no error.
		return e == null ? null : e.toString();
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void signInFromTheMenuReturnsToTheThankYouPage() throws Exception {
		newCustomer();
		LoginActivity login = signIn(loginFromMenu(home()), EMAIL, PASSWORD);
		SignInMenu thanks = next(login, SignInMenu.class);
		assertEquals("Thank You", ((TextView) thanks.findViewById(R.id.txt_sign_header)).getText().toString());
	}

	@Test
	public void theThankYouPageSearchesWhenSignedOut() {
		SignInMenu thanks = start(SignInMenu.class);
		// The search runs while signed out, straight from the thank-you screen's header.
		SearchTest.search((Header) thanks.findViewById(R.id.header_sign_in), "basmati");
		assertEquals("Basmati Rice 1 kg", SearchTest.names(loaded(thanks, R.id.grid_productlist)).get(0));
	}

	@Test
	public void signInFromAScreenReturnsToThatScreen() throws Exception {
		newCustomer();
		HomeActivity home = home();
		menu(home, "Account Settings");
		LoginActivity login = signIn(next(home, LoginActivity.class), EMAIL, PASSWORD);
		AccountSettings account = next(login, AccountSettings.class);
		assertEquals("Asha Menon", ((TextView) account.findViewById(R.id.txtName)).getText().toString());
		// Each pair is a curentActivity value and the class LoginActivity starts after sign-in.
		// For example, getScrapOffers, the value ScrapActivity sends when signed out, leads back
		// to ScrapActivity.
		String[][] returns = { { "ShoppingCart", "CheckOutDetails" }, { "OrderListActivity", "RecentOrderActivity" },
				{ "MyProduct", "Myproduct" }, { "ScrapRequestListActivity", "MyScrapRequest" }, { "getScrapOffers", "ScrapActivity" } };
		for (String[] r : returns) {
			// A fresh LoginActivity is started for each pair, and the sign-in runs again each
			// time.
			login = signIn(start(LoginActivity.class, new Intent().putExtra("curentActivity", r[0])), EMAIL, PASSWORD);
			assertEquals("com.fenmevex.kada." + r[1], shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void signUpThroughTheFormWithAnAreaFromHome() throws Exception {
		LoginActivity login = loginFromMenu(home());
		// The password has a quote and a backslash, and a later sign-in on the server with the
		// same text checks that both survived.
		signUpForm(login, "ravi@mail.example", "9847012345", "9847012345", "pa\"ss\\12", "pa\"ss\\12", 2);
		waitFor(() -> login.isFinishing());
		SignInMenu thanks = next(login, SignInMenu.class);
		// Picking area row 2 must save area id 3 for the new customer.
		assertTrue(post("submitLogin", "strLogin", "ravi@mail.example", "strLoginPassword", "pa\"ss\\12").contains("\"fintAreaId\":3"));
		AccountSettings account = accountSettings(thanks);
		assertEquals("Ravi Menon", text(account, R.id.txtName));
		ListView list = addresses(account);
		// The first address of the new account is the one typed in the form.
		assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtAddress)).getText().toString().startsWith("4 Temple Street"));
	}

	@Test
	public void signUpFromMyGoCleanIndiaRequestsLandsOnTheRequests() throws Exception {
		HomeActivity home = home();
		LoginActivity login = next(menu(home, "My Go Clean India Requests"), LoginActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Waits for this screen's loading dialog, as loginFromMenu does, since here the menu item
		// opens the login screen itself.
		waitFor(() -> !loading.isShowing());
		signUpForm(login, "ravi@mail.example", "9847012345", "9847012345", "pass12", "pass12", 2);
		waitFor(() -> login.isFinishing());
		MyScrapRequest mine = next(login, MyScrapRequest.class);
		View none = mine.findViewById(R.id.txt_NoItemMessage);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		mine.onBackPressed();
		// After sign-up, the same menu item opens the requests directly, with no login screen in
		// between.
		next(menu(home, "My Go Clean India Requests"), MyScrapRequest.class);
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		newCustomer();
		LoginActivity login = loginFromMenu(home());
		login.findViewById(R.id.tvforgot_password).performClick();
		type(login, R.id.tb_change_pwd_email, EMAIL);
		login.findViewById(R.id.btnSend).performClick();
		// Waits for the reply's alert and ignores any earlier one.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && alert().startsWith("Reset"));
		assertEquals("Reset password successful", alert());
		// Once the password is reset, the old one no longer signs in.
		assertTrue(post("submitLogin", "strLogin", EMAIL, "strLoginPassword", PASSWORD).contains("failed"));
	}

	@Test
	public void signOutThroughTheMenu() throws Exception {
		HomeActivity home = signedInAsNewCustomer();
		menu(home, "Sign out");
		// Sign-out restarts the home screen.
		next(home, HomeActivity.class);
		KadaDBHandler db = new KadaDBHandler(home);
		db.open();
		// The local user table, which screens check for sign-in, no longer holds a customer.
		assertFalse(db.isCutomerLogged());
		db.close();
		menu(home, "Account Settings");
		// Once signed out, the account menu item asks for sign-in first.
		assertNotNull(next(home, LoginActivity.class));
	}

	static AccountSettings accountSettings(Activity screen) {
		menu(screen, "Account Settings");
		return next(screen, AccountSettings.class);
	}

	/** Opens the addresses tab and waits for the list. */
	static ListView addresses(AccountSettings account) {
		account.findViewById(R.id.btn_manage_addresses).performClick();
		ListView list = (ListView) account.findViewById(R.id.listAddress);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void profileNameIsEdited() throws Exception {
		AccountSettings account = accountSettings(signedInAsNewCustomer());
		account.findViewById(R.id.btnEdit).performClick();
		type(account, R.id.edtName, "Asha Varma");
		account.findViewById(R.id.btnSave).performClick();
		TextView name = (TextView) account.findViewById(R.id.txtName);
		// Waits until the saved name is shown, then checks that the server has it too.
		waitFor(() -> name.getText().toString().equals("Asha Varma"));
		assertTrue(post("submitLogin", "strLogin", EMAIL, "strLoginPassword", PASSWORD).contains("Asha Varma"));
	}

	@Test
	public void passwordIsChangedThenSignsInWithTheNewOne() throws Exception {
		HomeActivity home = signedInAsNewCustomer();
		AccountSettings account = accountSettings(home);
		account.findViewById(R.id.btnChangePwd).performClick();
		ChangePassword change = next(account, ChangePassword.class);
		type(change, R.id.edt_fl_oldpassword, PASSWORD);
		type(change, R.id.edt_newpassword, "newpass2");
		type(change, R.id.edt_confirmpassword, "newpass3");
		change.findViewById(R.id.btnPassword).performClick();
		// The mismatch is caught on the device and reported on the confirm field.
		assertEquals("New Password Mismatch", error(change, R.id.edt_confirmpassword));
		type(change, R.id.edt_confirmpassword, "newpass2");
		change.findViewById(R.id.btnPassword).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && alert().startsWith("Password"));
		assertEquals("Password changed successfully", alert());
		menu(home, "Sign out");
		// After sign-out only the new password is used, and it must reach SignInMenu.
		LoginActivity login = signIn(loginFromMenu(home), EMAIL, "newpass2");
		next(login, SignInMenu.class);
	}

	@Test
	public void addressesAreListedAddedEditedAndDeleted() throws Exception {
		AccountSettings account = accountSettings(signedInAsNewCustomer());
		ListView list = addresses(account);
		// A new customer starts with one address, the sign-up one.
		assertEquals(1, list.getAdapter().getCount());

		account.findViewById(R.id.btnaddNewAddress).performClick();
		AddAddressActivity add = next(account, AddAddressActivity.class);
		type(add, R.id.edtName, "Office");
		type(add, R.id.edtAddress, "7 Infopark Road");
		type(add, R.id.edtLandmark, "Tower B");
		pick(add, R.id.edtArea, 1);
		add.findViewById(R.id.btnAddAddress).performClick();
		waitFor(() -> add.isFinishing());
		// The add screen's result is handed to the account screen by hand, as the framework would,
		// so its result handling refreshes the list.
		shadowOf(account).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(2, list.getAdapter().getCount());

		list.getAdapter().getView(1, null, list).findViewById(R.id.btnEdit).performClick();
		EditAddressActivity edit = next(account, EditAddressActivity.class);
		assertEquals("7 Infopark Road", ((TextView) edit.findViewById(R.id.edtAddress)).getText().toString());
		type(edit, R.id.edtAddress, "9 Infopark Road");
		edit.findViewById(R.id.btnEditAddress).performClick();
		waitFor(() -> edit.isFinishing());
		shadowOf(account).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The edited row shows the new text at the same position.
		assertTrue(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtAddress)).getText().toString().startsWith("9 Infopark Road"));

		list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
		// Deleting needs the confirmation dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The server keeps the edited address, so the delete removed the sign-up one.
		assertTrue(post("getCustomerAddresses", "intCustomerId", String.valueOf(app.customerId)).contains("9 Infopark Road"));
	}

	@Test
	public void loginNeedsIdAndPasswordAndTheServerRefusesAWrongOne() throws Exception {
		newCustomer();
		LoginActivity login = loginFromMenu(home());
		login.findViewById(R.id.btnLogin).performClick();
		// Empty fields each get an error on their own field.
		assertEquals("Please enter Email / Mobile", error(login, R.id.tb_login_email));
		assertEquals("Please enter Password", error(login, R.id.tb_login_password));
		signIn(login, EMAIL, "wrong");
		assertEquals("Invalid email / mobile or password", ShadowToast.getTextOfLatestToast());
		// A refused sign-in shows a toast and leaves the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void signUpFormChecksEmailMobileNumbersPasswordsAndArea() throws Exception {
		LoginActivity login = loginFromMenu(home());
		// Each check fails once, all reported from one submit: an email with no dot after @,
		// mobiles that differ, passwords that differ and no area.
		signUpForm(login, "ravi@mail", "9847012345", "9847012346", "pass12", "pass13", -1);
		assertEquals("Email not in correct format", error(login, R.id.tb_email_signup));
		assertEquals("Numbers are not Matching", error(login, R.id.tb_confirm_mobileno_signup));
		assertEquals("Password is Not Matching", error(login, R.id.tb_confirmpassword_signup));
		assertEquals("Please Select an Area", alert());
		// Nine matching digits still fail, this time as an invalid number.
		type(login, R.id.tb_mobileno_signup, "984701234");
		type(login, R.id.tb_confirm_mobileno_signup, "984701234");
		login.findViewById(R.id.btnSubmit_signup).performClick();
		assertEquals("Please enter Valid Mobile Number", error(login, R.id.tb_confirm_mobileno_signup));
		// No screen is started while any field fails.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void theLastAddressCannotBeDeleted() throws Exception {
		AccountSettings account = accountSettings(signedInAsNewCustomer());
		ListView list = addresses(account);
		// With only one address, the delete is refused with an alert and the list stays as it was.
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
		assertEquals("You cannot delete all addresses", alert());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aDeleteThatCannotReachTheServerIsReported() throws Exception {
		AccountSettings account = accountSettings(signedInAsNewCustomer());
		// A second address is added straight on the server, so the delete is not refused as the
		// last one.
		post("saveCustomerAddress", "intCustomerId", String.valueOf(app.customerId), "intCustomerAddressId", "0", "customerName", "Office",
				"address", "7 Infopark Road", "landmark", "Tower B", "areaId", "2", "pinCode", "0", "alternatePhone", "", "landPhone", "");
		ListView list = addresses(account);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Stopped after the list has loaded, so only the delete request fails.
		StoreServer.stop();
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> alert().startsWith("Could not"));
		// The row stays when the server cannot be reached.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aChangeThatCannotReachTheServerIsNotReportedAsDone() throws Exception {
		AccountSettings account = accountSettings(signedInAsNewCustomer());
		account.findViewById(R.id.btnChangePwd).performClick();
		ChangePassword change = next(account, ChangePassword.class);
		type(change, R.id.edt_fl_oldpassword, PASSWORD);
		type(change, R.id.edt_newpassword, "newpass2");
		type(change, R.id.edt_confirmpassword, "newpass2");
		change.findViewById(R.id.btnPassword).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && alert().startsWith("Password"));
		// Cancelling the success alert leaves the screen ready for a second change.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		StoreServer.stop();
		type(change, R.id.edt_fl_oldpassword, "newpass2");
		type(change, R.id.edt_newpassword, "newpass3");
		type(change, R.id.edt_confirmpassword, "newpass3");
		change.findViewById(R.id.btnPassword).performClick();
		// The second change's progress dialog stays the latest dialog until the request gives up
		// and an alert replaces it.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// The failure shows the retry text, not the success message.
		assertEquals(change.getString(R.string.connection_tryagain), alert());
	}
}
