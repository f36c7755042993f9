/*
 * MenuUtils.fill sets list from the answer's list key, creating one Entry per array element.
 */
package com.telnozo.zero.third.menu.model;

import java.util.ArrayList;

/**
 * Ads from the CMS (splash or a column's banner): image, title and target page of each.
 */
public class ADEntry {
	public ArrayList<Entry> list = new ArrayList<Entry>();

	public static class Entry {
		public String pics, title, url;
	}
}
