/*
 * Reports progress through totalFotos photos: a background task publishes counts one to
 * totalFotos, the UI thread shows each as a percentage in porcentaje and progressBar, and
 * completion sets 100% and finishes acti. The task reads totalFotos and both views from the
 * enclosing instance.
 */
package com.belravan;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class LoadImages {
	LoadImages load;
	TextView porcentaje;
	ProgressBar progressBar; 
	private class Tests extends AsyncTask<String, Integer, String> {
		Activity acti;
		int conec;
		Context context;
		int createText;

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// Dividing by totalFotos+1 avoids zero; with 4 photos, count 2 gives 200/5 = 40%, and
			// the last count only 80%.
			porcentaje.setText((Integer.toString((progress[0]*100)/(totalFotos+1))+"%"));
			progressBar.setProgress(progress[0]*100/(totalFotos+1));
			CargarImagen("Hola ");
		}
		protected String doInBackground(String... params) {
			try {	
				for (int i=0;i<totalFotos;i++){
					publishProgress(i+1);
				}
				return null;
			} catch (Exception e) {
				return e.toString();
			}

		}

		protected void onPostExecute(String feed) {
			porcentaje.setText("100%");
			progressBar.setProgress(100);
			acti.finish();
		}

		
		
		public void desconectar() throws IOException {
			FTPClient ftpc= new FTPClient();


			ftpc.disconnect();
		}
	}

	private void CargarImagen(String url) {
		
	}

	String texto="";

	ImageView imagen;
	boolean tienda;
	int totalFotos,bd;
	String idPedido="";

}
