/*
 * Binds a product list of GoodInfoData to item rows and turns row taps into navigation.
 * updataDatas replaces the list and addGoodsDatas appends to it. getView inflates a row, stores a
 * ViewHolder and the item as keyed tags, then hands off to setDatas, which decides the visibility,
 * text and style of each field from the item and from the global promotion state in Data.user().
 * onClick treats a tap on the coupon button differently from a tap on the row. A coupon tap opens
 * WebActivity with the URL kept in the button's tag. A row tap opens a detail page or
 * GoodsActivity, depending on the item's iid.
 */
package com.melmebex.taobaoer.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.ui.activity.GoodsActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.melmebex.taobaoer.utils.Common;

import java.util.ArrayList;

public class TypesListAdpter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<GoodInfoData> goods;
	private LayoutInflater factory;
	private Context context;
	private DisplayImageOptions options;

    public TypesListAdpter(Context context){
        factory = LayoutInflater.from(context);
        this.context = context;
		// All three placeholder states share the loading image, and images are cached in memory
		// and on disk; the same options also load the promotion badge.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_loading)
				.showImageForEmptyUri(R.mipmap.default_loading)
				.showImageOnFail(R.mipmap.default_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
    }
    /**
     * Keeps the caller's list itself; a later addGoodsDatas appends into that same list object, so
     * the caller shares it with the adapter.
     */
    public void updataDatas(ArrayList<GoodInfoData> goodsData){
        goods = goodsData;
        this.notifyDataSetChanged();
    }
	/**
	 * With no current list, the incoming list is adopted as-is; otherwise its items are appended,
	 * so two pages of three items give six rows.
	 */
	public void addGoodsDatas(ArrayList<GoodInfoData> goodsData){
		if(goods==null){
			goods = goodsData;
		}else{
			goods.addAll(goodsData);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Each branch below sets visibility on the views it uses, so a reused holder does not keep the
	 * state from an earlier item; a null item leaves the row unchanged.
	 */
	public void setDatas(ViewHolder vh, GoodInfoData data){
		if(data!=null) {
			ImageLoader.getInstance().displayImage(
					data.getImg_url(),
					vh.imageView,
					options);

			if(data.isToday()==false) {
				vh.today.setVisibility(View.INVISIBLE);
				vh.name.setText(data.getName() );
			}else{
				// When the today badge is visible the name gets leading spaces; without the badge
				// the name is set as-is.
				vh.today.setVisibility(View.VISIBLE);
				vh.name.setText("         "+data.getName() );
			}

			// A positive iid marks a priced item: old and new prices are shown with a currency
			// sign and the subtitle is hidden. Otherwise prices are hidden and the subtitle shows
			// only when present.
			if(data.getIid()>0){
				vh.old_price.setText("￥"+data.getOld_price());
				vh.subTitle.setVisibility(View.INVISIBLE);
				vh.price.setText("￥" + data.getPrice());
			}else{
				vh.price.setVisibility(View.INVISIBLE);
				vh.old_price.setVisibility(View.INVISIBLE);
				if(data.getSubTitle()!=null) {
					vh.subTitle.setVisibility(View.VISIBLE);
					vh.subTitle.setText(data.getSubTitle());
				}else{
					vh.subTitle.setVisibility(View.INVISIBLE);
				}
			}

			// The tag appears only for a non-null, non-empty value that differs from the one fixed
			// literal excluded here.
			if(data.getYouhui()!=null && !data.getYouhui().equals("") && !data.getYouhui().equals("不包邮")) {
				vh.baoyou.setVisibility(View.VISIBLE);
				vh.baoyou.setText(data.getYouhui());
			}else{
				vh.baoyou.setVisibility(View.INVISIBLE);
			}

			// Both branches set text, colour, background and size, so a limited-time style (red,
			// tag background, size 12) never carries over to a normal row (grey, no background,
			// size 14).
			if(data.isLimitTime() == false) {
				vh.renqi.setText(data.getRenqi() + "人已购");
				vh.renqi.setTextColor(context.getResources().getColor(R.color.color_txt_9));
				vh.renqi.setBackgroundResource(0);
				vh.renqi.setTextSize(14);
			}else{
				vh.renqi.setText(data.getRenqi() + "人已购");
				vh.renqi.setTextColor(context.getResources().getColor(R.color.color_update_red));
				vh.renqi.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
				vh.renqi.setTextSize(12);
			}

			if(data.getSame_cnt()>0){
				vh.same.setVisibility(View.VISIBLE);
				// For example, a same_cnt of 3 shows 共3款, and a count of 0 hides the label.
				vh.same.setText("共" + data.getSame_cnt() + "款");
			}else{
				vh.same.setVisibility(View.INVISIBLE);
			}

			// The coupon URL rides on the button's plain tag, and onClick tells this button apart
			// from the row by its view id.
			if(data.getYhqUrl()!=null){
				vh.get_yhq.setVisibility(View.VISIBLE);
				vh.get_yhq.setOnClickListener(this);
				vh.get_yhq.setTag(data.getYhqUrl());
			}else{
				vh.get_yhq.setVisibility(View.INVISIBLE);
			}

			// Promotion display depends on shared user data rather than on the item, so every row
			// shows or hides the badge together.
			if(Data.user().getCuXiaoData().isCuXiao()){
				vh.cuxiao.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						Data.user().getCuXiaoData().getCuxiao_img_url(),
						vh.cuxiao,
						options);
			}else{
				vh.cuxiao.setVisibility(View.INVISIBLE);
			}
		}
	}
    @Override
    public int getCount() {
        return goods==null?0:goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder vh;
        GoodInfoData data = goods.get(position);
        // A row is rebuilt whenever the untyped tag is absent; the holder and item live under
        // keyed tags, which the plain getTag does not return.
        if(convertView==null || convertView.getTag()==null) {
            view = factory.inflate(R.layout.view_item_types, null);
			// The whole row is clickable, and its click goes to the same onClick as the coupon
			// button.
			view.setOnClickListener(this);

			vh = new ViewHolder();
			vh.imageView = (ImageView) view.findViewById(R.id.img);
			vh.today = (TextView) view.findViewById(R.id.today);
			vh.name = (TextView) view.findViewById(R.id.name);
			vh.subTitle = (TextView) view.findViewById(R.id.subtitle);
			vh.price = (TextView) view.findViewById(R.id.price);
			vh.baoyou = (TextView) view.findViewById(R.id.baoyou);
			vh.old_price = (TextView) view.findViewById(R.id.old_price);
			// Strike-through and anti-aliasing are set once per inflated row, on the old-price
			// view's paint.
			vh.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			vh.renqi = (TextView) view.findViewById(R.id.renqi);
			vh.same = (TextView) view.findViewById(R.id.same);

			vh.cuxiao = (ImageView) view.findViewById(R.id.cuxiao);

			vh.get_yhq = (Button) view.findViewById(R.id.get_yhq);
            view.setTag(R.anim.abc_fade_in, vh);
        }
        // The item is re-tagged on every bind so a tap reports the item currently shown.
        view.setTag(R.anim.abc_fade_out, data);
        vh = (ViewHolder) view.getTag(R.anim.abc_fade_in);
		setDatas(vh,data);
        return view;
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.get_yhq){
			String url = (String) v.getTag();
			Intent intent = new Intent(context,WebActivity.class);
			intent.putExtra("title","领取优惠券");
			intent.putExtra("url",url);
			context.startActivity(intent);
			Common.umEventCouponClick(context);
		}else {
			// Row taps read the item from the keyed tag set in getView; a row with no item does
			// nothing.
			GoodInfoData data = (GoodInfoData) v.getTag(R.anim.abc_fade_out);
			if (data != null) {
				if (data.getIid() > 0) {
					// The cast needs the context to be an Activity; the third argument is 1 for
					// Tmall items and 0 otherwise.
					TbHelper.showItemDetailPage((Activity) context, data.getUrl(),
							data.isTmail() ? 1 : 0, data.getShareInfo());
					// Detail views are reported with the device MAC address, while views of
					// non-priced entries report null instead.
					Data.http().addViewNum(context, data.getId(), Common.getMacAddress(context));
					Common.umEventDetail(context);
				} else {
					Intent intent = new Intent(context, GoodsActivity.class);
					intent.putExtra("id", data.getId());
					context.startActivity(intent);
					Data.http().addViewNum(context, data.getId(), null);
					Common.umEventZhuanchang(context);
				}
			}
		}
	}

	private static class ViewHolder{
		ImageView imageView;
		TextView today;
		TextView name;
		TextView subTitle;
		TextView price;
		TextView old_price;
		TextView baoyou;
		TextView renqi;
		TextView same;
		Button get_yhq;
		ImageView cuxiao;
	}

}
