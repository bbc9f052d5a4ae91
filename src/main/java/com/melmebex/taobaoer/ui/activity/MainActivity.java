/*
 * Hosts four bottom tabs ("main", "shequ", "shop", "user") as fragments in R.id.id_content, plus a
 * left sliding menu whose list comes first from a saved file and then from a network call. A
 * radio-button change goes through toWhitch. toWhitch first syncs curIndexId and the checked
 * button, then swaps the visible fragment and rebuilds the title bar through setNavType. Fragments
 * are found by tag and only hidden or shown, so each keeps its state once created. onCreate must
 * create handler before initSlidMenu runs, because that method schedules work on it.
 */
package com.melmebex.taobaoer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.baicaibuy.baicaijieandroid.R;
import com.igexin.sdk.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.ui.adapter.SlidingListAdpter;
import com.melmebex.taobaoer.ui.fragment.MainFragment;
import com.melmebex.taobaoer.ui.fragment.ShequFragment;
import com.melmebex.taobaoer.ui.fragment.ShopFragment;
import com.melmebex.taobaoer.ui.fragment.UserFragment;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.melmebex.taobaoer.ui.view.ViewUtils;
import com.melmebex.taobaoer.utils.Common;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends NavBarActivity {
	/**
	 * Id of the radio button for the tab being shown. selectIndex keeps it in step with the tag,
	 * and the shop branch checks it again to undo a tap.
	 */
	private int curIndexId = R.id.main;
	private RadioGroup radioGroup;
	private Fragment curFragment;
	private SlidingMenu slidingMenu;
	private Handler handler;
	private ArrayList<LeftTypeData> leftDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		handler = new Handler();
		radioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		radioGroup.check(curIndexId);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.main:
					toWhitch("main");
					break;
				case R.id.shequ:
					toWhitch("shequ");
					break;
				case R.id.shop:
					// When TbHelper reports a login, the shop tab opens the cart page instead and
					// re-checks the previous button, so the selection snaps back. That re-check
					// fires this listener again with the old id, and toWhitch then finds that
					// fragment already current.
					if (TbHelper.isLogin()) {
						TbHelper.showMyCartsPage(MainActivity.this);
						radioGroup.check(curIndexId);
					} else {
						toWhitch("shop");
					}
					break;
				case R.id.user:
					toWhitch("user");
					break;
				default:
					break;
				}
			}
		});

		// initSlidMenu posts through handler, so it must come after handler is created; the title
		// bar listener installed by initFragment later toggles slidingMenu.
		initSlidMenu();
		initFragment(savedInstanceState);
		checkUpdate();
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	public void checkUpdate() {
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// The update flag and version label are stored only when a newer version is
				// reported; a null response or no update leaves the user data unchanged.
				if (updateInfo != null) {
					if (updateInfo.hasUpdate) {
						Data.user().setIsVersionHasUpdate(updateInfo.hasUpdate);
						Data.user().setUpdateStr("(最新版本" + updateInfo.version + ")");
					}
				}
			}
		});
	}

	/**
	 * true hides the menu and false opens it; the null check covers calls made before initSlidMenu
	 * has run.
	 */
	public void closeSilding(boolean isColse) {
		if (slidingMenu != null) {
			if (isColse) {
				slidingMenu.showContent();
			} else {
				slidingMenu.showMenu();
			}
		}
	}

	/**
	 * Posts on the handler created in onCreate, so it cannot be used before onCreate has set
	 * handler.
	 */
	public void exeDelay(Runnable runnable, long delay) {
		handler.postDelayed(runnable, delay);
	}

	public void initSlidMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);

		// 设置滑动菜单视图的宽度
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		slidingMenu.setFadeDegree(0.35f);

		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.slide_menu);

		ListView listView = (ListView) slidingMenu.getMenu().findViewById(
				R.id.listview);
		final SlidingListAdpter adpter = new SlidingListAdpter(this);
		listView.setAdapter(adpter);
		// Shows the list cached in leftdatas.ser straight away; a missing or unreadable file only
		// prints the stack trace and leaves the adapter as constructed.
		try {
			@SuppressWarnings("unchecked")
			ArrayList<LeftTypeData> saved = (ArrayList<LeftTypeData>) Data
					.save().readObject(this, "leftdatas.ser");
			if (saved != null) {
				adpter.updateDatas(saved);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// After 200 ms the list is requested from the server unless leftDatas already holds a
		// result; leftDatas is set only in getLeftDatas's callback.
		exeDelay(new Runnable() {
			@Override
			public void run() {
				if (leftDatas == null) {
					getLeftDatas(adpter);
				}
			}
		}, 200);
	}

	public void addIgnoredView(View view) {
		slidingMenu.addIgnoredView(view);
	}

	public void getLeftDatas(final SlidingListAdpter adpter) {
		Data.http().leftDatas(this, new HttpHelper.OnLeftTypesListener() {
			@Override
			public void onResult(int retCode, ArrayList<LeftTypeData> datas) {
				// The result is stored and passed to the adapter whatever retCode is, replacing
				// the cached list shown earlier.
				leftDatas = datas;
				adpter.updateDatas(datas);
			}
		});
	}

	public void initFragment(Bundle savedInstanceState) {
		// A fresh start adds MainFragment under tag "main". After recreation the fragment manager
		// has already restored the tagged fragments, so they are only re-shown: "main" becomes
		// current and the other three are hidden, which matches curIndexId's default. If "main" is
		// not found, curFragment stays null and switchFragment then does nothing.
		if (savedInstanceState == null) {
			curFragment = MainFragment.create();
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			trans.add(R.id.id_content, curFragment, "main").commit();
		} else {
			FragmentManager mgr = getSupportFragmentManager();
			Fragment main = mgr.findFragmentByTag("main");
			Fragment shequ = mgr.findFragmentByTag("shequ");
			Fragment shop = mgr.findFragmentByTag("shop");
			Fragment user = mgr.findFragmentByTag("user");
			this.curFragment = main;
			if (curFragment != null) {
				FragmentTransaction trans = mgr.beginTransaction();
				trans.show(curFragment);
				if (shequ != null) {
					trans.hide(shequ);
				}
				if (shop != null) {
					trans.hide(shop);
				}
				if (user != null) {
					trans.hide(user);
				}
				trans.commit();
			}
		}
		this.setNavType("main");
	}

	public void setNavType(final String tag) {
		// For "main", type 0 (left icon) toggles the sliding menu and type 1 (search icon) opens
		// SearchActivity. For "shequ", type 1 clears history on the server, keyed by the device
		// MAC address, and also in ShequFragment when that fragment is current.
		setNavType(tag, getTileFromTag(tag), new OnBarListener() {
			@Override
			public void onClick(int type) {
				if (tag.equals("main")) {// 首页
					if (type == 0) {
						if (slidingMenu.isMenuShowing()) {
							slidingMenu.showContent(true);
						} else {
							slidingMenu.showMenu(true);
						}
					} else {
						Intent intent = new Intent(MainActivity.this,
								SearchActivity.class);
						MainActivity.this.startActivity(intent);
					}
				} else if (tag.equals("shequ")) {// 历史
					Data.http().clearHistory(MainActivity.this,
							Common.getMacAddress(MainActivity.this));
					if (curFragment.getTag().equals("shequ")) {
						((ShequFragment) curFragment).clearHistory();
					}
				}
			}
		});
	}

	public void selectIndex(String tag) {
		if (tag != null) {
			if (tag.equals("main")) {
				this.curIndexId = R.id.main;
			} else if (tag.equals("shequ")) {
				this.curIndexId = R.id.shequ;
			} else if (tag.equals("shop")) {
				this.curIndexId = R.id.shop;
			} else if (tag.equals("user")) {
				this.curIndexId = R.id.user;
			}
			// The button is checked only when it differs, so onCheckedChanged does not fire again;
			// when this call comes from that listener, the button already matches.
			if (radioGroup.getCheckedRadioButtonId() != this.curIndexId) {
				radioGroup.check(this.curIndexId);
			}
		}
	}

	public void toWhitch(String tag) {
		selectIndex(tag);
		switchFragment(tag);
	}

	public void switchFragment(String tag) {
		// Swiping the menu open is allowed only on the main tab.
		slidingMenu.setSlidingEnabled(tag.equals("main"));
		if (curFragment != null) {
			// Choosing the current tag changes nothing, and the title bar is not rebuilt.
			if (!curFragment.getTag().equals(tag)) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				Fragment fragment = getSupportFragmentManager()
						.findFragmentByTag(tag);
				// A tab is created and added only the first time. After that it is found by tag
				// and shown, while the old one is hidden, not removed.
				if (fragment == null) {
					fragment = createFragment(tag);
					transaction.hide(curFragment)
							.add(R.id.id_content, fragment, tag).commit();
				} else {
					transaction.hide(curFragment).show(fragment).commit();
				}
				curFragment = fragment;
				setNavType(tag);
			}
		}
	}

	public String getTileFromTag(String tag) {
		// Unknown tags give an empty title.
		String title = "";
		if (tag.equals("main")) {
			title = getResources().getString(R.string.txt_tab_mian);
		} else if (tag.equals("shequ")) {
			title = getResources().getString(R.string.txt_tab_shequ);
		} else if (tag.equals("shop")) {
			title = getResources().getString(R.string.txt_tab_shop);
		} else if (tag.equals("user")) {
			title = getResources().getString(R.string.txt_tab_me);
		}
		return title;
	}

	public Fragment createFragment(String tag) {
		if (tag.equals("main")) {
			return MainFragment.create();
		} else if (tag.equals("shequ")) {
			return ShequFragment.create();
		} else if (tag.equals("shop")) {
			return ShopFragment.create();
		} else if (tag.equals("user")) {
			return UserFragment.create();
		} else {
			// An unknown tag falls back to a main fragment, which switchFragment still adds under
			// the unknown tag.
			return MainFragment.create();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to TbHelper without checking requestCode.
		TbHelper.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Time of the last back press that showed the hint. Because it starts at 0, the first press
	 * always shows it.
	 */
	private long exitTime = 0;

	public void exit() {
		// Two presses within 2000 ms finish the activity. A press at t shows the toast and stores
		// t; a second at t+1500 finishes, while one at t+2500 shows the toast again and restarts
		// the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ViewUtils.showToast(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu and only otherwise goes to the double-press exit.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent(true);
		} else {
			exit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
