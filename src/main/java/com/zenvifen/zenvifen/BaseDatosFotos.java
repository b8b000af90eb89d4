/*
 * Stores photo orders in one SQLite table, FOTOS, whose url, tipo, copias and precio columns are
 * all TEXT next to an autoincrement integer id. Each method opens the writable database, runs its
 * statement or query and closes it again, so no connection is held between calls. Rows are read by
 * column position, so getTodasFotos and borrarTodasFotos rely on the column order set in onCreate.
 * update and delete match rows by the Foto's id, which getTodasFotos fills in from column 0 and
 * createFoto does not set.
 */
package com.zenvifen.zenvifen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class BaseDatosFotos extends SQLiteOpenHelper {

	/**
	 * Raising this runs onUpgrade, which drops FOTOS and every stored row.
	 */
	private static final int VERSION = 1;
	private static final String NOMBRE_BASEDATOS = "BaseDatosFotos";

	public static final String TABLA_FOTOS = "FOTOS";

	public static final String COLUMNA_ID = "_ID";
	public static final String COLUMNA_URL = "_URL";
	public static final String COLUMNA_TIPO = "_TIPO";
	public static final String COLUMNA_COPIAS = "_COPIAS";
	public static final String COLUMNA_PRECIO = "_PRECIO";

	public BaseDatosFotos(Context context) {
		super(context, NOMBRE_BASEDATOS, null, VERSION);
	}

	
	public void onCreate(SQLiteDatabase basedatos) {

		String CREAR_FOTOS_TABLA = "CREATE TABLE " + TABLA_FOTOS + "("
											+ COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
											+ COLUMNA_URL + " TEXT,"
											+ COLUMNA_TIPO + " TEXT,"
											+ COLUMNA_COPIAS + " TEXT,"
											+ COLUMNA_PRECIO + " TEXT" + ")";

		basedatos.execSQL(CREAR_FOTOS_TABLA);
	}

	
	public void onUpgrade(SQLiteDatabase basedatos, int Vieja_Version,int Nueva_Version) {

		// Drops the table without migrating, so after an upgrade FOTOS starts empty.
		basedatos.execSQL("DROP TABLE IF EXISTS " + TABLA_FOTOS);
		onCreate(basedatos);
	}

	public void createFoto(Foto foto) {

		SQLiteDatabase basedatos = this.getWritableDatabase();

		ContentValues valores = new ContentValues();
		valores.put(COLUMNA_URL, foto.getUrl());
		valores.put(COLUMNA_TIPO, foto.getTipo());
		valores.put(COLUMNA_COPIAS, foto.getCopias());
		valores.put(COLUMNA_PRECIO, foto.getPrecio());

		// The new row id that insert returns is not written back to the Foto.
		basedatos.insert(TABLA_FOTOS, null, valores);
		basedatos.close();
	}

	public ArrayList<Foto> getTodasFotos() {
		ArrayList<Foto> listaFotos = new ArrayList<Foto>();
		
		String consulta = "SELECT  * FROM " + TABLA_FOTOS;

		SQLiteDatabase basedatos = this.getWritableDatabase();
		Cursor cursor = basedatos.rawQuery(consulta, null);
		
		if (cursor.moveToFirst()) {
			do {
				Foto foto = new Foto();
				// SELECT * returns the columns in creation order: 0 id, 1 url, 2 tipo, 3 copias, 4
				// precio. The integer id is read as text and parsed. An empty table skips the loop
				// and returns an empty list.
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
	 * Returns the number of rows whose _ID equals foto.getId(). That is 1 on a match, since the id
	 * is the primary key, and 0 when no stored row has that id.
	 */
	public int update(Foto foto) {
		SQLiteDatabase basedatos = this.getWritableDatabase();
 
		ContentValues valores = new ContentValues();
		valores.put(COLUMNA_URL, foto.getUrl());
		valores.put(COLUMNA_TIPO, foto.getTipo());
		valores.put(COLUMNA_COPIAS, foto.getCopias());
		valores.put(COLUMNA_PRECIO, foto.getPrecio());
 
		// updating row
		int returnValor = basedatos.update(TABLA_FOTOS, valores, COLUMNA_ID + " = ?",
				new String[] { String.valueOf(foto.getId()) });
		
		basedatos.close();
		
		return returnValor;
	}
	
	/**
	 * Counts rows by stepping the cursor through every one, so an empty table gives 0.
	 */
	public int numeroFotos() {
		int aux = 0;
		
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
	 * Deleting an id that is not in the table changes nothing.
	 */
	public void delete(Foto foto) {
		SQLiteDatabase basedatos = this.getWritableDatabase();
		basedatos.delete(TABLA_FOTOS, COLUMNA_ID + " = ?",
				new String[] { String.valueOf(foto.getId()) });
		
		basedatos.close();
	}
	
	/**
	 * Removes rows one at a time, each by its id, on the database that the cursor reads. Each Foto
	 * is built only to carry its id.
	 */
	public void borrarTodasFotos() {
		String consulta = "SELECT  * FROM " + TABLA_FOTOS;
		ArrayList<Foto> listaFotos = new ArrayList<Foto>();

		SQLiteDatabase basedatos = this.getWritableDatabase();
		Cursor cursor = basedatos.rawQuery(consulta, null);
		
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
