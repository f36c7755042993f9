/*
 * Converts density-independent units to pixels for the current screen.
 */
package com.telnozo.sdk.fuyao;

import android.content.Context;

/**
 * Screen unit helpers.
 */
public class AppUtil {

	/** dp to whole pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		// 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which the cast turns into 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
