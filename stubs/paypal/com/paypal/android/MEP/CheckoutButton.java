/*
 * Stand-in for the PayPal payment library: the checkout button is a plain Button.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {
	public CheckoutButton(Context context) {
		super(context);
		setText("Pagar con PayPal");
	}
}
