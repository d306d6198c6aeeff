/*
 * Roll-call screen for the currently selected group. onCreate fixes one yyyyMMddHHmmss timestamp,
 * QDtime, that keys this session. The list adapter receives it, confirming the session fills in
 * records for anyone still missing under it, and cancelling asks the dao to delete the group's
 * records under it. Pressing OK in either dialog closes the screen. Back opens the cancel dialog
 * instead of closing directly.
 */
package com.melnovio.dianmin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnovio.activity.adapter.ListDianMingAdapter;
import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.domain.Person;
import com.melnovio.activity.utils.MySharedPreferences;
import com.melnovio.activity.utils.SignDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*签到界面*/
public class DianMingActivity extends Activity implements View.OnClickListener{
	private ImageView iv_error,iv_right;
	private ListView lv_dm_person;
	private List<Person> listPerson=new ArrayList<Person>();
	private ListDianMingAdapter listDianMingAdapter;
	private MySharedPreferences mySharedPreferences;
	private SignInDao dao;
	private String QDtime;//签到用时间 format：yyyyMMddHHmmss
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianming);
		// Computed once, before the adapter is built, so the adapter and both dialogs use the same
		// timestamp for the whole session.
		QDtime= SignDateFormat.date(new Date(System.currentTimeMillis()));
		mySharedPreferences = new MySharedPreferences(getApplicationContext());
		dao = new SignInDao(getApplicationContext());
		initView();
	}

	public void initView(){
		iv_error=(ImageView) findViewById(R.id.iv_error);
		iv_error.setOnClickListener(this);
		iv_right=(ImageView) findViewById(R.id.iv_right);
		iv_right.setOnClickListener(this);
		lv_dm_person=(ListView) findViewById(R.id.lv_dm_person);
		// Only people in the saved group are listed. The group is read again at each later dao
		// call rather than cached.
		listPerson=dao.getPersonList(mySharedPreferences.getGroup());
		listDianMingAdapter=new ListDianMingAdapter(this, listPerson, QDtime);
		lv_dm_person.setAdapter(listDianMingAdapter);
		
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_error:
			showError();
			break;
		case R.id.iv_right:
			showRight();
			break;
		}
		
	}
	
	
	public void showError(){
		showErrorDialog();
		
	}
	
	public void showRight(){
		showRightDialog();
		
	}
	/*取消签到弹出框*/
	protected void showErrorDialog(){   
		// dialog is final so the button listeners below can dismiss it.
		final Dialog dialog = new Dialog(this,R.style.Dialog);
		View view = View.inflate(this, R.layout.tishiquxiao, null);
		TextView dm_no=(TextView) view.findViewById(R.id.dm_no);
		TextView dm_ok=(TextView) view.findViewById(R.id.dm_ok);
		dm_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dm_ok.setOnClickListener(new View.OnClickListener() {  
			  
			@Override  
			public void onClick(View v) { 
				//删除对应的用户表中的用户的签到时间
				dao.deleteSigncaseShuju(mySharedPreferences.getGroup()+"", QDtime);
				//取消签到，对应删除数据库表中的所有签到
			    dialog.dismiss(); 
			    finish();
			}  
		});  
		dialog.setContentView(view);
		dialog.show();
	} 
	/*签到界面弹出框*/
	protected void showRightDialog(){   
		final Dialog dialog = new Dialog(this,R.style.Dialog);
		View view = View.inflate(this, R.layout.diandaotishi, null);
		TextView dm_no=(TextView) view.findViewById(R.id.dm_no);
		TextView dm_ok=(TextView) view.findViewById(R.id.dm_ok);
		dm_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dm_ok.setOnClickListener(new View.OnClickListener() {  
			  
			@Override  
			public void onClick(View v) { 
				//将所有未签到的人进行签到
				qiaoDao();
			    dialog.dismiss(); 
			    finish();
			}  
		});  
		dialog.setContentView(view);
		dialog.show();
	} 
	/*签到，保存数据进数据库*/
	public void qiaoDao(){
		// The list is read again from the dao rather than reusing listPerson, so it reflects the
		// group as stored now.
		List<Person> list=dao.getPersonList(mySharedPreferences.getGroup());
		for(Person person:list){
			// People who already have a record for QDtime are skipped, so no one is inserted twice
			// for this session.
			if(!dao.queryISSignCase(person, QDtime)){
				dao.insertSigncase(person, QDtime, 1, false);
			}
				
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//改写有关返回键的事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showErrorDialog();
			// Returning true consumes the key, so the activity does not close before the user
			// confirms in the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
