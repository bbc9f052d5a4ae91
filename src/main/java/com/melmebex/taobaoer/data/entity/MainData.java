/*
 * Bundles a banner list, a goods list and an update notice string. test fills all three with
 * sample content. The getters return the stored lists themselves rather than copies, so changes
 * through them are shared, and each field stays null until it is set.
 */
package com.melmebex.taobaoer.data.entity;

import java.util.ArrayList;

public class MainData {
	private ArrayList<BannerData> banners;
	private ArrayList<GoodInfoData> goods;
	private String updateStr;

	public static MainData test() {
		MainData data = new MainData();
		ArrayList<BannerData> banners = new ArrayList<BannerData>();
		ArrayList<GoodInfoData> goods = new ArrayList<GoodInfoData>();
		data.setUpdateStr("每天100款新品，10点更新");
		// Adds four banners that share one image URL.
		for (int i = 0; i < 4; i++) {
			BannerData banner = new BannerData();
			banner.setImgUrl("http://media.example/Uploads/Picture/2016-03-02/56d6455cb9379.png");
			banners.add(banner);
		}
		data.setBanners(banners);

		// Adds 50 sample goods built by GoodInfoData.test.
		data.setGoods(GoodInfoData.test(50));
		return data;
	}

	public ArrayList<BannerData> getBanners() {
		return banners;
	}

	public void setBanners(ArrayList<BannerData> banners) {
		this.banners = banners;
	}

	public ArrayList<GoodInfoData> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<GoodInfoData> goods) {
		this.goods = goods;
	}

	public String getUpdateStr() {
		return updateStr;
	}

	public void setUpdateStr(String updateStr) {
		this.updateStr = updateStr;
	}

}
