package com.telnozo.tmain.fragment;

import com.telnozo.zero.third.menu.ui.FragmentHeadLine;

/**
 * The home tab (menutype 10): its column's content as the headline list, which reads the column
 * from the tab's arguments.
 */
public class FragmentHome extends FragmentHeadLine {
}
