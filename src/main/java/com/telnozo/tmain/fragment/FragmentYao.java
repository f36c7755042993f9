/*
 * Headline list for one column, built either empty for a tab or from a column bean.
 */
package com.telnozo.tmain.fragment;

import android.content.Context;
import android.os.Bundle;

import com.telnozo.cms.media.CMSColumnBean;
import com.telnozo.zero.third.menu.ui.FragmentHeadLine;

/**
 * The shake column (tab 11, MENU_YAO): its content as the headline list.
 * As a tab it reads the column from the arguments; the column screens build it from the column bean.
 */
public class FragmentYao extends FragmentHeadLine {

	/**
	 * Android needs this public no-argument constructor to recreate the fragment.
	 */
	public FragmentYao() {
	}

	/** Only the bean is read; the callers pass no context or arguments. */
	public FragmentYao(Context context, Bundle args, CMSColumnBean bean) {
		columnBean = bean;
		// Gives the inherited column entry its column without passing arguments.
		columnItemEntry = columnOf(bean);
	}
}
