/*
 * Stores typed key-value pairs in one private SharedPreferences file, and whole objects as
 * Java-serialized files in the app's data directory. Each save method reopens the same named
 * preferences file, so a value written by a save method is read back by the matching get method
 * with the same key. Object storage is separate from the preferences: saveObject writes a file
 * named by tag, and readObject reads the same tag back, so a tag must be saved before it is read.
 */
package com.melmebex.taobaoer.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Set;

public class SaveHelper {

	/**
	 * Set by the constructor and used only by the preference methods; the object methods take
	 * their own Context argument.
	 */
	Context context;

	public Context getContext() {
		return context;
	}

	public SaveHelper(Context context) {
		this.context = context;
	}

	// 只存一个字符串
	public void saveString(String key, String value) {
		SharedPreferences share = context.getSharedPreferences("dingding", Activity.MODE_PRIVATE);
		// commit() writes the change before it returns, so a get right after it sees the new
		// value; the same holds for each save method below.
		share.edit().putString(key, value).commit();
	}

	public String getSaveString(String key) {
		SharedPreferences share = context.getSharedPreferences("dingding", Activity.MODE_PRIVATE);
		// A key that was never saved gives null.
		return share.getString(key, null);
	}

	// 只存一个int
	public void saveInt(String key, int value) {
		SharedPreferences share = context.getSharedPreferences("dingding", Activity.MODE_PRIVATE);
		share.edit().putInt(key, value).commit();
	}

	public int getSaveInt(String key) {
		SharedPreferences share = context.getSharedPreferences("dingding", Activity.MODE_PRIVATE);
		// A missing key gives 0, so a stored 0 and an absent key look the same.
		return share.getInt(key, 0);
	}

	// 只存一个boolean
	public void saveBool(String key, boolean value) {
		SharedPreferences share = context.getSharedPreferences("dingding", Activity.MODE_PRIVATE);
		share.edit().putBoolean(key, value).commit();
	}

	public boolean getSaveBool(String key) {
		SharedPreferences share = context.getSharedPreferences("dingding", Activity.MODE_PRIVATE);
		// Absent keys read as false here, while getSaveBoolDefaultTrue reads them as true for
		// flags that start on.
		return share.getBoolean(key, false);
	}

	public boolean getSaveBoolDefaultTrue(String key) {
		SharedPreferences share = context.getSharedPreferences("dingding", Activity.MODE_PRIVATE);
		return share.getBoolean(key, true);
	}

	// 存一个set<String>
	public void saveStringSet(String key, Set<String> set) {
		SharedPreferences share = context.getSharedPreferences("dingding", Activity.MODE_PRIVATE);
		share.edit().putStringSet(key, set).commit();
	}

	public Set<String> getSaveStringSet(String key) {
		SharedPreferences share = context.getSharedPreferences("dingding", Activity.MODE_PRIVATE);
		// Gives null if nothing was saved under this key.
		return share.getStringSet(key, null);
	}

	// 存储对象
	public void saveObject(Context context, Object obj, String tag) throws IOException {
		// The path is /data/data/<package>/<tag>; a tag containing slashes makes subfolders, which
		// mkdirs creates.
		File file = new File("/data/data/" + context.getPackageName() + "/" + tag);

		// 判断文件是否存在
		if (!file.exists()) {
			// 文件夹不存在，则递归上级，创建文件夹
			file.getParentFile().mkdirs();
			// 文件在父文件夹内创建
			file.createNewFile();
		}

		// FileOutputStream truncates an existing file, so each save replaces the object stored
		// earlier under that tag.
		OutputStream os = new FileOutputStream(file);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(obj);
			// Closing the object stream flushes the serialized bytes; the finally block still
			// closes the file stream if writeObject throws.
			oos.close();
		} finally {
			os.close();
		}
	}

	// 读取对象
	public Object readObject(Context context, String tag) throws IOException, ClassNotFoundException {
		// A tag that was never saved throws FileNotFoundException, which is an IOException.
		InputStream is = new FileInputStream("/data/data/" + context.getPackageName() + "/" + tag);
		try {
			ObjectInputStream ois = new ObjectInputStream(is);
			// The caller must cast the result; ClassNotFoundException is thrown if the stored
			// class cannot be loaded.
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} finally {
			is.close();
		}
	}

}
