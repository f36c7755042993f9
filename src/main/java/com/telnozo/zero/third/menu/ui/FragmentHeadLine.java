/*
 * Lists a column's news in a pull-to-refresh list, 50 items per page, with an optional banner as a
 * list header. LoadMediaEntryTask fetches page pageIndex for the column's cid off the main thread.
 * On completion it advances pageIndex and either replaces the adapter data (first load or refresh)
 * or appends to it (load more, flagged by isLoadMore). Pulling down resets pageIndex to 0 and
 * refreshes the banner. Reaching the last item asks for the next page. onResume starts the first
 * load, and tapping an item opens its web detail.
 */
package com.telnozo.zero.third.menu.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnozo.honghe.R;
import com.telnozo.tmain.StaticMethod;
import com.telnozo.tmain.fragment.FragmentBase;
import com.telnozo.zero.third.menu.adapter.HeadLineAdapter;
import com.telnozo.zero.third.menu.banner.BannerView;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MediaEntry;
import com.telnozo.zero.third.menu.model.MediaItemEntry;
import com.telnozo.zero.third.menu.model.MenuType;

public class FragmentHeadLine extends FragmentBase {

	private static final String TAG = FragmentHeadLine.class.getSimpleName();

	private View v;

	/**
	 * 记录子菜单实体
	 * */
	public ColumnItemEntry columnItemEntry;

	private PullToRefreshListView mPullRefreshListView;

	private MediaEntry mediaEntry;

	private BannerView adView;

	private HeadLineAdapter headLineAdapter;

	// 下拉刷新的时候要设置为0
	private int pageIndex = 0;
	// 每页列出 50 条新闻
	private int pageSize = 50;

	private Context mContext; 
	
	// 判断是否是加载更多
	private boolean isLoadMore = false;

	public static FragmentHeadLine newInstance(ColumnItemEntry columnItemEntry) {
		FragmentHeadLine f = new FragmentHeadLine();
		f.columnItemEntry = columnItemEntry;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the banner, which initViews creates later from onCreateView.
		mContext = getActivity();
		Bundle bundle = getArguments();
		// Arguments, when present, replace the entry that newInstance stored.
		if (bundle != null) {
			columnItemEntry = (ColumnItemEntry) bundle
					.getSerializable(MenuType.PARAMS_MENU_TYPE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		if (v == null) {
			v = inflater
					.inflate(R.layout.layout_head_line, container, false);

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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// mediaEntry stays set after a successful load, so coming back to the fragment does not
		// refetch. A null result leaves it null, and the next resume tries again.
		if (mediaEntry == null) {
			new LoadMediaEntryTask().execute();
		}

	}

	private void initTitle(View rootView) {

	}

	private void initViews(View rootView) {
		mPullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.listview);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						if (adView != null) {
							adView.refreshAD();
						}
						// Back to the first page. isLoadMore is normally false here, so
						// onPostExecute replaces the list instead of appending.
						pageIndex = 0;
						new LoadMediaEntryTask().execute();
					}
				});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Load-more needs a completed load, no load in flight, and a full latest
						// page (mediaEntry holds only the latest result), so a short page ends it.
						if (pageIndex > 0 && !isLoadMore && mediaEntry != null && mediaEntry.list != null && mediaEntry.list.size() >= pageSize) {
							isLoadMore = true;
							new LoadMediaEntryTask().execute();
						}
					}
				});

		// mediaEntry is still null when the view is first built, so the adapter starts empty and
		// is filled through setData or setLastData.
		headLineAdapter = new HeadLineAdapter(getActivity(), mediaEntry);
		mPullRefreshListView.setAdapter(headLineAdapter);

		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {

						// ListView positions count header views such as the banner, so they are
						// subtracted to get the adapter index. For example, with one header,
						// tapped position 1 becomes item 0.
						int index = position
								- mPullRefreshListView.getRefreshableView()
										.getHeaderViewsCount();
						final MediaItemEntry mediaItemEntry = headLineAdapter
								.getItem(index);
						if (mediaItemEntry != null) {
							StaticMethod.tryJumpCMSWebDetailWithoutLogin(
									getActivity(), mediaItemEntry,
									columnItemEntry.name);

						}
					}
				});

		// The banner is shown when the column has ads on or has children. adView stays null
		// otherwise, which the refresh and onDestroy code checks.
		if (columnItemEntry.adstatus == 1
				|| columnItemEntry.haschild == 1) {
			adView = new BannerView(mContext,
					columnItemEntry);
			mPullRefreshListView.getRefreshableView().addHeaderView(
					adView.mMainView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			// Lets the banner release what it holds when the fragment goes away.
			adView.onDestroy();
		}
	}

	/**
	 * 点击菜单时触发的事件
	 * */
	@Override
	public void onOpenMenu() {

	}

	/**
	 * 异步操作，从网络获取列表内容，更新到页面中
	 * 
	 */
	private class LoadMediaEntryTask extends AsyncTask<Void, Void, MediaEntry> {
		@Override
		protected MediaEntry doInBackground(Void... params) {
			// This reads pageIndex when the task runs, so the page asked for is the count of loads
			// completed so far (or 0 after a pull refresh).
			return MenuUtils.getMediaEntry(columnItemEntry.cid, pageIndex,
					pageSize);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mPullRefreshListView.demo(); 
		}

		@Override
		protected void onPostExecute(MediaEntry result) {
			super.onPostExecute(result);
			// pageIndex counts completed loads, even ones that returned null. For example: the
			// first load asks for page 0 and leaves 1, load-more asks for page 1 and leaves 2, and
			// a pull refresh resets it to 0.
			pageIndex++;
			mediaEntry = result;
			/**
			 * 更新适配器中的数据
			 * */
			if (isLoadMore) {
				// Cleared before the adapter update so the last-item listener can start the next
				// page.
				isLoadMore = false;
				headLineAdapter.setLastData(result);
			} else {
				headLineAdapter.setData(mediaEntry);
			}
			// Ends the refresh indicator for every load, whether it came from a pull, a resume or
			// a load-more.
			mPullRefreshListView.onRefreshComplete();
		}
	}

}
