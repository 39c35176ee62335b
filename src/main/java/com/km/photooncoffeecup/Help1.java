/*
 * Shows the help layout. The close button, wired to onClose, and the back key both finish the
 * screen after the same a_2 check and call.
 */
package com.km.photooncoffeecup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dexati.adclient.a_2;

public class Help1 extends Activity {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.help1);
		if (a_2.b(getApplication()))
			a_2.a();
	  }
	
	
	public void onClose(View v){
		if (a_2.b(getApplication()))
			a_2.a();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		if (a_2.b(getApplication()))
			a_2.a();
		super.onBackPressed();

	}

}
