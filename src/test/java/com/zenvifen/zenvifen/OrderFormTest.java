/*
 * Covers the order form and the upload against a local FTP server. Each test stores two photos: a
 * large 10x15 with 2 copies and a small 13x18 with 1 copy. The server is started before each test
 * and stopped after it. The form gets the order number 0000999 from the server and leaves its
 * counter at 0001000. A valid form leads to SubirImagenes, which writes the order text and one
 * JPEG per photo into a folder named after the order, then opens the completion screen. Other
 * tests cover a server that is down, validation errors, and cancelling the loading dialog.
 */
package com.zenvifen.zenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Order form and upload, against the shop's FTP server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormTest extends PruebaBase {
	/**
	 * The order number the server hands out; the form must show it and move the counter one past
	 * it.
	 */
	private ShopFtpServer ftp = new ShopFtpServer("0000999");

	@Before
	public void fotosYServidor() throws Exception {
		BaseDatosFotos bd = new BaseDatosFotos(RuntimeEnvironment.getApplication());
		// 2000×1000 is larger than the upload size, so the resized file can be checked; the 60×90
		// one is small.
		bd.createFoto(new Foto(imagen("a.jpg", 2000, 1000), "0", "2", "0.40"));
		bd.createFoto(new Foto(imagen("b.jpg", 60, 90), "1", "1", "0.4"));
		ftp.start();
	}

	@After
	public void pararServidor() {
		ftp.stop();
	}

	private FormularioActivity abrirFormulario() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layoutcontinuar).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FormularioActivity.class.getName(), intent.getComponent().getClassName());
		FormularioActivity form = Robolectric.buildActivity(FormularioActivity.class, intent).setup().get();
		// Runs the main-thread work the form posts after opening, such as the order-number lookup.
		ShadowLooper.idleMainLooper();
		return form;
	}

	@Test
	public void theFormShowsTheSummaryTheTotalAndTheServersOrderNumber() {
		FormularioActivity form = abrirFormulario();
		assertEquals("2 copias de 10x15\n1 copia de 13x18\n", texto(form, R.id.textresumen));
		// 2 × 0.20 + 1 × 0.40 = 0.8. The static total is compared with compareTo so that 0.8 and
		// 0.80 count as equal.
		assertEquals("Total: 0.8€", texto(form, R.id.total));
		assertEquals(0, new BigDecimal("0.8").compareTo(MainActivity.preciototal));
		assertEquals("Número de pedido : 0000999", texto(form, R.id.textnumpedido));
		assertEquals("0000999", MainActivity.idPedido);
		// The counter file is renamed from the number handed out to the next one.
		assertTrue(ftp.files.exists("/Pedidos/0001000.cnt"));
		assertFalse(ftp.files.exists("/Pedidos/0000999.cnt"));
	}

	@Test
	public void withTheServerDownTheConnectionDialogOffersRetryAndClose() {
		ftp.stop();
		FormularioActivity form = abrirFormulario();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// "conexi" matches the message whether or not the accented form is used.
		assertTrue(((TextView) dialog.findViewById(R.id.textdialog)).getText().toString().contains("conexi"));
		// The first button retries by finishing this form and starting a new one.
		dialog.findViewById(R.id.buttondialog1).performClick();
		assertTrue(form.isFinishing());
		Intent otraVez = shadowOf(form).getNextStartedActivity();
		assertEquals(FormularioActivity.class.getName(), otraVez.getComponent().getClassName());

		FormularioActivity segundo = Robolectric.buildActivity(FormularioActivity.class, otraVez).setup().get();
		ShadowLooper.idleMainLooper();
		// The second button closes without starting anything.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttondialog2).performClick();
		assertTrue(segundo.isFinishing());
		assertEquals(null, shadowOf(segundo).getNextStartedActivity());
	}

	@Test
	public void validationListsEveryFaultAndTheShopsLinksWork() {
		FormularioActivity form = abrirFormulario();
		((EditText) form.findViewById(R.id.edittelefono)).setText("12345");
		form.findViewById(R.id.layoutvalidar).performClick();
		String fallos = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textdialog)).getText().toString();
		assertEquals("Su formulario contiene los siguientes errores:\n- Debe introducir un nombre\n- Debe introducir unos apellidos\n"
				+ "- Debe introducir un email\n- Debe introducir un teléfono válido\n- No ha aceptado las condiciones de uso\n", fallos);
		assertEquals(null, shadowOf(form).getNextStartedActivity());

		form.findViewById(R.id.condiciones).performClick();
		Dialog condiciones = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) condiciones.findViewById(R.id.textdialog)).getText().toString().startsWith("Las presentes condiciones"));
		condiciones.findViewById(R.id.buttondialog).performClick();
		assertFalse(condiciones.isShowing());

		form.findViewById(R.id.datos2_telefono).performClick();
		// The phone link starts a direct call intent to the shop's number.
		Intent llamada = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals(Uri.parse("tel:900000000"), llamada.getData());
		form.findViewById(R.id.datos2_email).performClick();
		// The email link is wrapped in a chooser; the inner SENDTO intent holds the shop's
		// address.
		Intent correo = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, correo.getAction());
		assertEquals("info@tienda.example", correo.getData().getSchemeSpecificPart());
	}

	@Test
	public void cancellingTheLoadingDialogClosesTheFormAndShowsNothingAfter() {
		ftp.stop();
		List<Runnable> pendientes = new ArrayList<>();
		// Background tasks are queued instead of run, so the loading dialog is still up when it is
		// cancelled.
		ShadowPausedAsyncTask.overrideExecutor(pendientes::add);
		FormularioActivity form = abrirFormulario();
		Dialog cargando = ShadowDialog.getLatestDialog();
		cargando.cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(form.isFinishing());
		// Running the held task after the cancel must show no further dialog: the latest one is
		// still the cancelled loading dialog.
		pendientes.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		assertSame(cargando, ShadowDialog.getLatestDialog());
	}

	/** Fills the form rightly and sends it; returns the upload screen's intent. */
	private Intent enviarFormulario(FormularioActivity form) {
		((EditText) form.findViewById(R.id.editnombre)).setText("José");
		((EditText) form.findViewById(R.id.editapellidos)).setText("Núñez Pérez");
		((EditText) form.findViewById(R.id.editemail)).setText("jose@correo.example");
		((EditText) form.findViewById(R.id.editemail2)).setText("jose@correo.example");
		((EditText) form.findViewById(R.id.edittelefono)).setText("600000000");
		((CheckBox) form.findViewById(R.id.checkboxtiendaenvio)).setChecked(true);
		// All fields are filled and the confirmation email matches, so validation passes and the
		// upload screen starts.
		form.findViewById(R.id.layoutvalidar).performClick();
		Intent subir = shadowOf(form).getNextStartedActivity();
		assertEquals(SubirImagenes.class.getName(), subir.getComponent().getClassName());
		return subir;
	}

	@Test
	public void aFailedUploadKeepsThePhotosAndGoesNoFurther() throws Exception {
		Intent subir = enviarFormulario(abrirFormulario());
		// The server is stopped only after the form got its order number, so the failure happens
		// during the upload.
		ftp.stop();
		SubirImagenes upload = Robolectric.buildActivity(SubirImagenes.class, subir).setup().get();
		esperar(() -> upload.isFinishing());
		assertNull(shadowOf(upload).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("La conexión ha fallado"));
		// Both photos stay stored after the failed upload.
		assertEquals(2, new BaseDatosFotos(upload).numeroFotos());
	}

	@Test
	public void aValidFormUploadsTheOrderAndEndsInTheCompletionScreen() throws Exception {
		Intent subir = enviarFormulario(abrirFormulario());
		ActivityController<SubirImagenes> subida = Robolectric.buildActivity(SubirImagenes.class, subir).setup();
		SubirImagenes upload = subida.get();
		esperar(() -> upload.isFinishing());
		assertEquals("100%", texto(upload, R.id.textporcentaje));
		assertEquals(100, ((ProgressBar) upload.findViewById(R.id.progressBar)).getProgress());
		// Running the lifecycle to the end checks that the wake lock is released however the
		// screen closes.
		subida.pause().resume().pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// The folder is the order number plus the name and surnames with accents removed and
		// spaces turned to underscores.
		String carpeta = "/Pedidos/0000999_Jose_Nunez_Perez";
		String pedido = subir.getStringExtra("Texto");
		assertTrue(pedido.startsWith("Nombre: José\nApellidos: Núñez Pérez\nEmail: jose@correo.example\nTelefono: 600000000"));
		FileEntry info = (FileEntry) ftp.files.getEntry(carpeta + "/info.doc");
		// The order text is stored unchanged, byte for byte in UTF-8, as info.doc.
		assertEquals(pedido, new String(info.createInputStream().readAllBytes(), StandardCharsets.UTF_8));
		FileEntry grande = (FileEntry) ftp.files.getEntry(carpeta + "/10x15/NumeroCopias:2_formato:10x15_idFoto:1.jpg");
		BufferedImage jpeg = ImageIO.read(grande.createInputStream());
		// The 2000×1000 photo is scaled to a long side of 1280, keeping its 2:1 ratio: 1280×640.
		assertEquals(1280, jpeg.getWidth());
		assertEquals(640, jpeg.getHeight());
		assertEquals(0xff000000, jpeg.getRGB(640, 320)); // still black: sent as binary, not as ASCII text
		assertTrue(ftp.files.isFile(carpeta + "/13x18/NumeroCopias:1_formato:13x18_idFoto:2.jpg"));
		// No folder is made for a size with no photos.
		assertFalse(ftp.files.exists(carpeta + "/15x20"));

		Intent completado = shadowOf(upload).getNextStartedActivity();
		assertEquals(CompletadoActivity.class.getName(), completado.getComponent().getClassName());
		// The completion screen gets the same order text the upload received.
		assertEquals(pedido, completado.getStringExtra("Texto"));
	}
}
