package cn.garmelin.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public class PreferenceHelper {
	/**
	 * Both fields stay null if init fails and after destroy(); only saveInt and the Context
	 * overload of getString check for that, the other methods then throw NullPointerException.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public static final String PREFERENCE_NAME = "preference_daow";
	private static PreferenceHelper instance;

	private PreferenceHelper(Context context) {
		init(context);
	}

	public void init(Context context) {
		if (preferences == null || editor == null) {
			try {
				preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
				editor = preferences.edit();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Calls init on every call, so a first init that failed is retried with the new context; after
	 * destroy() a fresh instance is built.
	 */
	public static PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceHelper(context);
		}
		instance.init(context);
		return instance;
	}

	public void saveLong(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	public long getLong(String key, long defaultlong) {
		return preferences.getLong(key, defaultlong);
	}

	public void saveBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defaultboolean) {
		return preferences.getBoolean(key, defaultboolean);
	}

	public void saveInt(String key, int value) {
		if (editor != null) {
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public int getInt(String key, int defaultInt) {
		return preferences.getInt(key, defaultInt);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	/**
	 * Unlike the one-argument overload, this rebuilds the store from the given context when init
	 * never succeeded.
	 */
	public String getString(Context context, String key, String defaultValue) {
		if (preferences == null || editor == null) {
			preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			editor = preferences.edit();
		}
		return preferences != null ? preferences.getString(key, defaultValue) : defaultValue;
	}

	public void saveString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public void saveJSONObject(String key, JSONObject jsonObject) {
		saveString(key, jsonObject.toString());
	}

	/**
	 * A missing key reads as "{}" and yields an empty object; a stored value that is not valid
	 * JSON yields null.
	 */
	public JSONObject getJsonObject(String key) {
		JSONObject object = null;
		try {
			object = new JSONObject(getString(key, "{}"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Also clears the shared instance, so the next getInstance builds a new helper.
	 */
	public void destroy() {
		preferences = null;
		editor = null;
		instance = null;
	}
}
