package com.telnozo.zero.third.menu.ui;

/**
 * The discovery tab (menutype 1300): like the service tab, its column's content as the block grid.
 */
public class FragmentFound extends FragmentService {
}
