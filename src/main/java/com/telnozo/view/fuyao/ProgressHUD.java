/*
 * A bare Dialog subclass that adds no behaviour beyond passing its context to Dialog's
 * constructor.
 */
package com.telnozo.view.fuyao;

import android.app.Dialog;
import android.content.Context;

/**
 * A progress dialog. Callers only hold and dismiss it.
 */
public class ProgressHUD extends Dialog {
	public ProgressHUD(Context context) {
		super(context);
	}
}
