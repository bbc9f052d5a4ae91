/*
 * Indicator attached to a ViewFlow, receiving its scroll and view-switch events.
 */
package com.melmebex.taobaoer.ui.view.bannerview;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);
}
