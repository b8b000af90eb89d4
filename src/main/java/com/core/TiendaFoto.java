/*
 * Stores one photo order per instance: URL, type, number of copies and price as strings, and an
 * id.
 */
package com.core;

public class TiendaFoto {
    /**
     * Both constructors leave this at -1; getId unboxes it, so the only way to change it is setId.
     */
    Long Id = -1L;
    String Url;
    String Tipo;
    String Copias;
    String Precio;


    /**
     * Creates an order whose four string fields are null until set.
     */
    public TiendaFoto() {
    }



    public TiendaFoto(String _Url, String _Tipo, String _Copias, String _Precio) {
        Url = _Url;
        Tipo = _Tipo;
        Copias = _Copias;
        Precio = _Precio;
    }

    public String getUrl() {
        return Url;
    }

    public String getTipo() {
        return Tipo;
    }

    public String getCopias() {
        return Copias;
    }

    public long getId() {
        return Id;
    }

    public void setId(long _id) {
        Id = _id;
    }

    public void setUrl(String _url) {
        Url = _url;
    }

    public void setTipo(String _tipo) {
        Tipo = _tipo;
    }

    public void setCopias(String _copias) {
        Copias = _copias;
    }

    public String getPrecio() {
        return Precio;
    }

    public void setPrecio(String _precio) {
        Precio = _precio;
    }


}
