// Part of the replacement for the store's JSON server (see StoreServer).
package store;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's state: the seed data read at start, and what the API methods add. Handlers use it
 * under the Store.class lock, which StoreServer takes around each call.
 */
public final class Store {
	/** The seed file as read; its lists are used as they are. */
	static Seed seed;
	/** Every category of the three levels, by catId. */
	static final Map<Integer, Category> categories = new HashMap<>();
	static final Map<Integer, Product> products = new LinkedHashMap<>();
	/** Delivery dates as yyyy-MM-dd: the seed's deliveryDays days from tomorrow, computed at load. */
	static final List<String> deliveryDates = new ArrayList<>();

	static final Map<Integer, Customer> customers = new LinkedHashMap<>();
	static int nextCustomerId;
	static int nextAddressId;
	/** The ids of the products each customer ordered, by customer id. */
	static final Map<Integer, Set<Integer>> orderedProducts = new HashMap<>();
	/**
	 * The orders, oldest first. Each holds at least "intOrderId" and "intCustomerId" (Integer);
	 * the orders module adds the rest.
	 */
	static final List<Map<String, Object>> orders = new ArrayList<>();
	/** The parameters of each feedback, product request and device registration received. */
	static final List<Map<String, String>> feedbacks = new ArrayList<>();
	static final List<Map<String, String>> productRequests = new ArrayList<>();
	/** The scrap pickup requests, oldest first; a request's id is its place in the list, from 1. */
	static final List<ScrapApi.Request> scrapRequests = new ArrayList<>();

	private Store() {
	}

	/** Replaces the whole state with the seed file's contents. */
	static synchronized void load() {
		String file = System.getProperty("store.seed", "stubs/store/seed.json");
		try (Reader in = Files.newBufferedReader(Path.of(file))) {
			seed = StoreServer.GSON.fromJson(in, Seed.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		categories.clear();
		for (Category main : seed.categories) {
			categories.put(main.catId, main);
			for (Category sub : main.subCategories) {
				sub.parentId = main.catId;
				categories.put(sub.catId, sub);
				for (Category bot : sub.botCategories) {
					bot.parentId = sub.catId;
					categories.put(bot.catId, bot);
				}
			}
		}
		products.clear();
		for (Product p : seed.products) {
			products.put(p.pdtId, p);
		}
		deliveryDates.clear();
		for (int i = 1; i <= seed.deliveryDays; i++) {
			deliveryDates.add(LocalDate.now().plusDays(i).toString());
		}
		customers.clear();
		nextCustomerId = 1;
		nextAddressId = 1;
		orderedProducts.clear();
		orders.clear();
		feedbacks.clear();
		productRequests.clear();
		scrapRequests.clear();
	}

	/** Records that the customer ordered the product, for myProducts. */
	static synchronized void addOrderedProduct(int customerId, int productId) {
		orderedProducts.computeIfAbsent(customerId, k -> new LinkedHashSet<>()).add(productId);
	}

	static Customer customer(int id) {
		return customers.get(id);
	}

	static String areaName(int areaId) {
		for (Area a : seed.areas) {
			if (a.areaId == areaId) {
				return a.areaName;
			}
		}
		return "";
	}

	/** Layout of seed.json. */
	static class Seed {
		String holidayMessage;
		/** Y: the store packs orders in carry bags, and checkout offers them. */
		String chrIncludeCarryBags;
		Charge charge;
		JsonElement appVersion;
		List<PaymentMethod> paymentMethods;
		List<Area> areas;
		List<Category> categories;
		List<Brand> brands;
		List<Product> products;
		List<Promo> promos;
		int deliveryDays;
		List<TimeSlot> timeSlots;
		List<Coupon> coupons;
		List<FeedbackType> feedbackTypes;
		List<ScrapItem> scrapItems;
	}

	static class Charge {
		String fltMinAmtForDeliveryCharge;
		String fltDeliveryCharge;
	}

	static class PaymentMethod {
		int paymentId;
		String paymentMethod;
		String text;
	}

	static class Area {
		int areaId;
		String areaName;
	}

	/** A main category holds subCategories, a sub category botCategories. */
	static class Category {
		int catId;
		String catName;
		String imagePath;
		List<Category> subCategories = new ArrayList<>();
		List<Category> botCategories = new ArrayList<>();
		/** 0 for a main category. */
		transient int parentId;
	}

	static class Brand {
		int intBrandId;
		String strBrand;
	}

	static class Product {
		int pdtId;
		int versionId;
		String pdtName;
		String pdtPrice;
		String pdtFeaturedPrice;
		int stockAvailable;
		String isFeatured;
		String isLimited;
		String isFoodCoupon;
		String isStockout;
		/** 0 none, 1 veg, 2 non-veg. */
		int pdtType;
		int brandId;
		int botCatId;
		String imagePath;
		String pdtDesc;

		/** The featured price when isFeatured is Y, else the price. */
		BigDecimal sellingPrice() {
			return new BigDecimal("Y".equals(isFeatured) ? pdtFeaturedPrice : pdtPrice);
		}
	}

	static class Promo {
		int promoId;
		String promoName;
		List<Integer> productIds;
	}

	static class TimeSlot {
		int intPickupTimeId;
		String time;
		int timeStart;
		int timeEnd;
		/** A slot can be chosen until this many minutes before it starts. */
		int intAvailedMinutes;
	}

	/** discountTypeId 1: discountValue is a percentage; 2: a fixed amount. */
	static class Coupon {
		int couponId;
		int couponVersionId;
		String couponCode;
		int discountTypeId;
		String discountValue;
		String minOrderAmount;
	}

	static class FeedbackType {
		int feedbackTypeId;
		String feedbackTypeName;
	}

	static class ScrapItem {
		int itemId;
		int versionId;
		String itemName;
		String unit;
		String unitRate;
		String description;
	}

	static class Customer {
		int id;
		String name;
		String email;
		String phone;
		String password;
		String deviceId = "";
		int defaultAddressId;
		final List<Address> addresses = new ArrayList<>();

		Address address(int addressId) {
			for (Address a : addresses) {
				if (a.id == addressId) {
					return a;
				}
			}
			return null;
		}
	}

	static class Address {
		int id;
		String name;
		String address;
		String landmark;
		int areaId;
		String pinCode;
		String alternatePhone;
		String landPhone;
	}
}
