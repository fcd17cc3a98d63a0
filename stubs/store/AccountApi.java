// Part of the replacement for the store's JSON server (see StoreServer).
package store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import store.Store.Address;
import store.Store.Customer;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static store.StoreServer.number;
import static store.StoreServer.obj;
import static store.StoreServer.text;

/** Sign-up, sign-in, passwords, profile name, addresses and device ids. */
final class AccountApi {
	private static final SecureRandom RANDOM = new SecureRandom();

	private AccountApi() {
	}

	static void register() {
		Map<String, Handler> h = StoreServer.HANDLERS;
		h.put("signUp", AccountApi::signUp);
		h.put("submitLogin", p -> {
			String login = text(p, "strLogin");
			for (Customer c : Store.customers.values()) {
				if (!login.isEmpty() && (login.equalsIgnoreCase(c.email) || login.equals(c.phone)) && c.password.equals(text(p, "strLoginPassword"))) {
					return login(c);
				}
			}
			return obj("msg", "failed", "reason", "Invalid email / mobile or password");
		});
		h.put("resetPassword", p -> {
			for (Customer c : Store.customers.values()) {
				if (!c.email.isEmpty() && c.email.equalsIgnoreCase(text(p, "strEmail"))) {
					// Stands in for the mail that would carry the new password.
					StringBuilder pw = new StringBuilder();
					while (pw.length() < 8) {
						pw.append(Character.forDigit(RANDOM.nextInt(36), 36));
					}
					c.password = pw.toString();
					System.out.println("store: new password for " + c.email + ": " + c.password);
					return obj("msg", "Reset password successful");
				}
			}
			return obj("msg", "Password cannot be reset");
		});
		h.put("changePassword", p -> {
			Customer c = Store.customer(number(p, "intCustomerId"));
			if (c == null) {
				return obj("msg", "Please sign in again");
			}
			if (!c.password.equals(text(p, "strPassword"))) {
				return obj("msg", "Current password is incorrect");
			}
			if (text(p, "strNewPassword").isEmpty()) {
				return obj("msg", "Enter a new password");
			}
			c.password = text(p, "strNewPassword");
			return obj("msg", "Password changed successfully");
		});
		h.put("updateProfileName", p -> {
			Customer c = Store.customer(number(p, "intCustomerId"));
			if (c == null || text(p, "customerName").isEmpty()) {
				return obj("status", "failed", "reason", c == null ? "Please sign in again" : "Enter your name");
			}
			c.name = text(p, "customerName");
			return obj("status", "success");
		});
		h.put("getCustomerAddresses", p -> {
			Customer c = Store.customer(number(p, "intCustomerId"));
			List<Object> list = new ArrayList<>();
			for (Address a : c == null ? List.<Address>of() : c.addresses) {
				list.add(obj("adressid", String.valueOf(a.id), "customerName", a.name, "address", a.address,
						"areaId", a.areaId, "areaName", Store.areaName(a.areaId), "phone", c.phone, "email", c.email,
						"landmark", a.landmark, "alternate_phone", a.alternatePhone, "landPhone", a.landPhone));
			}
			return obj("addresses", list);
		});
		h.put("saveCustomerAddress", AccountApi::saveAddress);
		h.put("deleteCustomerAddress", p -> {
			Customer c = Store.customer(number(p, "intCustomerId"));
			Address a = c == null ? null : c.address(number(p, "intCustomerAddressId"));
			if (a == null) {
				return obj("status", "failed", "reason", "Address not found");
			}
			if (c.addresses.size() == 1) {
				return obj("status", "failed", "reason", "You cannot delete all addresses");
			}
			c.addresses.remove(a);
			if (c.defaultAddressId == a.id) {
				c.defaultAddressId = c.addresses.get(0).id;
			}
			return obj("status", "success", "reason", "");
		});
		h.put("storeDeviceId", p -> {
			if (text(p, "strDeviceId").isEmpty()) {
				return obj("msg", "failed");
			}
			// The app sends the customer's name, not the id.
			for (Customer c : Store.customers.values()) {
				if (!text(p, "strUser").isEmpty() && c.name.equals(text(p, "strUser"))) {
					c.deviceId = text(p, "strDeviceId");
				}
			}
			return obj("msg", "success");
		});
	}

