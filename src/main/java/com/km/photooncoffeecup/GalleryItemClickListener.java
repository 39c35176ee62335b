/*
 * Opens ImageDisplayScreen for the tapped grid cell, passing that photo's absolute JPEG path in
 * the "imgPath" extra the viewer reads.
 */
package com.km.photooncoffeecup;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final GalleryActivity activity;

	GalleryItemClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.v("KM", "selected :" + position);
		Intent intent = new Intent(activity, ImageDisplayScreen.class);

		// Position indexes activity.items, the same list the adapter was built from.
		intent.putExtra("imgPath", activity.items.get(position)
				.getPath());
		activity.startActivity(intent);
	}
}
