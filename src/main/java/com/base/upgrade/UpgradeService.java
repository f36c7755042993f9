/*
 * Runs an upgrade check whenever a client binds with an action. The binder is returned at once
 * while a named worker thread downloads and parses the upgrade XML and compares the offered
 * versioncode with the installed package's. A newer version is announced by a long toast posted
 * through SWToast's main-thread handler, because check() runs off the main thread. Binds share no
 * state: each bind that carries an action starts its own thread and check.
 */
package com.base.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Xml;
import android.widget.Toast;

import com.base.util.SWToast;
import com.telnozo.honghe.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Upgrade check. On bind it fetches the upgrade XML of the "UpgradeAction" extra on a worker
 * thread (&lt;upgrade&gt;&lt;versioncode&gt;N&lt;/versioncode&gt;&lt;versionname&gt;..&lt;/versionname&gt;...)
 * and toasts the offered version when its versioncode is above the installed one; otherwise, or on
 * any failure, it says nothing.
 */
public class UpgradeService extends Service {

	/**
	 * Lets a bound client reach the running service object directly.
	 */
	public class UpgradeBinder extends Binder {
		public UpgradeService getService() {
			return UpgradeService.this;
		}
	}

	private final UpgradeBinder mBinder = new UpgradeBinder();

	@Override
	public IBinder onBind(Intent intent) {
		final UpgradeAction action = (UpgradeAction) intent.getSerializableExtra("UpgradeAction");
		if (action != null) {
			// The network fetch must stay off the main thread, where Android rejects network
			// calls, so onBind returns without waiting.
			new Thread("upgrade") {
				@Override
				public void run() {
					check(action.url);
				}
			}.start();
		}
		// Returned even when no action was passed, in which case no check runs.
		return mBinder;
	}

	private void check(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Start values for a document without the tags: 0 is not above any positive installed
			// versionCode, so no toast follows.
			int versionCode = 0;
			String versionName = "";
			InputStream in = conn.getInputStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				// Walks every parse event and skips all but start tags; if a tag repeats, its
				// later value wins.
				for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
					if (e != XmlPullParser.START_TAG)
						continue;
					// A non-numeric versioncode throws NumberFormatException, which ends the check
					// in the catch with no toast.
					if ("versioncode".equals(parser.getName()))
						versionCode = Integer.parseInt(parser.nextText().trim());
					else if ("versionname".equals(parser.getName()))
						versionName = parser.nextText().trim();
				}
			} finally {
				// Stream and connection are released before the comparison, whether parsing
				// finished or threw.
				in.close();
				conn.disconnect();
			}
			int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// Strictly greater: an offer of 12 against an installed 12 shows nothing.
			if (versionCode > installed) {
				final String msg = getString(R.string.upgrade_found, versionName);
				// check() is on the worker thread, so the toast is posted to the main-thread
				// handler.
				SWToast.getToast().getHandler().post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UpgradeService.this, msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			// Network, parse and package errors all end here, so the user sees nothing.
			e.printStackTrace();
		}
	}
}