	/** signUpValues is a JSON object of the customer's details; its address becomes the first one. */
	private static Object signUp(Map<String, String> p) {
		JsonObject v;
		try {
			v = JsonParser.parseString(text(p, "signUpValues")).getAsJsonObject();
		} catch (RuntimeException e) {
			return obj("msg", "Invalid sign up details", "fintCustomerId", 0);
		}
		String email = field(v, "strEmail");
		String phone = field(v, "strPhonenumber");
		if (field(v, "strCustomerName").isEmpty() || field(v, "strPassword").isEmpty() || (email.isEmpty() && phone.isEmpty())) {
			return obj("msg", "Name, password and email or mobile number are required", "fintCustomerId", 0);
		}
		for (Customer other : Store.customers.values()) {
			if (!email.isEmpty() && email.equalsIgnoreCase(other.email)) {
				return obj("msg", "This email is already registered", "fintCustomerId", 0);
			}
			if (!phone.isEmpty() && phone.equals(other.phone)) {
				return obj("msg", "This mobile number is already registered", "fintCustomerId", 0);
			}
		}
		Customer c = new Customer();
		c.id = Store.nextCustomerId++;
		c.name = field(v, "strCustomerName");
		c.email = email;
		c.phone = phone;
		c.password = field(v, "strPassword");
		Address a = new Address();
		a.id = Store.nextAddressId++;
		a.name = c.name;
		a.address = field(v, "strAddress1");
		a.landmark = field(v, "strLandmark");
		a.areaId = toInt(field(v, "intAreaId"));
		a.pinCode = field(v, "strPinCode");
		a.alternatePhone = field(v, "strAlternatePhoneNumber");
		a.landPhone = field(v, "strLandPhone");
		c.addresses.add(a);
		c.defaultAddressId = a.id;
		Store.customers.put(c.id, c);
		return obj("msg", "success", "fintCustomerId", c.id);
	}

	/** The default address, or an empty one when the customer has none. */
	static Address defaultAddress(Customer c) {
		Address def = c.address(c.defaultAddressId);
		if (def == null) {
			def = new Address();
			def.name = def.address = def.landmark = def.pinCode = def.alternatePhone = def.landPhone = "";
		}
		return def;
	}

	/** The customer's addresses, as the sign-in and checkout replies list them. */
	static List<Object> addresses(Customer c) {
		List<Object> addresses = new ArrayList<>();
		for (Address a : c.addresses) {
			addresses.add(obj("strCustomerName", a.name, "intAddressId", String.valueOf(a.id), "strAddress1", a.address,
					"strLandmark", a.landmark, "intAreaId", String.valueOf(a.areaId),
					"strAlternatePhoneNumber", a.alternatePhone, "strLandphone", a.landPhone, "strPincode", a.pinCode));
		}
		return addresses;
	}

	private static Object login(Customer c) {
		Address def = defaultAddress(c);
		List<Object> addresses = addresses(c);
		return obj("msg", "success", "reason", "", "fintCustomerId", c.id, "fstrCustomerName", c.name,
				"fstrAddress1", def.address, "fstrLandmark", def.landmark, "fstrPinCode", def.pinCode,
				"fstrPhonenumber", c.phone, "fstrAlternatePhonenumber", def.alternatePhone, "fstrLandPhone", def.landPhone,
				"fstrEmail", c.email, "fintAreaId", def.areaId, "defaultAddressId", String.valueOf(c.defaultAddressId),
				"faddresses", addresses);
	}

	/** intCustomerAddressId "0" adds an address, any other id changes that address. */
	private static Object saveAddress(Map<String, String> p) {
		Customer c = Store.customer(number(p, "intCustomerId"));
		if (c == null) {
			return obj("msg", "failed", "reason", "Please sign in again");
		}
		Address a;
		if (number(p, "intCustomerAddressId") == 0) {
			a = new Address();
		} else if ((a = c.address(number(p, "intCustomerAddressId"))) == null) {
			return obj("msg", "failed", "reason", "Address not found");
		}
		if (text(p, "customerName").isEmpty() || text(p, "address").isEmpty()) {
			return obj("msg", "failed", "reason", "Enter the name and the address");
		}
		a.name = text(p, "customerName");
		a.address = text(p, "address");
		a.landmark = text(p, "landmark");
		a.areaId = number(p, "areaId");
		a.pinCode = text(p, "pinCode");
		a.alternatePhone = text(p, "alternatePhone");
		a.landPhone = text(p, "landPhone");
		if (a.id == 0) {
			a.id = Store.nextAddressId++;
			c.addresses.add(a);
		}
		return obj("msg", "success", "reason", "", "intCustomerId", String.valueOf(c.id),
				"intCustomerAddressId", String.valueOf(a.id), "strCustomerName", a.name, "strAddress1", a.address,
				"strLandmark", a.landmark, "intAreaId", String.valueOf(a.areaId), "strPinCode", a.pinCode,
				"strAlternatePhonenumber", a.alternatePhone, "strLandPhone", a.landPhone);
	}

	/**
	 * A string member of the sign-up JSON, trimmed, or "" when absent or null. The app writes
	 * spaces in these values as "%20" (KadaApp.convertToNormalString); they are turned back here.
	 */
	private static String field(JsonObject v, String name) {
		JsonElement e = v.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString().replace("%20", " ").trim();
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
