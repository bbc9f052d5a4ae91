/*
 * Feeds a two-section list: section 0 holds a single banner carousel row, and section 1 holds one
 * row per GoodInfoData under a header showing an update string. updataDatas replaces banners,
 * goods and updateStr together, while addGoodsDatas appends more goods and keeps the rest.
 * getItemView builds rows and setDatas binds each good. The adapter also handles clicks, telling
 * coupon buttons from rows by view id. The context must be a MainActivity, because initBanner
 * casts it to one.
 */
package com.melmebex.taobaoer.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.entity.BannerData;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.ui.activity.BannerGoodsActivity;
import com.melmebex.taobaoer.ui.activity.GoodsActivity;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.melmebex.taobaoer.ui.view.bannerview1.ImageCycleView;
import com.melmebex.taobaoer.ui.view.bannerview1.ImageCycleView.ImageCycleViewListener;
import com.melmebex.taobaoer.ui.view.widget.SectionedBaseAdapter;
import com.melmebex.taobaoer.utils.Common;

import java.util.ArrayList;

public class MainListAdpter extends SectionedBaseAdapter implements
		OnClickListener {
	private LayoutInflater factory;
	private ArrayList<GoodInfoData> goods;
	private ArrayList<BannerData> banners;
	private DisplayImageOptions options;
	private Context context;
	/**
	 * Latest banner view built by initBanner; startImageCycle and pauseImageCycle act on it and do
	 * nothing before the first banner row is shown.
	 */
	private ImageCycleView banner;
	private String updateStr;

	/**
	 * Banner callbacks: a tap opens BannerGoodsActivity with the banner's data id, and each image
	 * is loaded with ban_4 as its loading, empty and failure image. The display options are built
	 * anew on every call.
	 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

		@Override
		public void onImageClick(BannerData info, int position, View imageView) {

			Intent intent = new Intent(context, BannerGoodsActivity.class);
			intent.putExtra("id", info.getData_id());
			context.startActivity(intent);
			Common.umEventLunbotuClick(context);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader
					.getInstance()
					.displayImage(
							imageURL,
							imageView,
							new DisplayImageOptions.Builder()
									.showImageOnLoading(R.mipmap.ban_4)
									.showImageForEmptyUri(R.mipmap.ban_4)
									.showImageOnFail(R.mipmap.ban_4)
									.cacheInMemory(true).cacheOnDisk(true)
									.considerExifParams(true).build(), null);
		}
	};

	public MainListAdpter(Context context) {
		factory = LayoutInflater.from(context);
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_loading)
				.showImageForEmptyUri(R.mipmap.default_loading)
				.showImageOnFail(R.mipmap.default_loading).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Runs for each new banner row: it binds the current banners, starts the cycle and registers
	 * the banner with MainActivity.addIgnoredView.
	 */
	private void initBanner(View v) {
		this.banner = (ImageCycleView) v.findViewById(R.id.viewflow);
		if (banner != null) {
			banner.setImageResources(banners, mAdCycleViewListener);
			banner.startImageCycle();
			((MainActivity) context).addIgnoredView(banner);
		}
	}

	public void startImageCycle() {
		if (banner != null) {
			banner.startImageCycle();
		}

	}

	public void pauseImageCycle() {
		if (banner != null) {
			// Pausing is done through ImageCycleView.pushImageCycle.
			banner.pushImageCycle();
		}
	}

	public void updataDatas(MainData data) {
		banners = data.getBanners();
		goods = data.getGoods();
		updateStr = data.getUpdateStr();
		this.notifyDataSetChanged();
	}

	/**
	 * Appends a page of goods to the current list, or adopts the given list when none is held yet;
	 * banners and updateStr stay as they are.
	 */
	public void addGoodsDatas(MainData data) {
		if (goods == null) {
			goods = data.getGoods();

		} else {
			goods.addAll(data.getGoods());
		}
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int section, int position) {
		// Returns the section index, not a GoodInfoData; a row's data is reached through its view
		// tag instead.
		return section;
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		// With no goods loaded the list is empty, banner included; once goods exist there are two
		// sections.
		return goods == null ? 0 : 2;
	}

	@Override
	public int getCountForSection(int section) {
		// Section 0 is the single banner row; section 1 has one row per good.
		return section == 0 ? 1 : ((goods == null) ? 0 : goods.size());

	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		View v = null;
		if (section == 0) {
			// The banner row is inflated anew each time it is requested, and initBanner repoints
			// the banner field at it.
			v = factory.inflate(R.layout.view_banner, null);
			initBanner(v);
		} else {
			GoodInfoData data = goods.get(position);

			// The view holder and the item data are stored under resource-id tag keys
			if (convertView != null && convertView.getTag() != null) {
				ViewHolder vh = (ViewHolder) convertView
						.getTag(R.anim.abc_fade_in);
				convertView.setTag(R.anim.abc_fade_out, data);
				setDatas(vh, data);

				v = convertView;

			} else {
				v = factory.inflate(R.layout.view_item_types, null);
				// The whole row is clickable; onClick finds the good through the abc_fade_out tag
				// key set below.
				v.setOnClickListener(this);
				ViewHolder vh = new ViewHolder();
				vh.imageView = (ImageView) v.findViewById(R.id.img);
				vh.today = (TextView) v.findViewById(R.id.today);
				vh.subTitle = (TextView) v.findViewById(R.id.subtitle);
				vh.name = (TextView) v.findViewById(R.id.name);
				vh.price = (TextView) v.findViewById(R.id.price);
				vh.baoyou = (TextView) v.findViewById(R.id.baoyou);
				vh.old_price = (TextView) v.findViewById(R.id.old_price);
				vh.old_price.getPaint().setFlags(
						Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				vh.renqi = (TextView) v.findViewById(R.id.renqi);
				vh.same = (TextView) v.findViewById(R.id.same);
				vh.cuxiao = (ImageView) v.findViewById(R.id.cuxiao);
				vh.get_yhq = (Button) v.findViewById(R.id.get_yhq);
				v.setTag(R.anim.abc_fade_in, vh);
				v.setTag(R.anim.abc_fade_out, data);

				setDatas(vh, data);
			}

		}

		return v;
	}

	public void setDatas(ViewHolder vh, GoodInfoData data) {
		if (data != null) {
			ImageLoader.getInstance().displayImage(data.getImg_url(),
					vh.imageView, options);
			// A today item gets the today badge and nine leading spaces before its name.
			if (!data.isToday()) {
				vh.today.setVisibility(View.INVISIBLE);
				vh.name.setText(data.getName());
			} else {
				vh.today.setVisibility(View.VISIBLE);
				vh.name.setText("         " + data.getName());
			}

			if (data.getYouhui() != null && !data.getYouhui().equals("")
					&& !data.getYouhui().equals("不包邮")) {
				vh.baoyou.setVisibility(View.VISIBLE);
				vh.baoyou.setText(data.getYouhui());
			} else {
				vh.baoyou.setVisibility(View.INVISIBLE);
			}

			// A positive iid marks a single product that shows both prices. Other entries hide the
			// prices and show subTitle when present, and onClick splits on the same test.
			if (data.getIid() > 0) {
				vh.old_price.setText("￥" + data.getOld_price());
				vh.subTitle.setVisibility(View.INVISIBLE);
				vh.price.setText("￥" + data.getPrice());
			} else {
				vh.old_price.setVisibility(View.INVISIBLE);
				vh.price.setVisibility(View.INVISIBLE);
				if (data.getSubTitle() != null) {
					vh.subTitle.setVisibility(View.VISIBLE);
					vh.subTitle.setText(data.getSubTitle());
				} else {
					vh.subTitle.setVisibility(View.INVISIBLE);
				}
			}

			// Both branches show renqi followed by the buyer text. isLimitTime only changes the
			// color, the text size (12 instead of 14) and the apk_b2c_tag_miaosha background,
			// which resource 0 removes in the other branch.
			if (!data.isLimitTime()) {
				vh.renqi.setText(data.getRenqi() + "人已购");
				vh.renqi.setTextColor(context.getResources().getColor(
						R.color.color_txt_9));
				vh.renqi.setTextSize(14);
				vh.renqi.setBackgroundResource(0);

			} else {
				vh.renqi.setText(data.getRenqi() + "人已购");
				vh.renqi.setTextColor(context.getResources().getColor(
						R.color.color_update_red));
				vh.renqi.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
				vh.renqi.setTextSize(12);
			}

			// The same label appears only when same_cnt is above zero; for example, 3 gives "共3款".
			if (data.getSame_cnt() > 0) {
				vh.same.setVisibility(View.VISIBLE);
				vh.same.setText("共" + data.getSame_cnt() + "款");
			} else {
				vh.same.setVisibility(View.INVISIBLE);
			}

			if (data.getYhqUrl() != null) {
				vh.get_yhq.setVisibility(View.VISIBLE);
				vh.get_yhq.setOnClickListener(this);
				vh.get_yhq.setTag(data.getYhqUrl());
			} else {
				vh.get_yhq.setVisibility(View.INVISIBLE);
			}

			// Whether the cuxiao image appears depends on the global flag in Data.user(), not on
			// the item.
			if (Data.user().getCuXiaoData().isCuXiao()) {
				vh.cuxiao.setVisibility(View.VISIBLE);
				ImageLoader
						.getInstance()
						.displayImage(
								Data.user().getCuXiaoData().getCuxiao_img_url(),
								vh.cuxiao, options);
			} else {
				vh.cuxiao.setVisibility(View.INVISIBLE);
			}
		}

	}

	private static class ViewHolder {
		ImageView imageView;
		TextView today;
		TextView name;
		TextView price;
		TextView baoyou;
		TextView old_price;
		TextView subTitle;
		TextView renqi;
		TextView same;
		ImageView cuxiao;
		Button get_yhq;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {

		if (section == 0) {
			// Section 0 gets an empty View, so the banner row has no visible header.
			return new View(context);
		} else {
			View v = factory.inflate(R.layout.view_update_header, null);
			TextView update_str = (TextView) v.findViewById(R.id.update_str);
			update_str.setText(updateStr);
			return v;
		}

	}

	@Override
	public void onClick(View v) {
		// Coupon buttons carry their URL as a plain tag, while rows carry their good under the
		// abc_fade_out key.
		if (v.getId() == R.id.get_yhq) {
			String url = (String) v.getTag();
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("title", "领取优惠券");
			intent.putExtra("url", url);
			context.startActivity(intent);
			Common.umEventCouponClick(context);
		} else {
			GoodInfoData data1 = (GoodInfoData) v.getTag(R.anim.abc_fade_out);
			if (data1 != null) {
				// Products open TbHelper's detail page, passing 1 for isTmail items, and send a
				// view count with Common.getMacAddress. Other entries open GoodsActivity with the
				// item id and send a view count with null in that place.
				if (data1.getIid() > 0) {
					TbHelper.showItemDetailPage((Activity) context,
							data1.getUrl(), data1.isTmail() ? 1 : 0,
							data1.getShareInfo());
					Data.http().addViewNum(context, data1.getId(),
							Common.getMacAddress(context));
					Common.umEventDetail(context);
				} else {
					Intent intent = new Intent(context, GoodsActivity.class);
					intent.putExtra("id", data1.getId());
					context.startActivity(intent);
					Data.http().addViewNum(context, data1.getId(), null);
					Common.umEventZhuanchang(context);
				}
			}
		}
	}

}
