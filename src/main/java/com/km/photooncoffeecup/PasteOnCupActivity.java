/*
 * Composes the user's cut-out photo onto a cup shape and saves the result. onCreate decodes the
 * image whose path AppPrefs stored, sets the first shape as the sticker view's bitmap, and adds
 * the shape bar. It then starts PasteBitmapTask, which trims the photo into sourceBitmap and adds
 * it as a centred sticker. Saving writes two files sharing one millisecond stamp into
 * PhotoOnCup_CompleteImage: a JPEG snapshot of the whole canvas and a PNG of the trimmed photo
 * alone, which the viewer later pairs. Back clears PhotoCutView's shared item list and the
 * temp_images folder.
 */
package com.km.photooncoffeecup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dexati.adclient.a_2;
import com.km.photooncoffeecup.shapes.IconIds;
import com.km.photooncoffeecup.util.AppPrefs;
import com.km.photooncoffeecup.util.ShapeBar;
import com.km.photooncoffeecup.util.ShapeSelectedListener;
import com.km.photooncoffeecup.views.PhotoCutView;
import com.km.photooncoffeecup.views.pinchtozoom.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PasteOnCupActivity extends Activity implements ShapeSelectedListener{
	

	private Bitmap shapeBitmap;
	
	/**
	 * Package-visible, like resources, sourceBitmap and progressDialog, so PasteBitmapTask can use
	 * them.
	 */
	StickerView stickerView;
	
	Resources resources;
	
	/**
	 * Holds the decoded input until PasteBitmapTask replaces it with the trimmed version. It is
	 * the bitmap written as the PNG and recycled in onDestroy.
	 */
	Bitmap sourceBitmap;
	
	ProgressDialog progressDialog;
	
	/**
	 * Static flag that makes savePng return at once after its first success; reset in onCreate.
	 */
	private static boolean pngSaved = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_paste);
		// Reset so a new composition writes its own PNG.
		pngSaved = false;
		resources = getResources();
		sourceBitmap = decodeFile(AppPrefs.getImagePath(getApplicationContext()));
		stickerView = (StickerView) findViewById(R.id.photoView);
		stickerView.setVisibility(View.VISIBLE);
		// Decoded, not taken from the resource's cached drawable, as onDestroy recycles it.
		shapeBitmap = BitmapFactory.decodeResource(getResources(), IconIds.shapeIds[0]);
		stickerView.setBitmap(shapeBitmap);
		ShapeBar.addShapeButtons(this, (LinearLayout)findViewById(R.id.linearLayout_shapes), this);
		ShapeBar.shapeViews.get(0).setImageResource(IconIds.selectedIcons[0]);
		startLoading(sourceBitmap);
		if(a_2.b(getApplication())){
			a_2.a();
			}
	}
	
	
	public void onClickSave(View v){
		// One stamp for both files gives a shared base name, e.g. 1400000000000.jpg and
		// 1400000000000.png.
		long imageId = System.currentTimeMillis();
		saveJpeg(imageId);
		savePng(imageId);
		if(a_2.b(getApplication())){
			a_2.a();
			}
	}
	
	
	private void saveJpeg(long imageId){
		
		stickerView.invalidate();
		
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.canvas_view);
		// The drawing cache is a bitmap of the whole canvas layout, shape and sticker together as
		// drawn on screen.
		relativeLayout.setDrawingCacheEnabled(true);
		Bitmap cView = relativeLayout.getDrawingCache();
		
		final String folder = Environment.getExternalStorageDirectory()
				+ "/PhotoOnCup/PhotoOnCup_CompleteImage";
		File dir = new File(folder);
		dir.mkdirs();
		String filename = imageId+".jpg";
		File file = new File(dir, filename);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG quality 90 out of 100.
			cView.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			Toast.makeText(getApplicationContext(), "Photo Saved. You can View and Share from \"Your Coffee Cup Photos\" anytime.", Toast.LENGTH_LONG).show();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), "Save Fail", Toast.LENGTH_SHORT).show();
			
		}
		
	}
	
	private void savePng(long imageId) {
		
		if(pngSaved)
			return;
		
		final String folder = Environment.getExternalStorageDirectory()
				+ "/PhotoOnCup/PhotoOnCup_CompleteImage";
		File dir = new File(folder);
		dir.mkdirs();
		String filename = imageId+".png";
		File file = new File(dir, filename);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument does not change the output.
			sourceBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			pngSaved = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), "Save Fail", Toast.LENGTH_SHORT).show();
			pngSaved = false;
		}

	}
	
	private void startLoading(Bitmap bitmap) {
		progressDialog = new ProgressDialog(this);
		// progressDialog must exist before the task's onPreExecute shows it.
		new PasteBitmapTask(this,bitmap).execute(new String[0]);
	}
	
	/**
	 * Opens the file twice: the first pass with inJustDecodeBounds fills only the size into o, and
	 * the second decodes the full bitmap with default options. Returns null when the file is
	 * missing or reading fails.
	 */
	private Bitmap decodeFile(String fPath){
		InputStream is  = null;
		 try {

			    //decode image size
			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    is = new FileInputStream(fPath);
			    BitmapFactory.decodeStream(is,null,o);
			    is.close();
			    
			    BitmapFactory.Options o2 = new BitmapFactory.Options();
			    
			    is = new FileInputStream(fPath);
			    Bitmap bitmap = BitmapFactory.decodeStream(is, null, o2);
			    is.close();
			    return bitmap;
			  
			} catch (FileNotFoundException e) {
			 
			} catch(IOException ex){
				ex.printStackTrace();
			}finally {
				
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}
		 return null;
		}


	@Override
	public void onShapeSelected(int shapeId) {
		// Decodes a fresh bitmap for the chosen shape resource and hands it to the sticker view.
		shapeBitmap = BitmapFactory.decodeResource(getResources(), shapeId);
		stickerView.setBitmap(shapeBitmap);
		stickerView.invalidate();
	}
	
	@Override
	protected void onDestroy() {
		// Recycles both bitmaps; nothing may draw them afterwards.
		super.onDestroy();
		if(shapeBitmap!=null){
			shapeBitmap.recycle();
			shapeBitmap = null;
		}
		if(sourceBitmap!=null){
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// PhotoCutView.items is shared class-level state, so it is emptied before the next cut.
		PhotoCutView.items.clear();
		clearTempImages();
		if (a_2.b(getApplication()))
			a_2.a();
	}
	
	/**
	 * Deletes each file in temp_images and then the folder, since File.delete removes a folder
	 * only once it is empty.
	 */
	private void clearTempImages(){
		
		String path = Environment.getExternalStorageDirectory().toString();
		File file = new File(path+"/temp_images");
		if(file.exists()){
			if(file.length()>0){
				File[] temps = file.listFiles();
				for(File temp:temps)
					temp.delete();
				
			}
			file.delete();
		}
		
	}
	
}
