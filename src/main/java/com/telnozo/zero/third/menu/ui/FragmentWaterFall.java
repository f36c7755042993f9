/*
 * Unlike the list factories, newInstance converts the column at once with
 * ModelUtils.getCMSColumnBean and stores the bean in the inherited columnBean field.
 */
package com.telnozo.zero.third.menu.ui;

import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.utils.ModelUtils;

/**
 * The waterfall column (listtype 8): its pictures as the block grid.
 */
public class FragmentWaterFall extends FragmentGridView {

	public static FragmentWaterFall newInstance(ColumnItemEntry columnItemEntry) {
		FragmentWaterFall f = new FragmentWaterFall();
		f.columnBean = ModelUtils.getCMSColumnBean(columnItemEntry);
		return f;
	}
}
