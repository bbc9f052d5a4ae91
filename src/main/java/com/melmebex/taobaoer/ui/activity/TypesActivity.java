/*
 * Lists goods in a pull-to-refresh XListView, either as results for a search string or as the
 * listing of one category id, both taken from the launching Intent. A non-empty "search" extra
 * picks Data.http().search; otherwise typesList is called with the "id" extra, and every request
 * path repeats this choice. initList loads page 0 and attaches the adapter, onRefresh reloads page
 * 0 into the same adapter, and onLoadMore appends the next page. curPage tracks the last page
 * appended, and both pull callbacks end in onLoad, which stops the list's indicators.
 */
package com.melmebex.taobaoer.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.ui.adapter.TypesListAdpter;
import com.melmebex.taobaoer.ui.view.Loading;
import com.melmebex.taobaoer.ui.view.widget.XListView;
import com.melmebex.taobaoer.utils.Common;

import java.util.ArrayList;

public class TypesActivity extends NavBarActivity implements XListView.IXListViewListener {
    private TypesListAdpter mAdpter;
    private XListView mListView;
    /**
     * Zero-based index of the last page held by the adapter; reset to 0 by initList and onRefresh.
     */
    private int curPage;
    private long mTypesId;
    private String searchStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_types);
        Intent intent = getIntent();
        String title = intent.getStringExtra("name");
        // Falls back to category id 1 when the Intent carries no "id" extra.
        mTypesId = intent.getLongExtra("id", 1L);
        searchStr = intent.getStringExtra("search");
        setNavType("back", title, null);
        initList();
    }

    private void initList() {
        curPage = 0;
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(Common.getTime());
        mAdpter = new TypesListAdpter(this);
        if(searchStr != null && !searchStr.equals("")) {
            // The first load passes the content root so a loading view can be shown, and attaches
            // the adapter only once data arrives. Refresh and load more pass null and reuse that
            // adapter; a refresh attaches it when the first load brought nothing.
            Data.http().search(this, searchStr, 0, getContentRootView(), new HttpHelper.OnTypesDataListener() {
                @Override
                public void onResult(int code, ArrayList<GoodInfoData> datas) {
                    // The first load does not look at code, so a failed request with no data is
                    // shown the same way as an empty result, through Loading.LoadNone.
                    if (datas == null || datas.size() == 0) {
                        Loading.LoadNone(TypesActivity.this, getContentRootView());
                    } else {
                        mAdpter.updataDatas(datas);
                        mListView.setAdapter(mAdpter);
                    }
                }
            });
        }else {
            Data.http().typesList(this, mTypesId, getContentRootView(), 0, new HttpHelper.OnTypesDataListener() {
                @Override
                public void onResult(int code, ArrayList<GoodInfoData> datas) {
                    if (datas == null || datas.size() == 0) {
                        Loading.LoadNone(TypesActivity.this, getContentRootView());
                    } else {
                        mAdpter.updataDatas(datas);
                        mListView.setAdapter(mAdpter);
                    }
                }
            });
        }

    }


    @Override
    public void onRefresh() {
        // Calls Loading.finish on the content root that the first load handed to Loading, then
        // restarts paging from page 0.
        Loading.finish(getContentRootView());
        curPage = 0;
        if(searchStr != null && !searchStr.equals("")){
            Data.http().search(this, searchStr, 0, null, new HttpHelper.OnTypesDataListener() {
                @Override
                public void onResult(int code, ArrayList<GoodInfoData> datas) {
                    // Only code 1 changes the list; on any other code the old items stay, but
                    // onLoad still runs so the pull indicator stops.
                    if (code == 1) {
                        if (datas == null || datas.size() == 0) {
                            Loading.LoadNone(TypesActivity.this, getContentRootView());
                        } else {
                            mAdpter.updataDatas(datas);
                            // updataDatas replaces the adapter's items; the adapter is attached
                            // here only if the first load returned nothing and never set it.
                            if (mListView.getAdapter() == null) {
                                mListView.setAdapter(mAdpter);
                            }
                        }
                    }
                    onLoad();
                }
            });
        }else {
            Data.http().typesList(this, mTypesId, null, 0, new HttpHelper.OnTypesDataListener() {
                @Override
                public void onResult(int code, ArrayList<GoodInfoData> datas) {
                    if (code == 1) {
                        if (datas == null || datas.size() == 0) {
                            Loading.LoadNone(TypesActivity.this, getContentRootView());
                        } else {
                            mAdpter.updataDatas(datas);
                            if (mListView.getAdapter() == null) {
                                mListView.setAdapter(mAdpter);
                            }
                        }
                    }
                    onLoad();
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; an empty page or a failed request undoes it, so the
        // next pull asks for the same page again. For example, if page 3 comes back empty,
        // curPage goes back to 2 and the next pull requests 3 again.
        curPage++;
        if(searchStr != null && !searchStr.equals("")) {
            Data.http().search(this, searchStr, curPage, null, new HttpHelper.OnTypesDataListener() {
                @Override
                public void onResult(int code, ArrayList<GoodInfoData> datas) {
                    // Indicators are stopped before the result is applied, on success and failure
                    // alike.
                    onLoad();
                    if (code == 1) {
                        // An empty page marks the end of the list: the footer shows a no-more-data
                        // message and the page index is rolled back.
                        if (datas == null || datas.size() == 0) {
                            curPage--;
                            mListView.setFooterTxt("没有更多数据啦~");
                        } else {
                            // addGoodsDatas appends, unlike updataDatas, so earlier pages stay in
                            // the list.
                            mAdpter.addGoodsDatas(datas);
                        }
                    } else {
                        curPage--;
                    }
                }
            });
        }else {
            Data.http().typesList(this, mTypesId, null, curPage, new HttpHelper.OnTypesDataListener() {
                @Override
                public void onResult(int code, ArrayList<GoodInfoData> datas) {
                    onLoad();
                    if (code == 1) {
                        if (datas == null || datas.size() == 0) {
                            curPage--;
                            mListView.setFooterTxt("没有更多数据啦~");
                        } else {
                            mAdpter.addGoodsDatas(datas);
                        }
                    } else {
                        curPage--;
                    }
                }
            });
        }
    }

    /**
     * Shared by onRefresh and onLoadMore, so it stops both the refresh header and the load-more
     * footer, whichever one started, then stamps the refresh time.
     */
    public void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(Common.getTime());
    }


}
