package com.system.edu.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.system.edu.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of rows. Subclasses bind a row in getExView; onReachBottom runs when the
 * last row is bound.
 */
public abstract class BaseCustomAdapter<T> extends BaseAdapter {

	protected Context context;
	protected String baseUrl;
	private List<T> listData = new ArrayList<T>();

	public BaseCustomAdapter(Context context) {
		this.context = context;
		baseUrl = context.getResources().getString(R.string.base_app_url);
	}

	public List<T> getListData() {
		return listData;
	}

	public void appendToList(List<T> list) {
		listData.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * The list holds every page loaded so far, up to this page: it replaces the rows shown.
	 */
	public void appendToList(List<T> list, int page) {
		updateData(list);
	}

	public void updateData(List<T> list) {
		listData = new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public T getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachBottom();
}
