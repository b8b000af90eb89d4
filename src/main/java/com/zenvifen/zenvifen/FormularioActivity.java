/*
 * Shows the order form for the photos stored in BaseDatosFotos. onCreate loads every Foto, writes
 * a copy summary per size and a total price, and starts CargarIdPedido to fetch an order number in
 * the background. That task writes idPedido and MainActivity.idPedido, which onPostExecute either
 * shows or, on "__error", replaces with a retry/close dialog. Tapping the validate layout runs
 * hayErrores, which fills fallos: with no errors the customer data, summary and idPedido go as
 * extras to SubirImagenes and the form finishes; otherwise fallos is shown in a dialog.
 */
package com.zenvifen.zenvifen;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClient;

public class FormularioActivity extends Activity {
	/**
	 * Static, so these two fields hold the views of the most recently created instance and are
	 * shared by every instance of this activity.
	 */
	static EditText nombre;
	static EditText apellidos;
	EditText email;
	EditText email2;
	EditText telefono;
	EditText direccion;
	EditText poblacion;
	EditText provincia;
	EditText codpostal;
	EditText observaciones;
	CheckBox cbCondiciones;
	CheckBox cbTienda;
	TextView condiciones;
	RelativeLayout validar;
	RelativeLayout datostienda;
	TextView idPedidoTexto;
	TextView telefono_datos_tienda;
	TextView email_datos_tienda;
	/**
	 * Error list rebuilt by hayErrores, one "- ..." line per failed check; the validate handler
	 * reads it right after that call.
	 */
	String fallos;
	CargarIdPedido cargarIdPedido;
	ArrayList<Foto> fotos;
	BaseDatosFotos bd;
	/**
	 * Starts empty and is set by CargarIdPedido.doInBackground on a worker thread; the validate
	 * handler passes whatever it holds at that moment, even if the task has not finished.
	 */
	String  idPedido = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_formulario);
		
		bd = new BaseDatosFotos(this);
		// Must be loaded before obtenerPrecio runs for the total, because that method iterates
		// this field rather than querying the database again.
		fotos = bd.getTodasFotos();
		
		TextView resumen = (TextView) findViewById (R.id.textresumen);
		resumen.setText(obtenerPedido()); //Obtiene el número de fotos por tipo y las convierte en texto
		
		idPedidoTexto = (TextView) findViewById (R.id.textnumpedido);
		
		// Runs asynchronously: the number appears in idPedidoTexto only when onPostExecute runs on
		// the main thread.
		cargarIdPedido = new CargarIdPedido(); //Solicita el número de pedido.
		cargarIdPedido.execute();
		
		TextView total = (TextView) findViewById (R.id.total);
		total.setText("Total: " + obtenerPrecio()+"€"); // Obtiene la foto por tipo y la multiplica por su precio
		
		validar = (RelativeLayout) findViewById (R.id.layoutvalidar);
		nombre = (EditText) findViewById (R.id.editnombre);
		apellidos = (EditText) findViewById (R.id.editapellidos);
		email = (EditText) findViewById (R.id.editemail);
		email2 = (EditText) findViewById (R.id.editemail2);
		telefono = (EditText) findViewById (R.id.edittelefono);
		observaciones = (EditText) findViewById (R.id.editobservaciones);
		condiciones = (TextView) findViewById (R.id.condiciones);
		cbTienda = (CheckBox) findViewById (R.id.checkboxtienda);
		cbCondiciones = (CheckBox) findViewById (R.id.checkboxtiendaenvio);
		datostienda = (RelativeLayout) findViewById (R.id.datostienda);
		
		final String emailInfo="info@tienda.example";
		
		datostienda.setVisibility(RelativeLayout.VISIBLE);
		telefono_datos_tienda = (TextView) findViewById (R.id.datos2_telefono);
		email_datos_tienda = (TextView) findViewById (R.id.datos2_email);
			
		// Both branches of the listener below re-check the box and keep the store panel visible,
		// so the box stays checked whatever the user taps.
		cbTienda.setChecked(true); 
		cbTienda.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        if(cbTienda.isChecked()) { 
		        	cbTienda.setChecked(true);
		    		datostienda.setVisibility(RelativeLayout.VISIBLE);
		        } else {
		        	cbTienda.setChecked(true);
		    		datostienda.setVisibility(RelativeLayout.VISIBLE);
		        	}
		    }
		});
		
		telefono_datos_tienda.setPaintFlags(telefono_datos_tienda.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //Añade el subrayar el texto.
		email_datos_tienda.setPaintFlags(email_datos_tienda.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		telefono_datos_tienda.setOnClickListener(new View.OnClickListener() {  // si hace clic en el numero de telefono abre una ventana para llamar a la tienda.
			@Override
			public void onClick(View v) { 
				try {
				    // Any exception from building or starting the call intent is swallowed, so a
				    // failed launch leaves the screen unchanged.
				    Intent callIntent = new Intent(Intent.ACTION_CALL); callIntent.setData(Uri.parse("tel:900000000")); 
				    startActivity(callIntent);
					} catch (Exception e) {
					}
				} 
		});
		
		email_datos_tienda.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
							     // ACTION_SENDTO with a mailto URI limits the chooser to email
							     // apps, and the subject is prefilled.
							     Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
							         "mailto",emailInfo, null));
							     emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Consulta desde APP Android");
							     startActivity(Intent.createChooser(emailIntent, "Enviar email"));
							} catch (Exception e) {
							}
						} 
				});
		
		condiciones.setOnClickListener(new View.OnClickListener() {  // si hace clic en las condiciones abre una ventana con las condiciones de uso.
			@Override
			public void onClick(View v) { //AQUI SE CARGA LA VENTANA CON EL CONTENIDO DE LA ALERT DIALOG
				// A new Dialog is built on every tap, with the terms text set in code and a button
				// that only dismisses it.
				final Dialog dialoguso = new Dialog(FormularioActivity.this);
				dialoguso.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialoguso.setContentView(R.layout.condiciones);
				TextView textallowed = (TextView) dialoguso.findViewById(R.id.textdialog);
				String condiciones =
				"Las presentes condiciones regulan el uso de la aplicación.\n\n" +
				"Te recomendamos realizar el pedido con conexión WI-FI para una mayor rapidez en la tramitación del pedido.\n\n" +
				"Los productos adquiridos serán abonados al recoger el pedido contratado en la tienda. La tienda puede tener habilitado como única opción el pago con tarjeta de crédito o PayPal, en ese caso el cliente tendrá que adaptarse al método solicitado por la tienda.\n\n" +				
				"Los precios de los productos adquiridos son precios finales con impuestos incluidos (IVA)  y recogida del pedido en la tienda por parte del cliente. Para solicitar entrega del pedido en tu domicilio, consúltales portes y tiempo de entrega.\n\n" +				
				"La empresa se reserva el derecho a realizar cambios en este documento (incluyendo productos y precios). Los cambios entrarían en vigor en la fecha de la publicación on-line.\n\n" +				
				"Debido al carácter personalizado de los pedidos no dará derecho a la devolución de los productos.\n\n" +
				"El cliente no tendrá derecho a indemnización por los daños y perjuicios causados por la demora del producto.\n\n" +
				"El propietario de la app se reserva el derecho a interrumpir, dejar de operar o suspender la aplicación sin previo aviso.\n\n" +
				"Los usuarios y clientes reconocen y aceptan la propiedad industrial e intelectual de la app.\n\n" +				
				"En ningún caso el acceso a la app implica renuncia, transmisión o cesión de la app.\n\n" +				
				"Se autoriza a los usuarios a utilizar, visualizar, descargar y almacenar la app.\n\n" +					  
				"El cliente tiene que tener presente que las fotografías que realiza o que tiene almacenadas, en determinadas ocasiones no se ajustan al tamaño y calidad de la impresión que solicita.\n\n" +
				"La empresa no será responsable por falta de disponibilidad, accesibilidad, interrupción, fallos informáticos o seguridad en Internet o servidores. Tampoco se responsabiliza de las terceras personas, empresas o proveedores que intervienen en el proceso para el buen funcionamiento del servicio.\n\n" +				
				"La empresa no se hace responsable del uso y contenido que los usuarios puedan hacer de la app.\n\n" +				
				"La empresa no se hace responsable de los datos y material fotográfico enviados por el cliente a este servicio.\n\n" +				
				"El cliente autoriza a recibir información de promociones, productos y descuentos de la tienda o de los proveedores que colaboran con ella.\n\n" + 
				"El cliente puede ejercer su derecho a no recibir publicidad, solo tendrá que solicitarlo y expresarlo utilizado el e-mail de contacto de la tienda.\n\n" +				
				"La utilización de la app supone por parte del usuario y del cliente la aceptación de las anteriores condiciones.";				
				
				textallowed.setText(condiciones);
				Button dialogButton = (Button) dialoguso.findViewById(R.id.buttondialog);
				dialogButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialoguso.dismiss();					
				}
		        }); 
				dialoguso.show();					
		        }
		});
	
		validar.setOnClickListener (new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// hayErrores must run first: it rebuilds fallos, which the else branch shows.
				if(hayErrores() == 0) {
					// The image count here is the number of distinct Foto rows, not the total of
					// their copies.
					String texto = "Nombre: " + nombre.getText() + "\nApellidos: " + apellidos.getText() + "\nEmail: " + email.getText() + 
							"\nTelefono: " + telefono.getText() + "\nObservaciones: " + observaciones.getText() + "\nNº de Imagenes diferentes: "+ fotos.size();
					Intent i = new Intent(FormularioActivity.this, SubirImagenes.class);
					i.putExtra("Texto", texto); //Aquí se pasan los detalles del pedido al activity "SubirImagenes"
					i.putExtra("IdPedido", idPedido);
					i.putExtra("tienda", true);
					// getText() returns the Editable, so these extras are CharSequence values; a
					// reader must use getCharSequenceExtra to get them.
					i.putExtra("nombre", nombre.getText());
					i.putExtra("apellidos", apellidos.getText());
					i.putExtra("email", email.getText());
					i.putExtra("telefono", telefono.getText());
					i.putExtra("observaciones", observaciones.getText());
					startActivity(i);
					// Finishing removes the form from the back stack, so going back from
					// SubirImagenes does not return here.
					finish();
				} else {
					final Dialog dialog = new Dialog(FormularioActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    dialog.setContentView(R.layout.alert);
				    TextView text = (TextView) dialog.findViewById(R.id.textdialog);
				    text.setText("Su formulario contiene los siguientes errores:\n"+ fallos);
				    Button dialogButton = (Button) dialog.findViewById(R.id.buttondialog);
				    dialogButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						dialog.dismiss();					
					}
			        }); 
				    dialog.show();
					}
				}
		});		
	}
	
	/**
	 * Builds one line per size whose total is above zero, in the fixed order 10x15, 13x18, 15x20,
	 * 20x30, using "copia" for exactly one and "copias" otherwise. Example: rows (tipo 0, 1 copy),
	 * (tipo 0, 2 copies) and (tipo 3, 1 copy) give "3 copias de 10x15\n1 copia de 20x30\n"; with
	 * no rows it returns an empty string.
	 */
	public String obtenerPedido() { 
		String pedido = ""; 
		// Opens its own BaseDatosFotos and reads the table again instead of using the fotos field,
		// so it does not depend on that field being set.
		BaseDatosFotos bd = new BaseDatosFotos(FormularioActivity.this);           
		ArrayList<Foto> fotos = bd.getTodasFotos();  //Obtiene la tabla de fotos  
		
		int tipo00 = 0; 
		int tipo01 = 0; 
		int tipo02 = 0; 
		int tipo03 = 0; 
		for (int i = 0; i < fotos.size(); i++) { 
			// Tipo and Copias are stored as strings: a non-numeric value throws
			// NumberFormatException here, and a tipo outside 0..3 is skipped.
			switch (Integer.parseInt(fotos.get(i).getTipo())) { 
				case 0: tipo00 = tipo00 + Integer.parseInt(fotos.get(i).getCopias()); break; //Suma las copias de cada foto para cada tamaño
            	case 1: tipo01 = tipo01 + Integer.parseInt(fotos.get(i).getCopias()); break;
            	case 2: tipo02 = tipo02 + Integer.parseInt(fotos.get(i).getCopias()); break;
            	case 3: tipo03 = tipo03 + Integer.parseInt(fotos.get(i).getCopias()); break;
            	}
            }
        if (tipo00 > 0) {  //Comprueba si existe el tipo, dependiendo del tamaño, la pluraliza.
        	if (tipo00 == 1) {
        		pedido = pedido + tipo00 + " copia de 10x15\n";  
        	} else {
        		pedido = pedido + tipo00 + " copias de 10x15\n";
	        	} 
         }            
        	if (tipo01 > 0) {
        		if (tipo01 == 1) {
    	        	pedido = pedido + tipo01 + " copia de 13x18\n"; 
    	        } else {
    	        	pedido = pedido + tipo01 + " copias de 13x18\n";
    	        	}
        	}
        	
        	if (tipo02 > 0) {
        		if (tipo02 == 1) {
        			pedido = pedido + tipo02 + " copia de 15x20\n";   
        		} else {
        			pedido = pedido + tipo02 + " copias de 15x20\n";
            	   }
        	}
        	if (tipo03 > 0) { 
        		if (tipo03 == 1) {
        			pedido = pedido + tipo03 + " copia de 20x30\n";    
        		} else {
        			pedido = pedido + tipo03 + " copias de 20x30\n";  
        			}  
        	}              
	  return pedido;   
	}
	
	/**
	 * Runs every check instead of stopping at the first, so fallos lists all problems; returns 1
	 * if any check failed and 0 otherwise.
	 */
	public int hayErrores() { //Comporbar si hay errores en la introducción de datos para lanzar error
		int error = 0;
		fallos = "";
		if(nombre.getText().length() == 0) { 
			fallos = fallos + "- Debe introducir un nombre\n";
			error = 1;
		}
		
		if(apellidos.getText().length() == 0) {
			fallos = fallos + "- Debe introducir unos apellidos\n";
			error = 1;
		}
		if(email.getText().length() == 0) {
			fallos = fallos + "- Debe introducir un email\n";
			error = 1;
		}
		
		// The two email fields must match exactly, case included; two empty fields pass this check
		// but are caught by the empty-email check above.
		String e = email.getText().toString();
		String e2 = email2.getText().toString();
		if(e.equals(e2)) {			
		} else {
			fallos = fallos + "- Los emails deben coincidir\n";
			error = 1;
		}
		
		if(telefono.getText().length() == 0) {
			fallos = fallos + "- Debe introducir un número de teléfono\n";
			error = 1;
		}
		// Only fires when something was typed: an empty phone gives the missing-number line alone,
		// "12345" gives this line, and exactly 9 characters passes.
		if(telefono.getText().length() > 0 && telefono.getText().length() != 9) {
			fallos = fallos + "- Debe introducir un teléfono válido\n";
			error = 1;
		}
		
		// cbCondiciones is bound to checkboxtiendaenvio; the form cannot be submitted while it is
		// unchecked.
		if(!cbCondiciones.isChecked()) {
			fallos = fallos + "- No ha aceptado las condiciones de uso\n";
			error = 1;
		}
		return error;
	}
	
	/**
	 * Sums copies per size from the fotos field and prices them: 13x18 at 0.40, 15x20 at 1, 20x30
	 * at 2.8, and 10x15 at 0.20 up to 10 copies, 0.17 from 11 to 49 and 0.15 from 50. Example: 12
	 * copies of 10x15 and 2 of 13x18 give 12*0.17 + 2*0.40 = 2.84.
	 */
	public String obtenerPrecio() {
		String precio;
		double price;
		int copias10x15 = 0;
		int copias13x18 = 0;
		int copias15x20 =0;
		int copias20x30 = 0;
        double preciode10x15 = 0.20;
		
		for(int i=0;i<fotos.size();i++) {
			if(Integer.parseInt(fotos.get(i).getTipo()) == 0) {
				copias10x15 = copias10x15 + Integer.parseInt(fotos.get(i).getCopias());
			}
			if(Integer.parseInt(fotos.get(i).getTipo()) == 1) {
				copias13x18 = copias13x18 + Integer.parseInt(fotos.get(i).getCopias());
			}
			if(Integer.parseInt(fotos.get(i).getTipo()) == 2) {
				copias15x20 = copias15x20 + Integer.parseInt(fotos.get(i).getCopias());
			}
			if(Integer.parseInt(fotos.get(i).getTipo()) == 3) {
				copias20x30 = copias20x30 + Integer.parseInt(fotos.get(i).getCopias());
			}
			
		}
			// Exactly 10 copies stays at 0.20; the 0.17 tier starts at 11.
			if(copias10x15 > 10 && copias10x15 < 50) {
				preciode10x15 = 0.17;
			}
			if(copias10x15 >= 50) {
				preciode10x15 = 0.15;
			}
			
	     price = (copias10x15*preciode10x15) + (copias13x18*0.40) + (copias15x20*1) + (copias20x30*2.8);
		 // Keeps at most two decimals, drops trailing zeros and uses the default locale's
		 // separator, so 9.0 shows as "9" and 2.84 can show as "2,84".
		 precio = new DecimalFormat("##.##").format(price);
		 // Side effect: the unformatted total is published to MainActivity.preciototal, built from
		 // the double through BigDecimal.valueOf.
		 MainActivity.preciototal = BigDecimal.valueOf(price);
		
		return precio;
	}
	
	private class CargarIdPedido extends AsyncTask<String, Void, String> { 
	    //Obtiene el número de pedido en segundo plano
		ProgressDialog progressDialog;
		
	@Override
	protected void onPreExecute() { 
	    // Cancelling the dialog runs cancelListener, which cancels this task, so onPostExecute does
	    // not run on the closed form, and closes the form.
	    progressDialog = ProgressDialog.show(FormularioActivity.this, "", "Cargando...");
	    progressDialog.setCancelable(true);
	    progressDialog.setOnCancelListener(cancelListener); 
	   }  

	@Override
	protected String doInBackground(String... urls) {
	    // Any exception leaves idPedido unchanged (empty on a first run), so onPostExecute then
	    // shows an empty order number rather than the error dialog.
	    try {  //creación de un VadaptaDato para configurar el número de pedido
	    	VadaptaDato vadaptaDato = new VadaptaDato();
	    	// Written on the worker thread; onPostExecute reads it afterwards on the main thread.
	    	idPedido = vadaptaDato.obtenerIDPedido(); //El id de pedido para que esté asignado a toda la App (static)
	    	MainActivity.idPedido = idPedido;
	           
	  } catch (Exception e) { 
	  } return "";
	 }
	

	 protected void onPostExecute(String feed) {
	    progressDialog.dismiss();
	    // Only the exact value "__error" opens the connection dialog; any other value, empty
	    // included, is shown as the order number.
	    if("__error".equals(idPedido)) { 
	    	final Dialog dialog = new Dialog(FormularioActivity.this);
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setContentView(R.layout.alert_conexion);
	    	TextView text = (TextView) dialog.findViewById(R.id.textdialog);
	    	text.setText("La conexíon ha fallado . Asegúrese de que tiene conexión a Internet.\n Se recomienda el uso de redes WI-FI.");
	    	Button dialogButton1 = (Button) dialog.findViewById(R.id.buttondialog1);
	    	dialogButton1.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	              try {
	                desconectar();
	              } catch (IOException e) { }
	              	// Retry restarts the form with its original intent, so onCreate runs again and
	              	// starts a fresh CargarIdPedido.
	              	Intent i = getIntent(); //reinicio de activity
	    	        finish();
	    	        startActivity(i);
	              }
	           }); 
	    	
	    	Button dialogButton2 = (Button) dialog.findViewById(R.id.buttondialog2);
	    	dialogButton2.setOnClickListener(new OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	              try {
	                desconectar();
	              } catch (IOException e) { }
	              finish(); //Cierra el formulario
	            }
	           });
	    	dialog.show();
	      } else {
	    	  idPedidoTexto.setText("Número de pedido : " + idPedido); 
	        }
	 }
	
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() { //Ventana de carga
		public void onCancel(DialogInterface arg0) {
			// false does not interrupt the worker thread, so a request already running still
			// completes in the background.
			cancel(false);
			try {
				desconectar();
		} catch (IOException e) {
		}
			finish();
		}
	};
	
	/**
	 * Creates a new FTPClient and disconnects it, discarding any exception raised inside, so
	 * callers' IOException handlers do not see one from this body.
	 */
	public void desconectar() throws IOException {
		try {
			FTPClient ftpc = new FTPClient();
	       	ftpc.disconnect();
	        }catch(Exception e) {				
	        }
		}
	}
}
