/*
 * Subclasses the library's SystemBarTintManager, passing the activity straight to its constructor.
 */
package com.melmebex.taobaoer.utils;

import android.app.Activity;

public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
