/*
 * Static wrappers that build WeLive request URLs, fetch them through MenuUtils.getJson and turn
 * the reply into a bean or a success flag. Every string put into the query passes through
 * Uri.encode, so spaces or ampersands in ids or titles keep the query intact.
 */
package com.telnozo.cms.media;

import android.net.Uri;

import com.telnozo.sdk.param.Parameter;
import com.telnozo.zero.third.menu.logic.MenuUtils;

import org.json.JSONObject;

/**
 * WeLive server calls (base Parameter.getUriWeilive()). Blocking: call off the main thread.
 */
public class MediaUtil {

	/** The detail of stream id, or null (unknown id or failure). */
	public static WeLiveBean getWlDetail(String id, String mpno) {
		JSONObject jo = MenuUtils.getJson(Parameter.getUriWeilive() + "/wl/detail?id=" + Uri.encode(id) + "&mpno=" + Uri.encode(mpno));
		// A reply counts only with code 1 and a data object; anything else, including a null from
		// getJson, gives null.
		if (jo == null || jo.optInt("code") != 1 || jo.optJSONObject("data") == null) return null;
		return MenuUtils.fill(jo.optJSONObject("data"), new WeLiveBean());
	}

	/** Reports stream id (type, e.g. "视频"); true when the server took it. */
	public static boolean feedback(String id, String mpno, String cookie, String type, int num, String title) {
		JSONObject jo = MenuUtils.getJson(Parameter.getUriWeilive() + "/wl/feedback?id=" + Uri.encode(id) + "&mpno=" + Uri.encode(mpno)
				+ "&cookie=" + Uri.encode(cookie) + "&type=" + Uri.encode(type) + "&num=" + num + "&title=" + Uri.encode(title));
		// Success means code 1; a null reply counts as failure.
		return jo != null && jo.optInt("code") == 1;
	}
}
