/*
 * Shows saved coffee-cup photos as a grid of thumbnails, or a warning text when there are none.
 * Every onResume rebuilds the list from the JPEG files in the PhotoOnCup_CompleteImage folder on
 * external storage, so photos saved or deleted elsewhere show up on return. Each file is decoded
 * at reduced size and labelled with a date parsed from its numeric file name. The result is stored
 * in items, which the click listener reads by grid position.
 */
package com.km.photooncoffeecup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.a_2;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GalleryActivity extends Activity {

	private GridView gridView;
	private ThumbnailAdapter adapter;

	/**
	 * Package-visible so GalleryItemClickListener can map a clicked position to a file path;
	 * replaced, not cleared, on each reload.
	 */
	ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutgrid);
		if (a_2.b(getApplication()))
			a_2.a();
	}

	@Override
	public void onBackPressed() {
		if (a_2.b(getApplication()))
			a_2.a();
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return so the grid matches the files on disk.
		refreshGallery();
	}
	
	

	private void refreshGallery() {

		loadImages();

		gridView = (GridView) findViewById(R.id.gridView);
		TextView txt = (TextView) findViewById(R.id.textWarn);
		if (items.size() > 0) {
			txt.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);

			// A fresh adapter each time, since loadImages replaces the items list object.
			adapter = new ThumbnailAdapter(this, R.layout.row_grid, items);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new GalleryItemClickListener(this));
		} else {
			gridView.setVisibility(View.GONE);
			txt.setVisibility(View.VISIBLE);
		}
	}

	private void loadImages() {

		items = new ArrayList<GalleryItem>();

		final String folder = Environment.getExternalStorageDirectory()
				+ "/PhotoOnCup/PhotoOnCup_CompleteImage";

		File targetDir = new File(folder);
		Log.v("KM", "exist :"+targetDir.exists());
		if (targetDir.exists()) {

			File[] files = targetDir.listFiles(new GalleryFileFilter(this));
			Bitmap bitmap;

			for (int i = 0; i < files.length; i++) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of width and height, a sixteenth of the pixels, e.g.
				// 2048x1536 becomes 512x384.
				options.inSampleSize = 4;
				bitmap = null;
				try {
					
					Uri photoUri = Uri.fromFile(files[i]);
					InputStream in = getContentResolver().openInputStream(photoUri);
					bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					
					
				} catch (Exception e) {

				}
				// Files that fail to open or decode are left out of the grid.
				if (bitmap == null)
					continue;

				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");
				// Strips the extension, e.g. "1400000000000.jpg" gives "1400000000000", the
				// millisecond stamp PasteOnCupActivity uses as the file name.
				String date = files[i].getName().substring(0,
						files[i].getName().lastIndexOf("."));

				// If the name is not a number the parse throws and the raw name stays as the
				// label.
				try {
					date = sdf.format(new Date(Long.parseLong(date)));
				} catch (Exception e) {

				}

				items.add(new GalleryItem(bitmap, date, files[i]
						.getAbsolutePath()));

			}

		}
	}

}
