/*
 * Holds one gallery cell: reduced-size bitmap, date label shown under it, and the JPEG's absolute
 * path used to open the viewer.
 */
package com.km.photooncoffeecup;

import android.graphics.Bitmap;

public class GalleryItem{
	
	private Bitmap thumbnail; 
	private String dateLabel;
	private String path;
	

	public GalleryItem(Bitmap thumbnail, String dateLabel, String path) {
		this.thumbnail = thumbnail;
		this.dateLabel = dateLabel;
		this.path = path;
		
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}
	
	public String getDateLabel() {
		return dateLabel;
	}
	
	public String getPath() {
		return path;
	}
	
}
