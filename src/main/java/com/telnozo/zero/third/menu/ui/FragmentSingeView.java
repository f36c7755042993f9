/*
 * Adds only a factory that stores the column in the inherited columnItemEntry field; everything
 * else comes from FragmentHeadLine.
 */
package com.telnozo.zero.third.menu.ui;

import com.telnozo.zero.third.menu.model.ColumnItemEntry;

/**
 * The single-image list column (listtype 1) as the headline list.
 */
public class FragmentSingeView extends FragmentHeadLine {

	public static FragmentSingeView newInstance(ColumnItemEntry columnItemEntry) {
		FragmentSingeView f = new FragmentSingeView();
		f.columnItemEntry = columnItemEntry;
		return f;
	}
}
