/*
 * Wraps each FTP step of an order upload in its own short session: every method connects, logs in
 * with the host, user and password read in the constructor, works under /Pedidos and logs out.
 * Every method passes order folder names through quitarAcentosYEspacios. This makes the folders
 * created by createFolderFTP and crearCarpetasNecesarias match the ones uploadText and uploadFile
 * write into. Uploads check their own success by listing the working folder after storing.
 * obtenerIDPedido keeps an order counter as the name of a .cnt file and advances it by renaming
 * that file.
 */
package com.zenvifen.zenvifen;

import com.core.Badajoz;
import com.core.Jaen;
import com.core.Ruedas;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;


class VadaptaDato {

	String host;
	String user;
	String password;
	
	public VadaptaDato()
	{
		// The three connection values are copied from static foto fields of other classes when the
		// object is built.
		this.password = Ruedas.foto;
		this.host = Jaen.foto;
		this.user = Badajoz.foto;
	}
	
	/**
	 * Checks that a login works and makes sure /Pedidos exists. It returns an empty string on
	 * success, and otherwise a failure message or the exception text. A bad reply code after
	 * connect is only printed, and login is still tried.
	 */
	public String conectar()
	{
		FTPClient ftpClient = new FTPClient();
		
	    try {
				ftpClient.connect(host, FTP.DEFAULT_PORT);
				ftpClient.enterLocalPassiveMode();
	            int reply = ftpClient.getReplyCode();
	            if (!FTPReply.isPositiveCompletion(reply)) {
	                System.out.println("Operation failed. Server reply code: " + reply);
	            }
	             
	            boolean success = ftpClient.login(this.user,this.password);
	            if (!success) {
	            	return "Login fallido";
	            } else {
	                System.out.println("Login correcto");
	                ftpClient.makeDirectory("/Pedidos");
	            }
	     
	        } catch (Exception ex) {
	            System.out.println("Oops! Something wrong happened");
	            ex.printStackTrace();
	            return ex.toString();
	        }
	        finally
	        {
		        try
		        {
		            ftpClient.disconnect();
		        } catch (Exception ex) {
		        	return ex.toString();
		        }
	        }
	    return "";
	}
	
