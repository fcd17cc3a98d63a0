// Part of the replacement for the store's JSON server (see StoreServer).
package store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static store.StoreServer.number;
import static store.StoreServer.obj;
import static store.StoreServer.text;

/** Feedback types, the customer's order ids for the feedback form, feedback and product requests. */
final class FeedbackApi {
	private FeedbackApi() {
	}

	static void register() {
		Map<String, Handler> h = StoreServer.HANDLERS;
		h.put("getFeedBackType", p -> obj("feedbackType", Store.seed.feedbackTypes));
		h.put("getOrders", p -> {
			List<Object> ids = new ArrayList<>();
			for (Map<String, Object> order : Store.orders) {
				if (((Number) order.get("intCustomerId")).intValue() == number(p, "intCustomerId")) {
					ids.add(obj("intOrderId", order.get("intOrderId")));
				}
			}
			return ids;
		});
		h.put("feedback", p -> {
			if (text(p, "strFeedback").isEmpty()) {
				return obj("msg", "Enter your feedback");
			}
			Store.feedbacks.add(copy(p));
			return obj("msg", "Feedback successfully sent");
		});
		h.put("requestProduct", p -> {
			if (text(p, "strProductName").isEmpty()) {
				return obj("msg", "Enter the product name");
			}
			Store.productRequests.add(copy(p));
			return obj("msg", "Request product successfull");
		});
	}

	private static Map<String, String> copy(Map<String, String> p) {
		Map<String, String> m = new HashMap<>(p);
		m.remove("method");
		return m;
	}
}
