/*
 * Adapts a list of Group objects into rows that show each group's name and a delete icon, reusing
 * row views through a ViewHolder kept in the view tag. Tapping the icon closes the hosting
 * activity's popup and then opens a centred confirmation popup. Confirming deletes the group
 * through SignInDao unless its id matches the group stored in MySharedPreferences. The adapter
 * keeps the caller's list rather than a copy, so a listener reads whatever that list holds at the
 * position when it fires.
 */
package com.melnovio.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.domain.Group;
import com.melnovio.activity.exception.DeleteException;
import com.melnovio.activity.utils.MySharedPreferences;
import com.melnovio.dianmin.activity.ListNamesActivity;
import com.melnovio.dianmin.activity.R;

import java.util.List;

public class GroupsListAdatper extends BaseAdapter {
	private List<Group> listGroup;
	private Context context;
	/**
	 * Holds the most recent confirmation popup. Each tap on a delete icon replaces it, and the
	 * confirm and cancel handlers dismiss whichever popup is current.
	 */
	private PopupWindow popupwindow;
	private ListNamesActivity ma;
	private SignInDao dao;
	private MySharedPreferences sp;
	public GroupsListAdatper(Context context,List<Group> list,ListNamesActivity m){
		this.context = context;
		this.listGroup = list;
		this.ma = m;
		dao = new SignInDao(context);
		sp = new MySharedPreferences(context);
	}
	@Override
	public int getCount() {
		return listGroup.size();
	}

	@Override
	public Object getItem(int position) {
		return listGroup.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view that is not a LinearLayout is not reused, so a fresh row is inflated in
		// that case as well as when no view is given.
		if(convertView == null ||!(convertView instanceof LinearLayout)){
			convertView = View.inflate(context, R.layout.shanchu2, null);
			holder = new ViewHolder();
			holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.iv_group_delete = (ImageView) convertView.findViewById(R.id.iv_group_delete);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind, new or reused, sets the row's name, delete action and mark for its group.
		holder.tv_group_name.setText(listGroup.get(position).getName());
		holder.iv_group_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the popup owned by the hosting activity first, so that popup and this one
				// are not shown at the same time.
				ma.popupwindow.dismiss();
				View view = View.inflate(context, R.layout.tishi, null);
				// The popup is created focusable, and a background drawable is set so touches
				// outside it can dismiss it while the layout's own look shows through.
				popupwindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
				popupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				TextView tv_delete_title = (TextView) view.findViewById(R.id.tv_delete_title);
				TextView group_no = (TextView) view.findViewById(R.id.tv_sign_group_no);
				TextView group_ok = (TextView) view.findViewById(R.id.tv_sign_group_ok);
				tv_delete_title.setText("确认删除分组“"+listGroup.get(position).getName()+"”嘛？");
				group_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupwindow.dismiss();
						// The group currently stored in preferences cannot be deleted. For
						// example, if this group's id is 3 and sp.getGroup() returns 3, only a
						// toast is shown.
						if(listGroup.get(position).getId()==sp.getGroup()){
							Toast.makeText(ma, "正在使用该分组不能删除", Toast.LENGTH_SHORT).show();
						}else{
							try {
								// The id is passed to the DAO as a String. A DeleteException is
								// caught here and reported with a toast instead of being
								// propagated.
								dao.deleteGroup(listGroup.get(position).getId()+"");
							} catch (DeleteException e) {
								e.printStackTrace();
								Toast.makeText(ma, "删除失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				group_no.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupwindow.dismiss();
					}
				});
				popupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});
		// Rows with either of two fixed names show no delete image, and all other rows show the
		// delete drawable. Both branches set the image so a recycled row does not keep the
		// previous row's icon.
		if("实列名单".equals(listGroup.get(position).getName())||"添加分组".equals(listGroup.get(position).getName())){
			holder.iv_group_delete.setImageDrawable(null);
		}else{
			holder.iv_group_delete.setImageResource(R.drawable.shanchuanniu);
		}
		
		return convertView;
	}
	static class ViewHolder{
		TextView tv_group_name;
		ImageView iv_group_delete;
	}
}
