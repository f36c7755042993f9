/*
 * Creates the player widget from the bean in the intent, uses its root as the whole content view
 * and starts playback. It then forwards onResume, onStop and onDestroy to the widget. The widget
 * calls back() through the EventListener this activity implements.
 */
package com.telnozo.weilive;

import android.os.Bundle;

import com.base.util.ActivityBase;
import com.telnozo.cms.media.WeLiveBean;
import com.telnozo.weilive.player.WeiLPlayerWidget;

/**
 * Screen of one WeLive stream (extra "wlbean", a WeLiveBean): the player widget fills it and gets
 * the lifecycle; the widget's back button closes it.
 */
public class ActivityWeiLivePlayer extends ActivityBase implements WeiLPlayerWidget.EventListener {
	private WeiLPlayerWidget mWidget = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeLiveBean bean = (WeLiveBean) getIntent().getSerializableExtra("wlbean");
		mWidget = new WeiLPlayerWidget(this, this, bean);
		setContentView(mWidget.getRootView());
		mWidget.startPlay(bean);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWidget.onResume();
	}

	@Override
	protected void onStop() {
		// On the way out the widget is told before the superclass call (here and in onDestroy); on
		// resume it is told after super.onResume.
		mWidget.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mWidget.onDestroy();
		super.onDestroy();
	}

	@Override
	public void back() {
		finish();
	}
}
