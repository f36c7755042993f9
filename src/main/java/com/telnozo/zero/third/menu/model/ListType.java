package com.telnozo.zero.third.menu.model;

/*
 * 列表类型
 */
public interface ListType 
{
	/**
	 * These values are matched against ColumnItemEntry.listtype. checkListType opens something
	 * only for SingleList, Web, WeLive, HeadLine and WaterFlow.
	 */
	public static final int SingleList=1;//单栏列表
	public static final int GridView=2;//两栏列表
	public static final int Web=3;//网页
	public static final int List_No_Img=4;//列表无图
	public static final int LIST_Acivity=5;//活动列表
	public static final int WeLive=6;//微直播列表
	public static final int HeadLine=7;//头条列表
	public static final int WaterFlow=8;//水流图
	public static final int Radio =9;
	public static final int CLOUND_LIVE=10;//直播栏目
	public static final int CLOUND_VOD=11;//点播栏目

}
