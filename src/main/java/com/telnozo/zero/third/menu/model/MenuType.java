package com.telnozo.zero.third.menu.model;

/**
 * These constants are matched against ColumnItemEntry.menutype and cid.
 */
public interface MenuType {
	//column 常量
	public static final int CID_MENU_HEADLINE=20000;//头条栏目id
	public static final int CID_MENU_LOTTERY=21000;//彩票栏目id
	public static final int CID_MENU_IMAGE=22000;//视听栏目id
    public static final int UPLOAD_ENABLE = 1;// 1.能上传 
    public static final int COMMENT_ENABLE = 1;// 1.能评论   
	
	
	
	//menu type 常量	
	public static final int MENU_HOME=10;//首页         	     
	public static final int MENU_TV=100;//电视         
	public static final int MENU_VOD=200;//点播            
	public static final int MENU_NEWS_NO_COLUMNS=300;//新闻（无二级栏目）                    
	public static final int MENU_NEWS_WITH_COLUMNS=400;//新闻（有二级栏目）                    
	public static final int MENU_NEWS_WEB=500;//新闻页面   
	public static final int MENU_PERSONAL=600;//个人中心
	public static final int MENU_MARKET=700;//商城        
	public static final int MENU_HAS_BOTTOM=900;//带底部菜单的         
	public static final int MENU_HAS_NULL=1000;//无栏目
    public static final int MENU_MEISHI=800;//美食 									
	/**
	 * checkMenuType handles -1 like MENU_NEWS_NO_COLUMNS and routes by listtype.
	 */
	public static final int MENU_UNKNOWN=-1;//未知
	public static final int MENU_NEWS_NO_BOTTOM=810; //没有底部菜单的新闻栏目
	//二级栏目新加menutype类型
	public static final int MenuTypeNewsHome=1100;//新闻首页
	public static final int MenuTypeService=1200;//二级栏目服务
	public static final int MenuTypeDiscovery=1300;//二级栏目发现
	// 广播
	public static final int MENU_RADIO=110;
	
	public static final int MENU_CITY=12; // 显示城市选择的Activity
	
	public static final int MENU_SCAN = 13;//二维码扫描
	
	//special id
	public static final int ID_HOME=-9992;//首页
	/**
	 * ActivityNewsSpecial uses the media-type key both as its intent extra key and as its
	 * saved-state key.
	 */
	public static final String PARAMS_MENU_TYPE = "params_menu_type";
	public static final String PARAMS_MENU_MEDIA_TYPE = "params_menu_media_type";
	public static final int ID_CITY=-9993;//城市
	public static final int ID_YAO=-9991;//摇一摇
	public static final int MENU_YAO=11;//显示摇一摇界面
	/**
	 * These match ColumnItemEntry.position, where 0 is both sides, 1 is left and 2 is right.
	 */
	public static final int POSITION_All=0;
	public static final int POSITION_LEFT=1;
	public static final int POSITION_RIGHT=2;
	
	
	/*
	 *模块
	 */
	public static final int WIDGET_LIST=1;//列表
	public static final int WIDGET_BLOCK=2;//圆角方块
	public static final int WIDGET_WEB=3;//网页
	
}
