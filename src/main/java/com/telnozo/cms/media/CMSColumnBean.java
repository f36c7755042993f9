/*
 * Serializable column description carried between screens as an intent extra; its fields map one
 * to one onto ColumnItemEntry.
 */
package com.telnozo.cms.media;

import java.io.Serializable;

/**
 * A column as the content screens use it (ModelUtils.getCMSColumnBean builds it; id is the cid).
 */
public class CMSColumnBean implements Serializable {
	/**
	 * Fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	public int listtype;
	public String url;

	public int getId() {
		return id;
	}
}
