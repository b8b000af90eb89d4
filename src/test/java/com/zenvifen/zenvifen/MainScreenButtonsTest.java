/*
 * Covers the main screen's buttons. abrirBorrado stores three photos before MainActivity is set
 * up. It opens DeleteActivity for result and removes the first row in that screen, so accept and
 * cancel can be compared. The accept test delivers the result back and checks the main list. The
 * other tests cover the price-list dialog, and the delete and continue buttons with an empty
 * order.
 */
package com.zenvifen.zenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's buttons: delete photos, the price list, and delete and continue with no photos. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenButtonsTest extends PruebaBase {

	/**
	 * Two 10x15 photos (2 and 3 copies) and one 13x18 photo (1 copy) are stored before setup, so
	 * MainActivity starts with a 10x15 count of 5. The controller is passed in unbuilt for that
	 * reason.
	 */
	private DeleteActivity abrirBorrado(ActivityController<MainActivity> controller, Intent[] pedido) throws Exception {
		BaseDatosFotos bd = new BaseDatosFotos(RuntimeEnvironment.getApplication());
		bd.createFoto(new Foto(imagen("a.jpg", 40, 30), "0", "2", "0.40"));
		bd.createFoto(new Foto(imagen("b.jpg", 40, 30), "0", "3", "0.60"));
		bd.createFoto(new Foto(imagen("c.jpg", 40, 30), "1", "1", "0.4"));
		controller.setup();
		controller.get().findViewById(R.id.layouteliminar).performClick();
		pedido[0] = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals(DeleteActivity.class.getName(), pedido[0].getComponent().getClassName());
		DeleteActivity borrar = Robolectric.buildActivity(DeleteActivity.class, new Intent(pedido[0])).setup().get();
		ListView list = borrar.findViewById(R.id.list);
		assertEquals("2 Copias", fila(list, 0, R.id.textcantidad));
		assertEquals("Papel Brillo", fila(list, 0, R.id.textpapel));
		assertEquals("10x15", fila(list, 0, R.id.textformato));
		assertEquals("13x18", fila(list, 2, R.id.textformato));
		// Removing row 0, the two-copy 10x15 photo, changes only DeleteActivity's list at this
		// point: the count drops from 3 rows to 2.
		list.getAdapter().getView(0, null, list).findViewById(R.id.layouteliminar).performClick();
		assertEquals(2, list.getCount());
		return borrar;
	}

	@Test
	public void acceptDeletesTheMarkedPhotoAndLowersTheCount() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		Intent[] pedido = new Intent[1];
		DeleteActivity borrar = abrirBorrado(controller, pedido);
		assertEquals(5, VariableGlobal.getInstance().getNumImag10x15());

		borrar.findViewById(R.id.layoutaceptar).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(borrar).getResultCode());
		// Accept writes the deletion before any result reaches MainActivity: 5 − 2 = 3 copies of
		// 10x15, and two stored photos.
		assertEquals(3, VariableGlobal.getInstance().getNumImag10x15());
		assertEquals(2, new BaseDatosFotos(borrar).numeroFotos());

		controller.pause();
		shadowOf(controller.get()).receiveResult(pedido[0], Activity.RESULT_OK, shadowOf(borrar).getResultIntent());
		controller.resume();
		ListView list = controller.get().findViewById(R.id.list);
		assertEquals("Fotos: 2", texto(controller.get(), R.id.cuantasfotos));
		// After the result the list shows the remaining 3-copy 10x15 and 1-copy 13x18 photos.
		assertEquals("3 copias de 10x15", fila(list, 0, R.id.textcantidad));
		assertEquals("1 copia de 13x18", fila(list, 1, R.id.textcantidad));
	}

	@Test
	public void cancelDeletesNothing() throws Exception {
		DeleteActivity borrar = abrirBorrado(Robolectric.buildActivity(MainActivity.class), new Intent[1]);
		borrar.findViewById(R.id.layoutcancelar).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(borrar).getResultCode());
		// Cancel keeps all three stored photos and the count of 5, even though a row was removed
		// on screen.
		assertEquals(3, new BaseDatosFotos(borrar).numeroFotos());
		assertEquals(5, VariableGlobal.getInstance().getNumImag10x15());
	}

	@Test
	public void thePriceListShowsEverySizeAndCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layoutinfoprecios).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String texto = ((TextView) dialog.findViewById(R.id.textdialog2)).getText().toString();
		// Each size, each 10x15 quantity band and each price must appear somewhere in the dialog
		// text; the failure message names the missing string.
		for (String precio : new String[] { "10x15", "0.20€", "11 - 49", "0.17€", "50 - ...", "0.15€", "13x18", "0.40€", "15x20", "1.00€", "20x30", "2.80€" }) {
			assertTrue(precio, texto.contains(precio));
		}
		dialog.findViewById(R.id.buttondialog).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void withNoPhotosDeleteAndContinueOnlyShowToasts() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.layouteliminar).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.layoutcontinuar).getVisibility());

		// performClick still runs the listener on an INVISIBLE view, so the empty-order branch is
		// reachable. It only shows a toast.
		main.findViewById(R.id.layouteliminar).performClick();
		assertEquals("Debe añadir fotos para poder borrarlas", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.layoutcontinuar).performClick();
		assertEquals("Debe añadir fotos para poder continuar", ShadowToast.getTextOfLatestToast());
		// Neither button started any activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
