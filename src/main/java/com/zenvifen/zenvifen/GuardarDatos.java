/*
 * Receives an image shared by another app through ACTION_SEND, turns its URI into a file path, and
 * saves it in BaseDatosFotos as one copy of type 1 (shown as 13x18 in the order form). It then
 * relaunches the app's launcher activity with a COMPARTIR flag and closes. Any other intent only
 * shows the layout and stores nothing.
 */
package com.zenvifen.zenvifen;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class GuardarDatos extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guardar_datos);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String action = intent.getAction();
		BaseDatosFotos bd = new BaseDatosFotos(GuardarDatos.this);
		
		if (Intent.ACTION_SEND.equals(action) && extras.containsKey(Intent.EXTRA_STREAM))
        {   
			Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
    	 	// The list and the upload read a file path, as the picker stores it: a content:// URI
    	 	// gives its path from the media store.
    	 	String direccion = uri.getPath();
    	 	if ("content".equals(uri.getScheme())) {
    	 		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
    	 		cursor.moveToFirst();
    	 		direccion = cursor.getString(0);
    	 		cursor.close();
    	 	}
        	// Type "1", one copy, price "0.40", the same rate FormularioActivity.obtenerPrecio
        	// charges for 13x18.
        	Foto f = new Foto(direccion,"1", "1","0.40");
        	 bd.createFoto(f); //guarda la imagen
        	 
        	Intent LaunchIntent = GuardarDatos.this.getPackageManager().getLaunchIntentForPackage(getPackageName());
        	// COMPARTIR marks the launch as coming from a share; finish() then removes this
        	// activity from the stack.
        	LaunchIntent.putExtra("COMPARTIR", true);
        	startActivity(LaunchIntent);
        	finish();
        }
	}
}
