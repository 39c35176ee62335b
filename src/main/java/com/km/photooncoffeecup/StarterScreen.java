/*
 * Start screen where the user picks a photo source or opens saved creations. The camera (request
 * 0) writes to CoffeeCup/cut.tmp. The gallery picker (request 1) returns a "path" extra. Either
 * path goes to CutActivity (request 2). CutActivity's returned "path" is stored in AppPrefs, then
 * PasteOnCupActivity opens and reads it. onGallery and onCamera also record the display size in
 * the static screenWidth and screenHeight.
 */
package com.km.photooncoffeecup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.a_2;
import com.dexati.adclient.p;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.photooncoffeecup.cutpaste.CutActivity;
import com.km.photooncoffeecup.util.AppPrefs;

import java.io.File;

public class StarterScreen extends Activity {

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepicker);
		a_2.a(getApplication());
		
		//advertisement
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Converts to density-independent pixels, e.g. 1920 px / 3.0 density = 640 dp.
				int dpHeight = (int) (metrics.heightPixels / metrics.density);
				int dpWidth = (int) (metrics.widthPixels / metrics.density);
				LinearLayout adViewBottom = (LinearLayout) findViewById(R.id.adViewBottom);
				// Half the dp height picks the slot: above 250 gets "startpage_largead", above 132
				// the medium one, anything smaller none; 640 dp gives 320, so large.
				if (dpHeight / 2 > 250)
					p.a(getApplication(), adViewBottom,
							"startpage_largead", dpWidth, dpHeight / 2, 6);
				else if (dpHeight / 2 > 132)
					p.a(getApplication(), adViewBottom,
							"startpage_mediumad", dpWidth, dpHeight / 2, 6);
				
	}

	long lastClickTime = 0;

	public void onViewCreations(View v) {
		startActivity(new Intent(this, GalleryActivity.class));
	}

	@Override
	public void onBackPressed() {
		if (a_2.c(getApplication())) {
			a_2.a(this);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Static so other classes can read the last display size; 0 until onGallery or onCamera runs.
	 */
	static int screenWidth = 0, screenHeight = 0;

	public void onGallery(View v) {
		Log.v("KM", "Select Photo");

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		Intent intent = new Intent(this,
				GalleryTabActivity.class);
		intent.putExtra(com.km.gallerywithstickerlibrary.gallery.a_2.a,
				"Select a Image for Coffee Cup");
		intent.putExtra(com.km.gallerywithstickerlibrary.gallery.a_2.i, false);
		// Request code 1; the picker's "path" extra is handled in onActivityResult.
		startActivityForResult(intent, 1);

	}

	public void onCamera(View v) {

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		Log.v("KM", "New Photo");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The camera writes the photo to this fixed file, so each capture overwrites the last.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cutImageFile(this)));
		startActivityForResult(intent, 0);
	}

	/**
	 * Creates the CoffeeCup folder on external storage if missing and returns the fixed cut.tmp
	 * file inside it.
	 */
	private File cutImageFile(Context context) {
		File cutfileDir = new File(Environment.getExternalStorageDirectory(),
				"CoffeeCup");
		if (!cutfileDir.exists()) {
			cutfileDir.mkdir();
		}
		return new File(cutfileDir, "cut.tmp");

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String url;
		Log.v("KM", "Result Code = "+resultCode+" ,requestCode="+requestCode);
		// Cancelled or failed results do nothing, leaving the user on this screen.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				try {
					File cutfile = cutImageFile(this);
					// The picture is read back from the file given as EXTRA_OUTPUT, not from the
					// result intent.
					url = cutfile.getAbsolutePath();
					
					
					Intent intent = new Intent(this,
							CutActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("result return", true);
					startActivityForResult(intent, 2);
					

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					url = data.getStringExtra("path");
					Intent intent = new Intent(this,
							CutActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("result return", true);
					startActivityForResult(intent, 2);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 2:
				  // Stored for PasteOnCupActivity.onCreate to read.
				  AppPrefs.saveImagePath(this, data.getStringExtra("path"));
				  startActivity(new Intent(this,
				  PasteOnCupActivity.class));
				 
				break;
			default:
				break;
			}
		}
	}
	
	
}
