/*
 * Drives sign-in and sign-out through UserManager's shared manager. onCreate wires the views and
 * buttons, showState picks the visible panel from getUserInfo, and LoginTask runs login off the
 * main thread and reports back with a toast.
 */
package com.telnozo.zero.third.menu.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.util.ActivityBase;
import com.base.util.SWToast;
import com.telnozo.honghe.R;
import com.telnozo.sdk.fuyao.UserManager;
import com.telnozo.sdk.param.DefaultParam;
import com.telnozo.view.fuyao.UserInfo;

/**
 * The user centre. Signed out it shows the sign-in form (prefilled with the default user, and with
 * its password only when remember_password is "true"); signed in it shows the user and a sign-out
 * button. A sign-in that succeeds closes it.
 */
public class ActivityUserCenter extends ActivityBase {

	private EditText et_user, et_password;
	private View ll_login, ll_user;
	private TextView tv_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_center);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(R.string.user_center_title);

		ll_login = findViewById(R.id.ll_login);
		ll_user = findViewById(R.id.ll_user);
		tv_user = (TextView) findViewById(R.id.tv_user);
		et_user = (EditText) findViewById(R.id.et_user);
		et_password = (EditText) findViewById(R.id.et_password);
		// Prefills from DefaultParam's static values, which this screen only reads.
		et_user.setText(DefaultParam.user_input);
		// The flag is compared as text, so only the exact string true fills the password. Calling
		// equals on the literal means a null flag simply counts as false.
		if ("true".equals(DefaultParam.remember_password)) {
			et_password.setText(DefaultParam.password_input);
		}

		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user name is trimmed, and the password is sent exactly as typed; the order
				// of the two matches what doInBackground reads.
				new LoginTask().execute(et_user.getText().toString().trim(), et_password.getText().toString());
			}
		});
		findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs out on the main thread; showState then reads the user info again and
				// switches the panels.
				UserManager.getManager().logout();
				showState();
			}
		});
		// Called last, after every view field is set, so the first display matches the current
		// sign-in state.
		showState();
	}

	/**
	 * Shows the form when signed out, the user and sign-out button when signed in.
	 */
	private void showState() {
		// A null user info means signed out; either way exactly one of the two panels is visible.
		UserInfo info = UserManager.getManager().getUserInfo();
		ll_login.setVisibility(info == null ? View.VISIBLE : View.GONE);
		ll_user.setVisibility(info == null ? View.GONE : View.VISIBLE);
		if (info != null) {
			tv_user.setText(getString(R.string.user_signed_in, info.user));
		}
	}

	/**
	 * A non-static inner class, so it holds the activity and can call finish on it when login
	 * returns.
	 */
	private class LoginTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on a background thread; params[0] is the name and params[1] the password.
			return UserManager.getManager().login(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// The toast shows in both cases. On failure the form stays open with its fields as
			// typed.
			SWToast.getToast().toast(success ? R.string.user_login_success : R.string.user_login_fail, false);
			if (success) {
				finish();
			}
		}
	}
}
