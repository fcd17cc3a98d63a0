/*
 * Walks from home through main, sub and bottom categories to product lists and product details,
 * and changes the local cart from those screens. The helpers at the top build on each other:
 * category taps a home category and waits for its sub categories, productList goes on to the first
 * bottom category, and cookingOil fixes the indices at 0 and 1. inCart reads a quantity from the
 * local cart table, and footer joins the net pay and item count texts. Most counts subtract one
 * for the trailing load-more row, which aShortPageEndsTheLoading reads at position 25.
 */
package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Browsing categories and product lists, product details, and adding to the cart from them. */
public class CatalogueTest extends AppTest {

	/**
	 * The row is built through the adapter, so the click carries a real row view; the id passed
	 * equals the position.
	 */
	static void tap(AbsListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/**
	 * Overloads the inherited text(Activity, int) so that it reads a TextView inside a single row
	 * or any other view.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The cart quantity of a product in the local cart table, 0 without a row. */
	static int inCart(Activity screen, int pdtId) {
		KadaDBHandler db = new KadaDBHandler(screen);
		db.open();
		Cursor c = db.getCartRowData(pdtId);
		// moveToFirst is false when the product has no cart row, which gives 0. The cursor and the
		// handler are both closed before the result is returned.
		int qty = c.moveToFirst() ? c.getInt(c.getColumnIndex("intQty")) : 0;
		c.close();
		db.close();
		return qty;
	}

	static String footer(Activity screen) {
		View root = screen.getWindow().getDecorView();
		// Yields text such as "Rs. 420.00, 1 item(s)", in the form the cart tests compare against.
		return text(root, R.id.cart_footer_netpay) + ", " + text(root, R.id.cart_footer_no_of_items);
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

	/** Home, a main category, its sub category and the first bottom category's product list. */
	static ProductListActivity productList(int main, int sub) {
		SubCategoryActivity screen = category(main);
		ListView subs = (ListView) screen.findViewById(R.id.subcategory_list);
		// The click goes to the row's inner subcategory_layout, not to the list item. The next
		// line then taps the first entry of subcategory_sub_list.
		subs.getAdapter().getView(sub, null, subs).findViewById(R.id.subcategory_layout).performClick();
		tap((ListView) screen.findViewById(R.id.subcategory_sub_list), 0);
		return next(screen, ProductListActivity.class);
	}

	/** Grocery, Oils & Spices, Cooking Oil: 108 Coconut Oil (210.00, featured 195.00, stock 5), 109 Sunflower (155.00), 110 Gingelly (160.00). */
	static ProductListActivity cookingOil() {
		return productList(0, 1);
	}

	@Test
	public void browseSubAndBottomCategoriesToAProductList() {
		ProductListActivity list = cookingOil();
		ListView products = loaded(list, R.id.grid_productlist);
		// The three cooking oils, with the footer row excluded.
		assertEquals(3, products.getAdapter().getCount() - 1);
		assertEquals("Coconut Oil 1 L", text(products.getAdapter().getView(0, null, products), R.id.product_name));
	}

	@Test
	public void aProductListBroughtBackForAnotherCategoryShowsOnlyThatCategory() {
		ActivityController<ProductListActivity> screen = Robolectric.buildActivity(ProductListActivity.class,
				new Intent().putExtra("bottomCategeryId", "121").putExtra("sortofproduct", "relavance")).setup();
		ListView products = loaded(screen.get(), R.id.grid_productlist);
		// The live screen switches from bottom category 121 to 112. The exact list afterwards
		// shows that no row from 121 is left over.
		screen.newIntent(new Intent().putExtra("bottomCategeryId", "112").putExtra("sortofproduct", "relavance"));
		waitFor(() -> SearchTest.names(products).contains("Toor Dal 1 kg"));
		assertEquals(List.of("Toor Dal 1 kg", "Green Gram 500 g", "Black Chana 1 kg"), SearchTest.names(products));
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
	public void aRecycledRowShowsTheStruckPriceOfAFeaturedProduct() {
		SubCategoryActivity sub = category(0);
		sub.findViewById(R.id.view_all_products).performClick();
		ListView products = loaded(next(sub, MainCategoryDetails.class), R.id.grid_productlist);
		// Row 1, named plain, is built fresh and then passed as the convertView for row 0. Row 0
		// must set and show its own struck price, Rs. 245.00, on a view that came from another
		// row.
		View plain = products.getAdapter().getView(1, null, products);
		View featured = products.getAdapter().getView(0, plain, products);
		assertEquals("Rs. 245.00", text(featured, R.id.price_striken));
		assertEquals(View.VISIBLE, featured.findViewById(R.id.price_striken).getVisibility());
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
		// The detail screen fills in the name after the server replies, so the test waits for
		// non-empty text before it checks the name.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tvProductName_detail).length() > 0);
		assertEquals("Coconut Oil 1 L", text(detail.getWindow().getDecorView(), R.id.tvProductName_detail));
	}

	@Test
	public void promoProductsFromAPushMessage() {
		// The intent carries only promoId and categoryName, the two extras PromoProductDetails is
		// given here.
		Intent i = new Intent(app, PromoProductDetails.class).putExtra("promoId", "1").putExtra("categoryName", "Promo products");
		PromoProductDetails promo = start(PromoProductDetails.class, i);
		ListView products = loaded(promo, R.id.list_productlist);
		assertEquals(6, products.getAdapter().getCount() - 1);
	}

	@Test
	public void aLongPromoListLoadsItsNextPageOnScroll() {
		Intent i = new Intent(app, PromoProductDetails.class).putExtra("promoId", "2").putExtra("categoryName", "Namkeen fest");
		ListView products = loaded(start(PromoProductDetails.class, i), R.id.list_productlist);
		// The first page fills 25 rows. Scrolling to the end asks for the next page, which adds
		// one row to make 26.
		assertEquals(25, products.getAdapter().getCount() - 1);
		scrollToEnd(products);
		waitFor(() -> products.getAdapter().getCount() - 1 == 26);
	}

	@Test
	public void aProductListGoesOnFromItsOwnPageAfterPagedSearchResults() {
		ProductListActivity list = productList(4, 0);
		ListView products = loaded(list, R.id.grid_productlist);
		// Searching "0 g" from the header fills search_productlist, which pages from 25 to 28
		// rows. Back returns to the category list, whose own next page must add one row to make
		// 26, not continue from the search page.
		SearchTest.search((Header) list.findViewById(R.id.header_product_list), "0 g");
		ListView results = loaded(list, R.id.search_productlist);
		assertEquals(25, results.getAdapter().getCount() - 1);
		scrollToEnd(results);
		waitFor(() -> results.getAdapter().getCount() - 1 == 28);
		list.onBackPressed();
		scrollToEnd(products);
		waitFor(() -> products.getAdapter().getCount() - 1 == 26);
	}

	@Test
	public void productDetailWithSimilarProductsAndBreadcrumbs() {
		ProductListActivity list = cookingOil();
		tap(loaded(list, R.id.grid_productlist), 1);
		ProductDetailActivity detail = next(list, ProductDetailActivity.class);
		TextView name = (TextView) detail.findViewById(R.id.tvProductName_detail);
		// The detail screen loads asynchronously, so the test waits for the expected name instead
		// of reading it straight away.
		waitFor(() -> name.getText().toString().equals("Sunflower Oil 1 L"));
		GridView similar = (GridView) detail.findViewById(R.id.grid_similarproducts);
		assertEquals(2, similar.getAdapter().getCount());
		// Tapping a similar product reloads this same detail screen, so no next is needed; only
		// the name is awaited.
		tap(similar, 1);
		waitFor(() -> name.getText().toString().equals("Gingelly Oil 500 ml"));
		// The sub category breadcrumb opens a list of the 3 oils. The main category breadcrumb
		// then opens SubCategoryActivity headed Grocery & Staples.
		detail.findViewById(R.id.tvProductName_detail_subcatgories).performClick();
		ProductListParentActivity parent = next(detail, ProductListParentActivity.class);
		assertEquals(3, loaded(parent, R.id.grid_productlist).getAdapter().getCount() - 1);
		detail.findViewById(R.id.tvProductName_detail_Maincatgories).performClick();
		SubCategoryActivity sub = next(detail, SubCategoryActivity.class);
		assertEquals("Grocery & Staples", text(sub.getWindow().getDecorView(), R.id.sub_catogory_fav_head_tv));
	}

	@Test
	public void addChangeAndRemoveInTheCartFromAListAndTheDetail() {
		ProductListActivity list = cookingOil();
		ListView products = loaded(list, R.id.grid_productlist);
		Button cart = (Button) products.getAdapter().getView(0, null, products).findViewById(R.id.cart_btn_productlist);
		// Two taps on the row's cart button store quantity 2 for product 108. The footer counts
		// one item, since only one product is in the cart.
		cart.performClick();
		cart.performClick();
		assertEquals(2, inCart(list, 108));
		assertEquals("Rs. 420.00, 1 item(s)", footer(list));

		// A long click opens the quantity dialog, and its increment adds to the same cart row.
		cart.performLongClick();
		Dialog quantity = ShadowDialog.getLatestDialog();
		quantity.findViewById(R.id.dialog_btn_increment).performClick();
		assertEquals(3, inCart(list, 108));
		assertEquals("Rs. 585.00, 1 item(s)", footer(list));
		// Three decrements from 3 stop at 1, and the row stays in the cart. The remove button is
		// then looked up in whichever dialog is latest, and it clears the row and zeroes the
		// footer.
		for (int i = 0; i < 3; i++) {
			quantity.findViewById(R.id.dialog_btn_decrement).performClick();
		}
		assertEquals(1, inCart(list, 108));
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_remove).performClick();
		assertEquals(0, inCart(list, 108));
		assertEquals("Rs. 0.00, 0 item(s)", footer(list));

		tap(products, 1);
		ProductDetailActivity detail = next(list, ProductDetailActivity.class);
		Button detailCart = (Button) detail.findViewById(R.id.cart_btn_productdetail);
		waitFor(() -> ((TextView) detail.findViewById(R.id.tvProductName_detail)).getText().length() > 0);
		detailCart.performClick();
		// The detail cart button shows the product's cart quantity as its own text.
		assertEquals("1", detailCart.getText().toString());
		assertEquals(1, inCart(detail, 109));
		assertEquals("Rs. 185.00, 1 item(s)", footer(detail));
		detailCart.performLongClick();
		quantity = ShadowDialog.getLatestDialog();
		quantity.findViewById(R.id.dialog_btn_increment).performClick();
		assertEquals(2, inCart(detail, 109));
		quantity.findViewById(R.id.dialog_btn_decrement).performClick();
		quantity.findViewById(R.id.dialog_btn_decrement).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_remove).performClick();
		assertEquals(0, inCart(detail, 109));
		assertEquals("Rs. 0.00, 0 item(s)", footer(detail));
	}

	@Test
	public void addingStopsAtTheStockAvailable() {
		ProductListActivity list = cookingOil();
		ListView products = loaded(list, R.id.grid_productlist);
		Button cart = (Button) products.getAdapter().getView(0, null, products).findViewById(R.id.cart_btn_productlist);
		// Six taps against a stock of 5: the quantity stops at 5, and the sixth tap shows the
		// limited stock alert.
		for (int i = 0; i < 6; i++) {
			cart.performClick();
		}
		assertEquals(5, inCart(list, 108));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertEquals(list.getString(R.string.limited_stock_for_this_one), shadowOf(warning).getMessage().toString());
		warning.dismiss();

		tap(products, 0);
		ProductDetailActivity detail = next(list, ProductDetailActivity.class);
		Button detailCart = (Button) detail.findViewById(R.id.cart_btn_productdetail);
		// The detail button starts from the quantity of 5 already in the cart. One more tap leaves
		// it at 5 and shows the alert again.
		waitFor(() -> detailCart.getText().toString().equals("5"));
		detailCart.performClick();
		assertEquals(5, inCart(detail, 108));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void sortingChangesTheOrder() {
		ProductListActivity list = cookingOil();
		ListView products = loaded(list, R.id.grid_productlist);
		assertEquals("Coconut Oil 1 L", text(products.getAdapter().getView(0, null, products), R.id.product_name));
		list.findViewById(R.id.pl_sort).performClick();
		// Row 1 of the sort dialog makes the list start a fresh ProductListActivity. The expected
		// order follows the listed prices upward: 155.00, 160.00, then 210.00.
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sorting_popup_list), 1);
		ProductListActivity sorted = next(list, ProductListActivity.class);
		ListView byPrice = loaded(sorted, R.id.grid_productlist);
		String names = "";
		for (int i = 0; i < 3; i++) {
			names += text(byPrice.getAdapter().getView(i, null, byPrice), R.id.product_name) + "; ";
		}
		assertEquals("Sunflower Oil 1 L; Gingelly Oil 500 ml; Coconut Oil 1 L; ", names);
	}

	@Test
	public void aShortPageEndsTheLoading() throws Exception {
		// This category's first page fills 25 rows, with the footer at position 25 reading the
		// loading text. Scrolling fetches a page of one row, to 26, after which the footer reads
		// no more products. A second scroll must show no new dialog.
		ProductListActivity list = productList(4, 0);
		ListView products = loaded(list, R.id.grid_productlist);
		assertEquals(25, products.getAdapter().getCount() - 1);
		TextView more = (TextView) products.getAdapter().getView(25, null, products).findViewById(R.id.txt_loadmore_footer);
		assertEquals("Loading more products........", more.getText().toString());
		scrollToEnd(products);
		waitFor(() -> products.getAdapter().getCount() - 1 == 26);
		assertEquals(list.getString(R.string.no_more_products), more.getText().toString());
		int dialogs = ShadowDialog.getShownDialogs().size();
		scrollToEnd(products);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
