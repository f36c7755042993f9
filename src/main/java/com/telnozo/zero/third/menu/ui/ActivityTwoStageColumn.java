/*
 * Opens a second-level column described by a ColumnItemEntry, taken from the launching intent or
 * restored from saved state under the same key. checkMenuType dispatches on menutype: some types
 * put a fragment into rl_container_content through navgationTo, others start another activity and
 * finish this one. MENU_NEWS_NO_COLUMNS and MENU_UNKNOWN go on to checkListType, which dispatches
 * again on listtype. Types with no match leave only the title bar. initTitle must run first,
 * because it sets the title and finds iv_right_item1, which checkUpload sets up when the column
 * allows uploads. Key presses go first to the FragmentBase that navgationTo installed last.
 */
package com.telnozo.zero.third.menu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.util.ActivityBase;
import com.base.util.SWToast;
import com.telnozo.honghe.R;
import com.telnozo.sdk.fuyao.UserManager;
import com.telnozo.tmain.ActivityMall;
import com.telnozo.tmain.ActivityNetUploads;
import com.telnozo.tmain.ActivityWebDetail;
import com.telnozo.tmain.fragment.FragmentBase;
import com.telnozo.tmain.fragment.FragmentLive;
import com.telnozo.tmain.fragment.FragmentVod;
import com.telnozo.tmain.fragment.FragmentYao;
import com.telnozo.view.audio.ActivityRadio;
import com.telnozo.view.upload.ActivityUploading;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.ListType;
import com.telnozo.zero.third.menu.model.MenuType;
import com.telnozo.zero.third.utils.ModelUtils;
import com.zbar.lib.CaptureActivity;

public class ActivityTwoStageColumn extends ActivityBase {

	/**
	 * The activity itself, used for intents and inside listeners.
	 */
	private Context mContext = this;

	/**
	 * Last fragment passed to navgationTo, used by onKeyDown; stays null when the column opens an
	 * activity instead.
	 */
	private Fragment mFragmentCur = null;
	
	public static final String TAG = ActivityTwoStageColumn.class.getSimpleName();
	
	/**
	 * Key for the column entry in both the launching intent and the saved state.
	 */
	public static final String PARAM_COLUMN = "param_column";
	
