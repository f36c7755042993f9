/*
 * Holds the current ADEntry in a field that the anonymous PagerAdapter reads on every call.
 * refreshAD starts a LoadADTask, whose background fetch calls get_ad for the column's cid. Its
 * onPostExecute swaps the field and notifies the adapter on the main thread. AbsListView layout
 * params let the pager be added as a list header.
 */
package com.telnozo.zero.third.menu.banner;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnozo.honghe.R;
import com.telnozo.sdk.param.DefaultParam;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.sdk.util.Options;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.ADEntry;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;

import org.json.JSONObject;

/**
 * A column's ads from the CMS as a pager of images (mMainView, sized as a list header), loaded off
 * the main thread. A failed load keeps the ads shown.
 */
public class BannerView {

	public View mMainView;

	private final Context mContext;
	private final ColumnItemEntry columnItemEntry;
	private final ViewPager pager;
	/**
	 * Only replaced by a successful load and never null, so the adapter can read it before the
	 * first load.
	 */
	private ADEntry adEntry = new ADEntry();
	private LoadADTask task;

	public BannerView(Context context, ColumnItemEntry columnItemEntry) {
		mContext = context;
		this.columnItemEntry = columnItemEntry;
		pager = new ViewPager(context);
		// Width fills the list; height comes from content_banner_height.
		pager.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelSize(R.dimen.content_banner_height)));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adEntry.list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, as instantiateItem returns it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(mContext);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Each page is a new ImageView that the loader fills from the ad's pics with the
				// ad options.
				ImageLoader.getInstance().displayImage(adEntry.list.get(position).pics, iv, Options.getADOptions());
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Reloaded ads rebuild every page.
				return POSITION_NONE;
			}
		});
		mMainView = pager;
		refreshAD();
	}

	/** Loads the ads again (a pending load is dropped). */
	public void refreshAD() {
		// Cancelling first leaves at most one task pending.
		onDestroy();
		task = new LoadADTask();
		task.execute();
	}

	/** Drops a pending load. */
	public void onDestroy() {
		if (task != null) {
			// cancel(true) also interrupts the background thread, and a cancelled AsyncTask calls
			// onCancelled instead of onPostExecute, so its result never reaches the pager.
			task.cancel(true);
		}
	}

	private class LoadADTask extends AsyncTask<Void, Void, ADEntry> {
		@Override
		protected ADEntry doInBackground(Void... params) {
			JSONObject jo = MenuUtils.getJson("http://" + Parameter.getUriMedia() + DefaultParam.cms_ver
					+ "/get_ad?cid=" + columnItemEntry.cid);
			// Gives null when there is no reply or the code is not 1; otherwise the JSON is filled
			// into a new ADEntry.
			return jo == null || jo.optInt("code") != 1 ? null : MenuUtils.fill(jo, new ADEntry());
		}

		@Override
		protected void onPostExecute(ADEntry result) {
			// A null result keeps the previous ads; a failed refresh after 3 ads still leaves all
			// 3 pages.
			if (result != null) {
				adEntry = result;
				pager.getAdapter().notifyDataSetChanged();
			}
		}
	}
}
