/*
 * Binds a list of HistoryQD records to rows, each showing the record's date in two formats along
 * with its two counts. Inflated rows are reused through a ViewHolder stored as the view tag.
 */
package com.melnovio.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnovio.activity.domain.HistoryQD;
import com.melnovio.activity.utils.SignDateFormat;
import com.melnovio.dianmin.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询历史
 */
public class HistoryAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this with the caller's list, which is shared with the caller rather
	 * than copied.
	 */
	private List<HistoryQD> listHistory = new ArrayList<HistoryQD>();
	private Context context;
	
	public HistoryAdapter(Context context,List<HistoryQD> list){
		this.context = context;
		this.listHistory = list;
	}
	
	@Override
	public int getCount() {
		return listHistory.size();
	}

	@Override
	public Object getItem(int position) {
		return listHistory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a null convertView leads to inflation. Any recycled view is expected to carry this
		// adapter's holder in its tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.xingming, null);
			viewHolder.tv_yyyy = (TextView) convertView.findViewById(R.id.tv_yyyymmdd);
			viewHolder.tv_whs = (TextView) convertView.findViewById(R.id.tv_wwhhss);
			viewHolder.tv_ishere = (TextView) convertView.findViewById(R.id.tv_history_dao);
			viewHolder.tv_nohere = (TextView) convertView.findViewById(R.id.tv_history_wd);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();	
		}
		HistoryQD history = listHistory.get(position);
		// The same date value feeds both formatters, one for each of the two text views.
		viewHolder.tv_yyyy.setText(SignDateFormat.dateString(history.getData()));
		viewHolder.tv_whs.setText(SignDateFormat.dateZQtime(history.getData()));
		// The counts are converted to String because TextView.setText(int) would treat a bare
		// number as a resource id.
		viewHolder.tv_ishere.setText(history.getIshere()+"");
		viewHolder.tv_nohere.setText(history.getNohere()+"");
		return convertView;
	}
	class ViewHolder{
		TextView tv_yyyy,tv_whs,tv_ishere,tv_nohere;
	}
}
