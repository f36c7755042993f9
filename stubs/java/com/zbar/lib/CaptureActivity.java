package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnozo.honghe.R;

/**
 * Stand-in for the zbar camera QR scanner screen (com.zbar.lib, a device library not served by any
 * registry): says the scanner is not available here and offers a back button.
 */
public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setText(R.string.scan_unavailable);
		Button back = new Button(this);
		back.setText(R.string.scan_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No setResult is called, so the caller always gets RESULT_CANCELED and no scan
				// text.
				finish();
			}
		});
		root.addView(text);
		root.addView(back);
		setContentView(root);
	}
}
