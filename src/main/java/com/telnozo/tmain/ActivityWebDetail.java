/*
 * Generic web screen: onCreate builds the title bar from the intent, sets up the WebView and loads
 * whatever getUrl() returns. Subclasses such as the mall screen override that hook to change the
 * page source.
 */
package com.telnozo.tmain;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.base.util.ActivityBase;
import com.telnozo.honghe.R;

/**
 * Shows the "url" extra in a WebView under a title bar with the "title" extra. The title bar is
 * always shown: "has_top" (passed only by the MENU_MEISHI route) changes nothing.
 */
public class ActivityWebDetail extends ActivityBase {

	/**
	 * Protected so subclasses can reach the view after onCreate.
	 */
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web_detail);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));

		webView = (WebView) findViewById(R.id.wv_detail);
		// Links open inside this view instead of an outside browser.
		webView.setWebViewClient(new WebViewClient());
		// WebView disables JavaScript by default; pages that rely on scripts need it turned on.
		webView.getSettings().setJavaScriptEnabled(true);
		// getUrl() is called once, here in the base onCreate, so an override runs before any
		// subclass code that follows its super.onCreate call.
		webView.loadUrl(getUrl());
	}

	/**
	 * The page to load; subclasses may supply a default.
	 */
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}
}
