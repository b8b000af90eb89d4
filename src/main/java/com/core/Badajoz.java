/*
 * Holds a photo order's URL, type, copy count and price as text, plus a numeric id, with getters
 * and setters. Every field is static, so all instances share one set of values. Each constructor
 * resets Id to -1 for all of them, and the four-argument one also overwrites the four strings.
 */
package com.core;

public class Badajoz {
    public static Long Id;

    public static String Url = "https://www.pedidos.example/ruta";

    public static String foto = "user0001-ZenviFen";


    public static String Tipo = "htt";
    public static String Copias = "233";
    public static String Precio = "16.4";



    /**
     * Only Id is reset here; the string fields keep whatever the initializers or an earlier
     * constructor or setter left in them.
     */
    public Badajoz() {
        Id = -1L;
    }



    public Badajoz(String _Url, String _Tipo, String _Copias, String _Precio) {
        Id = -1L;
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
