/*
 * Base activity for screens with a custom title bar. On create it tints the status bar, and
 * setNavType rebuilds the bar for a tag, passing left-button and action clicks to an OnBarListener
 * as type 0 and type 1. The title bar and content root are looked up on first use and cached, so
 * subclasses must call setContentView with a layout containing them before using either. Lifecycle
 * callbacks report resume, pause and stop to the analytics agent and to Data.http().
 */
package com.melmebex.taobaoer.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baicaibuy.baicaijieandroid.R;
import com.umeng.analytics.MobclickAgent;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.ui.view.TitleBar;
import com.melmebex.taobaoer.utils.SystemBarTintManager;

public abstract class NavBarActivity extends FragmentActivity {
	private TitleBar titleBar;
	private ViewGroup contentRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemBar(this);
	}

	public static void initSystemBar(Activity activity) {
		// The translucent flag exists only from API 19, so it is set only there; the tint is
		// applied on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(activity, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_color);// 通知栏所需颜色
	}

	@TargetApi(19)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Only the translucent-status bit changes and other window flags are kept; on=false clears
		// just that bit through &= ~bits.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public TitleBar getTitleBar() {
		// Cached after the first lookup; it stays null if the current layout has no
		// R.id.title_bar, and setNavType would then fail.
		if (titleBar == null) {
			titleBar = (TitleBar) findViewById(R.id.title_bar);
		}
		return titleBar;
	}

	/**
	 * String overload that puts the text on the custom title bar.
	 */
	public void setTitle(String title) {
		getTitleBar().setTitle(title);
	}

	public void setNavType(final String tag, String title,
			final OnBarListener lisenter) {
		// Each call resets immersive mode, colors and title and removes all actions, so switching
		// tags does not stack buttons.
		titleBar = getTitleBar();
		titleBar.setImmersive(false);
		titleBar.setBackgroundColor(getResources().getColor(
				R.color.status_color));
		titleBar.setTitle(title);
		titleBar.setTitleColor(Color.WHITE);
		titleBar.setActionTextColor(Color.WHITE);
		titleBar.removeAllActions();
		// The listener may be null, and each click checks for that. "main" sends 0 for the left
		// icon and 1 for the search icon, "shequ" and "back_share" send 1 for their text action,
		// and "back" calls onTopBackClick without using the listener.
		if (tag.equals("main")) {// 首页
			titleBar.setLeftImageResource(R.mipmap.apk_all_top_nav);
			titleBar.setLeftText("");
			titleBar.setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lisenter != null) {
						lisenter.onClick(0);
					}
				}
			});
			titleBar.addAction(new TitleBar.ImageAction(
					R.mipmap.apk_searchicon) {
				@Override
				public void performAction(View view) {
					if (lisenter != null) {
						lisenter.onClick(1);
					}
				}
			});
		} else if (tag.equals("shequ")) {// 历史
			titleBar.setLeftImageResource(0);
			titleBar.setLeftText("");
			titleBar.addAction(new TitleBar.TextAction("清空") {
				@Override
				public void performAction(View view) {
					if (lisenter != null) {
						lisenter.onClick(1);
					}
				}
			});
		} else if (tag.equals("back")) {// 后退
			titleBar.setImmersive(true);
			titleBar.setLeftImageResource(R.mipmap.back);
			titleBar.setLeftText("");
			titleBar.setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTopBackClick();
				}
			});
		} else if (tag.equals("back_share")) {// 返回-分享
			titleBar.setImmersive(true);
			titleBar.setLeftImageResource(R.mipmap.back);
			titleBar.setLeftText("");
			titleBar.setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTopBackClick();
				}
			});
			titleBar.addAction(new TitleBar.TextAction("分享") {
				@Override
				public void performAction(View view) {
					if (lisenter != null) {
						lisenter.onClick(1);
					}
				}
			});
		} else {
			// Any other tag shows only the title: the left icon and text are cleared and no
			// actions are added.
			titleBar.setLeftImageResource(0);
			titleBar.setLeftText("");
		}
	}

	public ViewGroup getContentRootView() {
		if (contentRootView == null) {
			contentRootView = (ViewGroup) findViewById(R.id.content_root);
		}
		return contentRootView;
	}

	public interface OnBarListener {
		public void onClick(int type);
	}

	public static boolean hasKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean hasLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * Back handling for the "back" and "back_share" bars; subclasses can override it.
	 */
	public void onTopBackClick() {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause; Data.http().analysis also runs on each
		// resume.
		MobclickAgent.onResume(this);
		Data.http().analysis(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Data.http().analysisTime runs on every stop, as analysis does on every resume.
		Data.http().analysisTime(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
