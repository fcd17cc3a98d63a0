package com.alsanix.serialization;

/**
 * One choice in a popup list: its id and the text shown for it.
 */
public class ObjectItem {
	public int itemId;
	public String itemName;

	public ObjectItem(int itemId, String itemName) {
		this.itemId = itemId;
		this.itemName = itemName;
	}

	/** ArrayAdapterItem shows this text in the row. */
	@Override
	public String toString() {
		return itemName;
	}
}
