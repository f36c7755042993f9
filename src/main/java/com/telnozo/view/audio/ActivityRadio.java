/*
 * Hosts a single FragmentHeadLine under a title bar. onCreate reads the column bean from the
 * intent, shows its name as the title and passes the fragment a ColumnItemEntry built from the
 * bean's id and name.
 */
package com.telnozo.view.audio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.util.ActivityBase;
import com.telnozo.cms.media.CMSColumnBean;
import com.telnozo.honghe.R;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.ui.FragmentHeadLine;

/**
 * The radio column's screen: its content is the column list of FragmentHeadLine for the column in
 * the "param_columnbean" extra.
 */
public class ActivityRadio extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_radio);
		// The extra is required: its name is read for the title just below.
		CMSColumnBean bean = (CMSColumnBean) getIntent().getSerializableExtra("param_columnbean");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(bean.name);

		// Only cid and name are copied; listtype and url keep their defaults, unlike
		// FragmentBase.columnOf.
		ColumnItemEntry entry = new ColumnItemEntry();
		entry.cid = bean.getId();
		entry.name = bean.name;
		// replace() removes any fragment already in the container; commit() schedules the change,
		// so the fragment attaches after onCreate returns.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_radio_content, FragmentHeadLine.newInstance(entry)).commit();
	}
}
