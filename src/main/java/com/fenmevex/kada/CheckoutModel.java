/*
 * Data holder for one order row read by CheckOutAdapter: order number, delivery date, total, a
 * selection flag and an order id, all kept as strings except the boxed flag.
 */
package com.fenmevex.kada;

public class CheckoutModel {

	private String orderNumber;
	/**
	 * CheckOutAdapter parses this as year-month-day.
	 */
	private String delivaryDate;
	private String total;
	/**
	 * Boxed and null until set; the adapter unboxes it for setChecked, so it must be assigned
	 * before display.
	 */
	private Boolean checkBoolean;
	private String orderId;
	
	
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getDelivaryDate() {
		return delivaryDate;
	}
	public void setDelivaryDate(String delivaryDate) {
		this.delivaryDate = delivaryDate;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public Boolean getCheckBoolean() {
		return checkBoolean;
	}
	public void setCheckBoolean(Boolean checkBoolean) {
		this.checkBoolean = checkBoolean;
	} 
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	
}
