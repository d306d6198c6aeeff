/*
 * Shows the selected group's roll-call history for the last 30, 90 or 180 days, or for all time.
 * date, time and currentGroup are fixed in onCreate, so every range is measured back from the
 * moment the screen opened. Each range query returns HistoryQD rows; their present and absent
 * counts are then filled in one session at a time before a new HistoryAdapter is bound.
 * temptextView tracks the highlighted tab, and clicking that tab again does nothing. initdata must
 * run after initView because it starts from the 30-day tab.
 */
package com.melnovio.dianmin.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnovio.activity.adapter.HistoryAdapter;
import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.domain.HistoryQD;
import com.melnovio.activity.exception.QueryFailException;
import com.melnovio.activity.utils.MySharedPreferences;
import com.melnovio.activity.utils.SignDateFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends Activity implements View.OnClickListener {
	private ListView historyList;// 历史记录列表
	private TextView tv_all_history;// 全部记录
	private TextView tv_oneightzore_history;// 180天签到情况
	private TextView tv_ninezore_history;// 90天签到情况
	private TextView tv_threezore_history;// 30天签到情况
	private TextView tv_fromtime, tv_totime;
	private ImageView iv_back;
	private HistoryAdapter historyAdapter;
	/**
	 * Currently highlighted tab. It is compared by reference, so a repeated click on it skips the
	 * reload.
	 */
	private TextView temptextView;
	private SignInDao signInDao;
	private List<HistoryQD> listhistory = new ArrayList<HistoryQD>();
	private Date date;
	private String time;// yyyyMMddHHmmss
	private int currentGroup;// 当前选中组
	private MySharedPreferences mySharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lishi);
		signInDao = new SignInDao(getApplicationContext());
		date = new Date(System.currentTimeMillis());
		time = SignDateFormat.date(date);// 获取当前日期yyyyMMddHHmmss
		mySharedPreferences = new MySharedPreferences(getApplicationContext());
		currentGroup = mySharedPreferences.getGroup();
		initView();
		initdata();

	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		historyList = (ListView) findViewById(R.id.lv_history);
		tv_all_history = (TextView) findViewById(R.id.tv_all_history);
		tv_all_history.setOnClickListener(this);
		tv_oneightzore_history = (TextView) findViewById(R.id.tv_oneightzore_history);
		tv_oneightzore_history.setOnClickListener(this);
		tv_ninezore_history = (TextView) findViewById(R.id.tv_ninezore_history);
		tv_ninezore_history.setOnClickListener(this);
		tv_threezore_history = (TextView) findViewById(R.id.tv_threezore_history);
		tv_threezore_history.setOnClickListener(this);
		tv_fromtime = (TextView) findViewById(R.id.tv_fromtime);
		tv_totime = (TextView) findViewById(R.id.tv_totime);
		// Gives the same yyyy-MM-dd text that SignDateFormat.dateString(time) would, showing today
		// as the end of the range.
		tv_totime.setText(time.substring(0, 4) + "-" + time.substring(4, 6)
				+ "-" + time.substring(6, 8));
	}

	public void initdata() {
		// The 30-day tab starts highlighted, so showQandaoHistory ignores a first click on it.
		temptextView = tv_threezore_history;
		tv_threezore_history.setTextColor(Color.WHITE);
		tv_threezore_history.setBackgroundResource(R.drawable.text_bg);
		// Keeps the same time of day 30 days back; for example, opening the screen at
		// 20240315093000 yields 20240214093000.
		Date fromdate = SignDateFormat.getDateBefore(date, 30);// 获取日期前几天
		String fromtime = SignDateFormat.date(fromdate);// yyyyMMddHHmmss
		listhistory = signInDao.queryGroupQianDaoTime(currentGroup, fromtime);
		tv_fromtime.setText(SignDateFormat.dateString(fromtime));
		for (HistoryQD historyQD : listhistory) {
			try {
				// Index 0 becomes the present count and index 1 the absent count for that
				// session's timestamp.
				int[] i = signInDao.queryGroupQianDao(currentGroup,
						historyQD.getData());
				historyQD.setIshere(i[0]);
				historyQD.setNohere(i[1]);
			} catch (QueryFailException e) {
				e.printStackTrace();
			}
		}
		historyAdapter = new HistoryAdapter(getApplicationContext(),
				listhistory);
		historyList.setAdapter(historyAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back simply finishes; no state is saved.
			finish();
			break;
		case R.id.tv_all_history:
			showAllHistory();
			break;
		case R.id.tv_oneightzore_history:
			showQandaoHistory(tv_oneightzore_history, 180);
			break;
		case R.id.tv_ninezore_history:
			showQandaoHistory(tv_ninezore_history, 90);
			break;
		case R.id.tv_threezore_history:
			showQandaoHistory(tv_threezore_history, 30);
			break;
		}
	}

	/* 展示所有历史签到记录 */
	public void showAllHistory() {

		if (temptextView != tv_all_history) {
			// Clears the old highlight.
			temptextView.setBackgroundColor(Color.TRANSPARENT);
			// #ffffff is white, so the old tab's text stays white and only its background changes.
			temptextView.setTextColor(Color.parseColor("#ffffff"));
			tv_all_history.setTextColor(Color.WHITE);
			tv_all_history.setBackgroundResource(R.drawable.text_bg);
			temptextView = tv_all_history;

			listhistory = signInDao.queryGroupQianDaoAllTime(currentGroup);
			
			// With no history, the start label keeps the previous tab's date. Otherwise the
			// smallest stored time is taken; because the strings are fixed-width digits, the
			// lexicographic minimum is the earliest time.
			if (!listhistory.isEmpty()) {
				// The start shown is the date of the earliest roll call; the records come in write order.
				tv_fromtime.setText(SignDateFormat.dateString(Collections.min(
						signInDao.queryQianDaoTime(currentGroup, null))));
			}
			
			for (HistoryQD historyQD : listhistory) {
				try {
					int[] i = signInDao.queryGroupQianDao(currentGroup,
							historyQD.getData());
					historyQD.setIshere(i[0]);
					historyQD.setNohere(i[1]);
				} catch (QueryFailException e) {
					e.printStackTrace();
				}
			}
			// 列表对象已替换，需要重新绑定适配器
			historyAdapter = new HistoryAdapter(getApplicationContext(),
					listhistory);
			historyList.setAdapter(historyAdapter);

		}

	}

	/*
	 * 根据点击的控件显示180天，90天，30天的签到记录 textview 识别点击的是哪个控件 day 筛选的天数
	 */
	public void showQandaoHistory(TextView textview, int day) {
		// Same selection guard as showAllHistory. The tab swap runs before the query, so the
		// highlight changes even if the list comes back empty.
		if (temptextView != textview) {

			temptextView.setBackgroundColor(Color.TRANSPARENT);
			temptextView.setTextColor(Color.parseColor("#ffffff"));
			textview.setTextColor(Color.WHITE);
			textview.setBackgroundResource(R.drawable.text_bg);
			temptextView = textview;

			// For example, day 90 from 20240531100000 gives 20240302100000, shown as 2024-03-02.
			Date fromdate = SignDateFormat.getDateBefore(date, day);// 获取日期前几天
			String fromtime = SignDateFormat.date(fromdate);// yyyyMMddHHmmss
			listhistory = signInDao
					.queryGroupQianDaoTime(currentGroup, fromtime);// 根据时间拿到签到记录
			// Unlike the all-time view, the start label is always set to the computed cutoff, even
			// when no session falls inside the range.
			tv_fromtime.setText(SignDateFormat.dateString(fromtime));
			for (HistoryQD historyQD : listhistory) {
				try {
					int[] i = signInDao.queryGroupQianDao(currentGroup,
							historyQD.getData());
					historyQD.setIshere(i[0]);
					historyQD.setNohere(i[1]);
				} catch (QueryFailException e) {
					e.printStackTrace();
				}
			}
			// 列表对象已替换，需要重新绑定适配器
			historyAdapter = new HistoryAdapter(getApplicationContext(),
					listhistory);
			historyList.setAdapter(historyAdapter);
		}
	}
}
