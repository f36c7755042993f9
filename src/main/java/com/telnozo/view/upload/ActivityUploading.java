/*
 * Lets the user pick any file through the system content picker, then reads it fully into memory
 * on a background thread and posts its bytes to the media server's upload endpoint. onCreate wires
 * the back and choose buttons. onActivityResult starts an UploadTask only for a successful pick
 * that carries data. UploadTask reports success or failure with a toast on the main thread.
 */
package com.telnozo.view.upload;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.util.ActivityBase;
import com.base.util.SWToast;
import com.telnozo.honghe.R;
import com.telnozo.sdk.fuyao.UserManager;
import com.telnozo.sdk.param.DefaultParam;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.zero.third.menu.logic.MenuUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Uploads one chosen file to the column in the "columnId" extra for the signed-in user (callers
 * check the sign-in first). The file's name is the last segment of its Uri.
 */
public class ActivityUploading extends ActivityBase {

	private static final int REQUEST_CHOOSE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_uploading);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(R.string.uploading_title);
		findViewById(R.id.btn_choose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_CHOOSE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick (not RESULT_OK) or a null result intent starts no upload.
		if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK && data != null) {
			new UploadTask().execute(data.getData());
		}
	}

	private class UploadTask extends AsyncTask<Uri, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Uri... params) {
			// Any exception thrown on the way, from opening the stream to posting, lands in the
			// catch and is reported as a failed upload.
			try {
				InputStream in = getContentResolver().openInputStream(params[0]);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// read returns -1 at end of stream, which ends the loop; the whole file is held in
				// memory before anything is sent.
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				in.close();
				// columnId falls back to -1 when the extra is missing; mpno and the file name go
				// through Uri.encode, so spaces or ampersands in them cannot split the query.
				String url = "http://" + Parameter.getUriMedia() + DefaultParam.uri_upload_file
						+ "?columnId=" + getIntent().getIntExtra("columnId", -1)
						+ "&mpno=" + Uri.encode(UserManager.getManager().getUserInfo().mpno)
						+ "&name=" + Uri.encode(params[0].getLastPathSegment());
				JSONObject jo = MenuUtils.postJson(url, out.toByteArray());
				// Success needs a JSON reply whose code is 1; a null reply or any other code
				// counts as failure.
				return jo != null && jo.optInt("code") == 1;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// Runs on the main thread after doInBackground; success picks uploading_success,
			// anything else uploading_fail.
			SWToast.getToast().toast(success ? R.string.uploading_success : R.string.uploading_fail, false);
		}
	}
}
