/*
 * Lists every image file path in the device's media store, newest ID first, and shows them in a
 * grid through GalleryAdapter. A tap goes to the adapter, which flips that item's selection flag
 * and redraws the mark on the tapped cell. The accept button asks the same adapter for the
 * selected items and returns their paths as the result. The result follows grid order, not tap
 * order. When the query finds nothing, imgNoMedia is shown in place of the grid.
 */
package com.lanbetec.multi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvifen.zenvifen.R;

import java.util.ArrayList;

/**
 * Answers Action.ACTION_MULTIPLE_PICK: lists the device's images, lets the user select several and
 * returns their file paths in the String[] extra "all_path".
 */
public class CustomGalleryActivity extends Activity {
	GridView gridGallery;
	ImageView imgNoMedia;
	/**
	 * The adapter owns the item list and every selection flag; both click listeners read from it.
	 */
	GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		gridGallery = (GridView) findViewById(R.id.gridGallery);
		imgNoMedia = (ImageView) findViewById(R.id.imgNoMedia);
		adapter = new GalleryAdapter(this, ImageLoader.getInstance(), getGalleryPhotos());
		gridGallery.setAdapter(adapter);
		// Visibility is decided once here; the list is never reloaded while the screen is open.
		imgNoMedia.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);

		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped view is passed along so only its mark is redrawn, with no
				// notifyDataSetChanged.
				adapter.changeSelection(view, position);
			}
		});

		findViewById(R.id.layoutaceptar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Selected items come back in grid order. With items p0, p1 and p2 and taps at 0,
				// 1, 2 and 1, p1 is flipped twice, so allPath is {p0, p2}. With no selection the
				// array is empty, and RESULT_OK is still sent.
				ArrayList<CustomGallery> selected = adapter.getSelected();
				String[] allPath = new String[selected.size()];
				for (int i = 0; i < allPath.length; i++) {
					allPath[i] = selected.get(i).sdcardPath;
				}
				Intent data = new Intent().putExtra("all_path", allPath);
				// Pressing back never reaches this code, so the activity keeps Android's default
				// RESULT_CANCELED.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * Runs the query on the calling thread. It makes one CustomGallery per row, setting only
	 * sdcardPath, so each starts unselected.
	 */
	private ArrayList<CustomGallery> getGalleryPhotos() {
		ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
		// _ID is requested only so the sort clause can name it; only DATA is read.
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media._ID + " DESC");
		// A null cursor yields an empty list, which makes the grid empty and shows the no-media
		// mark.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				galleryList.add(item);
			}
			cursor.close();
		}
		return galleryList;
	}
}
