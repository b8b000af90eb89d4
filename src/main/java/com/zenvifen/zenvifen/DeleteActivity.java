package com.zenvifen.zenvifen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lets the user choose photos to remove. eliminados is shared with Adapter2, and aceptar deletes
 * whatever it holds.
 */
public class DeleteActivity  extends Activity{
	BaseDatosFotos bd;
	ListView listview;
	Adapter2 adapter;
	ArrayList<Foto> objetos;
	ArrayList<Foto> eliminados;
	RelativeLayout aceptar, cancelar;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete);
		bd = new BaseDatosFotos(this);
		//creo un array en el que se guardan todas las imagenes de la base de datos
		objetos= bd.getTodasFotos();
		//lista con las fotos que se eliminan
		eliminados =new ArrayList<Foto>();
		//fuentes tipo especiales de fuentes
		Typeface tfboton = Typeface.createFromAsset(getAssets(),
		        "fonts/fuenteboton.ttf");
		Typeface tftitulo = Typeface.createFromAsset(getAssets(),
		        "fonts/fuentetitulo.ttf");
		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setTypeface(tftitulo);
		TextView textaceptar = (TextView) findViewById(R.id.textaceptar);
		textaceptar.setTypeface(tfboton);
		TextView textcancelar = (TextView) findViewById(R.id.textcancelar);
		textcancelar.setTypeface(tfboton);
		
		//relleno la listview con un adapter todas las imagenes de la base de datos
		listview= (ListView) findViewById(R.id.list);
		adapter=new Adapter2(this,objetos,eliminados);
		listview.setAdapter(adapter);
		aceptar=(RelativeLayout) findViewById(R.id.layoutaceptar);
		cancelar=(RelativeLayout) findViewById(R.id.layoutcancelar);
		intent = new Intent(this, MainActivity.class);
		
		aceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				try {
					int copias10x15=0;
					// With no photos marked the loop does nothing and the count is lowered by 0.
					for(int i=0; i<=eliminados.size()-1;i++ ){ // recorro el array de imagenes a eliminar 
						bd.delete(eliminados.get(i)); // de la base de datos
						// A non-numeric tipo or copias throws here. The catch still returns
						// RESULT_OK, but photos deleted before that stay deleted and the global
						// count is not lowered.
						if (Integer.parseInt(eliminados.get(i).getTipo())==0){//si es una de 10x15
							copias10x15=copias10x15+Integer.parseInt(eliminados.get(i).getCopias()); 
						}
					}
					VariableGlobal g = VariableGlobal.getInstance();
					// The count is lowered once by the summed copies. For example, two 10x15
					// photos with 2 and 3 copies lower it by 5.
					g.decrementarNumImag10x15(copias10x15);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} catch(Exception e){
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				try {
					// Nothing is deleted and the global count is left as it was.
					setResult(Activity.RESULT_CANCELED, intent);
					finish();
				} catch(Exception e){
					setResult(Activity.RESULT_CANCELED, intent);
					finish();
				}
			}
		});

	}
    @Override
    protected void onResume() {
      super.onResume();
      objetos= bd.getTodasFotos(); //rellena de nuevo la lista objetos por si se ha habido cambios
      // The same eliminados list is passed again, so photos already marked are kept through a
      // pause and resume.
      adapter=new Adapter2(this,objetos,eliminados);
      listview.setAdapter(adapter); 
    }
}
