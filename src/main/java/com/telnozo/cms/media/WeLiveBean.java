/*
 * Serializable stream record, filled from the detail reply by MenuUtils.fill or built from a media
 * item in StaticMethod, and handed to the player as the "wlbean" extra.
 */
package com.telnozo.cms.media;

import java.io.Serializable;

/**
 * A WeLive stream as the detail call sends it. type: 0 live, 1 replay, 2 notice, 3 look-back.
 */
public class WeLiveBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String _id, title, desc, pics, chatid, playurl;
	public int type, assistcount;

	public String getPlayUrl() {
		return playurl;
	}
}
