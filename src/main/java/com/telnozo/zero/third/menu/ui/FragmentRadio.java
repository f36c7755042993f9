/*
 * Adds only a factory that stores the column in the inherited columnItemEntry field; all loading
 * and display are inherited from FragmentHeadLine.
 */
package com.telnozo.zero.third.menu.ui;

import com.telnozo.zero.third.menu.model.ColumnItemEntry;

/**
 * The radio column (listtype 9, tab 110): its programmes as the headline list. As a tab it
 * reads the column from the arguments.
 */
public class FragmentRadio extends FragmentHeadLine {

	public static FragmentRadio newInstance(ColumnItemEntry columnItemEntry) {
		FragmentRadio f = new FragmentRadio();
		f.columnItemEntry = columnItemEntry;
		return f;
	}
}
