/*
 * Dialog built only through the static create(), which inflates the prompt layout, fills in title
 * and message and wires both buttons to one shared click handler. That handler closes the dialog
 * first and then reports the pressed button to the optional listener as a boolean. create()
 * returns the dialog unshown, so the caller must call show().
 */
package com.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telnozo.honghe.R;

/**
 * A small yes / no prompt: title, message and two buttons. Either button closes it and tells the
 * listener which one was pressed.
 */
public class DialogPromptWhite extends Dialog {

	public interface DialogClickListener {
		void click(boolean yes);
	}

	/**
	 * Private so every instance passes through create() and gets its layout and buttons set.
	 */
	private DialogPromptWhite(Context context) {
		super(context);
	}

	/** cancelable: whether back / outside touch may close it without an answer. */
	public static DialogPromptWhite create(Context context, String title, String msg, final DialogClickListener listener, boolean cancelable) {
		final DialogPromptWhite dialog = new DialogPromptWhite(context);
		// Must come before setContentView, since window features cannot be requested after content
		// is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_prompt_white);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_msg)).setText(msg);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The yes button reports true and any other view (the no button) reports false; a
				// null listener just closes the dialog.
				if (listener != null)
					listener.click(v.getId() == R.id.dialog_yes);
			}
		};
		dialog.findViewById(R.id.dialog_yes).setOnClickListener(click);
		dialog.findViewById(R.id.dialog_no).setOnClickListener(click);
		// With false, back presses and outside touches are ignored, so only a button can close it.
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
