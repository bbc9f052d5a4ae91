/*
 * Search screen that lists the locally saved search history, fetches hot keywords from the server,
 * and sends any chosen or typed keyword through onSearchTxt. onSearchTxt saves the keyword into
 * the comma-joined "search_his" string and opens TypesActivity with it as both "name" and
 * "search". It then finishes this screen. History is read once in onCreate, so the lists do not
 * refresh while the screen is open.
 */
package com.melmebex.taobaoer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.ui.adapter.SearchAdpter;
import com.melmebex.taobaoer.ui.view.ViewUtils;
import com.melmebex.taobaoer.ui.view.vglist.CustomListView;
import com.melmebex.taobaoer.ui.view.vglist.OnItemClickListener;
import com.melmebex.taobaoer.utils.Common;

import java.util.ArrayList;

public class SearchActivity extends NavBarActivity {
	private CustomListView his_list;
	private CustomListView hot_list;
	private TextView his_none;
	private TextView hot_none;
	private ProgressBar bar;
	private EditText searchTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		String title = getResources().getString(R.string.txt_search);
		// The "back" bar never uses the listener, so null is accepted; its left arrow finishes
		// this screen.
		setNavType("back", title, null);

		his_list = (CustomListView) findViewById(R.id.his_content);
		hot_list = (CustomListView) findViewById(R.id.hot_content);
		his_none = (TextView) findViewById(R.id.his_none);
		hot_none = (TextView) findViewById(R.id.hot_none);
		bar = (ProgressBar) findViewById(R.id.progress);
		searchTxt = (EditText) findViewById(R.id.search_txt);
		// The hot-keyword empty text stays hidden while the request is pending; the callback then
		// decides its visibility.
		hot_none.setVisibility(View.INVISIBLE);
		searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				boolean flag = false;
				// The keyboard's search action comes without a KeyEvent; Enter (IME_NULL) with one.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (actionId == EditorInfo.IME_NULL && event != null)) {
					flag = true;
					onClickSeach(null);
				}
				return flag;
			}
		});
		final ArrayList<String> history = getSaveHis();
		// null means nothing is saved, since getSaveHis returns null for a missing or empty
		// string.
		if (history == null) {
			his_none.setVisibility(View.VISIBLE);
		} else {
			his_none.setVisibility(View.INVISIBLE);
			final SearchAdpter adapter = new SearchAdpter(this, history);
			his_list.setDividerHeight(15);
			his_list.setDividerWidth(20);
			his_list.setAdapter(adapter);
			his_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// pos indexes the same list the adapter was built from.
					String txt = history.get(pos);
					onSearchTxt(txt);
				}
			});
		}

		Data.http().search_keys(this, new HttpHelper.OnSearchKeysListener() {
			public void onResult(int code, final ArrayList<String> keys) {
				// The progress bar is hidden on every result. The list appears only for code 1
				// with at least one keyword; any other outcome shows the empty text.
				bar.setVisibility(View.INVISIBLE);
				if (code == 1 && keys != null && keys.size() > 0) {
					hot_none.setVisibility(View.INVISIBLE);
					final SearchAdpter adapter = new SearchAdpter(
							SearchActivity.this, keys);
					hot_list.setDividerHeight(15);
					hot_list.setDividerWidth(20);
					hot_list.setAdapter(adapter);
					hot_list.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int pos, long id) {
							String txt = keys.get(pos);
							onSearchTxt(txt);
						}
					});
				}else{
					hot_none.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public ArrayList<String> getSaveHis() {
		String str = Data.save().getSaveString("search_his");
		ArrayList<String> history = null;
		// Missing or empty storage leaves history null. Otherwise the string is split on commas,
		// so "b,a" gives [b, a], and a string without a comma becomes a one-item list.
		if (str == null || str.length() == 0) {

		} else {
			String[] result = str.split(",");
			if (result != null && result.length > 1) {
				history = new ArrayList<String>();
				for (int i = 0; i < result.length; i++) {
					history.add(result[i]);
				}
			} else {
				history = new ArrayList<String>();
				history.add(str);
			}
		}
		return history;
	}

	public void saveHistory(String txt) {
		if (txt != null && !txt.equals("")) {
			String str = Data.save().getSaveString("search_his");
			if (str == null || str.length() == 0) {
				Data.save().saveString("search_his", txt);
			} else {
				// Skips saving when txt already is one of the entries. A comma inside txt would
				// later split it into two entries.
				if (("," + str + ",").contains("," + txt + ",")) {
				} else {
					// New entries go to the front, so history is newest first: saving "c" into
					// "b,a" stores "c,b,a". A duplicate keeps its old position.
					str = txt + "," + str;
					Data.save().saveString("search_his", str);
				}
			}
		}
	}

	public void onClickSeach(View view) {
		// The view argument is ignored, which lets the editor listener call this with null.
		String tmp = searchTxt.getText().toString();
		if (tmp == null || tmp.equals("")) {
			ViewUtils.showToast(this, "先输入搜索词哦~");
		} else {
			onSearchTxt(tmp);
		}
	}

	public void onSearchTxt(String txt) {
		// Null or empty text does nothing. The screen finishes after starting TypesActivity, so
		// going back from the results skips the search screen.
		if (txt != null && !txt.equals("")) {
			saveHistory(txt);
			Intent intent = new Intent(this, TypesActivity.class);
			intent.putExtra("name", txt);
			intent.putExtra("search", txt);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Common.dispatchTouchEvent picks the handling: 0 consumes the event here, 2 sends it
		// straight to onTouchEvent, and 1 or any other value uses normal dispatch.
		int tag = Common.dispatchTouchEvent(this, ev);
		if (tag == 0) {
			return true;
		} else if (tag == 1) {
			return super.dispatchTouchEvent(ev);
		} else if (tag == 2) {
			return onTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
