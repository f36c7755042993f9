/*
 * Plain data, either set by reflection from CMS JSON or copied from a special-topic entry by
 * ModelUtils.getMediaItemEntry. Field names must match the JSON keys for fill to set them.
 */
package com.telnozo.zero.third.menu.model;

import java.io.Serializable;

/**
 * One media item of a column. Serializable so it can go into intents and saved state.
 */
public class MediaItemEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public int mid;
	public String title, pics, desc, url, shareurl;
	public int mediatype; // 0 web page, 1 special topic, 2 welive stream
	public int wltype; // welive type: 0 live, 1 replay, 2 notice, 3 look-back
	public String chatid; // welive chat room
	public int assistcount; // welive likes
}
