/*
 * Shows brands two per row: the row count is half the list rounded up, and each row binds a slice
 * of at most two BRAND items to a TwoBrandItemCell. Rows reuse convertView together with its
 * holder tag, so getView manages cell creation and reuse while bindData only fills the cell.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.component.TwoBrandItemCell;
import com.meltarix.android.yabest.protocol.BRAND;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TwoBrandAdapter extends BeeBaseAdapter {
	private int type = -1;
	
	public TwoBrandAdapter(Context context, ArrayList dataList, int type) {
		super(context, dataList);
		this.type = type;
	}

    @Override
    public int getCount() {
    	// Rounds up so that an odd trailing brand gets its own row; for example, 5 brands give 3
    	// rows.
    	if(dataList.size()%2 > 0)
    	{
    		return dataList.size()/2 + 1;
    	}else{
    		return dataList.size()/2;
    	}
    }
    
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
         return 1;
    }

    @Override
    public Object getItem(int position) {
       return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder) {
    	int size = dataList.size();
    	// Caps the slice at two items; with 5 brands, row 2 gets count 1 and the sub-list from
    	// index 4 to 5.
    	int count = size - position*2;
    	if(count>2)
    	{
    		count = 2;
    	}
    	// Elements are taken as BRAND without a check, so dataList must hold only BRAND items.
    	List<BRAND> itemList = dataList.subList(position*2,position*2+count);
    	TwoBrandItemCell itemCell = (TwoBrandItemCell)cellView;
    	itemCell.bindData(itemList, type);
        // The null return is not used, because getView returns the cell itself.
        return null;
    }

    @Override
    public View createCellView() {
        View view = mInflater.inflate(R.layout.two_brand_item, null);
        return view;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cell) {
        BeeCellHolder holder = new BeeCellHolder();

        return holder;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // cell cache

        View cell;
        BeeCellHolder holder;

        // A new cell gets a fresh holder stored as its tag, while a recycled cell brings back the
        // holder set earlier; the log lines only trace that reuse.
        if (convertView == null) {
            cell = createCellView();
            holder = createCellHolder(cell);
            if (holder != null) {
                cell.setTag(holder);
            }
        } else {
            cell = convertView;
            holder = (BeeCellHolder) cell.getTag();
            if (holder == null) {
                Log.v("lottery", "error");
            } else {
                Log.d("ecmobile", "last position" + holder.position + "    new position" + position + "\n");
            }
        }

        if (holder != null) holder.position = position;
        bindData(position, cell, parent, holder);

        return cell;
    }
}