	public void uploadFile()
	{
		FTPClient client = new FTPClient();
		
		try
		{
			client.connect(host);
			client.enterLocalPassiveMode();
	        client.login(user,password);
	        
	        client.changeWorkingDirectory("/Pedidos/");
	        client.setFileType(FTP.BINARY_FILE_TYPE);
	        client.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);	
	        
	        
	        String filename = "/storage/emulated/0/DCIM/Camera/IMG_20130515_194558.jpg" ;
		    FileInputStream fis = new FileInputStream(filename);
		    client.storeFile("1_1_2.jpg", fis);
		    fis.close();
		    

		    client.logout();
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Creates /Pedidos/<cleaned name>. Failures, including a folder that already exists, are
	 * silently ignored.
	 */
	public void createFolderFTP(String carpeta)
	{
		FTPClient client = new FTPClient();
		
		try
		{
			String Carpeta = quitarAcentosYEspacios(carpeta);
			client.connect(host);
			client.enterLocalPassiveMode();
	        client.login(user,password);
	   
	        client.makeDirectory("/Pedidos/"+Carpeta); 
	        client.logout();
		}
		catch(Exception e)
		{
		}
	}
	  
	/**
	 * Makes the order folder again, then one subfolder per size flag. makeDirectory results aren't
	 * checked, so folders that already exist cause no error.
	 */
	public void crearCarpetasNecesarias(String carpeta, boolean con10x15, boolean con13x18, boolean con15x20, boolean con20x30)
	{
		FTPClient client = new FTPClient();
		
		try
		{
			String Carpeta = quitarAcentosYEspacios(carpeta);
			client.connect(host);
			client.enterLocalPassiveMode();
	        client.login(user,password);

	         client.makeDirectory("/Pedidos/"+Carpeta); 
	        if(con10x15)
	        	client.makeDirectory("/Pedidos/"+Carpeta+"/10x15"); 
	        if(con13x18)
	        	client.makeDirectory("/Pedidos/"+Carpeta+"/13x18");             	
	        if(con15x20)
	        	client.makeDirectory("/Pedidos/"+Carpeta+"/15x20");         
	        if(con20x30)
	        	client.makeDirectory("/Pedidos/"+Carpeta+"/20x30");       

		    client.logout();
		}
		catch(Exception e)
		{
		}
	}
	
	// Returns true if the uploaded file is found in the listing of the target folder
	public boolean uploadFile(String idPedido, InputStream flujo, String idFoto, String numCopias, String tipo)
	{
		FTPClient client = new FTPClient();
		String Carpeta = quitarAcentosYEspacios(idPedido);
		try
		{
			client.connect(host);
			client.enterLocalPassiveMode();
	        client.login(user,password);
				        
	        // The size code picks the subfolder. An unknown code leaves the login directory as the
	        // working folder, and a non-numeric code throws, so the method returns false.
	        switch(Integer.parseInt(tipo))
	        {
	        	case 0: client.changeWorkingDirectory("/Pedidos/"+Carpeta+"/10x15"); 
	        			break;
		        case 1: client.changeWorkingDirectory("/Pedidos/"+Carpeta+"/13x18"); 
     			        break;
		        case 2: client.changeWorkingDirectory("/Pedidos/"+Carpeta+"/15x20"); 
		        		break;
		        case 3: client.changeWorkingDirectory("/Pedidos/"+Carpeta+"/20x30"); 
		        		break;		                                 
	        }
	        client.setFileType(FTP.BINARY_FILE_TYPE);
	        client.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);									        
	        String tiporeal=ObtenerTipoReal(tipo);
	        boolean enc=false;
			// Example: 2 copies, size code 1 and photo 3 give
			// NumeroCopias:2_formato:13x18_idFoto:3.jpg. The same name is then searched for with
			// contains in the listing.
			client.storeFile("NumeroCopias:" + numCopias + "_formato:" + tiporeal + "_idFoto:" + idFoto + ".jpg", flujo);
			String[] listFicheros = client.listNames();
			for (int i=0; i<listFicheros.length && enc==false;i++)
				if (listFicheros[i].contains("NumeroCopias:" + numCopias + "_formato:" + tiporeal + "_idFoto:" + idFoto + ".jpg"))
					enc=true;
			client.logout();
			return enc;
		}
		catch(Exception e)
		{
			 return false;
		}
		finally
		{
			try
			{
				// Disconnects after success and failure alike.
				client.disconnect();
			} catch (Exception ex) {
			}
		}
	}

	public boolean uploadText(String carpeta, String source)
	{
		FTPClient client = new FTPClient();
		try
		{	
			String Carpeta = quitarAcentosYEspacios(carpeta);
			client.connect(host);
			client.enterLocalPassiveMode();
		    client.login(user,password);
			client.changeWorkingDirectory("/Pedidos/"+Carpeta);
	       	// The text is stored as UTF-8 bytes in info.doc inside the order folder. Binary mode
	       	// sends those bytes unchanged.
	       	InputStream flujo = new ByteArrayInputStream(source.getBytes("UTF-8"));
	       	client.setFileType(FTP.BINARY_FILE_TYPE);
	        client.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
	        boolean enc=false;
			client.storeFile("info.doc", flujo);
			String[] listFicheros = client.listNames();
			for (int i=0; i<listFicheros.length && enc==false;i++)
				if (listFicheros[i].contains("info.doc"))
					enc=true;			
	       	client.logout();
			return enc;
		}
		catch(Exception e) 
		{
			return false;
		}
	}
	
