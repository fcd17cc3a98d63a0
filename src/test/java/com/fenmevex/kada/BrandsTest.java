/*
 * Opens brand and product screens from the header menu or straight from an intent, and checks the
 * lists they fill from the store server. Each test chains the base helpers: menu picks a popup
 * entry, next starts the screen the previous one asked for, and waitFor pumps the looper and
 * background tasks until an adapter is set. One test hands a new brand id to a live AllBrandList
 * and checks that the list is rebuilt for it. Another seeds ordered products in StoreState before
 * checking Myproduct and its re-sorted copy.
 */
package com.fenmevex.kada;

import static com.fenmevex.kada.SearchTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import store.StoreState;

/** All brands A-Z and a brand's products, and my products (menu entries). */
public class BrandsTest extends AppTest {

	@Test
	public void allBrandsFromTheMenuListsABrandsProducts() {
		HomeActivity home = start(HomeActivity.class);
		Allbrands brands = next(menu(home, "All Brands"), Allbrands.class);
		ListView list = (ListView) brands.findViewById(R.id.lv_location);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(11, list.getCount());
		// 'M' sits at index 13 in "#ABCDEFGHIJKLM", and that index is the section number passed
		// in; the first M brand is expected at row 6, and the next line checks that it is Malabar
		// Dairy.
		assertEquals(6, ((SectionIndexer) list.getAdapter()).getPositionForSection("#ABCDEFGHIJKLM".indexOf('M')));
		assertEquals("Malabar Dairy", ((TextView) list.getAdapter().getView(6, null, list)).getText().toString());

		// A null view is enough here; position 6 is the Malabar Dairy row checked above.
		list.performItemClick(null, 6, 6);
		AllBrandList brand = next(brands, AllBrandList.class);
		ListView products = (ListView) brand.findViewById(R.id.grid_productlist);
		waitFor(() -> products.getAdapter() != null);
		assertEquals(List.of("Toned Milk 500 ml", "Curd 400 g"), names(products).subList(0, 2));
		brands.onBackPressed();
		assertTrue(brands.isFinishing());
	}

	@Test
	public void aBrandScreenBroughtBackForAnotherBrandShowsThatBrandsProducts() {
		ActivityController<AllBrandList> screen = Robolectric.buildActivity(AllBrandList.class,
				new Intent().putExtra("idofproduct", "7").putExtra("sortofproduct", "relavance")).setup();
		ListView products = loaded(screen.get(), R.id.grid_productlist);
		assertEquals("Toned Milk 500 ml", names(products).get(0));
		// newIntent gives the same activity a second brand id, 8, in place of 7. Waiting for one
		// brand 8 name and then checking the size of 7 shows that the rows were replaced, not
		// appended.
		screen.newIntent(new Intent().putExtra("idofproduct", "8").putExtra("sortofproduct", "relavance"));
		waitFor(() -> names(products).contains("Sandwich Bread 400 g"));
		assertEquals(List.of("Sandwich Bread 400 g", "Brown Bread 400 g"), names(products).subList(0, 2));
		assertEquals(7, names(products).size());
	}

	@Test
	public void myProductsFromTheMenuListsWhatTheCustomerOrdered() throws Exception {
		int id = signedIn();
		// Products 103 and 128 are recorded as ordered by this customer, so My Products should
		// list exactly these two.
		StoreState.addOrderedProduct(id, 103);
		StoreState.addOrderedProduct(id, 128);
		HomeActivity home = start(HomeActivity.class);
		Myproduct mine = next(menu(home, "My Products"), Myproduct.class);
		ListView products = (ListView) mine.findViewById(R.id.grid_productlist);
		waitFor(() -> products.getAdapter() != null);
		assertEquals(List.of("Wheat Atta 5 kg", "Toned Milk 500 ml"), names(products));

		// The sort button opens a dialog; picking row 3 of its list makes the screen start a fresh
		// Myproduct, which next picks up. That copy should list the same two products in the other
		// order.
		mine.findViewById(R.id.pl_sort).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sorting_popup_list)).performItemClick(null, 3, 3);
		Myproduct sorted = next(mine, Myproduct.class);
		ListView byName = (ListView) sorted.findViewById(R.id.grid_productlist);
		waitFor(() -> byName.getAdapter() != null);
		assertEquals(List.of("Toned Milk 500 ml", "Wheat Atta 5 kg"), names(byName));
	}
}
