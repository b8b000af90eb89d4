/*
 * Covers editing one photo. A tap on a list row must start ChangeActivity for result. The test
 * drives its copy buttons and size spinner, then delivers its result back to MainActivity. The
 * checks compare the shown prices with the stored Foto. tocarFila fills the controller and pedido
 * fields that devolver needs, so it must run first in each test.
 */
package com.zenvifen.zenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Change a photo: a tap on a row opens ChangeActivity; its result goes back to the list. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhotoTest extends PruebaBase {
	private ActivityController<MainActivity> controller;
	private Intent pedido;

	/**
	 * Stores one photo as tipo "0" (10x15), one copy, price "0.20", before MainActivity is set up,
	 * so the list has that row.
	 */
	private ChangeActivity tocarFila() throws Exception {
		new BaseDatosFotos(org.robolectric.RuntimeEnvironment.getApplication())
				.createFoto(new Foto(imagen("a.jpg", 40, 30), "0", "1", "0.20"));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		pedido = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals(ChangeActivity.class.getName(), pedido.getComponent().getClassName());
		return Robolectric.buildActivity(ChangeActivity.class, new Intent(pedido)).setup().get();
	}

	/**
	 * Delivers whatever result ChangeActivity set, OK or cancelled, between pause and resume, as
	 * the platform would.
	 */
	private void devolver(ChangeActivity change) {
		controller.pause();
		shadowOf(controller.get()).receiveResult(pedido, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		controller.resume();
	}

	@Test
	public void copiesAndSizeAreStoredAndShown() throws Exception {
		ChangeActivity change = tocarFila();
		// Two taps on add take one copy to three; the price is 3 × 0.20 = 0.6, shown as "0.6€".
		change.findViewById(R.id.layoutadd2).performClick();
		change.findViewById(R.id.layoutadd2).performClick();
		assertEquals("3", texto(change, R.id.textcopias));
		assertEquals("0.6€", texto(change, R.id.textprecio));

		Spinner spinner = change.findViewById(R.id.spinner2);
		// Spinner row 1 is 13x18 at 0.40€. Row 3, drawn through getDropDownView, shows 2.80€.
		assertEquals("13x18", fila(spinner, 1, R.id.textotipo));
		assertEquals("0.40€", fila(spinner, 1, R.id.textoprecio));
		assertEquals("2.80€", ((TextView) spinner.getAdapter().getDropDownView(3, null, spinner).findViewById(R.id.textoprecio)).getText().toString());
		spinner.setSelection(1);
		// Choosing 13x18 makes 3 × 0.40 = 1.2. The check goes through esperar because the
		// spinner's selection callback need not run at once.
		esperar(() -> texto(change, R.id.textprecio).equals("1.2€"));

		change.findViewById(R.id.layoutaceptar).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		devolver(change);

		ListView list = controller.get().findViewById(R.id.list);
		assertEquals("3 copias de 13x18", fila(list, 0, R.id.textcantidad));
		assertEquals("1.2€", fila(list, 0, R.id.textoprecio));
		Foto f = new BaseDatosFotos(change).getTodasFotos().get(0);
		assertEquals("3", f.getCopias());
		assertEquals("1", f.getTipo());
		assertEquals("1.2", f.getPrecio());
		// The only photo is now 13x18, so the global 10x15 count falls from 1 to 0.
		assertEquals(0, VariableGlobal.getInstance().getNumImag10x15());
	}

	@Test
	public void minusStopsAtOneBackIsIgnoredAndCancelLeavesThePhoto() throws Exception {
		ChangeActivity change = tocarFila();
		// Minus at one copy leaves one. Add then makes two, a change the cancel below must throw
		// away.
		change.findViewById(R.id.layoutdelete).performClick();
		assertEquals("1", texto(change, R.id.textcopias));
		change.findViewById(R.id.layoutadd2).performClick();

		// Back is ignored: the activity does not start finishing, so cancel or accept is the only
		// way out.
		change.onBackPressed();
		assertFalse(change.isFinishing());
		change.findViewById(R.id.layoutcancelar).performClick();
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(change).getResultCode());
		devolver(change);

		Foto f = new BaseDatosFotos(change).getTodasFotos().get(0);
		// After the cancel the stored photo and its row are unchanged: one 10x15 copy.
		assertEquals("1", f.getCopias());
		assertEquals("0", f.getTipo());
		assertEquals("1 copia de 10x15", fila((ListView) controller.get().findViewById(R.id.list), 0, R.id.textcantidad));
	}
}
