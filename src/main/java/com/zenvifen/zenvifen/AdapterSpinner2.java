/*
 * Draws each spinner row from two parallel arrays: the size name at a position and the price at
 * the same index. The drop-down list uses the same row as the closed spinner.
 */
package com.zenvifen.zenvifen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Adapter for the size spinner of ChangeActivity. Each row shows a size and its unit price, taken
 * from two arrays indexed in parallel.
 */
public class AdapterSpinner2 extends ArrayAdapter<String> {
	private Context context;
	private int layout;
	private String[] tamaños;
	private String[] precios;

	public AdapterSpinner2(Context context, int layout, String[] tamaños, String[] precios) {
		// The base class gets tamaños, so the row count is its length; precios must be at least as
		// long.
		super(context, layout, tamaños);
		this.context = context;
		this.layout = layout;
		this.tamaños = tamaños;
		this.precios = precios;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(layout, parent, false);
		TextView tipo = (TextView) row.findViewById(R.id.textotipo);
		tipo.setText(tamaños[position]);
		TextView precio = (TextView) row.findViewById(R.id.textoprecio);
		// The price string is shown as given plus the euro sign, so "0.40" becomes "0.40€" and no
		// rounding is done.
		precio.setText(precios[position] + "€");
		return row;
	}

	/**
	 * Drop-down rows reuse getView, so they show price and size exactly like the selected row.
	 */
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
