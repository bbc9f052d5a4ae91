/*
 * Sends the app's GET and POST requests through one shared AsyncHttpClient, rewriting the API host
 * from a saved setting first, and fronts the UserApi calls that screens use. Each request's
 * handler is wrapped in a Keeper, which forwards every callback unchanged and holds the handler
 * until the caller's thread has processed the finish message. Because at() reads Data.save(),
 * Data.init must have run before any request. Because Keeper creates an android.os.Handler, get
 * and post must be called on a thread with a Looper, such as the main thread. The delegating
 * methods only pass their arguments on, and results come back through the listener interfaces
 * declared at the end.
 */
package com.melmebex.taobaoer.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.melmebex.taobaoer.data.entity.BannerGoodsData;
import com.melmebex.taobaoer.data.entity.FeedbackData;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.data.entity.TypeData;
import com.melmebex.taobaoer.data.http.UserApi;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHelper {
	private static final Pattern HOST = Pattern.compile("^https?://api\\.shop\\.example");

	/**
	 * One client for all requests made through this instance, so they share its settings and
	 * thread pool.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * GET with the params in the query string. When the saved string "api_host" is set, it
	 * replaces the leading http:// or https://api.shop.example of url.
	 */
	public void get(String url, HashMap<String, String> params, AsyncHttpResponseHandler handler) {
		// A null params map sends no query string. The handler is wrapped so that it is not lost
		// before its callbacks run.
		client.get(at(url), params == null ? null : new RequestParams(params), new Keeper(handler));
	}

	/** POST with the params as a form in the body, so they stay out of the URL; host as for get. */
	public void post(String url, HashMap<String, String> params, AsyncHttpResponseHandler handler) {
		client.post(at(url), new RequestParams(params), new Keeper(handler));
	}

	/**
	 * Only the matched scheme and host are replaced by the saved value, and the path and query
	 * after them are kept: for the API host followed by /goods and a saved value X, the result is
	 * X followed by /goods. With nothing saved, url is returned as given. quoteReplacement makes
	 * any $ or \ in the saved value literal instead of a group reference.
	 */
	private static String at(String url) {
		String host = Data.save().getSaveString("api_host");
		return host == null ? url : HOST.matcher(url).replaceFirst(Matcher.quoteReplacement(host));
	}

	/**
	 * android-async-http 1.4.4 holds a handler only weakly once its request has run (loopj issue
	 * #453, fixed in 1.4.5), so a GC before the main thread takes the answer loses it. This passes
	 * everything on and keeps the handler until the caller's thread is past its finish message.
	 */
	private static class Keeper implements ResponseHandlerInterface {
		private final AsyncHttpResponseHandler h;
		/**
		 * Created on the thread that builds the Keeper, which is the caller of get or post, so
		 * runnables posted to it run on that thread's Looper.
		 */
		private final Handler caller = new Handler();

		Keeper(AsyncHttpResponseHandler h) {
			this.h = h;
		}

		/**
		 * The finish message is queued first and the runnable second. One Looper runs its messages
		 * in order, and the runnable refers to h, so h stays reachable until the finish message
		 * has been handled. Calling getCharset only gives the runnable a use of h.
		 */
		public void sendFinishMessage() {
			h.sendFinishMessage();
			caller.post(new Runnable() {
				public void run() {
					h.getCharset();
				}
			});
		}

		/**
		 * The remaining methods forward each call to the wrapped handler unchanged.
		 */
		public void sendResponseMessage(HttpResponse r) throws IOException { h.sendResponseMessage(r); }
		public void sendStartMessage() { h.sendStartMessage(); }
		public void sendProgressMessage(int done, int total) { h.sendProgressMessage(done, total); }
		public void sendSuccessMessage(int code, Header[] headers, byte[] body) { h.sendSuccessMessage(code, headers, body); }
		public void sendFailureMessage(int code, Header[] headers, byte[] body, Throwable e) { h.sendFailureMessage(code, headers, body, e); }
		public void sendRetryMessage() { h.sendRetryMessage(); }
		public URI getRequestURI() { return h.getRequestURI(); }
		public Header[] getRequestHeaders() { return h.getRequestHeaders(); }
		public void setRequestURI(URI uri) { h.setRequestURI(uri); }
		public void setRequestHeaders(Header[] headers) { h.setRequestHeaders(headers); }
		public void setUseSynchronousMode(boolean sync) { h.setUseSynchronousMode(sync); }
	}

	/**
	 * False when there is no active network, and also when one exists but is not connected.
	 */
	public boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * These methods only forward to the static UserApi method of the same name with the same
	 * arguments; any work and callbacks happen there.
	 */
	public void leftDatas(Context context, OnLeftTypesListener listener) {
		UserApi.leftDatas(context, listener);
	}

	public void mainData(Context context, ViewGroup viewGroup, int page, onMainResultListener listener) {
		UserApi.mainData(context, viewGroup, page, listener);
	}

	public void configCuxiao() {
		UserApi.configCuxiao();
	}

	public void typesList(Context context, long typeid, ViewGroup viewGroup, int page, OnTypesDataListener listener) {
		UserApi.typesList(context, typeid, viewGroup, page, listener);
	}

	public void typeGoodsList(Context context, long typeid, ViewGroup viewGroup, OnTypeGoodsListener listener) {
		UserApi.typeGoodsList(context, typeid, viewGroup, listener);
	}

	public void bannerGoodsList(Context context, long topicId, ViewGroup viewGroup, OnBannerGoodsListener listener) {
		UserApi.bannerGoodsList(context, topicId, viewGroup, listener);
	}

	public void addViewNum(Context context, long itemId, String macAddress) {
		UserApi.addViewNum(context, itemId, macAddress);
	}

	public void clearHistory(Context context, String macAddress) {
		UserApi.clearHistory(context, macAddress);
	}

	public void viewHistory(Context context, String macAddress, ViewGroup viewGroup, OnTypesDataListener listener) {
		UserApi.viewHistory(context, macAddress, viewGroup, listener);
	}

	public void feedbackTypes(Context context, ViewGroup viewGroup, OnFeedBackTypesListener listener) {
		UserApi.feedbackTypes(context, viewGroup, listener);
	}

	public void commitFeedback(Context context, FeedbackData feedbackData) {
		UserApi.commitFeedback(context, feedbackData);
	}

	public void search(Context context, String keyword, int page, ViewGroup viewGroup, OnTypesDataListener listener) {
		UserApi.search(context, keyword, page, viewGroup, listener);
	}

	public void search_keys(Context context, OnSearchKeysListener listener) {
		UserApi.search_keys(context, listener);
	}

	public void analysis(Context context) {
		UserApi.analysis(context);
	}

	public void analysisTime(Context context) {
		UserApi.analysisTime(context);
	}

	// code 1: success, 100: no network, 101: request failed
	public interface OnLeftTypesListener {
		void onResult(int code, ArrayList<LeftTypeData> data);
	}

	public interface onMainResultListener {
		void onResult(int code, MainData data);
	}

	public interface OnTypesDataListener {
		void onResult(int code, ArrayList<GoodInfoData> data);
	}

	public interface OnTypeGoodsListener {
		void onResult(int code, TypeData data);
	}

	public interface OnBannerGoodsListener {
		void onResult(int code, BannerGoodsData data);
	}

	public interface OnFeedBackTypesListener {
		void onResult(int code, ArrayList<String> data);
	}

	public interface OnSearchKeysListener {
		void onResult(int code, ArrayList<String> data);
	}
}
