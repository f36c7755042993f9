/*
 * Adds only a factory that stores the column in the inherited columnItemEntry field; everything
 * else comes from FragmentHeadLine.
 */
package com.telnozo.zero.third.menu.ui;

import com.telnozo.zero.third.menu.model.ColumnItemEntry;

/**
 * The list column without images (listtype 4) as the headline list.
 */
public class FragmentNoImageList extends FragmentHeadLine {

	public static FragmentNoImageList newInstance(ColumnItemEntry columnItemEntry) {
		FragmentNoImageList f = new FragmentNoImageList();
		f.columnItemEntry = columnItemEntry;
		return f;
	}
}
