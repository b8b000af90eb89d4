/*
 * Runs the PayPal checkout for the current order and sends the user on to a completion screen or a
 * retry dialog. onCreate initialises the PayPal library and places its checkout button in the
 * layout, with this activity as the click listener. A click builds a euro payment from
 * MainActivity's static preciototal and idPedido and starts the library's checkout for a result.
 * onActivityResult branches on the result code: success forwards this activity's own extras to
 * CompletadoActivity. Cancel and failure show a dialog whose retry button restarts this activity
 * with the same extras.
 */
package com.zenvifen.zenvifen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class Paypal extends Activity implements OnClickListener {
	
	  	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.pagos);
	        
	        // Initialises the library singleton that PayPal.getInstance() returns later in
	        // onClick, and sets its language to Spanish.
	        PayPal ppObj = PayPal.initWithAppID(getBaseContext(), "APP-PLACEHOLDER", 1);
	        ppObj.setLanguage("es_ES");
	        
	       
	        // The library supplies the checkout button; it is centred with layout rules and added
	        // to the R.id.paypal container.
	        CheckoutButton launchPayPalButton = ppObj.getCheckoutButton(this, 0, 0);
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  
	            RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.CENTER_IN_PARENT);
	        launchPayPalButton.setLayoutParams(params);
	       
	        launchPayPalButton.setOnClickListener(this);	      
	        RelativeLayout RLayoutButton = (RelativeLayout) findViewById(R.id.paypal); 
	        RLayoutButton.addView(launchPayPalButton);
	    }

	    @Override
	    public void onClick(View v) {
	    	
	        // The amount and custom ID are read from MainActivity's static fields when the button
	        // is pressed, not when the screen opens.
	        PayPalPayment newPayment = new PayPalPayment();
	         
	        BigDecimal subtotal=MainActivity.preciototal;
	        	
	        newPayment.setSubtotal(subtotal);
	        newPayment.setCurrencyType("EUR");
	        newPayment.setRecipient("payments@shop.example");
	        newPayment.setMerchantName("Estudio Demo");
	        newPayment.setCustomID(MainActivity.idPedido);
	        
	       
	        // The checkout intent is started with request code 1, though onActivityResult decides
	        // only on resultCode.
	        Intent paypalIntent = PayPal.getInstance().checkout(newPayment, this);  
	        this.startActivityForResult(paypalIntent, 1);  
	    }
	    
	    @Override
	    public void onActivityResult (int requestCode, int resultCode, Intent data) {
	    	
	    	// RESULT_OK and RESULT_CANCELED are the standard activity codes; 2 is the failure code
	    	// handled below.
	    	switch(resultCode){
	            case Activity.RESULT_OK:
	            	
	                String payKey = data.getStringExtra("com.paypal.android.PAY_KEY");
	                Intent intent = new Intent (this, CompletadoActivity.class);
	                // Forwards the extras this activity was started with, and finish() keeps the
	                // back button from returning to the payment screen.
	                intent.putExtras(getIntent());
	                startActivity(intent);
	                finish();
	                break;
	            case Activity.RESULT_CANCELED:
	            	Dialog dialog = new Dialog(Paypal.this);  
	    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    			dialog.setContentView(R.layout.alert_pago_cancelado);   
	    			
	    			TextView text =(TextView) dialog.findViewById(R.id.textdialog);
	    			text.setText("Ha cancelado el pago , si desea volver a intentarlo pulse aceptar.\n"
	    					+ "En caso contrario cancelar.");

	              	Button  dialogButton1 =(Button) dialog.findViewById(R.id.buttondialog1);
					dialogButton1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retry starts a new instance of this activity with the same extras
							// and finishes the current one, so only one payment screen stays on
							// the stack.
							Intent i =new Intent(Paypal.this,Paypal.class);
							i.putExtras(getIntent());
							startActivity(i);
							dialog.dismiss();
							finish();
						}
					});
					
					Button dialogButton2 =(Button) dialog.findViewById(R.id.buttondialog2);
					dialogButton2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Declining just closes the dialog and this activity, returning to the
							// previous screen.
							dialog.dismiss();
							finish();	
						}
					});  
					dialog.show();
					
	               
	                break;
	            // payment failure
	            case 2:
	                // The library's error ID and message are read from the result extras; the
	                // dialog below shows its own fixed text instead.
	                String errorID = data.getStringExtra("com.paypal.android.ERROR_ID");
	                String errorMessage = data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
	                
	                Dialog errorDialog = new Dialog(Paypal.this);  
	    			errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    			errorDialog.setContentView(R.layout.alert_conexion);  
	    			
	    			TextView texto =(TextView) errorDialog.findViewById(R.id.textdialog);
	    			
	    			texto.setText("El pago no se a podido realizar , asegúrese de:\n"
	    					+ "-Estar conectado\n"
	    					+ "-Disponer de saldo\n"
	    					+ "Si desea reintentarlo pulse aceptar. En caso contrario pulse cancelar. ");
					
					// Same retry pattern as the cancel dialog: restart with the original extras,
					// then finish.
					Button  errorButton1 =(Button) errorDialog.findViewById(R.id.buttondialog1);
					errorButton1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i =new Intent(Paypal.this,Paypal.class);
							i.putExtras(getIntent());
							startActivity(i);
							errorDialog.dismiss();
							finish();
						}
					});
						
					Button errorButton2 =(Button) errorDialog.findViewById(R.id.buttondialog2);
					errorButton2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							errorDialog.dismiss();
							finish();
						
						}
					});  
					errorDialog.show();
						
	                
	                break;
	             
	            // Any other result code is ignored, and the screen stays open with its checkout
	            // button.
	            default:
	               
	                break;
	                
	               
	        }
	    	
	    }

}
