/*
 * Feeds a one-section list for a banner topic: a header row of tab radio buttons, one per type in
 * the BannerGoodsData, then rows that each show two goods side by side from the selected type,
 * then a footer row with a button that moves to the next topic. updataDatas stores the data and
 * selects the first type. The header's radio buttons call onCheckedChanged, which switches
 * curTypeDatas through selectType and refreshes the rows. The adapter is its own click listener
 * for the goods cells, the coupon buttons and the footer button; it tells them apart by view id
 * and reads the good or coupon URL from the clicked view's tag. Click handling casts the context
 * to Activity, so the adapter must be built with an Activity.
 */
package com.melmebex.taobaoer.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.entity.BannerGoodsData;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.ui.activity.BannerGoodsActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.melmebex.taobaoer.ui.view.ViewUtils;
import com.melmebex.taobaoer.ui.view.widget.SectionedBaseAdapter;
import com.melmebex.taobaoer.utils.Common;
import com.melmebex.taobaoer.utils.StringUtil;

public class BannerGoodsListAdpter extends SectionedBaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LayoutInflater factory;
    private Context context;
    /**
     * Shared by every goods image and promo overlay bound in setDatas: default_loading is shown
     * while loading, for an empty URL and on failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions options;

    public BannerGoodsListAdpter(Context context) {
        this.factory = LayoutInflater.from(context);
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_loading)
                .showImageForEmptyUri(R.mipmap.default_loading)
                .showImageOnFail(R.mipmap.default_loading)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    /**
     * Null until updataDatas is called; getTopImg, getSectionHeaderView and onClick read it
     * without a null check, so they rely on non-null data having been set first.
     */
    private BannerGoodsData datas;

    /**
     * Stores the data even when it is null, but only resets the selection to the first type and
     * refreshes the list when it is non-null.
     */
    public void updataDatas(BannerGoodsData bannerGoodsData) {
        this.datas = bannerGoodsData;
        if (datas != null) {
            selectType(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Inflates a fresh banner image on each call and loads the topic picture into it with its own
     * ban_4 placeholder rather than the shared options.
     */
    public ImageView getTopImg() {
        ImageView topImg = (ImageView) factory.inflate(R.layout.view_item_banner_img, null);
        ImageLoader.getInstance().displayImage(datas.getPic_url(), topImg,
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.ban_4)
                        .showImageForEmptyUri(R.mipmap.ban_4)
                        .showImageOnFail(R.mipmap.ban_4)
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                        .build());
        return topImg;
    }

    /**
     * Inflated once by getSectionHeaderView and then reused, so tabs are not rebuilt when later
     * data arrives.
     */
    private View typeChooseView;

    @Override
    public Object getItem(int section, int position) {
        // Returns the row position itself rather than a goods object; rows are bound from
        // curTypeDatas directly.
        return position;
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        // There is either no section, when there are no types, or exactly one section holding all
        // rows of the selected type.
        return (datas == null || datas.getBannerGoods() == null || datas.getBannerGoods().size() <= 0) ? 0 : 1;
    }

    @Override
    public int getCountForSection(int section) {
        // Goods are paired two per row, plus one footer row. For example, 5 goods give 5/2 = 2,
        // and because 5 is odd, 2 + 2 = 4 rows: pairs (0,1) and (2,3), a row with good 4 alone,
        // then the footer. 4 goods give 2 + 1 = 3 rows.
        int count = 0;
        if (curTypeDatas != null && curTypeDatas.goods != null) {
            count = curTypeDatas.goods.size() / 2;
            count = curTypeDatas.goods.size() % 2 == 0 ? count + 1 : count + 2;
        }
        return count;//每一个节点下的列表总数
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View view;
        // getCountForSection ignores its argument, so passing 1 gives the same count as section 0,
        // and the last position is always the footer.
        if (position == getCountForSection(1) - 1) {
            view = factory.inflate(R.layout.view_goods_bottom, null);
            Button next = (Button) view.findViewById(R.id.next_types);
            next.setOnClickListener(this);
        } else {
            GoodInfoData data = null;
            GoodInfoData data1 = null;
            // Row n shows goods 2n and 2n+1; data1 stays null when 2n is the last index, which
            // hides the second cell in setDatas.
            int curIndex = position * 2;
            if (curIndex < curTypeDatas.goods.size()) {
                data = curTypeDatas.goods.get(curIndex);
                if (curIndex < curTypeDatas.goods.size() - 1) {
                    data1 = curTypeDatas.goods.get(curIndex + 1);
                }
            }
            // The footer view never gets a tag, so a recycled footer arriving here is replaced by
            // a fresh goods row instead of being cast to ViewHolder.
            if (convertView == null || convertView.getTag() == null) {
                view = factory.inflate(R.layout.view_item_goods, null);
                ViewHolder vh = new ViewHolder();
                vh.imageView = (ImageView) view.findViewById(R.id.img);
                vh.name = (TextView) view.findViewById(R.id.name);
                vh.price = (TextView) view.findViewById(R.id.price);
                vh.baoyou = (TextView) view.findViewById(R.id.baoyou);
                vh.old_price = (TextView) view.findViewById(R.id.old_price);
                TextPaint tp = vh.old_price.getPaint();
                // Strikes through the old price so it reads as the crossed-out original next to
                // the current price.
                tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                vh.qudao = (ImageView) view.findViewById(R.id.qudao);
                vh.cuxiao = (ImageView) view.findViewById(R.id.cuxiao);
                vh.get_yhq = (Button) view.findViewById(R.id.get_yhq);

                vh.imageView1 = (ImageView) view.findViewById(R.id.img1);
                vh.name1 = (TextView) view.findViewById(R.id.name1);
                vh.price1 = (TextView) view.findViewById(R.id.price1);
                vh.baoyou1 = (TextView) view.findViewById(R.id.baoyou1);
                vh.old_price1 = (TextView) view.findViewById(R.id.old_price1);
                TextPaint tp1 = vh.old_price1.getPaint();
                tp1.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                vh.qudao1 = (ImageView) view.findViewById(R.id.qudao1);
                vh.cuxiao1 = (ImageView) view.findViewById(R.id.cuxiao1);
                vh.get_yhq1 = (Button) view.findViewById(R.id.get_yhq1);

                vh.first_item = (RelativeLayout) view.findViewById(R.id.first_item);
                vh.sec_item = (RelativeLayout) view.findViewById(R.id.sec_item);
                vh.first_item.setOnClickListener(this);
                vh.sec_item.setOnClickListener(this);

                // onClick reads these tags to find the clicked good; the tags are reset on every
                // bind because recycled rows show different goods.
                vh.first_item.setTag(data);
                vh.sec_item.setTag(data1);
                view.setTag(vh);
                setDatas(vh, data, data1);
            } else {
                ViewHolder vh = (ViewHolder) convertView.getTag();
                vh.first_item.setTag(data);
                vh.sec_item.setTag(data1);
                setDatas(vh, data, data1);
                view = convertView;
            }
        }
        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // The tab row is built only on the first call; later calls return the cached view
        // unchanged.
        if (typeChooseView == null) {
            typeChooseView = factory.inflate(R.layout.view_item_banner_types, null);
            LinearLayout lin = (LinearLayout) typeChooseView.findViewById(R.id.type_vector);
            DisplayMetrics dm = Common.getScreenMet(context);
            boolean isTwo = datas.getBannerGoods().size() == 2;
            for (int i = 0; i < datas.getBannerGoods().size(); i++) {
                BannerGoodsData.BannerTypeData typeData = datas.getBannerGoods().get(i);
                View txt = factory.inflate(R.layout.view_item_banner_type_txt, null);
                int height = Common.Dp2Px(context, 45);
                // Two types split the screen width in half and any other count uses thirds; on a
                // 1080 px wide screen, 3 types give 360 px tabs, while 5 types give 5 × 360 = 1800
                // px.
                int width = isTwo ? dm.widthPixels / 2 : dm.widthPixels / 3;
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
                // The first tab has no left divider.
                if (i == 0) {
                    txt.findViewById(R.id.leftLine).setVisibility(View.INVISIBLE);
                }
                RadioButton rb = (RadioButton) txt.findViewById(R.id.rd);
                rb.setOnCheckedChangeListener(this);
                rb.setText(typeData.name);
                // The index is stored as a String tag and parsed back by onCheckedChanged to
                // select the matching type.
                rb.setTag(String.valueOf(i));
                lin.addView(txt, lp);
                // Resets the selection to the first type before the comparison below, so the first
                // tab always starts checked.
                if (i == 0) {
                    selectType(0);
                }
                if (curTypeDatas == typeData) {
                    rb.setChecked(true);
                    curRadioButton = rb;
                } else {
                    rb.setChecked(false);
                }
            }
        }
        return typeChooseView;
    }

    /**
     * The type whose goods fill the rows; selectType sets it, and getCountForSection and
     * getItemView read it.
     */
    private BannerGoodsData.BannerTypeData curTypeDatas;

    /**
     * An out-of-range index or an empty type list leaves the current type unchanged.
     */
    public void selectType(int index) {
        if (datas.getBannerGoods() != null && datas.getBannerGoods().size() > 0)
            if (index < datas.getBannerGoods().size()) {
                curTypeDatas = datas.getBannerGoods().get(index);
            }
    }

    @Override
    public void onClick(View v) {
        // Coupon buttons carry their coupon URL as the tag, set in setDatas, and open it in
        // WebActivity.
        if (v.getId() == R.id.get_yhq || v.getId() == R.id.get_yhq1) {
            String url = (String) v.getTag();
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", "领取优惠券");
            intent.putExtra("url", url);
            context.startActivity(intent);
            Common.umEventCouponClick(context);
        } else if (v.getId() == R.id.next_types) {
            // A positive next topic id opens that topic and finishes the current activity, so
            // moving between topics replaces the screen instead of stacking it; otherwise a toast
            // says there are no more topics.
            if (datas.getNext_topicId() > 0) {
                Intent intent = new Intent(context, BannerGoodsActivity.class);
                intent.putExtra("id", datas.getNext_topicId());
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {
                ViewUtils.showToast(context, "没有更多的专题哦~");
            }
        } else {
            // Any other click is on a goods cell; a null tag, as on a hidden second cell, is
            // ignored.
            GoodInfoData data = (GoodInfoData) v.getTag();
            if (data != null) {
                TbHelper.showItemDetailPage((Activity) context,
                        data.getUrl(), data.isTmail() ? 1 : 0,
                        data.getShareInfo());
                // After opening the detail page, the view count is reported with the good's id and
                // the device MAC address from Common.
                Data.http().addViewNum(context, data.getId(), Common.getMacAddress(context));
                Common.umEventDetail(context);
            }
        }
    }

    /**
     * Holds the views of both cells in a row; fields ending in 1 belong to the right cell
     * (sec_item).
     */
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

    /**
     * Binds both cells of a row; when data is null, nothing is bound and the views keep their
     * previous content.
     */
    public void setDatas(ViewHolder vh, GoodInfoData data, GoodInfoData data1) {
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.getImg_url(),
                    vh.imageView, options);
            if (!data.isTmail()) {
                // Pads the name with six spaces for Taobao goods and nine for Tmall goods before
                // passing it to StringUtil.subStr with 23.
                vh.name.setText(StringUtil.subStr("      "
                        + data.getName(), 23));
                vh.qudao.setImageResource(R.mipmap.taobao_icon);
            } else {
                vh.name.setText(StringUtil.subStr("         "
                        + data.getName(), 23));
                vh.qudao.setImageResource(R.mipmap.tmail_icon);
            }

            vh.price.setText("￥" + data.getPrice());
            // The shipping label is shown only when youhui is non-null, non-empty and not the
            // literal 不包邮.
            if (data.getYouhui() != null && !data.getYouhui().equals("") && !data.getYouhui().equals("不包邮")) {
                vh.baoyou.setVisibility(View.VISIBLE);
                vh.baoyou.setText(data.getYouhui());
            } else {
                vh.baoyou.setVisibility(View.INVISIBLE);
            }

            vh.old_price.setText("￥" + data.getOld_price());

            // The coupon button is visible and clickable only when a coupon URL exists; the URL is
            // stored as its tag for onClick.
            if (data.getYhqUrl() != null) {
                vh.get_yhq.setVisibility(View.VISIBLE);
                vh.get_yhq.setOnClickListener(this);
                vh.get_yhq.setTag(data.getYhqUrl());
            } else {
                vh.get_yhq.setVisibility(View.INVISIBLE);
            }

            // The promo overlay comes from the user's promotion data and is applied to both cells
            // together, using the same image URL.
            if (Data.user().getCuXiaoData().isCuXiao()) {
                vh.cuxiao.setVisibility(View.VISIBLE);
                vh.cuxiao1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(Data.user().getCuXiaoData().getCuxiao_img_url(), vh.cuxiao, options);
                ImageLoader.getInstance().displayImage(Data.user().getCuXiaoData().getCuxiao_img_url(), vh.cuxiao1, options);
            } else {
                vh.cuxiao.setVisibility(View.INVISIBLE);
                vh.cuxiao1.setVisibility(View.INVISIBLE);
            }

            // INVISIBLE rather than GONE keeps the empty right cell's space, so a lone last good
            // stays in the left column.
            if (data1 == null) {
                vh.sec_item.setVisibility(View.INVISIBLE);
            } else {
                vh.sec_item.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(data1.getImg_url(),
                        vh.imageView1, options);
                if (!data1.isTmail()) {
                    vh.name1.setText(StringUtil.subStr("      "
                            + data1.getName(), 23));
                    vh.qudao1.setImageResource(R.mipmap.taobao_icon);
                } else {
                    vh.name1.setText(StringUtil.subStr("         "
                            + data1.getName(), 23));
                    vh.qudao1.setImageResource(R.mipmap.tmail_icon);
                }

                vh.price1.setText("￥" + data1.getPrice());
                if (data1.getYouhui() != null && !data1.getYouhui().equals("") && !data1.getYouhui().equals("不包邮")) {
                    vh.baoyou1.setVisibility(View.VISIBLE);
                    vh.baoyou1.setText(data1.getYouhui());
                } else {
                    vh.baoyou1.setVisibility(View.INVISIBLE);
                }

                vh.old_price1.setText("￥" + data1.getOld_price());

                if (data1.getYhqUrl() != null) {
                    vh.get_yhq1.setVisibility(View.VISIBLE);
                    vh.get_yhq1.setOnClickListener(this);
                    vh.get_yhq1.setTag(data1.getYhqUrl());
                } else {
                    vh.get_yhq1.setVisibility(View.INVISIBLE);
                }

            }
        }

    }

    /**
     * The tab currently checked; onCheckedChanged unchecks it by hand when another tab is chosen.
     */
    private RadioButton curRadioButton;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only check events act. Unchecking the previous tab fires this listener again with
        // isChecked false, which is ignored.
        if (buttonView != null && isChecked) {
            if (curRadioButton != null && curRadioButton.isChecked()) {
                curRadioButton.setChecked(false);
            }
            curRadioButton = (RadioButton) buttonView;
            selectType(Integer.parseInt((String) buttonView.getTag()));
            notifyDataSetChanged();
        }
    }

}
