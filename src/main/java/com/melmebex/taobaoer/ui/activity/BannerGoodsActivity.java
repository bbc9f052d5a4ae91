/*
 * Shows the goods of one banner, chosen by the "id" extra (default 1), in an XListView. onCreate
 * sets up a nav bar with a share button and then calls initList, which makes a single
 * bannerGoodsList request. The callback either binds the adapter, a header image and the title, or
 * shows the empty view. The share button and onActivityResult both go through ShareHelper, and
 * sharing works only after a successful response has set cur_data.
 */
package com.melmebex.taobaoer.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.BannerGoodsData;
import com.melmebex.taobaoer.ui.adapter.BannerGoodsListAdpter;
import com.melmebex.taobaoer.ui.view.Loading;
import com.melmebex.taobaoer.ui.view.ShareHelper;
import com.melmebex.taobaoer.ui.view.widget.XListView;
import com.melmebex.taobaoer.utils.Common;

public class BannerGoodsActivity extends NavBarActivity implements XListView.IXListViewListener {

    private XListView mListView;
    private BannerGoodsListAdpter mAdpter;
    private long typeId;
    /**
     * Stays null until a response with a title arrives, so a share tap before that, or after a
     * failed load, does nothing.
     */
    private BannerGoodsData cur_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_goods);
        typeId = getIntent().getLongExtra("id", 1L);
        setNavType("back_share", "", new OnBarListener() {

            @Override
            public void onClick(int which) {
                // 1 is the share button on the right of the nav bar
                if (which == 1 && cur_data != null) {
                    ShareHelper.share(BannerGoodsActivity.this, cur_data.getShareData());
                }
            }
        });
        initList();
    }

    private void initList() {
        mListView = (XListView) findViewById(R.id.listview);
        // The whole banner comes from one request and no page is ever fetched, so load-more paging
        // and auto-loading are both switched off.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(Common.getTime());
        // The adapter is created here but attached to the list only inside the callback, after
        // data exists.
        mAdpter = new BannerGoodsListAdpter(this);
        Data.http().bannerGoodsList(this, typeId, getContentRootView(), new HttpHelper.OnBannerGoodsListener() {

            @Override
            public void onResult(int code, BannerGoodsData datas) {
                // A response with a null title counts as empty, even if it carries goods.
                if (datas != null && datas.getTitle() != null) {
                    cur_data = datas;
                    mListView.setAdapter(mAdpter);
                    mAdpter.updataDatas(cur_data);
                    // The header image is 160 dp tall, converted to pixels for this screen's
                    // density.
                    mListView.addTopImg(mAdpter.getTopImg(), Common.Dp2Px(BannerGoodsActivity.this, 160));
                    setTitle(datas.getTitle());
                } else {
                    // On failure the empty-state view replaces the content and a fixed fallback
                    // title is shown.
                    Loading.LoadNone(BannerGoodsActivity.this, getContentRootView());
                    setTitle("我的专场"); 
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Stops both list indicators and stamps the current time as the last refresh.
     */
    public void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(Common.getTime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so a share started from the nav bar can finish.
        ShareHelper.onActivityResult(this, requestCode, resultCode, data);
    }

}
