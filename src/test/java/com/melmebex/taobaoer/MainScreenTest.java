/*
 * Exercises MainActivity's paged home list, the sliding category menu, the back key, the update
 * check, and the history, shop and me tabs. It runs against the test server and the test hooks of
 * the Alibaba login and trade services and the Umeng update agent. The activity field holds the
 * screen from the latest start call, and tab and the tests use it. resetStubs runs before and
 * after every test, so a signed-in nick, a recorded trade page or a pending update does not carry
 * into the next test. Row counts in waitRows, size and loadMore leave out header and footer views.
 */
package com.melmebex.taobaoer;

import static com.melmebex.taobaoer.AppStartTest.rows;
import static com.melmebex.taobaoer.AppStartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.page.MyCartsPage;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.baicaibuy.baicaijieandroid.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.ui.activity.FeedbackActivity;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.activity.SettingActivity;
import com.melmebex.taobaoer.ui.activity.TypesActivity;
import com.melmebex.taobaoer.ui.fragment.ShopFragment;
import com.melmebex.taobaoer.ui.fragment.UserFragment;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.melmebex.taobaoer.ui.view.widget.XListView;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The main screen's home list, menu, tabs, back key and update check. */
public class MainScreenTest extends ServerTestBase {
	private MainActivity activity;

	@Before
	@After
	public void resetStubs() {
		AlibabaSDK.getService(LoginService.class).signInForTest(null);
		AlibabaSDK.getService(TradeService.class).lastPage = null;
		UmengUpdateAgent.setUpdateForTest(null);
	}

