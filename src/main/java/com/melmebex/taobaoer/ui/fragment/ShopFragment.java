package com.melmebex.taobaoer.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.ui.view.TbHelper;

/**
 * The shop tab shown while signed out: a hint and a login button. Signed in, MainActivity opens
 * the cart page instead of this tab.
 */
public class ShopFragment extends Fragment {

	/**
	 * Takes no arguments; each call returns a new instance.
	 */
	public static ShopFragment create() {
		return new ShopFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_ attributes are not applied and the
		// container decides its size.
		View v = inflater.inflate(R.layout.fragment_shop, null);
		v.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TbHelper.showLogin(getActivity());
			}
		});
		return v;
	}
}
