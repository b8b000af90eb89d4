/*
 * Uploads a stored photo order to an FTP server while showing progress, then opens either the
 * payment screen or the completion screen. onCreate reads the customer and order extras, takes
 * every photo from BaseDatosFotos once, starts the LoadImages task and holds a dim screen wake
 * lock. The task calls VadaptaDato in a fixed order: order folder, the info.doc text, the size
 * subfolders, then each photo, with up to three attempts per upload. Progress callbacks run on the
 * UI thread, where they set the percentage and preview the photo being sent. The final result
 * string decides which screen opens next.
 */
package com.zenvifen.zenvifen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClient;


public class SubirImagenes extends Activity {
	ImageView imagen;
	ProgressBar progressBar;
	LoadImages load;
	TextView porcentaje;
	/**
	 * Snapshot of the stored photos taken in onCreate; totalFotos is its size, and both the task
	 * and the progress callbacks index into it by position.
	 */
	ArrayList<Foto> objetos;
	int totalFotos;
	BaseDatosFotos bd;
	String texto = "";
	String idPedido = "";
	String observaciones = "";
	String nombre;
	String apellidos;
	String email;
	String telefono;
	protected PowerManager.WakeLock wakelock;
	boolean tienda;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		// Assumes the launching intent carries extras; a missing bundle fails here. On success
		// without tienda, these same extras are passed whole to Paypal.
		Bundle b = getIntent().getExtras();
		texto = b.getString("Texto");
		tienda = b.getBoolean("tienda");
		idPedido = b.getString("IdPedido");
		nombre = b.getString("nombre");
		apellidos = b.getString("apellidos");
		email = b.getString("email");
		telefono = b.getString("telefono");
		observaciones = b.getString("observaciones");
		imagen = (ImageView) findViewById(R.id.foto);
		porcentaje = (TextView) findViewById(R.id.textporcentaje);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		bd = new BaseDatosFotos(SubirImagenes.this);
		objetos = bd.getTodasFotos();
		totalFotos = objetos.size();
		load = new LoadImages(SubirImagenes.this, SubirImagenes.this);
		// The task's callbacks read objetos, totalFotos and the views set above, so those must be
		// assigned before execute.
		load.execute();
		PowerManager m_pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    // The dim screen wake lock keeps the device awake for the whole upload. It is released
	    // when the task finishes, on a confirmed back press, on state save and on destroy.
	    wakelock = m_pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");
	    // Held once however often onResume acquires it, so one release frees it.
	    wakelock.setReferenceCounted(false);
	    wakelock.acquire();
	}
	
	
	/**
	 * Set by the first back press and cleared by a Runnable posted for 4000 ms later, so only two
	 * presses within four seconds leave the screen.
	 */
	private boolean doubleBackToExitPressedOnce=false;
	public void onBackPressed() {
	    if (doubleBackToExitPressedOnce) {
	        super.onBackPressed();
	        wakelock.release();
	        // cancel(true) interrupts the worker thread, and a cancelled AsyncTask skips
	        // onPostExecute. doInBackground never checks isCancelled, so an FTP call already under
	        // way may still run to its end.
	        load.cancel(true);   
	        try {
				load.desconectar();
			} catch (IOException e) {
			}
	    }
	    else
	    {
	        this.doubleBackToExitPressedOnce = true;
	        Toast.makeText(this,"Haga click de nuevo para salir",Toast.LENGTH_SHORT).show();

	        new Handler().postDelayed( new Runnable()
	        {
	            public void run()
	            {
	                doubleBackToExitPressedOnce=false;                  
	            }
	        }, 4000);
	    }
	}
	
	
	/**
	 * Shows a local file path in the preview ImageView through the shared ImageLoader, with a stub
	 * image while loading and a fallback image for a failed or empty path. Any exception is
	 * dropped, so a preview problem never stops the upload.
	 */
	private void CargarImagen(String url)
	{
		DisplayImageOptions options;
		try
		{
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.time)
			.showImageOnFail(R.drawable.eliminar)
			.showImageForEmptyUri(R.drawable.eliminar)
			.build();
			if (ImageLoader.getInstance()!=null)
				{
					// Both caches are emptied on every call, so each preview is decoded again from
					// the file rather than served from a cache.
					ImageLoader.getInstance().clearDiscCache();
					ImageLoader.getInstance().clearMemoryCache();
					
				}
			ImageLoader.getInstance().displayImage("file://" + url, imagen, options);
			
		}
		catch(Exception ex)
		{
		}
	}
	
	@Override
	protected void onDestroy() 
	{
	   super.onDestroy();
	   wakelock.release();
	}
	
	@Override
	protected void onResume() 
	{
	    super.onResume();
	    wakelock.acquire();
	}
	
	@Override
	public void onSaveInstanceState(Bundle icicle)
	{
	    super.onSaveInstanceState(icicle);
	    wakelock.release();   
	}
	
	// Decodes the image scaled down so that its longest side is at most 1280 px
	public Bitmap getThumbnail(Uri uri) throws FileNotFoundException, IOException 
	{
	    InputStream input = null;
	    float i;
	    float k;
	    float l;
	    Bitmap bitmap=null;
	    boolean wmayorh=true;
	    float reduccion=1;
		
	    try 
		{
	        input = this.getContentResolver().openInputStream(uri);
  		  	BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		    onlyBoundsOptions.inJustDecodeBounds = true;
		    onlyBoundsOptions.inDither = true;
		    onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		    input.close();

		    // A stream that can't be decoded as an image leaves the bounds at -1. Null then makes
		    // the caller upload the original bytes instead.
		    if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
		    {
		    	return null;
		    }
		    // Images within 1280 px on both sides keep their size, and reduccion stays 1.
		    if (onlyBoundsOptions.outWidth<=1280 && onlyBoundsOptions.outHeight<=1280)
		    {
		    	l=onlyBoundsOptions.outWidth;
		    	k=onlyBoundsOptions.outHeight;
		    }
		    else
		    {
		    	// The longer side becomes 1280 and the other side is scaled in proportion. For a
		    	// 4000x3000 photo: i=4000, k=3000*1280/4000=960, l=1280 and reduccion=3.125, so
		    	// inSampleSize is round(3.125)=3.
		    	if (onlyBoundsOptions.outWidth > onlyBoundsOptions.outHeight)
		    		{
		    			i=onlyBoundsOptions.outWidth;
		    			k= (onlyBoundsOptions.outHeight*1280)/i;
		    			l=1280;
		    			wmayorh=true;
		    			reduccion=i/1280;
		    		}
		    	else
		    		{
		    			i=onlyBoundsOptions.outHeight;
		    			k=(onlyBoundsOptions.outWidth*1280)/i;
		    			l=1280;
		    			wmayorh=false;
		    			reduccion=i/1280;
		    		} 
		    }
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// The sample size only shrinks the decode coarsely to save memory; getResizedBitmap
			// below then sets the exact target size.
			bitmapOptions.inSampleSize = Math.round(reduccion);
			input = this.getContentResolver().openInputStream(uri);
	        bitmap=BitmapFactory.decodeStream(input, null, bitmapOptions);
	        input.close();
	        
	        // getResizedBitmap takes height before width, so the order of k and l depends on which
	        // side was longer. For 4000x3000 this gives height 960 and width 1280.
	        if(wmayorh) bitmap=getResizedBitmap(bitmap, Math.round(k), Math.round(l));
	        else bitmap=getResizedBitmap(bitmap, Math.round(l), Math.round(k)); 
	    } 
		catch (Exception e)
	    {
		    return null;
	    }
	    return bitmap;
	}
	
	/**
	 * Scales bm with a matrix to exactly newWidth by newHeight. If scaling throws, the input
	 * bitmap is returned unchanged.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		Bitmap resizedBitmap = bm;
		try
		{
			int width = bm.getWidth();
			int height = bm.getHeight();
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
	    
			resizedBitmap = Bitmap.createBitmap(
					bm, 0, 0, width, height, matrix, false);
		}
		catch(Exception e)
		{
			return resizedBitmap;
		}
		return resizedBitmap;
	}
	
	/**
	 * Runs the whole upload on a background thread. It returns null on success, or a text naming
	 * the first failure; onPostExecute only tests the result for null.
	 */
	private class LoadImages extends AsyncTask<String, Integer, String> 
	{
		Context context;
		Activity acti;
		VadaptaDato vadaptaDato;
		createTextData createText;
		public LoadImages(Context c, Activity activity)
		{
			this.context = c;
			this.acti=activity;
			vadaptaDato = new VadaptaDato();
			createText = new createTextData();
		}
		
		@Override
	    protected void onProgressUpdate(Integer... values) {
	        super.onProgressUpdate(values);
	        // values[0] is the 1-based photo index, and dividing by totalFotos+1 keeps the last
	        // photo below 100%. With 4 photos the steps are 20, 40, 60 and 80, and onPostExecute
	        // then sets 100.
	        porcentaje.setText(Integer.toString(values[0]*100/(totalFotos+1)) + "%");
	        progressBar.setProgress(values[0]*100/(totalFotos+1));	
	        
	        String url = objetos.get(values[0]-1).getUrl();
	        CargarImagen(url);
	    }
		
		@Override
		protected String doInBackground(String... params) 
		{
			try
			{
				// The folder name uses the static name views of FormularioActivity, not the
				// extras. VadaptaDato strips accents and spaces from it in every call, so all of
				// its paths agree.
				String nombrecarpeta = idPedido + "_" + FormularioActivity.nombre.getText() + "_" + FormularioActivity.apellidos.getText();
				
				int i;				
				// VadaptaDato swallows errors here; a missing folder only shows up later as
				// uploadText returning false.
				vadaptaDato.createFolderFTP(nombrecarpeta);
				
				// Up to three attempts per upload
				int intentos=0;
				boolean control=false;
				
				while (control == false && intentos<=2)
				{
					control = vadaptaDato.uploadText(nombrecarpeta,texto);
					intentos++;
				}	
				if (control == false)
					return "info.doc no subido";
				
				boolean con10x15=false;
				boolean con13x18=false;
				boolean con15x20=false;
				boolean con20x30=false;
				// Records which size codes 0-3 appear, so only those subfolders are created. Other
				// numbers are ignored, and a non-numeric tipo throws and ends the task with the
				// exception text.
				for(int j=0; j<totalFotos; j++)
				{
					switch(Integer.parseInt(objetos.get(j).getTipo()))
					{
						case 0: con10x15=true; break;
						case 1: con13x18=true; break;
						case 2: con15x20=true; break;
						case 3: con20x30=true; break;
					}
				}
			
				vadaptaDato.crearCarpetasNecesarias(nombrecarpeta, con10x15, con13x18, con15x20, con20x30);
				
				for (i=0; i<totalFotos; i++)
				{	
					publishProgress(i+1);
					Uri uri = Uri.parse("file://" + objetos.get(i).getUrl());
					intentos=0;
					control=false;
					while (control == false && intentos<=2)
					{
						// The thumbnail is rebuilt on every attempt because uploadFile consumes
						// the stream it is given.
						Bitmap bitmap = getThumbnail(uri);
						if (bitmap==null)
						{
							InputStream input = context.getContentResolver().openInputStream(uri);
							control = vadaptaDato.uploadFile(nombrecarpeta,input, Integer.toString(i+1), objetos.get(i).getCopias(), objetos.get(i).getTipo());
							input.close();
						}
						else
						{
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							// Re-encoded in memory at JPEG quality 100. The remote name carries
							// the 1-based position, the copy count and the size code.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,stream);
							InputStream is = new ByteArrayInputStream(stream.toByteArray());
							control = vadaptaDato.uploadFile(nombrecarpeta,is, Integer.toString(i+1), objetos.get(i).getCopias(), objetos.get(i).getTipo());
						}
						intentos++;
					}
					// Stops at the first photo that fails three times; later photos are not sent.
					if (control == false)
						return "idFoto:" + (i+1) + " no subida";
				}
	
	   		 	return null;
	    	}
			catch (Exception e) 
			{
	    	    // Any exception, such as a file that can't be opened, becomes a non-null result
	    	    // and so counts as a failure.
	    	    return e.toString();
	    
			}
		}
		
		@Override
		protected void onPostExecute(String feed) {
	        porcentaje.setText("100%");
	        progressBar.setProgress(100);
	       
	        // Any failure (null means every part went up) ends here, and the order stays stored.
	        if (feed != null)
	        {
	        	Toast.makeText(SubirImagenes.this, "La conexión ha fallado y el pedido no se ha enviado. Inténtelo de nuevo.", Toast.LENGTH_LONG).show();
	        }
	        else if(!tienda)
	        {
	        	 Intent i = new Intent(SubirImagenes.this, Paypal.class);
	        	 i.putExtras(getIntent());
	        	 SubirImagenes.this.startActivity(i);
	        }
	        else
	        {
		        Intent i = new Intent(SubirImagenes.this, CompletadoActivity.class);
		        i.putExtra("Texto",texto);
		        i.putExtra("nombre",nombre);
		        i.putExtra("apellidos",apellidos);
		        i.putExtra("email",email);
		        i.putExtra("telefono",telefono);
		        i.putExtra("observaciones",observaciones);
		        startActivity(i);
	        }
	        // Reached after success and failure alike, so the wake lock is freed and this screen
	        // closes in both cases.
	        wakelock.release();
	        acti.finish();
	    }
		
		public void desconectar() throws IOException
		{
			FTPClient ftpc = new FTPClient();
			ftpc.disconnect();
		}
	}   
}
