/*
 * A focusable drop-down PopupWindow inflated from pop_action_bar. Its single upload entry either
 * asks the user to sign in or opens ActivityUploading with the column's _id as the columnId extra.
 * The column is held in a field that showPopupWindow overwrites on each show, so the click handler
 * reads the entry last passed in, not necessarily the constructor's.
 */
package com.telnozo.weilive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.base.util.SWToast;
import com.telnozo.honghe.R;
import com.telnozo.sdk.fuyao.UserManager;
import com.telnozo.view.upload.ActivityUploading;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;

/**
 * The WeLive title's pop-up under the camera button. Its one action uploads to the welive column
 * it was last shown for; without a signed-in user only the login toast shows.
 */
public class ActionBarPopWindow extends PopupWindow {

	private Context mContext;
	private ColumnItemEntry columnItemEntry;

	public ActionBarPopWindow(Context context, ColumnItemEntry columnItemEntry) {
		// WRAP_CONTENT both ways sizes the window to its layout; the final true makes it
		// focusable.
		super(LayoutInflater.from(context).inflate(R.layout.pop_action_bar, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.mContext = context;
		this.columnItemEntry = columnItemEntry;
		// A background lets a touch outside the pop-up dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getContentView().findViewById(R.id.tv_pop_upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the pop-up is gone whichever branch runs.
				dismiss();
				if (UserManager.getManager().getUserInfo() == null) {
					SWToast.getToast().toast(R.string.login_request, 1);
				} else {
					// The field is read through the outer instance at click time, so the latest
					// column from showPopupWindow is the one used.
					mContext.startActivity(new Intent(mContext, ActivityUploading.class).putExtra("columnId",
							ActionBarPopWindow.this.columnItemEntry._id));
				}
			}
		});
	}

	/**
	 * Shows the pop-up under the anchor for the given column.
	 */
	public void showPopupWindow(View anchor, ColumnItemEntry columnItemEntry) {
		this.columnItemEntry = columnItemEntry;
		showAsDropDown(anchor);
	}
}
