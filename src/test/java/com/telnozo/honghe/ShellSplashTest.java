/*
 * Runs the splash against the server and checks the main-screen tabs that follow from the bottom
 * columns it saved. splashToMain() is shared: it lets a splash run to its end and returns the
 * intent it started. mainTabsFollowSavedBottomColumns builds MainActivity from that intent, so the
 * eight saved columns drive the tab list.
 */
package com.telnozo.honghe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnozo.tmain.fragment.FragmentHome;
import com.telnozo.zero.third.main.MainActivity;
import com.telnozo.zero.third.main.SplashActivity;
import com.telnozo.zero.third.menu.ui.FragmentHeadLine;
import com.telnozo.zero.third.menu.ui.FragmentMultiColumnMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The splash and the tabs it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ShellSplashTest {
	/** Runs a splash to its end: the main-screen intent it starts (after the 3 s wait). */
	static Intent splashToMain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A one-element array lets the lambda keep the intent it found, since a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		// The splash's 3 s wait fits inside await's 10 s limit.
		TestEnv.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
		return next[0];
	}

	@Test
	public void splashShowsServerAdAndOpensMainOnSkipOrAfterWait() throws Exception {
		TestEnv.startServer();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ImageView ad = splash.findViewById(R.id.iv_ad);
		TestEnv.await(() -> ad.getDrawable() != null);
		boolean lastAd = false;
		// The loaded ad's URL becomes a key of ImageLoader's memory cache, so the cache shows
		// which of the server's ads was displayed.
		for (String key : ImageLoader.getInstance().getMemoryCache().keys())
			lastAd |= key.contains("/img/ad2.png");
		assertTrue("the server's last splash ad is shown", lastAd);

		// Skipping opens the main screen at once, without the wait.
		splash.findViewById(R.id.tv_jump).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		splashToMain();
	}

	@Test
	public void mainTabsFollowSavedBottomColumns() throws Exception {
		TestEnv.startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, splashToMain()).setup().get();
		FragmentTabHost host = main.findViewById(R.id.tabHost);
		TabWidget tabs = host.getTabWidget();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			names.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.text)).getText().toString());
		assertEquals("[新闻, 彩票, 视听, 首页, 电视, 点播, 服务, 发现]", names.toString());

		// Holds the expected fragment class by tab index; index 2 is never checked, since the loop
		// visits only tabs 1, 3 and 0.
		Class<?>[] expected = { FragmentMultiColumnMenu.class, FragmentHeadLine.class, null, FragmentHome.class };
		for (int i : new int[] { 1, 3, 0 }) {
			host.setCurrentTab(i);
			// The tab switch is a fragment transaction, run by idling the main looper before the
			// content fragment is read.
			shadowOf(main.getMainLooper()).idle();
			assertEquals(expected[i], main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
		}
		host.setCurrentTab(1);
		TextView title = main.findViewById(R.id.ll_main_title_bar).findViewById(R.id.tv_title);
		assertEquals("彩票", title.getText().toString());
		// Tab 1 (彩票) also colours the title bar with red_background.
		int red = main.getResources().getColor(R.color.red_background);
		assertEquals(red, ((ColorDrawable) main.findViewById(R.id.rl_main_title).getBackground()).getColor());
		host.setCurrentTab(2);
		assertEquals("视听", ((TextView) main.findViewById(R.id.ll_main_title_bar).findViewById(R.id.tv_title)).getText().toString());
	}
}
