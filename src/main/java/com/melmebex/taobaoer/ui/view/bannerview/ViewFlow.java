/*
 * Declares a FrameLayout subclass with no behaviour of its own that carries the ViewSwitchListener
 * callback, which reports a shown view and its position.
 */
package com.melmebex.taobaoer.ui.view.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Minimal host for the view-switch callback that FlowIndicator follows.
 */
public class ViewFlow extends FrameLayout {

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
