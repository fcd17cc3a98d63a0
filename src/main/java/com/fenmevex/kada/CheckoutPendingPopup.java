/*
 * Holds one pending-choice row for CheckOutPendingAdapter: the displayed string and a boxed
 * selection flag that must be set before display.
 */
package com.fenmevex.kada;

public class CheckoutPendingPopup {
	private String pendingCheck;
	private Boolean checkBoolean;

	public String getPendingCheck() {
		return pendingCheck;
	}

	public void setPendingCheck(String pendingCheck) {
		this.pendingCheck = pendingCheck;
	}

	public Boolean getCheckBoolean() {
		return checkBoolean;
	}

	public void setCheckBoolean(Boolean checkBoolean) {
		this.checkBoolean = checkBoolean;
	}

}
