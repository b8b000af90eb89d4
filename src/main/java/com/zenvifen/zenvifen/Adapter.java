/*
 * Renders each Foto as a list row: a copies-and-size caption, a price, and the image decoded from
 * its local file path by the Universal Image Loader singleton, which the constructor initialises.
 * A row whose image fails to load deletes its Foto from BaseDatosFotos and from the shared list,
 * refreshes the "Fotos: N" counter and, once the list is empty, swaps the ListView background.
 * Prices for format 0 follow the global 10x15 image count held in VariableGlobal.
 */
package com.zenvifen.zenvifen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class Adapter extends ArrayAdapter<Foto>{
	private Context context;
	private ArrayList<Foto> datosAdapter;
	/**
	 * Shows the photo count as "Fotos: N" and is rewritten after every failed load.
	 */
	private TextView textview;
	/**
	 * Its background changes to the segunda_pantalla drawable when the last row is removed.
	 */
	private ListView fondo;
	private BaseDatosFotos bd;

	public Adapter(Context context, ArrayList<Foto> datos, TextView textview,  ListView fondo) {
       super(context, R.layout.item, datos);
       this.context = context;
       this.datosAdapter = datos;
       this.textview = textview;
       this.fondo = fondo;
       this.bd = new BaseDatosFotos(context);
       // Adapter2 and ChangeActivity call ImageLoader.getInstance() without initialising it
       // themselves, so the loader must be initialised before they display images, as done here.
       // If init runs again, the library keeps its first configuration.
       ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader.getInstance().init(config);
   }

   public View getView(final int position, View convertView, ViewGroup parent) {	
       View item = LayoutInflater.from(context).inflate(R.layout.item, null);
       Typeface tftexto = Typeface.createFromAsset(context.getAssets(),"fonts/fuentetexto.otf");
        final Foto fallida = datosAdapter.get(position);
       
       TextView cantidad = (TextView) item.findViewById(R.id.textcantidad);
       cantidad.setTypeface(tftexto);
       cantidad.setText(construirStringDatos(datosAdapter.get(position).getCopias(), Integer.parseInt(datosAdapter.get(position).Tipo )));
       
       TextView precio = (TextView) item.findViewById(R.id.textoprecio);
       precio.setTypeface(tftexto);
       precio.setText(calculoPrecio(datosAdapter.get(position))+"€");
       
       ImageView foto = (ImageView) item.findViewById(R.id.imagenlista);
		
       		// Shows the time drawable while decoding, and eliminar when the file fails or the path
       		// is empty. Decoded bitmaps are cached in memory and on disk.
       		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.time)
			.showImageOnFail(R.drawable.eliminar)
			.showImageForEmptyUri(R.drawable.eliminar)
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();

       ImageLoader.getInstance().displayImage("file://"+datosAdapter.get(position).getUrl(), foto, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
		       // fallida is the Foto this row was drawn for: a row removed before this callback
		       // does not shift it, and a second callback for it removes nothing more.
		       bd.delete(fallida);
			   datosAdapter.remove(fallida);	
			   textview.setText("Fotos: "+ Integer.toString(datosAdapter.size()));
			 	 if(datosAdapter.size()==0){
					 fondo.setBackgroundResource(R.drawable.segunda_pantalla);
				 }
			   notifyDataSetChanged(); 
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
      

       return item;
   } 
   
   /**
    * Format 0 is priced from the global 10x15 count: above 10 and below 50 it costs 0.17 per copy,
    * and 50 or more costs 0.15, rounded to cents. For example, 3 copies at a count of 20 give
    * round(51.0)/100 = "0.51". A count of 10 or less, or any other format, returns the stored
    * precio unchanged. Double.toString drops trailing zeros, so 10 copies at 0.15 show "1.5".
    */
   private String calculoPrecio(Foto dato){
       if(Integer.parseInt(dato.getTipo()) == 0){
    	   	VariableGlobal global = VariableGlobal.getInstance();
    	   	if(global.getNumImag10x15()> 10 && global.getNumImag10x15() < 50){
    	   		return Double.toString(Math.round((Integer.parseInt(dato.getCopias())*0.17)*100)/(double)100);
    	   	}
    	   	else{
    	   		if(global.getNumImag10x15()>= 50){
    	   			return Double.toString(Math.round((Integer.parseInt(dato.getCopias())*0.15)*100)/(double)100);
    	   		}
    	   	}
       }
      
       return dato.getPrecio();
   }
   
	/**
	 * Builds the caption after twelve leading spaces, so "2" with format 1 gives "2 copias de
	 * 13x18". Only a count of exactly 1 is singular, and a format outside 0 to 3 adds no size. A
	 * non-numeric copias throws NumberFormatException.
	 */
	private String construirStringDatos(String copias, int formato) {
		
		String aux = "            ";
		String tipo = "";
	
		aux = aux + copias;
		
		if (Integer.parseInt(copias) == 1){
			aux = aux +" copia";
		}
		else{
			aux = aux +" copias";
		}
		
		switch (formato) {
		case (0):
			tipo = " de 10x15";
			break;
		case (1):
			tipo = " de 13x18";
			break;
		case (2):
			tipo = " de 15x20";
			break;
		case (3):
			tipo = " de 20x30";
			break;
		}
		
		aux = aux + tipo;
		return aux;
	}
}
