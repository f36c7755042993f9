/*
 * Drives MainActivity and SplashActivity against the server TestEnv starts, then checks what
 * ColumnListMenuManager and Parameter keep afterwards. Two helpers read state: pages() reads the
 * pager of the news tab's FragmentMultiColumnMenu, and saved() reads the stored news columns. Both
 * return space-joined names, so one assertEquals compares order and content together. Each test
 * starts the server first, because the activities fetch from the hosts TestEnv writes into
 * Parameter.
 */
package com.telnozo.honghe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.telnozo.sdk.param.Parameter;
import com.telnozo.zero.third.main.MainActivity;
import com.telnozo.zero.third.main.SplashActivity;
import com.telnozo.zero.third.menu.logic.ColumnListMenuManager;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.ui.FragmentMultiColumnMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data layer as the app uses it: the saved news columns merged with the server's (menutype
 * 1100), the saved bottom columns, the init config, and media paging.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/** The page titles of the news tab MainActivity opens first (the default 1100 column). */
	private static String pages(MainActivity a) {
		// Takes the first FragmentMultiColumnMenu among the manager's fragments. It returns ""
		// while none is attached or while its adapter has zero pages, and the tests treat that as
		// not loaded yet.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentMultiColumnMenu) {
				PagerAdapter p = ((ViewPager) f.getView().findViewById(R.id.pager)).getAdapter();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < p.getCount(); i++) sb.append(p.getPageTitle(i)).append(' ');
				return sb.toString().trim();
			}
		}
		return "";
	}

	/** The saved news columns, each marked + when in the menu. */
	private static String saved() {
		StringBuilder sb = new StringBuilder();
		// A column in the menu gets "+" and one out of it gets "-", so toggles show up in the same
		// string as the order.
		for (ColumnItemEntry c : ColumnListMenuManager.getInstance().loadLocalNewsColumn())
			sb.append(c.name).append(c.isInMenu ? "+ " : "- ");
		return sb.toString().trim();
	}

	@Test
	public void newsColumnsMerge() throws Exception {
		TestEnv.startServer();
		// First run: the server's list, in the menu where isselect == 1.
		final MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The columns load in the background; await idles the main looper until the pager has
		// titles.
		TestEnv.await(() -> !pages(first).isEmpty());
		assertEquals("要闻 本地 图集 瀑布", pages(first));
		// 快讯 and 活动 are saved but out of the menu, which is why the pager above lacks them.
		assertEquals("要闻+ 本地+ 图集+ 快讯- 活动- 瀑布+", saved());

		// The user reorders and toggles; the saved list also holds a column the server lost, lacks
		// one it has (活动) and has a stale value (本地's listtype).
		ArrayList<ColumnItemEntry> list = ColumnListMenuManager.getInstance().loadLocalNewsColumn();
		ColumnItemEntry lost = new ColumnItemEntry();
		lost.name = "旧栏";
		lost.isInMenu = true;
		list.get(0).isInMenu = false;
		list.get(1).listtype = 99;
		list.get(3).isInMenu = true;
		// The saved order becomes 瀑布, 要闻 (off), 本地 (listtype 99), 快讯 (on), 旧栏, 图集; 活动 is left out.
		ColumnListMenuManager.getInstance().saveLocalNewsColumn(new ArrayList<ColumnItemEntry>(
				Arrays.asList(list.get(5), list.get(0), list.get(1), list.get(3), lost, list.get(2))));

		final MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestEnv.await(() -> !pages(second).isEmpty());
		// Traced through the merge: the saved order and toggles win, and 旧栏 is dropped because the
		// server no longer lists it. 活动 is appended last with the server's out-of-menu state. Only
		// the "+" columns become pages.
		assertEquals("瀑布 本地 快讯 图集", pages(second));
		assertEquals("瀑布+ 要闻- 本地+ 快讯+ 图集+ 活动-", saved());
		// Index 2 is 本地 in the merged order; its listtype 99 was replaced by the server's value 1.
		assertEquals(1, ColumnListMenuManager.getInstance().loadLocalNewsColumn().get(2).listtype);
	}

	@Test
	public void bottomColumnsSavedOnlyWhenLoaded() throws Exception {
		// The host is kept so the media URI can be pointed back at the server at the end.
		String host = TestEnv.startServer();
		// Nothing saved: the five built-in columns.
		List<ColumnItemEntry> bottom = ColumnListMenuManager.getInstance().loadLocalBottomColumn().list;
		assertEquals(5, bottom.size());
		assertEquals(1100, bottom.get(0).menutype);
		assertEquals(1300, bottom.get(4).menutype);
		// So do unreadable saved ones.
		RuntimeEnvironment.getApplication().getSharedPreferences("system", 0).edit()
				.putString(ColumnListMenuManager.PARAM_BOTTOM_COLUMN_ENTRY, "AAAA").commit();
		assertEquals(5, ColumnListMenuManager.getInstance().loadLocalBottomColumn().list.size());

		// The splash saves the server's eight.
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash saves in the background, so await polls until the saved list has grown from 5
		// to 8.
		TestEnv.await(() -> ColumnListMenuManager.getInstance().loadLocalBottomColumn().list.size() == 8);
		assertEquals("首页", ColumnListMenuManager.getInstance().loadLocalBottomColumn().list.get(3).name);

		// A failed load keeps them.
		ServerSocket s = new ServerSocket(0);
		s.close();
		Parameter.setUriMedia(false, "127.0.0.1:" + s.getLocalPort());
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waits until the splash moves on, so its load attempt has ended before the saved list is
		// read.
		TestEnv.await(() -> shadowOf(splash).getNextStartedActivity() != null);
		assertEquals(8, ColumnListMenuManager.getInstance().loadLocalBottomColumn().list.size());
		// Points the media URI back at the server so later tests in the same JVM reach it.
		Parameter.setUriMedia(true, host);
	}

	@Test
	public void initConfigStored() throws Exception {
		final String http = "http://" + TestEnv.startServer();
		Parameter.setUriMall(false, "old");
		Parameter.setUriMyFuBi(false, "old");
		// Stores the two "old" values so any change shows up in the "parameter" preferences read
		// below.
		Parameter.save();
		Robolectric.buildActivity(MainActivity.class).setup();
		final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("parameter", 0);
		// MainActivity fetches the init config in the background. The wait is on uri_mall, and the
		// other keys are checked once it has landed.
		TestEnv.await(() -> (http + "/page/mall").equals(sp.getString("uri_mall", null)));
		assertEquals(http + "/page/about", sp.getString("uri_about", null));
		assertEquals(http + "/img/share.png", sp.getString("uri_shareicon", null));
		// An empty value and an unknown key change nothing.
		assertEquals("old", sp.getString("uri_myfubi", null));
		// No stored value holds the weather URL, so the unknown key was not written under any
		// name.
		assertFalse(sp.getAll().containsValue(http + "/page/weather"));
	}
}
