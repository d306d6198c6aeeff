/*
 * Feeds the main menu grid seven cells, each an icon from ICONS and a label from NAMES at the same
 * index. getView inflates mainitem only when no view is offered for reuse, and it keeps that
 * view's two child views in a ViewHolder tag so a reused view skips findViewById.
 */
package com.melnovio.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.dianmin.activity.R;

/**
 * 主菜单adapter
 */
public class MainAdapter extends BaseAdapter {
	/**
	 * The cells in the order that SignInSystemActivity.onItemClick reads them.
	 */
	private static final int[] ICONS = { R.drawable.mainmingdan, R.drawable.dianming,
			R.drawable.lishi, R.drawable.tongji, R.drawable.mainchaxun, R.drawable.mianguanyu,
			R.drawable.maintuichu };
	/**
	 * Must keep the same length and order as ICONS. getCount uses this length, so an ICONS array
	 * shorter than it would make getView throw.
	 */
	private static final String[] NAMES = { "名单", "点名", "历史", "统计", "查询", "关于", "退出" };
	private Context context;

	public MainAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no view to reuse; otherwise the holder stored on that
		// view earlier is read back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.mainitem, null);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.iv_icon.setImageResource(ICONS[position]);
		viewHolder.tv_name.setText(NAMES[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
	}

}
