/*
 * Shadows with no overridden methods, so TabHost and its nested TabSpec run their framework code
 * unchanged.
 */
package com.telnozo.honghe;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost and TabSpec run, so the bottom tabs get their indicator views.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpecShadow {
	}
}
