/*
 * Plain mutable holder for scrap-collection data, with no Gson annotations. Its fields cover
 * several unrelated records: customer and address, banner, scrap item, item quantity and pickup
 * slot. Each constructor fills only one of these groups and leaves every other String null and
 * areaId at 0. Callers pick the group by argument count: six Strings for an item, five for a
 * pickup slot, four for a banner, three for an item with quantity, and eleven mixed arguments for
 * a customer. The getters and setters read and write the public fields directly, so field access
 * and accessor calls see the same state.
 */
package com.alsanix.serialization;

public class ScrapOffer {
	
	public String description;
	public String customerid;
	public String phone_no;
	public String email;
	public String default_address_id;
	public String customername;
	public String adressid;
	public String address;
	public String landmark;
	public int areaId;
	public String alternate_phone;
	public String landPhone;
	public String bannerId;
	public String bannerName;
	public String imagePath;
	public String intSortOrder;
	public String itemId;
	public String versionId;
	public String itemName;
	public String unit;
	public String unitRate;
	public String quantity;
	public String pickupDateId;
	public String pickupDate;
	public String tId;
	public String slot;
	/**
	 * Capitalised field name whose accessors are getCheckstate and setCheckstate; no constructor
	 * sets it, so it starts null until setCheckstate is called.
	 */
	public String Checkstate;

	public String getCheckstate() {
		return Checkstate;
	}

	public void setCheckstate(String checkstate) {
		Checkstate = checkstate;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * Item constructor that fills id, version, name, unit, unit rate and description; quantity
	 * stays null on this object until setQuantity is called.
	 */
	public ScrapOffer(String itemId, String versionId, String itemName, String unit, String unitRate, String description) {
		this.itemId = itemId;
		this.versionId = versionId;
		this.itemName = itemName;
		this.unit = unit;
		this.unitRate = unitRate;
		this.description=description;
	}

	// val is unused; it only sets this overload apart from the four-string one
	public ScrapOffer(String pickupDateId,String pickupDate,String tId,String slot,String val) {
		// Only the four pickup fields are set here; the item, banner and customer fields remain
		// null.
		this.pickupDateId = pickupDateId;
		this.pickupDate = pickupDate;
		this.tId = tId;
		this.slot = slot;
	}

	public String getPickupDateId() {
		return pickupDateId;
	}

	public void setPickupDateId(String pickupDateId) {
		this.pickupDateId = pickupDateId;
	}

	public String getPickupDate() {
		return pickupDate;
	}

	public void setPickupDate(String pickupDate) {
		this.pickupDate = pickupDate;
	}

	/**
	 * Reads tId, which only the five-argument pickup constructor or settId sets.
	 */
	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public String getSlot() {
		return slot;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	/**
	 * Banner constructor. intSortOrder is kept as a String, so sorting banners on it compares text
	 * unless the caller parses it: "10" sorts before "9" as text.
	 */
	public ScrapOffer(String bannerId, String bannerName, String imagePath, String intSortOrder) {
		this.bannerId = bannerId;
		this.bannerName = bannerName;
		this.imagePath = imagePath;
		this.intSortOrder = intSortOrder;

	}
	/**
	 * Item-quantity constructor whose argument order is itemId, quantity, versionId, unlike the
	 * item constructor's itemId, versionId order. Swapped arguments therefore still compile.
	 */
	public ScrapOffer(String itemId,String quantity,String versionId) {
		this.itemId = itemId;
		this.quantity = quantity;
		this.versionId = versionId;


	}
	/**
	 * Customer constructor; areaId, the ninth argument, is the only int, and it is the one field
	 * that defaults to 0 rather than null under the other constructors.
	 */
	public ScrapOffer(String customerid,String phone_no,String email,String default_address_id,String customername,String adressid,String address,String landmark,int areaId,String alternate_phone,String landPhone){
		this.customerid = customerid;
		this.phone_no = phone_no;
		this.email = email;
		this.default_address_id = default_address_id;
		this.customername = customername;
		this.adressid = adressid;
		this.address = address;
		this.default_address_id = default_address_id;
		this.landmark = landmark;
		this.areaId = areaId;
		this.alternate_phone = alternate_phone;
		this.default_address_id = default_address_id;
		this.landPhone = landPhone;


	}
	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerid(String cusids) {
		this.customerid = cusids;
	}
	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone) {
		this.phone_no = phone;
	}
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	public String getDefault_address_id() {
		return default_address_id ;
	}

	public void setDefault_address_id(String default_address) {
		this.default_address_id  = default_address;
	}
	public String getCustomername() {
		return customername;
	}
	public void setCustomername(String cusname) {
		this.customername = cusname;
	}
	public String getAdressid() {
		return adressid;
	}
	public void setAdressid(String adressid) {
		this.adressid = adressid; 
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String add) {
		this.address = add; 
	}
	public String getLandmark() {
		return landmark;
	}
	public void setLandmark(String landmarkid) {
		this.landmark = landmarkid;
	}
	/**
	 * Returns 0 for objects built by any constructor other than the customer one, unless setAreaId
	 * was called.
	 */
	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaid) {
		this.areaId = areaid;
	}
	public String getAlternate_phone() {
		return alternate_phone;
	}
	public void setAlternate_phone(String alternatePhone) {
		this.alternate_phone = alternatePhone;
	}
	public String getLandPhone() {
		return landPhone;
	}
	public void setLandPhone(String landPhone) {
		this.landPhone = landPhone;
	}
	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public String getBannerName() {
		return bannerName;
	}

	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getIntSortOrder() {
		return intSortOrder;
	}

	public void setIntSortOrder(String intSortOrder) {
		this.intSortOrder = intSortOrder;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnitRate() {
		return unitRate;
	}

	public void setUnitRate(String unitRate) {
		this.unitRate = unitRate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
