/*
 * Sets up the Universal Image Loader once, when the process starts, and keeps a static reference
 * to the running application object. onCreate builds default display options and a loader
 * configuration with a five-thread pool and hashed disk-cache file names. The display options use
 * the loader stub drawable, memory and disk caching, and exact scaling. It then initialises the
 * shared ImageLoader singleton.
 */
package com.km.photooncoffeecup;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ApplicationController extends Application {

    public static final String TAG = ApplicationController.class
            .getSimpleName();

    /**
     * Set in onCreate; null until the application object has been created.
     */
    private static ApplicationController instance = null;

    @Override
    public void onCreate() {
    	
        super.onCreate();
        
        instance = this;
        
        // Resolves the named cache directory under the app's own storage.
        StorageUtils.getOwnCacheDirectory(getApplicationContext(), "UniversalImageLoader/Cache");
        
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loader).cacheInMemory().cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
	        getApplicationContext())
	        .threadPoolSize(5)
	        .threadPriority(4)
	        .denyCacheImageMultipleSizesInMemory()
	        .memoryCache(new WeakMemoryCache())
	        .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
	        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
	        .defaultDisplayImageOptions(options)
	        .build();

        // Must run before ImageLoader.getInstance() is asked to display any image.
        ImageLoader.getInstance().init(config);

    }

}
