/*
 * Builds a two-column GridView for a CMS column and fills it asynchronously. The adapter starts
 * empty, an AsyncTask fetches the first PAGE_SIZE items in the background and hands them to the
 * adapter on the main thread. Tapping a cell passes that item and the column's name to the CMS
 * detail opener.
 */
package com.telnozo.view.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telnozo.cms.media.CMSColumnBean;
import com.telnozo.honghe.R;
import com.telnozo.tmain.StaticMethod;
import com.telnozo.zero.third.menu.adapter.HeadLineAdapter;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.MediaEntry;

/**
 * A column's content (its first page from the CMS, loaded off the main thread) as a grid of
 * blocks, two a row, image over title (mMainView). A click opens the item.
 */
public class WidgetBlock {

	private static final int PAGE_SIZE = 50;

	public int columnId;
	public View mMainView;

	public WidgetBlock(final Context context, final CMSColumnBean columnBean) {
		columnId = columnBean.getId();
		// Null data gives an empty grid until the load finishes; item_block is the cell layout,
		// filled through the adapter's shared bind.
		final HeadLineAdapter adapter = new HeadLineAdapter(context, null, R.layout.item_block);
		GridView grid = new GridView(context);
		grid.setNumColumns(2);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StaticMethod.tryJumpCMSWebDetailWithoutLogin(context, adapter.getItem(position), columnBean.name);
			}
		});
		mMainView = grid;
		new AsyncTask<Void, Void, MediaEntry>() {
			@Override
			protected MediaEntry doInBackground(Void... params) {
				return MenuUtils.getMediaEntry(columnId, 0, PAGE_SIZE);
			}

			@Override
			protected void onPostExecute(MediaEntry result) {
				// setData replaces the list, and a null result leaves the grid empty because
				// setData adds nothing for null.
				adapter.setData(result);
			}
		}.execute();
	}
}
