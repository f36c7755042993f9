/*
 * A full-screen PopupWindow that stores the latest share fields in show(). On the share button it
 * closes itself and passes those fields, with the URL from getShareUrl, to ShareUtil.ShowShare.
 * The fields start null until the first show.
 */
package com.telnozo.weilive;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.sharesdk.ShareUtil;
import com.telnozo.honghe.R;
import com.telnozo.sdk.param.Parameter;

/**
 * Share panel over the full-screen player: the stream's title and a share button that opens the
 * share chooser. A tap beside the panel closes it.
 */
public class SharePopup extends PopupWindow {
	private View mParent = null;
	private TextView mTextViewTitle = null;
	private String mDesc, mId, mPics, mTitle;

	public SharePopup(View parent) {
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.weilive_share_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mParent = parent;
		mTextViewTitle = (TextView) getContentView().findViewById(R.id.share_title);
		// The content view covers the whole parent, so a tap anywhere on it except the share
		// button closes the panel.
		getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		getContentView().findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				ShareUtil.ShowShare(mParent.getContext(), mDesc, getShareUrl(mId), mPics, mTitle);
			}
		});
	}

	public static String getShareUrl(String id) {
		// The id is appended after the Weilive prefix; for example, id 42 gives getUriWeilive()
		// followed by /wl/share?id=42.
		return Parameter.getUriWeilive() + "/wl/share?id=" + id;
	}

	public void show(String desc, String id, String pics, String title) {
		mDesc = desc;
		mId = id;
		mPics = pics;
		mTitle = title;
		mTextViewTitle.setText(title);
		// A second show while already open only refreshes the fields and title, without showing
		// the window again.
		if (!isShowing()) {
			showAtLocation(mParent, Gravity.CENTER, 0, 0);
		}
	}

	public void hide() {
		dismiss();
	}
}
