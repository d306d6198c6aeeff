/*
 * Drives the roll-call list, where each row shows a Person's name and two radio buttons. Tapping a
 * button writes a sign-in record through SignInDao for that person and the time string given at
 * construction. The second button also opens a dialog of four reasons, and each reason rewrites
 * the record with its own status code. The checked map remembers the last button tapped per
 * position, and getView reapplies it on every bind so recycled rows do not show another person's
 * selection.
 */
package com.melnovio.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.domain.Person;
import com.melnovio.dianmin.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到adapter
 * 
 */
@SuppressLint("ResourceAsColor")
public class ListDianMingAdapter extends BaseAdapter {
	private List<Person> listPerson = new ArrayList<Person>();
	private Context context;
	/**
	 * The most recent reason dialog. Each reason handler dismisses it after writing.
	 */
	private Dialog dialog;
	private int flag = -1;
	/**
	 * Passed unchanged to every DAO call as the sign-in time.
	 */
	private String time;
	private ViewHolder viewHolder;
	private SignInDao dao;
	/**
	 * The button last tapped on each position's row, so that a recycled row shows its own mark.
	 */
	private SparseIntArray checked = new SparseIntArray();

	public ListDianMingAdapter(Context context, List<Person> listPerson, String myTime) {
		this.context = context;
		this.listPerson = listPerson;
		this.time = myTime;
		dao = new SignInDao(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		// Rows are inflated only when no view is recycled. The holder is then read back from the
		// tag for both new and reused views.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.diandaobiaoqing,null);
			viewHolder.rb_xiao = (RadioButton) convertView.findViewById(R.id.rb_xiao);
			viewHolder.rb_ku = (RadioButton) convertView.findViewById(R.id.rb_ku);
			viewHolder.rg_check = (RadioGroup) convertView.findViewById(R.id.rg_check);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.tv_name.setText(listPerson.get(position).getName());
		// RadioGroup.check(-1) clears the selection, so a position that was never tapped shows no
		// button checked.
		viewHolder.rg_check.check(checked.get(position, -1));
		viewHolder.rb_xiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 checked.put(position, R.id.rb_xiao);
				 // Writes status 1. The last argument comes from queryISSignCase for the same
				 // person and time, which is evaluated before the write.
				 dao.insertSigncase(listPerson.get(position), time, 1,
						 dao.queryISSignCase(listPerson.get(position), time));
			}
		});
		viewHolder.rb_ku.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked.put(position, R.id.rb_ku);
				// Writes status 2 the same way as the other button. The dialog opened next can
				// then overwrite that status.
				dao.insertSigncase(listPerson.get(position), time, 2,
						dao.queryISSignCase(listPerson.get(position), time));
				// The row now exists, so a reason chosen in the dialog updates it.
				showSignDialog(position, true);
			}
		});
		return convertView;
	}

	/**
	 * Builds a new dialog on each call and forwards falg as the last argument of insertSigncase.
	 * The four options write status 2, 3, 4 or 5 for the person at position and then dismiss the
	 * dialog. Closing the dialog without choosing an option leaves the status written by the
	 * button tap.
	 */
	protected void showSignDialog(final int position, final boolean falg) {
		dialog = new Dialog(context, R.style.Dialog);
		View view = View.inflate(context, R.layout.diandaoyuanyin, null);
		TextView tv_wd = (TextView) view.findViewById(R.id.tv_wd);
		TextView tv_sj = (TextView) view.findViewById(R.id.tv_sj);
		TextView tv_bj = (TextView) view.findViewById(R.id.tv_bj);
		TextView tv_qt = (TextView) view.findViewById(R.id.tv_qt);
		tv_wd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dao.insertSigncase(listPerson.get(position), time, 2, falg);
				dialog.dismiss();
			}
		});
		tv_sj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dao.insertSigncase(listPerson.get(position), time, 3, falg);
				dialog.dismiss();
			}
		});
		tv_bj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dao.insertSigncase(listPerson.get(position), time, 4, falg);
				dialog.dismiss();
			}
		});
		tv_qt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dao.insertSigncase(listPerson.get(position), time, 5, falg);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	class ViewHolder {
		RadioButton rb_xiao, rb_ku;
		RadioGroup rg_check;
		TextView tv_name;
	}
	
	
}
