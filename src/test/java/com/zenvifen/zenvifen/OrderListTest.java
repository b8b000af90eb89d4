/*
 * Checks how MainActivity shows the photos stored through BaseDatosFotos. Each test fills the
 * database first, then builds the activity, which reads the photos during setup, and reads rows
 * back through the list's adapter. The tests cover row texts, prices, the photo count and the
 * continue layout. They also check that a photo whose file is missing is dropped from both the
 * list and the database. The last test draws a failing row twice in each of two adapters.
 */
package com.zenvifen.zenvifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The order list: stored photos as rows with their copies, size and price. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends PruebaBase {

	@Test
	public void storedPhotosShowWithTheTenFifteenTierPrice() throws Exception {
		BaseDatosFotos bd = new BaseDatosFotos(RuntimeEnvironment.getApplication());
		bd.createFoto(new Foto(imagen("a.jpg", 40, 30), "0", "10", "2.00"));
		bd.createFoto(new Foto(imagen("b.jpg", 40, 30), "0", "2", "0.40"));
		bd.createFoto(new Foto(imagen("c.jpg", 40, 30), "1", "1", "0.4"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list);

		assertEquals("Fotos: 3", texto(main, R.id.cuantasfotos));
		// The 12 is the ten copies of a.jpg plus the two of b.jpg, both type "0" (10x15); c.jpg is
		// type "1" and is not counted.
		assertEquals(12, VariableGlobal.getInstance().getNumImag10x15());
		assertEquals("10 copias de 10x15", fila(list, 0, R.id.textcantidad));
		// The stored prices are not what is shown. With 12 copies of 10x15 in the order, the
		// asserted prices come to 0.17 a copy: 10 copies give 1.7€ in place of 2.00, and 2 copies
		// give 0.34€ in place of 0.40.
		assertEquals("1.7€", fila(list, 0, R.id.textoprecio));
		assertEquals("2 copias de 10x15", fila(list, 1, R.id.textcantidad));
		assertEquals("0.34€", fila(list, 1, R.id.textoprecio));
		assertEquals("1 copia de 13x18", fila(list, 2, R.id.textcantidad));
		// The 13x18 row keeps its stored price of 0.4.
		assertEquals("0.4€", fila(list, 2, R.id.textoprecio));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutcontinuar).getVisibility());
	}

	@Test
	public void aPhotoThatCannotBeLoadedLeavesListAndTable() throws Exception {
		BaseDatosFotos bd = new BaseDatosFotos(RuntimeEnvironment.getApplication());
		// This path is never written into the folder, so loading the image has to fail.
		bd.createFoto(new Foto(carpeta.getRoot() + "/borrada.jpg", "0", "1", "0.20"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list);
		// The failing row's photo is removed once its load fails, which happens after setup
		// returns, so the test polls for it.
		esperar(() -> bd.numeroFotos() == 0);

		esperar(() -> list.getCount() == 0);
		assertEquals("Fotos: 0", texto(main, R.id.cuantasfotos));
		// With no rows left, the list falls back to the segunda_pantalla background.
		assertEquals(R.drawable.segunda_pantalla, shadowOf(list.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aFailingRowDrawnTwiceDropsOnlyItsOwnPhotoInEitherList() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		BaseDatosFotos bd = new BaseDatosFotos(app);
		// There is one photo that cannot load at position 0 and one that can at position 1.
		bd.createFoto(new Foto(carpeta.getRoot() + "/borrada.jpg", "0", "1", "0.20"));
		bd.createFoto(new Foto(imagen("b.jpg", 40, 30), "1", "1", "0.4"));
		// Each adapter gets its own list read from the database, so a removal by one adapter does
		// not show in the other's list.
		ArrayList<Foto> lista = bd.getTodasFotos(), lista2 = bd.getTodasFotos();
		List<View> filas = new ArrayList<>(); // keeps the rows' image views, which the loader holds weakly
		// Each adapter draws position 0 twice with no view to reuse. The failing photo therefore
		// starts two loads, and so gets two failure callbacks, per adapter.
		for (ArrayAdapter<Foto> adapter : List.of(new Adapter(app, lista, new TextView(app), new ListView(app)), new Adapter2(app, lista2, new ArrayList<Foto>()))) {
			filas.add(adapter.getView(0, null, null));
			filas.add(adapter.getView(0, null, null));
		}
		esperar(() -> lista.size() < 2 && lista2.size() < 2);
		Thread.sleep(500); // the second callbacks, from the loader's threads
		ShadowLooper.idleMainLooper();
		// Each list and the database still hold one photo. So the second failure callback removed
		// nothing more, and the next line shows that the survivor is the loadable type "1" photo.
		assertEquals(List.of(1, 1, 1), List.of(lista.size(), lista2.size(), bd.numeroFotos()));
		assertEquals(List.of("1", "1", "1"), List.of(lista.get(0).getTipo(), lista2.get(0).getTipo(), bd.getTodasFotos().get(0).getTipo()));
	}
}
