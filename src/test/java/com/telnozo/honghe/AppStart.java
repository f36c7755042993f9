/*
 * Robolectric does not launch started activities by itself, so the test takes the intent from the
 * splash's shadow and builds the named class itself. TestEnv.await blocks until its condition
 * holds; it is used both to wait for the splash's intent and to wait a fixed time.
 */
package com.telnozo.honghe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnozo.zero.third.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: SplashActivity against the stand-in server, then
 * the screen it opens. Prints the texts on that screen and saves it as target/main-screen.png.
 * Run alone: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		System.out.println("stand-in server on " + TestEnv.startServer());
		// setup takes the activity through create, start, resume and visible, so the splash begins
		// its work before the wait below.
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent from the queue, so the result is kept in the
		// array; the lambda cannot assign a local variable.
		TestEnv.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		System.out.println("splash opened " + next[0].getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
		// Passing the splash's intent gives the new activity the same component and extras.
		Activity main = Robolectric.buildActivity(c, next[0]).setup().get();
		long end = System.currentTimeMillis() + 3000;
		// Waits a fixed three seconds so background loads can fill the screen before it is
		// captured.
		TestEnv.await(() -> System.currentTimeMillis() > end);
		View root = main.getWindow().getDecorView();
		print(root, "");
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png.getAbsolutePath());
	}

	private static void print(View v, String indent) {
		// Hidden views and their whole subtrees are skipped; isShown is false when any ancestor is
		// hidden.
		if (!v.isShown()) {
			return;
		}
		// Empty text views are left out, and each level of nesting adds two spaces.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