	/**
	 * setup takes the activity through create, start and resume. Each call replaces the stored
	 * activity.
	 */
	private MainActivity start() {
		return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Waits for an exact count, so a list that passes n never satisfies it. The adapter check
	 * covers the time before the first page arrives.
	 */
	private static void waitRows(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && size(list) == n;
			}
		});
	}

	private static int size(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The XListView's load-more footer text (tapping it loads more). */
	private static TextView footer(ListView list) {
		// Relies on the footer being the adapter's last position with a TextView as its first
		// child; otherwise the cast fails.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/**
	 * rows is the expected new total, not the number added. For example, home goes from 9 to 15
	 * when six more goods arrive.
	 */
	private static void loadMore(ListView list, int rows) throws Exception {
		footer(list).performClick();
		waitRows(list, rows);
	}

	/**
	 * Idling the main looper runs the pending fragment transaction before the fragment is looked
	 * up by tag.
	 */
	private Fragment tab(int radio, String tag) {
		activity.findViewById(radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * The view must sit inside a SlidingMenu, because the loop has no other way to stop.
	 */
	private SlidingMenu menu(View v) {
		while (!(v instanceof SlidingMenu)) {
			v = (View) v.getParent();
		}
		return (SlidingMenu) v;
	}

	/**
	 * Returns device-1's raw history JSON, read whole through the "\\A" delimiter.
	 */
	private String serverHistory() throws Exception {
		return new Scanner(new URL(server.baseUrl() + "/index.php?a=view_history&userid=device-1").openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/**
	 * Pages hold six goods each until the last, so the totals go 9, 15, 21, 27, then 28. One more
	 * tap after that adds nothing and shows the end text.
	 */
	@Test
	public void homeRefreshLoadMoreAndEnd() throws Exception {
		final ListView list = (ListView) start().findViewById(R.id.main_list);
		waitRows(list, 9); // spacer, banners, update text, 6 goods
		loadMore(list, 15);
		// Rows 3 to 8 are page one's goods, so row 9 is the first good of page two.
		assertTrue(texts(row(list, 9)).contains("补水保湿面膜20片"));
		((XListView) list).autoRefresh();
		// A refresh reloads from the first page and drops the list back to 9 rows.
		waitRows(list, 9);
		// a failed load-more (no network) keeps the page: the next one asks for page 1 again
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		footer(list).performClick();
		shadowOf(cm).setActiveNetworkInfo(net);
		// The offline tap adds no rows, and the next loadMore still yields page two's first good
		// at row 9.
		assertEquals(9, size(list));
		loadMore(list, 15);
		assertTrue(texts(row(list, 9)).contains("补水保湿面膜20片"));
		loadMore(list, 21);
		loadMore(list, 27);
		loadMore(list, 28);
		footer(list).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return footer(list).getText().toString().equals("没有更多数据啦~");
			}
		});
		assertEquals(28, size(list));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void categoryMenu() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Data.save().saveObject(app, new ArrayList<LeftTypeData>(), "leftdatas.ser");
		final ListView list = (ListView) start().findViewById(R.id.listview);
		waitRows(list, 6);
		assertEquals("[首页, 女装, 男装, 美食, 数码, 美妆]", rows(list).toString());
		ArrayList<LeftTypeData> cached = (ArrayList<LeftTypeData>) Data.save().readObject(app, "leftdatas.ser");
		assertEquals("美妆", cached.get(5).getName());

		// Row 1 (女装) opens TypesActivity with category id 2. The activity is then built from that
		// intent, since Robolectric does not launch it.
		row(list, 1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TypesActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2L, intent.getLongExtra("id", 0));
		TypesActivity types = Robolectric.buildActivity(TypesActivity.class, intent).setup().get();
		assertTrue(texts(types.findViewById(R.id.title_bar)).contains("女装"));
		ListView goods = (ListView) types.findViewById(R.id.listview);
		waitRows(goods, 6);
		assertTrue(rows(goods).get(0).contains("夏季新款碎花连衣裙"));
		// This category's second page holds a single good, so the count goes from 6 to 7.
		loadMore(goods, 7);
		assertTrue(rows(goods).get(6).contains("冰丝防晒袖套"));

		// 首页 closes the menu the title bar's left button opened
		((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(0).performClick();
		assertTrue(menu(list).isMenuShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, belowStatusBar(list));
		// 首页 only closes the menu and starts no activity.
		row(list, 0).performClick();
		assertFalse(menu(list).isMenuShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backClosesMenuThenTwoPressesLeave() {
		start();
		((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(0).performClick();
		SlidingMenu menu = menu(activity.findViewById(R.id.listview));
		assertTrue(menu.isMenuShowing());
		activity.onBackPressed();
		assertFalse(menu.isMenuShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateCheckAtStartShownInSettings() {
		start();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Data.user().isVersionHasUpdate());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("(已是最新版本)", ((TextView) setting.findViewById(R.id.update_str)).getText().toString());

		UmengUpdateAgent.setUpdateForTest("2.0");
		start();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Data.user().isVersionHasUpdate());
		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("(最新版本2.0)", ((TextView) setting.findViewById(R.id.update_str)).getText().toString());
	}

	@Test
	public void historyTabListsViewedGoodsAndClears() throws Exception {
		ListView home = (ListView) start().findViewById(R.id.main_list);
		waitRows(home, 9);
		row(home, 3).performClick(); // 夏季新款碎花连衣裙
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return serverHistory().contains("碎花");
			}
		});
		row(home, 4).performClick(); // 纯棉宽松短袖T恤女
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return serverHistory().contains("纯棉");
			}
		});
		// The history tab's fragment is tagged "shequ".
		ListView list = (ListView) tab(R.id.shequ, "shequ").getView().findViewById(R.id.listview);
		waitRows(list, 2);
		assertTrue(rows(list).get(0).contains("纯棉宽松短袖T恤女"));
		assertTrue(rows(list).get(1).contains("夏季新款碎花连衣裙"));

		// The title bar's child 2 holds the action buttons, and 清空 is its first child. It empties
		// the list at once, while the server's copy is cleared afterwards, so the test polls for
		// "[]".
		ViewGroup actions = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(2);
		assertEquals("清空", ((TextView) actions.getChildAt(0)).getText().toString());
		actions.getChildAt(0).performClick();
		assertEquals(0, size(list));
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return serverHistory().equals("[]");
			}
		});
	}

	@Test
	public void shopTabSignedOutShowsLoginSignedInOpensCart() {
		start();
		Fragment shop = tab(R.id.shop, "shop");
		assertTrue(shop instanceof ShopFragment && shop.isVisible());
		shop.getView().findViewById(R.id.login).performClick();
		assertFalse(TbHelper.isLogin());

		tab(R.id.main, "main");
		AlibabaSDK.getService(LoginService.class).signInForTest("nick");
		tab(R.id.shop, "shop");
		assertTrue(AlibabaSDK.getService(TradeService.class).lastPage instanceof MyCartsPage);
		assertEquals(R.id.main, ((RadioGroup) activity.findViewById(R.id.main_radiogroup)).getCheckedRadioButtonId());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("main").isVisible());
	}

	@Test
	public void meTab() {
		start();
		TradeService trade = AlibabaSDK.getService(TradeService.class);
		View user = tab(R.id.user, "user").getView();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("user") instanceof UserFragment);
		user.findViewById(R.id.order).performClick();
		assertTrue(trade.lastPage instanceof MyOrdersPage);
		user.findViewById(R.id.cart).performClick();
		assertTrue(trade.lastPage instanceof MyCartsPage);
		user.findViewById(R.id.feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		user.findViewById(R.id.setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		View logout = user.findViewById(R.id.logout);
		assertEquals(View.GONE, logout.getVisibility());
		AlibabaSDK.getService(LoginService.class).signInForTest("nick");
		tab(R.id.main, "main");
		tab(R.id.user, "user");
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		assertFalse(TbHelper.isLogin());
		assertEquals(View.GONE, logout.getVisibility());
	}
}
