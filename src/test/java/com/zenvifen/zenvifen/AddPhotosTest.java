/*
 * Walks through adding photos. A tap on layoutadd must start an activity for result whose intent
 * the manifest resolves to a picker. The test then drives the picker's grid, accepts, and hands
 * the result back to MainActivity the way the platform would. The checks cover both ends: the
 * picker's marks, and the rows, counts and stored Foto records that MainActivity makes from the
 * returned paths. A second case checks the picker with an empty media store.
 */
package com.zenvifen.zenvifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Add photos: MainActivity's add opens the multiple-image picker through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AddPhotosTest extends PruebaBase {

	/**
	 * Resolves the request through the package manager instead of naming the picker class, so the
	 * manifest's intent filter is what gets tested. pedido is an out-parameter so the caller can
	 * later deliver the result to that same request.
	 */
	private Activity abrirSelector(MainActivity main, Intent[] pedido) throws Exception {
		main.findViewById(R.id.layoutadd).performClick();
		pedido[0] = shadowOf(main).getNextStartedActivityForResult().intent;
		ResolveInfo info = main.getPackageManager().resolveActivity(pedido[0], 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> selector = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		return Robolectric.buildActivity(selector, new Intent(pedido[0])).setup().get();
	}

	@Test
	public void selectedImagesAreStoredAsOneCopyOfTenFifteen() throws Exception {
		// Three images go into the media store; the taps below select positions 0, 1 and 2 and
		// then deselect 1.
		String a = imagen("a.jpg", 40, 30), b = imagen("b.jpg", 40, 30), c = imagen("c.jpg", 40, 30);
		mediaStore(a, b, c);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Intent[] pedido = new Intent[1];
		Activity selector = abrirSelector(main, pedido);

		GridView grid = selector.findViewById(R.id.gridGallery);
		assertEquals(3, grid.getCount());
		assertEquals(View.GONE, selector.findViewById(R.id.imgNoMedia).getVisibility());
		int[] toques = { 0, 1, 2, 1 };
		for (int k = 0; k < toques.length; k++) {
			int position = toques[k];
			// A fresh row is built and passed to performItemClick, so changeSelection redraws this
			// very view and its mark can be checked.
			View item = grid.getAdapter().getView(position, null, grid);
			grid.performItemClick(item, position, position);
			ImageView marca = item.findViewById(R.id.imgQueueMultiSelected);
			// Only the fourth tap, the second one on position 1, must show the unselected box.
			assertEquals(k == 3 ? R.drawable.checkbox_up : R.drawable.checkbox_selected,
					shadowOf(marca.getDrawable()).getCreatedFromResId());
		}
		selector.findViewById(R.id.layoutaceptar).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
		Intent resultado = shadowOf(selector).getResultIntent();

		// The result is delivered between pause and resume so that MainActivity's resume-time code
		// runs after it.
		controller.pause();
		shadowOf(main).receiveResult(pedido[0], Activity.RESULT_OK, resultado);
		controller.resume();

		ListView list = main.findViewById(R.id.list);
		// Position 1 was deselected, so two of the three photos arrive. Each becomes one 10x15
		// copy at 0.20€ with tipo "0".
		assertEquals("Fotos: 2", texto(main, R.id.cuantasfotos));
		ArrayList<String> guardadas = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			assertEquals("1 copia de 10x15", fila(list, i, R.id.textcantidad));
			assertEquals("0.20€", fila(list, i, R.id.textoprecio));
			Foto f = new BaseDatosFotos(main).getTodasFotos().get(i);
			assertEquals("0", f.getTipo());
			guardadas.add(f.getUrl());
		}
		assertEquals(2, VariableGlobal.getInstance().getNumImag10x15());
		// Both lists are sorted because only the set of paths is checked, not the order.
		guardadas.sort(null);
		// b was in the middle position, so it is the one left out.
		ArrayList<String> esperadas = new ArrayList<String>(Arrays.asList(c, a));
		esperadas.sort(null);
		assertEquals(esperadas, guardadas);
	}

	@Test
	public void withNoImagesThePickerShowsItsNoMediaMark() throws Exception {
		mediaStore();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity selector = abrirSelector(main, new Intent[1]);

		assertEquals(0, ((GridView) selector.findViewById(R.id.gridGallery)).getCount());
		assertEquals(View.VISIBLE, selector.findViewById(R.id.imgNoMedia).getVisibility());
	}
}
