// Part of the replacement for the store's JSON server (see StoreServer).
package store;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import store.Store.Address;
import store.Store.Customer;
import store.Store.ScrapItem;
import store.Store.TimeSlot;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static store.StoreServer.number;
import static store.StoreServer.obj;
import static store.StoreServer.slice;
import static store.StoreServer.text;

/**
 * Scrap pickup requests ("Go Clean India"): the request form's items, addresses and pickup slots,
 * saving a request, the customer's requests and one request's details.
 */
final class ScrapApi {
	/** Requests one pickup slot of one day takes; a full slot is offered with status "N". */
	static final int SLOT_LIMIT = 3;
	private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/** A saved request; date is yyyy-MM-dd, quantities are kg by item id in the order sent. */
	static final class Request {
		int id;
		int customerId;
		int addressId;
		String date;
		TimeSlot slot;
		String requestDate;
		/**
		 * No handler here ever changes a request's status from Pending, while the real server goes
		 * on to record collected scrap and give coupons for it.
		 */
		String status = "Pending";
		final Map<ScrapItem, String> quantities = new LinkedHashMap<>();

		String requestNo() {
			return String.format("GCI%05d", id);
		}
	}

	private ScrapApi() {
	}

	static void register() {
		Map<String, Handler> h = StoreServer.HANDLERS;
		h.put("getScrapOffers", ScrapApi::offers);
		h.put("saveScrapRequest", ScrapApi::save);
		h.put("getRecentRequests", p -> {
			List<Object> details = new ArrayList<>();
			for (int i = Store.scrapRequests.size() - 1; i >= 0; i--) {
				Request r = Store.scrapRequests.get(i);
				if (r.customerId == number(p, "intCustomerId")) {
					details.add(obj("requestId", String.valueOf(r.id), "requestNo", r.requestNo(),
							"pickupDate", dmy(r.date), "requestStatus", r.status));
				}
			}
			details = slice(details, p);
			return details.isEmpty() ? obj("status", "failed", "msg", "No requests found")
					: obj("status", "success", "details", details);
		});
		h.put("getRecentScrapRequestDetails", p -> {
			Customer c = Store.customer(number(p, "intCustomerId"));
			for (Request r : Store.scrapRequests) {
				if (c != null && r.customerId == c.id && r.id == number(p, "intRequestId")) {
					Address a = c.address(r.addressId);
					List<Object> items = new ArrayList<>();
					r.quantities.forEach((item, kg) -> items.add(obj("scrapItemId", String.valueOf(item.itemId),
							"scrapItem", item.itemName, "actualQuantity", kg, "strUnit", item.unit)));
					// Coupons are given for a request once its scrap is collected, which this server
					// never records.
					return obj("requestdetails", obj("requestStatus", r.status, "requestDate", r.requestDate,
							"requestNo", r.requestNo(), "pickupDate", dmy(r.date), "pickupTime", r.slot.time,
							"requestId", String.valueOf(r.id)),
							"customerdetails", obj("customerId", String.valueOf(c.id), "name", a.name,
									"area", Store.areaName(a.areaId), "mobileNumber", c.phone, "address", a.address,
									"Landmark", a.landmark),
							"coupondetails", List.of(), "scrapitemdetails", items);
				}
			}
			return obj("msg", "Request not found");
		});
	}

	/**
	 * The form's data: {ScrapItems:[{customerdetails:[{..., details:[address...]}], items:[...]}],
	 * pickupDates:[{pickupDateId (yyyy-MM-dd), pickupDate (dd/MM/yyyy), tId, slot, status Y|N}]}.
	 */
	private static Object offers(Map<String, String> p) {
		Customer c = Store.customer(number(p, "intCustomerId"));
		if (c == null) {
			return obj("msg", "failed", "reason", "Please sign in again");
		}
		List<Object> addresses = new ArrayList<>();
		for (Address a : c.addresses) {
			addresses.add(obj("adressid", String.valueOf(a.id), "customername", a.name, "address", a.address,
					"landmark", a.landmark, "area", String.valueOf(a.areaId), "alternate_phone", a.alternatePhone,
					"landPhone", a.landPhone));
		}
		List<Object> dates = new ArrayList<>();
		for (String date : Store.deliveryDates) {
			for (TimeSlot t : Store.seed.timeSlots) {
				dates.add(obj("pickupDateId", date, "pickupDate", dmy(date), "tId", String.valueOf(t.intPickupTimeId),
						"slot", t.time, "status", booked(date, t) < SLOT_LIMIT ? "Y" : "N"));
			}
		}
		Object customer = obj("customerid", String.valueOf(c.id), "phone_no", c.phone, "email", c.email,
				"default_address_id", String.valueOf(c.defaultAddressId), "details", addresses);
		return obj("ScrapItems", List.of(obj("customerdetails", List.of(customer), "items", Store.seed.scrapItems)),
				"pickupDates", dates);
	}

	/**
	 * intCustomerId, intCustomerAddressId, datPickup (yyyy-MM-dd), intPickupTimeId and
	 * strScrapItemsJSON, an array of {itemId, versionId, quantity} with quantity in kg.
	 */
	private static Object save(Map<String, String> p) {
		Customer c = Store.customer(number(p, "intCustomerId"));
		if (c == null) {
			return failed("Please sign in again");
		}
		Request r = new Request();
		r.customerId = c.id;
		r.addressId = number(p, "intCustomerAddressId");
		r.date = text(p, "datPickup");
		for (TimeSlot t : Store.seed.timeSlots) {
			if (t.intPickupTimeId == number(p, "intPickupTimeId")) {
				r.slot = t;
			}
		}
		if (c.address(r.addressId) == null) {
			return failed("Please select an address");
		}
		if (r.slot == null || !Store.deliveryDates.contains(r.date)) {
			return failed("Please select a pickup date and time");
		}
		if (booked(r.date, r.slot) >= SLOT_LIMIT) {
			return failed("This pickup time is full, please select another");
		}
		JsonElement lines;
		try {
			lines = JsonParser.parseString(text(p, "strScrapItemsJSON"));
			for (JsonElement e : lines.getAsJsonArray()) {
				ScrapItem item = item(e.getAsJsonObject().get("itemId").getAsInt());
				String kg = e.getAsJsonObject().get("quantity").getAsString().trim();
				if (item == null || new BigDecimal(kg).signum() <= 0) {
					return failed("Please enter the quantity of each item");
				}
				r.quantities.put(item, kg);
			}
		} catch (RuntimeException e) {
			return failed("Please enter the quantity of each item");
		}
		if (r.quantities.isEmpty()) {
			return failed("Please select the scrap items");
		}
		r.id = Store.scrapRequests.size() + 1;
		r.requestDate = LocalDate.now().format(DMY);
		Store.scrapRequests.add(r);
		return obj("msg", "success", "requestId", String.valueOf(r.id), "requestNo", r.requestNo(),
				"pickupDate", dmy(r.date), "pickupTime", r.slot.time, "requestStatus", r.status);
	}

	private static Object failed(String reason) {
		return obj("msg", "failed", "reason", reason);
	}

	private static ScrapItem item(int itemId) {
		for (ScrapItem i : Store.seed.scrapItems) {
			if (i.itemId == itemId) {
				return i;
			}
		}
		return null;
	}

	private static int booked(String date, TimeSlot slot) {
		int n = 0;
		for (Request r : Store.scrapRequests) {
			if (r.date.equals(date) && r.slot == slot) {
				n++;
			}
		}
		return n;
	}

	private static String dmy(String isoDate) {
		return LocalDate.parse(isoDate).format(DMY);
	}
}
