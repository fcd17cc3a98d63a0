package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local cart table that every list screen, the Footer and the cart read and write. */
@RunWith(RobolectricTestRunner.class)
public class KadaDBHandlerTest {

	@Test
	public void cartRowsAreAddedUpdatedAndDeleted() {
		KadaDBHandler db = new KadaDBHandler(RuntimeEnvironment.getApplication());
		db.open();
		db.insertCartTable(7, 1, "Rice", "rice.png", 40.5f, 45.0f, 2, 10, "N", "Y", 81.0f, 90.0f);
		db.insertCartTable(8, 1, "Salt", "salt.png", 0f, 12.0f, 1, 5, "N", "N", 0f, 12.0f);
		assertEquals(2, db.getCartCount());

		ContentValues cv = new ContentValues();
		cv.put("intQty", 3);
		db.update_cart_table(cv, "intProductId = 7");
		Cursor c = db.getCartRowData(7);
		assertTrue(c.moveToFirst());
		assertEquals(3, c.getInt(c.getColumnIndex("intQty")));
		c.close();

		assertTrue(db.deleteCartRow(7));
		assertFalse(db.deleteCartRow(7));
		assertEquals(1, db.getCartCount());
		db.close();
	}
}
