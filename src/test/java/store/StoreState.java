package store;

import java.util.List;
import java.util.Map;

/** What the tests read from and add to the store server's state, under its lock. */
public final class StoreState {

	public static List<Map<String, String>> feedbacks() {
		synchronized (Store.class) {
			return List.copyOf(Store.feedbacks);
		}
	}

	public static List<Map<String, String>> productRequests() {
		synchronized (Store.class) {
			return List.copyOf(Store.productRequests);
		}
	}

	public static String deviceId(int customerId) {
		synchronized (Store.class) {
			return Store.customer(customerId).deviceId;
		}
	}

	/** Records the product as ordered by the customer, as placing an order does. */
	public static void addOrderedProduct(int customerId, int productId) {
		Store.addOrderedProduct(customerId, productId);
	}
}
