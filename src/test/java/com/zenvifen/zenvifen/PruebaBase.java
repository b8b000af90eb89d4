/*
 * Holds what the Robolectric tests share. It provides a temporary folder for JPEG files written
 * with ImageIO and runs AsyncTasks inline. It tears down the image loader singleton after each
 * test. Its helpers poll the main looper, read texts from views and list rows, and register a fake
 * media store. Subclasses write files with imagen before they build activities, and call esperar
 * wherever work finishes on other threads.
 */
package com.zenvifen.zenvifen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: image files on disk, the device's media store, and waiting for threads. */
abstract class PruebaBase {
	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so files never carry over
	 * between tests.
	 */
	@Rule public TemporaryFolder carpeta = new TemporaryFolder();

	@Before
	public void tareasEnElHiloPrincipal() {
		// Each AsyncTask runs at once on the thread that executes it, so its result is in place
		// before the call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void soltarCargadorDeImagenes() {
		// ImageLoader is a process-wide singleton. It is destroyed only if a test set it up, so
		// that the next test's activities configure it afresh.
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
	}

	/**
	 * Writes a black JPEG of the given size and returns its absolute path, ready to be used as a
	 * Foto's URL.
	 */
	String imagen(String nombre, int ancho, int alto) throws Exception {
		File f = carpeta.newFile(nombre);
		ImageIO.write(new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f.getAbsolutePath();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void esperar(Callable<Boolean> condicion) throws Exception {
		// 500 rounds with a 20 ms sleep make up the ten seconds. The looper is idled before each
		// check so that posted callbacks can run.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("the condition never held");
	}

	static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of a list's row, as its adapter draws it. */
	static String fila(AdapterView<?> list, int posicion, int id) {
		// Asks the adapter for a fresh row view instead of the list's children, so no layout pass
		// is needed. The text is trimmed of surrounding spaces.
		View row = list.getAdapter().getView(posicion, null, list);
		return ((TextView) row.findViewById(id)).getText().toString().trim();
	}

	/** The device's part: a media store listing the given files, row i under id i. */
	static void mediaStore(String... paths) {
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				MatrixCursor cursor = new MatrixCursor(new String[] { "_data", "_id" });
				String id = uri.getLastPathSegment();
				for (int i = 0; i < paths.length; i++) {
					// A numeric last segment picks the row with that index; any other segment
					// lists every path. For example, with two paths, ".../media/1" returns only
					// paths[1] with _id 1.
					if (!id.matches("\\d+") || id.equals(String.valueOf(i))) cursor.addRow(new Object[] { paths[i], i });
				}
				return cursor;
			}
			public String getType(Uri uri) { return "image/jpeg"; }
			// Only queries are answered; writes change nothing and report no rows.
			public Uri insert(Uri uri, ContentValues v) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
	}
}
