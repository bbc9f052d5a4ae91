/*
 * Drives the goods screens under Robolectric against the base class's test server and checks the
 * intents that taps start and what the opened screens list. Each test builds an activity and waits
 * in home, goods, topic or loaded until its list has data. It then taps rows reached through row,
 * next or find, and pops the started intent from the activity's shadow with started. The helpers
 * keep no state. viewed reads the server's view history over HTTP, so a test can wait until the
 * app's view counting has reached it. assertShares checks the chooser and send intents that a
 * title bar's 分享 button starts.
 */
package com.melmebex.taobaoer;

import static com.melmebex.taobaoer.AppStartTest.rows;
import static com.melmebex.taobaoer.AppStartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.entity.ShareData;
import com.melmebex.taobaoer.ui.activity.BannerGoodsActivity;
import com.melmebex.taobaoer.ui.activity.GoodsActivity;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Goods, specials, coupons, banner topics and sharing. */
public class GoodsScreensTest extends ServerTestBase {

	/**
	 * On the home list, rows 0 to 2 are the spacer, banners and update text, so rows 3 and 4 are
	 * the first two goods.
	 */
	@Test
	public void goodOpensItemPageAndCountsViewSpecialOpensGoodsPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = home(main);
		row(list, 3).performClick(); // 夏季新款碎花连衣裙, Tmall
		Intent web = started(main, WebActivity.class);
		assertEquals("天猫商品", web.getStringExtra("title"));
		assertEquals("http://tmall.shop.example/item?id=5001", web.getStringExtra("url"));
		assertTrue(web.getSerializableExtra("share") instanceof ShareData);
		row(list, 4).performClick(); // 纯棉宽松短袖T恤女, Taobao
		assertEquals("淘宝商品", started(main, WebActivity.class).getStringExtra("title"));
		// The view count reaches the server after the click returns, so the test polls. "[2,1]"
		// has the second good first because viewed lists newest first.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return viewed().equals("[2,1]");
			}
		});
		row(list, 5).performClick(); // 夏季清凉专场
		assertEquals(101, started(main, GoodsActivity.class).getLongExtra("id", 0));

		// getNextStartedActivity only records the intent and does not launch anything, so special
		// 101 is built here from its id.
		GoodsActivity special = goods(101);
		ListView goods = (ListView) special.findViewById(R.id.listview);
		assertTrue(texts(special.findViewById(R.id.title_bar)).contains("夏季清凉专场"));
		// Row 0 of a special is its countdown row, so the first good is in row 1.
		assertTrue(((TextView) row(goods, 0).findViewById(R.id.left_time)).getText().toString().startsWith("距离结束:"));
		assertTrue(rows(goods).get(1).contains("夏季新款碎花连衣裙"));
		// The next button in the last row opens special 102 and finishes the current screen.
		next(goods).performClick();
		assertEquals(102, started(special, GoodsActivity.class).getLongExtra("id", 0));
		assertTrue(special.isFinishing());
		// Special 102 has no special after it, so its next button only shows a toast.
		next((ListView) goods(102).findViewById(R.id.listview)).performClick();
		assertEquals("没有更多的专场哦~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void couponButtonOpensCouponPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		row(home(main), 3).findViewById(R.id.get_yhq).performClick();
		Intent web = started(main, WebActivity.class);
		assertEquals("领取优惠券", web.getStringExtra("title"));
		assertEquals("http://127.0.0.1/q/1", web.getStringExtra("url"));
	}

	@Test
	public void bannerOpensTopicWithTabsTopPictureAndNextTopic() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		home(main);
		// the banner row as the list shows it, so its pager has built its pages
		ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewflow)).getChildAt(0);
		// In the server data, pager child 1 opens topic 202. Topic 201 is then built directly so
		// its own screen can be checked.
		pager.getChildAt(1).performClick();
		assertEquals(202, started(main, BannerGoodsActivity.class).getLongExtra("id", 0));

		BannerGoodsActivity topic = topic(201);
		ListView list = (ListView) topic.findViewById(R.id.listview);
		assertTrue(texts(topic.findViewById(R.id.title_bar)).contains("清凉一夏"));
		assertEquals(2, list.getHeaderViewsCount()); // pull header + top picture
		// Row 0 is the tab strip, and texts joins its labels with " | ".
		assertEquals("女装 | 男装 | 美食", rows(list).get(0));
		assertEquals(5, rows(list).size());
		assertTrue(rows(list).get(1).contains("夏季新款碎花连衣裙"));
		// Tapping a tab label replaces the goods rows with that tab's goods. For 男装 that gives one
		// row fewer.
		find(row(list, 0), "男装").performClick();
		assertEquals(4, rows(list).size());
		assertTrue(rows(list).get(1).contains("男士纯棉圆领T恤"));
		next(list).performClick();
		assertEquals(202, started(topic, BannerGoodsActivity.class).getLongExtra("id", 0));
		assertTrue(topic.isFinishing());
		next((ListView) topic(202).findViewById(R.id.listview)).performClick();
		assertEquals("没有更多的专题哦~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareFromSpecialTopicAndWebPages() throws Exception {
		// The expected share text is the description, then a space, then the link.
		assertShares(goods(101), "夏季清凉专场", "全场9.9元起 http://127.0.0.1/zc/101");
		assertShares(topic(201), "清凉一夏", "夏日好物一站购齐 http://127.0.0.1/tp/201");
		ShareData data = new ShareData();
		data.setTitle("限时抢购");
		data.setText("碎花连衣裙");
		data.setLink("http://127.0.0.1/g/1");
		// WebActivity takes its share data from the "share" extra, the same extra the home list's
		// good taps fill in.
		Intent intent = new Intent().putExtra("title", "天猫商品").putExtra("url", "http://127.0.0.1/g/1").putExtra("share", data);
		assertShares(Robolectric.buildActivity(WebActivity.class, intent).setup().get(), "限时抢购", "碎花连衣裙 http://127.0.0.1/g/1");
	}

	/**
	 * The share button is found by its label anywhere under the title bar. The screen starts a
	 * chooser for a result, so the ACTION_SEND intent is unwrapped from EXTRA_INTENT before its
	 * subject and text are compared.
	 */
	private static void assertShares(Activity activity, String title, String text) {
		find(activity.findViewById(R.id.title_bar), "分享").performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * More than three rows means at least one good follows the spacer, banners and update text.
	 */
	private static ListView home(MainActivity main) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.main_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() > 3;
			}
		});
		return list;
	}

	private static GoodsActivity goods(long id) throws Exception {
		return loaded(Robolectric.buildActivity(GoodsActivity.class, new Intent().putExtra("id", id)).setup().get());
	}

	private static BannerGoodsActivity topic(long id) throws Exception {
		return loaded(Robolectric.buildActivity(BannerGoodsActivity.class, new Intent().putExtra("id", id)).setup().get());
	}

	/**
	 * The tests treat a set adapter as the sign that the first page has arrived, since these
	 * screens attach it after loading.
	 */
	private static <T extends Activity> T loaded(T activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return activity;
	}

	/**
	 * Looks for next_types in the last row the adapter builds.
	 */
	private static View next(ListView list) {
		return row(list, rows(list).size() - 1).findViewById(R.id.next_types);
	}

	/**
	 * Each call consumes one queued intent, so consecutive calls see consecutive starts.
	 */
	private static Intent started(Activity from, Class<?> to) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given text exactly. It
	 * returns null when none matches. For a view that is not a ViewGroup, the loop condition fails
	 * at once.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Ids of the goods the server counted as viewed by device-1, newest first. */
	private String viewed() throws Exception {
		// The "\\A" delimiter makes next() return the whole response body. Only each entry's id is
		// kept.
		JSONArray goods = new JSONArray(new Scanner(new URL(server.baseUrl() + "/index.php?a=view_history&userid=device-1").openStream(), "UTF-8").useDelimiter("\\A").next());
		JSONArray ids = new JSONArray();
		for (int i = 0; i < goods.length(); i++) {
			ids.put(goods.getJSONObject(i).getLong("id"));
		}
		return ids.toString();
	}
}
