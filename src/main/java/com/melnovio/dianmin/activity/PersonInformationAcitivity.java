/*
 * Shows the Person passed in the "person" extra and lets the user unlock more fields, save the
 * edits through SignInDao, or delete the person. The back icon saves first and the back key does
 * not; both return to a freshly started ListNamesActivity. A failed delete is reported as a toast
 * posted through the handler. initView must run before init, because init writes into the views
 * that initView looks up.
 */
package com.melnovio.dianmin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.domain.Person;
import com.melnovio.activity.exception.DeleteException;

public class PersonInformationAcitivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private ImageView iv_edit;
	private Person person ;
	private EditText et_name;
	private EditText et_person_note;
	private ImageView iv_sex;
	private EditText et_email;
	private EditText et_phone;
	private EditText et_address;
	private LinearLayout ll_name;
	private LinearLayout ll_note;
	private LinearLayout ll_xb;
	private LinearLayout ll_xh;
	private RadioButton rb1 = null;
	private RadioButton rb2 = null;
	private EditText et_person_name;
	
	private EditText et_person_num;
	private EditText et_note;
	private Button btn ;
	private SignInDao dao ;
	
	private final int DELETEERROR = 10001;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DELETEERROR:
				Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenxinxi);
		// Cast from the serializable extra put by ListNamesActivity.onItemClick.
		person =(Person) this.getIntent().getSerializableExtra("person");
		dao = new SignInDao(getApplicationContext());
		initView();
		init();
	}
	

	private void init() {
		// Only the exact string "男" (male) selects the male icon and rb1. Any other value selects
		// the female icon and rb2.
		if(person.getSex().equals("男")){
			iv_sex.setBackgroundResource(R.drawable.nan);
			rb1.setChecked(true);
		}else {
			iv_sex.setBackgroundResource(R.drawable.nv);
			rb2.setChecked(true);
		}
		et_person_name.setText(person.getName());
		et_person_num.setText(person.getStudentNum());
		et_person_note.setText(person.getNote());
		
		// Name and note are also copied into et_name and et_note, but save reads only
		// et_person_name and et_person_note.
		et_name.setText(person.getName());
		et_note.setText(person.getNote());
		
		et_phone.setText(person.getTelephonNum());
		et_email.setText(person.getEmail());
		et_address.setText(person.getAddress());
	}


	private void initView() {
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_xh = (LinearLayout) findViewById(R.id.ll_xh);
		ll_xb = (LinearLayout) findViewById(R.id.ll_xb);
		ll_note = (LinearLayout) findViewById(R.id.ll_note);
		
		et_person_name = (EditText) findViewById(R.id.et_person_name);
		this.et_person_num = (EditText) findViewById(R.id.et_person_xs);
		this.et_person_note = (EditText) findViewById(R.id.et_person_note);
		this.iv_edit = (ImageView) findViewById(R.id.iv_edit);
		this.iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		et_address = (EditText) findViewById(R.id.et_address);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		et_name = (EditText) findViewById(R.id.et_name);
		// et_note is bound to the view with id tv_note.
		et_note = (EditText) findViewById(R.id.tv_note);
		
		btn = (Button) findViewById(R.id.btn_delete);
		btn.setOnClickListener(this);
		
		rb1 = (RadioButton) findViewById(R.id.rbtn1);
		rb2 = (RadioButton) findViewById(R.id.rbtn2);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The back icon writes the edited fields to the dao before returning to the list.
			save();
			break;
		case R.id.iv_edit:
			editable();
			break;
		case R.id.btn_delete:
			
			try {
				// Deletion needs both the group id and the person id. On success this screen just
				// finishes. On DeleteException it stays open and shows a failure toast.
				dao.deletePerson(person.getG_id(),person.getId());
				finish();
			} catch (DeleteException e) {
				handler.sendEmptyMessage(DELETEERROR);
			}
			break;
		}
	}


	/**
	 * Copies the form back into the same Person object. A checked rb1 stores "男" (male) and
	 * anything else stores "女" (female). The object keeps the ids read from the extra, and
	 * upPersonData writes it.
	 */
	private void save() {
		if(rb1.isChecked()){
			person.setSex("男");
		}else{
			person.setSex("女");
		}
		
		person.setName(et_person_name.getText().toString());
		person.setStudentNum(et_person_num.getText().toString());
		person.setNote(et_person_note.getText().toString());
		person.setTelephonNum(et_phone.getText().toString());
		person.setEmail(et_email.getText().toString());
		person.setAddress(et_address.getText().toString());
				
		dao.upPersonData(person);
		start();
		finish();
	}
	

	/**
	 * Opens a new list screen with a custom enter and exit animation, then finishes this one.
	 */
	public void start() {
		Intent intent = new Intent(this,ListNamesActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.jinru4, R.anim.chul4);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the list without saving. The super call still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			start();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Enables the phone, email and address fields and ll_xh, and shows the name, sex and note rows
	 * and the delete button. Nothing in this class hides them again.
	 */
	public void editable(){
		et_phone.setEnabled(true);
		et_email.setEnabled(true);
		et_address.setEnabled(true);
		ll_xh.setEnabled(true);
		ll_name.setVisibility(View.VISIBLE);
		ll_xb.setVisibility(View.VISIBLE);
		ll_note.setVisibility(View.VISIBLE);
		btn.setVisibility(View.VISIBLE);
	}
}
