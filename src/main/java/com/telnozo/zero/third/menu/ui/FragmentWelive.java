/*
 * Adds only a factory that stores the column in the inherited columnItemEntry field; everything
 * else is FragmentHeadLine's.
 */
package com.telnozo.zero.third.menu.ui;

import com.telnozo.zero.third.menu.model.ColumnItemEntry;

/**
 * The WeLive column (listtype 6): its streams as the headline list.
 */
public class FragmentWelive extends FragmentHeadLine {

	public static FragmentWelive newInstance(ColumnItemEntry columnItemEntry) {
		FragmentWelive f = new FragmentWelive();
		f.columnItemEntry = columnItemEntry;
		return f;
	}
}
