/*
 * Checks the rules the screens rest on, mostly by building the objects directly rather than going
 * through screens. It covers the promotion's time window, how the goods adapters pair goods into
 * rows, the feedback photo grid's add tile, the result codes for requests made without network or
 * without a server, and the lastLogin record kept on sign-in.
 */
package com.melmebex.taobaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.BannerGoodsData;
import com.melmebex.taobaoer.data.entity.CuXiaoData;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.ui.adapter.BannerGoodsListAdpter;
import com.melmebex.taobaoer.ui.adapter.FeedbackPhotoAdapter;
import com.melmebex.taobaoer.ui.adapter.GoodsListAdpter;
import com.melmebex.taobaoer.ui.view.TbHelper;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The rules, branches and error paths that the screens rest on.
 */
public class RulesTest extends ServerTestBase {

	@Test
	public void promotionShowsOnlyInsideItsWindowWithAnImage() {
		// Times are in seconds. A promotion counts only with an image and with now between start
		// and end. A zero start reads as inactive even when the end is still ahead.
		long now = System.currentTimeMillis() / 1000;
		assertTrue(promo("img", now - 10, now + 10).isCuXiao());
		assertFalse(promo("img", now - 20, now - 10).isCuXiao());
		assertFalse(promo("img", 0, now + 10).isCuXiao());
		assertFalse(promo(null, now - 10, now + 10).isCuXiao());
	}

	private static CuXiaoData promo(String img, long start, long end) {
		CuXiaoData data = new CuXiaoData();
		data.setCuxiao_img_url(img);
		data.setCuxiao_start_time(start);
		data.setCuxiao_end_time(end);
		return data;
	}

	@Test
	public void goodsPagesPairTheirGoodsAndCountDown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GoodsListAdpter goods = new GoodsListAdpter(activity);
		// A time one second in the past makes the countdown row read 已结束.
		goods.updataDatas(GoodInfoData.test(4), System.currentTimeMillis() / 1000 - 1, 0);
		assertEquals(4, goods.getCount()); // countdown, two pairs, next button
		TextView left = (TextView) goods.getView(0, null, new FrameLayout(activity)).findViewById(R.id.left_time);
		assertEquals("已结束", left.getText().toString());
		goods.updataDatas(GoodInfoData.test(5), 0, 0);
		// Five goods make three rows (two pairs and the lone good), plus the countdown and next
		// rows, for five.
		assertEquals(5, goods.getCount()); // the lone last good gets its own row
		// 90061000 ms is 90061 s, which is 86400 + 3600 + 60 + 1: one day, one hour, one minute
		// and one second. Note the space before the seconds.
		assertEquals("1天1小时1分 1秒", GoodsListAdpter.formatDuring(90061000L));

		BannerGoodsListAdpter banner = new BannerGoodsListAdpter(activity);
		BannerGoodsData data = new BannerGoodsData();
		BannerGoodsData.BannerTypeData type = new BannerGoodsData.BannerTypeData();
		type.goods = GoodInfoData.test(5);
		data.setBannerGoods(new ArrayList<BannerGoodsData.BannerTypeData>(Arrays.asList(type)));
		banner.updataDatas(data);
		// A banner section has no countdown row, so five goods give three rows plus the next
		// button.
		assertEquals(4, banner.getCountForSection(0)); // three pairs and the next button
	}

	@Test
	public void feedbackPhotoTilesLeaveRoomToAddUpToThree() {
		Context context = RuntimeEnvironment.getApplication();
		FeedbackPhotoAdapter adapter = new FeedbackPhotoAdapter(context, new ArrayList<String>());
		assertEquals(1, adapter.getItemCount());
		adapter.updateDatas(new ArrayList<String>(Arrays.asList("a", "b")));
		assertEquals(3, adapter.getItemCount());
		adapter.updateDatas(new ArrayList<String>(Arrays.asList("a", "b", "c")));
		assertEquals(3, adapter.getItemCount());
	}

	@Test
	public void requestsReportNoNetworkAndServerFailure() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A one-element array lets the anonymous listener store the code, since a captured local
		// cannot be reassigned.
		final int[] code = {0};
		HttpHelper.onMainResultListener listener = new HttpHelper.onMainResultListener() {
			public void onResult(int c, MainData data) {
				code[0] = c;
			}
		};
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Data.http().mainData(context, null, 0, listener);
		// Without network the listener gets 100 before mainData returns, along with the
		// error_network toast. With the server stopped, 101 arrives later, hence the polling.
		assertEquals(100, code[0]);
		assertEquals(context.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		server.stop();
		Data.http().mainData(context, null, 0, listener);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return code[0] == 101;
			}
		});
	}

	@Test
	public void signInIsRecordedOnceAndClearedBySignOut() {
		AlibabaSDK.getService(LoginService.class).signInForTest("nick");
		try {
			assertTrue(TbHelper.isLogin());
			assertTrue(Data.save().getSaveBool("lastLogin"));
			TbHelper.loginout(null, null);
			assertFalse(TbHelper.isLogin());
			assertFalse(Data.save().getSaveBool("lastLogin"));
		} finally {
			AlibabaSDK.getService(LoginService.class).signInForTest(null);
		}
	}
}
