package com.core;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class preterito {
    ProgressBar progressBar;
    TextView porcentaje;
    LoadImages load;
    String texto = "";
    String idPedido ="";
    int bd;
    int totalFotos;
    ImageView imagen;
    boolean tienda;

    /**
     * acti, porcentaje and progressBar must be set before the task runs. onProgressUpdate and
     * onPostExecute run on the UI thread and use them.
     */
    private class LoadImages extends AsyncTask<String, Integer, String> {

        int conec;
        Context context;
        Activity acti;
        int createText;

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            //Activo el progressbar y almaceno el porcentaje de lo
            //que llevo cargando en el textview
            // Dividing by totalFotos+1 avoids division by zero when totalFotos is 0, and it keeps
            // step values below 100. With totalFotos 4, the last step gives 4*100/5 = 80 in
            // integer division.
            porcentaje.setText(Integer.toString(values[0] * 100 / (totalFotos+1)) + "%");
            progressBar.setProgress(values[0] * 100 / (totalFotos+1));

            CargarImagen("Hola ");
        }

        @Override
        protected String doInBackground(String... sUrl) {

            try {
                // Publishes steps 1 to totalFotos. Nothing is published when totalFotos is 0 or
                // negative.
                for (int i=0; i<totalFotos; i++){
                    publishProgress(i + 1);
                }


            } catch (Exception e) {
                // The exception text is handed to onPostExecute, and a normal run hands it null.
                return e.toString();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String feed) {

            // The bar is set to 100 here because the last progress step stays below 100. The
            // activity is finished whether or not doInBackground failed.
            porcentaje.setText("100%");
            progressBar.setProgress(100);
            acti.finish();


        }

        public void desconectar() throws IOException {
            FTPClient ftpc = new FTPClient();
            ftpc.disconnect();
        }

    }

    private void CargarImagen(String s) {

    }
}
