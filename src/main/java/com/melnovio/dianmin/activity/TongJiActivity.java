/*
 * Shows a per-person tally of sign-ins for the group stored in preferences, over a chosen period
 * that ends at the moment the screen opened. initdata builds the list and the adapter for the last
 * 30 days. Tapping a period tab rebuilds the same list for 180, 90 or 30 days, or for all records,
 * and then asks the adapter to redraw. Each rebuild queries the sign-in stamps from a start date
 * on, makes one PersonQD per person and hands both to the DAO to fill in.
 */
package com.melnovio.dianmin.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnovio.activity.adapter.TongJiAdapter;
import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.domain.Person;
import com.melnovio.activity.domain.PersonQD;
import com.melnovio.activity.exception.QueryFailException;
import com.melnovio.activity.utils.MySharedPreferences;
import com.melnovio.activity.utils.SignDateFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TongJiActivity extends Activity implements View.OnClickListener {
	private ImageView iv_back;
	private ListView lv_tongji;
	private TextView tv_all_tongji;
	private TextView tv_oneightzore_tongji;
	private TextView tv_ninezore_tongji;
	private TextView tv_threezore_tongji;
	private TextView tv_fromtime;
	private TextView tv_totime;
	/**
	 * The highlighted tab. The handlers use it to clear the old highlight and to ignore a tap on
	 * the tab that is already active.
	 */
	private TextView temptextView;
	private TongJiAdapter tongjiAdapter;
	private SignInDao signInDao;
	private MySharedPreferences mySharedPreferences;
	private List<PersonQD> listPersonQD = new ArrayList<PersonQD>();
	private int currentGroup;
	private String time;
	/**
	 * Captured once in onCreate, so every period counts back from this moment and not from the
	 * time of the tap.
	 */
	private Date date;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongji);
		signInDao = new SignInDao(getApplicationContext());
		date = new Date(System.currentTimeMillis());
		time = SignDateFormat.date(date);
		mySharedPreferences = new MySharedPreferences(getApplicationContext());
		currentGroup = mySharedPreferences.getGroup();
		initView();
		initdata();
	}

	public void initView() {
		lv_tongji = (ListView) findViewById(R.id.lv_tongji);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_all_tongji = (TextView) findViewById(R.id.tv_all_tongji);
		tv_all_tongji.setOnClickListener(this);
		tv_oneightzore_tongji = (TextView) findViewById(R.id.tv_oneightzore_tongji);
		tv_oneightzore_tongji.setOnClickListener(this);
		tv_ninezore_tongji = (TextView) findViewById(R.id.tv_ninezore_tongji);
		tv_ninezore_tongji.setOnClickListener(this);
		tv_threezore_tongji = (TextView) findViewById(R.id.tv_threezore_tongji);
		tv_threezore_tongji.setOnClickListener(this);
		tv_fromtime = (TextView) findViewById(R.id.tv_fromtime);
		tv_totime = (TextView) findViewById(R.id.tv_totime);
		// Splits the stamp 4-2-2 into year, month and day joined by dashes, so the stamp must be
		// at least eight characters long.
		tv_totime.setText(time.substring(0, 4) + "-" + time.substring(4, 6)
				+ "-" + time.substring(6, 8));

	}

	public void initdata() {
		// Highlights the 30-day tab to match the range loaded below. The tab handlers rely on
		// temptextView being set here before any tap.
		temptextView = tv_threezore_tongji;
		tv_threezore_tongji.setTextColor(Color.WHITE);
		tv_threezore_tongji.setBackgroundResource(R.drawable.text_bg);
		Date fromdate = SignDateFormat.getDateBefore(date, 30);
		String fromtime = SignDateFormat.date(fromdate);
		tv_fromtime.setText(SignDateFormat.dateString(fromtime));
		List<String> listtime = signInDao.queryQianDaoTime(currentGroup, fromtime);
		List<Person> listPerson = signInDao.getPersonList(currentGroup);
		for (Person person : listPerson) {
			PersonQD personQD = new PersonQD(person.getId(), person.getName());
			listPersonQD.add(personQD);
		}
		try {
			// The list the DAO returns replaces the local one, and the adapter is built on that
			// result. If the query throws, only the stack trace is printed and the list view gets
			// no adapter.
			listPersonQD = signInDao.queryPersonQianDao(currentGroup, listtime,
					listPersonQD);
			// 填充适配器
			tongjiAdapter = new TongJiAdapter(getApplicationContext(),
					listPersonQD);
			lv_tongji.setAdapter(tongjiAdapter);
		} catch (QueryFailException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_all_tongji:
			showAllTongji();
			break;
		case R.id.tv_oneightzore_tongji:
			showTongjiXinxi(tv_oneightzore_tongji, 180);
			break;
		case R.id.tv_ninezore_tongji:
			showTongjiXinxi(tv_ninezore_tongji, 90);
			break;
		case R.id.tv_threezore_tongji:
			showTongjiXinxi(tv_threezore_tongji, 30);
			break;
		default:
			break;
		}

	}

	public void showAllTongji() {
		if (temptextView != tv_all_tongji) {

			temptextView.setBackgroundColor(Color.TRANSPARENT);
			temptextView.setTextColor(Color.parseColor("#FFFFFF"));
			tv_all_tongji.setTextColor(Color.WHITE);
			tv_all_tongji.setBackgroundResource(R.drawable.text_bg);
			temptextView = tv_all_tongji;
			// The stamps come in write order, so the earliest is looked for among them.
			String fromtime = Collections.min(signInDao.queryQianDaoTime(currentGroup, null));
			// Collections.min compares the strings character by character, which matches calendar
			// order for stamps laid out year first at a fixed width, as tv_totime assumes.
			tv_fromtime.setText(SignDateFormat.dateString(fromtime));
			// Using the earliest stamp as the start makes the tally cover every recorded session.
			List<String> listtime = signInDao.queryQianDaoTime(currentGroup, fromtime);
			List<Person> listPerson = signInDao.getPersonList(currentGroup);
			// Clearing and refilling gives each person a new PersonQD instead of one that still
			// holds the previous period's values.
			listPersonQD.clear();
			for (Person person : listPerson) {
				PersonQD personQD = new PersonQD(person.getId(),
						person.getName());
				listPersonQD.add(personQD);
			}
			try {
				listPersonQD = signInDao.queryPersonQianDao(currentGroup,
						listtime, listPersonQD);
				// Asks the adapter built in initdata to redraw from its data.
				tongjiAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * day is the number of days before the reference date at which the period starts. For example,
	 * the 90 tab sets the start to date minus 90 days, formats it as a stamp and shows it in the
	 * from label.
	 */
	public void showTongjiXinxi(TextView textview, int day) {
		if (temptextView != textview) {

			temptextView.setBackgroundColor(Color.TRANSPARENT);
			temptextView.setTextColor(Color.parseColor("#FFFFFF"));
			textview.setTextColor(Color.WHITE);
			textview.setBackgroundResource(R.drawable.text_bg);
			temptextView = textview;
			Date fromdate = SignDateFormat.getDateBefore(date, day);
			String fromtime = SignDateFormat.date(fromdate);
			tv_fromtime.setText(SignDateFormat.dateString(fromtime));
			List<String> listtime = signInDao.queryQianDaoTime(currentGroup, fromtime);
			List<Person> listPerson = signInDao.getPersonList(currentGroup);
			listPersonQD.clear();
			for (Person person : listPerson) {
				PersonQD personQD = new PersonQD(person.getId(),
						person.getName());
				listPersonQD.add(personQD);
			}
			try {
				listPersonQD = signInDao.queryPersonQianDao(currentGroup,
						listtime, listPersonQD);
				tongjiAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
