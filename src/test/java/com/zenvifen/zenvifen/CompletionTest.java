/*
 * Checks CompletadoActivity's end of the order against a local SMTP server. The first test checks
 * the message's sender, recipient, subject and body, and that the stored photos and the 10x15
 * count are cleared after sending. It also checks that the screen's wake lock is held until
 * terminar. The second test runs with no server and checks that a failed send keeps the photos and
 * shows a toast.
 */
package com.zenvifen.zenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.PowerManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Completion: the order email goes to the shop, the order is emptied, terminar closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class CompletionTest extends PruebaBase {
	/**
	 * One server per test instance, on the standard SMTP port of the loopback address. It is
	 * started only by the test that needs it.
	 */
	private GreenMail correo = new GreenMail(new ServerSetup(ServerSetup.PORT_SMTP, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	@After
	public void pararCorreo() {
		correo.stop();
	}

	@Test
	public void theOrderIsMailedToTheShopAndTheOrderIsEmptied() throws Exception {
		correo.start();
		// Registers the login the app is expected to send with, so the server accepts its
		// authentication.
		correo.setUser("sender@mail.example", "sender@mail.example", "PASSWORD_PLACEHOLDER");
		BaseDatosFotos bd = new BaseDatosFotos(RuntimeEnvironment.getApplication());
		bd.createFoto(new Foto(imagen("a.jpg", 40, 30), "0", "4", "0.80"));
		bd.createFoto(new Foto(imagen("b.jpg", 40, 30), "1", "1", "0.40"));
		// A nonzero count, so the reset to 0 below is observable.
		VariableGlobal.getInstance().setNumImag10x15(4);
		// The accented letters check that the text survives encoding intact.
		String pedido = "Nombre: José\nApellidos: Núñez Pérez\nNº de Imagenes diferentes: 1";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletadoActivity.class).putExtra("Texto", pedido);

		ActivityController<CompletadoActivity> controller = Robolectric.buildActivity(CompletadoActivity.class, intent).setup();
		// Sending is asynchronous, so the test waits for exactly one received message.
		esperar(() -> correo.getReceivedMessages().length == 1);
		MimeMessage mensaje = correo.getReceivedMessages()[0];
		assertEquals("sender@mail.example", mensaje.getFrom()[0].toString());
		assertEquals("recipient@mail.example", mensaje.getAllRecipients()[0].toString());
		assertEquals("Pedido realizado a través de la aplicación", mensaje.getSubject());
		// Line endings are normalised because SMTP carries the body with CRLF line breaks.
		assertTrue(((String) mensaje.getContent()).replace("\r\n", "\n").contains(pedido));
		assertEquals(0, bd.numeroFotos());
		assertEquals(0, VariableGlobal.getInstance().getNumImag10x15());

		// A rotation sends nothing again; a pause and resume leaves one hold that terminar releases.
		controller.recreate().pause().resume();
		// Still one message: recreating the activity does not send the order again.
		assertEquals(1, correo.getReceivedMessages().length);
		PowerManager.WakeLock luz = ShadowPowerManager.getLatestWakeLock();
		assertTrue(luz.isHeld());
		controller.get().findViewById(R.id.terminar).performClick();
		// terminar releases the lock itself, and the destroy that follows must not leave it held.
		assertFalse(luz.isHeld());
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertFalse(luz.isHeld());
	}

	@Test
	public void whenTheMailCannotBeSentThePhotosAreKept() throws Exception {
		BaseDatosFotos bd = new BaseDatosFotos(RuntimeEnvironment.getApplication());
		bd.createFoto(new Foto(imagen("a.jpg", 40, 30), "0", "4", "0.80"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletadoActivity.class).putExtra("Texto", "Nombre: Ana");
		Robolectric.buildActivity(CompletadoActivity.class, intent).setup();
		// The photo stays stored when the mail fails, and the toast tells the user the shop was
		// not notified.
		assertEquals(1, bd.numeroFotos());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se ha podido avisar a la tienda"));
	}
}
