/*
 * MenuUtils.getMediaEntry fills total and list from the answer keys of the same names.
 */
package com.telnozo.zero.third.menu.model;

import java.util.ArrayList;

/**
 * One page of a column's media list; total counts all media of the column.
 */
public class MediaEntry {
	public int total;
	public ArrayList<MediaItemEntry> list = new ArrayList<MediaItemEntry>();
}
