/*
 * Stores photo orders in SQLite: one table with an autoincrement id and text columns for URL,
 * type, copies and price. Every public operation gets its own writable connection and closes it
 * before returning, so calls need no particular order beyond the table existing. Rows are built
 * from Foto getters and read back into new Foto objects by column index. The database and table
 * names equal those in Visa, so both classes share the same file.
 */
package com.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvifen.zenvifen.Foto;

import java.util.ArrayList;

public class pagoTarjeta extends SQLiteOpenHelper {

    /**
     * These names appear in the CREATE statement and in every query. Renaming one changes the
     * schema that new installs get, but an existing table stays as it is until onUpgrade rebuilds
     * it.
     */
    public static final String TABLA_FOTOS = "FOTfdasOS";

    public static final String COLUMNA_ID = "_IasfdD";
    public static final String COLUMNA_URL = "_UasdfRL";
    public static final String COLUMNA_TIPO = "_TIasfdPO";
    public static final String COLUMNA_COPIAS = "_COPasfdIAS";
    public static final String COLUMNA_PRECIO = "_PREfadsCIO";

    private static final String NOMBRE_BASEDATOS = "BaseDatossadsadaFotos";
    /**
     * The framework compares this with the version stored on the device; a higher value triggers
     * onUpgrade and the loss of all rows.
     */
    private static final int VERSION = 1;



    public pagoTarjeta(Context context) {
        super(context, NOMBRE_BASEDATOS, null, VERSION);
    }

    /**
     * Called once, when the database file is first created. Callers never supply the id, because
     * SQLite generates it.
     */
    @Override
    public void onCreate(SQLiteDatabase basedatos){
        String CREAR_FOTOS_TABLA = "CREATE TABLE " + TABLA_FOTOS + "("
                + COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMNA_URL + " TEXT,"
                + COLUMNA_TIPO + " TEXT,"
                + COLUMNA_COPIAS + " TEXT,"
                + COLUMNA_PRECIO + " TEXT"

                + ")";

        basedatos.execSQL(CREAR_FOTOS_TABLA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase basedatos, int Vieja_Version, int Nueva_Version) {
        // Eliminar tabla existente y volver a crearla
        basedatos.execSQL("DROP TABLE IF EXISTS " + TABLA_FOTOS);
        // All stored orders are lost here, since nothing is copied before the drop.
        onCreate(basedatos);
    }


    /**
     * Adds a row from the four text getters of Foto; its id plays no part, and a failed insert
     * goes unreported.
     */
    public void createFoto(Foto foto){
        SQLiteDatabase basedatos = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put(COLUMNA_URL, foto.getUrl());
        valores.put(COLUMNA_TIPO, foto.getTipo());
        valores.put(COLUMNA_COPIAS, foto.getCopias());
        valores.put(COLUMNA_PRECIO, foto.getPrecio());


        basedatos.insert(TABLA_FOTOS, null, valores);
        basedatos.close();
    }

    /**
     * Builds one Foto per row, in the order SQLite returns the rows; an empty table gives an empty
     * list.
     */
    public ArrayList<Foto> getTodasFotos(){
        ArrayList<Foto> listaFotos = new ArrayList<Foto>();
        String consulta = "SELECT  * FROM " + TABLA_FOTOS;

        SQLiteDatabase basedatos = this.getWritableDatabase();
        Cursor cursor = basedatos.rawQuery(consulta, null);

        if (cursor.moveToFirst()) {
            do {
                Foto foto = new Foto();
                // Column 0 is the id, read as text and turned back into an int; columns 1 to 4
                // follow the order declared in onCreate.
                foto.setId(Integer.parseInt(cursor.getString(0)));
                foto.setUrl(cursor.getString(1));
                foto.setTipo(cursor.getString(2));
                foto.setCopias(cursor.getString(3));
                foto.setPrecio(cursor.getString(4));

                listaFotos.add(foto);
            } while (cursor.moveToNext());
        }

        cursor.close();
        basedatos.close();

        return listaFotos;
    }

    /**
     * Matches the row by foto.getId() and replaces its URL, type, copies and price. The value
     * returned is the number of rows affected, 0 when that id is absent.
     */
    public int update(Foto foto) {
        SQLiteDatabase basedatos = this.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put(COLUMNA_URL, foto.getUrl());
        valores.put(COLUMNA_TIPO, foto.getTipo());
        valores.put(COLUMNA_COPIAS, foto.getCopias());
        valores.put(COLUMNA_PRECIO, foto.getPrecio());


        // Actualizar la foto
        int returnValor = basedatos.update(TABLA_FOTOS, valores, COLUMNA_ID + " = ?",
                new String[] { String.valueOf(foto.getId()) });
        basedatos.close();

        return returnValor;
    }

    /**
     * For an empty table moveToFirst fails and 0 is returned; otherwise each cursor step adds one,
     * so five rows give 5.
     */
    public int numeroFotos(){
        int aux=0;
        String consulta = "SELECT  * FROM " + TABLA_FOTOS;

        SQLiteDatabase basedatos = this.getWritableDatabase();
        Cursor cursor = basedatos.rawQuery(consulta, null);


        if (cursor.moveToFirst()) {
            do {
                aux++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        basedatos.close();
        return aux;
    }

    /**
     * Deletes the row whose id equals foto.getId(); a missing id deletes nothing and raises no
     * error.
     */
    public void delete(Foto foto) {
        SQLiteDatabase basedatos = this.getWritableDatabase();
        basedatos.delete(TABLA_FOTOS, COLUMNA_ID + " = ?",
                new String[] { String.valueOf(foto.getId()) });
        basedatos.close();
    }

    /**
     * Clears the table through a single connection, then closes cursor and database in that order.
     * AUTOINCREMENT keeps the ids that are issued afterwards from repeating old ones.
     */
    public void borrarTodasFotos(){
        ArrayList<Foto> listaFotos = new ArrayList<Foto>();
        String consulta = "SELECT  * FROM " + TABLA_FOTOS;

        SQLiteDatabase basedatos = this.getWritableDatabase();
        Cursor cursor = basedatos.rawQuery(consulta, null);

        // Rows are removed one at a time, each matched by the id read from the cursor.
        if (cursor.moveToFirst()) {
            do {
                Foto foto = new Foto();
                foto.setId(Integer.parseInt(cursor.getString(0)));
                foto.setUrl(cursor.getString(1));
                foto.setTipo(cursor.getString(2));
                foto.setCopias(cursor.getString(3));
                foto.setPrecio(cursor.getString(4));

                // Deleted on this open database: delete() would close it under the cursor.
                basedatos.delete(TABLA_FOTOS, COLUMNA_ID + " = ?",
                        new String[] { String.valueOf(foto.getId()) });
            } while (cursor.moveToNext());
        }

        cursor.close();
        basedatos.close();
    }

}
