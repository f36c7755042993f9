/*
 * Exercises MainActivity's shell: back handling, the drawer, the title bar, tab selection by a
 * pushed column, the upgrade check, and how ActivityTwoStageColumn routes columns. TestEnv starts
 * the server before each test. drawer() returns the SlidingMenu wrapped around the content view,
 * and next() returns the class of the next started activity. next() consumes Robolectric's queue,
 * so a second call sees the following intent or null.
 */
package com.telnozo.honghe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.upgrade.UpgradeAction;
import com.base.upgrade.UpgradeService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.tmain.ActivitySearch;
import com.telnozo.zero.third.main.MainActivity;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.ui.ActivityTwoStageColumn;
import com.telnozo.zero.third.menu.ui.ActivityUserCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Back, pushed column, upgrade, drawer, title bar and routing: the main screen with the built-in tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShellMainTest {
	@Before
	public void server() throws Exception {
		TestEnv.startServer();
	}

	private static SlidingMenu drawer(Activity a) {
		// The SlidingMenu is the first child of the content frame and wraps the activity layout.
		return (SlidingMenu) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Returns only the class name, or null when nothing was started since the last read.
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void backClosesDrawerThenToastsThenExits() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ColumnItemEntry other = new ColumnItemEntry();
		other.menutype = 99999;
		// A second screen is opened so the exit can be seen to finish it as well as main.
		Activity second = Robolectric.buildActivity(ActivityTwoStageColumn.class,
				new Intent().putExtra(ActivityTwoStageColumn.PARAM_COLUMN, other)).setup().get();
		// Clears toasts raised while building the screens, so the assertNull below sees only what
		// the back press did.
		ShadowToast.reset();
		main.toggleSlideMenu();
		main.onBackPressed();
		// With the drawer open, back only closes it and raises no toast.
		assertFalse(drawer(main).isMenuShowing());
		assertNull(ShadowToast.getLatestToast());

		main.onBackPressed();
		assertEquals(main.getString(R.string.st_exit), ShadowToast.getTextOfLatestToast());
		// Past the 2 s window a press toasts again; within it the app exits.
		ShadowToast.reset();
		// Sleeps past the 2 s window that started with the previous press, so the next press
		// counts as a first press again.
		Thread.sleep(2100);
		main.onBackPressed();
		assertEquals(main.getString(R.string.st_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A second press inside the window finishes main and the other open screen.
		main.onBackPressed();
		assertTrue(main.isFinishing() && second.isFinishing());
	}

	/** The second-level screen routes each server column by menutype, then listtype (empty: nothing shown). */
	@Test
	public void twoStageRoutesByMenutypeThenListtype() {
		// Lists the expected routes in the order the drawer and bottom columns list them. A class
		// name is the activity that was started, a fragment name is what fills
		// rl_container_content, and an empty value means neither.
		String table = "21000=FragmentHeadLine 20002=FragmentSingeView 20003= 20004= 22002=FragmentWelive "
				+ "20005=FragmentWaterFall 22000=FragmentMultiColumnMenu 30001=ActivityMall 30002=ActivityWebDetail "
				+ "30003=ActivityMall 22004=ActivityRadio 30004=ActivityUserCenter 30005=CaptureActivity "
				+ "30006=FragmentYao 24000=FragmentLive 25000=FragmentVod";
		List<ColumnItemEntry> columns = new ArrayList<ColumnItemEntry>(MenuUtils.getSlideMenuColumnEntry().list);
		columns.addAll(MenuUtils.getBottomMenuColumnEntry().list);
		StringBuilder routes = new StringBuilder();
		for (ColumnItemEntry c : columns) {
			// Skips cids the table does not name, and cids already routed, since a column can
			// appear in both the drawer and the bottom lists.
			if (!table.contains(c.cid + "=") || routes.indexOf(c.cid + "=") >= 0) continue;
			ActivityTwoStageColumn two = Robolectric.buildActivity(ActivityTwoStageColumn.class,
					new Intent().putExtra(ActivityTwoStageColumn.PARAM_COLUMN, c)).setup().get();
			String opened = next(two);
			Fragment f = two.getSupportFragmentManager().findFragmentById(R.id.rl_container_content);
			// An activity route also finishes the column screen, while a fragment route keeps it
			// open.
			assertEquals(opened != null, two.isFinishing());
			// The simple name is cut from the full class name after its last dot. The joined
			// string must equal the table, so the order is checked as well.
			routes.append(routes.length() > 0 ? " " : "").append(c.cid).append('=')
					.append(opened != null ? opened.substring(opened.lastIndexOf('.') + 1) : f != null ? f.getClass().getSimpleName() : "");
		}
		assertEquals(table, routes.toString());
	}

	@Test
	public void pushedColumnSelectsItsTabElseOpensItsScreen() {
		ColumnItemEntry pushed = new ColumnItemEntry();
		pushed.cid = 22000;
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("params_menu_type", pushed)).setup();
		// cid 22000 belongs to a bottom tab, so the main screen switches to tab 2.
		assertEquals(2, ((FragmentTabHost) c.get().findViewById(R.id.tabHost)).getCurrentTab());

		pushed.cid = 424242;
		// A cid that no tab holds arrives through onNewIntent on the running screen and opens
		// ActivityTwoStageColumn with the same column, while the tab stays at 2.
		c.newIntent(new Intent().putExtra("params_menu_type", pushed));
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(ActivityTwoStageColumn.class.getName(), i.getComponent().getClassName());
		assertEquals(424242, ((ColumnItemEntry) i.getSerializableExtra(ActivityTwoStageColumn.PARAM_COLUMN)).cid);
		assertEquals(2, ((FragmentTabHost) c.get().findViewById(R.id.tabHost)).getCurrentTab());
	}

	@Test
	public void upgradeToastsOnlyANewerVersion() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		String found = main.get().getString(R.string.upgrade_found, "1.1.0");
		// The server offers version 1.1.0 and MainActivity's check toasts it; the check runs in
		// the background, hence the wait.
		TestEnv.await(() -> found.equals(ShadowToast.getTextOfLatestToast()));
		// Leaving the main screen lets go of the upgrade service.
		main.destroy();
		// Destroying the screen unbinds it from the upgrade service, leaving no bound connection.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

		// installed 2 == offered 2: nothing said once the check is over
		ShadowToast.reset();
		Context app = RuntimeEnvironment.getApplication();
		// Sets the installed versionCode to 2, equal to what the server offers, so the check has
		// nothing to announce.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		// Binds the service directly with an UpgradeAction built from the upgrade URL plus id=1.
		Robolectric.buildService(UpgradeService.class, new Intent().putExtra("UpgradeAction",
				new UpgradeAction(1001, Parameter.getUpgradeUrl() + "id=1", false, false, 0))).create().bind();
		// The check runs on a thread named "upgrade". Only once no such thread is alive is the
		// check over, so only then does the missing toast mean something.
		TestEnv.await(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet())
				if ("upgrade".equals(t.getName()))
					return false;
			return true;
		});
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void drawerRowsFromServerOpenColumnsAndSearch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup menu = drawer(main).getMenu().findViewById(R.id.menu);
		// Rows come from the server in the background; more than two children means they have
		// arrived.
		TestEnv.await(() -> menu.getChildCount() > 2);
		StringBuilder rows = new StringBuilder();
		// Reads every second child of the menu as a row and every second child of a row as a cell,
		// whose text is the cell's second child. "+" joins cells within a row and "|" ends a row.
		for (int i = 0; i < menu.getChildCount(); i += 2) {
			ViewGroup row = (ViewGroup) menu.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j += 2)
				rows.append(((TextView) ((ViewGroup) row.getChildAt(j)).getChildAt(1)).getText()).append(j + 2 < row.getChildCount() ? "+" : "|");
		}
		assertEquals("彩票|本地+快讯|活动+微直播|瀑布|视听|商城+美食|便民|电台+个人中心|扫一扫+摇一摇|", rows.toString());

		((ViewGroup) menu.getChildAt(2)).getChildAt(2).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityTwoStageColumn.class.getName(), i.getComponent().getClassName());
		assertEquals(20003, ((ColumnItemEntry) i.getSerializableExtra(ActivityTwoStageColumn.PARAM_COLUMN)).cid);

		drawer(main).findViewById(R.id.iv_search).performClick();
		i = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivitySearch.class.getName(), i.getComponent().getClassName());
		// The drawer's search icon opens search with an empty keyword.
		assertEquals("", i.getStringExtra("keyword"));
	}

	@Test
	public void titleBarTogglesDrawerOpensUserCentreAndSearch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View bar = main.findViewById(R.id.ll_main_title_bar);
		// ib_menu toggles the drawer open and then closed.
		bar.findViewById(R.id.ib_menu).performClick();
		assertTrue(drawer(main).isMenuShowing());
		bar.findViewById(R.id.ib_menu).performClick();
		assertFalse(drawer(main).isMenuShowing());

		bar.findViewById(R.id.ib_user).performClick();
		assertEquals(ActivityUserCenter.class.getName(), next(main));

		EditText box = bar.findViewById(R.id.et_search);
		assertTrue(bar.findViewById(R.id.ll_search).isShown());
		// A blank keyword starts nothing. The next keyword is trimmed to "abc", and the box is
		// cleared once search opens.
		box.setText("   ");
		bar.findViewById(R.id.ib_search).performClick();
		assertNull(next(main));
		box.setText("  abc ");
		bar.findViewById(R.id.ib_search).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivitySearch.class.getName(), i.getComponent().getClassName());
		assertEquals("abc", i.getStringExtra("keyword"));
		assertEquals("", box.getText().toString());
	}
}
