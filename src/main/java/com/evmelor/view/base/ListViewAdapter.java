/*
 * Shows a list of strings as plain TextView rows. A recycled row is reused when it is a TextView;
 * otherwise a padded black one is built. The list reference is kept, so later changes to it show
 * after notifyDataSetChanged.
 */
package com.evmelor.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One string a row, for the drop-down lists of security questions.
 */
public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;

	public ListViewAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView instanceof TextView) {
			text = (TextView) convertView;
		} else {
			text = new TextView(context);
			text.setTextColor(Color.BLACK);
			text.setTextSize(14f);
			// This is 10 dp of padding, rounded; at density 2 it is 20 px.
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
			text.setPadding(pad, pad, pad, pad);
		}
		// The text is set on every call because a recycled row still holds its previous string.
		text.setText(list.get(position));
		return text;
	}
}
