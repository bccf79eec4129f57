/*
 * Keeps a most-recent-first list of fragments that holds at most one entry per class. gotoFragment
 * moves an existing entry of that class to the front and updates its tab index, keeping the stored
 * fragment rather than the one passed in; otherwise it adds a new entry at the front. goBack
 * removes and returns the front entry, or returns null when the list is empty.
 */
package com.meltarix.android.yabest.fragment;

import android.util.Log;

import com.meltarix.android.yabest.model.FragmentInfo;
import com.braneza.BeeFramework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentHelper
{
	private List<FragmentInfo> fragmentList = new ArrayList<FragmentInfo>();

	public void gotoFragment(Class typeValue, BaseFragment fragment, int tabIndex)
	{
		FragmentInfo item = null;
		for (int i = 0; i < fragmentList.size(); i++)
		{
			FragmentInfo tempitem=fragmentList.get(i);
			// Classes are compared by identity, so a subclass does not match.
			if(tempitem.fragment.getClass()==typeValue)
			{
				item=tempitem;
				fragmentList.remove(i);
				break;
			}
		}

		if (item != null)
		{
			item.tabIndex = tabIndex;
			fragmentList.add(0, item);
		}
		else
		{
			item = new FragmentInfo();
			item.classValue = typeValue;
			item.fragment = fragment;
			item.tabIndex = tabIndex;

			fragmentList.add(0, item);
		}
		
		Log.v("Fragment","Fragment Stack Put = "+GetClassName(fragment.getClass().toString())+","+GetIndexString());
	}

	public FragmentInfo goBack()
	{
		FragmentInfo info = null;
		if (fragmentList.size() == 0)
		{
			info = null;
		}
		else
		{
			info = fragmentList.get(0);
			fragmentList.remove(0);
		}
		return info;
	}
	
	public String GetIndexString()
	{
		String result="";
		for (int i = 0; i < fragmentList.size(); i++)
		{
			FragmentInfo fragmentInfo=fragmentList.get(i);		
			result+=GetClassName(fragmentInfo.classValue.toString())+"("+fragmentInfo.tabIndex+"),";
		}
		return result;
	}
	
	public static String GetClassName(String classFullName)
	{
		// For example, "class com.a.B" becomes "B".
		String[] arr = classFullName.split("\\.");
		return arr[arr.length-1];
	}
}
