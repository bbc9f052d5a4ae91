/*
 * Hosts the main pinned-header list, loading page 0 and then further pages through
 * Data.http().mainData. curPage is shared state: onRefresh resets it, and onLoadMore raises it
 * before each request. The first load is scheduled 100 ms after the view is built, through the
 * hosting MainActivity. Results go into MainListAdpter, and onLoad ends the pull indicators after
 * refresh and load-more. Showing or hiding the fragment starts or pauses the adapter's image
 * cycling.
 */
package com.melmebex.taobaoer.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.adapter.MainListAdpter;
import com.melmebex.taobaoer.ui.view.Loading;
import com.melmebex.taobaoer.ui.view.widget.PinnedHeaderListView;
import com.melmebex.taobaoer.ui.view.widget.XListView;
import com.melmebex.taobaoer.utils.Common;

public class MainFragment extends Fragment implements XListView.IXListViewListener {

    private PinnedHeaderListView mListView;
    private MainListAdpter mAdpter;
    private int curPage;

    public static MainFragment create() {
        return new MainFragment();
    }
    /**
     * Must run after inflation, since it looks the list up in the given view and needs getActivity
     * to be a MainActivity for the delayed first request.
     */
    private void initList(View view) {
        curPage = 0;
        mListView = (PinnedHeaderListView) view.findViewById(R.id.main_list);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(Common.getTime());

        mAdpter = new MainListAdpter(getActivity());
        mListView.setAdapter(mAdpter);

        MainActivity activity = (MainActivity) getActivity();
            // The request runs after a 100 ms delay; it reads getView, which becomes available
            // only once onCreateView has returned.
            activity.exeDelay(new Runnable() {
                @Override
                public void run() {
                    reqMain(true);
                }
            }, 100);

    }
    /**
     * Promotion config is requested first, and the list rows read it back through Data.user() when
     * they bind. When isAnimate is true, the fragment's root view goes along with the request,
     * presumably so a loading view can appear; otherwise null is passed.
     */
    public void reqMain(boolean isAnimate){
        Data.http().configCuxiao();
        Log.i("LOG-CUXIAO", "coming");
        Data.http().mainData(getActivity(),
                isAnimate?((ViewGroup)getView()):null,
                0, new HttpHelper.onMainResultListener() {
            @Override
            public void onResult(int code, MainData data) {
                // A code of 1 together with non-null data counts as success and replaces the list;
                // any other outcome shows the empty-state view.
                if (code == 1 && data != null) {
                    mAdpter.updataDatas(data);
                }else{
                    Loading.LoadNone(getActivity(), ((ViewGroup) getView()));
                }
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, null);
        initList(v);
        return v;
    }

    @Override
    public void onRefresh() {
        // Any loading view still showing is cleared before the silent reload of page 0.
        Loading.finish((ViewGroup) getView());
        curPage = 0;
        Data.http().mainData(getActivity(),null, curPage, new HttpHelper.onMainResultListener() {
            @Override
            public void onResult(int code, MainData data) {
                if (code == 1 && data != null) {
                    // An empty-state view left by a failed first load is removed once fresh data
                    // arrives.
                    Loading.removeNoneIfNeed((ViewGroup) getView());
                    mAdpter.updataDatas(data);
                }
                // Indicators stop whether or not the request succeeded.
                onLoad();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The counter goes up before the request and is rolled back on an empty page or a failed
        // request, so the next load-more asks for the same page again.
        curPage ++ ;
        Data.http().mainData(getActivity(),null, curPage, new HttpHelper.onMainResultListener() {
            @Override
            public void onResult(int code, MainData data) {
                onLoad();
                // For example, if page 3 comes back empty, curPage drops back to 2 and the footer
                // says there is no more data.
                if (code == 1) {
                    if(data!=null && data.getGoods()!=null && data.getGoods().size()>0) {
                        mAdpter.addGoodsDatas(data);
                    }else{
                        curPage--;
                        mListView.setFooterTxt("没有更多数据啦~");
                    }

                } else {
                    curPage--;
                }
            }
        });
    }

    /**
     * Called from both refresh and load-more callbacks, so it stops both indicators regardless of
     * which one is active.
     */
    public void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(Common.getTime());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // Visibility can change before onCreateView has created the adapter, hence the null
            // checks.
            if(mAdpter!=null) {
                mAdpter.pauseImageCycle();
            }
        }else{
            if(mAdpter!=null) {
                mAdpter.startImageCycle();
            }
        }
    }
}
