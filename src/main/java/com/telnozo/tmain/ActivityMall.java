/*
 * Reuses the web detail screen and overrides only where the URL comes from and, when asked, the
 * title text.
 */
package com.telnozo.tmain;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.telnozo.honghe.R;
import com.telnozo.sdk.param.Parameter;

/**
 * The mall web page: the "url" extra, or the mall URL from Parameter when none is given. With
 * "ismarket" true the title reads the mall's name; otherwise it stays empty.
 */
public class ActivityMall extends ActivityWebDetail {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the base onCreate has set the title from the "title" extra, so this replaces
		// it.
		if (getIntent().getBooleanExtra("ismarket", false)) {
			((TextView) findViewById(R.id.title)).setText(R.string.navi_mall);
		}
	}

	@Override
	protected String getUrl() {
		// getUrl runs inside the base onCreate, before the title override; a null or empty extra
		// falls back to the configured mall URL.
		String url = super.getUrl();
		return TextUtils.isEmpty(url) ? Parameter.getUriMall() : url;
	}
}
