// Part of the replacement for the store's JSON server (see StoreServer).
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import store.Store.Address;
import store.Store.Coupon;
import store.Store.Customer;
import store.Store.Product;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
 * The cart check, checkout values, coupons, placing, changing and listing orders. An order in
 * Store.orders holds intOrderId, intCustomerId, strOrderNumber, status ("Pending": nothing here
 * processes an order), date (LocalDate), details (the customer details JSON object as sent), lines
 * (List of Line), coupon (Coupon or null), and the amounts total, mrpTotal, couponDiscount,
 * deliveryCharge, netPayable, foodCouponAllowed (BigDecimal).
 */
final class OrdersApi {
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final String MIN_NOT_REACHED = "Minimum amount not reached to apply coupon.";

	private OrdersApi() {
	}

	/** One ordered product: id and quantity, with the prices it was ordered at. */
	record Line(int id, int qty, String name, BigDecimal mrp, BigDecimal price) {
	}

	/** One cart line as the app sends it: the unit list price it shows (null: not known) and version. */
	record Item(int id, int qty, BigDecimal listPrice, int version) {
	}

	static void register() {
		Map<String, Handler> h = StoreServer.HANDLERS;
		h.put("getCartChangeDetails", p -> {
			List<Map<String, Object>> cart = check(cart(p), Map.of());
			if (changed(cart)) {
				return obj("message", "changeCart", "details", List.of(obj("cart", cart)));
			}
			List<Object> pending = pending(number(p, "intCustomerId"));
			if (!"separateOrder".equals(text(p, "customerOption")) && !pending.isEmpty()) {
				return obj("message", "pendingOrder", "details", pending);
			}
			return obj("message", "No change");
		});
		h.put("getCheckoutValues", OrdersApi::checkoutValues);
		h.put("applyCoupon", p -> {
			for (Coupon c : Store.seed.coupons) {
				if (c.couponCode.equalsIgnoreCase(text(p, "strCouponCode"))) {
					return obj("msg", "success", "fintCouponId", c.couponId, "fintCouponVersionId", c.couponVersionId,
							"fintDiscountTypeId", c.discountTypeId, "fstrMinOrderAmount", c.minOrderAmount,
							"ffltDiscountValue", c.discountValue, "reason", "");
				}
			}
			return obj("msg", "failed", "reason", "Invalid coupon code");
		});
		h.put("placeOrder", p -> save(p, null));
		h.put("updateOrder", p -> {
			Map<String, Object> order = order(p);
			if (order == null) {
				return List.of(obj("message", "error", "details", "Order not found"));
			}
			return save(p, order);
		});
		h.put("editOrder", p -> {
			Map<String, Object> order = order(p);
			if (order == null) {
				return List.of(obj("message", "error"));
			}
			// The order's products and the cart's, quantities added, checked against the stock
			// with what the order already holds counted as available.
			Map<Integer, Integer> held = held(order);
			Map<Integer, Integer> merged = new LinkedHashMap<>(held);
			for (Item l : cart(p)) {
				merged.merge(l.id(), l.qty(), Integer::sum);
			}
			List<Item> lines = new ArrayList<>();
			for (Map.Entry<Integer, Integer> e : merged.entrySet()) {
				lines.add(new Item(e.getKey(), e.getValue(), null, 0));
			}
			Coupon c = (Coupon) order.get("coupon");
			JsonObject d = (JsonObject) order.get("details");
			int slot = num(d, "intPickupTimeId");
			int payment = num(d, "intPaymentMethodId");
			Map<String, Object> who = obj("strCustomerName", str(d, "strCustomerName"), "strAddress1", str(d, "strAddress1"),
					"strLandmark", str(d, "strLandmark"), "strPhonenumber", str(d, "strPhonenumber"),
					"intPickupTimeId", slot, "strAlternatePhoneNumber", str(d, "strAlternatePhoneNumber"),
					"strEmail", str(d, "strEmail"), "intAreaId", num(d, "intAreaId"), "strArea", Store.areaName(num(d, "intAreaId")),
					"strLandPhone", str(d, "strLandPhone"), "intPaymentMethodId", payment, "strPaymentMethod", paymentName(payment),
					"datPickup", str(d, "datPickup"), "strPickupTime", slotName(slot), "strInstructions", str(d, "strInstructions"),
					"chrIncludeCarryBags", str(d, "chrIncludeCarryBags"), "intAddressId", String.valueOf(order.get("addressId")),
					"strPinCode", str(d, "strPinCode"));
			return List.of(obj("message", "changeCart", "orderDetails", List.of(who), "details", List.of(obj(
					"couponId", c == null ? "0" : String.valueOf(c.couponId),
					"couponDiscount", c == null ? "0" : c.discountValue,
					"couponVersionId", c == null ? "0" : String.valueOf(c.couponVersionId),
					"minOrderAmount", c == null ? "0" : c.minOrderAmount,
					"discountTypeId", c == null ? "0" : String.valueOf(c.discountTypeId),
					"couponCode", c == null ? "" : c.couponCode,
					"cart", check(lines, held)))));
		});
		h.put("recentOrders", p -> {
			List<Map<String, Object>> mine = mine(number(p, "intCustomerId"));
			List<Object> page = new ArrayList<>();
			for (Map<String, Object> o : slice(mine, p)) {
				page.add(obj("strOrderNumber", o.get("strOrderNumber"), "fltTotal", money(o, "netPayable"),
						"datOrderDate", ((LocalDate) o.get("date")).format(DAY), "status", o.get("status"),
						"intOrderId", String.valueOf(o.get("intOrderId"))));
			}
			return page.isEmpty() ? obj("msg", "No orders found") : page;
		});
		h.put("recentOrderOverview", p -> {
			Map<String, BigDecimal> months = new LinkedHashMap<>();
			for (Map<String, Object> o : mine(number(p, "intCustomerId"))) {
				String month = ((LocalDate) o.get("date")).format(DateTimeFormatter.ofPattern("MM/yyyy"));
				months.merge(month, (BigDecimal) o.get("netPayable"), BigDecimal::add);
			}
			List<Object> overview = new ArrayList<>();
			months.forEach((m, t) -> overview.add(obj("month/year", m, "total", t.setScale(2).toPlainString())));
			return obj("overview", overview, "msg", overview.isEmpty() ? "No orders found" : "success");
		});
		h.put("recentOrdersDetails", p -> {
			Map<String, Object> o = order(p);
			if (o == null) {
				return obj("msg", "failed", "reason", "Order not found");
			}
			JsonObject d = (JsonObject) o.get("details");
			List<Object> products = new ArrayList<>();
			int quantity = 0;
			for (Line l : lines(o)) {
				quantity += l.qty();
				products.add(obj("strName", l.name(), "MRP", l.mrp().toPlainString(),
						"savings", l.mrp().subtract(l.price()).multiply(BigDecimal.valueOf(l.qty())).toPlainString(),
						"price", l.price().toPlainString(), "intQuantity", String.valueOf(l.qty()),
						"total", l.price().multiply(BigDecimal.valueOf(l.qty())).toPlainString()));
			}
			BigDecimal discount = ((BigDecimal) o.get("mrpTotal")).subtract((BigDecimal) o.get("total"));
			return obj("strCustomerName", str(d, "strCustomerName"), "strAddress1", str(d, "strAddress1"),
					"strLandmark", str(d, "strLandmark"), "strPhonenumber", str(d, "strPhonenumber"),
					"strArea", Store.areaName(num(d, "intAreaId")), "datPickup", str(d, "datPickup"),
					"strPickupTime", slotName(num(d, "intPickupTimeId")), "strOrderNumber", o.get("strOrderNumber"),
					"datOrderDate", ((LocalDate) o.get("date")).format(DAY), "status", o.get("status"),
					"fltCouponDiscount", money(o, "couponDiscount"), "strPaymentMethod", paymentName(num(d, "intPaymentMethodId")),
					"Products", products, "Total", List.of(obj("quantity", String.valueOf(quantity), "totalAmt", money(o, "mrpTotal"))),
					"Details", List.of(obj("productDiscount", discount.setScale(2).toPlainString(),
							"deliveryCharges", money(o, "deliveryCharge"), "couponDiscount", money(o, "couponDiscount"),
							"netPayableAmount", money(o, "netPayable"))));
		});
	}

