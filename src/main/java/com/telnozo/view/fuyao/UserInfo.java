/*
 * Plain mutable holder of three public strings, any of which may be null.
 */
package com.telnozo.view.fuyao;

/**
 * The signed-in user: the server's mpno and cookie, and the user name signed in with.
 */
public class UserInfo {
	public String mpno, cookie, user;
}
