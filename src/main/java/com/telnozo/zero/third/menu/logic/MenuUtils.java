/*
 * Fetches JSON over HttpURLConnection and maps it onto the menu model classes by reflection.
 * getJson and postJson both go through request, which sends the call and parses the whole body.
 * cms builds the CMS address from Parameter.getUriMedia and DefaultParam.cms_ver, checks the
 * answer's code and passes the object to fill. fill walks the object's keys and converts each
 * value through value, which calls fill again for nested objects and list elements.
 * refreshMenuBean uses the same field reflection to merge two ColumnItemEntry instances.
 */
package com.telnozo.zero.third.menu.logic;

import android.util.Log;

import com.telnozo.sdk.param.DefaultParam;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.zero.third.menu.model.ADEntry;
import com.telnozo.zero.third.menu.model.ColumnEntry;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MediaEntry;
import com.telnozo.zero.third.menu.model.NewsSpecialEntry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HTTP + JSON client of the app and the CMS calls built on it. Every call blocks, so callers
 * run it off the main thread; each returns null on any failure (network, parse, or code != 1).
 */
public class MenuUtils {
	private static final String TAG = MenuUtils.class.getSimpleName();

	/** GET url and parse the body as a JSON object; null on any failure. */
	public static JSONObject getJson(String url) {
		return request(url, null);
	}

	/** POST body to url and parse the answer as a JSON object; null on any failure. */
	public static JSONObject postJson(String url, byte[] body) {
		return request(url, body);
	}

	/**
	 * A non-null body turns the call into a POST; otherwise HttpURLConnection sends its default
	 * GET. A bad URL, a timeout, an HTTP error status (getInputStream throws for those) or a body
	 * that is not a JSON object is logged and becomes null.
	 */
	private static JSONObject request(String url, byte[] body) {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			// Both limits are in milliseconds, so a silent server fails the call after ten seconds
			// on connect or on a read instead of blocking indefinitely.
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				// The body must be written before getInputStream, which sends the request and
				// waits for the response.
				OutputStream out = c.getOutputStream();
				out.write(body);
				out.close();
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the response in 4 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) bo.write(buf, 0, n);
			in.close();
			// The bytes are decoded as UTF-8 whatever charset the response declares.
			return new JSONObject(bo.toString("UTF-8"));
		} catch (Exception e) {
			Log.w(TAG, url + ": " + e);
			return null;
		} finally {
			// Runs on every path, so the connection is released after an exception too.
			if (c != null) c.disconnect();
		}
	}

	/**
	 * Copies each key of jo into the model's public field of the same name, converting numbers,
	 * strings, booleans, nested objects and ArrayList fields (element type from the generic type).
	 * Keys without a field, nulls and values that don't convert are skipped. Returns model.
	 */
	public static <T> T fill(JSONObject jo, T model) {
		// Each key has its own try, so one bad value leaves the fields before and after it filled.
		for (Iterator<String> it = jo.keys(); it.hasNext();) {
			String key = it.next();
			try {
				// getField finds public fields only, inherited ones included; a key without such a
				// field throws NoSuchFieldException and is skipped.
				Field f = model.getClass().getField(key);
				Object v = jo.get(key);
				// Static fields such as serialVersionUID are never written, and a JSON null leaves
				// the field as it was, for example the initial empty list.
				if (!Modifier.isStatic(f.getModifiers()) && v != JSONObject.NULL)
					f.set(model, value(v, f.getGenericType()));
			} catch (Exception e) {
				// no such field, or a value of another shape: left as it was
			}
		}
		return model;
	}

	private static Object value(Object v, Type type) throws Exception {
		// A parameterized type such as ArrayList<ColumnItemEntry> is reduced to its raw class for
		// the checks below, while the full type is kept for the element type.
		Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
		if (c == String.class) return v.toString();
		// Numbers are narrowed as Java casts do, so 3.7 becomes 3 for an int field; a numeric
		// string such as "42" goes through Double.valueOf first.
		if (c == int.class || c == Integer.class) return number(v).intValue();
		if (c == long.class || c == Long.class) return number(v).longValue();
		if (c == double.class || c == Double.class) return number(v).doubleValue();
		// Boolean.valueOf accepts only the text true, in any case, so 1 or "yes" becomes false.
		if (c == boolean.class || c == Boolean.class) return Boolean.valueOf(v.toString());
		// Only fields declared exactly as ArrayList take this path. Each element is converted with
		// the list's type argument, so nested objects recurse. If the value is not a JSONArray,
		// the cast throws and fill skips the whole field.
		if (c == ArrayList.class) {
			JSONArray a = (JSONArray) v;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < a.length(); i++)
				list.add(value(a.get(i), ((ParameterizedType) type).getActualTypeArguments()[0]));
			return list;
		}
		// Any other class is treated as a nested model. It needs a no-argument constructor that
		// can be called, and the value must be a JSONObject; otherwise fill skips the field.
		return fill((JSONObject) v, c.getDeclaredConstructor().newInstance());
	}

	private static Number number(Object v) {
		// Strings are parsed as doubles, so "1e3" gives 1000.0; text that is not a number throws
		// NumberFormatException and the field is skipped.
		return v instanceof Number ? (Number) v : Double.valueOf(v.toString());
	}

	/** GET a CMS path (below http://HOST/v1.3) into model; null unless the answer has code 1. */
	private static <T> T cms(String path, T model) {
		// The host is read at call time, so a change made through Parameter.setUriMedia applies to
		// the next call.
		JSONObject jo = getJson("http://" + Parameter.getUriMedia() + DefaultParam.cms_ver + path);
		// optInt gives 0 when code is missing or not a number, so such an answer counts as a
		// failure.
		return jo == null || jo.optInt("code") != 1 ? null : fill(jo, model);
	}

	public static ColumnEntry getBottomMenuColumnEntry() {
		return cms("/get_bottom_menu", new ColumnEntry());
	}

	public static ColumnEntry getSlideMenuColumnEntry() {
		return cms("/get_slide_menu", new ColumnEntry());
	}

	/** The sub-columns of column cid. */
	public static ColumnEntry getColumnEntry(int cid) {
		return cms("/get_columns?cid=" + cid, new ColumnEntry());
	}

	/** Page page (0-based) of size items of column cid; past the last page the list is empty. */
	public static MediaEntry getMediaEntry(int cid, int page, int size) {
		return cms("/get_medias?cid=" + cid + "&page=" + page + "&size=" + size, new MediaEntry());
	}

	/** The groups of special topic mid. */
	public static NewsSpecialEntry getSpecialMediaEntry(int mid) {
		return cms("/get_special?mid=" + mid, new NewsSpecialEntry());
	}

	/** The splash ads. */
	public static ADEntry getADEntry() {
		return cms("/get_ad", new ADEntry());
	}

	/** Copies the server's values into the saved entry, keeping the user's isInMenu and showRightArrow. */
	public static void refreshMenuBean(ColumnItemEntry local, ColumnItemEntry server) {
		try {
			// getFields lists public fields only, so non-public state of local is left untouched.
			for (Field f : ColumnItemEntry.class.getFields()) {
				// Every other field takes the server's value, nulls included. Field.set assigns
				// references, so lists end up shared with server.
				if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("isInMenu") && !f.getName().equals("showRightArrow"))
					f.set(local, f.get(server));
			}
		} catch (IllegalAccessException e) {
			// public fields only: not reached
		}
	}
}
