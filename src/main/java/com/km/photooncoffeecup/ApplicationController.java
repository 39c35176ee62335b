package com.km.photooncoffeecup;

import android.app.Application;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

public class ApplicationController extends Application {

    public static final String TAG = ApplicationController.class
            .getSimpleName();

    /**
     * Set in onCreate and stays null until the application object has been created.
     */
    private static ApplicationController instance = null;

    @Override
    public void onCreate() {
    	
        super.onCreate();
        
        instance = this;
        
        com.a.a.c.f.a(getApplicationContext(), "UniversalImageLoader/Cache");
        
        c_2 options = new c_2.a().a(R.drawable.loader).a().b()
		.a(com.a.a.b.a.d.EXACTLY)
		.c();
        // The 10 * 1024 * 1024 argument below is 10,485,760 bytes.
        e_2 config = new e_2.a(
	        getApplicationContext())
	        .a(5)
	        .b(4)
	        .a()
	        .a(new com.a.a.a.b.a.d())
	        .a(new com.a.a.a.b.a.b(10 * 1024 * 1024))
	        .a(new com.a.a.a.a.b.b())
	        .a(options)
	        .b();

        d_2.a().a(config);

    }

}
