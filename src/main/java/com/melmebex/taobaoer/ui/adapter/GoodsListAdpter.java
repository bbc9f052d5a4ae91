/*
 * Shows a list whose first row is a countdown header, whose last row is a footer button, and whose
 * middle rows each hold two goods side by side, taken from the list in pairs. updataDatas stores
 * the goods, an end time and next_type, then refreshes the list. getCount and getView map list
 * positions onto pairs of goods, and setDatas fills the ViewHolder of one pair row. The adapter is
 * its own click listener: onClick tells coupon buttons, the footer button and item cells apart by
 * view id, and reads the URL or GoodInfoData each view carries as its tag. The context must be an
 * Activity, because clicks cast it to one.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.ui.activity.GoodsActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.melmebex.taobaoer.ui.view.ViewUtils;
import com.melmebex.taobaoer.utils.Common;
import com.melmebex.taobaoer.utils.StringUtil;

import java.util.ArrayList;

public class GoodsListAdpter extends BaseAdapter implements OnClickListener {

	private LayoutInflater factory;
	private ArrayList<GoodInfoData> goods;
	private DisplayImageOptions options;
	private Context context;
	/**
	 * Points at the countdown TextView of the header most recently built by getView; exeLeftTime
	 * writes into it and does nothing while it is null.
	 */
	private TextView topTextView;

	/**
	 * End time in seconds: exeLeftTime multiplies it by 1000 before comparing it with
	 * System.currentTimeMillis().
	 */
	private long endTime;
	/**
	 * Id for the footer button; onClick opens GoodsActivity with it only when it is above zero.
	 */
	private long next_type;

	public GoodsListAdpter(Context context) {
		factory = LayoutInflater.from(context);
		this.context = context;
		// Shared display options for goods and cuxiao images: default_loading is shown while
		// loading, for an empty URI and on failure, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_loading)
				.showImageForEmptyUri(R.mipmap.default_loading)
				.showImageOnFail(R.mipmap.default_loading).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Replaces the whole data set rather than appending; notifyDataSetChanged then makes the list
	 * ask getCount and getView again.
	 */
	public void updataDatas(ArrayList<GoodInfoData> goodsData, long endtime,
			long nexttype) {
		this.goods = goodsData;
		this.endTime = endtime;
		this.next_type = nexttype;
		this.notifyDataSetChanged();
	}

	/**
	 * Splits a millisecond span into whole days, hours, minutes and seconds, each taken as the
	 * remainder of the larger unit divided down. For example, 90061000 ms gives 1 day, 1 hour, 1
	 * minute and 1 second. Leftover milliseconds are dropped.
	 */
	public static String formatDuring(long mss) {
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		return days + "天" + hours + "小时" + minutes + "分 " + seconds + "秒";
	}

	/**
	 * Refreshes the header text from the remaining time. Once endTime has passed or equals now, it
	 * shows the ended text; otherwise it shows the formatDuring string after a prefix.
	 */
	public void exeLeftTime() {
		if (topTextView != null) {
			long left = endTime * 1000 - System.currentTimeMillis();

			if (left <= 0) {
				topTextView.setText("已结束");
			} else {
				String str = formatDuring(left);
				topTextView.setText("距离结束:" + str);
			}
		}

	}

	/**
	 * Binds one pair row: data fills the left cell and secondData the right one, and a null
	 * secondData hides the right cell. Nothing is changed when data is null.
	 */
	public void setDatas(ViewHolder vh, GoodInfoData data,
			GoodInfoData secondData) {

		if (data != null) {
			ImageLoader.getInstance().displayImage(data.getImg_url(),
					vh.imageView, options);
			if (!data.isTmail()) {
				// The name gets six leading spaces when isTmail is false and nine when it is true,
				// then goes through StringUtil.subStr with 23; the qudao icon is set to match.
				vh.name.setText(StringUtil.subStr("      " + data.getName(), 23));
				vh.qudao.setImageResource(R.mipmap.taobao_icon);
			} else {
				vh.name.setText(StringUtil.subStr("         " + data.getName(),
						23));
				vh.qudao.setImageResource(R.mipmap.tmail_icon);
			}

			vh.price.setText("￥" + data.getPrice());

			// The baoyou label shows only a non-empty youhui text that differs from "不包邮";
			// INVISIBLE keeps the label's space in the layout.
			if (data.getYouhui() != null && !data.getYouhui().equals("") && !data.getYouhui().equals("不包邮")) {
				vh.baoyou.setVisibility(View.VISIBLE);
				vh.baoyou.setText(data.getYouhui());
			} else {
				vh.baoyou.setVisibility(View.INVISIBLE);
			}

			vh.old_price.setText("￥" + data.getOld_price());

			// The coupon URL is kept as the button's tag so onClick can open it; without a URL the
			// button is hidden.
			if (data.getYhqUrl() != null) {
				vh.get_yhq.setVisibility(View.VISIBLE);
				vh.get_yhq.setOnClickListener(this);
				vh.get_yhq.setTag(data.getYhqUrl());
			} else {
				vh.get_yhq.setVisibility(View.INVISIBLE);
			}

			// The cuxiao overlay follows one global flag from Data.user(), so either both cells
			// show the same image or neither does.
			if (Data.user().getCuXiaoData().isCuXiao()) {
				vh.cuxiao.setVisibility(View.VISIBLE);
				vh.cuxiao1.setVisibility(View.VISIBLE);
				ImageLoader
						.getInstance()
						.displayImage(
								Data.user().getCuXiaoData().getCuxiao_img_url(),
								vh.cuxiao, options);
				ImageLoader
						.getInstance()
						.displayImage(
								Data.user().getCuXiaoData().getCuxiao_img_url(),
								vh.cuxiao1, options);
			} else {
				vh.cuxiao.setVisibility(View.INVISIBLE);
				vh.cuxiao1.setVisibility(View.INVISIBLE);
			}

			if (secondData == null) {
				vh.sec_item.setVisibility(View.INVISIBLE);
			} else {
				vh.sec_item.setVisibility(View.VISIBLE);

				ImageLoader.getInstance().displayImage(secondData.getImg_url(),
						vh.imageView1, options);
				if (!secondData.isTmail()) {
					vh.name1.setText(StringUtil.subStr(
							"      " + secondData.getName(), 23));
					vh.qudao1.setImageResource(R.mipmap.taobao_icon);
				} else {
					vh.name1.setText(StringUtil.subStr(
							"         " + secondData.getName(), 23));
					vh.qudao1.setImageResource(R.mipmap.tmail_icon);
				}

				vh.price1.setText("￥" + secondData.getPrice());

				// As in the left cell, the label is hidden when it reads "不包邮".
				if ((secondData.getYouhui() != null && !secondData.getYouhui()
						.equals(""))
						&& (!secondData.getYouhui().equals("不包邮"))) {
					vh.baoyou1.setVisibility(View.VISIBLE);
					vh.baoyou1.setText(secondData.getYouhui());
				} else {
					vh.baoyou1.setVisibility(View.INVISIBLE);
				}

				vh.old_price1.setText("￥" + secondData.getOld_price());

				if (secondData.getYhqUrl() != null) {
					vh.get_yhq1.setVisibility(View.VISIBLE);
					vh.get_yhq1.setOnClickListener(this);
					vh.get_yhq1.setTag(secondData.getYhqUrl());
				} else {
					vh.get_yhq1.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	@Override
	public int getCount() {
		// The list has one header row, one footer row, and one row per pair of goods, plus an
		// extra row for an odd last item. For example, 4 goods give 2+2 = 4 rows, 5 goods give 2+3
		// = 5 rows, and an empty list still gives 2 rows.
		if (goods != null) {
			int count = goods.size() / 2;
			boolean isEven = (goods.size() % 2) == 0;

			return isEven ? (count + 2) : (count + 3);
		} else {
			return 0;
		}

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
		View v = null;
		// Header and footer rows are inflated fresh on every call and are never given a tag.
		if (position == 0) {
			v = factory.inflate(R.layout.view_lefttime, null);
			// Rebinding topTextView here keeps exeLeftTime pointed at the header that was built
			// last.
			topTextView = (TextView) v.findViewById(R.id.left_time);
			exeLeftTime();

		} else if (position == (getCount() - 1)) {
			v = factory.inflate(R.layout.view_goods_bottom, null);
			Button next = (Button) v.findViewById(R.id.next_types);
			next.setOnClickListener(this);

		} else {
			GoodInfoData data = null;
			GoodInfoData secondData = null;
			// Row 1 holds goods 0 and 1, row 2 holds goods 2 and 3, and so on; the bounds checks
			// leave secondData null for an odd last item.
			int pairRow = position - 1;
			int pos = pairRow * 2;
			if (pos < goods.size()) {
				data = goods.get(pos);
				if (pos + 1 < goods.size()) {
					secondData = goods.get(pos + 1);
				}
			}
			// A recycled pair row is recognised by its ViewHolder tag; an untagged header or
			// footer view passed in leads to a fresh inflate instead.
			if (convertView != null && convertView.getTag() != null) {
				ViewHolder vh = (ViewHolder) convertView.getTag();
				vh.first_item.setTag(data);
				vh.sec_item.setTag(secondData);

				setDatas(vh, data, secondData);
				v = convertView;

			} else {
				v = factory.inflate(R.layout.view_item_goods, null);
				ViewHolder vh = new ViewHolder();
				vh.imageView = (ImageView) v.findViewById(R.id.img);
				vh.name = (TextView) v.findViewById(R.id.name);
				vh.price = (TextView) v.findViewById(R.id.price);
				vh.baoyou = (TextView) v.findViewById(R.id.baoyou);
				vh.old_price = (TextView) v.findViewById(R.id.old_price);
				// The old prices get a strike-through line; these flags replace the paint's
				// existing flags.
				vh.old_price.getPaint().setFlags(
						Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				vh.qudao = (ImageView) v.findViewById(R.id.qudao);
				vh.cuxiao = (ImageView) v.findViewById(R.id.cuxiao);
				vh.get_yhq = (Button) v.findViewById(R.id.get_yhq);

				vh.imageView1 = (ImageView) v.findViewById(R.id.img1);
				vh.name1 = (TextView) v.findViewById(R.id.name1);
				vh.price1 = (TextView) v.findViewById(R.id.price1);
				vh.baoyou1 = (TextView) v.findViewById(R.id.baoyou1);
				vh.old_price1 = (TextView) v.findViewById(R.id.old_price1);
				vh.old_price1.getPaint().setFlags(
						Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				vh.qudao1 = (ImageView) v.findViewById(R.id.qudao1);
				vh.cuxiao1 = (ImageView) v.findViewById(R.id.cuxiao1);
				vh.get_yhq1 = (Button) v.findViewById(R.id.get_yhq1);
				vh.first_item = (RelativeLayout) v.findViewById(R.id.first_item);
				vh.sec_item = (RelativeLayout) v.findViewById(R.id.sec_item);
				// Both cells use this adapter as their listener, and their tags, reset on every
				// bind, hold the GoodInfoData that onClick opens.
				vh.first_item.setOnClickListener(this);
				vh.sec_item.setOnClickListener(this);

				vh.first_item.setTag(data);
				vh.sec_item.setTag(secondData);

				v.setTag(vh);

				setDatas(vh, data, secondData);
			}
		}

		return v;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView name;
		TextView price;
		TextView baoyou;
		TextView old_price;
		ImageView qudao;
		ImageView cuxiao;
		Button get_yhq;

		ImageView imageView1;
		TextView name1;
		TextView price1;
		TextView baoyou1;
		TextView old_price1;
		ImageView qudao1;
		ImageView cuxiao1;
		Button get_yhq1;

		RelativeLayout first_item;
		RelativeLayout sec_item;
	}

	@Override
	public void onClick(View v) {
		// Coupon buttons carry their URL as their tag, and onClick opens it in WebActivity.
		if (v.getId() == R.id.get_yhq || v.getId() == R.id.get_yhq1) {
			String url = (String) v.getTag();
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("title", "领取优惠券");
			intent.putExtra("url", url);
			context.startActivity(intent);
			Common.umEventCouponClick(context);
		} else if (v.getId() == R.id.next_types) {
			// After the next GoodsActivity starts, the current Activity is finished so the new
			// page replaces it. When next_type is zero or less, a toast is shown instead.
			if (next_type > 0) {
				Intent intent = new Intent(context, GoodsActivity.class);
				intent.putExtra("id", next_type);
				context.startActivity(intent);
				((Activity) context).finish();
			} else {
				ViewUtils.showToast(context, "没有更多的专场哦~");
			}

		} else {
			// Any other click comes from a cell. A null tag, as on an empty right cell, is
			// ignored; otherwise the detail page opens with 1 for isTmail items and 0 for others,
			// and a view count is sent with the item id.
			GoodInfoData data = (GoodInfoData) v.getTag();
			if (data != null) {
				TbHelper.showItemDetailPage((Activity) context, data.getUrl(),
						data.isTmail() ? 1 : 0, data.getShareInfo());
				Data.http().addViewNum(context, data.getId(),
						Common.getMacAddress(context));
				Common.umEventDetail(context);

			}
		}

	}

}
