/*
 * Runs the payment path end to end. SubirImagenes uploads to a local ShopFtpServer and starts
 * Paypal. Paypal's checkout button opens the stubbed PayPalActivity, and its result is handed back
 * to Paypal by hand. pagoDesdeLaSubida has to come first, since it starts the server and yields
 * the Intent that builds Paypal; pagar then clicks through and returns the checkout Intent. An
 * unpaid result raises a dialog: its first button starts Paypal again and its second closes it. A
 * paid result opens CompletadoActivity.
 */
package com.zenvifen.zenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPalActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** PayPal payment: the order total is checked out; paid ends in completion, unpaid offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class PaypalTest extends PruebaBase {
	/**
	 * The server's /Pedidos folder holds the counter file 0000041.cnt, matching the IdPedido that
	 * the tests pass on.
	 */
	private ShopFtpServer ftp = new ShopFtpServer("0000041");

	@After
	public void pararServidor() {
		// The server listens on port 21, so it has to be stopped after every test before the next
		// test's server can take the port.
		ftp.stop();
	}

	/** Starts Paypal as SubirImagenes does for an order that is not picked up at the shop. */
	private Intent pagoDesdeLaSubida() throws Exception {
		ftp.start();
		// the order folder's name fields, which the form leaves for the upload
		FormularioActivity.nombre = FormularioActivity.apellidos = new EditText(RuntimeEnvironment.getApplication());
		Intent subir = new Intent(RuntimeEnvironment.getApplication(), SubirImagenes.class)
				.putExtra("Texto", "Nombre: Ana").putExtra("IdPedido", "0000041").putExtra("tienda", false);
		SubirImagenes upload = Robolectric.buildActivity(SubirImagenes.class, subir).setup().get();
		// The upload works off the main thread, so the test polls until the activity finishes
		// before reading the Intent it started.
		esperar(() -> upload.isFinishing());
		Intent pago = shadowOf(upload).getNextStartedActivity();
		assertEquals(Paypal.class.getName(), pago.getComponent().getClassName());
		return pago;
	}

	/** Clicks the checkout button and hands the stand-in's own answer back to Paypal. */
	private Intent pagar(Paypal paypal, boolean pagado) {
		ViewGroup sitio = paypal.findViewById(R.id.paypal);
		assertTrue(sitio.getChildAt(0) instanceof CheckoutButton);
		sitio.getChildAt(0).performClick();
		Intent checkout = shadowOf(paypal).getNextStartedActivity();
		assertEquals(PayPalActivity.class.getName(), checkout.getComponent().getClassName());
		Activity pasarela = Robolectric.buildActivity(PayPalActivity.class, new Intent(checkout)).setup().get();
		assertTrue(pasarela.isFinishing());
		// The stub never pays, so a paid answer is faked as RESULT_OK. Otherwise the stub's own
		// result code, RESULT_CANCELED, is passed on.
		int respuesta = pagado ? Activity.RESULT_OK : shadowOf(pasarela).getResultCode();
		// receiveResult delivers the answer to Paypal's onActivityResult as the reply to the same
		// checkout Intent.
		shadowOf(paypal).receiveResult(checkout, respuesta, new Intent());
		return checkout;
	}

	@Test
	public void unpaidOffersARetryAndPaidEndsInCompletionWithTheOrder() throws Exception {
		// Paypal reads these static fields when it builds the payment. The stub turns the total
		// into "3.4" through toPlainString, as checked below.
		MainActivity.preciototal = new BigDecimal("3.4");
		MainActivity.idPedido = "0000041";
		Intent pago = pagoDesdeLaSubida();
		Paypal paypal = Robolectric.buildActivity(Paypal.class, pago).setup().get();
		Intent checkout = pagar(paypal, false);
		assertEquals("3.4", checkout.getStringExtra("amount"));
		assertEquals("EUR", checkout.getStringExtra("currency"));
		assertEquals("0000041", checkout.getStringExtra("customID"));

		// The first dialog button is the retry: it finishes this Paypal and starts a new one.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttondialog1).performClick();
		assertTrue(paypal.isFinishing());
		Intent otraVez = shadowOf(paypal).getNextStartedActivity();
		assertEquals(Paypal.class.getName(), otraVez.getComponent().getClassName());

		// The retry Intent builds the second Paypal, and this time the answer is paid.
		Paypal segundo = Robolectric.buildActivity(Paypal.class, otraVez).setup().get();
		pagar(segundo, true);
		Intent completado = shadowOf(segundo).getNextStartedActivity();
		assertEquals(CompletadoActivity.class.getName(), completado.getComponent().getClassName());
		// The "Texto" extra given to the upload carries through both Paypal instances to the
		// completion screen.
		assertEquals("Nombre: Ana", completado.getStringExtra("Texto"));
		assertTrue(segundo.isFinishing());
	}

	@Test
	public void cancelInTheUnpaidDialogClosesThePayment() throws Exception {
		Paypal paypal = Robolectric.buildActivity(Paypal.class, pagoDesdeLaSubida()).setup().get();
		pagar(paypal, false);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttondialog2).performClick();
		assertTrue(paypal.isFinishing());
		// No activity was started, so the cancel button only closed the payment.
		assertNull(shadowOf(paypal).getNextStartedActivity());
	}
}
