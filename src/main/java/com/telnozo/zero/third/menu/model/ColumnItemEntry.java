package com.telnozo.zero.third.menu.model;

import java.io.Serializable;

/**
 * Serializable so it can go into intents, saved state and ObjectSerializer. It implements MenuType
 * only to inherit those constants.
 */
public class ColumnItemEntry implements Serializable,MenuType
{
	
	/**
	 * If this value changes, previously stored lists fail to deserialize and the loaders fall back
	 * as described there.
	 */
	private static final long serialVersionUID = 1L;
	
	public int _id;    //主键id
	public int menutype=0; //菜单类型
	public String icon;
	public int listtype;  //列表类型
	public int cid;  //栏目id
	public int pid;  //父栏目id
	
	public String commentstatus;  //eg:1可以评论，0不能
	
	
	
	public int adstatus; //广告页
	public int haschild;
	public String name;
	public String url;
	
	public int upstatus;//1:可上传
		
	public boolean showRightArrow=false;
	
	//新增新闻菜单（无栏目和双栏栏目）需要的字段
	public int isselect;//后台使用的 位置 如果是“1” 表示新闻首页左边栏，“2”新闻首页右边栏,"3"表示总数据，两边只有一边显示的时候才有“3”
	
	public int picstype;//cms使用的
	
	public int position;//所在位置 0:both,1:left,2:right
	
	//对于显示在菜单的菜单项				
	public String pics;
	
	public boolean isInMenu=false;
	
}
