// Part of the replacement for the store's JSON server (see StoreServer).
package store;

import java.util.Map;

/**
 * One API method. It gets the call's parameters (query string and form body merged, the body
 * winning) and returns the reply, which StoreServer serializes with Gson. StoreServer holds the
 * Store.class lock while it runs.
 */
@FunctionalInterface
public interface Handler {
	Object handle(Map<String, String> p) throws Exception;
}
