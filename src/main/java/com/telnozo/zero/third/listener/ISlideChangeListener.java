/*
 * A single callback that takes nothing and returns nothing.
 */
package com.telnozo.zero.third.listener;

/**
 * Opens or closes the side drawer (the title bar's menu button).
 */
public interface ISlideChangeListener {
	void toggleSlideMenu();
}