	/**
	 * The column being shown; every dispatch branch and both title and upload setup read it.
	 */
	private ColumnItemEntry lastColumnEntry;
	private ImageView iv_right_item1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.layout_two_stage);
		
		if (savedInstanceState != null) {
			// Saved state takes precedence over the intent when the activity is recreated.
			lastColumnEntry = (ColumnItemEntry) savedInstanceState.getSerializable(PARAM_COLUMN);	
		}else{
			lastColumnEntry = (ColumnItemEntry) this.getIntent().getSerializableExtra(PARAM_COLUMN);	
		}
		
		// Must come before checkUpload, which uses the iv_right_item1 found here.
		initTitle();
		//根据menutype判断打开什么页面
		checkMenuType();	
		
		// Runs even after a branch above has called finish.
		checkUpload();
	}
	
	private void checkUpload() {
		 //检查upload状态
        if (lastColumnEntry.upstatus == MenuType.UPLOAD_ENABLE) {
            // Both upload controls are set up only when upstatus equals UPLOAD_ENABLE (1);
            // otherwise they keep their layout visibility.
            iv_right_item1.setVisibility(View.VISIBLE);
            iv_right_item1.setImageResource(R.drawable.upload_myc);
            iv_right_item1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // The uploads list opens only when validUserAuth with mode 0 returns true.
                    if (UserManager
                            .validUserAuth((Activity) mContext, 0)) {
                        mContext.startActivity(new Intent(mContext,
                                ActivityNetUploads.class));
                        ((Activity) mContext).overridePendingTransition(
                                R.animator.slide_in_right,
                                R.animator.slide_out_left);
                    }
                }
			});
            // This second entry point checks the logged-in user directly and shows a login-request
            // toast instead of opening the uploader.
            View upload_to = findViewById(R.id.upload_to);
            upload_to.setVisibility(View.VISIBLE);
            upload_to.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if (UserManager.getManager().getUserInfo() == null) {
                        SWToast.getToast().toast(R.string.login_request,
                                Toast.LENGTH_LONG);
                    } else {
                        // The uploader gets the column _id as columnId, or -1 when the entry is
                        // null.
                        mContext.startActivity(new Intent(mContext,
                                ActivityUploading.class).putExtra("columnId",
                                lastColumnEntry == null ? -1 : lastColumnEntry._id));
                        ((Activity) mContext).overridePendingTransition(
                                R.animator.slide_in_right,
                                R.animator.slide_out_left);
                    }					
				}
			});            
        }
	}
	
	private void checkMenuType(){
		
		// Fragment cases: TV, VOD, with-columns and shake. Activity cases that also finish this
		// one: scan, market, meishi, radio, no-column and personal.
		switch (lastColumnEntry.menutype) 
		{
		case MenuType.MENU_SCAN://二维码扫描
		{
			Intent intent = new Intent(mContext,
					CaptureActivity.class);
			startActivity(intent);
			// Finishing here means Back from the scanner returns to the screen that opened this
			// column.
			finish();
		}
			break;
		case MenuType.MENU_TV:// 电视直播
			// FragmentLive, FragmentVod and FragmentYao get the column converted by
			// ModelUtils.getCMSColumnBean, with null for the first two arguments.
			FragmentLive fragmentLive = new FragmentLive(null, null, ModelUtils.getCMSColumnBean(lastColumnEntry));
			navgationTo(fragmentLive);
			break;
		case MenuType.MENU_VOD:// vod
			FragmentVod fragmentVod = new FragmentVod(null, null, ModelUtils.getCMSColumnBean(lastColumnEntry));
			navgationTo(fragmentVod);
			break;
		// MENU_UNKNOWN takes the same listtype route.
		case MenuType.MENU_NEWS_NO_COLUMNS: // 无栏目，按照listtype呈现
		{
			checkListType();
		}
		break;
		
		case MenuType.MENU_NEWS_WITH_COLUMNS: // 有栏目
		{
			// Columns with sub-columns get FragmentMultiColumnMenu, built from the whole entry.
			FragmentBase fmcm=FragmentMultiColumnMenu.newInstance(lastColumnEntry);
			navgationTo(fmcm);	
		}
		break;
        case MenuType.MENU_MARKET:// 商城
        {
	        // Market and MENU_HAS_NULL both open ActivityMall with the column url; ismarket is
	        // true here and false there.
	        startActivity(new Intent(mContext,ActivityMall.class).putExtra("url", lastColumnEntry.url).putExtra("ismarket", true));
	        finish();
	        // The slide transition is set after finish and animates the switch to the new
	        // activity.
	        this.overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
        }
        break;
		case MenuType.MENU_MEISHI://美食 
        {
			// Unlike the Web list-type branch, this one also passes has_top as true.
			Intent intent = new Intent(mContext,ActivityWebDetail.class);
        	intent.putExtra("title", lastColumnEntry.name);
        	intent.putExtra("url",lastColumnEntry.url);
        	intent.putExtra("has_top", true);
        	startActivity(intent);   
	        finish();
	        this.overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
        }
        break;
		case MenuType.MENU_RADIO:// 广播
		{
			// The radio screen gets the converted column under param_columnbean.
			Intent radioIntent = new Intent(this, ActivityRadio.class);
            radioIntent.putExtra("param_columnbean",
                        ModelUtils.getCMSColumnBean(lastColumnEntry));
            startActivity(radioIntent);
            finish();
            overridePendingTransition(R.anim.fragment_slide_right_enter,  
                        R.anim.fragment_slide_left_exit);   
		}
  	                
		break;
		case MenuType.MENU_YAO:	//摇一摇
		{
			// The shake column adds a text button at the right that opens ActivityMall in market
			// mode without a url and does not finish this activity, so Back returns here.
			TextView tv_right_text1 = (TextView) findViewById(R.id.tv_right_text1);
			tv_right_text1.setVisibility(View.VISIBLE);
			tv_right_text1.setText(getString(R.string.navi_mall));
			tv_right_text1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ActivityMall.class).putExtra("ismarket", true);
					startActivity(intent);
					overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
				}
			});
			FragmentYao fragmentYao = new FragmentYao(null, null, ModelUtils.getCMSColumnBean(lastColumnEntry));
			navgationTo(fragmentYao);
		}
  	                    
		break;
		case MenuType.MENU_HAS_NULL://无栏目
		{
        	Intent intent = new Intent(mContext,ActivityMall.class);
        	intent.putExtra("url", lastColumnEntry.url);       	
        	intent.putExtra("ismarket", false);
	        startActivity(intent);
	        finish();
	        this.overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
		}
		break;		
		case MenuType.MENU_PERSONAL://个人中心
		{
			Intent intent = new Intent(mContext, ActivityUserCenter.class);
			mContext.startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_left_exit);
		}
		break;	
		case MenuType.MENU_UNKNOWN:
			checkListType();
			break;
		// Other menutypes, such as MENU_HOME or MENU_NEWS_WEB, do nothing, so the screen shows
		// only the title bar.
		default :
			break;		
		}						
	}
	
	private void checkListType(){
		//思考加载那个fragment或者打开那个activity
		switch (lastColumnEntry.listtype) {
		// Only SingleList, Web, WeLive, HeadLine and WaterFlow do anything.
		case ListType.SingleList:
		{
			FragmentBase fsv=FragmentSingeView.newInstance(lastColumnEntry);	
			navgationTo(fsv);
			break;	
		}
		// GridView, and listtypes with no case such as List_No_Img or CLOUND_VOD, leave the
		// container empty.
		case ListType.GridView:
			break;
		case ListType.Web:
		{
			// Opens the column url as a web page titled with the column name, then closes this
			// screen.
			Intent intent = new Intent(mContext,ActivityWebDetail.class);
        	intent.putExtra("title", lastColumnEntry.name);
        	intent.putExtra("url",lastColumnEntry.url);
        	startActivity(intent);   
	        finish();
	        this.overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);	
			break;
		}	
		case ListType.WeLive:
		{
			FragmentBase fw=FragmentWelive.newInstance(lastColumnEntry);
			navgationTo(fw);
			break;
		}
        case ListType.HeadLine: // 头条
        {
        	FragmentBase fh=FragmentHeadLine.newInstance(lastColumnEntry);
        	navgationTo(fh);
        	break;
        }
        case ListType.WaterFlow: // 瀑布图
        {
        	FragmentBase fwf=FragmentWaterFall.newInstance(lastColumnEntry);
        	navgationTo(fwf);
        	break;
        }	
		default :
			break;
	    
		}//end switch
	}
	
	/**
	 * 按键先交给当前的FragmentBase处理，未处理时再交给父类
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// process stays false when there is no current fragment or it is not a FragmentBase, so
		// the key goes to the parent handling.
		boolean process = false;
		if (mFragmentCur != null && mFragmentCur instanceof FragmentBase) {
			process = ((FragmentBase) mFragmentCur).onKeyDown(keyCode);
		}
		// A true result from the fragment consumes the key; otherwise ActivityBase handles it.
		return process ? true : super.onKeyDown(keyCode, event);
	}
	private void navgationTo(Fragment fragment) {
		// Recorded before the transaction, so onKeyDown targets the new fragment at once.
		mFragmentCur = fragment;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// replace removes whatever fragment was in rl_container_content; the transaction is not
		// added to the back stack, so Back does not bring back an earlier fragment.
		fragmentTransaction.replace(R.id.rl_container_content, fragment);
		fragmentTransaction.commit();
	}
	
	 private void initTitle() {
        TextView tv_back = (TextView) findViewById(R.id.back);
        tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTwoStageColumn.this.finish();
			}
		});
        
        TextView tv_title = (TextView) findViewById(R.id.title);
        // The column name becomes the title for every menutype, including those that leave at
        // once.
        tv_title.setText(lastColumnEntry.name);
        
        // Only looked up here, which is why initTitle runs before checkUpload.
        iv_right_item1 = (ImageView) findViewById(R.id.iv_right_item1);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the entry lets a recreated activity run the same dispatch again from onCreate.
		outState.putSerializable(PARAM_COLUMN,lastColumnEntry);
	}
	
}
