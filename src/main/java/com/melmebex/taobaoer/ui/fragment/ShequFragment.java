/*
 * Shows a browsing-history list for this device, keyed by its MAC address, reusing TypesListAdpter
 * for the rows. initList issues the first viewHistory request with the root view passed along.
 * Pull-to-refresh repeats that request, and load-more is switched off. Becoming visible again
 * triggers an automatic refresh. An empty or failed result, and clearHistory, both show the
 * empty-state view.
 */
package com.melmebex.taobaoer.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.ui.adapter.TypesListAdpter;
import com.melmebex.taobaoer.ui.view.Loading;
import com.melmebex.taobaoer.ui.view.widget.XListView;
import com.melmebex.taobaoer.utils.Common;

import java.util.ArrayList;

public class ShequFragment extends Fragment implements
        XListView.IXListViewListener {
	private XListView mListView;
	private TypesListAdpter mAdpter;

	private void initList(View view) {

		mListView = (XListView) view.findViewById(R.id.listview);
		mListView.setPullRefreshEnable(true);
		// History arrives as one whole list, so paging is disabled and onLoadMore only stops the
		// indicators.
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(Common.getTime());

        mAdpter = new TypesListAdpter(getActivity());
        mListView.setAdapter(mAdpter);
        // The anonymous callback reads the method parameter view, which is why it must stay
        // effectively final.
        Data.http().viewHistory(getActivity(), Common.getMacAddress(getActivity()),((ViewGroup)view),new HttpHelper.OnTypesDataListener() {
            @Override
            public void onResult(int code, ArrayList<GoodInfoData> datas) {
                // Null and empty results are treated alike, whatever the code: both show the
                // empty-state view.
                if (datas != null && datas.size()!=0) {
                    mAdpter.updataDatas(datas);
                }else{
                    Loading.LoadNone(getActivity(),((ViewGroup)view));
                }
            }
        });
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Reloads history every time the fragment is shown again, picking up items viewed
			// elsewhere meanwhile.
			mListView.autoRefresh();
		}
	}

	public void clearHistory(){
		// Passing null empties the adapter, as its count becomes 0, without touching the server.
		mAdpter.updataDatas(null);
		// The empty-state view is added 500 ms later on the main thread; getActivity and getView
		// are read only when the delay ends.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Loading.LoadNone(getActivity(), ((ViewGroup) getView()));
            }
        }, 500);

	}
    @Override
    public void onRefresh(){
        // The previous empty-state and loading views are cleared before the request, so a
        // successful refresh shows only the list.
        Loading.removeNoneIfNeed((ViewGroup) getView());
        Loading.finish((ViewGroup) getView());
        Data.http().viewHistory(getActivity(),Common.getMacAddress(getActivity()), null,new HttpHelper.OnTypesDataListener() {
            @Override
            public void onResult(int code, ArrayList<GoodInfoData> datas) {
                if (datas != null && datas.size() != 0) {
                    mAdpter.updataDatas(datas);
                } else {
                    Loading.LoadNone(getActivity(), ((ViewGroup) getView()));
                }

                // Indicators stop after either outcome.
                onLoad();
            }
        });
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

	public static ShequFragment create() {
		return new ShequFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_history, null);
        initList(v);
		return v;
	}

}
