/*
 * Lists the people of the current group whose missed sign-ins in a chosen date range reach a given
 * count. onCreate reads the group from preferences and sets up SignInDao before intiView wires the
 * click handlers. Popups write the start date, end date and threshold into on-screen labels, and
 * search reads those labels back. search then asks SignInDao for the sign-in times in the range
 * and each person's missed count, and fills listfilterPersonQD, which SearchAdapter shows. Each
 * popup reassigns the shared popupWindow, tv_ok and tv_cancel fields, so they always refer to the
 * popup opened last.
 */
package com.melnovio.dianmin.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.activity.adapter.SearchAdapter;
import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.domain.Person;
import com.melnovio.activity.domain.PersonQD;
import com.melnovio.activity.exception.QueryFailException;
import com.melnovio.activity.utils.MySharedPreferences;
import com.melnovio.activity.utils.SignDateFormat;
import com.melnovio.activity.widget.NumericWheelAdapter;
import com.melnovio.activity.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 查询列表学生是否多次未到：
 * 1、选择起始日期和终止日期，查询这段期间
 * 2、设置未到的次数，显示未到次数不少于该值的学生
 */
public class SearchActivity extends Activity implements OnClickListener {
	
	public Button softInfo = null;
	
	public Button softInfoButton = null;
	
	/**
	 * The OK handler of the date popup reads the chosen values from these three adapters.
	 * showSelectDataDialog assigns them before it shows the popup, so they are set by the time OK
	 * can be pressed.
	 */
	private NumericWheelAdapter year_adapter = null;
	
	private NumericWheelAdapter month_adapter = null;
	
	private NumericWheelAdapter day_adapter = null;
	
	private LinearLayout ll_serch;
	
	private TextView tvLeftDate;
	
	private TextView tvRightDate;
	
	/**输入次数或选择日期的popupWindow**/
	private PopupWindow popupWindow = null;
	
	private TextView tv_ok;
	
	private TextView tv_cancel;
	
	private TextView tv_num;
	
	private EditText et_num;
	
	/**
	 * 全部的点名的名单和签到的次数
	 */
	private List<PersonQD> listPersonQD = new ArrayList<PersonQD>();
	
	/**
	 * 筛选后符合条件的名单
	 */
	private List<PersonQD> listfilterPersonQD = new ArrayList<PersonQD>();
	
	private SearchAdapter searchAdapter = null;
	
	private SignInDao signInDao;
	
	private MySharedPreferences mySharedPreferences;
	
	/**
	 * Read once in onCreate, and every query in search uses this value.
	 */
	private int currentGroup;
	
