/*
 * Navigation helpers: each builds an explicit Intent from a column or media item and starts it
 * from the given context. For media items the mediatype picks the target. WeLive items are copied
 * field by field into a new WeLiveBean, so the player receives its own serializable record.
 */
package com.telnozo.tmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telnozo.cms.media.WeLiveBean;
import com.telnozo.sdk.fuyao.UserManager;
import com.telnozo.weilive.ActivityWeiLivePlayer;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MediaItemEntry;
import com.telnozo.zero.third.menu.model.MenuType;
import com.telnozo.zero.third.menu.ui.ActivityNewsSpecial;
import com.telnozo.zero.third.menu.ui.ActivityTwoStageColumn;

/**
 * The two ways the app opens a column or a media item.
 */
public class StaticMethod {

	/** Opens the column's second-level screen. */
	public static void tryJumpTwoStageAcitvity(Context context, ColumnItemEntry columnItemEntry) {
		// The column travels as the PARAM_COLUMN extra.
		context.startActivity(new Intent(context, ActivityTwoStageColumn.class)
				.putExtra(ActivityTwoStageColumn.PARAM_COLUMN, columnItemEntry));
	}

	/**
	 * Opens the item's detail: mediatype 1 the special topic, 2 the WeLive player (signed in only:
	 * signed out, the user centre opens instead), else the web page with columnName as its title.
	 */
	public static void tryJumpCMSWebDetailWithoutLogin(Context context, MediaItemEntry item, String columnName) {
		Intent intent;
		if (item.mediatype == 1) {
			intent = new Intent(context, ActivityNewsSpecial.class).putExtra(MenuType.PARAMS_MENU_MEDIA_TYPE, item);
		} else if (item.mediatype == 2) {
			// Casts context to Activity, so this branch needs an Activity context. When no one is
			// signed in, validUserAuth has already opened the user centre and nothing else starts.
			if (!UserManager.validUserAuth((Activity) context, 0)) {
				return;
			}
			WeLiveBean bean = new WeLiveBean();
			// The numeric mid becomes the string id, e.g. 42 becomes "42".
			bean._id = String.valueOf(item.mid);
			bean.title = item.title;
			bean.desc = item.desc;
			bean.pics = item.pics;
			bean.type = item.wltype;
			bean.chatid = item.chatid;
			bean.assistcount = item.assistcount;
			intent = new Intent(context, ActivityWeiLivePlayer.class).putExtra("wlbean", bean);
		} else {
			intent = new Intent(context, ActivityWebDetail.class).putExtra("title", columnName).putExtra("url", item.url);
		}
		// Reached only when a branch built an intent; a refused sign-in has already returned.
		context.startActivity(intent);
	}
}
