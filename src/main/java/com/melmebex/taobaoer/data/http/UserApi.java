/*
 * Static wrappers around the shop's HTTP API. Methods build a parameter map, send a GET (or, for
 * feedback, a POST) through Data.http(), and hand the JSON reply to JsonParse or a small inline
 * loop. Any result goes to the caller's listener. Listener calls follow one code convention: 100
 * means the offline check failed and no request was sent, 101 means the request or its result
 * failed, and 1 carries the parsed data. When a ViewGroup is given, a Loading indicator is started
 * before the request and finished in both callbacks. The analysis and analysisTime pair share the
 * analysis id stored in Data.user(), where -1 means no open session.
 */
package com.melmebex.taobaoer.data.http;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.baicaibuy.baicaijieandroid.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.JsonParse;
import com.melmebex.taobaoer.data.entity.AnalysisData;
import com.melmebex.taobaoer.data.entity.FeedbackData;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.ui.view.Loading;
import com.melmebex.taobaoer.ui.view.ViewUtils;
import com.melmebex.taobaoer.utils.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields; every method is static and returns void, so results reach callers only through
 * the listener callbacks inside each JsonHttpResponseHandler.
 */
public class UserApi {
	/**
	 * Fetches the category list. Unlike the paged loaders it shows no Loading indicator and sends
	 * no parameters. On success the parsed list is also written to leftdatas.ser before the
	 * listener sees it.
	 */
	public static void leftDatas(final Context context, final HttpHelper.OnLeftTypesListener listener) {
		// The offline check runs before any request: it toasts the network error and reports code
		// 100 with null data, so callers must handle a null list.
		if(!Data.http().isNetworkConnected(context)) {
			ViewUtils.showToast(context, R.string.error_network);
			if(listener != null) {
				listener.onResult(100, null);
			}
			return;
		}
		
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=fenlei", null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONArray response) {
				// Parsing and caching happen only when a listener exists, so a call with a null
				// listener sends the request but stores nothing.
				if (listener != null) {
					ArrayList<LeftTypeData> datas = JsonParse.parseFenleis(response);
					// A failed save is only printed; the listener still receives the freshly
					// parsed list with code 1.
					try {
						Data.save().saveObject(context, datas, "leftdatas.ser");
					} catch (IOException e) {
						e.printStackTrace();
					}
					listener.onResult(1, datas);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
				if (listener != null) {
					listener.onResult(101, null);
				}
			}
		});
	}

	/**
	 * Loads one page of home data; page is sent unchanged as the page parameter, e.g. page 3
	 * yields page=3.
	 */
	public static void mainData(final Context context, final ViewGroup viewGroup, int page, final HttpHelper.onMainResultListener listener) {
		if(!Data.http().isNetworkConnected(context)) {
			ViewUtils.showToast(context, R.string.error_network);
			if(listener != null) {
				listener.onResult(100, null);
			}
			return;
		}
		
		// Loading starts only after the offline check, so an offline call never leaves an
		// indicator on viewGroup. Both callbacks below finish it, which keeps start and finish
		// paired; a new exit path must finish it too.
		if(viewGroup != null) {
			Loading.start(context, viewGroup);
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=index",params,  new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				if (listener != null) {
					listener.onResult(1, JsonParse.parseMainData(response));
				}
				if(viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
				if (listener != null) {
					listener.onResult(101, null);
				}
				if(viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}
		});
	}

	/**
	 * 促销数据
	 */
	public static void configCuxiao() {
		// Takes no context, makes no network check and has no listener. The response is handed to
		// JsonParse.parseCuXiaoData with nothing returned to a caller, and failure is only logged.
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=config_cuxiao", null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				JsonParse.parseCuXiaoData(response);
			}
			
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONArray errorResponse) {
				Log.i("LOG-CUXIAO", "failed");
			}
		});
	}
	
	/**
	 * Lists one category's goods page by page. typeid and page become the id and page parameters,
	 * e.g. typeid 12 and page 2 send id=12 and page=2. The success handler expects a JSON array
	 * and parses it with parseGoodsList.
	 */
	public static void typesList(final Context context, long typeid, final ViewGroup viewGroup, int page, final HttpHelper.OnTypesDataListener listener) {
			if(!Data.http().isNetworkConnected(context)) {
				ViewUtils.showToast(context, R.string.error_network);
				if(listener != null) {
					listener.onResult(100, null);
				}
				return;
			}
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", String.valueOf(typeid));
			map.put("page", String.valueOf(page));
			
			if(viewGroup != null) {
				Loading.start(context, viewGroup);
			}
			Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=fenlei_shangping_list", map, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONArray response) {
					if (listener != null) {
						listener.onResult(1, JsonParse.parseGoodsList(response));
					}
					if(viewGroup != null) {
						Loading.finish(viewGroup);
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
					if (listener != null) {
						listener.onResult(101, null);
					}
					if(viewGroup != null) {
						Loading.finish(viewGroup);
					}
				}
			});
	}

	/**
	 * Unlike typesList it sends only id, with no page, and its success handler takes a JSON object
	 * parsed by parseTypeData.
	 */
	public static void typeGoodsList(Context context, long typeid,  final ViewGroup viewGroup, final HttpHelper.OnTypeGoodsListener listener) {
		
		if(!Data.http().isNetworkConnected(context)) {
			ViewUtils.showToast(context, R.string.error_network);
			if(listener != null) {
				listener.onResult(100, null);
			}
			return;
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(typeid));
		
		if(viewGroup != null) {
			Loading.start(context, viewGroup);
		}
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=zhuanchang_shangpin_list", map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(final int statusCode, JSONObject responses) {
				if (listener != null) {
					listener.onResult(1,
							JsonParse.parseTypeData(responses));
				}
				if (viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				if (listener != null) {
					listener.onResult(101, null);
				}
				if(viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}
		});
	}

	/**
	 * Same flow as typeGoodsList, but the parameter key is topic_id and the object reply goes
	 * through parseBannerGoodsData.
	 */
	public static void bannerGoodsList(Context context, long topicId,  final ViewGroup viewGroup, final HttpHelper.OnBannerGoodsListener listener) {
		if(!Data.http().isNetworkConnected(context)) {
			ViewUtils.showToast(context, R.string.error_network);
			if(listener != null) {
				listener.onResult(100, null);
			}
			return;
		}
				
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("topic_id", String.valueOf(topicId));
		
		if(viewGroup != null) {
			Loading.start(context, viewGroup);
		}
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=lubotu_new_items", map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(final int statusCode, JSONObject responses) {
				if (listener != null) {
					listener.onResult(1,
							JsonParse.parseBannerGoodsData(responses));
				}
				if (viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				if (listener != null) {
					listener.onResult(101, null);
				}
				if(viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}
		});
	}
	
	/**
	 * Records one view of itemId. There is no listener, so the outcome shows only in the log, and
	 * an offline device gets the toast but no retry.
	 */
	public static void addViewNum(Context context, long itemId, String macAddress) {
		if(!Data.http().isNetworkConnected(context)) {
			ViewUtils.showToast(context, R.string.error_network);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(itemId));
		
		// A null macAddress drops userid from the request rather than sending a null value.
		if(macAddress != null) {
			map.put("userid", macAddress);
		}
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=add_view_num", map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				Log.w("test", "添加成功！");
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				Log.w("test", "添加失败！");
			}
		});
	}
	
	/**
	 * Here the address goes under the mac_address key; with a null address the request is sent
	 * with an empty map.
	 */
	public static void clearHistory(Context context, String macAddress) {
		if(!Data.http().isNetworkConnected(context)) {
			ViewUtils.showToast(context, R.string.error_network);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if(macAddress != null) {
			map.put("mac_address", macAddress);
		}
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=del_view_history", map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				Log.w("test", "清除成功！");
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				Log.w("test", "清除失败！");
			}
		});
	}
	
	/**
	 * Reads the browsing history for macAddress, sent as userid and omitted when null. It reuses
	 * OnTypesDataListener and parseGoodsList, so the caller gets the same goods-list shape as
	 * typesList and search.
	 */
	public static void viewHistory(final Context context, String macAddress, final ViewGroup viewGroup, final HttpHelper.OnTypesDataListener listener) {
		if(!Data.http().isNetworkConnected(context)) {
			ViewUtils.showToast(context, R.string.error_network);
			if(listener != null) {
				listener.onResult(100, null);
			}
			return;
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		if(macAddress != null) {
			map.put("userid", macAddress);
		}
		
		if(viewGroup != null) {
			Loading.start(context, viewGroup);
		}
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=view_history", map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONArray response) {
				if (listener != null) {
					listener.onResult(1, JsonParse.parseGoodsList(response));
				}
				if(viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				if (listener != null) {
					listener.onResult(101, null);
				}
				if(viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}
		});
	}

	/**
	 * Has no offline check, so it never reports 100, and it always starts the Loading indicator
	 * when viewGroup is given.
	 */
	public static void feedbackTypes(final Context context, final ViewGroup viewGroup, final HttpHelper.OnFeedBackTypesListener listener) {
		if(viewGroup != null) {
			Loading.start(context, viewGroup);
		}
		
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=fankui_leixing", null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONArray response) {
				ArrayList<String> list = null;
				// An empty or null array leaves list null, so the listener gets code 1 with null
				// data; ["A","B"] yields a two-element list in array order.
				if (response != null && response.length() > 0) {
					list = new ArrayList<String>();
					for(int i=0; i<response.length(); i++) {
						String type = response.optString(i);
						list.add(type);
					}
				}
				if (listener != null) {
					listener.onResult(1, list);
				}
				if(viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				if (listener != null) {
					listener.onResult(101, null);
				}
				if(viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}
		});
	}
	
	/**
	 * feedbackData is dereferenced at once, so it must be non-null; each of its six fields is sent
	 * only when non-null.
	 */
	public static void commitFeedback(final Context context, FeedbackData feedbackData) {
		if(!Data.http().isNetworkConnected(context)) {
			ViewUtils.showToast(context, R.string.error_network);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if(feedbackData.getMac() != null) {
			map.put("userid", feedbackData.getMac());
		}
		if(feedbackData.getType() != null) {
			map.put("type", feedbackData.getType());
		}
		if(feedbackData.getContent() != null) {
			map.put("content", feedbackData.getContent());
		}
		if(feedbackData.getQq() != null) {
			map.put("qq", feedbackData.getQq());
		}
		if(feedbackData.getPhone() != null) {
			map.put("phone", feedbackData.getPhone());
		}
		if(feedbackData.getImages() != null) {
			map.put("images", feedbackData.getImages());
		}
		// The only POST in this class, and the only https address. Success is judged by the reply
		// body, not just by reaching onSuccess.
		Data.http().post("https://api.shop.example/index.php?g=api&m=newindex&a=fankui", map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				// optString returns an empty string when code is missing, so such a body shows the
				// failure toast instead of throwing.
				if(response != null && response.optString("code").equals("success")) {
					ViewUtils.showToast(context, "反馈成功~");
				} else {
					ViewUtils.showToast(context, "反馈失败~");
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				ViewUtils.showToast(context, "请求失败,请检查你的网络~");
			}
		});
	}
	
	/**
	 * keyword goes in under key and page under page, e.g. keyword "shoes" with page 1 sends
	 * key=shoes and page=1.
	 */
	public static void search(final Context context, String keyword, int page, final ViewGroup viewGroup, final HttpHelper.OnTypesDataListener listener) {
		if(!Data.http().isNetworkConnected(context)) {
			ViewUtils.showToast(context, R.string.error_network);
			if(listener != null) {
				listener.onResult(100, null);
			}
			return;
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", keyword);
		map.put("page", String.valueOf(page));
		
		if(viewGroup != null) {
			Loading.start(context, viewGroup);
		}
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=search", map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONArray response) {
				if (listener != null) {
					listener.onResult(1, JsonParse.parseGoodsList(response));
				}
				if(viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				if (listener != null) {
					listener.onResult(101, null);
				}
				if(viewGroup != null) {
					Loading.finish(viewGroup);
				}
			}
		});
	}
	
	/**
	 * Unlike the other loaders, an empty or null result array is reported as 101 rather than as
	 * success with no data.
	 */
	public static void search_keys(Context context, final HttpHelper.OnSearchKeysListener listener) {
		if(!Data.http().isNetworkConnected(context)) {
			ViewUtils.showToast(context, R.string.error_network);
			if(listener != null) {
				listener.onResult(100, null);
			}
			return;
		}
		
		Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=search_key", null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONArray response) {
				if(listener != null) {
					if(response != null && response.length() > 0) {
						ArrayList<String> array = new ArrayList<String>();
						for(int i=0; i<response.length(); i++) {
							// Each element is read as an object with a keyname field; optString
							// gives an empty string when keyname is absent, and that empty string
							// is added as a key.
							JSONObject object = response.optJSONObject(i);
							String key = object.optString("keyname");
							array.add(key);
						}
						listener.onResult(1, array);
					} else {
						listener.onResult(101, null);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				if(listener != null) {
					listener.onResult(101, null);
				}
			}
		});
	}
	
	/**
	 * Sends the activation record only while the stored analysis id is -1, so calls after a
	 * successful reply do nothing until analysisTime resets it.
	 */
	public static void analysis(Context context) {
		if(Data.user().getAnalysisTimeId() == -1) {
			AnalysisData analysisData = AnalysisData.create(context);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("sys_version", analysisData.getAndroid_version());
			map.put("equipment_id", analysisData.getDeviceId());
			map.put("phone_models", analysisData.getPhoneType());
			map.put("app_version", analysisData.getApp_version());
			map.put("application_name", analysisData.getAppName());
			map.put("app_channel", analysisData.getAppQudao());
			map.put("is_wifi", analysisData.getWifi());
			map.put("package_name", analysisData.getPackageName());
			map.put("platform", "android");
			
			Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=tongji_jihuo", map, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					if(response != null) {
						// optInt falls back to -1 when the reply has no usable id, leaving the
						// state unchanged so the next call sends activation again; a failure
						// likewise leaves -1 in place.
						Data.user().setAnalysisTimeId(response.optInt("id", -1));
					}
				}
				
				@Override
				public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				}
			});
		}
	}
	
	public static void analysisTime(Context context) {
		// Reports online time only when an id is stored and Common.isBackground(context) returns
		// true; the id saved by analysis is sent back as the id parameter.
		if(Data.user().getAnalysisTimeId() != -1 && Common.isBackground(context)) {
			AnalysisData analysisData = AnalysisData.create(context);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("equipment_id", analysisData.getDeviceId());
			map.put("package_name", analysisData.getPackageName());
			map.put("id", String.valueOf(Data.user().getAnalysisTimeId()));
			Data.http().get("http://api.shop.example/index.php?g=api&m=newindex&a=tongji_zaixian", map, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					if(response != null) {
						// Resetting to -1 closes the session, so the next analysis call sends a
						// fresh activation; on failure the id is kept and a later call sends it
						// again.
						Data.user().setAnalysisTimeId(-1);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				}
			});
		}
	}
}
