/*
 * Stand-in for the PayPal payment library, which no registry serves. It takes no payment: checkout
 * hands back an Intent for PayPalActivity, which always answers unpaid.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {
	private static PayPal instance;
	private String language;

	/**
	 * The app ID and server are ignored here. The real library uses them to pick the app and the
	 * sandbox or live environment.
	 */
	public static PayPal initWithAppID(Context context, String appID, int server) {
		instance = new PayPal();
		return instance;
	}

	public static PayPal getInstance() {
		return instance;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent(context, PayPalActivity.class)
				.putExtra("amount", payment.subtotal.toPlainString())
				.putExtra("currency", payment.currency)
				.putExtra("recipient", payment.recipient)
				.putExtra("merchant", payment.merchantName)
				.putExtra("customID", payment.customID)
				.putExtra("language", language);
	}
}
