/*
 * Shows the goods of one type, chosen by the "id" extra (default 1), with a countdown that updates
 * once a second. onCreate creates the Handler before initList, because initList both makes the
 * typeGoodsList request and posts the first countdown tick. The callback either binds the goods,
 * end time and next type or shows the empty view. leftTimeRun keeps posting itself until onDestroy
 * removes it. The share button and onActivityResult go through ShareHelper, and sharing works only
 * after cur_data is set.
 */
package com.melmebex.taobaoer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.TypeData;
import com.melmebex.taobaoer.ui.adapter.GoodsListAdpter;
import com.melmebex.taobaoer.ui.view.Loading;
import com.melmebex.taobaoer.ui.view.ShareHelper;
import com.melmebex.taobaoer.ui.view.widget.XListView;
import com.melmebex.taobaoer.utils.Common;

public class GoodsActivity extends NavBarActivity implements XListView.IXListViewListener {

    private XListView mListView;
    private GoodsListAdpter mAdpter;
    private long typeId;
    /**
     * Null until a non-empty goods list arrives, so the share tap is ignored before that.
     */
    private TypeData cur_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        typeId = getIntent().getLongExtra("id", 1L);
        // Has to exist before initList runs, because initList posts leftTimeRun on it.
        handler = new Handler();
        setNavType("back_share", "", new OnBarListener() {

            @Override
            public void onClick(int which) {
                // 1 is the share button on the right of the nav bar
                if (which == 1 && cur_data != null) {
                    ShareHelper.share(GoodsActivity.this, cur_data.getShare_data());
                }
            }
        });
        initList();
    }

    private void initList() {
        mListView = (XListView) findViewById(R.id.listview);
        // Pulling down is allowed, but onRefresh makes no new request and only ends the pull
        // animation.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(Common.getTime());
        mAdpter = new GoodsListAdpter(this);
        Data.http().typeGoodsList(this, typeId, getContentRootView(), new HttpHelper.OnTypeGoodsListener() {

            @Override
            public void onResult(int code, TypeData datas) {
                // An empty goods list is treated the same as no response and shows the empty view.
                if (datas != null && datas.getGoods() != null && datas.getGoods().size() != 0) {
                    cur_data = datas;
                    mListView.setAdapter(mAdpter);
                    // Goods, end time and next type are passed together, and the once-a-second
                    // exeLeftTime tick then works on this data.
                    mAdpter.updataDatas(datas.getGoods(), datas.getEndTime(), datas.getNextType());
                    setTitle(datas.getTitle());
                } else {
                    Loading.LoadNone(GoodsActivity.this, getContentRootView());
                    setTitle("我的专场");
                }
            }
        });
        // The first tick is posted one second ahead whether or not the response has arrived, so
        // exeLeftTime can run while the adapter is still empty.
        handler.postDelayed(leftTimeRun, 1000);
    }

    @Override
    public void onRefresh() {
        // Neither callback fetches data: both only stop the indicators and update the refresh
        // time.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    public void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(Common.getTime());
    }

    private Handler handler;
    // ticks the countdown in the list once a second
    private Runnable leftTimeRun = new Runnable() {

        @Override
        public void run() {
            mAdpter.exeLeftTime();
            // Posting itself again keeps the tick repeating until removeCallbacks stops it.
            handler.postDelayed(leftTimeRun, 1000);
        }
    };

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so no tick runs against the list after the activity is
        // gone.
        handler.removeCallbacks(leftTimeRun);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so a share started from the nav bar can finish.
        ShareHelper.onActivityResult(this, requestCode, resultCode, data);
    }

}
