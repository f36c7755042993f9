package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push SDK's PushAgent (com.umeng.message, not served by any registry): no push
 * server is reached. It keeps a registration id per install (a random id made on first use) and
 * an "enabled" flag, both in the SharedPreferences file "push".
 */
public class PushAgent {
	private static PushAgent sAgent;
	private final SharedPreferences mSp;

	private PushAgent(Context context) {
		mSp = context.getApplicationContext().getSharedPreferences("push", Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sAgent == null) {
			sAgent = new PushAgent(context);
		}
		return sAgent;
	}

	/** Makes the registration id on the first start. */
	public void onAppStart() {
		getRegistrationId();
	}

	/** Switches push on (kept across starts). */
	public void enable() {
		// Only the flag is stored; PushAgent.enable also registers the device with the push
		// service, which never happens here.
		mSp.edit().putBoolean("enabled", true).apply();
	}

	public synchronized String getRegistrationId() {
		String id = mSp.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			mSp.edit().putString("registration_id", id).apply();
		}
		return id;
	}
}
