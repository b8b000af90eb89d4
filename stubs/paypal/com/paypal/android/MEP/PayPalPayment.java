/*
 * Stand-in for the PayPal payment library: the payment's details, handed on by PayPal.checkout.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalPayment {
	BigDecimal subtotal;
	String currency;
	String recipient;
	String merchantName;
	String customID;

	public void setSubtotal(BigDecimal subtotal) { this.subtotal = subtotal; }
	public void setCurrencyType(String currency) { this.currency = currency; }
	public void setRecipient(String recipient) { this.recipient = recipient; }
	public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
	public void setCustomID(String customID) { this.customID = customID; }
}
