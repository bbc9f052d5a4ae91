/*
 * Shows the user tab and sends each row's tap to the right place: the order and cart pages go
 * through TbHelper, while feedback and settings open activities. The logout row is refreshed
 * whenever the tab becomes visible. Logging out asks for confirmation first and then hides the row
 * once TbHelper reports that the logout is done.
 */
package com.melmebex.taobaoer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.ui.activity.FeedbackActivity;
import com.melmebex.taobaoer.ui.activity.SettingActivity;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.melmebex.taobaoer.ui.view.ViewUtils;
import com.melmebex.taobaoer.ui.view.dialog.CSTTextDialog;

/**
 * The "me" tab: orders, cart, feedback, settings and, while signed in, logout.
 */
public class UserFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept after onCreateView so its visibility can be updated on resume, on show and after
	 * logout.
	 */
	private View logout;

	public static UserFragment create() {
		return new UserFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user, null);
		v.findViewById(R.id.order).setOnClickListener(this);
		v.findViewById(R.id.cart).setOnClickListener(this);
		v.findViewById(R.id.feedback).setOnClickListener(this);
		v.findViewById(R.id.setting).setOnClickListener(this);
		logout = v.findViewById(R.id.logout);
		logout.setOnClickListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshLogout();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// A fragment shown again with show() gets no onResume, so the login state is checked here
		// too.
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshLogout();
		}
	}

	// 仅登录时显示退出登录
	private void refreshLogout() {
		logout.setVisibility(TbHelper.isLogin() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order:
				TbHelper.openOrder(getActivity());
				break;
			case R.id.cart:
				TbHelper.showMyCartsPage(getActivity());
				break;
			case R.id.feedback:
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				break;
			case R.id.setting:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case R.id.logout:
				// Nothing happens here unless the dialog's OK is pressed; only then does the
				// logout start.
				CSTTextDialog.show(getActivity(), "退出登录", "确定退出当前淘宝账号吗？", new CSTTextDialog.OnOkListener() {
					@Override
					public void onOkClick() {
						TbHelper.loginout(getActivity(), new TbHelper.OnLoginoutListener() {
							@Override
							public void onLoginout() {
								// Hidden directly rather than through refreshLogout, inside the
								// callback TbHelper calls once the logout has finished.
								logout.setVisibility(View.GONE);
								ViewUtils.showToast(getActivity(), "已退出登录");
							}
						});
					}
				});
				break;
		}
	}
}
