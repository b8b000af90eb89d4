package com.zenvifen.zenvifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order list: stored photos as rows with their copies, size and price. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends PruebaBase {

	@Test
	public void storedPhotosShowWithTheTenFifteenTierPrice() throws Exception {
		BaseDatosFotos bd = new BaseDatosFotos(org.robolectric.RuntimeEnvironment.getApplication());
		bd.createFoto(new Foto(imagen("a.jpg", 40, 30), "0", "10", "2.00"));
		bd.createFoto(new Foto(imagen("b.jpg", 40, 30), "0", "2", "0.40"));
		bd.createFoto(new Foto(imagen("c.jpg", 40, 30), "1", "1", "0.4"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list);

		assertEquals("Fotos: 3", texto(main, R.id.cuantasfotos));
		assertEquals(12, VariableGlobal.getInstance().getNumImag10x15());
		assertEquals("10 copias de 10x15", fila(list, 0, R.id.textcantidad));
		assertEquals("1.7€", fila(list, 0, R.id.textoprecio));
		assertEquals("2 copias de 10x15", fila(list, 1, R.id.textcantidad));
		assertEquals("0.34€", fila(list, 1, R.id.textoprecio));
		assertEquals("1 copia de 13x18", fila(list, 2, R.id.textcantidad));
		assertEquals("0.4€", fila(list, 2, R.id.textoprecio));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutcontinuar).getVisibility());
	}

	@Test
	public void aPhotoThatCannotBeLoadedLeavesListAndTable() throws Exception {
		BaseDatosFotos bd = new BaseDatosFotos(org.robolectric.RuntimeEnvironment.getApplication());
		bd.createFoto(new Foto(carpeta.getRoot() + "/borrada.jpg", "0", "1", "0.20"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list);
		esperar(() -> bd.numeroFotos() == 0);

		esperar(() -> list.getCount() == 0);
		assertEquals("Fotos: 0", texto(main, R.id.cuantasfotos));
		assertEquals(R.drawable.segunda_pantalla, shadowOf(list.getBackground()).getCreatedFromResId());
	}
}
