/*
 * Wires a keyword box, a search button and a result list backed by HeadLineAdapter. search() trims
 * the box and, when anything is left, starts a SearchTask. The task fetches results from the CMS
 * search endpoint off the main thread, maps the JSON into a MediaEntry and hands it to the adapter
 * on the main thread. Tapping a row passes the item to StaticMethod, which picks the detail screen
 * by media type and uses the search title as the column name.
 */
package com.telnozo.tmain;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.util.ActivityBase;
import com.telnozo.honghe.R;
import com.telnozo.sdk.param.DefaultParam;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.zero.third.menu.adapter.HeadLineAdapter;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.MediaEntry;
import com.telnozo.zero.third.menu.model.MediaItemEntry;

import org.json.JSONObject;

/**
 * Searches the CMS media by title. The "keyword" extra fills the box and, when not blank, is
 * searched at once; a blank box is ignored, as in the title bar. Item click opens the detail.
 */
public class ActivitySearch extends ActivityBase {

	/**
	 * The activity is its own Context, used by the adapter and the item click handler.
	 */
	private Context mContext = this;
	private EditText et_keyword;
	private HeadLineAdapter headLineAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(R.string.search_title);

		et_keyword = (EditText) findViewById(R.id.et_keyword);
		// A null extra leaves the box empty, so the search started at the end of onCreate does
		// nothing.
		et_keyword.setText(getIntent().getStringExtra("keyword"));
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});

		ListView lv_result = (ListView) findViewById(R.id.lv_result);
		// Starts with no data; each finished search replaces the adapter's data.
		lv_result.setAdapter(headLineAdapter = new HeadLineAdapter(mContext, null));
		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaItemEntry item = headLineAdapter.getItem(position);
				// Guards against the adapter returning no item for the position.
				if (item != null) {
					StaticMethod.tryJumpCMSWebDetailWithoutLogin(mContext, item, getString(R.string.search_title));
				}
			}
		});
		// Runs once with the prefilled keyword, so a keyword passed by the caller shows results
		// without a tap.
		search();
	}

	private void search() {
		// Trimmed, so "  tv " searches for "tv" and a box of only spaces starts nothing.
		String keyword = et_keyword.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			new SearchTask().execute(keyword);
		}
	}

	/**
	 * Fetches the first 50 matches off the main thread; a failed fetch empties the list.
	 */
	private class SearchTask extends AsyncTask<String, Void, MediaEntry> {
		@Override
		protected MediaEntry doInBackground(String... params) {
			// page=0&size=50 asks for the first 50 results; the keyword is URL-encoded so spaces
			// and symbols survive.
			JSONObject jo = MenuUtils.getJson("http://" + Parameter.getUriMedia() + DefaultParam.cms_ver
					+ "/search?keyword=" + Uri.encode(params[0]) + "&page=0&size=50");
			return jo == null ? null : MenuUtils.fill(jo, new MediaEntry());
		}

		@Override
		protected void onPostExecute(MediaEntry result) {
			// Runs on the main thread, where adapter updates are allowed.
			headLineAdapter.setData(result);
		}
	}
}
