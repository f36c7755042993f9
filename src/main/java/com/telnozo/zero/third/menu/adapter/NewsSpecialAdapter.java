/*
 * Expandable-list adapter over one NewsSpecialEntry. Each item of entry.list is a group with a
 * title and its own list of child entries. Group views are TextViews, and child rows use
 * item_head_line filled by HeadLineAdapter.bind. setData swaps the whole entry and notifies.
 */
package com.telnozo.zero.third.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telnozo.honghe.R;
import com.telnozo.zero.third.menu.model.NewsSpecialEntry;

/**
 * A special topic: its groups as titled headers, their media as rows like the headline list's.
 * A null entry has no groups.
 */
public class NewsSpecialAdapter extends BaseExpandableListAdapter {

	private final Context mContext;
	private NewsSpecialEntry entry;

	public NewsSpecialAdapter(Context context, NewsSpecialEntry entry) {
		mContext = context;
		this.entry = entry;
	}

	public void setData(NewsSpecialEntry entry) {
		this.entry = entry;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// A null entry gives zero groups, so the list view asks none of the other methods, all of
		// which read entry directly.
		return entry == null ? 0 : entry.list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is the size of that group's own list.
		return getGroup(groupPosition).list.size();
	}

	@Override
	public NewsSpecialEntry.NewsSpecialItem getGroup(int groupPosition) {
		return entry.list.get(groupPosition);
	}

	@Override
	public NewsSpecialEntry.NewsSpecialItem.Entry getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, so a child id is unique only within its group; hasStableIds returning
		// false tells the list view not to rely on ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The group layout's root must itself be a TextView, since convertView or the inflated
		// root is cast directly.
		TextView tv = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
				.inflate(R.layout.item_news_special_group, parent, false));
		tv.setText(getGroup(groupPosition).title);
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Children always use item_head_line, the layout bind fills, description included.
		View row = convertView != null ? convertView : LayoutInflater.from(mContext)
				.inflate(R.layout.item_head_line, parent, false);
		NewsSpecialEntry.NewsSpecialItem.Entry e = getChild(groupPosition, childPosition);
		return HeadLineAdapter.bind(row, e.pics, e.title, e.desc);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the list's listener.
		return true;
	}
}
