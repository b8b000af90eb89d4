/*
 * Renders Foto rows with copies, price, paper and size labels and the image loaded from the local
 * file path, and lets each row be deleted by tapping its eliminar area. Deleting through the row
 * moves the Foto from datos2 into the caller's eliminados list without touching the database. A
 * failed image load instead deletes the Foto from BaseDatosFotos and from datos2. datos2 is also
 * the list handed to ArrayAdapter, so both paths change what the adapter shows once
 * notifyDataSetChanged runs.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class Adapter2 extends ArrayAdapter<Foto>{
	private Context context;
	private ArrayList<Foto> datos2;
	/**
	 * Passed in by the caller and shared with it; this class only appends to it.
	 */
	private ArrayList<Foto> eliminados;
	private BaseDatosFotos bd;
	
   public Adapter2(Context context, ArrayList<Foto> datos2,ArrayList<Foto> eliminados) {
       super(context, R.layout.item2, datos2);
       this.context = context;
       this.datos2 = datos2;
       this.eliminados=eliminados;
       this.bd = new BaseDatosFotos(context);
   }

   public View getView(final int position, View convertView, ViewGroup parent) {	
	   
       View item = LayoutInflater.from(context).inflate(R.layout.item2, null);
       Typeface tftexto = Typeface.createFromAsset(context.getAssets(),"fonts/fuentetexto.otf");
       final int posicion = position;
       final Foto fallida = datos2.get(position);
       
       TextView cantidad = (TextView) item.findViewById(R.id.textcantidad);
       cantidad.setTypeface(tftexto);
       // Always plural, even for a single copy.
       cantidad.setText(datos2.get(position).getCopias() + " Copias");
       
       
       TextView precio = (TextView) item.findViewById(R.id.textoprecio);
       precio.setTypeface(tftexto);
       precio.setText(calculoPrecio(datos2.get(position))+"€");
       
       TextView papel = (TextView) item.findViewById(R.id.textpapel);
       papel.setTypeface(tftexto); 
       TextView formato = (TextView) item.findViewById(R.id.textformato);
       formato.setTypeface(tftexto);
       
       
       añadirTipo(papel, formato, Integer.parseInt(datos2.get(position).Tipo));


		// Unlike Adapter, these options set no memory or disk caching.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.time)
		.showImageOnFail(R.drawable.eliminar)
		.showImageForEmptyUri(R.drawable.eliminar)
		.build();
		
       ImageView foto = (ImageView) item.findViewById(R.id.imagenlista);
		ImageLoader.getInstance().displayImage("file://"+datos2.get(position).getUrl(), foto, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			       // fallida is the Foto this row was drawn for, whatever was removed before this
			       // callback. A photo that fails to load is not added to eliminados.
			       bd.delete(fallida);
				   datos2.remove(fallida);
				   notifyDataSetChanged();
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
       RelativeLayout delete = (RelativeLayout) item.findViewById(R.id.layouteliminar);
       delete.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {

        	   // Calls this class's remove(int), an overload distinct from
        	   // ArrayAdapter.remove(Foto). posicion is the index the row had when it was drawn.
        	   remove(posicion);
        	   notifyDataSetChanged();
        	   
           }
       });
       return item;
   }
   
   /**
    * Uses the same tiers as Adapter. At a global 10x15 count of 60, 4 copies of format 0 give
    * 4*0.15 = 0.6, shown as "0.6". At a count of 10 or less, or for other formats, the stored
    * precio is returned.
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
    * Each format 0 to 3 gets the paper label "Papel Brillo" and its size. Any other value leaves
    * both views with their layout text.
    */
   private void añadirTipo(TextView papel, TextView formato, int tipo){
		switch (tipo) {
		   case (0):
			   papel.setText("Papel Brillo");
			   formato.setText("10x15");
			   break;
		   case (1):
			   papel.setText("Papel Brillo");
			   formato.setText("13x18");
			   break;
		   case (2):
			   papel.setText("Papel Brillo");
			   formato.setText("15x20");
			   break;
		   case (3):
			   papel.setText("Papel Brillo");
			   formato.setText("20x30");
			   break;
		   }
   }
   /**
    * Appends the Foto to eliminados first, then removes it from datos2 by object, which drops the
    * first element equal to it. An index outside datos2 throws IndexOutOfBoundsException before
    * either list changes.
    */
   public void remove(int i){
		   eliminados.add(datos2.get(i));
		   datos2.remove(datos2.get(i));
   }
}
