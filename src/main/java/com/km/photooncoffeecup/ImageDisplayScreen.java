/*
 * Full-screen viewer for one saved photo, whose JPEG path arrives in the "imgPath" extra. Each
 * JPEG has a same-named PNG beside it. The two buttons swap the displayed bitmap between these
 * files, toggle which button is visible, and record the choice in showingPng. Sharing sends
 * whichever file is showing. Deleting goes through a confirm dialog whose listener reads imagePath
 * and pngPath from this activity. One full bitmap is held at a time and recycled on swap and on
 * destroy.
 */
package com.km.photooncoffeecup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dexati.adclient.a_2;

import java.io.File;

public class ImageDisplayScreen extends Activity{

	private ImageView imageView, withoutButton, withButton;

	/**
	 * Package-visible so DeleteConfirmListener can delete both files.
	 */
	String imagePath, pngPath;

	
	Bitmap bitmap = null;
	
	boolean showingPng = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_display_screen);
		imageView = (ImageView) findViewById(R.id.imageview_showimage);
		withoutButton = (ImageView) findViewById(R.id.without);
		withButton  = (ImageView) findViewById(R.id.with);
		imagePath = getIntent().getStringExtra("imgPath");
		// Replaces the last three characters with "png", e.g. ".../1400.jpg" becomes
		// ".../1400.png"; relies on a three-letter extension.
		pngPath = imagePath.substring(0, imagePath.length() - 3) + "png";

		bitmap = BitmapFactory.decodeFile(imagePath);
		imageView.setImageBitmap(bitmap);

		imageView.invalidate();
		if(a_2.b(getApplication())){
			a_2.a();
			}
	}
	
	@Override
	public void onBackPressed() {
		if(a_2.b(getApplication())){
			a_2.a();
			}
		super.onBackPressed();
	}

	public void onDelete(View v) {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Delete File ?")
				.setMessage(
						"Are you sure you want to delete Your Creation?. You will lose it permanently.")
				.setPositiveButton("Yes", new DeleteConfirmListener(this))
				.setNegativeButton("No", null).show();
	}


	public void onWithout(View v){
		withoutButton.setVisibility(View.GONE);
		
		// The old bitmap is recycled only after the view has the new one, so the view is never
		// left pointing at a recycled bitmap.
		Bitmap old = bitmap;
		
		bitmap = BitmapFactory.decodeFile(pngPath);
		imageView.setImageBitmap(bitmap);

		imageView.invalidate();
		if(old!=null){
			old.recycle();
		}
		withButton.setVisibility(View.VISIBLE);
		
		showingPng = true;
		
	}
	
	public void onWith(View v){
		
		withButton.setVisibility(View.GONE);
		
		
		Bitmap old = bitmap;
		
		bitmap = BitmapFactory.decodeFile(imagePath);
		imageView.setImageBitmap(bitmap);
		imageView.invalidate();
		
		if(old!=null){
			old.recycle();
		}
		withoutButton.setVisibility(View.VISIBLE);
		showingPng = false;
		
	}
	
	public void onShare(View v){
		
		try{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		
		// Shares the file that matches what the user sees, with its own MIME type.
		if(showingPng){
			shareIntent.setType("image/png");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pngPath)));
			
		}else{
			shareIntent.setType("image/jpg");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			
		}
		startActivity(Intent.createChooser(shareIntent, "My Photo"));
		}catch(Exception ex){
			Log.v("KM", "Error sharing photo");
		}
	}
	
	@Override
	public void onDestroy(){
	// Recycling errors are swallowed so super.onDestroy still runs.
	try {
		if(bitmap!=null){
			bitmap.recycle();
			bitmap = null;
		}
	} catch (Throwable t) {
	}
	super.onDestroy();
	}

}
