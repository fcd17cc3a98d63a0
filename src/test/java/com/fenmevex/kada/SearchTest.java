/*
 * Tests keyword search from the header on several screens. From HomeActivity a search opens
 * SearchPopUpActivity, and its sort button opens SearchActivity. List and category screens instead
 * fill their own search_productlist in place and start nothing. The tests also cover the
 * three-character minimum, cart changes from a result row, paging of 25 results, and a new keyword
 * sent to a running SearchActivity. The static helpers search, row and names are package-wide, so
 * other tests can drive any Header and read any product list.
 */
package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search by keyword from the header, and adding to the cart from the results. */
public class SearchTest extends AppTest {

	@Test
	public void homeHeaderSearchShowsFloatingResultsAndChangesTheCart() {
		HomeActivity home = start(HomeActivity.class);
		search((Header) home.findViewById(R.id.header_home), "rice");
		SearchPopUpActivity popup = next(home, SearchPopUpActivity.class);
		ListView list = loaded(popup, R.id.grid_productlist);
		// The store matches a keyword as a case-insensitive substring of the product name, so all
		// three names containing "rice" appear. With no sort they come in seed order.
		assertEquals(List.of("Matta Rice 5 kg", "Basmati Rice 1 kg", "Rice Flour 1 kg"), names(list));

		View cart = row(list, 1).findViewById(R.id.cart_btn_productlist);
		// One click on the row's cart button adds one unit, and the footer counts it.
		cart.performClick();
		TextView count = (TextView) popup.findViewById(R.id.cart_footer_no_of_items);
		assertEquals("1 item(s)", count.getText().toString());
		// A long press opens the quantity dialog. Raising the quantity to 2 makes the net pay
		// 288.00, which is 2 × 144.00 for Basmati Rice 1 kg.
		cart.performLongClick();
		Dialog quantity = ShadowDialog.getLatestDialog();
		quantity.findViewById(R.id.dialog_btn_increment).performClick();
		assertEquals("2", ((TextView) quantity.findViewById(R.id.dialog_quantity)).getText().toString());
		assertEquals("Rs. 288.00", ((TextView) popup.findViewById(R.id.cart_footer_netpay)).getText().toString());
		// The first decrement brings the quantity back to 1. The second opens a newer dialog whose
		// remove button empties the cart, so the count drops to 0.
		quantity.findViewById(R.id.dialog_btn_decrement).performClick();
		quantity.findViewById(R.id.dialog_btn_decrement).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_remove).performClick();
		assertEquals("0 item(s)", count.getText().toString());
	}

	@Test
	public void theSearchScreenShowsTheKeywordsResultsAndSortsThem() {
		HomeActivity home = start(HomeActivity.class);
		search((Header) home.findViewById(R.id.header_home), "rice");
		SearchPopUpActivity popup = next(home, SearchPopUpActivity.class);
		loaded(popup, R.id.grid_productlist);
		popup.findViewById(R.id.pl_sort).performClick();
		SearchActivity search = next(popup, SearchActivity.class);
		// The popup's sort button hands the same keyword to SearchActivity, which shows the same
		// three results.
		assertEquals(3, names(loaded(search, R.id.grid_productlist)).size());

		search.findViewById(R.id.pl_sort).performClick();
		ListView sorts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sorting_popup_list);
		// The row view is null, and position 1 of the sort dialog restarts the screen as a new
		// SearchActivity. The expected order is neither A to Z nor Z to A by name.
		sorts.performItemClick(null, 1, 1);
		SearchActivity sorted = next(search, SearchActivity.class);
		assertEquals(List.of("Rice Flour 1 kg", "Basmati Rice 1 kg", "Matta Rice 5 kg"),
				names(loaded(sorted, R.id.grid_productlist)));
	}

	@Test
	public void aListScreenSearchesInPlace() {
		Intent intent = new Intent().putExtra("idofproduct", "7").putExtra("sortofproduct", "relavance");
		AllBrandList screen = start(AllBrandList.class, intent);
		search((Header) screen.findViewById(R.id.header_product_list), "oil");
		// No activity is started, because the results replace the list in place.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(List.of("Coconut Oil 1 L", "Sunflower Oil 1 L", "Gingelly Oil 500 ml"),
				names(loaded(screen, R.id.search_productlist)));
	}

	@Test
	public void aCategoryScreenSearchesInPlace() {
		SubCategoryActivity screen = CatalogueTest.category(0);
		Header header = (Header) screen.findViewById(R.id.header_subcategory);
		// "oi" is two characters, so only a toast appears; "oil" then searches.
		search(header, "oi");
		assertEquals(screen.getString(R.string.minimum_3_terms), ShadowToast.getTextOfLatestToast());
		search(header, "oil");
		assertEquals(List.of("Coconut Oil 1 L", "Sunflower Oil 1 L", "Gingelly Oil 500 ml"),
				names(loaded(screen, R.id.search_productlist)));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void tappingTheSearchFooterOfAParentListOpensNothing() {
		Intent intent = new Intent().putExtra("bottomCategeryId", "121").putExtra("bottomCategeryName", "Cooking Oil")
				.putExtra("sortofproduct", "relavance");
		ProductListParentActivity screen = start(ProductListParentActivity.class, intent);
		loaded(screen, R.id.grid_productlist);
		search((Header) screen.findViewById(R.id.header_product_list), "oil");
		ListView list = loaded(screen, R.id.search_productlist);
		// The last position is the list's footer, because names and the adapter count put footers
		// after the products. Tapping the footer starts nothing.
		list.performItemClick(null, list.getCount() - 1, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void keywordsUnderThreeCharactersOnlyShowAToast() {
		HomeActivity home = start(HomeActivity.class);
		// " ab " is four characters with its spaces but still gets the toast, so the length is
		// counted without them.
		search((Header) home.findViewById(R.id.header_home), " ab ");
		assertEquals(home.getString(R.string.minimum_3_terms), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		SearchActivity search = start(SearchActivity.class, new Intent().putExtra("searchName", "rice"));
		loaded(search, R.id.grid_productlist);
		Dialog last = ShadowDialog.getLatestDialog();
		// Clearing the toasts ensures the next assertion sees a toast from this search only.
		ShadowToast.reset();
		search((Header) search.findViewById(R.id.header_product_list), "ab");
		assertEquals(home.getString(R.string.minimum_3_terms), ShadowToast.getTextOfLatestToast());
		// The same latest dialog means the short keyword started no new loading dialog.
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void afterTheHomeButtonASearchFromAScreenThatHomesMenuOpenedStaysOpen() {
		Allbrands brands = start(Allbrands.class);
		((Header) brands.findViewById(R.id.header_delivered)).homeButton.performClick();
		HomeActivity home = next(brands, HomeActivity.class);
		Allbrands fromHome = next(menu(home, "All Brands"), Allbrands.class);
		search((Header) fromHome.findViewById(R.id.header_delivered), "cookies");
		SearchActivity search = next(fromHome, SearchActivity.class);
		assertFalse(search.isFinishing());
		assertEquals(List.of("Butter Cookies 200 g", "Coconut Cookies 150 g"), names(loaded(search, R.id.grid_productlist)));
	}

	@Test
	public void pagingStopsAfterAShortPage() {
		HomeActivity home = start(HomeActivity.class);
		// "0 g" matches names such as 100 g or 200 g. The first page holds 25, which is the
		// store's page size.
		search((Header) home.findViewById(R.id.header_home), "0 g");
		SearchPopUpActivity popup = next(home, SearchPopUpActivity.class);
		ListView list = loaded(popup, R.id.grid_productlist);
		assertEquals(25, names(list).size());
		scrollToEnd(list);
		// More than 26 rows means page 2 arrived, because 25 products plus one footer make only
		// 26.
		waitFor(() -> list.getAdapter().getCount() > 26);
		TextView more = (TextView) list.findViewById(R.id.txt_loadmore_footer);
		assertEquals(popup.getString(R.string.no_more_products), more.getText().toString());
		Dialog last = ShadowDialog.getLatestDialog();
		// After the short page, a further scroll to the end shows no new dialog, so no request is
		// made.
		scrollToEnd(list);
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void theSearchScreensOwnSearchLoadsTheNextPageOnScroll() {
		SearchActivity screen = start(SearchActivity.class, new Intent().putExtra("searchName", "rice"));
		loaded(screen, R.id.grid_productlist);
		search((Header) screen.findViewById(R.id.header_product_list), "0 g");
		ListView results = loaded(screen, R.id.search_productlist);
		assertEquals(25, names(results).size());
		scrollToEnd(results);
		waitFor(() -> results.getAdapter().getCount() > 26);
		// 28 names match "0 g": 25 on page 1 and 3 on page 2.
		assertEquals(28, names(results).size());
	}

	@Test
	public void aSearchScreenBroughtBackWithANewKeywordShowsOnlyItsResults() {
		ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("sortofproduct", "relavance").putExtra("searchName", "rice")).setup();
		ListView list = loaded(screen.get(), R.id.grid_productlist);
		// newIntent sends a new keyword to the running screen. The same ListView must then show
		// only the oil results, with none of the rice ones left.
		screen.newIntent(new Intent().putExtra("sortofproduct", "relavance").putExtra("searchName", "oil"));
		waitFor(() -> names(list).contains("Coconut Oil 1 L"));
		assertEquals(List.of("Coconut Oil 1 L", "Sunflower Oil 1 L", "Gingelly Oil 500 ml"), names(list));
	}

	static void search(Header header, String keyword) {
		header.tbSearch.setText(keyword);
		header.btnsearch.performClick();
	}

	static View row(ListView list, int pos) {
		// Builds a fresh view from the adapter with no view to reuse, so rows off screen can be
		// read too.
		return list.getAdapter().getView(pos, null, list);
	}

	/** The product names the list shows, in order. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// Subtracting the footer count stops the loop before footer rows, which have no
		// product_name. Any header views would still be counted.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(R.id.product_name)).getText().toString());
		}
		return names;
	}
}