	private static Object checkoutValues(Map<String, String> p) {
		Customer c = Store.customer(number(p, "intCustomerId"));
		if (c == null) {
			return obj("msg", "failed", "reason", "Please sign in again");
		}
		Address def = AccountApi.defaultAddress(c);
		List<Object> addresses = AccountApi.addresses(c);
		List<Object> dates = new ArrayList<>();
		for (String date : Store.deliveryDates) {
			List<Object> times = new ArrayList<>();
			for (Store.TimeSlot t : Store.seed.timeSlots) {
				times.add(obj("time", t.time, "timeStart", t.timeStart, "timeEnd", t.timeEnd, "intAvailedMinutes", t.intAvailedMinutes,
						"intPickupTimeId", t.intPickupTimeId));
			}
			dates.add(obj("date", date, "Times", times));
		}
		return obj("strCustomerName", c.name, "strPhonenumber", c.phone, "strAlternatePhoneNumber", def.alternatePhone,
				"strLandPhone", def.landPhone, "strEmail", c.email, "chrIncludeCarryBags", Store.seed.chrIncludeCarryBags, "strAddress1", def.address,
				"strLandmark", def.landmark, "intDefaultAddressId", String.valueOf(c.defaultAddressId), "intAreaId", def.areaId,
				"Addresses", addresses, "Dates", dates);
	}

