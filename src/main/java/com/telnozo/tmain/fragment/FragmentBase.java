/*
 * Common parent for column fragments. Hosting screens forward key presses and menu openings
 * through hooks that do nothing unless overridden. Subclasses turn a CMSColumnBean into the
 * ColumnItemEntry their lists load.
 */
package com.telnozo.tmain.fragment;

import android.support.v4.app.Fragment;

import com.telnozo.cms.media.CMSColumnBean;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;

/**
 * Base of the column fragments: the column bean some are built with, and the key and menu hooks
 * the hosting screens call.
 */
public class FragmentBase extends Fragment {

	/**
	 * Set by subclass constructors that receive a bean; stays null for fragments created from
	 * arguments.
	 */
	public CMSColumnBean columnBean;

	/** A key pressed while this fragment is shown; true when it used the key (none here). */
	public boolean onKeyDown(int keyCode) {
		// Returning false lets the host handle the key itself; a subclass returns true to consume
		// it.
		return false;
	}

	/** Called when the menu is opened; nothing to do here. */
	public void onOpenMenu() {
	}

	/** The column a bean stands for (cid = id), for the lists built from a CMSColumnBean. */
	protected static ColumnItemEntry columnOf(CMSColumnBean bean) {
		// Builds a new entry on each call and copies only the four shared fields, e.g. a bean with
		// id 7 gives cid 7.
		ColumnItemEntry column = new ColumnItemEntry();
		column.cid = bean.id;
		column.name = bean.name;
		column.listtype = bean.listtype;
		column.url = bean.url;
		return column;
	}
}
