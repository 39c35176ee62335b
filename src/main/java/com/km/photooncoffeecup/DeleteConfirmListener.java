/*
 * Handles the "Yes" button of the viewer's delete dialog: removes the JPEG and its PNG companion,
 * then closes the viewer.
 */
package com.km.photooncoffeecup;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ImageDisplayScreen screen;

	DeleteConfirmListener(ImageDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		boolean deleted = new File(screen.imagePath).delete();
		// The PNG is removed only after the JPEG delete succeeded, so the toast appears only when
		// both are gone.
		if(deleted)
			deleted = new File(screen.pngPath).delete();
		
		if (deleted) {
			Toast.makeText(screen, "Coffee Cup Photo deleted.",
					Toast.LENGTH_SHORT).show();
		}
		// The viewer closes whether or not deletion worked.
		screen.finish();
	}
}
