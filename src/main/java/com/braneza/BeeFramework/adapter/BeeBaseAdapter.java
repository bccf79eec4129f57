/*
 * Builds list cells for a data list through three hooks a subclass supplies. For a new cell,
 * getView calls createCellView and tags the cell with the holder from createCellHolder; for a
 * recycled cell it reads the tagged holder back. It then records the position and lets bindData
 * fill the cell. Count and items come straight from dataList.
 */
package com.braneza.BeeFramework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * An adapter over dataList whose cells are made by createCellView and filled by bindData.
 */
public abstract class BeeBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Public, and kept as the caller's list rather than a copy, so changes made through it show
	 * after notifyDataSetChanged.
	 */
	public ArrayList dataList;

	public BeeBaseAdapter(Context context, ArrayList dataList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	/**
	 * What a cell remembers between uses: the position it shows.
	 */
	public class BeeCellHolder {
		public int position;
	}

	protected abstract View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder);

	public abstract View createCellView();

	protected abstract BeeCellHolder createCellHolder(View cell);

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		BeeCellHolder holder;
		if (cell == null) {
			cell = createCellView();
			holder = createCellHolder(cell);
			cell.setTag(holder);
		} else {
			holder = (BeeCellHolder) cell.getTag();
		}
		// createCellHolder may return null; the position is then not recorded and bindData gets a
		// null holder.
		if (holder != null) {
			holder.position = position;
		}
		bindData(position, cell, parent, holder);
		return cell;
	}
}
