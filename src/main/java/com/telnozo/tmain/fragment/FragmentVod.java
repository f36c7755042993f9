/*
 * Headline list for one column, made empty for a tab or from a column bean by the column screens.
 */
package com.telnozo.tmain.fragment;

import android.content.Context;
import android.os.Bundle;

import com.telnozo.cms.media.CMSColumnBean;
import com.telnozo.zero.third.menu.ui.FragmentHeadLine;

/**
 * The on-demand column (tab 200, listtype 11): its programmes as the headline list.
 * As a tab it reads the column from the arguments; the column screens build it from the column bean.
 */
public class FragmentVod extends FragmentHeadLine {

	/**
	 * Kept for Android, which recreates fragments through the public no-argument constructor.
	 */
	public FragmentVod() {
	}

	/** Only the bean is read; the callers pass no context or arguments. */
	public FragmentVod(Context context, Bundle args, CMSColumnBean bean) {
		columnBean = bean;
		// Sets the inherited column entry directly, so no arguments are needed.
		columnItemEntry = columnOf(bean);
	}
}
