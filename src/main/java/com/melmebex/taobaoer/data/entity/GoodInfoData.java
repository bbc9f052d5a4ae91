/*
 * Describes one product: its ids, display text, prices kept as strings, flags and links. test
 * builds a list of sample items, and getShareInfo turns an item into ShareData for sharing.
 */
package com.melmebex.taobaoer.data.entity;

import java.util.ArrayList;

public class GoodInfoData {
	private long id;
	private long iid;

	private String name;
	private String img_url;
	private String price;
	private String old_price;
	private String youhui;
	private String renqi;
	private int same_cnt;

	/**
	 * The three flags default to false until set.
	 */
	private boolean isLimitTime;
	private boolean isToday;
	private boolean isTmail;

	private String url;
	private String yhqUrl;

	private String subTitle;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getIid() {
		return iid;
	}

	public void setIid(long iid) {
		this.iid = iid;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getYouhui() {
		return youhui;
	}

	public void setYouhui(String youhui) {
		// Stores only the exact value "包邮"; any other value, including null, leaves the field as
		// it was, so it stays null unless that value was set.
		if (youhui != null && youhui.equals("包邮")) {
			this.youhui = youhui;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRenqi() {
		return renqi;
	}

	public void setRenqi(String renqi) {
		this.renqi = renqi;
	}

	public int getSame_cnt() {
		return same_cnt;
	}

	public void setSame_cnt(int same_cnt) {
		this.same_cnt = same_cnt;
	}

	public boolean isLimitTime() {
		return isLimitTime;
	}

	public void setIsLimitTime(boolean isLimitTime) {
		this.isLimitTime = isLimitTime;
	}

	public boolean isToday() {
		return isToday;
	}

	public void setIsToday(boolean isToday) {
		this.isToday = isToday;
	}

	/**
	 * Returns cnt items with the same fields; a cnt of zero or less gives an empty list. The items
	 * have no id, iid or url, so getShareInfo on one of them gives a null link.
	 */
	public static ArrayList<GoodInfoData> test(int cnt) {
		ArrayList<GoodInfoData> goods = new ArrayList<GoodInfoData>();

		for (int i = 0; i < cnt; i++) {
			GoodInfoData good = new GoodInfoData();

			good.setImg_url("http://shop.example//data//upload//banner//1605//18//573c38a580b19.jpg");
			good.setYouhui("包邮");
			good.setIsLimitTime(false);
			good.setIsToday(true);
			good.setName("春季爆款衣服真是非常漂亮好看让你无法拒绝");
			good.setPrice("10.8");
			good.setOld_price("299.99f");
			good.setSame_cnt(10);
			good.setRenqi("500");

			goods.add(good);
		}

		return goods;
	}

	public boolean isTmail() {
		return isTmail;
	}

	public void setIsTmail(boolean isTmail) {
		this.isTmail = isTmail;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getYhqUrl() {
		return yhqUrl;
	}

	public void setYhqUrl(String yhqUrl) {
		this.yhqUrl = yhqUrl;
	}

	/**
	 * Builds a new ShareData on each call, with a fixed title, the link from url, the image from
	 * img_url and the text from name; null fields pass through unchanged.
	 */
	public ShareData getShareInfo() {
		ShareData share = new ShareData();

		share.setTitle("限时抢购");
		share.setLink(getUrl());
		share.setImg_path(getImg_url());
		share.setText(getName());

		return share;

	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
}
