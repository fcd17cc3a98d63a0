package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Every screen in the manifest starts with the views and resources it looks up; every layout inflates. */
public class ScreensStartTest extends AppTest {

	static Intent with(Class<?> screen, String... extras) {
		Intent i = new Intent(Intent.ACTION_MAIN).setClassName("com.fenmevex.kada", screen.getName());
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	@Test
	public void everyScreenStartsAndEveryLayoutInflates() throws Exception {
		signedIn();
		KadaDBHandler db = new KadaDBHandler(app);
		db.open();
		db.insertCartTable(101, 1, "Matta Rice 5 kg", "", 229f, 245f, 2, 40, "Y", "Y", 458f, 490f);
		app.setProductId(101);
		app.setProductVersionId(1);
		Intent[] screens = {
			with(SplashActivity.class), with(HomeActivity.class), with(AboutUsHtml.class), with(AccountSettings.class),
			with(AddAddressActivity.class), with(AllBrandList.class, "idofproduct", "4", "nameofproduct", "Golden Harvest", "sortofproduct", "relavance"),
			with(Allbrands.class), with(ChangeConformationPage.class), with(ChangePassword.class), with(CheckOutDetails.class),
			with(ConfirmOrder.class, "intOrderId", "1", "strOrderNumber", "KD1", "deliveryDate", "2030-01-01", "strTime", "10-12",
					"couponDiscount", "0", "fltMaxFoodCouponAllowed", "0", "netPayable", "458", "couponDiscountPercentage", "0", "deliveryCharge", "0"),
			with(DeliveryLocationHtml.class), with(EditAddressActivity.class, "AddressId", "1"), with(Feedback.class),
			with(FeedbackTest.class), with(HelpHtml.class), with(LoginActivity.class),
			with(MainCategoryDetails.class, "subCatId", "11", "subCatName", "Staples", "sortofproduct", "relavance"),
			with(MyScrapRequest.class), with(Myproduct.class, "sortofproduct", "relavance"), with(ProductDetailActivity.class),
			with(ProductFeatureActivity.class, "categoryId", "getFeaturedProducts", "categoryName", "Featured"),
			with(ProductListActivity.class, "bottomCategeryId", "111", "bottomCategeryName", "Rice", "sortofproduct", "relavance"),
			with(ProductListParentActivity.class, "bottomCategeryId", "111", "bottomCategeryName", "Rice", "sortofproduct", "relavance"),
			with(PromoProductDetails.class, "promoId", "1", "categoryName", "Offers"), with(RecentOrderActivity.class),
			with(RecentScrapRequest.class), with(RequestAProductTest.class), with(RequestProductClass.class), with(ScrapActivity.class),
			with(ScrapRateActivity.class), with(ScrapThankyouPage.class, "requestNo", "R1", "strpickupDate", "01/01/2030", "strpickupTime", "10-12", "strrequestStatus", "Open"),
			with(SearchActivity.class, "sortofproduct", "relavance", "searchName", "rice"), with(SearchPopUpActivity.class, "sortofproduct", "relavance"),
			with(ShopingCartActivity.class), with(SignInMenu.class), with(SubCategoryActivity.class).putExtra("categoryId", 1).putExtra("categoryName", "Grocery"),
		};
		List<String> failed = new ArrayList<>();
		Activity last = null;
		for (Intent intent : screens) {
			String name = intent.getComponent().getShortClassName();
			try {
				Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				Activity a = Robolectric.buildActivity(c, intent).setup().get();
				waitFor(() -> a.getWindow().getDecorView().isLaidOut());
				if (a.isFinishing() || a.findViewById(android.R.id.content) == null) {
					failed.add(name + " closed");
				}
				// The sort control, where shown, opens the sort list with its rows.
				View sort = a.findViewById(R.id.pl_sort);
				if (sort instanceof ImageView && sort.isShown() && sort.performClick() && !ShadowDialog.getLatestDialog().isShowing()) {
					failed.add(name + " sort list");
				}
				last = a;
			} catch (Throwable e) {
				failed.add(name + ": " + e);
			}
		}
		try {
			// The header's menu opens its popup list.
			((Header) last.findViewById(R.id.header_subcategory)).menuButton.performClick();
		} catch (Throwable e) {
			failed.add("header menu: " + e);
		}
		for (Field f : R.layout.class.getFields()) {
			try {
				LayoutInflater.from(last).inflate(f.getInt(null), new FrameLayout(last), false);
			} catch (Throwable e) {
				failed.add(f.getName() + ": " + e);
			}
		}
		assertEquals("", String.join("\n", failed));
	}
}
