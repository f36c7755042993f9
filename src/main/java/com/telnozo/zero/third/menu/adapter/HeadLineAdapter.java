/*
 * Keeps its own ArrayList of items, which setData replaces and setLastData extends, then notifies
 * the view. getView recycles rows and fills them through the static bind, which NewsSpecialAdapter
 * also uses for its child rows.
 */
package com.telnozo.zero.third.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnozo.honghe.R;
import com.telnozo.sdk.util.Options;
import com.telnozo.zero.third.menu.model.MediaEntry;
import com.telnozo.zero.third.menu.model.MediaItemEntry;

import java.util.ArrayList;

/**
 * The media of a column as rows of image, title and description. Pages are appended with
 * setLastData; a null page adds nothing.
 */
public class HeadLineAdapter extends BaseAdapter {

	private final Context mContext;
	private final int layout;
	/**
	 * Pages are copied in with addAll, so later changes to a MediaEntry's own list don't show
	 * here.
	 */
	private final ArrayList<MediaItemEntry> list = new ArrayList<MediaItemEntry>();

	public HeadLineAdapter(Context context, MediaEntry mediaEntry) {
		this(context, mediaEntry, R.layout.item_head_line);
	}

	/** With another row layout holding the same ids (tv_media_desc may be missing). */
	public HeadLineAdapter(Context context, MediaEntry mediaEntry, int layout) {
		mContext = context;
		this.layout = layout;
		setData(mediaEntry);
	}

	public void setData(MediaEntry mediaEntry) {
		// Clear then append, so setData(null) empties the list.
		list.clear();
		setLastData(mediaEntry);
	}

	public void setLastData(MediaEntry mediaEntry) {
		if (mediaEntry != null) {
			list.addAll(mediaEntry.list);
		}
		// Notifies even when nothing was added, as for a null page.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/** The item at position, or null outside the list (a header row gives -1). */
	@Override
	public MediaItemEntry getItem(int position) {
		// With 3 items, positions 0 to 2 give items, while -1 or 3 give null.
		return position >= 0 && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so bind sets every field it shows again.
		View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
		MediaItemEntry item = list.get(position);
		return bind(row, item.pics, item.title, item.desc);
	}

	/** Fills a row of item_head_line (or a layout with its ids). */
	static View bind(View row, String pics, String title, String desc) {
		// pics goes to the image loader with the head options, which puts it into the row's
		// ImageView.
		ImageLoader.getInstance().displayImage(pics, (ImageView) row.findViewById(R.id.iv_media_pic),
				Options.getHeadOptions());
		((TextView) row.findViewById(R.id.tv_media_title)).setText(title);
		TextView tv_desc = (TextView) row.findViewById(R.id.tv_media_desc);
		// Rows without tv_media_desc skip the description.
		if (tv_desc != null) {
			tv_desc.setText(desc);
		}
		return row;
	}
}
