/*
 * Shows PersonQD results as rows of name, student number and nohere count. Each row's layout is
 * reused through a ViewHolder kept in the view tag.
 */
package com.melnovio.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnovio.activity.domain.PersonQD;
import com.melnovio.dianmin.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询adapter
 */
public class SearchAdapter extends BaseAdapter {
	/**
	 * The constructor overwrites this with the caller's list. The adapter reads that list directly
	 * rather than a copy.
	 */
	private List<PersonQD> listPersonQD = new ArrayList<PersonQD>();
	private Context context;

	public SearchAdapter(Context context, List<PersonQD> list) {
		this.context = context;
		this.listPersonQD = list;
	}

	@Override
	public int getCount() {
		return listPersonQD.size();
	}

	@Override
	public Object getItem(int position) {
		return listPersonQD.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.chaxunxianshi, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_student = (TextView) convertView.findViewById(R.id.tv_search_studentNum);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_search_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PersonQD person = listPersonQD.get(position);
		viewHolder.tv_name.setText(person.getName());
		viewHolder.tv_student.setText(person.getStudentNum());
		// The count is turned into a String so setText does not treat the number as a resource id.
		viewHolder.tv_num.setText(person.getNohere()+"");
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_student, tv_num;
	}
	
}
