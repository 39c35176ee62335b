/*
 * Prepares the cut-out photo off the main thread, then places it as a sticker at the centre of
 * PasteOnCupActivity's sticker view. A progress dialog shows first. The background step trims the
 * bitmap with BitmapTrimmer and stores it in the activity's sourceBitmap. The completion step
 * dismisses the dialog and adds the sticker. The activity must create progressDialog, resources
 * and stickerView before calling execute.
 */
package com.km.photooncoffeecup;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.km.photooncoffeecup.util.BitmapTrimmer;
import com.km.photooncoffeecup.views.pinchtozoom.Sticker;

class PasteBitmapTask extends AsyncTask{
	final PasteOnCupActivity activity;
	final Bitmap bitmap;
	PasteBitmapTask(PasteOnCupActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	
	@Override
	protected Object doInBackground(Object[] params) {
		// The String[] params are passed along, but the trim does not read them.
		return loadSourceBitmap((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
	showResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.setMessage(activity.getString(R.string.loading_image));
		activity.progressDialog.show();
	}

	protected String loadSourceBitmap(String... strings) {

		activity.sourceBitmap = BitmapTrimmer.trim(bitmap);

		return null;
	}

	protected void showResult(String msg) {
		activity.progressDialog.dismiss();
		Sticker sticker = new Sticker(activity.sourceBitmap, activity.resources);
		activity.stickerView.addSticker(sticker);
		int w = activity.stickerView.getWidth();
		int h = activity.stickerView.getHeight();
		// Centres the bitmap: a 1080x1500 view and a 400x300 bitmap give (540-200, 750-150) =
		// (340, 600).
		int offset[] = { 
				(w / 2) - (activity.sourceBitmap.getWidth() / 2),
				(h / 2) - (activity.sourceBitmap.getHeight() / 2) };
		activity.stickerView.applyOffset(activity, true,offset);
		activity.stickerView.invalidate();
		
		super.onPostExecute(msg);

	}

}
