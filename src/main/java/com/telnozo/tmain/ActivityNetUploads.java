/*
 * Sets up a back button, a title and a string list, then starts an AsyncTask with the signed-in
 * user's mpno. The task fetches the uploads JSON from the media host on a background thread and
 * collects each entry's name. onPostExecute adds the names to the adapter on the main thread,
 * which refreshes the list.
 */
package com.telnozo.tmain;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.util.ActivityBase;
import com.telnozo.honghe.R;
import com.telnozo.sdk.fuyao.UserManager;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.zero.third.menu.logic.MenuUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the names of the signed-in user's uploads from the server. Only opened after
 * UserManager.validUserAuth, so a user is signed in.
 */
public class ActivityNetUploads extends ActivityBase {

	/**
	 * Starts empty; only the task's onPostExecute fills it.
	 */
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_net_uploads);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(R.string.net_uploads_title);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_uploads)).setAdapter(adapter);
		// getUserInfo() returns null when signed out, so this line relies on the screen being
		// opened only after an auth check passed.
		new LoadUploadsTask().execute(UserManager.getManager().getUserInfo().mpno);
	}

	private class LoadUploadsTask extends AsyncTask<String, Void, ArrayList<String>> {
		@Override
		protected ArrayList<String> doInBackground(String... params) {
			ArrayList<String> names = new ArrayList<String>();
			JSONObject jo = MenuUtils.getJson("http://" + Parameter.getUriMedia() + "/api/get_uploads?mpno=" + Uri.encode(params[0]));
			// A null reply or a missing list yields an empty result, so the list simply stays
			// empty.
			JSONArray list = jo == null ? null : jo.optJSONArray("list");
			for (int i = 0; list != null && i < list.length(); i++) {
				// optString gives "" for a missing name, which shows as an empty row.
				names.add(list.optJSONObject(i).optString("name"));
			}
			return names;
		}

		@Override
		protected void onPostExecute(ArrayList<String> names) {
			// Runs on the main thread; addAll notifies the adapter, so the ListView redraws.
			adapter.addAll(names);
		}
	}
}
