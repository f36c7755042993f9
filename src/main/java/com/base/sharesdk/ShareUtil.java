/*
 * Builds a plain-text ACTION_SEND intent from the title and from the text followed by the link,
 * then hands it to the system chooser so the user picks the receiving app.
 */
package com.base.sharesdk;

import android.content.Context;
import android.content.Intent;

/**
 * Sharing through the system share chooser (plain text: title, text and link).
 */
public class ShareUtil {

	/** pics (an image URL) is not sent: the chooser gets text only. */
	public static void ShowShare(Context context, String text, String shareUrl, String pics, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// With text "Hi" and link "u" the body is "Hi\nu"; a null text sends the link alone.
		intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + "\n") + shareUrl);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