	private ListView lv_person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chaxun);
		signInDao = new SignInDao(getApplicationContext());
		mySharedPreferences = new MySharedPreferences(getApplicationContext());
		currentGroup = mySharedPreferences.getGroup();
		
		intiView();
		
	}

	private void intiView() {
		findViewById(R.id.btn_return_back).setOnClickListener(this);
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
		tvLeftDate = (TextView) findViewById(R.id.tv_left_date);
		tvLeftDate.setOnClickListener(this);
		tvRightDate = (TextView) findViewById(R.id.tv_right_date);
		tvRightDate.setOnClickListener(this);
		findViewById(R.id.ll_number).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		tv_num = (TextView) findViewById(R.id.tv_num);
		lv_person = (ListView) findViewById(R.id.person);
		// The adapter is built over listfilterPersonQD, so search must change that list in place
		// with clear and add. Assigning a new list to the field would leave the adapter showing
		// the old one.
		searchAdapter = new SearchAdapter(getApplicationContext(), listfilterPersonQD);
		lv_person.setAdapter(searchAdapter);
		// Only the end date gets a start value here, today's date formatted by SignDateFormat. The
		// start date keeps whatever text the layout gives it until one is picked.
		tvRightDate.setText(SignDateFormat.dateString(SignDateFormat.date(new Date())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return_back:
			onBackPressed();
			break;
		case R.id.tv_left_date:
			showSelectDataDialog(1);
			break;
		case R.id.tv_right_date:
			showSelectDataDialog(2);
			break;
		case R.id.ll_number:
			showNum();
			break;
		case R.id.tv_search:
			search();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提示输入界面
	 */
	public void showNum(){
		// The results panel is hidden while the count is edited. It becomes visible again only
		// when a later search finds matches.
		ll_serch.setVisibility(View.GONE);
		View view = View.inflate(SearchActivity.this, R.layout.tishishuru,null);
		// The last argument makes the popup focusable, so the EditText inside it can take keyboard
		// input.
		popupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				popupWindow.dismiss();//取消PopupWindow界面
			}
		});
		popupWindow.setOutsideTouchable(false);
		tv_ok = (TextView) view.findViewById(R.id.dm_ok);
		tv_cancel = (TextView) view.findViewById(R.id.dm_no);
		et_num = (EditText) view.findViewById(R.id.et_num);
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is copied without any check. search rejects an empty value or one
				// longer than five characters.
				tv_num.setText(et_num.getText().toString());
				popupWindow.dismiss();//取消PopupWindow界面
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();//取消PopupWindow界面
			}
		});
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 获取日期界面（flag 1表示第一个时间，2表示第二个时间）
	 * @param flag
	 */
	protected void showSelectDataDialog(final int flag) {
		View view = View.inflate(SearchActivity.this, R.layout.shijian,null);
		popupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.popanim);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				popupWindow.dismiss();//取消PopupWindow界面
			}
		});
		popupWindow.setOutsideTouchable(false);
		tv_ok = (TextView) view.findViewById(R.id.tv_search_ok);
		tv_cancel = (TextView) view.findViewById(R.id.tv_search_cancle);
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The wheels give values without leading zeros, so one-digit months and days are
				// padded. Month 3 and day 7 become 03 and 07, giving a year-03-07 label.
				String year = year_adapter.getValues();
				String month = month_adapter.getValues();
				String day = day_adapter.getValues();
				System.out.println(year);

				if (month.length() == 1) {
					month = "0" + month;
				}

				if (day.length() == 1) {
					day = "0" + day;
				}
				String date = year + "-" + month + "-" + day;
				// Flag 1 writes the start label. Any other value writes the end label.
				if (flag == 1) {
					tvLeftDate.setText(date);
				} else {
					tvRightDate.setText(date);
				}
				popupWindow.dismiss();//取消PopupWindow界面
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();//取消PopupWindow界面
			}
		});
		WheelView year = (WheelView)view.findViewById(R.id.year);
		year.setLabel("年");// 添加文字
		
		WheelView month = (WheelView) view.findViewById(R.id.month);
		month.setLabel("月");// 添加文字
		
		WheelView day = (WheelView) view.findViewById(R.id.day);
		day.setLabel("日");// 添加文字

		// 年
		year_adapter = new NumericWheelAdapter(1900, 2100);
		// The day wheel always offers 1 to 31, whichever month is chosen.
		month_adapter = new NumericWheelAdapter(1, 12);

		// 日
		day_adapter = new NumericWheelAdapter(1, 31);

		// Wheel items are zero-based offsets into each range. The year index is curYear minus
		// 1900. Calendar.MONTH is already zero-based, so a MONTH of 2 selects the third item,
		// value 3. The day of month minus one is used, so day 15 becomes index 14.
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH);
		int curday = c.get(Calendar.DATE) - 1;

		year.setAdapter(year_adapter);
		year.setCurrentItem(curYear - 1900);

		month.setAdapter(month_adapter);
		month.setCurrentItem(curMonth);

		day.setAdapter(day_adapter);
		day.setCurrentItem(curday);
		
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The popup is anchored at the bottom centre and moved up by the view's screen y position
		// plus 30.
		popupWindow.showAtLocation(view, Gravity.CENTER|Gravity.BOTTOM, 0, location[1]+30);
		
	}
	
	
	
	public void search(){
			// Both lists are cleared first so results from the previous search do not pile up.
			listfilterPersonQD.clear();
			listPersonQD.clear();
			// The last results are hidden until this search lists somebody.
			ll_serch.setVisibility(View.GONE);
			// The range check compares the strings from splitData lexicographically. A start equal
			// to the end is accepted.
			String fromdata = SignDateFormat.splitData(tvLeftDate.getText().toString());
			String todata = SignDateFormat.splitData(tvRightDate.getText().toString());
			if (fromdata.compareTo(todata) <= 0) {
				// These are the group's sign-in times within the range, which queryPersonQianDao
				// uses to count each person's absences.
				List<String> listtime = signInDao.queryQianDaoTime(currentGroup, fromdata, todata);
				List<Person> listPerson = signInDao.getPersonList(currentGroup);
				for (Person person : listPerson) {
					// Each person starts as a PersonQD built from id, name and student number,
					// before any counts are known.
					PersonQD personQD = new PersonQD(person.getId(), person.getName(), person.getStudentNum());
					listPersonQD.add(personQD);
				}
				try {
					// The returned list replaces listPersonQD. If it throws QueryFailException,
					// the catch below shows a failure toast and the filtered list stays empty.
					listPersonQD = signInDao.queryPersonQianDao(currentGroup, listtime, listPersonQD);
					for(PersonQD person : listPersonQD){
						// The count check runs inside the loop, so it only happens when the group
						// has at least one person. An empty count or one over five digits returns
						// before the list is refreshed.
						if(tv_num.getText().toString().trim().isEmpty() || tv_num.getText().toString().trim().length() > 5){
							Toast.makeText(getApplicationContext(), "输入的数字为空或大于五位", Toast.LENGTH_SHORT).show();
							return;
						}
						// A person is kept when their missed count is at least the threshold. With
						// a threshold of 2, someone who missed 3 is listed and someone who missed
						// 1 is not. The label text is parsed again for every person.
						if(person.getNohere() >= Integer.parseInt(tv_num.getText().toString().trim())){
							listfilterPersonQD.add(person);
						}
					}
					// The panel is shown again only when something matched. Otherwise a toast is
					// shown instead.
					if(listfilterPersonQD.size() > 0){
						ll_serch.setVisibility(View.VISIBLE);
						searchAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(getApplicationContext(), "没有查到符合条件的数据", Toast.LENGTH_SHORT).show();
					}
					
				} catch (QueryFailException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The lists have already been cleared and the panel hidden, so a reversed range
				// leaves no results on screen.
				Toast.makeText(getApplicationContext(), "时间选择有误，开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
			}
	}
}
