/*
 * Edits one photo's order. It reads the file path, list position, price, copies, a new-row flag
 * and a packed TIPO code from the Intent extras, shows the image, and lets the user change copies
 * with the plus and minus areas and the size with a spinner, repricing after each change. aceptar
 * returns the copies, position, recomputed price and repacked TIPO as RESULT_OK, and adjusts the
 * global 10x15 image count when the photo moves into or out of 10x15. cancelar returns
 * RESULT_CANCELED with the NUEVA flag. Back is ignored, so one of these two buttons ends the
 * screen.
 */
package com.zenvifen.zenvifen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.text.DecimalFormat;

public class ChangeActivity extends Activity {
	RelativeLayout aceptar;
	RelativeLayout cancelar;
	TextView cantidad;
	TextView precio;
	Spinner spinner2;
	String price;
	int copias;
	int tipo = 0;
	int formato = 0;
	/**
	 * True when the photo arrived in format 0. aceptar compares it with the final format to decide
	 * whether the global 10x15 count must change.
	 */
	boolean mod10x15;
	boolean nueva;
	int posicion;
	
	String[] tamaños = { "10x15", "13x18", "15x20", "20x30" }; 
	/**
	 * Per-copy price of each size, indexed like tamaños. Format 0 is priced by calcularPrecio's
	 * tiers instead of its entry here.
	 */
	String[] precios2 = {"0.20", "0.40", "1.00", "2.80"};
	/**
	 * Net copies added while format 0 was selected. calcularPrecio adds it to the global count
	 * before choosing a tier, because this screen changes the global count only on accept.
	 */
	int numIncre10x15 = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change);
		Typeface tfboton = Typeface.createFromAsset(getAssets(),"fonts/fuenteboton.ttf");
		Typeface tftitulo = Typeface.createFromAsset(getAssets(),"fonts/fuentetitulo.ttf");
		Typeface tftexto = Typeface.createFromAsset(getAssets(),"fonts/fuentetexto.otf");
		
		
		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setTypeface(tftitulo);
		TextView textaceptar = (TextView) findViewById(R.id.textaceptar);
		textaceptar.setTypeface(tfboton);
		TextView textcancelar = (TextView) findViewById(R.id.textcancelar);
		textcancelar.setTypeface(tfboton);
		TextView textprecio = (TextView) findViewById(R.id.textprecio);
		textprecio.setTypeface(tftexto);
		TextView textcopias = (TextView) findViewById(R.id.textcopias);
		textcopias.setTypeface(tftexto);
		Bundle extra = getIntent().getExtras();
		String direccion = extra.getString("DIRECCION");
		posicion = extra.getInt("POSICION");
		price = extra.getString("PRECIO");
		copias = Integer.parseInt(extra.getString("COPIAS"));
		nueva = extra.getBoolean("NUEVA");
		String tipoaux = extra.getString("TIPO");
		// TIPO packs two digits: the tens are tipo and the units are the format index, so "12"
		// gives tipo 1 and formato 2. aceptar packs them back the same way.
		tipo = Integer.parseInt(tipoaux)/10;
		formato = Integer.parseInt(tipoaux)%10;
		if(formato ==0){
			mod10x15 = true;
		}
		else{
			mod10x15 = false;
		}
		
		ImageView imagen = (ImageView) findViewById(R.id.foto);
		RelativeLayout mas = (RelativeLayout) findViewById(R.id.layoutadd2);
		RelativeLayout menos = (RelativeLayout) findViewById(R.id.layoutdelete);
		aceptar = (RelativeLayout) findViewById(R.id.layoutaceptar);
		cancelar = (RelativeLayout) findViewById(R.id.layoutcancelar);
		cantidad = (TextView) findViewById(R.id.textcopias);
		precio = (TextView) findViewById(R.id.textprecio);
		spinner2 = (Spinner) findViewById(R.id.spinner2);

		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.time)
								.showImageOnFail(R.drawable.eliminar)
								.showImageForEmptyUri(R.drawable.eliminar)
								.build();
		
		ImageLoader.getInstance().displayImage("file://"+ direccion, imagen, options);
		
		 cantidad.setText(Integer.toString(copias));
		 precio.setText(price+"€");
		 
		 AdapterSpinner2 adapter2 = new AdapterSpinner2(this, R.layout.row2, tamaños, precios2);
		 spinner2.setAdapter(adapter2);
		 spinner2.setSelection(formato);
		 spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
					// The spinner position indexes tamaños and precios2, so it is stored directly
					// as the format.
					formato = position;
					precio.setText(calcularPrecio(copias,formato)+"€");
				}
				
				public void onNothingSelected(AdapterView<?> parent){

				}
			});

			mas.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Copies stay within 1 to 999, and a tap at either bound does nothing. Only
					// taps made while format 0 is selected move numIncre10x15.
					if (copias < 999){
						if(formato == 0){
							numIncre10x15++;
						}
						copias++;
						cantidad.setText(Integer.toString(copias));
						precio.setText(calcularPrecio(copias,formato)+"€");
					}
				}
			});
		
			menos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (copias > 1){
						if(formato == 0){
							numIncre10x15--;
						}
						copias--;
						cantidad.setText(Integer.toString(copias));
						precio.setText(calcularPrecio(copias,formato)+"€");
					}
				}
			});
			
			aceptar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					VariableGlobal global = VariableGlobal.getInstance();			
					// The global count moves by one image, not by copies. It goes up when a photo
					// that was not 10x15 becomes one, goes down when a 10x15 photo changes size,
					// and is otherwise unchanged.
					if(formato ==0 && !mod10x15){
						global.incrementarNumImag10x15(1);
					}
					if(formato !=0 && mod10x15){
						global.decrementarNumImag10x15(1);
					}
					
					Intent i = new Intent(ChangeActivity.this, MainActivity.class);
					// COPIAS goes back as an int extra, while this screen reads the incoming
					// COPIAS as a String.
					i.putExtra("COPIAS", copias);
					i.putExtra("POSICION", posicion);
					i.putExtra("PRECIO", calcularPrecio(copias, formato));
					i.putExtra("TIPO", Integer.toString((tipo*10)+formato));
					setResult(RESULT_OK, i);
					finish();
				}
			});
			
			cancelar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {			
					Intent i = new Intent(ChangeActivity.this, MainActivity.class);
					// Returns the incoming NUEVA flag, so the caller receives whether the
					// cancelled edit was for a new row.
					if(nueva){
						i.putExtra("NUEVA", true);
					}
					else{
					    i.putExtra("NUEVA", false);
					}
					setResult(RESULT_CANCELED, i);
					finish();
				}
			});

	}
	 /**
	  * Does not call super, so the back key neither finishes the screen nor sets a result.
	  */
	 @Override 
	    public void onBackPressed() {
	   	 
	    }
	 private Bitmap arreglarBitmap(String direccion, Context contexto){
		 Bitmap aux = null;
		 try {

		        Uri selectedImageUri = Uri.parse(direccion);
		        BitmapFactory.Options o = new BitmapFactory.Options();
		        o.inJustDecodeBounds = true;

		        BitmapFactory.decodeStream( contexto.getContentResolver().openInputStream(selectedImageUri), null, o);

		        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
				Display defaultDisplay = manager.getDefaultDisplay();
				int anchopantalla = defaultDisplay.getWidth();

		        int width_tmp = o.outWidth, height_tmp = o.outHeight;
		        // Halve the sample size while both sides stay at least the screen width
		        int scale = 1;
		        while(true){

		        if(width_tmp/scale/2 < anchopantalla || height_tmp/scale/2 < anchopantalla)
		            break;
		            scale*=2;
		        }

		        BitmapFactory.Options o2 = new BitmapFactory.Options();
		        o2.inSampleSize = scale;
		        aux = BitmapFactory.decodeStream(contexto.getContentResolver().openInputStream(selectedImageUri), null, o2);
		        
		        } catch (FileNotFoundException e) {

		        }

		 return aux;

		 }
	 
	 /**
	  * For format 0, the tier comes from the global 10x15 count plus numIncre10x15: 10 or less
	  * costs 0.20, 11 to 49 costs 0.17, and 50 or more costs 0.15. For example, 3 copies at a
	  * total of 20 give 0.51. Other formats multiply by their precios2 entry, so 2 copies of 20x30
	  * give 5.6. DecimalFormat "##.##" keeps at most two decimals, drops trailing zeros and uses
	  * the default locale's decimal separator, so "0.51" may appear as "0,51".
	  */
	 private String calcularPrecio(int cantidad, int formato){
		 String precio;
		 if(formato == 0){
		
			 double price = 0;
		VariableGlobal global = VariableGlobal.getInstance();			
		if(global.getNumImag10x15()+numIncre10x15<=10){
			price = 0.20;
		}
		if(global.getNumImag10x15()+numIncre10x15> 10 && global.getNumImag10x15()+numIncre10x15 < 50){
			price = 0.17;
		}
		if(global.getNumImag10x15()+numIncre10x15>= 50){
			price = 0.15;
		}
			precio = new DecimalFormat("##.##").format(cantidad*price);

		 }
		 else{
			double price = Double.parseDouble(precios2[formato]); 
			precio = new DecimalFormat("##.##").format(cantidad*price);
		 }

		 
		 return precio;
	 }
}
