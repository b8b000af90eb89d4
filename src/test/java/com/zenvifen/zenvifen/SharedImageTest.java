/*
 * Sends an ACTION_SEND image Intent whose stream URI points into the fake media store. It checks
 * that GuardarDatos is the activity the manifest picks for it. It then checks that GuardarDatos
 * stores the file path as one 13x18 copy, starts WelcomeActivity with COMPARTIR and finishes. A
 * fresh MainActivity then shows that row. Any other action stores nothing, starts nothing and
 * leaves the activity open.
 */
package com.zenvifen.zenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Receive a shared image: it is stored as one 13x18 copy and the app opens at its launcher. */
@RunWith(RobolectricTestRunner.class)
public class SharedImageTest extends PruebaBase {

	@Test
	public void aSharedImageIsStoredByItsFilePathAndTheAppOpens() throws Exception {
		String path = imagen("compartida.jpg", 40, 30);
		// The shared file is registered second, so media id 1 resolves to it while id 0 is another
		// file. This shows that the id at the end of the URI is what is used.
		mediaStore(imagen("otra.jpg", 40, 30), path);
		Intent envio = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
		List<ResolveInfo> destinos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(envio, 0);
		// Robolectric reads the manifest's intent filters, so the first match shows that
		// GuardarDatos is the target for shared JPEGs.
		assertEquals(GuardarDatos.class.getName(), destinos.get(0).activityInfo.name);

		GuardarDatos guardar = Robolectric.buildActivity(GuardarDatos.class, envio).setup().get();
		Foto f = new BaseDatosFotos(guardar).getTodasFotos().get(0);
		// The stored URL is the file path from the _data column, not the content URI.
		assertEquals(path, f.getUrl());
		assertEquals("1", f.getTipo());
		assertEquals("1", f.getCopias());
		Intent inicio = shadowOf(guardar).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), inicio.getComponent().getClassName());
		assertTrue(inicio.getBooleanExtra("COMPARTIR", false));
		assertTrue(guardar.isFinishing());

		ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list);
		assertEquals("1 copia de 13x18", fila(list, 0, R.id.textcantidad));
		assertEquals("0.40€", fila(list, 0, R.id.textoprecio));
	}

	@Test
	public void anyOtherIntentStoresNothing() {
		GuardarDatos guardar = Robolectric.buildActivity(GuardarDatos.class, new Intent(Intent.ACTION_VIEW)).setup().get();
		assertEquals(0, new BaseDatosFotos(guardar).numeroFotos());
		assertNull(shadowOf(guardar).getNextStartedActivity());
		// With nothing to store, GuardarDatos stays open and starts nothing.
		assertFalse(guardar.isFinishing());
	}
}
