/*
 * Opens ActivityWeiLivePlayer through StaticMethod.tryJumpCMSWebDetailWithoutLogin, as a welive
 * list item would. It then checks playback, likes, chat, reports and the change from notice to
 * live against the server. ShadowMediaPlayer is told a stream's length before the player opens, so
 * it can prepare that stream. The player controller is kept in a field so a test can destroy it.
 * poll() advances the main looper 2 s for the chat poll and returns true, so it can be chained
 * inside await conditions.
 */
package com.telnozo.weilive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnozo.honghe.R;
import com.telnozo.honghe.TestEnv;
import com.telnozo.cms.media.MediaUtil;
import com.telnozo.sdk.fuyao.UserManager;
import com.telnozo.tmain.StaticMethod;
import com.telnozo.weilive.player.WeiLPlayerWidget;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.MediaItemEntry;
import com.telnozo.zero.third.menu.ui.ActivityUserCenter;

import net.sunniwell.sunniplayer.MediaPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The WeLive player screen as a welive list item opens it, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class WeiLivePlayerTest {
	private String host;
	private ActivityController<ActivityWeiLivePlayer> player;

	/** Item mid of the 微直播 column as the server lists it. */
	private static MediaItemEntry item(int mid) {
		// Reads the first 20 items of column 22002 and returns null when mid is not among them.
		for (MediaItemEntry e : MenuUtils.getMediaEntry(22002, 0, 20).list) {
			if (e.mid == mid) {
				return e;
			}
		}
		return null;
	}

	/** Opens welive item mid the way a list item does, signed in as user. */
	private Activity open(int mid, String user) throws Exception {
		host = TestEnv.startServer();
		// Signs in first, because signed out the jump opens the user centre instead of the player.
		assertTrue(UserManager.getManager().login(user, "888888"));
		// A bare activity does the jump, and the intent it starts is used to build the player.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		StaticMethod.tryJumpCMSWebDetailWithoutLogin(list, item(mid), "");
		player = Robolectric.buildActivity(ActivityWeiLivePlayer.class, shadowOf(list).getNextStartedActivity()).setup();
		return player.get();
	}

	private static int timerThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" followed by a number, so counting them
			// shows whether the player's timer has ended.
			if (t.getName().startsWith("Timer-")) {
				n++;
			}
		}
		return n;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int detailZan(String id) {
		// Reads the like count straight from the server's detail, not from the screen.
		return MediaUtil.getWlDetail(id, "").assistcount;
	}

	@Test
	public void signedInLiveStreamPlaysTakesZanAndReport() throws Exception {
		// Registers a 600000 ms stream at the URL the player will use, so ShadowMediaPlayer can
		// prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + TestEnv.startServer() + "/stream/4001"), new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Counted before opening, so the end of the test can check that the count returns to this
		// value.
		final int timers = timerThreads();
		final Activity a = open(4001, "demo_user");
		final int zan = detailZan("4001");
		// Playing with the poster hidden means the stream has started.
		TestEnv.await(() -> MediaPlayerManager.getManager().isPlaying() && a.findViewById(R.id.imageview).getVisibility() == View.GONE);
		assertEquals(String.valueOf(zan), text(a, R.id.zan_count));

		a.findViewById(R.id.zan_line).performClick();
		// The count on screen rises at once; the server's value is checked after the looper is
		// advanced 1 s.
		assertEquals(String.valueOf(zan + 1), text(a, R.id.zan_count));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestEnv.await(() -> detailZan("4001") == zan + 1);

		a.findViewById(R.id.report).performClick();
		// Declining the report dialog sends nothing, so no toast appears.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		a.findViewById(R.id.report).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		TestEnv.await(() -> a.getString(R.string.weilive_report_success).equals(ShadowToast.getTextOfLatestToast()));

		// Leaving the screen ends its live clock's timer.
		player.destroy();
		// The timer thread ends after destroy, so this waits for the count to drop back.
		TestEnv.await(() -> timerThreads() == timers);
	}

	/**
	 * Signed out, a welive item opens the user centre, not the player. A notice is not played but
	 * shows its likes, takes likes and chat; when its live starts, the room hears of it and it plays.
	 */
	@Test
	public void signedOutThenNoticeChatsAndGoesLive() throws Exception {
		// 90 s is 0 h 1 min 30 s, and 3725 s is 1 h 2 min 5 s; the parts are joined by the given
		// separator.
		assertEquals("00:01:30", ActivityWeiLiveRecord.formatPlayTime(90, ":"));
		assertEquals("01.02.05", ActivityWeiLiveRecord.formatPlayTime(3725, "."));
		assertEquals("9999", WeiLPlayerWidget.checkZanCount(9999));
		// Counts up to 9999 are shown as they are, while 15000 is shown in units of 万 with one
		// decimal.
		assertEquals("1.5万", WeiLPlayerWidget.checkZanCount(15000));

		host = TestEnv.startServer();
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		StaticMethod.tryJumpCMSWebDetailWithoutLogin(list, item(4003), "");
		assertEquals(ActivityUserCenter.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Only the user centre was started; the queue is empty after it.
		assertNull(shadowOf(list).getNextStartedActivity());

		// A notice: the poster and a "not started" toast, never the stream (the detail is still fetched).
		final Activity a = open(4003, "demo_user");
		final long end = System.currentTimeMillis() + 1500;
		// Waits 1.5 s to give the detail fetch time, so the lack of playback is not just the
		// screen being early.
		TestEnv.await(() -> System.currentTimeMillis() > end);
		assertEquals(a.getString(R.string.weilive_start_not_yeat), ShadowToast.getTextOfLatestToast());
		assertFalse(MediaPlayerManager.getManager().isPlaying());
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageview).getVisibility());
		// The notice shows its like count of 7 from the server's detail.
		assertEquals("7", text(a, R.id.zan_count));
		((EditText) a.findViewById(R.id.chat_input)).setText("hi");
		a.findViewById(R.id.chat_send).performClick();
		final ListView chat = (ListView) a.findViewById(R.id.chat_list);
		// The sent line comes back through the chat poll, formatted as "user: text".
		TestEnv.await(() -> poll() && chat.getCount() > 0 && "demo_user: hi".equals(chat.getItemAtPosition(chat.getCount() - 1)));
		a.findViewById(R.id.zan_line).performClick();
		assertEquals("8", text(a, R.id.zan_count));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestEnv.await(() -> detailZan("4003") == 8);

		// The broadcaster starts its live: the room hears it and the stream plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + host + "/stream/4003"), new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Asks the server to start the live for 4003. The room hears it on a later poll, and the
		// player then plays the stream registered above.
		MenuUtils.getJson("http://" + host + "/wl/start?id=4003");
		TestEnv.await(() -> poll() && MediaPlayerManager.getManager().isPlaying());
		assertEquals(View.GONE, a.findViewById(R.id.imageview).getVisibility());
	}

	/** The small control bar on a 360 dp-wide screen leaves a replay's seek bar room to seek by touch. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void smallBarSeekBarWidth() {
		// NATIVE graphics mode gives real measurement, so the laid-out widths are meaningful.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		View bar = LayoutInflater.from(a).inflate(R.layout.weilive_play_ctrl_small, null);
		((TextView) bar.findViewById(R.id.playtime)).setText("00:01:30/00:10:00");
		float dp = a.getResources().getDisplayMetrics().density;
		// Measures the bar at exactly 360 dp by 50 dp, with the long play-time text taking room
		// beside the seek bar.
		bar.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * dp), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (50 * dp), View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
		// The seek bar must stay wider than 96 dp.
		assertTrue(bar.findViewById(R.id.seekbar_play).getWidth() > 96 * dp);
	}

	@Test
	public void chatSendsAndCountsOtherUsersZan() throws Exception {
		final Activity a = open(4002, "demo_user");
		final int zan = detailZan("4002");
		// Waits until the screen shows the server's like count, in the same format.
		TestEnv.await(() -> text(a, R.id.zan_count).equals(WeiLPlayerWidget.checkZanCount(zan)));

		((EditText) a.findViewById(R.id.chat_input)).setText("hello");
		a.findViewById(R.id.chat_send).performClick();
		final ListView list = (ListView) a.findViewById(R.id.chat_list);
		TestEnv.await(() -> poll() && list.getCount() > 0 && "demo_user: hello".equals(list.getItemAtPosition(list.getCount() - 1)));

		// Own like counts once; another user's likes arrive through the room.
		a.findViewById(R.id.zan_line).performClick();
		// Another user's three likes are posted to room4002 on the server.
		MenuUtils.getJson("http://" + host + "/chat/zan?room=room4002&user=other&count=3");
		// One own like plus three from "other" gives zan + 4.
		TestEnv.await(() -> poll() && text(a, R.id.zan_count).equals(WeiLPlayerWidget.checkZanCount(zan + 4)));
		// Three more polls give any copy of the own like echoed through the room time to arrive;
		// the count must still be zan + 4.
		for (int i = 0; i < 3; i++) {
			poll();
			Thread.sleep(100);
		}
		assertEquals(WeiLPlayerWidget.checkZanCount(zan + 4), text(a, R.id.zan_count));
	}

	/** Lets the 2 s chat poll come round. */
	private static boolean poll() {
		// Advances the looper's clock by 2 s so the scheduled chat poll runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return true;
	}
}
