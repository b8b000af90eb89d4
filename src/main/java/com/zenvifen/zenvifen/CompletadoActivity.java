package com.zenvifen.zenvifen;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Final screen after an order. It sends the notification email and, once it has gone, empties the
 * photo table and resets the 10x15 count; it keeps the screen dimly lit until terminar is pressed.
 */
public class CompletadoActivity extends Activity {
protected PowerManager.WakeLock wakelock;
String nombre, apellidos, email, telefono, observaciones="";
	String texto="";
	BaseDatosFotos bd;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_completado);
	Bundle b = getIntent().getExtras();
	texto=b.getString("Texto");
	nombre=b.getString("nombre");
	apellidos=b.getString("apellidos");
	email=b.getString("email");
	telefono=b.getString("telefono");
	observaciones= b.getString("observaciones");
	Button boton= (Button) findViewById(R.id.terminar);
	boton.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View v) {
		try {
			wakelock.release();
			finish();
		} catch (Exception e) { 
		}
	}});
	try {
		PowerManager manager = (PowerManager)getSystemService(POWER_SERVICE);
		wakelock = manager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");
		wakelock.setReferenceCounted(false);
		wakelock.acquire();
		// envia en segundo plano el email de notificacion del pedido, once: not again when the
		// screen is recreated, as on a rotation
		if (savedInstanceState == null)
			new EnviarEmail().execute("");
	} 
	catch (Exception e) { 
	}
}
@Override
public void onBackPressed() {
	super.onBackPressed();
	wakelock.release();
}
@Override
protected void onDestroy() {
    super.onDestroy();
    wakelock.release();
}
@Override
protected void onResume() {
   super.onResume();
   // The wake lock is not reference counted, so this acquire and the one in onCreate hold it once.
   wakelock.acquire();
}
@Override 
public void onSaveInstanceState(Bundle icicle) {
  super.onSaveInstanceState(icicle);
  wakelock.release();
}

private class EnviarEmail extends AsyncTask<String,Float,Integer>
{
	@Override
	protected void onPreExecute() {
		
	}

	protected Integer doInBackground(String... valor) {
		Mail m = new Mail("sender@mail.example", "PASSWORD_PLACEHOLDER"); 
		String[] toArr = {"recipient@mail.example"}; 
         m.setTo(toArr); 
         m.setFrom("sender@mail.example"); 
         m.setSubject("Pedido realizado a través de la aplicación"); 
         m.setBody("Notificación: se ha realizado un pedido a través de la aplicacion DemoApp, los datos son:\n\n"
         		+ texto +"\n\n\n Por favor, envía un email de confirmación a su cliente o llámele al telefono indicado para ponerte en contacto con él.");

         // A failed send is logged and keeps the order's photos.
         try { 
             m.send(); 
         } catch(Exception e) { 
                 e.printStackTrace();
                 return 0;
         } 
		// 2: the email has gone
		return 2;
	}
	
	protected void onProgressUpdate(Float... valores) {
	}
	
	@Override
	protected void onPostExecute(Integer resultado) {
		if (resultado == 2) {
			bd=new BaseDatosFotos(CompletadoActivity.this);
			bd.borrarTodasFotos();
			VariableGlobal g = VariableGlobal.getInstance();
			// The count goes back to 0 to match the now empty table.
			g.setNumImag10x15(0);
		} else {
			Toast.makeText(CompletadoActivity.this, "No se ha podido avisar a la tienda de su pedido; sus fotos se conservan.", Toast.LENGTH_LONG).show();
		}
	}
}
}
