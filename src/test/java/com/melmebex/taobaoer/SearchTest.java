package com.melmebex.taobaoer;

import static com.melmebex.taobaoer.AppStartTest.rows;
import static com.melmebex.taobaoer.AppStartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.ui.activity.SearchActivity;
import com.melmebex.taobaoer.ui.activity.TypesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Job 4: search history, hot keywords, a term's paged results; and the history rule. */
public class SearchTest extends ServerTestBase {

	@Test
	public void searchShowsHistoryAndHotKeysAndPagesResults() throws Exception {
		Data.save().saveString("search_his", "连衣裙,T恤");
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) search.findViewById(R.id.hot_content)).getChildCount() > 0;
			}
		});
		assertEquals("夏季 | 连衣裙 | T恤 | 零食 | 手机壳 | 面膜", texts(search.findViewById(R.id.hot_content)));
		assertEquals("连衣裙 | T恤", texts(search.findViewById(R.id.his_content)));
		search.onClickSeach(null);
		assertEquals("先输入搜索词哦~", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_txt)).setText("夏季");
		search.onClickSeach(null);
		assertEquals(Arrays.asList("夏季", "连衣裙", "T恤"), search.getSaveHis());
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(TypesActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("夏季", intent.getStringExtra("search"));
		assertTrue(search.isFinishing());

		TypesActivity types = Robolectric.buildActivity(TypesActivity.class, intent).setup().get();
		final ListView list = (ListView) types.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(6, rows(list).size());
		final TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		more.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() == 7;
			}
		});
		more.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return more.getText().toString().equals("没有更多数据啦~");
			}
		});
	}

	@Test
	public void historyKeepsNewestFirstWithoutRepeatingTheNewest() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.saveHistory("abc");
		search.saveHistory("abc");
		assertEquals(Arrays.asList("abc"), search.getSaveHis());
		search.saveHistory("ab");
		search.saveHistory("ab");
		assertEquals(Arrays.asList("ab", "abc"), search.getSaveHis());
	}
}
