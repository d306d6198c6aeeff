/*
 * Lists Person entries as rows of an icon and a name, choosing the icon's background from the
 * person's sex value. Rows are reused through a ViewHolder held in the view tag.
 */
package com.melnovio.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.activity.domain.Person;
import com.melnovio.dianmin.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 人名利表Adapter
 */
public class ListPersonAdapter extends BaseAdapter {

	private Context context;
	private List<Person> listPerson = new ArrayList<Person>();

	public ListPersonAdapter(Context context, List<Person> list) {
		this.context = context;
		this.listPerson = list;
	}

	@Override
	public int getCount() {
		return listPerson.size();
	}

	@Override
	public Object getItem(int position) {
		return listPerson.get(position);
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
			convertView = View.inflate(context, R.layout.xuanzenannv, null);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_sex);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An exact match against a fixed string picks one drawable, and any other value picks the
		// other one. A null sex throws NullPointerException. The background is set on every bind,
		// so a recycled row never keeps the previous person's icon.
		if (listPerson.get(position).getSex().equals("男"))
			viewHolder.iv_icon.setBackgroundResource(R.drawable.nan);
		else
			viewHolder.iv_icon.setBackgroundResource(R.drawable.nv);
		viewHolder.tv_name.setText(listPerson.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
	}
	
}