	/**
	 * Places a new order (old == null) or replaces the products and details of old. The cart is
	 * checked first, then (for a new order without customerOption "separateOrder") the customer's
	 * open orders are offered, then the details and coupon are checked.
	 */
	private static Object save(Map<String, String> p, Map<String, Object> old) {
		int customerId = number(p, "intCustomerId");
		if (Store.customer(customerId) == null) {
			return List.of(obj("message", "error", "details", "Please sign in again"));
		}
		List<Item> cart = cart(p);
		Map<Integer, Integer> held = old == null ? Map.of() : held(old);
		List<Map<String, Object>> checked = check(cart, held);
		if (changed(checked)) {
			return List.of(obj("message", "changeCart", "details", List.of(obj("cart", checked))));
		}
		List<Object> pending = pending(customerId);
		if (old == null && !"separateOrder".equals(text(p, "customerOption")) && !pending.isEmpty()) {
			return List.of(obj("message", "pendingOrder", "details", pending));
		}
		JsonObject d;
		try {
			d = JsonParser.parseString(text(p, "strCustomerDtlsJSON")).getAsJsonArray().get(0).getAsJsonObject();
		} catch (RuntimeException e) {
			return List.of(obj("message", "error", "details", "Invalid customer details"));
		}
		String problem = cart.isEmpty() ? "Your cart is empty"
				: str(d, "strCustomerName").isEmpty() ? "Please enter your name"
				: str(d, "strAddress1").isEmpty() ? "Please enter your address"
				: !Store.deliveryDates.contains(str(d, "datPickup")) ? "Please select a delivery date"
				: slotName(num(d, "intPickupTimeId")).isEmpty() ? "Please select the pickup time"
				: paymentName(num(d, "intPaymentMethodId")).isEmpty() ? "Please select a payment method" : null;
		if (problem != null) {
			return List.of(obj("message", "error", "details", problem));
		}
		BigDecimal total = BigDecimal.ZERO, mrpTotal = BigDecimal.ZERO, food = BigDecimal.ZERO;
		List<Line> lines = new ArrayList<>();
		for (Item l : cart) {
			Product pr = Store.products.get(l.id());
			BigDecimal qty = BigDecimal.valueOf(l.qty());
			lines.add(new Line(l.id(), l.qty(), pr.pdtName, new BigDecimal(pr.pdtPrice), pr.sellingPrice()));
			total = total.add(pr.sellingPrice().multiply(qty));
			mrpTotal = mrpTotal.add(new BigDecimal(pr.pdtPrice).multiply(qty));
			if ("Y".equals(pr.isFoodCoupon)) {
				food = food.add(pr.sellingPrice().multiply(qty));
			}
		}
		Coupon coupon = null;
		String version = text(p, "intCouponVersionId");
		for (Coupon c : Store.seed.coupons) {
			if (String.valueOf(c.couponVersionId).equals(version)) {
				coupon = c;
			}
		}
		BigDecimal couponDiscount = BigDecimal.ZERO;
		if (coupon != null) {
			if (total.compareTo(new BigDecimal(coupon.minOrderAmount)) < 0) {
				return List.of(obj("message", "error", "details", MIN_NOT_REACHED));
			}
			couponDiscount = coupon.discountTypeId == 1
					? total.multiply(new BigDecimal(coupon.discountValue)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
					: new BigDecimal(coupon.discountValue);
		}
		BigDecimal delivery = total.compareTo(new BigDecimal(Store.seed.charge.fltMinAmtForDeliveryCharge)) < 0
				? new BigDecimal(Store.seed.charge.fltDeliveryCharge) : BigDecimal.ZERO;
		Map<String, Object> order = old;
		if (order == null) {
			order = new LinkedHashMap<>();
			int id = Store.orders.size() + 1;
			order.putAll(obj("intOrderId", id, "intCustomerId", customerId, "strOrderNumber", "KADA-" + id,
					"status", "Pending", "date", LocalDate.now()));
			Store.orders.add(order);
		} else {
			for (Line l : lines(old)) {
				Store.products.get(l.id()).stockAvailable += l.qty();
			}
		}
		for (Line l : lines) {
			Store.products.get(l.id()).stockAvailable -= l.qty();
			Store.addOrderedProduct(customerId, l.id());
		}
		BigDecimal net = total.subtract(couponDiscount).add(delivery);
		order.putAll(obj("details", d, "lines", lines, "coupon", coupon, "addressId", number(p, "intCustomerAddressId"),
				"total", total, "mrpTotal", mrpTotal, "couponDiscount", couponDiscount, "deliveryCharge", delivery,
				"netPayable", net, "foodCouponAllowed", food.subtract(couponDiscount).max(BigDecimal.ZERO)));
		return List.of(obj("message", "success", "details", List.of(obj("orderNumber", order.get("strOrderNumber"),
				"intOrderId", String.valueOf(order.get("intOrderId")), "deliveryDate", str(d, "datPickup"),
				"deliveryTime", slotName(num(d, "intPickupTimeId")), "fltMaxFoodCouponAllowed", money(order, "foodCouponAllowed"),
				"netPayable", money(order, "netPayable"), "deliveryCharge", money(order, "deliveryCharge"),
				"couponDiscount", money(order, "couponDiscount"),
				"couponPercentage", coupon != null && coupon.discountTypeId == 1 ? coupon.discountValue : "0"))));
	}

	/**
	 * The cart lines of strCheckoutJSON ([{"cartCount":"n"},{"cart":[{intProductId,intQnty,...}]}]);
	 * fltPrice is the line total at the list price the app knows.
	 */
	private static List<Item> cart(Map<String, String> p) {
		List<Item> lines = new ArrayList<>();
		try {
			for (JsonElement part : JsonParser.parseString(text(p, "strCheckoutJSON")).getAsJsonArray()) {
				JsonArray cart = part.getAsJsonObject().getAsJsonArray("cart");
				for (int i = 0; cart != null && i < cart.size(); i++) {
					JsonObject l = cart.get(i).getAsJsonObject();
					int qty = num(l, "intQnty");
					BigDecimal lineTotal = new BigDecimal(str(l, "fltPrice").isEmpty() ? "0" : str(l, "fltPrice"));
					if (qty > 0) {
						lines.add(new Item(num(l, "intProductId"), qty,
								lineTotal.divide(BigDecimal.valueOf(qty), 2, RoundingMode.HALF_UP), num(l, "intProductVersionId")));
					}
				}
			}
		} catch (RuntimeException e) {
			// A cart that does not parse counts as empty.
		}
		return lines;
	}

	/**
	 * The lines as the app stores them in its cart, each with "Y"/"N" flags for a changed list
	 * price or version, a product out of stock, a quantity cut to the stock, and a product no
	 * longer sold. held gives the quantities an order being changed already takes from the stock.
	 */
	private static List<Map<String, Object>> check(List<Item> lines, Map<Integer, Integer> held) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Item l : lines) {
			Product pr = Store.products.get(l.id());
			if (pr == null) {
				out.add(obj("intProductId", l.id(), "strName", "", "strProductPic", "", "fltPrice", "0.00", "chrFeatured", "N",
						"chrIsStockout", "Y", "fltFeaturedPrice", "0.00", "chrIsFoodCoupon", "N", "intStockAvailable", "0",
						"latestVersion", "0", "intQnty", String.valueOf(l.qty()), "status", "Y", "priceChangeStatus", "N",
						"stockAvailableStatus", "N", "qtyStatus", "N", "productStatus", "Y"));
				continue;
			}
			int available = pr.stockAvailable + held.getOrDefault(l.id(), 0);
			boolean stockout = available <= 0 || "Y".equals(pr.isStockout) && !held.containsKey(l.id());
			boolean cut = !stockout && l.qty() > available;
			// The app's price is a float line total divided back; a cent either way is no change.
			boolean price = l.listPrice() != null && (pr.versionId != l.version()
					|| l.listPrice().subtract(new BigDecimal(pr.pdtPrice)).abs().compareTo(new BigDecimal("0.01")) > 0);
			out.add(obj("intProductId", pr.pdtId, "strName", pr.pdtName, "strProductPic", pr.imagePath,
					"fltPrice", pr.pdtPrice, "chrFeatured", pr.isFeatured, "chrIsStockout", stockout ? "Y" : "N",
					"fltFeaturedPrice", pr.pdtFeaturedPrice, "chrIsFoodCoupon", pr.isFoodCoupon,
					"intStockAvailable", String.valueOf(Math.max(available, 0)), "latestVersion", String.valueOf(pr.versionId),
					"intQnty", String.valueOf(cut ? available : l.qty()), "status", stockout || cut || price ? "Y" : "N",
					"priceChangeStatus", price ? "Y" : "N", "stockAvailableStatus", stockout ? "Y" : "N",
					"qtyStatus", cut ? "Y" : "N", "productStatus", "N"));
		}
		return out;
	}

	private static boolean changed(List<Map<String, Object>> checked) {
		for (Map<String, Object> l : checked) {
			if ("Y".equals(l.get("status"))) {
				return true;
			}
		}
		return false;
	}

	/** The customer's orders not yet processed, newest first, as the pending-order popups list them. */
	private static List<Object> pending(int customerId) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> o : mine(customerId)) {
			if ("Pending".equals(o.get("status"))) {
				list.add(obj("intOrderId", String.valueOf(o.get("intOrderId")), "strOrderNumber", o.get("strOrderNumber"),
						"datPickup", str((JsonObject) o.get("details"), "datPickup"), "fltTotal", money(o, "netPayable")));
			}
		}
		return list;
	}

	/** The customer's orders, newest first. */
	private static List<Map<String, Object>> mine(int customerId) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> o : Store.orders) {
			if (((Number) o.get("intCustomerId")).intValue() == customerId) {
				list.add(0, o);
			}
		}
		return list;
	}

	/** The order named by intOrderId when it belongs to intCustomerId. */
	private static Map<String, Object> order(Map<String, String> p) {
		for (Map<String, Object> o : mine(number(p, "intCustomerId"))) {
			if (((Number) o.get("intOrderId")).intValue() == number(p, "intOrderId")) {
				return o;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<Line> lines(Map<String, Object> order) {
		return (List<Line>) order.get("lines");
	}

	private static Map<Integer, Integer> held(Map<String, Object> order) {
		Map<Integer, Integer> held = new LinkedHashMap<>();
		for (Line l : lines(order)) {
			held.merge(l.id(), l.qty(), Integer::sum);
		}
		return held;
	}

	private static String money(Map<String, Object> order, String key) {
		return ((BigDecimal) order.get(key)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String slotName(int id) {
		for (Store.TimeSlot t : Store.seed.timeSlots) {
			if (t.intPickupTimeId == id) {
				return t.time;
			}
		}
		return "";
	}

	private static String paymentName(int id) {
		for (Store.PaymentMethod m : Store.seed.paymentMethods) {
			if (m.paymentId == id) {
				return m.paymentMethod;
			}
		}
		return "";
	}

	/** A member as text, "" when absent or null; the app writes spaces as "%20". */
	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString().replace("%20", " ").trim();
	}

	private static int num(JsonObject o, String name) {
		try {
			return Integer.parseInt(str(o, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
