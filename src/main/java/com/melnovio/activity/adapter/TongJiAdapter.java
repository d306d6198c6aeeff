/*
 * Binds PersonQD statistics to rows showing a name with its ishere and nohere counts. A row is
 * inflated only when none is recycled, and otherwise the ViewHolder stored in its tag is reused.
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

public class TongJiAdapter extends BaseAdapter {
	private List<PersonQD> listPersonQD = new ArrayList<PersonQD>();
	private Context context;

	public TongJiAdapter(Context context, List<PersonQD> list) {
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
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// person.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.tongjixianshi, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_ishere = (TextView) convertView.findViewById(R.id.tv_tongji_dao);
			holder.tv_nohere = (TextView) convertView.findViewById(R.id.tv_tongji_wd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonQD pqd = listPersonQD.get(position);
		holder.tv_name.setText(pqd.getName());
		// Both counts are converted to String first, because setText with a bare int would look
		// the number up as a string resource.
		holder.tv_ishere.setText(pqd.getIshere()+"");
		holder.tv_nohere.setText(pqd.getNohere()+"");
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_ishere, tv_nohere;
	}
	
}
