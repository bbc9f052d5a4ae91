package com.melmebex.taobaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app starts on the home tab and shows the server's banners, update text and first page
 * of goods. Run alone (see README) it is the start command and prints what the screen shows.
 */
public class AppStartTest extends ServerTestBase {

	@Test
	public void homeTabShowsBannersUpdateTextAndFirstPage() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.main_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Rows 0-2 are the spacer, banners and update text, so more than 3 means goods
				// have arrived. The promotion is awaited too, because the badge check at the end
				// depends on it.
				return rows(list).size() > 3 && Data.user().getCuXiaoData().isCuXiao();
			}
		});
		List<String> rows = rows(list);
		System.out.println("title: " + texts(activity.findViewById(R.id.title_bar)));
		System.out.println("tabs:  " + texts(activity.findViewById(R.id.main_radiogroup)));
		for (String row : rows) {
			System.out.println("row:   " + row);
		}
		assertTrue(texts(activity.findViewById(R.id.title_bar)).contains("首页"));
		assertEquals(0, belowStatusBar(activity.findViewById(R.id.title_bar)));
		assertEquals(Common.Dp2Px(activity, 150), activity.findViewById(R.id.viewflow).getHeight());
		assertEquals("每天100款新品，10点更新", rows.get(2));
		assertTrue(rows.get(3).contains("夏季新款碎花连衣裙"));
		// Spacer, banners, update text and 6 goods.
		assertEquals(9, rows.size());
		// the promotion is active, so each good carries its badge
		View good = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
		assertEquals(View.VISIBLE, good.findViewById(R.id.cuxiao).getVisibility());
	}

	/** The text of every row the list's adapter builds, header views left out. */
	public static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		// The load-more footer is left out as well as the headers.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** The visible texts under a view, joined with " | ". */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A hidden view's children are skipped along with it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped so the result never holds an empty " | " part.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
