/*
 * Stores two menu configurations as strings made by ObjectSerializer in the app's private "system"
 * SharedPreferences: a list of column items under one key and a bottom-menu ColumnEntry under
 * another. Callers reach the manager through one lazily created instance and pair each save with
 * the matching load. Loading the bottom menu falls back to a built-in five-item menu whenever
 * nothing usable comes back. Loading the column list returns what deserialization yields, or null
 * if it throws.
 */
package com.telnozo.zero.third.menu.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnozo.tmain.MyApplication;
import com.telnozo.zero.third.menu.model.ColumnEntry;
import com.telnozo.zero.third.menu.model.ColumnItemEntry;
import com.telnozo.zero.third.menu.model.MenuType;

import java.util.ArrayList;

public class ColumnListMenuManager 
{	 	
	/**
	 * Preference key shared by loadLocalNewsColumn and saveLocalNewsColumn.
	 */
	public static final String PARAM_COLUMN_ENTRY = "param_column_entry";
	/**
	 * Built on the first getInstance call and reused after that; the manager holds no other state,
	 * so every load reads preferences again.
	 */
	private static ColumnListMenuManager instance;	
	/**
	 * Preference key shared by saveLocalBottomColumn and loadLocalBottomColumn.
	 */
	public static final String PARAM_BOTTOM_COLUMN_ENTRY = "param_bottom_column_entry";

    private ColumnListMenuManager() 
    {  
    }  
	
    //使用单例模式  
    public static ColumnListMenuManager getInstance() 
    {  
        if (instance == null) 
        {  
            instance = new ColumnListMenuManager();  
        }     
        return instance;  
    } 

    
    /**
     *       load user's config
     * */
    public ArrayList<ColumnItemEntry> loadLocalNewsColumn() 
    {
    	// The application-wide context opens the same "system" preferences file whichever screen
    	// calls.
    	Context appContext = MyApplication.mAppContext;
    	SharedPreferences sp = appContext.getSharedPreferences("system", Context.MODE_PRIVATE);
    	ArrayList<ColumnItemEntry> columnList = null;
    	try 
    	{
    		// The default value is itself a serialized empty list, so a missing key goes through
    		// the same deserialize path as stored data.
    		columnList = (ArrayList<ColumnItemEntry>) ObjectSerializer.deserialize(sp.getString(PARAM_COLUMN_ENTRY, ObjectSerializer.serialize(new ArrayList<ColumnItemEntry>())));
    	} 
    	catch (Exception e) 
    	{
    		// A failure is only logged, so the method returns null and callers must handle a null
    		// list.
    		e.printStackTrace();
    	}	
    	
    	return columnList;
    }
    
    
    /**
     *       save user's config
     * */
    public void saveLocalNewsColumn(ArrayList<ColumnItemEntry> columnList) 
    {
    	Context appContext = MyApplication.mAppContext;     	
    	SharedPreferences sp = appContext.getSharedPreferences("system", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	try 
    	{
    		// If serialization throws, nothing is put, and the commit below leaves the previously
    		// stored value for this key unchanged.
    		editor.putString(PARAM_COLUMN_ENTRY, ObjectSerializer.serialize(columnList));
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}				
    	// commit writes synchronously on the calling thread; its boolean result is ignored.
    	editor.commit();
    }
    
    /**
     *       save bottom menu's
     * */
    public void saveLocalBottomColumn(ColumnEntry columnEntry) 
    {
    	Context appContext = MyApplication.mAppContext;     	
    	SharedPreferences sp = appContext.getSharedPreferences("system", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	try 
    	{
    		// As with the column list, a serialization failure leaves the stored bottom menu as it
    		// was.
    		editor.putString(PARAM_BOTTOM_COLUMN_ENTRY, ObjectSerializer.serialize(columnEntry));
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}				
    	editor.commit();
    }
    
    /**
     *       load bottom menu list
     * */
    public ColumnEntry loadLocalBottomColumn() 
    {
    	Context appContext = MyApplication.mAppContext;
    	SharedPreferences sp = appContext.getSharedPreferences("system", Context.MODE_PRIVATE);    	
    	ColumnEntry columnEntry = null;
    	try 
    	{
    		// If deserialize throws, columnEntry stays null and the defaults below are used.
    		columnEntry = (ColumnEntry) ObjectSerializer.deserialize(sp.getString(PARAM_BOTTOM_COLUMN_ENTRY, ObjectSerializer.serialize(new ColumnEntry())));
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
    	     // 无本地数据时使用默认的底部菜单
    	     if(columnEntry == null||columnEntry.list==null||columnEntry.list.size()==0)
    	     {
    	    	 // The default menu is also used when a stored entry has a null or empty list; a
    	    	 // stored menu with at least one item is returned as is.
    	    	 columnEntry=new ColumnEntry();
    	    	
    	    	 // Only the first three items get fixed column ids from MenuType, used as both _id
    	    	 // and cid; items four and five set only a menutype. picstype runs 1 to 5 in list
    	    	 // order.
    	    	 ColumnItemEntry item1 = new ColumnItemEntry();
    	    	 item1._id=MenuType.CID_MENU_HEADLINE;
    	    	 item1.cid=MenuType.CID_MENU_HEADLINE;
    	    	 item1.menutype=MenuType.MenuTypeNewsHome;
    	    	 item1.name="新闻";
    	    	 item1.picstype=1;
    	    	 columnEntry.list.add(item1);
    	    	 
    	    	 ColumnItemEntry item2 = new ColumnItemEntry();
    	    	 item2._id=MenuType.CID_MENU_LOTTERY;
    	    	 item2.cid=MenuType.CID_MENU_LOTTERY;
    	    	 item2.menutype=MenuType.MENU_NEWS_NO_COLUMNS;
    	    	 item2.name="彩票";
    	    	 // Only the lottery item sets adstatus and haschild to 1.
    	    	 item2.adstatus=1;
   	    		 item2.haschild=1;
    	    	 item2.picstype=2;
    	    	 columnEntry.list.add(item2);
    	    	 
    	    	 ColumnItemEntry item3 = new ColumnItemEntry();
    	    	 item3._id=MenuType.CID_MENU_IMAGE;
    	    	 item3.cid=MenuType.CID_MENU_IMAGE;
    	    	 item3.menutype=MenuType.MENU_NEWS_WITH_COLUMNS;
    	    	 item3.name="视听";
    	    	 item3.picstype=3;
    	    	 columnEntry.list.add(item3);
    	    	 
    	    	 ColumnItemEntry item4 = new ColumnItemEntry();
    	    	 item4.menutype=MenuType.MenuTypeService;
    	    	 item4.name="服务";
    	    	 item4.picstype=4;
    	    	 columnEntry.list.add(item4);   	    	 
    	    	 
    	    	 ColumnItemEntry item5 = new ColumnItemEntry();
    	    	 item5.menutype=MenuType.MenuTypeDiscovery;
    	    	 item5.name="发现";
    	    	 item5.picstype=5;
    	    	 columnEntry.list.add(item5); 
    	     }
    	// Never null: either the stored entry with a non-empty list or the default built above.
    	return columnEntry;
    }
       

}
