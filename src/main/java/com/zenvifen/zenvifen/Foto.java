/*
 * Holds one stored image as text (path, size type, copy count, unit price) plus a database id that
 * stays -1 until setId is called; FormularioActivity parses Tipo and Copias as integers, so both
 * must hold numeric text.
 */
package com.zenvifen.zenvifen;

/**
 * Structure for every image of database
 */
public class Foto {
	 	/**
	 	 * Tipo 0 to 3 selects the print size in FormularioActivity's summary and price.
	 	 */
	 	String Tipo, Copias, Url, Precio;
	 	Long Id = -1L;
	 	
	 	public Foto() { 		 
	 		}
	 	
	 	public Foto( String _Url, String _Tipo, String _Copias, String _Precio) {
	 		this.Url = _Url;
	 		this.Tipo = _Tipo;
	 		this.Copias = _Copias;
	 		this.Precio = _Precio;
	 		}
	 	
	 	public String getUrl() { 		 
	 		return this.Url; 
	 		}
	 	
	 	public String getTipo() { 	 		
	 		return this.Tipo; 
	 		}
	 	
	 	public String getCopias() { 
	 		return this.Copias; 
	 		}
	 	
	 	public long getId() { 	
	 		return Id; 
	 		}
	 	public void setId(long _id) { Id = _id; }
	 	public void setUrl(String _url) {this.Url = _url; }
	 	public void setTipo(String _tipo) { this.Tipo = _tipo; }
	 	public void setCopias(String _copias) {this.Copias = _copias; }
	 	public String getPrecio() { return Precio; }
		public void setPrecio(String _precio) { Precio = _precio; }
	 	}
