/*
 * Extends ListView with a pull-down refresh header and a load-more footer, and reports both
 * through IXListViewListener. onTouchEvent tracks the pull: drag moves grow the header while the
 * list is at its top, and lifting past mRefreshHeight starts a refresh; otherwise the header
 * collapses. mRefreshing and mLoading block a second refresh or load until the caller ends them
 * with stopRefresh or stopLoadMore. The list is its own scroll listener, so coming to rest on the
 * last row can start a load.
 */
package com.melmebex.taobaoer.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.taobaoer.utils.Common;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Refresh, load-more and auto-load
 * all start off. The header box lives inside a wrapping layout so its height can go down to 0, and
 * the footer text sits in one too so that hiding it takes no room.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * HINT_NORMAL shows while pulling or at rest, HINT_READY once the header is taller than
     * mRefreshHeight, and FOOTER_NORMAL whenever no load is running.
     */
    private static final String HINT_NORMAL = "下拉刷新";
    private static final String HINT_READY = "松开刷新数据";
    private static final String FOOTER_NORMAL = "查看更多";

    private LinearLayout mHeaderBox;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooter;
    /**
     * 60dp in pixels. It is the pull needed to trigger a refresh, the header height held during a
     * refresh, and four times the footer's vertical padding.
     */
    private int mRefreshHeight;
    /**
     * -1 means there is no previous touch position. It is reset when a gesture ends.
     */
    private float mLastY = -1;
    private boolean mEnablePullRefresh, mEnablePullLoad, mEnableAutoLoad;
    private boolean mRefreshing, mLoading;
    private IXListViewListener mListener;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = Common.Dp2Px(context, 60);
        LinearLayout header = new LinearLayout(context);
        mHeaderBox = new LinearLayout(context);
        mHeaderBox.setOrientation(LinearLayout.VERTICAL);
        mHeaderBox.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText(HINT_NORMAL);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeaderBox.addView(mHeaderHint);
        mHeaderBox.addView(mHeaderTime);
        // The box starts at height 0, so the header takes no room until pulled.
        header.addView(mHeaderBox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooter = new TextView(context);
        mFooter.setText(FOOTER_NORMAL);
        mFooter.setGravity(Gravity.CENTER);
        // With density 2, mRefreshHeight is 120 px, so the footer gets 30 px above and below its
        // text.
        mFooter.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
        mFooter.setVisibility(View.GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        // Calls ListView's own method. A later setOnScrollListener call from outside would replace
        // this listener and stop auto-load.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The footer shows only while load-more is enabled; the tap handler also checks the flag.
        mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setFooterTxt(String txt) {
        mFooter.setText(txt);
    }

    /**
     * Adds v as a list header of the given pixel height, below the refresh header.
     */
    public void addTopImg(View v, int height) {
        // List headers appear in the order they are added, so this view comes below the refresh
        // header. It needs AbsListView.LayoutParams because it is a list row.
        v.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        addHeaderView(v);
    }

    /**
     * Runs the same steps as a release past the threshold: the header opens to full height and
     * onRefresh is called, with no touch needed.
     */
    public void autoRefresh() {
        if (mEnablePullRefresh && !mRefreshing) {
            startRefresh();
        }
    }

    public void stopRefresh() {
        // Does not check whether a refresh was running. It always resets the hint and collapses
        // the header.
        mRefreshing = false;
        mHeaderHint.setText(HINT_NORMAL);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText(FOOTER_NORMAL);
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderHint.setText("正在刷新...");
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A footer tap and an idle scroll at the bottom can both arrive while a load runs;
        // mLoading keeps onLoadMore from being called twice.
        if (mEnablePullLoad && !mLoading) {
            mLoading = true;
            mFooter.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    private int getHeaderHeight() {
        // Reads the height last set in the layout params, not the measured height, so it reflects
        // setHeaderHeight at once.
        return mHeaderBox.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderBox.getLayoutParams();
        // Negative heights clamp to 0, so an upward drag ends with the header closed, not shrunk
        // below zero.
        lp.height = Math.max(height, 0);
        mHeaderBox.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no ACTION_DOWN reached this view, the first event seeds mLastY so that the first move
        // gives dy 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                // dy is the move since the previous event, so each step adds only its own slice.
                mLastY = ev.getRawY();
                // Only at the top of the list, and the drag is damped
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    // Because the header may already be open, an upward drag (negative dy) shrinks
                    // it. Dividing by 1.8 turns a 90 px finger move into 50 px of header.
                    setHeaderHeight(getHeaderHeight() + (int) (dy / 1.8f));
                    mHeaderHint.setText(getHeaderHeight() > mRefreshHeight ? HINT_READY : HINT_NORMAL);
                    // Keeps the list at its top so the drag grows the header and does not scroll
                    // the rows.
                    setSelection(0);
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the drag. The next move needs a
                // fresh reference point.
                mLastY = -1;
                if (!mRefreshing && getHeaderHeight() > 0) {
                    // Example with mRefreshHeight 120 px: releasing at 130 px starts a refresh and
                    // sets the header to 120; releasing at 100 px collapses it to 0.
                    if (mEnablePullRefresh && getHeaderHeight() > mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Always passes the event on, so normal scrolling and taps still work alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so the list must come to rest with the
        // footer row as the last visible position.
        if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
