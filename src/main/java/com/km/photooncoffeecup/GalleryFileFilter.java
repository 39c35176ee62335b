/*
 * Accepts names ending in ".jpg" in any letter case, so the gallery lists the composed JPEGs and
 * not their PNGs.
 */
package com.km.photooncoffeecup;

import java.io.File;
import java.io.FilenameFilter;

class GalleryFileFilter implements FilenameFilter {
	final GalleryActivity activity;

	GalleryFileFilter(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File dir, String filename) {

		return filename.toLowerCase().endsWith(".jpg");
	}
}
