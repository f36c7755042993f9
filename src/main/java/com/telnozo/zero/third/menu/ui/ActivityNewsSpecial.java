/*
 * Shows a special-topic page: a header with the topic's image and lead text above an expandable
 * list of groups whose children are news entries. The topic, a MediaItemEntry, comes from the
 * launching intent or, after recreation, from saved state. Its mid drives LoadMediaEntryTask,
 * which fetches a NewsSpecialEntry on a background thread, hands it to the adapter and expands
 * every group; pull-to-refresh runs the same task again. onCreate must set mediaItemEntry before
 * initTitle and initViews read it, and initViews must create the adapter before the task's
 * onPostExecute uses it.
 */
package com.telnozo.zero.third.menu.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sharesdk.ShareUtil;
import com.base.util.ActivityBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.telnozo.honghe.R;
import com.telnozo.sdk.util.Options;
import com.telnozo.tmain.StaticMethod;
import com.telnozo.zero.third.menu.adapter.NewsSpecialAdapter;
import com.telnozo.zero.third.menu.logic.MenuUtils;
import com.telnozo.zero.third.menu.model.MediaItemEntry;
import com.telnozo.zero.third.menu.model.MenuType;
import com.telnozo.zero.third.menu.model.NewsSpecialEntry;
import com.telnozo.zero.third.utils.ModelUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityNewsSpecial extends ActivityBase {
	private PullToRefreshExpandableListView mPullRefreshListView;
	/**
	 * The activity itself, captured for use inside listeners.
	 */
	private Context mContext = this;
	/**
	 * Null until the first load finishes; the adapter is built with this null value and gets real
	 * data later through setData.
	 */
	private NewsSpecialEntry newsSpecialEntry;
	private NewsSpecialAdapter newsSpecialAdapter;
	/**
	 * The topic shown here; onSaveInstanceState writes it so a recreated activity restores it
	 * instead of reading the intent.
	 */
	private MediaItemEntry mediaItemEntry;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_special);
		if (savedInstanceState != null) {
			mediaItemEntry = (MediaItemEntry) savedInstanceState
					.getSerializable(MenuType.PARAMS_MENU_MEDIA_TYPE);
		} else {
			mediaItemEntry = (MediaItemEntry) this.getIntent()
					.getSerializableExtra(MenuType.PARAMS_MENU_MEDIA_TYPE);
		}
		initTitle();
		initViews();
		// Started after initViews so newsSpecialAdapter already exists when onPostExecute calls
		// setData.
		new LoadMediaEntryTask().execute();
	}
	
	private void initViews() {
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.listview);
		mPullRefreshListView.getRefreshableView().setGroupIndicator(null);
		mPullRefreshListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming the group click stops groups from collapsing; with expandGroup after
				// each load, every group stays open.
				return true;//禁止打开下级目录
			}
		});
		mPullRefreshListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {                        
                // When getChild returns null, the tap is still consumed but nothing opens.
                NewsSpecialEntry.NewsSpecialItem.Entry entry = newsSpecialAdapter.getChild(groupPosition, childPosition);
                if(entry != null){
                    // The child entry is converted to a MediaItemEntry for the detail screen, and
                    // the topic title is passed with it.
                    StaticMethod.tryJumpCMSWebDetailWithoutLogin(mContext, ModelUtils.getMediaItemEntry(entry), mediaItemEntry.title);
                }
                return true;
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Each pull starts a new task; its onPostExecute ends the refresh indicator.
				new LoadMediaEntryTask().execute();
			}
        });
                
		//增加提示信息
		mPullRefreshListView.getRefreshableView().setAdapter(newsSpecialAdapter=new NewsSpecialAdapter(mContext, newsSpecialEntry));
        // The header is built once from the topic's pics and desc; st_text1015 formats desc into
        // the lead text.
        View headerView = getLayoutInflater().inflate(R.layout.item_news_special_header, null);
        ImageView iv_icon = (ImageView) headerView.findViewById(R.id.iv_icon);
        TextView tv_lead_word = (TextView) headerView.findViewById(R.id.tv_lead_word);
        
        ImageLoader.getInstance().displayImage(mediaItemEntry.pics, iv_icon, Options.getHeadOptions());
        tv_lead_word.setText(getString(R.string.st_text1015,mediaItemEntry.desc));
        mPullRefreshListView.getRefreshableView().addHeaderView(headerView);
	}
	
	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(mediaItemEntry.title);
		TextView back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNewsSpecial.this.finish();
			}
		});
		ImageView share = (ImageView) findViewById(R.id.share);
		// The share button starts hidden; its listener would share the topic's desc, shareurl, url
		// and title.
		share.setVisibility(View.GONE);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtil.ShowShare(mContext, mediaItemEntry.desc, mediaItemEntry.shareurl, mediaItemEntry.url, mediaItemEntry.title);
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key as the intent extra, so onCreate reads either source with one key.
		outState.putSerializable(MenuType.PARAMS_MENU_MEDIA_TYPE, mediaItemEntry);
	}
	
	private class LoadMediaEntryTask extends  AsyncTask<Void, Void, NewsSpecialEntry>{

        @Override
        protected NewsSpecialEntry doInBackground(Void... params) {
            // Loads the topic's content by its mid on the background thread.
            return MenuUtils.getSpecialMediaEntry(mediaItemEntry.mid);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(NewsSpecialEntry result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, where the field and adapter are updated before
            // the refresh indicator is cleared and the groups are reopened.
            newsSpecialEntry = result;
            newsSpecialAdapter.setData(newsSpecialEntry);
            mPullRefreshListView.onRefreshComplete();
            expandGroup();
        }
    }
	
	
	/**
	 * Expands groups 0 through getGroupCount()-1; with three groups it calls expandGroup(0),
	 * expandGroup(1) and expandGroup(2).
	 */
	private void expandGroup(){
		if (newsSpecialAdapter != null) {
			for (int i = 0; i < newsSpecialAdapter.getGroupCount(); i++) {
				mPullRefreshListView.getRefreshableView().expandGroup(i);
			}
		}
	}
}
