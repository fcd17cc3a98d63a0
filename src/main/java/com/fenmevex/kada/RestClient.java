package com.fenmevex.kada;

import net.iharder.Base64;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Blocking GET with the API's Basic authorization, run off the main thread. Returns the reply body,
 * or "" when the request fails, so the callers' JSON parsing fails with a JSONException they catch.
 */
public class RestClient {

	public static String connect(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestProperty("Authorization", "Basic " + Base64.encodeBytes("API_USER:API_PASSWORD".getBytes()));
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return body;
		} catch (Exception e) {
			return "";
		}
	}
}
