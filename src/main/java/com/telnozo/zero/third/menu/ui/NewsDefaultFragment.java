/*
 * Builds its whole view in code as one centred TextView. Text given to newInstance takes
 * precedence, and the arguments are read only in onCreateView.
 */
package com.telnozo.zero.third.menu.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnozo.tmain.fragment.FragmentBase;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MenuType;

/**
 * The page of a column type the app has no screen for: the given text or, when that is empty, the
 * name of the tab's column.
 */
public class NewsDefaultFragment extends FragmentBase {

	/**
	 * Set only by newInstance; a fragment created any other way falls back to the arguments.
	 */
	private String text;

	public static NewsDefaultFragment newInstance(String text) {
		NewsDefaultFragment f = new NewsDefaultFragment();
		f.text = text;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView tv = new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		Bundle bundle = getArguments();
		// When text is empty and arguments exist, they must hold a ColumnItemEntry under
		// PARAMS_MENU_TYPE. The name found is kept in text, so later view creations reuse it.
		if (TextUtils.isEmpty(text) && bundle != null) {
			text = ((ColumnItemEntry) bundle.getSerializable(MenuType.PARAMS_MENU_TYPE)).name;
		}
		tv.setText(text);
		return tv;
	}
}