	// Reads the order counter from the ".cnt" file name and renames it to the next value
	public String obtenerIDPedido()
	{
		FTPClient client = new FTPClient();
		String IdPedido="";
	    try {
				client.connect(host, FTP.DEFAULT_PORT);
				client.enterLocalPassiveMode();
	            int reply = client.getReplyCode();
	            if (!FTPReply.isPositiveCompletion(reply)) {
	                System.out.println("Operation failed. Server reply code: " + reply);
	            }
	             
	            boolean success = client.login(this.user,this.password);
	            if (!success) {
	                System.out.println("Login fallido");
	                IdPedido="Login fallido";
	            } else {
	                System.out.println("Login correcto");
	                client.changeWorkingDirectory("/Pedidos/");
	                String[] listFicheros = client.listNames();
	                int indiceContador=0;
	            	// If several names contain .cnt, the last one wins. With none, IdPedido stays
	            	// empty, parseInt throws and the result is __error.
	            	for (int i=0; i<listFicheros.length;i++)
	            	{
	            		if (listFicheros[i].contains(".cnt"))
	            		{
	            			// Only the part before the first dot is kept. For 0000041.cnt the file
	            			// is renamed 0000042.cnt and 0000041 is returned; the rename result is
	            			// not checked.
	            			String[] temp = listFicheros[i].split("\\.");
	            			IdPedido = temp[0];
	            			indiceContador=i;
	            		}
	            	}
	        		int entero = Integer.parseInt(IdPedido);
	        		entero=entero + 1;
	        		String nombre=intToString(entero,7) + ".cnt";
	        		success = client.rename(listFicheros[indiceContador], nombre);
	            }
	     
	        } catch (Exception ex) {
	            System.out.println("Oops! Something wrong happened");
	            System.out.println(ex.toString());
	            ex.printStackTrace();
	            IdPedido="__error";
	        }
	        finally
	        {
		        // A failing logout replaces any earlier result with __error.
		        try
		        {
		            client.logout();
		        } catch (Exception ex) {
		            System.out.println("Oops! Something wrong happened");
		            System.out.println(ex.toString());
		            ex.printStackTrace();
		            return "__error";
		        }
	        }
	    return IdPedido;
	}
	  
	// Left-pads the number with zeros up to the given number of digits
	String intToString(int num, int digits) 
	{
		
	    StringBuffer s = new StringBuffer(digits);
	    // The digit count is floor(log10(num))+1. For 42 with 7 digits that leaves 5 zeros, giving
	    // 0000042; a number longer than digits gets no padding.
	    int zeroes = digits - (int)Math.log10(num) - 1;
	    for (int i = 0; i < zeroes; i++)
	    {
	        s.append(0);
	    }  
	 
	    return s.append(num).toString();
	}
	  
	/**
	 * Maps size codes 0-3 to their folder labels; any other number gives an empty string.
	 */
	public String ObtenerTipoReal(String tipo)
	{
		String tiporeal="";
		switch(Integer.parseInt(tipo))
        {
        	case 0: tiporeal="10x15"; 
        			break;
	        case 1: tiporeal="13x18"; 
 			        break;
	        case 2: tiporeal="15x20"; 
	        		break;
	        case 3: tiporeal="20x30"; 
	        		break;		                                 
        }
		return tiporeal;
	}
	  
	/**
	 * Replaces each character of original with the character at the same position in ascii, then
	 * turns spaces into underscores, so an order name maps to one plain folder name.
	 */
	public static String quitarAcentosYEspacios(String s) {
		final String original = "\u00e1\u00e0\u00e4\u00e9\u00e8\u00eb\u00ed\u00ec\u00ef\u00f3\u00f2\u00f6\u00fa\u00f9\u00fc\u00f1\u00c1\u00c0\u00c4\u00c9\u00c8\u00cb\u00cd\u00cc\u00cf\u00d3\u00d2\u00d6\u00da\u00d9\u00dc\u00d1\u00e7\u00c7!\u00a1\"\u00ba\u00aa\u00b7#@~$%\u20ac&\u00ac/()=?'\u00bf*+^`[\u00a8\u00b4{};,.:";
		final String ascii =    "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC____________________________________________";
		String output = s;
		for (int i=0; i<original.length(); i++) {
		  output = output.replace(original.charAt(i), ascii.charAt(i));
		}
		return output.replaceAll(" ", "_");
	}
}
