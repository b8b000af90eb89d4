/*
 * Shows the photo order list backed by the BaseDatosFotos database and routes the user to the
 * picker, delete, edit and order-form screens. onCreate and onResume both reload the list from the
 * database. They recount the copies of tipo-0 photos into the VariableGlobal singleton, build a
 * fresh Adapter and switch the empty or filled layout. onActivityResult tells the sub-screens
 * apart by request code (0 pick, 1 delete, 2 edit) and updates both the in-memory list and the
 * database before rebuilding the adapter. The static idPedido and preciototal are shared with the
 * payment screen.
 */
package com.zenvifen.zenvifen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MainActivity extends Activity {
	
	/**
	 * In-memory copy of the stored photos; list positions are the keys passed to and returned from
	 * ChangeActivity, so this list and the adapter must keep the same order.
	 */
	ArrayList<Foto> objetos;
	Adapter adapter;
	TextView numFotos,cuantas;
	ListView listview;
	RelativeLayout add,delete,precios,continuar;
	
	/**
	 * Static order id, read by Paypal as the payment custom ID.
	 */
	static String idPedido="";
	/**
	 * Static order total, read by Paypal as the payment subtotal at click time.
	 */
	static BigDecimal preciototal= new BigDecimal("0.00");
	
	
	BaseDatosFotos bd;
    Intent intent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is swallowed, and the listener wiring below still runs
        // afterwards.
        try{
        setContentView(R.layout.activity_main);
        
        objetos= new ArrayList<Foto>();
        numFotos= (TextView) findViewById (R.id.textcantidad);
        listview=(ListView) findViewById(R.id.list); 
        add=(RelativeLayout) findViewById(R.id.layoutadd);
        delete=(RelativeLayout) findViewById(R.id.layouteliminar);
        precios=(RelativeLayout) findViewById(R.id.layoutinfoprecios);
        continuar=(RelativeLayout) findViewById(R.id.layoutcontinuar);
        cuantas=(TextView) findViewById (R.id.cuantasfotos);
        bd= new BaseDatosFotos(this);
        
        
        Typeface tfboton =Typeface.createFromAsset(getAssets(), "fonts/fuenteboton.ttf");
        Typeface tftitulo =Typeface.createFromAsset(getAssets(), "fonts/fuentetitulo.ttf");
        Typeface tftexto =Typeface.createFromAsset(getAssets(), "fonts/fuentetexto.otf");
        
        TextView titulo=(TextView) findViewById(R.id.titulo);
        titulo.setTypeface(tftitulo);
        
        TextView textcontinuar=(TextView) findViewById(R.id.textcontinuar);
        textcontinuar.setTypeface(tfboton);
        
        cuantas.setTypeface(tftexto);
        cuantas.setText("Fotos: "+Integer.toString(bd.numeroFotos()));
        
        objetos= bd.getTodasFotos();
        int total=0;
        
        // Sums copies only for photos whose tipo parses to 0; e.g. tipo "0" with copias "3", tipo
        // "0" with "2" and tipo "1" with "4" gives total 5. A non-numeric tipo or copias throws
        // and is absorbed by the catch.
        for (int i = 0; i < objetos.size(); i++) {
			
        	if(Integer.parseInt(objetos.get(i).getTipo())==0)total= total+ Integer.parseInt(objetos.get(i).getCopias());
				
		}
        // The total goes into the shared VariableGlobal singleton rather than a field, so other
        // screens can read it.
        VariableGlobal g= VariableGlobal.getInstance();
        g.setNumImag10x15(total);
       
        
        adapter = new Adapter(this, objetos,cuantas,listview);
            
        listview.setAdapter(adapter);
           
           
            
        // With no stored photos the list shows the empty-state drawable and hides delete and
        // continue; otherwise both buttons are shown on a white list.
        if(bd.numeroFotos()==0){
        	listview.setBackgroundResource(R.drawable.segunda_pantalla);
        	delete.setVisibility(View.INVISIBLE);
        	continuar.setVisibility(View.INVISIBLE);
        	
        	VariableGlobal g2= VariableGlobal.getInstance();
            g2.setNumImag10x15(0);
            
        }
        else {
        	listview.setBackgroundColor(Color.WHITE);
        	delete.setVisibility(View.VISIBLE);
        	continuar.setVisibility(View.VISIBLE);
        }
           
       
        
        
        	
        }
        catch(Exception e){
        }
        
      
        add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Launches the multiple-pick screen through a custom action; request code 0 is
				// handled in onActivityResult, which expects an "all_path" string array.
				Intent i = new Intent("ZenviFen.ACTION_MULTIPLE_PICK");
	    		startActivityForResult(i, 0);  
				
			}
		});
        
        
        delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opening the delete screen is pointless with nothing stored, so a toast is shown
				// instead.
				if(bd.numeroFotos()>0){
				Intent i= new Intent (MainActivity.this,DeleteActivity.class);
				// Request code 1: on RESULT_OK the list is reloaded from the database.
				startActivityForResult(i, 1);
				}
				else{
					Toast t = Toast.makeText(getApplicationContext(), "Debe añadir fotos para poder borrarlas",Toast.LENGTH_SHORT);
					t.show();
				}
				
			}
		});
        
        precios.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Builds a title-less dialog each click showing the price table as HTML; its
				// button only dismisses it.
				final Dialog dialoguso = new Dialog(MainActivity.this);
				dialoguso.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				dialoguso.setContentView(R.layout.listadodeprecios);   
				
				TextView text = (TextView) dialoguso.findViewById(R.id.textdialog2);
				
				String sourceString = "<b><big>10x15</big></font></b><br>"+ " 1 - 10 fotos ---> 0.20€/unidad<br>"+" 11 - 49 fotos --> 0.17€/unidad<br>"+" 50 - ... fotos --> 0.15€/unidad"
											+ "<br><br><b><big>13x18</big></b><br>" + "0.40€/unidad"
											+ "<br><br><b><big>15x20</big></b><br>" + "1.00€/unidad"
											+ "<br><br><b><big>20x30</big></b><br>" + "2.80€/unidad";
				text.setText(Html.fromHtml(sourceString));
				
				Button dialogButton =(Button) dialoguso.findViewById(R.id.buttondialog);
				dialogButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dialoguso.dismiss();
						
					}
				});  
				dialoguso.show();

				
				
			}
		});
        
        continuar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(bd.numeroFotos()>0){
				// Started without a result, so returning here relies on onResume to refresh the
				// list.
				Intent i=new Intent(MainActivity.this,FormularioActivity.class);
				startActivity(i);
				}
				else{
					Toast t = Toast.makeText(getApplicationContext(), "Debe añadir fotos para poder continuar",Toast.LENGTH_SHORT);
					t.show();
				}
				
				
			}
		});
        
        
      OnItemClickListener itemClickListener = new OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Passes the tapped photo's fields and position to ChangeActivity under request code
              // 2; NUEVA false tells the result handler that cancelling must not delete this
              // existing photo.
              Intent i = new Intent(MainActivity.this,ChangeActivity.class);  
              String direccion=objetos.get(position).getUrl();
              i.putExtra ("POSICION", position);
              i.putExtra ("DIRECCION", direccion);
              i.putExtra ("COPIAS",objetos.get(position).getCopias());
              i.putExtra("TIPO", objetos.get(position).getTipo());
              i.putExtra ("PRECIO", objetos.get(position).getPrecio());
              i.putExtra ("NUEVA", false);
              startActivityForResult(i, 2);  
           }

       };
    	
    	listview.setOnItemClickListener(itemClickListener);
        
        
    }

	@Override
	protected void onResume() {
				
		super.onResume();
		
		try{
		
		cuantas.setText("Fotos: "+Integer.toString(bd.numeroFotos()));
		// Replaces the list with a fresh database read, so changes made on other screens appear on
		// return.
		objetos= bd.getTodasFotos();
        int total=0;
        
        for (int i = 0; i < objetos.size(); i++) {
			
        	if(Integer.parseInt(objetos.get(i).getTipo())==0)total= total+ Integer.parseInt(objetos.get(i).getCopias());
				
		}
        VariableGlobal g= VariableGlobal.getInstance();
        g.setNumImag10x15(total);
		
		// A new adapter is needed because onPause sets the field to null.
		adapter = new Adapter(this, objetos,cuantas,listview);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
      
                
        if(bd.numeroFotos()==0){
        	listview.setBackgroundResource(0);
        	listview.setBackgroundResource(R.drawable.segunda_pantalla);
        	delete.setVisibility(View.INVISIBLE);
        	continuar.setVisibility(View.INVISIBLE);
        }
        else{
        	listview.setBackgroundColor(Color.WHITE);
        	delete.setVisibility(View.VISIBLE);
        	continuar.setVisibility(View.VISIBLE);
        }
        
        
		}
		catch(Exception e){}

	}
	
	 @Override
	    public void onPause() {
	        super.onPause();
	        
	      
	        // The adapter is dropped on pause; onResume and onActivityResult always create a new
	        // one before using it.
	        adapter=null;
	    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);

         // Request codes match those used when starting the add (0), delete (1) and edit (2)
         // screens.
         switch (requestCode){
            case 0:
                if(resultCode == Activity.RESULT_OK){
                    String[] all_path = intent.getStringArrayExtra("all_path");

                    VariableGlobal g= VariableGlobal.getInstance();

						// Each picked path becomes a Foto with fixed default strings, appended to
						// the list and also written with createFoto so list and database stay in
						// step.
						for (String string : all_path) {
							Foto f = new Foto(string,"0","1","0.20");
							objetos.add(f);
								
							
							bd.createFoto(f);
							
							
						}
						
						
						// Adds the number of picked paths to the shared 10x15 count.
						g.incrementarNumImag10x15(all_path.length);
						

                }
                // The adapter can be null here if onPause ran, in which case the exception is
                // swallowed and the rebuild at the end of the method recreates it.
                try{         
                adapter.notifyDataSetChanged();
                cuantas.setText("Fotos: "+ Integer.toString(objetos.size()));
                }
                catch(Exception e){}
                break;
                
                
            case 1:
            	try{
            		if (resultCode == Activity.RESULT_OK){
            			
            			// Clears the list and reloads it only when photos remain, leaving it empty
            			// otherwise.
            			objetos.clear();
            			if(bd.numeroFotos()==0){
            				listview.setBackgroundResource(R.drawable.segunda_pantalla);
            	        	delete.setVisibility(View.INVISIBLE);
            	        	continuar.setVisibility(View.INVISIBLE);
            	        	
            	        	VariableGlobal g= VariableGlobal.getInstance();
            	            g.setNumImag10x15(0);
            	            
            	        }
            	        else {objetos=bd.getTodasFotos();
            	       
            	        }
            			
            		}
            		
            		adapter.notifyDataSetChanged();
	            cuantas.setText("Fotos: "+ Integer.toString(objetos.size()));
            	}
            	catch(Exception e){}
                break;
                
            case 2:
            	
            	// Writes the edited copies, price and tipo back into the photo at the returned
            	// position and persists it with update; e.g. POSICION 2 with COPIAS 3 stores "3"
            	// on objetos.get(2).
            	if(resultCode == Activity.RESULT_OK){
            		Bundle extra =intent.getExtras();
            		int copias=extra.getInt("COPIAS");
            		int posicion=extra.getInt("POSICION");
            		String precio=extra.getString("PRECIO");
            		String tipo= extra.getString("TIPO");
            		
            		Foto f=objetos.get(posicion);
            		f.setCopias(Integer.toString(copias));
            		f.setPrecio(precio);
            		f.setTipo(tipo);
                	objetos.set(posicion, f);
            		bd.update(f);
            		
            		
            	}
            	
            	// A cancelled edit of a photo flagged NUEVA removes the last list entry from both
            	// the database and the list, on the premise that a new photo sits at the end.
            	if(resultCode == Activity.RESULT_CANCELED){
            		Bundle b=intent.getExtras();
            		if(b.getBoolean("NUEVA")){
            		// Index of the last entry; with 4 photos this is 3.
            		int posicion=objetos.size()-1;
            		bd.delete(objetos.get(posicion));
            		objetos.remove(posicion);
            		cuantas.setText("Fotos: "+ Integer.toString(objetos.size()));
            		
            		if(objetos.size()==0){
            			listview.setBackgroundResource(R.drawable.segunda_pantalla);
                	    delete.setVisibility(View.INVISIBLE);
            		}
            	
            		}
            		
            	}
            	break;
                
                               
        }
         // Every result path ends by rebuilding the adapter from objetos and re-evaluating the
         // empty or filled layout from the database count.
         try{
        	 adapter= new Adapter(this,objetos,cuantas,listview);
             listview.setAdapter(adapter);
             adapter.notifyDataSetChanged();

              if(bd.numeroFotos()==0){
              	listview.setBackgroundColor(Color.WHITE);
            	listview.setBackgroundResource(R.drawable.segunda_pantalla);
              	delete.setVisibility(View.INVISIBLE);
              	continuar.setVisibility(View.INVISIBLE);
              }
              else{
              	listview.setBackgroundColor(Color.WHITE);
              	delete.setVisibility(View.VISIBLE);
              	continuar.setVisibility(View.VISIBLE);
              }
         
         }
         catch(Exception e){}
         
    }


}
