/*
 * Shows one column as a single WidgetBlock filling a linear container. newInstance stores the
 * column entry and the bean that ModelUtils.getCMSColumnBean derives from it, and initViews later
 * builds the WidgetBlock from that bean, so the fragment is meant to come from newInstance. The
 * root view is inflated once and reused.
 */
package com.telnozo.zero.third.menu.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telnozo.honghe.R;
import com.telnozo.tmain.fragment.FragmentBase;
import com.telnozo.view.widget.WidgetBlock;
import com.telnozo.zero.third.menu.banner.BannerView;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MediaEntry;
import com.telnozo.zero.third.utils.ModelUtils;

public class FragmentGridView extends FragmentBase {

	private static final String TAG = FragmentGridView.class.getSimpleName();

	private View v;

	/**
	 * 记录子菜单实体
	 * */
	private ColumnItemEntry columnItemEntry;

	private LinearLayout ll_container;
	
	private MediaEntry mediaEntry;

	private BannerView adView;
	
	public static FragmentGridView newInstance(ColumnItemEntry columnItemEntry) {
		FragmentGridView f = new FragmentGridView();
		f.columnItemEntry = columnItemEntry;
		// initViews reads this columnBean to build the WidgetBlock, so creating the fragment
		// without this factory leaves the block without its bean.
		f.columnBean=ModelUtils.getCMSColumnBean(columnItemEntry);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		// The view tree is cached in v, so when a pager destroys and recreates this fragment's
		// view, the same tree and WidgetBlock come back without being rebuilt.
		if (v == null) {
			v = inflater
					.inflate(R.layout.layout_grid_view, container, false);
			initTitle(v);
			initViews(v);
		}

		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) { // 保证一个View对象不能被多次添加到窗口
			// A cached view still attached to its old container would make the new parent's
			// addView throw IllegalStateException.
			parent.removeView(v);
		}
		return v;
	}

	private void initTitle(View rootView) {

	}

	private void initViews(View rootView) {

		ll_container = (LinearLayout) rootView.findViewById(R.id.ll_container);
		WidgetBlock widgetBlock=new WidgetBlock(getActivity(), columnBean);
		widgetBlock.columnId=columnBean.getId();
		ll_container.addView(widgetBlock.mMainView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 点击菜单时触发的事件
	 * */
	@Override
	public void onOpenMenu() {

	}
}
