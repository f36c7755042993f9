package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the push SDK's UmengRegistrar (com.umeng.message, not served by any registry):
 * the same registration id PushAgent keeps.
 */
public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return PushAgent.getInstance(context).getRegistrationId();
	}
}
