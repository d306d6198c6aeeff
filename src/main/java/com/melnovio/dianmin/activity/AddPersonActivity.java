/*
 * Form screen that collects a new person's details, stores them in the currently selected group
 * through SignInDao, and returns to ListNamesActivity. onCreate binds views and helpers before it
 * attaches listeners, so clicks always find the dao and preferences ready. Save checks the name
 * first and then the student number. Cancel, back and a successful save all go through start(),
 * which replaces this screen with the list.
 */
package com.melnovio.dianmin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.domain.Person;
import com.melnovio.activity.utils.MySharedPreferences;

/*添加人员界面*/
public class AddPersonActivity extends Activity implements
		View.OnClickListener {

	private ImageView iv_save, iv_error;
	private EditText et_person_num, et_person_name,
			et_person_email, et_person_phone, et_person_adress, et_person_note;
	private RadioButton rbtn1, rbtn2;
	private SignInDao dao;
	private MySharedPreferences mySharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianjiarenyuan);
		initView();
		initListen();
	}

	private void initView() {
		mySharedPreferences = new MySharedPreferences(getApplicationContext());
		dao = new SignInDao(getApplicationContext());
		iv_save = (ImageView) findViewById(R.id.save);
		iv_error = (ImageView) findViewById(R.id.iv_no);
		et_person_name = (EditText) findViewById(R.id.et_person_name);
		et_person_num = (EditText) findViewById(R.id.et_person_xs);
		rbtn1 = (RadioButton) findViewById(R.id.rbtn1);
		rbtn2 = (RadioButton) findViewById(R.id.rbtn2);
		et_person_email = (EditText) findViewById(R.id.et_person_eamil);
		et_person_adress = (EditText) findViewById(R.id.et_person_address);
		et_person_phone = (EditText) findViewById(R.id.et_person_phone);
		et_person_note = (EditText) findViewById(R.id.et_person_note);
	}

	private void initListen() {
		iv_save.setOnClickListener(this);
		iv_error.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_no:
			start();
			break;
		case R.id.save:
			addPerson();
			break;
		}

	}

	/* 添加人员进数据库 */
	private void addPerson() {
		
		/*用户名不能为空*/
		if(TextUtils.isEmpty(et_person_name.getText())){
			// TextUtils.isEmpty only catches null or zero length, so a name made of spaces passes.
			// When this branch runs, nothing is saved and the form stays open.
			Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
			et_person_name.setSelected(true);//标记输入控件为选中状态
			
		}else if(TextUtils.isEmpty(et_person_num.getText())){
			Toast.makeText(getApplicationContext(), "请输入用户的学号", Toast.LENGTH_SHORT).show();
			et_person_num.setSelected(true);//标记输入控件为选中状态
		}else{
			Person person = new Person();
			// The group comes from saved preferences, so the person joins whichever group is
			// current, or group 1 if none was ever chosen.
			person.setG_id(mySharedPreferences.getGroup());
			person.setName(et_person_name.getText().toString());
			person.setStudentNum(et_person_num.getText().toString());
			// If neither radio button is checked, no sex is set on the person.
			if(rbtn1.isChecked()){
				person.setSex("男");
			}
			
			if(rbtn2.isChecked()){
				person.setSex("女");
			}
			
			person.setTelephonNum(et_person_phone.getText().toString());
			person.setEmail(et_person_email.getText().toString());
			person.setAddress(et_person_adress.getText().toString());
			person.setNote(et_person_note.getText().toString());
			/*添加进数据库*/
			dao.addPerson(person);
			// Reached only after the dao call returns, so the list screen opens after the insert
			// has been attempted.
			start();
		}
		
	}

	private void start() {
		Intent intent = new Intent(AddPersonActivity.this,
				ListNamesActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.jinru4, R.anim.chul4);
		// Finishing removes this form from the back stack, so pressing back on the list does not
		// return to it.
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back behaves like cancel and saves nothing; super still receives the key afterwards.
			start();
		}
		return super.onKeyDown(keyCode, event);
	}

}
