package com.melmebex.taobaoer.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Adds and removes a centred loading spinner and the "no data" label in a container. Every method
 * does nothing for a null container.
 */
public class Loading {
    public static final String LOADING_TAG = "loading_view";

    /**
     * Adds one spinner; a container that already shows one keeps it.
     */
    public static void start(Context context, ViewGroup group) {
        if (group == null || find(group) != null) {
            return;
        }
        ProgressBar bar = new ProgressBar(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT only takes effect when group is a RelativeLayout; other containers
        // ignore the rule.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // This tag is how finish and a repeated start find the spinner.
        bar.setTag(LOADING_TAG);
        group.addView(bar, lp);
    }

    /**
     * Does nothing when no spinner is a direct child.
     */
    public static void finish(ViewGroup group) {
        View bar = group == null ? null : find(group);
        if (bar != null) {
            group.removeView(bar);
        }
    }

    public static void LoadNone(Context context, ViewGroup group) {
        // The tag check keeps at most one label per container.
        if (group != null && group.findViewWithTag(ViewUtils.NODATA_TAG) == null) {
            ViewUtils.addNoDataAtCenter(context, group, "暂无数据");
        }
    }

    public static void removeNoneIfNeed(ViewGroup group) {
        ViewUtils.removeNoData(group);
    }

    // only direct children, so a nested container's spinner is left alone
    private static View find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (LOADING_TAG.equals(group.getChildAt(i).getTag())) {
                return group.getChildAt(i);
            }
        }
        return null;
    }
}
