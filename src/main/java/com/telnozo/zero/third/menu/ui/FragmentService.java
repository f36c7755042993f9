/*
 * Overrides only onCreate, turning the tab's column into the CMSColumnBean that FragmentGridView
 * works from.
 */
package com.telnozo.zero.third.menu.ui;

import android.os.Bundle;

import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MenuType;
import com.telnozo.zero.third.utils.ModelUtils;

/**
 * The service tab (menutype 1200): its column's content as the block grid, the column taken from
 * the tab's arguments.
 */
public class FragmentService extends FragmentGridView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate. The arguments must hold a ColumnItemEntry under
		// MenuType.PARAMS_MENU_TYPE, and without arguments this throws.
		columnBean = ModelUtils.getCMSColumnBean((ColumnItemEntry) getArguments()
				.getSerializable(MenuType.PARAMS_MENU_TYPE));
	}
}
