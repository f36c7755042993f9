/*
 * Hosts the sub-columns of a parent column as tabs: a ViewPager with a TabPageIndicator above it.
 * On first resume LoadColumnEntryTask fetches the sub-columns for the parent's cid. For the
 * news-home menu type it merges them with the locally saved column list, saves the result and
 * shows only entries marked isInMenu. Other types show the server list unchanged. NewsPagerAdapter
 * builds one page fragment per column according to its listtype and records the visible page so
 * key presses can be forwarded. The arrow button opens a ListTypePopWindow over the saved list,
 * and closing it rebuilds the tabs. The fragment stays on EventBus from onCreate to onDestroy to
 * trade WeLive camera and pop events.
 */
package com.telnozo.zero.third.menu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.telnozo.honghe.R;
import com.telnozo.tmain.fragment.FragmentBase;
import com.telnozo.tmain.fragment.FragmentLive;
import com.telnozo.tmain.fragment.FragmentVod;
import com.telnozo.view.fuyao.EventAction;
import com.telnozo.view.fuyao.ProgressHUD;
import com.telnozo.zero.third.main.MainActivity;
import com.telnozo.zero.third.menu.logic.ColumnListMenuManager;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.ColumnEntry;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.ListType;
import com.telnozo.zero.third.menu.model.MenuType;
import com.telnozo.zero.third.utils.ModelUtils;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentMultiColumnMenu extends FragmentBase implements
		View.OnClickListener {
	private static final String TAG = FragmentMultiColumnMenu.class
			.getSimpleName();
	private Context mContext;
	/**
	 * Set by NewsPagerAdapter. onKeyDown forwards keys to it when it is a FragmentVod or
	 * FragmentLive.
	 */
	private Fragment mFragmentCur = null; // 当前的fragment

	private View v;
	private ViewPager pager;
	private TabPageIndicator newsIndicator;

	private ListTypePopWindow listTypePopWindow;

	private NewsPagerAdapter newsPagerAdapter;

	ColumnEntry columnEntry;

	public static FragmentMultiColumnMenu newInstance(
			ColumnItemEntry columnItem) {
		FragmentMultiColumnMenu f = new FragmentMultiColumnMenu();

		// Kept in lastColumnItemEntry. Its cid, menutype and showRightArrow drive loading, the
		// arrow button and the WeLive events.
		f.lastColumnItemEntry = columnItem;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The registration lasts until onDestroy, so events also arrive while the fragment is not
		// resumed. onEventMainThread therefore checks isResumed itself.
		EventBus.getDefault().register(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			lastColumnItemEntry = (ColumnItemEntry) bundle
					.getSerializable(MenuType.PARAMS_MENU_TYPE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		if (v == null) {
			v = inflater
					.inflate(R.layout.layout_multi_column_menu, container, false);

			initTitle(v);
			initViews(v);
		}
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) { // 保证一个View对象不能被多次添加到窗口
			parent.removeView(v);
		}
		return v;

	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume loads the columns. Later resumes re-report the current page so the
		// activity's WeLive title matches the visible tab.
		if (columnEntry == null) {
			new LoadColumnEntryTask().execute();
		} else {
			if (columnEntry != null && columnEntry.list != null
					&& columnEntry.list.size() > 0) {
				// The adapter holds columnEntry.list itself, so the pager's current item indexes
				// that list directly.
				int currentItem = pager.getCurrentItem();
				ColumnItemEntry columnItemEntry = columnEntry.list
						.get(currentItem);
				checkWeliveTitle(columnItemEntry);
 
			}
		}
	}

	private void initTitle(View rootView) {
	}

	private void initViews(View rootView) {

		ImageButton ib_column_arrow = (ImageButton) rootView
				.findViewById(R.id.ib_column_arrow);
		ib_column_arrow.setOnClickListener(this);

		// The editor arrow is hidden when showRightArrow is false, and only in that case does
		// checkWeliveTitle post the camera event.
		if (!lastColumnItemEntry.showRightArrow) {
			ib_column_arrow.setVisibility(View.GONE);
		}

		// Page fragments are added through the activity's support FragmentManager.
		newsPagerAdapter = new NewsPagerAdapter(getActivity()
				.getSupportFragmentManager());
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(newsPagerAdapter);

		newsIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		// The indicator takes its titles from getPageTitle, so it is notified after every setData.
		newsIndicator.setViewPager(pager);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Each tab switch reports the newly selected column, keeping the WeLive title in
				// step with the pager.
				if (columnEntry != null && columnEntry.list != null
						&& columnEntry.list.size() > 0) {
					ColumnItemEntry columnItemEntry = columnEntry.list
							.get(position);
					checkWeliveTitle(columnItemEntry);
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode) {
		// Returns false when no page exists yet or the current page is neither VOD nor live,
		// leaving the key to the caller.
		boolean bUsed = false;
		if (mFragmentCur != null) {
			if (mFragmentCur instanceof FragmentVod)
				bUsed = ((FragmentVod) mFragmentCur).onKeyDown(keyCode);
			else if (mFragmentCur instanceof FragmentLive)
				bUsed = ((FragmentLive) mFragmentCur).onKeyDown(keyCode);
		}
		return bUsed;
	}

	/**
	 * 点击菜单时触发的事件
	 * */
	@Override
	public void onOpenMenu() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_column_arrow:
			// 获取栏目信息
			List<ColumnItemEntry> columnMenus = ColumnListMenuManager
					.getInstance().loadLocalNewsColumn();
			if (columnMenus != null && columnMenus.size() > 0) {
				// The popup is built on the first click with the list loaded then, and reused
				// afterwards. Each opening only updates its selected page to the pager's current
				// item.
				if (listTypePopWindow == null) {
					listTypePopWindow = new ListTypePopWindow(mContext,
							columnMenus, dismissListener);
				}

				listTypePopWindow.setCurrentSelectedPage(pager
						.getCurrentItem());
				listTypePopWindow.showPopupWindow(newsIndicator);
			}

			break;
		}
	}

	ColumnItemEntry lastColumnItemEntry;

	IPopDismissListener dismissListener = new IPopDismissListener() {
		@Override
		public void onDismiss() {
			List<ColumnItemEntry> columnMenus = ColumnListMenuManager
					.getInstance().loadLocalNewsColumn();

			// The adapter holds this same list object, so it is rebuilt in place and then re-set
			// and notified. Before the columns load there are no pages: the load, or the next
			// onResume, shows the saved choice.
			if (columnEntry == null) {
				return;
			}
			// The tabs are rebuilt in the saved order, keeping only columns marked isInMenu.
			columnEntry.list.clear();
			for (int i = 0; i < columnMenus.size(); i++) {
				if (columnMenus.get(i).isInMenu) {
					columnEntry.list.add(columnMenus.get(i));
				}
			}
			// setData notifies the pager, and getItemPosition's POSITION_NONE makes it rebuild
			// every page, so reordered or removed columns show correctly.
			newsPagerAdapter.setData(columnEntry.list);
			newsIndicator.notifyDataSetChanged();
		}
	};

	private class LoadColumnEntryTask extends
			AsyncTask<Void, Void, ColumnEntry> {
		private ProgressHUD _pdPUD;

		@Override
		protected ColumnEntry doInBackground(Void... params) {
			// Runs off the main thread and fetches the sub-columns of the parent column.
			return MenuUtils.getColumnEntry(lastColumnItemEntry.cid);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ColumnEntry result) {
			super.onPostExecute(result);
			if (_pdPUD != null) {
				_pdPUD.dismiss();
			}

			// A null or empty result leaves columnEntry null, so the next onResume starts another
			// load.
			if (result == null || result.list.size() <= 0) {
				return;
			}
			// MenuTypeNewsHome merges the server columns with the locally saved list. Every other
			// type shows the server list as is.
			if (MenuType.MenuTypeNewsHome == lastColumnItemEntry.menutype) {

				// 栏目信息的处理逻辑按以下进行：
				// 1、如果本地有数据，则取本地数据
				// 2、如果本地的数据没有在服务端数据出现，则在列表中删除本地数据
				// 3、如果服务端的数据没有在本地数据中出现，则在列表最后增加服务端数据
				// 4、对于出现的数据，用服务端数据更新
				ArrayList<ColumnItemEntry> columnMenus;
				columnMenus = ColumnListMenuManager
						.getInstance().loadLocalNewsColumn();
				// With no saved list, the server list is used in its own order. Columns whose
				// isselect is 1 start out shown in the menu.
				if (columnMenus == null || columnMenus.size() == 0) {
					columnMenus = new ArrayList<ColumnItemEntry>();
					for (int i = 0; i < result.list.size(); i++) {
						if (result.list.get(i).isselect == 1) {

							result.list.get(i).isInMenu = true;
						}
					}

					columnMenus.addAll(result.list);

					
				} else {
					// A saved entry matches a server entry only when both _id and name are equal.
					// For example, saved [A, B] and server [B, C] become [B, C]: A is removed, B
					// is refreshed in place and C is appended. A renamed column is removed and
					// appended as new.
					List<ColumnItemEntry> needDeleteColumns = new ArrayList<ColumnItemEntry>();
					List<ColumnItemEntry> needAddColumns = new ArrayList<ColumnItemEntry>();
					// 在本地数据中出现，而在服务端未出现的需要删除
					for (int i = 0; i < columnMenus.size(); i++) {
						boolean hasMenu = false;
						for (int j = 0; j < result.list.size(); j++) {
							if (result.list.get(j)._id == columnMenus.get(i)._id && result.list.get(j).name.equals(columnMenus.get(i).name)) {
								hasMenu = true;
							}
						}
						if (!hasMenu) {
							needDeleteColumns.add(columnMenus.get(i));
						}
					}
					// Removals are done after the scan so the index loop above never walks a
					// shrinking list.
					for (int i = 0; i < needDeleteColumns.size(); i++) {
						columnMenus.remove(needDeleteColumns.get(i));
					}

					// 服务端数据更新
					for (int i = 0; i < result.list.size(); i++) {
						boolean hasMenu = false;
						for (int j = 0; j < columnMenus.size(); j++) {
							if (result.list.get(i)._id == columnMenus.get(j)._id
									&& result.list.get(i).name.equals(columnMenus.get(j).name)) {
								hasMenu = true;

								// 更新一下数据到本地
								MenuUtils.refreshMenuBean(columnMenus.get(j), result.list.get(i));
							}
						}
						if (!hasMenu) {
							needAddColumns.add(result.list.get(i));
						}
					}

					// 添加编辑列表中没有的数据
					for (int i = 0; i < needAddColumns.size(); i++) {
						
						// New server columns go to the end of the saved list.
						columnMenus.add(needAddColumns.get(i));
					}
				}

				// 更新本地数据
				ColumnListMenuManager.getInstance().saveLocalNewsColumn(
						columnMenus);

				columnEntry = new ColumnEntry();

				for (int j = 0; j < columnMenus.size(); j++) {

					// 只有当被选中时可以在新闻栏显示
					if (columnMenus.get(j).isInMenu) {
						columnEntry.list.add(columnMenus.get(j));
					}
				}
				// The news-home path returns after this without calling checkWeliveTitle.
				newsPagerAdapter.setData(columnEntry.list);
				newsIndicator.notifyDataSetChanged();
				return;
			}
			// Only this path reports the first page to checkWeliveTitle. The MenuTypeNewsHome path
			// returns earlier without doing so.
			columnEntry = result;

			newsPagerAdapter.setData(columnEntry.list);
			newsIndicator.notifyDataSetChanged();

			if (columnEntry != null && columnEntry.list != null
					&& columnEntry.list.size() > 0) {
				ColumnItemEntry columnItemEntry = columnEntry.list.get(0);
				checkWeliveTitle(columnItemEntry);
			}
		}
	}

	class NewsPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * The same list object as columnEntry.list once setData has run. It stays null until then,
		 * which getCount reports as 0 pages.
		 */
		List<ColumnItemEntry> columnItemEntries;

		public NewsPagerAdapter(FragmentManager fm,
				List<ColumnItemEntry> columnItemEntries) {
			super(fm);
		}

		public NewsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setData(List<ColumnItemEntry> columnItemEntries) {
			this.columnItemEntries = columnItemEntries;
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			// The column at this position picks the page type by listtype. Any unlisted type gets
			// NewsDefaultFragment.
			ColumnItemEntry columnItemEntry = columnItemEntries.get(position);

			FragmentBase fb = null;

			// 栏目类型，1：单图，2：双图，4：无图，5：活动，6：weLive，7：头条，8:瀑布流，9:广播，10:直播，11：点播
			switch (columnItemEntry.listtype) {
			case ListType.SingleList:
				fb = FragmentSingeView.newInstance(
						columnItemEntry);
				break;
			case ListType.GridView:
				fb = FragmentGridView.newInstance(
						columnItemEntry);
				break;
			case ListType.List_No_Img:
				fb = FragmentNoImageList.newInstance(
						columnItemEntry);
				break;
			case ListType.LIST_Acivity:
				fb = FragmentActivityList.newInstance(
						columnItemEntry);
				break;
			case ListType.WeLive:
				fb = FragmentWelive.newInstance(
						columnItemEntry);
				break;
			case ListType.HeadLine:
				fb = FragmentHeadLine.newInstance(
						columnItemEntry);
				break;
			case ListType.WaterFlow:
				fb = FragmentWaterFall.newInstance(
						columnItemEntry);
				break;
			case ListType.Radio:
				fb = FragmentRadio.newInstance(
						columnItemEntry);
				break;
			case ListType.CLOUND_LIVE:
				fb = new FragmentLive(
						null, null, ModelUtils
								.getCMSColumnBean(columnItemEntry));
				break;
			case ListType.CLOUND_VOD:
				fb = new FragmentVod(
						null, null, ModelUtils
								.getCMSColumnBean(columnItemEntry));
				break;
			default:
				fb = NewsDefaultFragment.newInstance("");
				break;
			}

			// This holds the page most recently built by getItem. The pager also builds
			// neighbouring pages, so setPrimaryItem then sets the visible one.
			mFragmentCur = fb;

			return fb;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// Runs for the page the pager is showing, so mFragmentCur ends up as the visible
			// fragment, not just the latest one built.
			mFragmentCur = (Fragment) object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged discard and rebuild all pages, so
			// pages never keep a column from the old list.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return columnItemEntries.get(position).name;
		}

		@Override
		public int getCount() {
			// Zero pages until the first setData, so the pager and indicator can be set up before
			// the columns load.
			return columnItemEntries == null ? 0 : columnItemEntries.size();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public interface IPopDismissListener {
		void onDismiss();
	}

	// 处理weLive 相机图标（MainActivity处理）
	public void onEventMainThread(EventAction actiontag) {
		// This answers the "get" request with the current page's column in a "set" event. Only the
		// resumed fragment (the tab on screen) answers, and nothing is sent before the columns load.
		if ("e_message_show_welive_pop_get".equalsIgnoreCase(actiontag
				.getMessageTag())) {
			if (isResumed() && columnEntry != null && columnEntry.list != null
					&& columnEntry.list.size() > 0) {

				// This local pageIndex is the pager's current item, which indexes
				// columnEntry.list.
				int pageIndex = pager.getCurrentItem();
				ColumnItemEntry columnItemEntry = columnEntry.list
						.get(pageIndex);

				Intent intent = new Intent();
				intent.putExtra("cloumnItem", columnItemEntry);
				EventBus.getDefault().post(
						new EventAction(intent,
								"e_message_show_welive_pop_set"));
			}
		}
	}

	/**
	 * Posts the camera event only when the columns are loaded, the host is MainActivity and the
	 * parent column hides its arrow. The event carries both the parent column and the given
	 * column.
	 */
	private void checkWeliveTitle(ColumnItemEntry columnItemEntry) {
		// 根据位置显示weLive 标题
		if (columnEntry != null && columnEntry.list != null
				&& columnEntry.list.size() > 0
				&& getActivity() instanceof MainActivity) {

			if (!lastColumnItemEntry.showRightArrow) {
				Intent intent = new Intent();
				intent.putExtra("lastColumn", lastColumnItemEntry);
				intent.putExtra("currentColumn", columnItemEntry);
				EventBus.getDefault().post(
						new EventAction(intent, "e_message_show_welive_camera"));
			}

		}

	}
}
