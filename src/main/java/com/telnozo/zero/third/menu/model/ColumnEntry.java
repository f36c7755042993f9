/*
 * MenuUtils.fill sets list, one ColumnItemEntry per element of the answer's list array.
 */
package com.telnozo.zero.third.menu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of columns as the CMS sends it (bottom menu, side menu, sub-columns). Serializable so
 * ColumnListMenuManager can save it; list is never null.
 */
public class ColumnEntry implements Serializable {
	/**
	 * A fixed serialVersionUID lets saved copies be read back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	public ArrayList<ColumnItemEntry> list = new ArrayList<ColumnItemEntry>();
}
