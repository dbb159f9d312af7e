/*
 * Sets up app-wide services when the process starts and exposes them through the static instance:
 * the shared Universal Image Loader with its display options, and a LocationHelper.
 */
package com.mx.talbetia.lord.common.exception;

import android.app.Application;

import com.mx.teldalio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import location.LocationHelper;

public class MyApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null before the application has been created.
	 */
	private static MyApplication instance;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	public LocationHelper locationHelper;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageLoader = ImageLoader.getInstance();
		// The guard skips a second init when the loader is already configured.
		if (!imageLoader.isInited()) imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Shows default_pic while loading and no_picture for an empty address or a failed load,
		// caching images in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.no_picture).showImageOnFail(R.drawable.no_picture)
				.cacheInMemory(true).cacheOnDisk(true).build();
		locationHelper = new LocationHelper(this);
	}
}
