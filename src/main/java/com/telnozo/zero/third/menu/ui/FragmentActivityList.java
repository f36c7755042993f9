/*
 * Adds only a factory that stores the column in the inherited columnItemEntry field; everything
 * else comes from FragmentHeadLine.
 */
package com.telnozo.zero.third.menu.ui;

import com.telnozo.zero.third.menu.model.ColumnItemEntry;

/**
 * The activity list column (listtype 5) as the headline list.
 */
public class FragmentActivityList extends FragmentHeadLine {

	public static FragmentActivityList newInstance(ColumnItemEntry columnItemEntry) {
		FragmentActivityList f = new FragmentActivityList();
		f.columnItemEntry = columnItemEntry;
		return f;
	}
}
