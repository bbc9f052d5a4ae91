/*
 * Converts the API's JSON objects and arrays into the entity classes, each call building fresh
 * objects from the JSON it is given. All the goods parsers share parseGood, so a field added there
 * appears in main page, special and topic tab lists alike. parseCuXiaoData is the one method that
 * returns nothing: it stores its result in the shared UserData, so it needs Data.init to have run.
 * Absent nested arrays become empty lists, and an absent share object becomes null.
 */
package com.melmebex.taobaoer.data;

import com.melmebex.taobaoer.data.entity.BannerData;
import com.melmebex.taobaoer.data.entity.BannerGoodsData;
import com.melmebex.taobaoer.data.entity.CuXiaoData;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.data.entity.ShareData;
import com.melmebex.taobaoer.data.entity.TypeData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the API's JSON into entities. Missing keys give null strings and 0 numbers.
 */
public class JsonParse {

	/**
	 * Unlike the other list parsers, this loop has no null check. So array must be non-null and
	 * each element must be an object, or optLong on a null o throws NullPointerException.
	 */
	public static ArrayList<LeftTypeData> parseFenleis(JSONArray array) {
		ArrayList<LeftTypeData> list = new ArrayList<LeftTypeData>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			LeftTypeData data = new LeftTypeData();
			data.setId(o.optLong("id"));
			data.setName(o.optString("name", null));
			data.setIcon(o.optString("icon", null));
			list.add(data);
		}
		return list;
	}

	public static MainData parseMainData(JSONObject object) {
		MainData data = new MainData();
		ArrayList<BannerData> banners = new ArrayList<BannerData>();
		JSONArray array = object.optJSONArray("banners");
		// The null test in the loop condition turns a missing banners key into an empty list
		// rather than an exception.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			BannerData banner = new BannerData();
			banner.setImgUrl(o.optString("img", null));
			banner.setData_id(o.optLong("id"));
			banners.add(banner);
		}
		data.setBanners(banners);
		data.setGoods(parseGoodsList(object.optJSONArray("goods")));
		data.setUpdateStr(object.optString("update", null));
		return data;
	}

	/**
	 * Replaces the promotion data held by Data.user() on each call. start and end are 0 when their
	 * keys are absent.
	 */
	public static void parseCuXiaoData(JSONObject object) {
		CuXiaoData data = new CuXiaoData();
		data.setCuxiao_img_url(object.optString("img", null));
		data.setCuxiao_start_time(object.optLong("start"));
		data.setCuxiao_end_time(object.optLong("end"));
		Data.user().setCuXiaoData(data);
	}

	/**
	 * A null array, as optJSONArray gives for a missing key, yields an empty list, so the goods
	 * these parsers set are never null.
	 */
	public static ArrayList<GoodInfoData> parseGoodsList(JSONArray array) {
		ArrayList<GoodInfoData> list = new ArrayList<GoodInfoData>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(parseGood(array.optJSONObject(i)));
		}
		return list;
	}

	public static TypeData parseTypeData(JSONObject object) {
		TypeData data = new TypeData();
		data.setTitle(object.optString("title", null));
		data.setEndTime(object.optLong("end"));
		data.setNextType(object.optLong("next"));
		// share_data stays null when the object has no share key.
		data.setShare_data(parseShare(object.optJSONObject("share")));
		data.setGoods(parseGoodsList(object.optJSONArray("goods")));
		return data;
	}

	public static BannerGoodsData parseBannerGoodsData(JSONObject object) {
		BannerGoodsData data = new BannerGoodsData();
		data.setTitle(object.optString("title", null));
		data.setPic_url(object.optString("pic", null));
		data.setNext_topicId(object.optLong("next"));
		data.setShareData(parseShare(object.optJSONObject("share")));
		ArrayList<BannerGoodsData.BannerTypeData> types = new ArrayList<BannerGoodsData.BannerTypeData>();
		JSONArray array = object.optJSONArray("tabs");
		// Each tab gets its own goods list; a tab without goods gets an empty one.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			BannerGoodsData.BannerTypeData type = new BannerGoodsData.BannerTypeData();
			type.name = o.optString("name", null);
			type.goods = parseGoodsList(o.optJSONArray("goods"));
			types.add(type);
		}
		data.setBannerGoods(types);
		return data;
	}

	private static GoodInfoData parseGood(JSONObject o) {
		GoodInfoData good = new GoodInfoData();
		good.setId(o.optLong("id"));
		good.setIid(o.optLong("iid"));
		good.setName(o.optString("name", null));
		good.setImg_url(o.optString("img", null));
		good.setPrice(o.optString("price", null));
		good.setOld_price(o.optString("old_price", null));
		good.setYouhui(o.optString("youhui", null));
		// renqi falls back to "0" instead of null, unlike the other strings. The three flags
		// default to false and same_cnt defaults to 0.
		good.setRenqi(o.optString("renqi", "0"));
		good.setSame_cnt(o.optInt("same_cnt"));
		good.setIsLimitTime(o.optBoolean("limit"));
		good.setIsToday(o.optBoolean("today"));
		good.setIsTmail(o.optBoolean("tmall"));
		good.setUrl(o.optString("url", null));
		good.setYhqUrl(o.optString("yhq", null));
		good.setSubTitle(o.optString("subtitle", null));
		return good;
	}

	/**
	 * Returns null for a missing share object instead of an empty ShareData, so callers can test
	 * for null. img_path is not read from the JSON.
	 */
	private static ShareData parseShare(JSONObject o) {
		if (o == null) {
			return null;
		}
		ShareData share = new ShareData();
		share.setTitle(o.optString("title", null));
		share.setLink(o.optString("link", null));
		share.setText(o.optString("text", null));
		return share;
	}
}
