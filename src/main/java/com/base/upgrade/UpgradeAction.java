/*
 * Serializable request record that the caller fills and UpgradeService reads back from the intent
 * extra.
 */
package com.base.upgrade;

import java.io.Serializable;

/**
 * What UpgradeService checks, passed as the "UpgradeAction" intent extra. Only url is read; the
 * other values are kept as the caller gave them.
 */
public class UpgradeAction implements Serializable {
	/**
	 * Kept as given: only url drives the check.
	 */
	public int id;
	public String url;
	public boolean force;
	public boolean silent;
	public int delay;

	public UpgradeAction(int id, String url, boolean force, boolean silent, int delay) {
		this.id = id;
		this.url = url;
		this.force = force;
		this.silent = silent;
		this.delay = delay;
	}
}
