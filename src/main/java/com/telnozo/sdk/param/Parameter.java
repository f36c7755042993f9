/*
 * Two-level store of string settings: an in-memory map takes each set value at once, and the
 * "parameter" preferences hold what was saved. A getter looks in the map, then in the preferences,
 * and finally falls back to the DefaultParam constant. A value set without saving is therefore
 * seen for the rest of the process but lost on restart. Every setter goes through put(), and
 * save() copies the whole map, not just the newest key. The map is concurrent, so setters and
 * getters may run on different threads.
 */
package com.telnozo.sdk.param;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnozo.tmain.MyApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App settings: values set here are held in memory at once and written to the "parameter"
 * preferences by save() (or by a setter called with save == true). Unset values fall back to
 * DefaultParam. The host values are the only way the app finds its servers.
 */
public class Parameter {
	/**
	 * Keys are the preference names. ConcurrentHashMap rejects null keys and values, so a setter
	 * given null throws NullPointerException.
	 */
	private static final Map<String, String> sSet = new ConcurrentHashMap<String, String>();

	/**
	 * Fetched on every call, so MyApplication.onCreate must have run first.
	 */
	private static SharedPreferences prefs() {
		return MyApplication.mAppContext.getSharedPreferences("parameter", Context.MODE_PRIVATE);
	}

	/**
	 * Example: after setUriMedia(false, "h"), getUriMedia() returns "h" even if the preferences
	 * hold another host; after a restart it returns the saved value or the default.
	 */
	private static String get(String key, String def) {
		String v = sSet.get(key);
		return v != null ? v : prefs().getString(key, def);
	}

	private static void put(boolean save, String key, String val) {
		// The map is updated before any write, so the value is readable even when saving is
		// skipped.
		sSet.put(key, val);
		if (save) {
			save();
		}
	}

	/** Writes every value set since the start. */
	public static void save() {
		// One editor for all entries, committed once; keys saved earlier and not set since are
		// left as they are.
		SharedPreferences.Editor e = prefs().edit();
		for (Map.Entry<String, String> en : sSet.entrySet()) {
			e.putString(en.getKey(), en.getValue());
		}
		// commit() writes synchronously on the calling thread.
		e.commit();
	}

	/**
	 * A value saved as an empty string is returned as empty, not replaced by the default.
	 */
	public static String getUriMedia() {
		return get("uri_media", DefaultParam.uri_media);
	}

	public static String getUriWeilive() {
		return get("uri_weilive", DefaultParam.uri_weilive);
	}

	public static String getUriChatroom() {
		return get("uri_chatroom", DefaultParam.uri_chatroom);
	}

	public static String getUriFuyao() {
		return get("uri_fuyao", DefaultParam.uri_fuyao);
	}

	public static String getUpgradeUrl() {
		return get("upgrade_url", DefaultParam.upgrade_url);
	}

	public static String getUriMall() {
		return get("uri_mall", DefaultParam.uri_mall);
	}

	/**
	 * Scheme, then the current media host, then the fixed config path, so changing the media host
	 * also moves the config URL.
	 */
	public static String getUriInitConfig() {
		return "http://" + getUriMedia() + DefaultParam.uri_config;
	}

	public static String getTerminalId() {
		return get("terminal_id", DefaultParam.terminal_id);
	}

	public static String getMac() {
		return get("mac", DefaultParam.mac);
	}

	public static String getHardVer() {
		return get("hard_ver", DefaultParam.hard_ver);
	}

	public static String getSoftVer() {
		return get("soft_ver", DefaultParam.soft_ver);
	}

	/**
	 * Each setter only names its preference key. With save true every value held in memory is
	 * written now; with false the value waits in memory for a later save().
	 */
	public static void setUriMedia(boolean save, String val) {
		put(save, "uri_media", val);
	}

	public static void setUriWeilive(boolean save, String val) {
		put(save, "uri_weilive", val);
	}

	public static void setUriChatroom(boolean save, String val) {
		put(save, "uri_chatroom", val);
	}

	public static void setUriFuyao(boolean save, String val) {
		put(save, "uri_fuyao", val);
	}

	public static void setUpgradeUrl(boolean save, String val) {
		put(save, "upgrade_url", val);
	}

	// The init-config values (BlueDrawerView.initUrl).
	public static void setUriMall(boolean save, String val) {
		put(save, "uri_mall", val);
	}

	public static void setUriShoppingCar(boolean save, String val) {
		put(save, "uri_shoppingcar", val);
	}

	public static void setUriMyDaijinquan(boolean save, String val) {
		put(save, "uri_mydaijinquan", val);
	}

	public static void setUriMyFuBi(boolean save, String val) {
		put(save, "uri_myfubi", val);
	}

	public static void setUriFuBiDes(boolean save, String val) {
		put(save, "uri_fubides", val);
	}

	public static void setUriFeedback(boolean save, String val) {
		put(save, "uri_feedback", val);
	}

	public static void setUriAbout(boolean save, String val) {
		put(save, "uri_about", val);
	}

	public static void setUriLiveId(boolean save, String val) {
		put(save, "uri_liveid", val);
	}

	public static void setUriMyOrder(boolean save, String val) {
		put(save, "uri_myorder", val);
	}

	public static void setUriWelfare(boolean save, String val) {
		put(save, "uri_welfare", val);
	}

	public static void setUriQrcode(boolean save, String val) {
		put(save, "uri_qrcode", val);
	}

	public static void setUriMyqna(boolean save, String val) {
		put(save, "uri_myqna", val);
	}

	public static void setUriVodabout(boolean save, String val) {
		put(save, "uri_vodabout", val);
	}

	public static void setUriMyvod(boolean save, String val) {
		put(save, "uri_myvod", val);
	}

	public static void setMyfeedback(boolean save, String val) {
		put(save, "myfeedback", val);
	}

	public static void setUploadpic(boolean save, String val) {
		put(save, "uploadpic", val);
	}

	public static void setUploadvideo(boolean save, String val) {
		put(save, "uploadvideo", val);
	}

	public static void setUploadagreement(boolean save, String val) {
		put(save, "uploadagreement", val);
	}

	public static void setUriShareIcon(boolean save, String val) {
		put(save, "uri_shareicon", val);
	}

	public static void setUriRadioShare(boolean save, String val) {
		put(save, "uri_radio_share", val);
	}
}
