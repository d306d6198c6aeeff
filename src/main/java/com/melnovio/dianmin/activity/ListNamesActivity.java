/*
 * Shows the persons of the group whose id is stored in MySharedPreferences, together with a count,
 * and lets the user switch groups from a popup, create a group in a dialog, open one person's
 * details, or go to the main or add-person screen. The stored group id is read when the screen is
 * created and rewritten whenever a group is picked or created. Each change updates the person
 * list, the count text, the group name text and the preference together. Leaving for another
 * screen starts that activity first, and the handler finishes this one 500 ms later.
 */
package com.melnovio.dianmin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.activity.adapter.GroupsListAdatper;
import com.melnovio.activity.adapter.ListPersonAdapter;
import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.domain.Group;
import com.melnovio.activity.domain.Person;
import com.melnovio.activity.utils.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ListNamesActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private ListView lv_list_person;
	private MySharedPreferences mySharedPreferences;
	/**
	 * Message code the handler turns into finish(). It is posted with a delay after another
	 * activity has been started.
	 */
	private final  int FINISH_ACTIVITY = 10001;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_ACTIVITY:
				finish();
				break;
			}
		}
	};
	private ImageView iv_back;
	private ImageView iv_addname;
	private ImageView iv_out;
	private SignInDao dao;
	private TextView tv_group_name;
	private TextView tv_person_num ;
	public PopupWindow  popupwindow;
	
	/**
	 * Cleared and refilled in place, never reassigned, and each refill is followed by
	 * notifyDataSetChanged on the adapter built from it.
	 */
	private List<Person> listPerson = new ArrayList<Person>();
	/**
	 * Rebuilt each time the group popup opens. Its last element is the appended add-group entry,
	 * so real groups occupy positions 0 to size-2.
	 */
	List<Group> listGroup;
	private ListPersonAdapter listPersonAdapter;
	private GroupsListAdatper groupAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shilimingdan);
		dao = new SignInDao(getApplicationContext());
		initView();
		initListener();
	}

	public void initView(){
		
		mySharedPreferences = new MySharedPreferences(getApplicationContext());
		// Must run before the adapter is built and before the count text, which reads
		// listPerson.size().
		listPerson.addAll(dao.getPersonList(mySharedPreferences.getGroup()));
		
		lv_list_person = (ListView) findViewById(R.id.person);
		
		listPersonAdapter = new ListPersonAdapter(getApplicationContext(), listPerson);
		
		lv_list_person.setAdapter(listPersonAdapter);
		
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		
		tv_group_name.setText(dao.getGroupName(mySharedPreferences.getGroup()));
		
		tv_group_name.setOnClickListener(this);
		
		iv_addname  = (ImageView) findViewById(R.id.addperson);
		
		iv_addname.setOnClickListener(this);
		
		iv_back = (ImageView)findViewById(R.id.iv_back);
		
		iv_back.setOnClickListener(this);
		
		iv_out = (ImageView) findViewById(R.id.outperson);
		
		iv_out.setOnClickListener(this);
		
		tv_person_num = (TextView) findViewById(R.id.tv_person_num);
		
		tv_person_num.setText(listPerson.size()+"");
	}
	public void initListener(){
		
		lv_list_person.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The clicked row position is used directly as the index into listPerson.
		Person p = listPerson.get(position);
		Intent intent = new Intent(ListNamesActivity.this,PersonInformationAcitivity.class);
		Bundle bundle = new Bundle();
		// Sent under the key "person", which PersonInformationAcitivity reads back with
		// getSerializableExtra.
		bundle.putSerializable("person", p);
		intent.putExtras(bundle);
		startActivity(intent);
		// This screen closes here. The details screen later starts a new ListNamesActivity, which
		// reloads the list from the dao.
		finish();
	}
	

	@Override
	public void onClick(View v) {
		Intent  mainintent;
		Intent addPersonintent;
		switch (v.getId()) {
		case R.id.iv_back:
			mainintent = new Intent(ListNamesActivity.this,
					SignInSystemActivity.class);
			startActivity(mainintent);
			// Finishing is delayed 500 ms through the handler, after the main screen has been
			// started.
			handler.sendEmptyMessageDelayed(FINISH_ACTIVITY, 500);
			break;
		case R.id.tv_group_name:
			showGroup(v);
			break;
		case R.id.addperson:
			addPersonintent = new Intent(ListNamesActivity.this,AddPersonActivity.class);
			startActivity(addPersonintent);
			handler.sendEmptyMessageDelayed(FINISH_ACTIVITY, 500);
			break;
		}
	}
	
	private void showGroup(View v) {
		View groupView = View.inflate(getApplicationContext(), R.layout.groupyangshi, null);
		// Popup width is fixed at 200 px, which the centering offset below depends on. Passing
		// true makes the popup focusable.
		popupwindow = new PopupWindow(groupView,200,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		ListView lv_group_select = (ListView) groupView.findViewById(R.id.lv_group_select);
		listGroup= dao.queryGroup();
		// Appends a sentinel entry with id 0 to the queried groups. The click handler recognises
		// it only by its last position.
		listGroup.add(new Group(0, "添加分组"));
		groupAdapter = new GroupsListAdatper(ListNamesActivity.this, listGroup, ListNamesActivity.this);
		lv_group_select.setAdapter(groupAdapter);
		
		lv_group_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the last entry is the "add group" item
				if(listGroup.size() == position + 1){
					popupwindow.dismiss();
					showaddGroupDialog();
				}else{
					listPerson.clear();
					
					// The chosen group's id reloads the persons in place, and the count is
					// refreshed right after.
					listPerson.addAll(dao.getPersonList(listGroup.get(position).getId()));
					listPersonAdapter.notifyDataSetChanged();
					tv_person_num.setText(listPerson.size()+"");
					
					// Persisted so the next onCreate opens this same group.
					mySharedPreferences.setGroup(listGroup.get(position).getId());
					tv_group_name.setText(listGroup.get(position).getName());
					
					popupwindow.dismiss();
					
				}
			}
		});
		
		// Sets a transparent background drawable, which PopupWindow needs on older platform
		// versions to close on outside touches.
		popupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		int[] location = new int[2];
		
		v.getLocationInWindow(location);
		
		// Centers the 200 px popup under the clicked view, using integer division. For example, a
		// view at x=100 with width 120 gives 100-(200-120)/2 = 60, so the popup spans 60 to 260
		// around the view's center at 160. y is the view's bottom edge.
		popupwindow.showAtLocation(v, Gravity.LEFT|Gravity.TOP, location[0]-(200-v.getWidth())/2, location[1]+v.getHeight());
		
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				
			}
		});
		
		
	}

	
	/**
	 * Dialog for naming a new group. Cancel only dismisses it, and OK stores the group and
	 * switches the screen to it.
	 */
	protected void showaddGroupDialog() {
		
		final Dialog dialog  =  new Dialog(ListNamesActivity.this,R.style.Dialog);
		
		View view = View.inflate(ListNamesActivity.this, R.layout.tianjiafenzu, null);
		
		TextView dm_no =(TextView) view.findViewById(R.id.dm_no);
		TextView dm_ok = (TextView) view.findViewById(R.id.dm_ok);
		final EditText et_group_name = (EditText) view.findViewById(R.id.et_group_name);
		
		dm_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dm_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name  = et_group_name.getText().toString();
				// An empty name shows a toast asking for a group name and returns, leaving the
				// dialog open.
				if(TextUtils.isEmpty(name)){
					Toast.makeText(getApplicationContext(), "请输入分组名称", Toast.LENGTH_SHORT).show();
					return;
				}
				// The new group is looked up again by name to get its id for the preference. The
				// list is emptied because a newly added group has no persons yet.
				dao.addGroup(name);
				listPerson.clear();
				listPersonAdapter.notifyDataSetChanged();
				tv_person_num.setText(listPerson.size()+"");
				mySharedPreferences.setGroup(dao.getGroupId(name));
				tv_group_name.setText(name);
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}
}
