/*
 * Backs the picker grid with a caller-owned list of CustomGallery items. The selection state lives
 * in each item's isSeleted flag, not in the views. getView draws the thumbnail and the mark from
 * that flag. changeSelection flips the flag and redraws the given view. getSelected gathers the
 * flagged items for the accept button.
 */
package com.lanbetec.multi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvifen.zenvifen.R;

import java.util.ArrayList;

/**
 * Grid adapter of the picker: a thumbnail per CustomGallery item, with a mark that shows whether
 * it is selected.
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * This is the caller's list itself, and flags set here are what getSelected later reads.
	 */
	private ArrayList<CustomGallery> data;

	public GalleryAdapter(Context context, ImageLoader imageLoader, ArrayList<CustomGallery> data) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	/**
	 * The ID is the position, which is stable because the list never changes size here.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps list order. With no item flagged it returns an empty list, never null.
	 */
	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> selected = new ArrayList<CustomGallery>();
		for (CustomGallery item : data) {
			if (item.isSeleted) {
				selected.add(item);
			}
		}
		return selected;
	}

	/**
	 * v must be the row view of this position, since its imgQueueMultiSelected child is redrawn. A
	 * second call on the same position undoes the first.
	 */
	public void changeSelection(View v, int position) {
		data.get(position).isSeleted = !data.get(position).isSeleted;
		marcar((ImageView) v.findViewById(R.id.imgQueueMultiSelected), data.get(position).isSeleted);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and sets both the thumbnail and the mark from the item, so
		// a row never shows a stale state.
		View item = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.time)
			.showImageOnFail(R.drawable.no_media)
			.build();
		imageLoader.displayImage("file://" + data.get(position).sdcardPath, (ImageView) item.findViewById(R.id.imgQueue), options);
		marcar((ImageView) item.findViewById(R.id.imgQueueMultiSelected), data.get(position).isSeleted);
		return item;
	}

	private void marcar(ImageView marca, boolean seleccionado) {
		marca.setImageResource(seleccionado ? R.drawable.checkbox_selected : R.drawable.checkbox_up);
	}
}
