/*
 * Static field-by-field copies with no lookups or network: a menu column becomes the CMSColumnBean
 * the grid uses, and a special-topic entry becomes a MediaItemEntry.
 */
package com.telnozo.zero.third.utils;

import com.telnozo.cms.media.CMSColumnBean;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MediaItemEntry;
import com.telnozo.zero.third.menu.model.NewsSpecialEntry;

/**
 * Conversions between the CMS models.
 */
public class ModelUtils {

	/** The column bean of a column: id is its cid. */
	public static CMSColumnBean getCMSColumnBean(ColumnItemEntry item) {
		// Only id, name, listtype and url are carried over; the bean's other fields keep whatever
		// defaults it has.
		CMSColumnBean bean = new CMSColumnBean();
		bean.id = item.cid;
		bean.name = item.name;
		bean.listtype = item.listtype;
		bean.url = item.url;
		return bean;
	}

	/** A special topic's child as a media item. */
	public static MediaItemEntry getMediaItemEntry(NewsSpecialEntry.NewsSpecialItem.Entry e) {
		// Copies every field Entry has. chatid and assistcount do not exist on Entry, so they stay
		// null and 0.
		MediaItemEntry item = new MediaItemEntry();
		item.mid = e.mid;
		item.title = e.title;
		item.pics = e.pics;
		item.desc = e.desc;
		item.url = e.url;
		item.shareurl = e.shareurl;
		item.mediatype = e.mediatype;
		item.wltype = e.wltype;
		return item;
	}
}
