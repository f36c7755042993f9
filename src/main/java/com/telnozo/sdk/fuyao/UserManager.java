/*
 * Keeps the session only in the private "user" preferences. login() asks the server and stores
 * mpno, cookie and user there. getUserInfo() rebuilds a new UserInfo from them on every call, so
 * nothing is cached in memory. The presence of the mpno key marks a signed-in user, and logout()
 * clears the file. validUserAuth lets screens gate actions, opening the user centre when no one is
 * signed in.
 */
package com.telnozo.sdk.fuyao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.telnozo.sdk.param.Parameter;
import com.telnozo.tmain.MyApplication;
import com.telnozo.view.fuyao.UserInfo;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.ui.ActivityUserCenter;

import org.json.JSONObject;

/**
 * The signed-in user. Sign-in goes to the server at Parameter.getUriFuyao(); the user is kept
 * in the "user" preferences (read from there on each call), so it stays signed in across starts
 * until logout.
 */
public class UserManager {
	private static final UserManager sManager = new UserManager();

	public static UserManager getManager() {
		return sManager;
	}

	/**
	 * Needs MyApplication.onCreate to have set mAppContext.
	 */
	private static SharedPreferences prefs() {
		return MyApplication.mAppContext.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** The signed-in user (read from the preferences), or null when signed out. */
	public UserInfo getUserInfo() {
		SharedPreferences sp = prefs();
		// The mpno key alone decides the signed-in state; cookie or user may still be null.
		if (!sp.contains("mpno")) return null;
		UserInfo info = new UserInfo();
		info.mpno = sp.getString("mpno", null);
		info.cookie = sp.getString("cookie", null);
		info.user = sp.getString("user", null);
		return info;
	}

	/** Signs in (blocking: call off the main thread); false on a wrong password or failure. */
	public boolean login(String user, String password) {
		// The scheme is prefixed here, so the stored host value carries none.
		JSONObject jo = MenuUtils.getJson("http://" + Parameter.getUriFuyao() + "/login?user=" + Uri.encode(user) + "&password=" + Uri.encode(password));
		if (jo == null || jo.optInt("code") != 1) return false;
		// The reply is mapped onto the bean for mpno and cookie; user is then taken from the
		// argument.
		UserInfo info = MenuUtils.fill(jo, new UserInfo());
		info.user = user;
		// commit() writes synchronously and its result is returned, so a failed write also reports
		// false.
		return prefs().edit().putString("mpno", info.mpno).putString("cookie", info.cookie).putString("user", user).commit();
	}

	public void logout() {
		// Removes every key, so getUserInfo() returns null from then on.
		prefs().edit().clear().commit();
	}

	/** True when signed in; otherwise opens the user centre to sign in and returns false. */
	public static boolean validUserAuth(Activity activity, int from) {
		// from is not read.
		if (getManager().getUserInfo() != null) return true;
		activity.startActivity(new Intent(activity, ActivityUserCenter.class));
		return false;
	}
}
