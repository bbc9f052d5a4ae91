package com.melmebex.taobaoer;

import android.app.Application;

import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts the data layer, the image loader and the trade SDK before any screen opens.
 */
public class App extends Application {

	@Override
	public void onCreate() {
		// super.onCreate runs first, then Data.init, so that Data.http() and Data.save() are set
		// before any later step or screen reads them.
		super.onCreate();
		Data.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// TbHelper expects init before any of its other methods
		TbHelper.init(this);
	}
}
