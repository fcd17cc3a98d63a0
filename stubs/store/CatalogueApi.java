// Part of the replacement for the store's JSON server (see StoreServer).
package store;

import store.Store.Category;
import store.Store.Product;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static store.StoreServer.number;
import static store.StoreServer.obj;
import static store.StoreServer.text;

/** Categories, product lists, search, brands and product details. */
final class CatalogueApi {
	/** Products per page; pages are numbered from 1. */
	static final int PAGE_SIZE = 25;

	private CatalogueApi() {
	}

	static void register() {
		Map<String, Handler> h = StoreServer.HANDLERS;
		h.put("showMainCategory", p -> {
			List<Object> mains = new ArrayList<>();
			for (Category c : Store.seed.categories) {
				mains.add(obj("catId", c.catId, "parentId", "0", "imagePath", c.imagePath, "catName", c.catName));
			}
			return List.of(obj("MainCategories", mains, "charge", List.of(Store.seed.charge),
					"appVersion", List.of(Store.seed.appVersion), "PaymentMethods", Store.seed.paymentMethods,
					"holidayMessage", Store.seed.holidayMessage, "Areas", Store.seed.areas));
		});
		h.put("showSubCategory", p -> {
			Category main = Store.categories.get(number(p, "intCategoryId"));
			List<Object> subs = new ArrayList<>();
			if (main != null) {
				for (Category sub : main.subCategories) {
					List<Object> bots = new ArrayList<>();
					for (Category bot : sub.botCategories) {
						bots.add(category(bot));
					}
					Map<String, Object> s = category(sub);
					s.put("BotCategories", bots);
					subs.add(s);
				}
			}
			return List.of(obj("SubCategories", subs));
		});
		h.put("getSubCategory", p -> {
			int subId = number(p, "subcatid");
			int mainId = number(p, "catid");
			return page("Products", subId != 0 ? pr -> subOf(pr) == subId : pr -> mainOf(pr) == mainId, p);
		});
		h.put("showProducts", p -> {
			int botId = number(p, "intCategoryId");
			return page("Products", pr -> pr.botCatId == botId, p);
		});
		h.put("showSearchResults", p -> {
			String key = text(p, "key").toLowerCase(Locale.ROOT);
			return page("SearchResults", pr -> pr.pdtName.toLowerCase(Locale.ROOT).contains(key), p);
		});
		h.put("getAllBrands", p -> List.of(obj("brands", Store.seed.brands)));
		h.put("getBrandProducts", p -> {
			int brandId = number(p, "intBrandId");
			return page("brands", pr -> pr.brandId == brandId, p);
		});
		h.put("myProducts", p -> {
			Set<Integer> ids = Store.orderedProducts.getOrDefault(number(p, "intCustomerId"), Set.of());
			return page("Products", pr -> ids.contains(pr.pdtId), p);
		});
		h.put("getPromoProducts", p -> {
			List<Integer> ids = new ArrayList<>();
			for (Store.Promo promo : Store.seed.promos) {
				if (promo.promoId == number(p, "intPromoId")) {
					ids.addAll(promo.productIds);
				}
			}
			return page("Products", pr -> ids.contains(pr.pdtId), p);
		});
		h.put("getFeaturedProducts", p -> page("Products", pr -> "Y".equals(pr.isFeatured), p));
		h.put("showProductDetails", p -> {
			Product pr = Store.products.get(number(p, "intProductId"));
			List<Object> details = new ArrayList<>();
			if (pr != null) {
				details.add(details(pr));
			}
			return List.of(obj("ProductDetails", details));
		});
	}

	private static Map<String, Object> category(Category c) {
		return obj("catId", c.catId, "catName", c.catName, "parentId", String.valueOf(c.parentId), "imagePath", c.imagePath);
	}

	private static int subOf(Product pr) {
		return Store.categories.get(pr.botCatId).parentId;
	}

	private static int mainOf(Product pr) {
		return Store.categories.get(subOf(pr)).parentId;
	}

	/**
	 * The reply [{key: [items]}] holding the given page ("page", from 1) of the products that
	 * pass the filter, in the order named by "sortOrder" (seed order for relavance or none).
	 */
	private static List<Object> page(String key, Predicate<Product> filter, Map<String, String> p) {
		List<Product> found = new ArrayList<>();
		for (Product pr : Store.products.values()) {
			if (filter.test(pr)) {
				found.add(pr);
			}
		}
		Comparator<Product> byPrice = Comparator.comparing(Product::sellingPrice);
		Comparator<Product> byName = Comparator.comparing(pr -> pr.pdtName, String.CASE_INSENSITIVE_ORDER);
		switch (text(p, "sortOrder")) {
			case "pricelowtohigh" -> found.sort(byPrice);
			case "pricehightolow" -> found.sort(byPrice.reversed());
			case "nameatoz" -> found.sort(byName);
			case "nameztoa" -> found.sort(byName.reversed());
			default -> { }
		}
		int from = Math.min((Math.max(number(p, "page"), 1) - 1) * PAGE_SIZE, found.size());
		List<Object> items = new ArrayList<>();
		for (Product pr : found.subList(from, Math.min(from + PAGE_SIZE, found.size()))) {
			items.add(item(pr));
		}
		return List.of(obj(key, items));
	}

	/** A product as the lists show it. */
	static Map<String, Object> item(Product pr) {
		return obj("pdtId", pr.pdtId, "versionId", pr.versionId, "pdtName", pr.pdtName, "pdtPrice", pr.pdtPrice,
				"pdtFeaturedPrice", pr.pdtFeaturedPrice, "stockAvailable", pr.stockAvailable, "isLimited", pr.isLimited,
				"isFeatured", pr.isFeatured, "isFoodCoupon", pr.isFoodCoupon, "isStockout", pr.isStockout,
				"imagePath", pr.imagePath);
	}

	private static Map<String, Object> details(Product pr) {
		Category bot = Store.categories.get(pr.botCatId);
		Category sub = Store.categories.get(bot.parentId);
		Category main = Store.categories.get(sub.parentId);
		String brand = "";
		for (Store.Brand b : Store.seed.brands) {
			if (b.intBrandId == pr.brandId) {
				brand = b.strBrand;
			}
		}
		List<Object> similar = new ArrayList<>();
		for (Product other : Store.products.values()) {
			if (other.botCatId == pr.botCatId && other.pdtId != pr.pdtId) {
				similar.add(item(other));
			}
		}
		Map<String, Object> d = item(pr);
		d.putAll(obj("pdtBrand", brand, "intBotCategoryId", String.valueOf(bot.catId), "strBotCategory", bot.catName,
				"intSubCategoryId", String.valueOf(sub.catId), "strSubCategory", sub.catName,
				"intMainCategoryId", String.valueOf(main.catId), "strMainCategory", main.catName,
				"pdtDesc", pr.pdtDesc, "pdtType", pr.pdtType, "SimilarProducts", similar));
		return d;
	}
}
