/*
 * Starts the app the way the launcher would. It looks up the package's launch intent, builds
 * whichever activity the manifest names, and waits for it to finish and start MainActivity. It
 * checks that the splash resets the global 10x15 count, and that the main screen opens empty: no
 * photos, its background, and the delete and continue buttons hidden. The printed line is only a
 * summary of that state, and no assertion depends on it.
 */
package com.zenvifen.zenvifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the manifest's launcher opens the main screen after its splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensTheMainScreenAfterThreeSeconds() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// A nonzero count is set first, so the 0 after setup shows the splash screen resets it.
		VariableGlobal.getInstance().setNumImag10x15(7);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(0, VariableGlobal.getInstance().getNumImag10x15());

		// The splash must finish on its own; esperar is given that condition instead of a fixed
		// delay.
		PruebaBase.esperar(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// MainActivity is built with the exact intent the splash started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TextView cuantas = main.findViewById(R.id.cuantasfotos);
		ListView list = main.findViewById(R.id.list);
		System.out.println("Main screen: " + cuantas.getText() + ", " + list.getCount() + " rows"
				+ ", background " + shadowOf(list.getBackground()).getCreatedFromResId()
				+ " (segunda_pantalla " + R.drawable.segunda_pantalla + ")"
				+ ", delete " + (main.findViewById(R.id.layouteliminar).getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ ", continue " + (main.findViewById(R.id.layoutcontinuar).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		assertEquals("Fotos: 0", cuantas.getText().toString());
		assertEquals(R.drawable.segunda_pantalla, shadowOf(list.getBackground()).getCreatedFromResId());
		// With no photos the buttons are INVISIBLE, not GONE, so they still take up their place in
		// the layout.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.layouteliminar).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.layoutcontinuar).getVisibility());
	}
}
