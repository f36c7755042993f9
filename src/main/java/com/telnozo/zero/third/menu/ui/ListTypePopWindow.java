/*
 * A focusable popup lists every column in a multiple-choice ListView, whose checks mirror each
 * entry's isInMenu. The caller marks it with setCurrentSelectedPage and shows it with
 * showPopupWindow. Taps write isInMenu straight into the caller's list, and the dismiss listener
 * saves a copy through ColumnListMenuManager before notifying the listener.
 */
package com.telnozo.zero.third.menu.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnozo.honghe.R;
import com.telnozo.zero.third.menu.logic.ColumnListMenuManager;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The column editor: every saved column with a check for isInMenu, the page shown marked. A tap
 * toggles the column; on dismissal the list is saved and the listener told.
 */
public class ListTypePopWindow extends PopupWindow {

	/**
	 * This is the caller's own list, not a copy, so toggles reach the caller's entries before
	 * dismissal.
	 */
	private final List<ColumnItemEntry> columns;
	private final ListView lv_columns;
	private final ArrayAdapter<ColumnItemEntry> adapter;
	// index in columns of the page shown, -1 for none
	private int current = -1;

	public ListTypePopWindow(final Context context, List<ColumnItemEntry> columnMenus,
			final FragmentMultiColumnMenu.IPopDismissListener listener) {
		// The last argument makes the popup focusable, so it receives key events such as back.
		super(LayoutInflater.from(context).inflate(R.layout.pop_list_type, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		columns = columnMenus;
		// A background lets a touch outside or back dismiss it.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.content_pop_bg)));
		setOutsideTouchable(true);
		// Built on columns itself. The item_list_type layout must be a single TextView, as both
		// ArrayAdapter and the cast below require, and getView replaces the default toString text
		// with the column name.
		adapter = new ArrayAdapter<ColumnItemEntry>(context, R.layout.item_list_type, columns) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setText(getItem(position).name);
				tv.setTextColor(context.getResources().getColor(
						position == current ? R.color.content_current_page : R.color.content_text));
				return tv;
			}
		};
		lv_columns = (ListView) getContentView().findViewById(R.id.lv_columns);
		// Multiple choice makes the ListView keep a checked state for each row, which the click
		// handler reads.
		lv_columns.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_columns.setAdapter(adapter);
		lv_columns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// By the time this runs, the ListView has already toggled the row's check, so
				// isInMenu takes the new state; a checked row that is clicked leaves the menu.
				columns.get(position).isInMenu = lv_columns.isItemChecked(position);
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Saves a new list that holds the same entry objects, then tells the listener,
				// always in that order.
				ColumnListMenuManager.getInstance().saveLocalNewsColumn(new ArrayList<ColumnItemEntry>(columns));
				listener.onDismiss();
			}
		});
	}

	/** Marks the page shown; page counts only the columns in the menu, as the pager does. */
	public void setCurrentSelectedPage(int page) {
		// Reset first, so a page beyond the last in-menu column leaves no row marked.
		current = -1;
		// n counts the in-menu columns seen so far. With checks +++--+ and page 1, i=0 gives n=0
		// and i=1 gives n=1, so current is 1. With page 3, i=5 gives n=3, so current is 5.
		for (int i = 0, n = -1; i < columns.size(); i++) {
			// Also sets each row's check from isInMenu, so the editor opens showing the saved
			// state.
			lv_columns.setItemChecked(i, columns.get(i).isInMenu);
			if (columns.get(i).isInMenu && ++n == page) {
				current = i;
			}
		}
		// Redraws the rows so the current-page colour follows the new index.
		adapter.notifyDataSetChanged();
	}

	/** Shows the editor below the anchor. */
	public void showPopupWindow(View anchor) {
		showAsDropDown(anchor);
	}
}
