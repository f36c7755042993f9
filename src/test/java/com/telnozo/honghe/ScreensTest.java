/*
 * Opens the secondary screens the way the app does and follows the intents they start. Each step
 * reads Robolectric's queue of started activities through next(). start() checks that an intent
 * names the expected class before building that activity from it. Background results are awaited
 * with TestEnv.await, often through a toast's text. Sign-in state lives in UserManager and carries
 * across steps within a test, so order matters: each screen is first tried signed out, then after
 * login.
 */
package com.telnozo.honghe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnozo.sdk.fuyao.UserManager;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.tmain.ActivityMall;
import com.telnozo.tmain.ActivityNetUploads;
import com.telnozo.tmain.ActivitySearch;
import com.telnozo.tmain.ActivityWebDetail;
import com.telnozo.view.audio.ActivityRadio;
import com.telnozo.view.upload.ActivityUploading;
import com.telnozo.zero.third.main.MainActivity;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.ListType;
import com.telnozo.zero.third.menu.model.MediaItemEntry;
import com.telnozo.zero.third.menu.model.MenuType;
import com.telnozo.zero.third.menu.ui.ActivityTwoStageColumn;
import com.telnozo.zero.third.menu.ui.ActivityUserCenter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The secondary screens (WeLive camera, second-level columns, search, sign-in, uploads) as the
 * app reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Gives the upload test a real file in a JUnit-managed folder that is removed after each test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// Every test here talks to the server, so the hosts in Parameter are set before each one.
		TestEnv.startServer();
	}

	private static void awaitToast(int res) throws Exception {
		// Resolves the string resource first, then waits until the latest toast shows exactly that
		// text. A toast with any other text keeps the wait going until await's 10 s limit fails
		// the test.
		String s = RuntimeEnvironment.getApplication().getString(res);
		TestEnv.await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		// Checks that the intent really names the class; building the activity from it alone would
		// not catch a wrong target.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static Intent next(Activity a) {
		// Robolectric removes the intent from its queue when returning it, so each call yields the
		// next started activity, or null once the queue is empty.
		return shadowOf(a).getNextStartedActivity();
	}

	/** An upstatus-1 column's buttons; signed in, a chosen file is uploaded and then listed in "my uploads". */
	@Test
	public void twoStageUploadThenMyUploads() throws Exception {
		ColumnItemEntry col = new ColumnItemEntry();
		// _id is what later arrives as the upload intent's columnId (42 below), and upstatus 1 is
		// what the column screen's upload button answers to.
		col._id = 42; col.menutype = -1; col.listtype = ListType.GridView; col.upstatus = 1; col.name = "up";
		Activity two = Robolectric.buildActivity(ActivityTwoStageColumn.class,
				new Intent().putExtra(ActivityTwoStageColumn.PARAM_COLUMN, col)).setup().get();
		two.findViewById(R.id.upload_to).performClick();
		// Signed out, the upload button only toasts a sign-in request; the assertNull below shows
		// nothing was started.
		awaitToast(R.string.login_request);
		assertNull(next(two));
		// Signed out, iv_right_item1 opens the user centre; clicked again after the upload, while
		// signed in, it opens ActivityNetUploads.
		two.findViewById(R.id.iv_right_item1).performClick();
		assertEquals(ActivityUserCenter.class.getName(), next(two).getComponent().getClassName());

		assertTrue(UserManager.getManager().login("guest", "123456"));
		two.findViewById(R.id.upload_to).performClick();
		Intent up = next(two);
		assertEquals(42, up.getIntExtra("columnId", 0));
		// Built from the intent the column screen sent, so the column id reaches the upload
		// screen.
		Activity uploading = start(ActivityUploading.class, up);
		uploading.findViewById(R.id.btn_choose).performClick();
		Intent pick = next(uploading);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File f = tmp.newFile("clip.txt");
		Files.write(f.toPath(), "hello".getBytes());
		// Feeds the picker's result back as if the user had chosen the file; the upload then
		// reports by toast.
		shadowOf(uploading).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		awaitToast(R.string.uploading_success);

		two.findViewById(R.id.iv_right_item1).performClick();
		ListView lv = start(ActivityNetUploads.class, next(two)).findViewById(R.id.lv_uploads);
		TestEnv.await(() -> lv.getAdapter().getCount() > 0);
		// The new file is expected as the list's last entry, after whatever the server already
		// held.
		assertEquals("clip.txt", lv.getAdapter().getItem(lv.getAdapter().getCount() - 1));
	}

	/**
	 * Paging the 视听 tab to its WeLive column shows the camera; its pop-up asks for sign-in, then
	 * opens the upload screen for that column. The app is opened on 视听 by a pushed column, so the
	 * 新闻 tab visited after it holds another column page when the pop-up asks.
	 */
	@Test
	public void weliveCameraPopUp() throws Exception {
		ColumnItemEntry pushed = new ColumnItemEntry();
		pushed.cid = 22000;
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("params_menu_type", pushed)).setup().get();
		FragmentTabHost tabs = main.findViewById(R.id.tabHost);
		// The pushed cid 22000 opens tab 2, and that tab's fragment is found under tag "2".
		ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.pager);
		TestEnv.await(() -> pager.getAdapter().getCount() == 4);
		// On the first page the camera button is hidden; paging to index 1, the WeLive column,
		// shows it.
		assertEquals(View.GONE, main.findViewById(R.id.ib_camera).getVisibility());
		pager.setCurrentItem(1);
		// Idling runs the page-change work posted to the main looper before the button is read.
		shadowOf(main.getMainLooper()).idle();
		View camera = main.findViewById(R.id.ib_camera);
		assertEquals(View.VISIBLE, camera.getVisibility());

		tabs.setCurrentTab(0);
		// A tab switch is a fragment transaction run on the main looper, so the looper is idled
		// after each switch.
		shadowOf(main.getMainLooper()).idle();
		ViewPager news = main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.pager);
		// Waits for the news tab to load its own pages, so it holds another column page when 视听 is
		// shown again.
		TestEnv.await(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		tabs.setCurrentTab(2);
		shadowOf(main.getMainLooper()).idle();
		// Back on 视听 the camera still shows, so visiting the news tab did not hide it.
		assertEquals(View.VISIBLE, camera.getVisibility());

		camera.performClick();
		// The latest pop-up window seen by the application is the camera's; the later clicks reuse
		// the same instance.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.tv_pop_upload).performClick();
		awaitToast(R.string.login_request);
		assertNull(next(main));

		assertTrue(UserManager.getManager().login("guest", "123456"));
		camera.performClick();
		pop.getContentView().findViewById(R.id.tv_pop_upload).performClick();
		Intent up = next(main);
		assertEquals(ActivityUploading.class.getName(), up.getComponent().getClassName());
		// The upload targets the WeLive column 22002, not the pushed column 22000.
		assertEquals(22002, up.getIntExtra("columnId", 0));
	}

	/** Search results come from the server; a click opens the web detail of the item; the mall defaults its URL. */
	@Test
	public void searchThenDetail() throws Exception {
		ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class,
				new Intent().putExtra("keyword", "本地")).setup().get();
		ListView lv = search.findViewById(R.id.lv_result);
		// Waits for exactly two results from the server for the keyword 本地.
		TestEnv.await(() -> lv.getAdapter().getCount() == 2);
		MediaItemEntry item = (MediaItemEntry) lv.getAdapter().getItem(0);
		assertTrue(item.title.contains("本地"));
		// Clicks position 0 with no view, which is enough to reach the list's item click listener;
		// the detail must then load that item's url.
		lv.performItemClick(null, 0, 0);
		ActivityWebDetail web = start(ActivityWebDetail.class, next(search));
		assertEquals(item.url, shadowOf((WebView) web.findViewById(R.id.wv_detail)).getLastLoadedUrl());

		ActivityMall mall = Robolectric.buildActivity(ActivityMall.class, new Intent().putExtra("ismarket", true)).setup().get();
		// Opened with ismarket true and no URL extra, the mall loads Parameter's mall URI.
		assertEquals(Parameter.getUriMall(), shadowOf((WebView) mall.findViewById(R.id.wv_detail)).getLastLoadedUrl());
	}

	/** Sign-in through the user centre: the form's prefill, a wrong password is refused, the right one signs in; sign-out. */
	@Test
	public void signInAndOut() throws Exception {
		ActivityUserCenter uc = Robolectric.buildActivity(ActivityUserCenter.class).setup().get();
		// remember_password is "false": the user name is prefilled, the password is not.
		assertEquals("demo_user", ((TextView) uc.findViewById(R.id.et_user)).getText().toString());
		assertEquals("", ((TextView) uc.findViewById(R.id.et_password)).getText().toString());
		((TextView) uc.findViewById(R.id.et_password)).setText("wrong");
		uc.findViewById(R.id.btn_login).performClick();
		// The wrong password leaves no user in UserManager and keeps the screen open for another
		// try.
		awaitToast(R.string.user_login_fail);
		assertNull(UserManager.getManager().getUserInfo());
		assertFalse(uc.isFinishing());

		((TextView) uc.findViewById(R.id.et_password)).setText("888888");
		uc.findViewById(R.id.btn_login).performClick();
		awaitToast(R.string.user_login_success);
		// A successful sign-in closes the user centre.
		assertTrue(uc.isFinishing());
		assertEquals("demo_user", UserManager.getManager().getUserInfo().user);

		// A new instance sees the stored sign-in and hides the form; signing out shows the form
		// again at once.
		uc = Robolectric.buildActivity(ActivityUserCenter.class).setup().get();
		assertEquals(View.GONE, uc.findViewById(R.id.ll_login).getVisibility());
		uc.findViewById(R.id.btn_logout).performClick();
		assertNull(UserManager.getManager().getUserInfo());
		assertEquals(View.VISIBLE, uc.findViewById(R.id.ll_login).getVisibility());
	}

	/** A radio column opens the radio screen, which lists that column's media. */
	@Test
	public void radioColumn() throws Exception {
		ColumnItemEntry col = new ColumnItemEntry();
		col.menutype = MenuType.MENU_RADIO; col.cid = 22004; col.name = "电台";
		Activity two = Robolectric.buildActivity(ActivityTwoStageColumn.class,
				new Intent().putExtra(ActivityTwoStageColumn.PARAM_COLUMN, col)).setup().get();
		// The intent is already queued right after setup, so the column screen routes MENU_RADIO
		// to ActivityRadio while it is being set up.
		Activity radio = start(ActivityRadio.class, next(two));
		assertEquals("电台", ((TextView) radio.findViewById(R.id.title)).getText().toString());
		ListView lv = ((PullToRefreshListView) radio.findViewById(R.id.listview)).getRefreshableView();
		// The pull-to-refresh list adds header and footer views, so those are subtracted to count
		// the two media rows.
		TestEnv.await(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);
	}
}
