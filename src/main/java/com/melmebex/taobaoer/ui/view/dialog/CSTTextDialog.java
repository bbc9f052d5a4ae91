/*
 * A title-and-text confirmation dialog. The static `show` overloads build it, apply any custom
 * button labels before showing, and display it. `onCreate` inflates `dialog_cst`, adds a padded
 * black body TextView into the `ccontent` container, and sends clicks from the outer layout, inner
 * layout and both buttons to `onClick`. Cancel and outside taps close the dialog, OK closes it
 * only when an `okListener` exists, and taps on the inner panel are swallowed.
 */
package com.melmebex.taobaoer.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.utils.Common;

public class CSTTextDialog extends Dialog implements View.OnClickListener {
	
	private String title;
	private String contentTxt;
	private Context context;
	private OnOkListener okListener;
	private OnCancelListener cancelListener;
	private String okTxt;
	private String cancelTxt;
	public static interface OnOkListener{
		void onOkClick();
	}
	public static interface OnCancelListener{
		void onCancel();
	}

	public static void show(Context context,String title,String contentTxt,OnOkListener okListener){
		CSTTextDialog dig = new CSTTextDialog(context,title,contentTxt,okListener,null);
		dig.show();
	}

	public static void show(Context context,String title,String contentTxt,String okTxt,String canceltxt,OnOkListener okListener,OnCancelListener cancelListener){
		CSTTextDialog dig = new CSTTextDialog(context,title,contentTxt,okListener,cancelListener);
		// Labels are read only in `onCreate`, which runs on the first `show`, so they must be set
		// before showing.
		dig.setOkTxt(okTxt,canceltxt);
		dig.show();
	}

	public static void show(Context context,int title,String content,OnOkListener okListener){
		CSTTextDialog dig = new CSTTextDialog(context,title,content,okListener);
		dig.show();
	}
	
	public CSTTextDialog(Context context, String title, String contentTxt
			, OnOkListener okListener,OnCancelListener cancelListener) {
		super(context, R.style.ShareDialog);
		this.context = context;
		this.title = title;
		this.contentTxt = contentTxt;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}

	/**
	 * The title is resolved from a string resource, and no cancel listener is attached.
	 */
	public CSTTextDialog(Context context, int title, String content,OnOkListener okListener) {
		this(context, context.getResources().getString(title), content, okListener,null);
	}

	/**
	 * A null label leaves the layout's default button text in place.
	 */
	public void setOkTxt(String okTxt,String cancelTxt) {
		this.okTxt = okTxt;
		this.cancelTxt = cancelTxt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cst);
        TextView tv = (TextView) findViewById(R.id.tv_share_title);
        tv.setText(title);

		RelativeLayout vcontent = (RelativeLayout) findViewById(R.id.ccontent);
		TextView tvContent = new TextView(context);
		ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		tvContent.setLayoutParams(clp);
		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(15);
		// A 15 dp value converted to pixels is used as the body padding on all four sides.
		int padding = Common.Dp2Px(context, 15);
		tvContent.setPadding(padding,padding,padding,padding);
		tvContent.setText(contentTxt);
		vcontent.addView(tvContent);


		View outerLayout = findViewById(R.id.ly_myinfo_changebirth);
        View innerLayout = findViewById(R.id.ly_myinfo_changebirth_child);
		TextView btnsure = (TextView) findViewById(R.id.btn_myinfo_sure);
		TextView btncancel = (TextView) findViewById(R.id.btn_myinfo_cancel);
		if(okTxt!=null)
		btnsure.setText(okTxt);
		if(cancelTxt!=null)
			btncancel.setText(cancelTxt);
		// Giving the inner layout its own listener makes it consume taps, so only taps on the
		// outer area reach the dismissing default branch.
		outerLayout.setOnClickListener(this);
        innerLayout.setOnClickListener(this);
		btnsure.setOnClickListener(this);
		btncancel.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Taps on the inner panel do nothing, which keeps the dialog open.
			case R.id.ly_myinfo_changebirth_child:
				break;
		case R.id.btn_myinfo_cancel:
				// Cancel always closes the dialog, calling the cancel listener first when there is one.
				if(cancelListener!=null) {
					cancelListener.onCancel();
					dismiss();
				}else
					this.dismiss();
			break;
		case R.id.btn_myinfo_sure:
				// With no `okListener`, the OK button leaves the dialog open.
				if(okListener!=null){
					okListener.onOkClick();
					this.dismiss();
				}
			break;
		// The outer layout falls through to here, so tapping around the panel closes the dialog
		// without calling any listener.
		default:
			this.dismiss();
			break;
		}
	}
}
