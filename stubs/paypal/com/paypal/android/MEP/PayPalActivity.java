/*
 * Stand-in for the PayPal payment library's checkout screen. No payment service is reached here:
 * it always answers unpaid (RESULT_CANCELED) and closes.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
