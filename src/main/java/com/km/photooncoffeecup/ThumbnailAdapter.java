/*
 * Binds GalleryItem entries to grid cells that show a thumbnail and its date label. Rows are
 * inflated once and reused through convertView, with a ViewHolder kept as each row's tag so reused
 * rows skip the child-view lookups.
 */
package com.km.photooncoffeecup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ThumbnailAdapter extends ArrayAdapter<GalleryItem> {


	/**
	 * Caches a row's child views, stored as the row's tag.
	 */
	static class ViewHolder {
		TextView titleView;
		ImageView thumbnailView;
	} 

	private int layoutResId;
	private Context context;
	private ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
	
	public ThumbnailAdapter(Context context, int layoutResourceId,
			ArrayList<GalleryItem> items) {
		super(context, layoutResourceId, items);
		layoutResId = layoutResourceId;
		this.context = context;
		// Keeps the same list given to super, so positions match GalleryActivity.items.
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;

		if (row == null) {
			// context must be an Activity, or this cast throws.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResId, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) row.findViewById(R.id.text);
			holder.thumbnailView = (ImageView) row.findViewById(R.id.image);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		GalleryItem item = items.get(position);
		holder.titleView.setText(item.getDateLabel());
		holder.thumbnailView.setImageBitmap(item.getThumbnail());

		return row;
	}
}
