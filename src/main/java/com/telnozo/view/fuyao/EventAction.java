/*
 * Immutable pair of a message tag and an optional Intent, both set once in the constructor and
 * only read back through the two getters.
 */
package com.telnozo.view.fuyao;

import android.content.Intent;

/**
 * An EventBus message: a tag saying what happened and an intent carrying its data (may be null).
 */
public class EventAction {
	private final Intent intent;
	private final String messageTag;

	public EventAction(Intent intent, String messageTag) {
		this.intent = intent;
		this.messageTag = messageTag;
	}

	public Intent getIntent() {
		return intent;
	}

	public String getMessageTag() {
		return messageTag;
	}
}
