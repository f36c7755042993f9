/*
 * The outer list holds the groups and each group its own entries. MenuUtils.fill finds both
 * element types from the generic types of the two ArrayList fields.
 */
package com.telnozo.zero.third.menu.model;

import java.util.ArrayList;

/**
 * A special topic: titled groups of media items.
 */
public class NewsSpecialEntry {
	public ArrayList<NewsSpecialItem> list = new ArrayList<NewsSpecialItem>();

	public static class NewsSpecialItem {
		public String title;
		public ArrayList<Entry> list = new ArrayList<Entry>();

		/** The fields of MediaItemEntry (ModelUtils.getMediaItemEntry converts). */
		public static class Entry {
			public int mid;
			public String title, pics, desc, url, shareurl;
			public int mediatype;
			public int wltype;
		}
	}
}
