package com.fenmevex.kada;

import static com.fenmevex.kada.SearchTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import store.Store;

/** Job 11, all brands A-Z and a brand's products, and job 12, my products (menu entries). */
public class BrandsTest extends AppTest {

	@Test
	public void allBrandsFromTheMenuListsABrandsProducts() {
		HomeActivity home = start(HomeActivity.class);
		Allbrands brands = next(menu(home, "All Brands"), Allbrands.class);
		ListView list = (ListView) brands.findViewById(R.id.lv_location);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(11, list.getCount());
		assertEquals(6, ((SectionIndexer) list.getAdapter()).getPositionForSection("#ABCDEFGHIJKLM".indexOf('M')));
		assertEquals("Malabar Dairy", ((TextView) list.getAdapter().getView(6, null, list)).getText().toString());

		list.performItemClick(null, 6, 6);
		AllBrandList brand = next(brands, AllBrandList.class);
		ListView products = (ListView) brand.findViewById(R.id.grid_productlist);
		waitFor(() -> products.getAdapter() != null);
		assertEquals(List.of("Toned Milk 500 ml", "Curd 400 g"), names(products).subList(0, 2));
		brands.onBackPressed();
		assertTrue(brands.isFinishing());
	}

	@Test
	public void myProductsFromTheMenuListsWhatTheCustomerOrdered() {
		KadaDBHandler db = new KadaDBHandler(RuntimeEnvironment.getApplication());
		db.open();
		db.insertUserTable(5, "Asha", "Road 1", "", "682001", "9000000000", "", "", "asha@example.com", 1, "Y");
		db.close();
		app.setIsCustomerLoggedIn("Y");
		app.customerId = 5;
		Store.addOrderedProduct(5, 103);
		Store.addOrderedProduct(5, 128);
		HomeActivity home = start(HomeActivity.class);
		Myproduct mine = next(menu(home, "My Products"), Myproduct.class);
		ListView products = (ListView) mine.findViewById(R.id.grid_productlist);
		waitFor(() -> products.getAdapter() != null);
		assertEquals(List.of("Wheat Atta 5 kg", "Toned Milk 500 ml"), names(products));

		mine.findViewById(R.id.pl_sort).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sorting_popup_list)).performItemClick(null, 3, 3);
		Myproduct sorted = next(mine, Myproduct.class);
		ListView byName = (ListView) sorted.findViewById(R.id.grid_productlist);
		waitFor(() -> byName.getAdapter() != null);
		assertEquals(List.of("Toned Milk 500 ml", "Wheat Atta 5 kg"), names(byName));
	}

	/** Opens the header menu of the screen and picks the entry; returns the screen. */
	static Activity menu(Activity screen, String entry) {
		Header header = null;
		for (int id : new int[] { R.id.header_home, R.id.header_product_list, R.id.header_delivered }) {
			if (header == null) {
				header = (Header) screen.findViewById(id);
			}
		}
		header.menuButton.performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popup_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
			}
		}
		return screen;
	}
}
