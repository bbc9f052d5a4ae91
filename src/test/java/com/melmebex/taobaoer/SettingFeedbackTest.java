/*
 * Drives SettingActivity and FeedbackActivity under Robolectric against the ApiServer that
 * ServerTestBase starts before each test and points "api_host" at. The settings test fills the
 * image loader's disk cache, then checks the three switches, the authorisation row, cache
 * clearing, the version label and the about link. It then signs in through LoginService's test
 * hook and builds a new activity to see the signed-in state. The feedback test waits for the form,
 * picks a type from a popup list, feeds picker and preview results back through receiveResult,
 * submits, and reads what the server recorded.
 */
package com.melmebex.taobaoer;

import static com.melmebex.taobaoer.AppStartTest.rows;
import static com.melmebex.taobaoer.AppStartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.ui.activity.FeedbackActivity;
import com.melmebex.taobaoer.ui.activity.SettingActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;
import com.melmebex.taobaoer.ui.view.SwitchView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

/** The settings screen and the feedback form. */
public class SettingFeedbackTest extends ServerTestBase {
	/**
	 * TemporaryFolder gives each test a fresh directory that is deleted afterwards, so the picked
	 * photos are real files on disk without leaving anything behind.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * AlibabaSDK.getService returns one LoginService kept in a static map, so a session set by
	 * signInForTest would carry into later tests; passing null clears it.
	 */
	@After
	public void signOut() {
		AlibabaSDK.getService(LoginService.class).signInForTest(null);
	}

	@Test
	public void settingsSwitchesAuthorisationCacheVersionAbout() throws Exception {
		// A 4096-byte file in the image loader's disk cache makes clear_size show something other
		// than "0.0KB" before clearing; mkdirs covers a cache directory that does not exist yet.
		File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
		cache.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(cache, "img"));
		out.write(new byte[4096]);
		out.close();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Nobody is signed in yet, and in that state all three switches start opened.
		for (int id : new int[] {R.id.notify, R.id.sound, R.id.nights}) {
			assertTrue(((SwitchView) activity.findViewById(id)).isOpened());
		}
		// While signed out, neither clicking notify nor clicking the authorisation row itself
		// changes the row's texts.
		activity.findViewById(R.id.notify).performClick();
		assertEquals("淘宝授权 | 去授权", texts(activity.findViewById(R.id.permisson)));
		activity.findViewById(R.id.permisson).performClick();
		assertEquals("淘宝授权 | 去授权", texts(activity.findViewById(R.id.permisson)));
		TextView size = (TextView) activity.findViewById(R.id.clear_size);
		assertNotEquals("0.0KB", size.getText().toString());
		activity.findViewById(R.id.clear).performClick();
		// idle() runs whatever the clear click posted to the main looper, so the size and the
		// toast are read after that work has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0.0KB", size.getText().toString());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertEquals("当前1.0", ((TextView) activity.findViewById(R.id.cur_version)).getText().toString());
		activity.findViewById(R.id.about).performClick();
		// Robolectric records the started intent instead of launching WebActivity, so its extras
		// can be read here.
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("关于我们", about.getCharSequenceExtra("title").toString());
		assertEquals("http://app-site.example/app/about.html", about.getStringExtra("url"));

		// signInForTest builds a Session around a User with this nick; a new activity is built so
		// its setup sees that session.
		AlibabaSDK.getService(LoginService.class).signInForTest("nick");
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((SwitchView) activity.findViewById(R.id.notify)).isOpened());
		assertTrue(((SwitchView) activity.findViewById(R.id.sound)).isOpened());
		assertEquals("已授权淘宝账号 | nick", texts(activity.findViewById(R.id.permisson)));
	}

	@Test
	public void feedbackTypePhotosAndSend() throws Exception {
		final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.contentss).getVisibility() == View.VISIBLE;
			}
		});
		TextView select = (TextView) activity.findViewById(R.id.select);
		select.performClick();
		// The type choices appear in a PopupWindow whose content view is the ListView; rows() from
		// AppStartTest reads its row texts.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(Arrays.asList("功能建议", "商品问题", "程序错误", "其他"), rows(types));
		// Position 1 in the list is "商品问题", which the select view must then show.
		types.performItemClick(null, 1, 1);
		assertEquals("商品问题", select.getText().toString());

		// the add tile asks the picker; its photos come back as the tiles before it
		ViewGroup photos = (ViewGroup) activity.findViewById(R.id.id_recyclerview);
		photos.getChildAt(0).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(FeedbackActivity.REQUEST_CODE, pick.requestCode);
		ArrayList<String> files = new ArrayList<String>();
		// Two valid 8x8 PNGs are written so the returned paths point at images that can be decoded
		// and sent.
		for (int i = 0; i < 2; i++) {
			File f = tmp.newFile("p" + i + ".png");
			FileOutputStream out = new FileOutputStream(f);
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			files.add(f.getPath());
		}
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", files));
		// Two photo tiles plus the add tile give three children.
		assertEquals(3, photos.getChildCount());
		// a photo opens the preview, which gives back the list without the deleted one
		photos.getChildAt(0).performClick();
		ShadowActivity.IntentForResult pager = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PhotoPagerActivity.class.getName(), pager.intent.getComponent().getClassName());
		assertEquals(files, pager.intent.getStringArrayListExtra("photos"));
		assertEquals(0, pager.intent.getIntExtra("current_item", -1));
		assertTrue(pager.intent.getBooleanExtra("show_delete", false));
		// The preview answers with result code 999 and a list holding only the second photo, so
		// one photo tile plus the add tile remain.
		shadowOf(activity).receiveResult(pager.intent, 999, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(files.subList(1, 2))));
		assertEquals(2, photos.getChildCount());

		// With the content field empty, the commit only shows a warning toast.
		activity.findViewById(R.id.commit).performClick();
		assertEquals("必须输入反馈内容哦~", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.edit)).setText("加载太慢");
		((EditText) activity.findViewById(R.id.qq)).setText("12345");
		((EditText) activity.findViewById(R.id.phone)).setText("13800000000");
		activity.findViewById(R.id.commit).performClick(); // the server takes feedback only as a POST form
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "反馈成功~".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// feedback() returns a copy of what the server recorded; exactly one entry is expected.
		assertEquals(1, server.feedback().size());
		JSONObject sent = server.feedback().get(0);
		// The fields are joined so one assert shows them all; userid "device-1" is the ANDROID_ID
		// that ServerTestBase sets.
		assertEquals("加载太慢|商品问题|12345|13800000000|device-1", sent.getString("content") + "|" + sent.getString("type") + "|"
				+ sent.getString("qq") + "|" + sent.getString("phone") + "|" + sent.getString("userid"));
		// images must be non-empty and hold no comma, matching the single photo left after the
		// preview removed the other.
		assertNotEquals("", sent.getString("images"));
		assertFalse(sent.getString("images").contains(","));
	}
}
