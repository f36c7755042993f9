/*
 * Robolectric tests that drive the column screens against the server started in the @Before
 * method. Each test builds MainActivity or ActivityTwoStageColumn, waits with TestEnv.await for
 * the asynchronous loads, then inspects views through the helpers below, which find the fragment
 * shown, read pager titles, find the banner header and unwrap the list adapter. Some checks
 * repoint Parameter.setUriMedia at a closed or silent port to see how screens behave with no
 * answer. Expected titles, counts and ids come from the server's data.
 */
package com.telnozo.honghe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.tmain.ActivityWebDetail;
import com.telnozo.zero.third.main.MainActivity;
import com.telnozo.zero.third.menu.logic.ColumnListMenuManager;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MediaItemEntry;
import com.telnozo.zero.third.menu.model.MenuType;
import com.telnozo.zero.third.menu.ui.ActivityNewsSpecial;
import com.telnozo.zero.third.menu.ui.ActivityTwoStageColumn;
import com.telnozo.zero.third.menu.ui.FragmentGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;

/** Column pages and editor, headline list and banner, grid, special topic. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
	/**
	 * Kept in the form Parameter.setUriMedia takes, to restore the address and to build expected
	 * URLs.
	 */
	private String host;

	@Before
	public void server() throws Exception {
		// Runs before each test, and host is kept for later restores.
		host = TestEnv.startServer();
	}

	/** The server's column cid, from the bottom menu or the news sub-columns. */
	private static ColumnItemEntry column(int cid) {
		// Calls the CMS directly on the test thread; a null answer from either call makes the loop
		// throw.
		for (ColumnItemEntry c : MenuUtils.getBottomMenuColumnEntry().list) if (c.cid == cid) return c;
		// Bottom-menu columns are searched first, so a cid found in both answers returns the
		// bottom-menu entry; null if neither has it.
		for (ColumnItemEntry c : MenuUtils.getColumnEntry(20000).list) if (c.cid == cid) return c;
		return null;
	}

	private static Activity twoStage(ColumnItemEntry c) {
		return Robolectric.buildActivity(ActivityTwoStageColumn.class,
				new Intent().putExtra(ActivityTwoStageColumn.PARAM_COLUMN, c)).setup().get();
	}

	/** The root view of the fragment shown in the tab or in the column screen. */
	private static View shown(Activity a) {
		// MainActivity hosts its tab fragments in realtabcontent, and the column screen uses
		// rl_container_content.
		int id = a instanceof MainActivity ? R.id.realtabcontent : R.id.rl_container_content;
		// The fragment's view must already exist, so this is only called after setup.
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(id).getView();
	}

	private static String pages(ViewPager pager) {
		PagerAdapter p = pager.getAdapter();
		StringBuilder sb = new StringBuilder();
		// Titles are joined with single spaces, so four pages read as four words and no pages give
		// the empty string.
		for (int i = 0; i < p.getCount(); i++) sb.append(p.getPageTitle(i)).append(' ');
		return sb.toString().trim();
	}

	private static Intent next(Activity a) {
		// Each call consumes one started intent, so null means nothing was started since the
		// previous call.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The banner pager among the list's header rows, or null. */
	private static ViewPager banner(ListView lv) {
		// Header rows take the first getHeaderViewsCount positions of the wrapping adapter, so
		// only those positions are scanned.
		for (int i = 0; i < lv.getHeaderViewsCount(); i++) {
			// For a header position the adapter returns the header view itself, so the pager can
			// be found without knowing the layout.
			View v = lv.getAdapter().getView(i, null, lv);
			if (v instanceof ViewPager) return (ViewPager) v;
		}
		return null;
	}

	/** The headline list of the fragment shown. */
	private static ListView list(Activity a) {
		// Unwraps the pull-to-refresh view to reach the plain ListView inside it.
		return ((PullToRefreshListView) shown(a).findViewById(R.id.listview)).getRefreshableView();
	}

	private static Adapter items(ListView lv) {
		// Unwrapping the HeaderViewListAdapter leaves the media items alone, so counts and indexes
		// leave out the header rows.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void columnPagesAndEditor() throws Exception {
		// setup brings the activity to resumed and visible, but the column load finishes
		// asynchronously, hence the await.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = shown(main).findViewById(R.id.pager);
		// Four in-menu columns give four pages, in the saved order.
		TestEnv.await(() -> pages(pager).equals("要闻 本地 图集 瀑布"));
		// Selecting page 1 means the editor should mark column index 1 as current.
		pager.setCurrentItem(1);

		// The arrow opens the editor, and the shadow application reports the popup shown last.
		shown(main).findViewById(R.id.ib_column_arrow).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = pop.getContentView().findViewById(R.id.lv_columns);
		StringBuilder checked = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) checked.append(lv.isItemChecked(i) ? "+" : "-");
		// Six saved columns, with indexes 0, 1, 2 and 5 in the menu, matching the four pages.
		assertEquals("+++--+", checked.toString());
		// Row 1 is the current page, because n reaches 1 at index 1 in setCurrentSelectedPage.
		TextView current = (TextView) lv.getAdapter().getView(1, null, lv);
		assertEquals(main.getResources().getColor(R.color.content_current_page), current.getCurrentTextColor());
		// The click on row 1 unchecks it and the click on row 3 checks it; each one flips isInMenu
		// through the click listener.
		lv.performItemClick(null, 1, 1);
		lv.performItemClick(null, 3, 3);
		pop.dismiss();
		// Dismissal saves and notifies, and the pager now shows indexes 0, 2, 3 and 5.
		assertEquals("要闻 图集 快讯 瀑布", pages(pager));
		StringBuilder saved = new StringBuilder();
		for (ColumnItemEntry c : ColumnListMenuManager.getInstance().loadLocalNewsColumn()) saved.append(c.isInMenu ? "+" : "-");
		// The saved flags match the toggled checks, so the save ran on dismissal.
		assertEquals("+-++-+", saved.toString());

		// 400: the server's sub-columns as they are, without the editor.
		Activity av = twoStage(column(22000));
		ViewPager avPager = shown(av).findViewById(R.id.pager);
		TestEnv.await(() -> pages(avPager).equals("视频 微直播 图片 电台"));
		// The arrow stays hidden on this screen, so the editor cannot be opened here.
		assertEquals(View.GONE, shown(av).findViewById(R.id.ib_column_arrow).getVisibility());

		// The editor opened and closed while the server gives no columns: still no pages.
		ServerSocket s = new ServerSocket(0);
		s.close();
		Parameter.setUriMedia(false, "127.0.0.1:" + s.getLocalPort());
		// Built after the repoint, so its column load fails and the pager gets no columns.
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		shown(offline).findViewById(R.id.ib_column_arrow).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// Opening and dismissing an empty editor still leaves the pager without pages.
		assertEquals("", pages((ViewPager) shown(offline).findViewById(R.id.pager)));
	}

	@Test
	public void headLineLoadsMoreAndOpensDetail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the first tab's pages, so the main screen has loaded before the tab changes.
		TestEnv.await(() -> pages((ViewPager) shown(main).findViewById(R.id.pager)).length() > 0);
		((FragmentTabHost) main.findViewById(R.id.tabHost)).setCurrentTab(1);
		// Idling the main looper runs the pending tab switch, so the new fragment's view exists.
		shadowOf(main.getMainLooper()).idle();
		PullToRefreshListView ptr = shown(main).findViewById(R.id.listview);
		ListView lv = ptr.getRefreshableView();
		// A full first page holds 50 items.
		TestEnv.await(() -> items(lv).getCount() == 50);
		// Item 0 is the first issue, numbered from 1.
		assertEquals("开奖公告 第1期", ((MediaItemEntry) items(lv).getItem(0)).title);

		// A header row opens nothing; a media row opens its detail under the column's name.
		lv.performItemClick(null, 0, 0);
		// Position 0 is a header row, so no intent is started.
		assertNull(next(main));
		// Click positions include the header rows, so adding the header count targets media item
		// 2.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 2, 2);
		Intent detail = next(main);
		assertEquals(ActivityWebDetail.class.getName(), detail.getComponent().getClassName());
		// The detail is titled with the column's name, not the item's.
		assertEquals("彩票", detail.getStringExtra("title"));

		// The end of a full page loads the next one; a short page ends it.
		ptr.onScroll(lv, 0, lv.getCount(), lv.getCount());
		// Scrolling to the last row and then going idle is what triggers the next page load.
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds only five items, 55 in all, which is fewer than a full page.
		TestEnv.await(() -> items(lv).getCount() == 55);
		// Index 54 holds the 55th issue, so the second page was appended after the first.
		assertEquals("开奖公告 第55期", ((MediaItemEntry) items(lv).getItem(54)).title);
		// A listening socket becomes the host, so any further page request would connect to it
		// within one second.
		try (ServerSocket probe = new ServerSocket(0)) {
			probe.setSoTimeout(1000);
			Parameter.setUriMedia(false, "127.0.0.1:" + probe.getLocalPort());
			ptr.onScroll(lv, 0, lv.getCount(), lv.getCount());
			ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// A SocketTimeoutException from accept is the passing case; a connection reaches fail.
			probe.accept();
			fail("a page was requested after the short page");
		} catch (SocketTimeoutException expected) {
		} finally {
			// Points the address back at the server on both outcomes.
			Parameter.setUriMedia(false, host);
		}
	}

	@Test
	public void bannerOnlyWithAdstatusOrHaschild() throws Exception {
		// 要闻: adstatus 1, one ad. 本地: neither, no banner; with haschild 1 it gets one.
		ListView news = list(twoStage(column(20001)));
		// The column with adstatus 1 gets a banner pager with one ad page.
		TestEnv.await(() -> banner(news).getAdapter().getCount() == 1);
		ColumnItemEntry local = column(20002);
		ListView plain = list(twoStage(local));
		// Neither flag is set, so there is no ViewPager among the header rows.
		assertNull(banner(plain));
		// Changing the local entry is enough, because the screen receives this ColumnItemEntry
		// through the intent extra.
		local.haschild = 1;
		ListView withChild = list(twoStage(local));
		// With haschild 1 the banner appears, and two media items load below it.
		TestEnv.await(() -> banner(withChild) != null && items(withChild).getCount() == 2);
	}

	@Test
	public void gridShowsColumnItems() throws Exception {
		Activity av = twoStage(column(22000));
		ViewPager pager = shown(av).findViewById(R.id.pager);
		// Four sub-column pages; the grid is at index 2.
		TestEnv.await(() -> pager.getAdapter().getCount() == 4);
		pager.setCurrentItem(2);
		// Idling lets the pager create the fragment for the newly selected page.
		shadowOf(av.getMainLooper()).idle();
		GridView grid = null;
		for (Fragment f : ((FragmentActivity) av).getSupportFragmentManager().getFragments())
			if (f instanceof FragmentGridView) grid = (GridView) ((ViewGroup) f.getView().findViewById(R.id.ll_container)).getChildAt(0);
		// Copied into a final local so the lambda can use it.
		GridView blocks = grid;
		// Two items, laid out in two columns.
		TestEnv.await(() -> blocks.getAdapter().getCount() == 2);
		assertEquals(2, blocks.getNumColumns());
		// Index 1 is the second block; clicking it opens the web detail titled with the column's
		// name.
		assertEquals("图片：星空", ((MediaItemEntry) blocks.getAdapter().getItem(1)).title);
		blocks.performItemClick(null, 1, 1);
		Intent detail = next(av);
		assertEquals(ActivityWebDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("图片", detail.getStringExtra("title"));
	}

	@Test
	public void specialTopic() throws Exception {
		Activity news = twoStage(column(20001));
		ListView lv = list(news);
		// The news column loads three items; the one at index 2 is a special topic.
		TestEnv.await(() -> items(lv).getCount() == 3);
		// A special-topic item opens ActivityNewsSpecial instead of the web detail and carries its
		// MediaItemEntry as an extra.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 2, 2);
		Intent open = next(news);
		assertEquals(ActivityNewsSpecial.class.getName(), open.getComponent().getClassName());
		MediaItemEntry topic = (MediaItemEntry) open.getSerializableExtra(MenuType.PARAMS_MENU_MEDIA_TYPE);

		// The special screen is built from the same intent that the list started.
		Activity special = Robolectric.buildActivity(ActivityNewsSpecial.class, open).setup().get();
		assertEquals("专题：春季农事", ((TextView) special.findViewById(R.id.title)).getText().toString());
		assertEquals("[导读] 春耕、春播与水利。", ((TextView) special.findViewById(R.id.tv_lead_word)).getText().toString());
		ExpandableListView elv = ((PullToRefreshExpandableListView) special.findViewById(R.id.listview)).getRefreshableView();
		TestEnv.await(() -> elv.getExpandableListAdapter().getGroupCount() == 2);
		// After the headers, flat position 0 is the first group, 1 and 2 are its children, 3 is
		// the second group and 4 is its only child, which the click below targets.
		assertTrue(elv.isGroupExpanded(0) && elv.isGroupExpanded(1));
		// header, group 备耕, 春耕备耕忙, 种子供应充足, group 水利, 水库蓄水过半
		elv.performItemClick(null, elv.getHeaderViewsCount() + 4, 0);
		Intent detail = next(special);
		assertEquals(ActivityWebDetail.class.getName(), detail.getComponent().getClassName());
		// The detail keeps the topic's title, not the clicked child's.
		assertEquals(topic.title, detail.getStringExtra("title"));
		// The URL combines the server host with the child's page path.
		assertEquals("http://" + host + "/page/3103", detail.getStringExtra("url"));
	}
}
