package store;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static store.StoreServer.number;
import static store.StoreServer.obj;
import static java.nio.charset.StandardCharsets.UTF_8;
import static store.StoreServer.text;

/**
 * Feedback types, the customer's order ids for the feedback form, feedback and product requests;
 * and the plain pages the About us, Help and Delivery locations screens show (/app_pages/).
 */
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

	/** Serves /app_pages/NAME.html; the delivery page lists the seed's areas. */
	static void page(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/app_pages/".length());
		String body;
		synchronized (Store.class) {
			if (name.equals("aboutUs.html")) {
				body = "<h1>About us</h1><p>Kada delivers groceries to your door.</p>";
			} else if (name.equals("help.html")) {
				body = "<h1>Help</h1><p>Pick a category, add products to the cart and check out.</p>";
			} else if (name.equals("delivery_areas.html")) {
				StringBuilder areas = new StringBuilder("<h1>Delivery locations</h1><ul>");
				for (Store.Area a : Store.seed.areas) {
					areas.append("<li>").append(a.areaName).append("</li>");
				}
				body = areas.append("</ul>").toString();
			} else {
				body = null;
			}
		}
		byte[] bytes = (body == null ? "<h1>Not found</h1>" : "<html><body>" + body + "</body></html>").getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> copy(Map<String, String> p) {
		Map<String, String> m = new HashMap<>(p);
		m.remove("method");
		return m;
	}
}
