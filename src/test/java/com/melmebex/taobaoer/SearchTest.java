/*
 * Checks SearchActivity and the results screen it opens. The saved history under search_his and
 * the server's hot keywords are shown as chips. An empty search only shows a toast. A keyboard
 * search puts the term at the front of the history, opens TypesActivity with it and finishes. The
 * results list is then driven through a first load and a load-more made without network.
 * historyKeepsNewestFirstWithoutRepeats calls saveHistory directly.
 */
package com.melmebex.taobaoer;

import static com.melmebex.taobaoer.AppStartTest.rows;
import static com.melmebex.taobaoer.AppStartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.ui.activity.SearchActivity;
import com.melmebex.taobaoer.ui.activity.TypesActivity;
import com.melmebex.taobaoer.ui.view.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Search history, hot keywords, a term's paged results; and the history rule. */
public class SearchTest extends ServerTestBase {

	@Test
	public void searchShowsHistoryAndHotKeysAndPagesResults() throws Exception {
		// History is stored as one comma-separated string and shown in his_content in that order.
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
		EditText field = (EditText) search.findViewById(R.id.search_txt);
		field.setText("夏季");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key, no key event
		// The new term is put in front of the saved ones.
		assertEquals(Arrays.asList("夏季", "连衣裙", "T恤"), search.getSaveHis());
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(TypesActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("夏季", intent.getStringExtra("search"));
		assertTrue(search.isFinishing());

		// a first load without network shows nothing; a pull once it is back fills the list
		ConnectivityManager cm = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		TypesActivity types = Robolectric.buildActivity(TypesActivity.class, intent).setup().get();
		shadowOf(cm).setActiveNetworkInfo(net);
		final ListView list = (ListView) types.findViewById(R.id.listview);
		((XListView) list).autoRefresh();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// The first page of results holds six goods.
		assertEquals(6, rows(list).size());
		final TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		// a load-more without network keeps the page: the next one asks for page 1 again
		shadowOf(cm).setActiveNetworkInfo(null);
		more.performClick();
		shadowOf(cm).setActiveNetworkInfo(net);
		// This tap, made with network back, loads page two, which holds one good, so the list
		// grows from 6 to 7.
		more.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() == 7;
			}
		});
		// A further tap finds nothing more, and the footer shows the end text.
		more.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return more.getText().toString().equals("没有更多数据啦~");
			}
		});
	}

	@Test
	public void historyKeepsNewestFirstWithoutRepeats() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Saving a term already in the list adds no copy. "ab" is kept beside "abc", so terms
		// match exactly, not by prefix.
		search.saveHistory("abc");
		search.saveHistory("abc");
		assertEquals(Arrays.asList("abc"), search.getSaveHis());
		search.saveHistory("ab");
		search.saveHistory("ab");
		assertEquals(Arrays.asList("ab", "abc"), search.getSaveHis());
	}
}
