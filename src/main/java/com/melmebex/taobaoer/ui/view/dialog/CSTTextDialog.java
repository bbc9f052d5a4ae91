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

/**
 * A text dialog with OK and Cancel buttons. Its content is added as a TextView inside the ccontent
 * container.
 */
public class CSTTextDialog extends Dialog implements android.view.View.OnClickListener {
	
	private String title;
	private String contentTxt;
	private Context context;
	private OnOkListener listener;
	private OnCancelListener listener1;
	private String okTxt;
	private String cancelTxt;
	public static interface OnOkListener{
		void onOkClick();
	}
	public static interface OnCancelListener{
		void onCancel();
	}

	public static void show(Context context,String title,String contentTxt,OnOkListener listener){
		CSTTextDialog dig = new CSTTextDialog(context,title,contentTxt,listener,null);
		dig.show();
	}

	public static void show(Context context,String title,String contentTxt,String okTxt,String canceltxt,OnOkListener listener,OnCancelListener listener1){
		CSTTextDialog dig = new CSTTextDialog(context,title,contentTxt,listener,listener1);
		// The button labels must be set before show(), because onCreate reads them only once.
		dig.setOkTxt(okTxt,canceltxt);
		dig.show();
	}

	public static void show(Context context,int title,String content,OnOkListener listener){
		CSTTextDialog dig = new CSTTextDialog(context,title,content,listener);
		dig.show();
	}
	
	public CSTTextDialog(Context context, String title, String contentTxt
			, OnOkListener listener,OnCancelListener listener1) {
		super(context, R.style.ShareDialog);
		this.context = context;
		this.title = title;
		this.contentTxt = contentTxt;
		this.listener = listener;
		this.listener1 = listener1;
	}

	public CSTTextDialog(Context context, int title, String content,OnOkListener listener) {
		// The title resource id is resolved to a string right away, so an invalid id throws here.
		this(context, context.getResources().getString(title), content, listener,null);
	}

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
		ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(-1,-2);
		tvContent.setLayoutParams(clp);
		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(15);
		int padding = Common.Dp2Px(context, 15);
		tvContent.setPadding(padding,padding,padding,padding);
		tvContent.setText(contentTxt);
		vcontent.addView(tvContent);


		View wechatLayout = findViewById(R.id.ly_myinfo_changebirth);
        View wechatLayoutChild = findViewById(R.id.ly_myinfo_changebirth_child);
		TextView btnsure = (TextView) findViewById(R.id.btn_myinfo_sure);
		TextView btncancel = (TextView) findViewById(R.id.btn_myinfo_cancel);
		// A null label keeps the text from the layout.
		if(okTxt!=null)
		btnsure.setText(okTxt);
		if(cancelTxt!=null)
			btncancel.setText(cancelTxt);
		// Tapping the outer layout closes the dialog through the default branch, while taps on the
		// inner child are swallowed so the dialog stays open.
		wechatLayout.setOnClickListener(this);
        wechatLayoutChild.setOnClickListener(this);
		btnsure.setOnClickListener(this);
		btncancel.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ly_myinfo_changebirth_child:
				break;
		case R.id.btn_myinfo_cancel:
				// Cancel always closes the dialog. The listener is called first when there is one.
				if(listener1!=null) {
					listener1.onCancel();
					dismiss();
				}else
					this.dismiss();
			break;
		case R.id.btn_myinfo_sure:
				// With no OK listener, the OK button does nothing and the dialog stays open.
				if(listener!=null){
					listener.onOkClick();
					this.dismiss();
				}
			break;
		default:
			this.dismiss();
			break;
		}
	}
}
