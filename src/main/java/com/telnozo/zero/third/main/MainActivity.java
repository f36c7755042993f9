/*
 * Hosts the app's main screen: a FragmentTabHost whose bottom tabs come from a locally loaded
 * column list, a title bar that follows the selected tab, and a sliding side drawer. Each tab's
 * tag is its list index as a string. onTabChanged and checkPushMessage depend on this, because
 * both map a tab back to bottomColumnEntry.list by index. onCreate also enables push, logs the
 * registration id after 10 s, and binds the upgrade service. Intents that carry a ColumnItemEntry,
 * at creation or through onNewIntent, select the matching tab or open another activity. onDestroy
 * releases the title manager and unbinds the service.
 */
package com.telnozo.zero.third.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.base.upgrade.UpgradeAction;
import com.base.upgrade.UpgradeService;
import com.base.util.ActivityBase;
import com.base.util.SWToast;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.telnozo.honghe.R;
import com.telnozo.sdk.param.Parameter;
import com.telnozo.tmain.MyApplication;
import com.telnozo.tmain.StaticMethod;
import com.telnozo.tmain.fragment.FragmentHome;
import com.telnozo.tmain.fragment.FragmentLive;
import com.telnozo.tmain.fragment.FragmentVod;
import com.telnozo.tmain.fragment.FragmentYao;
import com.telnozo.zero.third.listener.ISlideChangeListener;
import com.telnozo.zero.third.main.title.TitleManager;
import com.telnozo.zero.third.menu.logic.ColumnListMenuManager;
import com.telnozo.zero.third.menu.model.ColumnEntry;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MenuType;
import com.telnozo.zero.third.menu.ui.FragmentFound;
import com.telnozo.zero.third.menu.ui.FragmentHeadLine;
import com.telnozo.zero.third.menu.ui.FragmentMultiColumnMenu;
import com.telnozo.zero.third.menu.ui.FragmentRadio;
import com.telnozo.zero.third.menu.ui.FragmentService;
import com.telnozo.zero.third.menu.ui.NewsDefaultFragment;
import com.telnozo.zero.third.menu.view.BlueDrawerView;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainActivity extends ActivityBase implements TabHost.OnTabChangeListener,ISlideChangeListener {
	private final static String TAG=MainActivity.class.getSimpleName();
	/**
	 * Always this activity; it is used where a Context is needed inside anonymous callbacks.
	 */
	private Context mContext;

	private TitleManager titleManager;

	private FragmentTabHost mTabHost;

	private BlueDrawerView drawerView;
	private SlidingMenu side_drawer;

	private LinearLayout ll_main_title_bar;

	// 底部tab bar栏目集合
	private ColumnEntry bottomColumnEntry;

	private ServiceConnection mServiceConnection=null;
	/**
	 * Null until onServiceConnected runs asynchronously after bindService.
	 */
	private UpgradeService mUpgradeService=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null) {
            // On recreation, pops every back-stack entry before the tabs are rebuilt below.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
		
	    mContext=this;
		setContentView(R.layout.layout_main);
		
        initViews();
        
        initSlideMenu();
        
        initYoumengPush();
        
        initUpgrade();
        
        // Must follow initViews(), since it reads bottomColumnEntry and mTabHost, which are set
        // there.
        checkPushMessage(getIntent());
	}

	private void initUpgrade() 
	{
		Intent intent=new Intent(mContext, UpgradeService.class);
		// The query carries the terminal id, MAC, hardware and software versions read from
		// Parameter.
		intent.putExtra("UpgradeAction", new UpgradeAction(1001,
				Parameter.getUpgradeUrl()+"id="+Parameter.getTerminalId()+"&mac="+Parameter.getMac()+"&hard_ver="+Parameter.getHardVer()+"&soft_ver="+Parameter.getSoftVer(),
				false,
				false,
				0));
		mServiceConnection = new ServiceConnection()
		{
            @Override
            public void onServiceDisconnected(ComponentName name) 
            {
            	
            }
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) 
            {
            	// Casts the binder to UpgradeService.UpgradeBinder to reach the service object. It
            	// stays set after a disconnect, because onServiceDisconnected does nothing.
            	mUpgradeService=((UpgradeService.UpgradeBinder)service).getService();
            }
       };
       // BIND_AUTO_CREATE starts the service if it is not running; the binding is held until
       // unbindService in onDestroy.
       bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private void initYoumengPush() 
	{
		PushAgent.getInstance(this).onAppStart();
		PushAgent.getInstance(this).enable();
		// Runs 10*1000 = 10,000 ms later on SWToast's handler and logs the registration id through
		// two separate push APIs.
		SWToast.getToast().getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() 
			{
					Log.i(TAG, "device_token = " +  PushAgent.getInstance(getApplicationContext()).getRegistrationId());

					String device_token = UmengRegistrar.getRegistrationId(mContext);

					Log.d(TAG, "device_token:" + device_token);
			}
		}, 10*1000);
	}

	private void initSlideMenu()
	{
		drawerView = new BlueDrawerView(this);
		// side_drawer is what onBackPressed and toggleSlideMenu act on.
		side_drawer = drawerView.initSlidingMenu();
	}

	private void initViews()
	{
		ll_main_title_bar=(LinearLayout) findViewById(R.id.ll_main_title_bar);
		
		titleManager=new TitleManager(this, ll_main_title_bar, this);
		
		mTabHost = (FragmentTabHost) findViewById(R.id.tabHost);
		// Fragments for all tabs are placed in realtabcontent through the support FragmentManager.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.setOnTabChangedListener(this);

		bottomColumnEntry = 
			ColumnListMenuManager.getInstance().loadLocalBottomColumn();
		
		// The list must hold at least one entry, because the title setup after the loop reads
		// index 0.
		for(int i=0;i<bottomColumnEntry.list.size();i++){
			ColumnItemEntry columnItemEntry = bottomColumnEntry.list.get(i);
			
			// 1100类型栏目显示右箭头
			if(MenuType.MenuTypeNewsHome == columnItemEntry.menutype){
				
				// Set before the entry goes into the bundle below, so the tab's fragment receives
				// the flag.
				columnItemEntry.showRightArrow = true;
			}
			
			Bundle bundle = new Bundle();
			bundle.putSerializable(MenuType.PARAMS_MENU_TYPE, columnItemEntry);
			// Any menutype not matched below keeps NewsDefaultFragment.
			Class<?> fClass = NewsDefaultFragment.class;
			switch (columnItemEntry.menutype) {
			case MenuType.MENU_HOME:
				fClass = FragmentHome.class;
				break;
			case MenuType.MENU_YAO:
				fClass = FragmentYao.class;
				break;
			case MenuType.MENU_TV:
				fClass = FragmentLive.class;
				break;
			case MenuType.MENU_RADIO:
				fClass = FragmentRadio.class;
				break;
			case MenuType.MENU_VOD:
				fClass = FragmentVod.class;
				break;
			case MenuType.MENU_NEWS_NO_COLUMNS:
				fClass = FragmentHeadLine.class;
				break;
				
			case MenuType.MenuTypeService:
				fClass = FragmentService.class;
				break;
			case MenuType.MenuTypeNewsHome:
				fClass = FragmentMultiColumnMenu.class;
				break;
			case MenuType.MENU_NEWS_WITH_COLUMNS:
				fClass = FragmentMultiColumnMenu.class;
				break;
			case MenuType.MenuTypeDiscovery:
				fClass = FragmentFound.class;
				break;

			default:
				break;
			}
			// The tag is the loop index, e.g. "0" for the first entry. This is what lets
			// onTabChanged and checkPushMessage treat tab index, tag and list index as the same.
			mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(i)).setIndicator(genTabNavView(columnItemEntry)),fClass, bundle);
		}

		// 初始标题取第一个tab
		titleManager.switchTitleView(bottomColumnEntry.list.get(0));
	}

	protected View genTabNavView(ColumnItemEntry columnItemEntry) 
	{
		View _vTab = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
		ImageView iv_icon=(ImageView) _vTab.findViewById(R.id.iv_icon);
		TextView text=(TextView) _vTab.findViewById(R.id.text);

		// 设置对应tab背景图
		switch (columnItemEntry.picstype) {
		case 1:
			iv_icon.setImageResource(R.drawable.btn_tab_1);
			break;
		case 2:
			iv_icon.setImageResource(R.drawable.btn_tab_2);
			break;
		case 3:
			iv_icon.setImageResource(R.drawable.btn_tab_3);
			break;
		case 4:
			iv_icon.setImageResource(R.drawable.btn_tab_4);
			break;
		case 5:
			iv_icon.setImageResource(R.drawable.btn_tab_5);
			break;
		case 6:
			iv_icon.setImageResource(R.drawable.btn_tab_6);
			break;
		case 7:
			iv_icon.setImageResource(R.drawable.btn_tab_7);
			break;
		case 8:
			iv_icon.setImageResource(R.drawable.btn_tab_8);
			break;
		case 9:
			iv_icon.setImageResource(R.drawable.btn_tab_9);
			break;
		case 10:
			iv_icon.setImageResource(R.drawable.btn_tab_10);
			break;
		case 11:
			iv_icon.setImageResource(R.drawable.btn_tab_11);
			break;
		case 12:
			iv_icon.setImageResource(R.drawable.btn_tab_12);
			break;

		default:
			// Any picstype outside 1 to 12 falls back to the twelfth icon.
			iv_icon.setImageResource(R.drawable.btn_tab_12);
			break;
		}

		// 名称与st_text1001相同的tab特殊处理
		if(getString(R.string.st_text1001).equals(columnItemEntry.name)){
			// This override runs after the switch, so the name match replaces whatever icon
			// picstype chose with btn_tab_3.
			text.setTextColor(getResources().getColorStateList(R.color.tab_bt_lottery_color_selected));
			iv_icon.setImageResource(R.drawable.btn_tab_3);
		}
		
		text.setText(columnItemEntry.name);
		return _vTab;
	}

	private long mExitUtcMs = 0;

	@Override
	public void onBackPressed()
	{
		// An open drawer is closed first and the exit check is skipped.
		if(side_drawer.isMenuShowing()){
			side_drawer.toggle(true);
		}
		else 
		{
			// Example: a press at 0 ms shows the toast and records the time; a press at 1500 ms
			// exits; a press at 2500 ms instead shows the toast again and restarts the window.
			if(System.currentTimeMillis()-mExitUtcMs>2000){
				mExitUtcMs=System.currentTimeMillis();
				Toast.makeText(this, getString(R.string.st_exit), Toast.LENGTH_SHORT).show();
			}
			else
			{
				((MyApplication)getApplication()).exit();
			}
		}
	}

	@Override
	public void onTabChanged(String tabId) 
	{
		int currentTab = mTabHost.getCurrentTab();
		// Works because tabs were added in list order.
		ColumnItemEntry columnItemEntry = bottomColumnEntry.list.get(currentTab);
		
		titleManager.switchTitleView(columnItemEntry);
	}

	// 不保存实例状态
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
	}

	private void checkPushMessage(Intent intent)
	{
		if(intent!=null)
		{
			// Null when the intent carries no menu entry, and then nothing happens.
			ColumnItemEntry columnItemEntry = (ColumnItemEntry) intent.getSerializableExtra(MenuType.PARAMS_MENU_TYPE);
			
			if(columnItemEntry != null){
				
				// 页签点击逻辑
				String tabSpec = "";  
				for(int i=0;i<bottomColumnEntry.list.size();i++){
					ColumnItemEntry _columnItemEntry = bottomColumnEntry.list.get(i);
					// Entries are matched by cid, and the first match wins.
					if(_columnItemEntry.cid == columnItemEntry.cid){
						// Rebuilds the tag the same way addTab did, from the index.
						tabSpec = i+"";  
						break;
					}
				}
				
				// An empty tag means no tab matched, so the entry is handed to StaticMethod to
				// open a second-level screen.
				if(!"".equals(tabSpec)){
					mTabHost.setCurrentTabByTag(tabSpec);
				}else{
					
					// 底部tab bar中未能找到
					StaticMethod.tryJumpTwoStageAcitvity(mContext, columnItemEntry);
				}
			}
		}
	}
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		
		// Uses the delivered intent rather than getIntent(), which still holds the one the
		// activity started with.
		checkPushMessage(intent);
	}

	@Override
	public void toggleSlideMenu() 
	{
		// Animated open or close of the side drawer.
		side_drawer.toggle(true);
	}
	
	@Override
	protected void onDestroy() 
	{
		 super.onDestroy();
		if(titleManager!=null)
		{
			// Null only if onCreate did not reach initViews().
			titleManager.destory();
		}
		// Balances the bindService in initUpgrade; mServiceConnection is set there during
		// onCreate.
		unbindService(mServiceConnection);
	}

	
}
