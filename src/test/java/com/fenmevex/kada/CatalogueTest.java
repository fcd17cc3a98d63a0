package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Jobs 3-8: browsing categories and product lists, product details, and adding to the cart from them. */
public class CatalogueTest extends AppTest {

	static void tap(android.widget.AbsListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list's product rows once loaded (the load-more footer left out). */
	static ListView loaded(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	static HomeActivity home() {
		HomeActivity home = start(HomeActivity.class);
		ListView categories = (ListView) home.findViewById(R.id.home_category_list);
		waitFor(() -> categories.getCount() > 0);
		return home;
	}

	/** Home, then the main category at pos with its sub categories loaded. */
	static SubCategoryActivity category(int pos) {
		HomeActivity home = home();
		tap((ListView) home.findViewById(R.id.home_category_list), pos);
		SubCategoryActivity sub = next(home, SubCategoryActivity.class);
		ListView subs = (ListView) sub.findViewById(R.id.subcategory_list);
		waitFor(() -> subs.getAdapter() != null && subs.getAdapter().getCount() > 0);
		return sub;
	}

	/** Home, Grocery, Oils & Spices, Cooking Oil: 108 Coconut Oil (featured 195.00, stock 5), 109, 110. */
	static ProductListActivity cookingOil() {
		SubCategoryActivity sub = category(0);
		ListView subs = (ListView) sub.findViewById(R.id.subcategory_list);
		subs.getAdapter().getView(1, null, subs).findViewById(R.id.subcategory_layout).performClick();
		ListView bots = (ListView) sub.findViewById(R.id.subcategory_sub_list);
		assertEquals("Cooking Oil", text(bots.getAdapter().getView(0, null, bots), R.id.tvsubcategorysublist_itemname));
		tap(bots, 0);
		return next(sub, ProductListActivity.class);
	}

	@Test
	public void browseSubAndBottomCategoriesToAProductList() {
		ProductListActivity list = cookingOil();
		ListView products = loaded(list, R.id.grid_productlist);
		assertEquals(3, products.getAdapter().getCount() - 1);
		assertEquals("Coconut Oil 1 L", text(products.getAdapter().getView(0, null, products), R.id.product_name));
	}

	@Test
	public void viewAllProductsOfASubCategory() {
		SubCategoryActivity sub = category(0);
		sub.findViewById(R.id.view_all_products).performClick();
		MainCategoryDetails all = next(sub, MainCategoryDetails.class);
		ListView products = loaded(all, R.id.grid_productlist);
		assertEquals(7, products.getAdapter().getCount() - 1);
	}

	@Test
	public void featuredProductsFromHome() {
		HomeActivity home = home();
		home.findViewById(R.id.home_featured_btn).performClick();
		ProductFeatureActivity featured = next(home, ProductFeatureActivity.class);
		ListView products = loaded(featured, R.id.list_productlist);
		assertEquals(10, products.getAdapter().getCount() - 1);
		tap(products, 2);
		ProductDetailActivity detail = next(featured, ProductDetailActivity.class);
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tvProductName_detail).length() > 0);
		assertEquals("Coconut Oil 1 L", text(detail.getWindow().getDecorView(), R.id.tvProductName_detail));
	}

	@Test
	public void promoProductsFromAPushMessage() {
		Intent i = new Intent(app, PromoProductDetails.class).putExtra("promoId", "1").putExtra("categoryName", "Promo products");
		PromoProductDetails promo = start(PromoProductDetails.class, i);
		ListView products = loaded(promo, R.id.list_productlist);
		assertEquals(6, products.getAdapter().getCount() - 1);
	}

	@Test
	public void productDetailWithSimilarProductsAndBreadcrumbs() {
		ProductListActivity list = cookingOil();
		tap(loaded(list, R.id.grid_productlist), 1);
		ProductDetailActivity detail = next(list, ProductDetailActivity.class);
		TextView name = (TextView) detail.findViewById(R.id.tvProductName_detail);
		waitFor(() -> name.getText().toString().equals("Sunflower Oil 1 L"));
		android.widget.GridView similar = (android.widget.GridView) detail.findViewById(R.id.grid_similarproducts);
		assertEquals(2, similar.getAdapter().getCount());
		tap(similar, 1);
		waitFor(() -> name.getText().toString().equals("Gingelly Oil 500 ml"));
		detail.findViewById(R.id.tvProductName_detail_subcatgories).performClick();
		ProductListParentActivity parent = next(detail, ProductListParentActivity.class);
		assertEquals(3, loaded(parent, R.id.grid_productlist).getAdapter().getCount() - 1);
		detail.findViewById(R.id.tvProductName_detail_Maincatgories).performClick();
		SubCategoryActivity sub = next(detail, SubCategoryActivity.class);
		assertEquals("Grocery & Staples", text(sub.getWindow().getDecorView(), R.id.sub_catogory_fav_head_tv));
	}
}
