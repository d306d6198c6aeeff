/*
 * Shows the main menu grid and sends each tapped cell to another screen, refusing the cells that
 * need data the current group does not have yet. onCreate wires the app wall button, the DAO, the
 * preferences helper and the grid. onResume rebuilds the banner ad each time the screen comes back
 * to the foreground. The back key is intercepted, so leaving takes two presses within two seconds.
 */
package com.melnovio.dianmin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melnovio.activity.adapter.MainAdapter;
import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.utils.MySharedPreferences;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.qq.e.appwall.GdtAppwall;

public class SignInSystemActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private MainAdapter mainAdapter;
	private GridView gv_order;
	private SignInDao dao;
	private MySharedPreferences mySharedPreferences;
	private AdView bannerAD;// 腾讯广点通
	private RelativeLayout bannerContainer;// 广点通广告容器
	/**
	 * Time of the last back press that showed the exit hint; because it starts at 0, the first
	 * press always shows the hint.
	 */
	private Long exitTime = 0l; // 退出程序的时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhucaidan);
		bannerContainer = (RelativeLayout) this.findViewById(R.id.bannercontainer);
		// Built once per onCreate and captured by the listener below, so every tap on the image
		// reuses this same app wall.
		final GdtAppwall appwall = new GdtAppwall(SignInSystemActivity.this,
				"YOUR_GDT_APP_ID", "YOUR_APPWALL_POS_ID", false);
		ImageView tuijian = (ImageView) this.findViewById(R.id.tuijian);
		tuijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				appwall.doShowAppWall();
			}
		});
		// The DAO and preferences are created before the listener is attached, so onItemClick can
		// use both from the first tap.
		dao = new SignInDao(getApplicationContext());
		mySharedPreferences = new MySharedPreferences(getApplicationContext());
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showBannerAD();
	}

	private void showBannerAD() {
		bannerAD = new AdView(this, AdSize.BANNER, "YOUR_GDT_APP_ID",
				"YOUR_BANNER_POS_ID");
		AdRequest adr = new AdRequest();
		adr.setRefresh(20);// 设置广点通重复时间
		// A new AdView is built on every resume, so clearing the container first keeps only one
		// banner in it.
		bannerContainer.removeAllViews();
		bannerContainer.addView(bannerAD);
		bannerAD.fetchAd(adr);
	}

	private void initView() {
		gv_order = (GridView) findViewById(R.id.gv_order);
		mainAdapter = new MainAdapter(getApplicationContext());
		gv_order.setAdapter(mainAdapter);
	}

	private void initListener() {
		gv_order.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View contentView,
			int position, long id) {
		// Positions follow the cell order of the adapter. Cells 0, 5 and 6 always act, while cells
		// 1 to 4 first ask the DAO about the group stored in preferences. The group is read at tap
		// time, so a group chosen on another screen takes effect here. Any other position does
		// nothing.
		switch (position) {
		case 0:
			Intent listNamesActivityintent = new Intent(
					SignInSystemActivity.this, ListNamesActivity.class);
			startActivity(listNamesActivityintent);
			overridePendingTransition(R.anim.chul, R.anim.jinru);
			break;
		case 1:
			// Roll call needs at least one person in the group; the history, statistics and search
			// cells below need at least one recorded sign-in instead.
			if (dao.getIsHavePerson(mySharedPreferences.getGroup())) {
				Intent dianMingintent = new Intent(SignInSystemActivity.this,
						DianMingActivity.class);
				startActivity(dianMingintent);
				overridePendingTransition(R.anim.chul, R.anim.jinru);
			} else {
				Toast.makeText(getApplicationContext(), "请添加要签到人", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 2:
			if (dao.getIsHaveCase(mySharedPreferences.getGroup())) {
				Intent historyintent = new Intent(SignInSystemActivity.this,
						HistoryActivity.class);
				startActivity(historyintent);
				overridePendingTransition(R.anim.chul, R.anim.jinru);
			} else {
				Toast.makeText(getApplicationContext(), "请先进行签到",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			if (dao.getIsHaveCase(mySharedPreferences.getGroup())) {
				Intent tongjiintent = new Intent(SignInSystemActivity.this,
						TongJiActivity.class);
				startActivity(tongjiintent);
				overridePendingTransition(R.anim.chul, R.anim.jinru);
			} else {
				Toast.makeText(getApplicationContext(), "请先进行签到",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			if (dao.getIsHaveCase(mySharedPreferences.getGroup())) {
				Intent searchintent = new Intent(SignInSystemActivity.this,
						SearchActivity.class);
				startActivity(searchintent);
				overridePendingTransition(R.anim.chul, R.anim.jinru);
			} else {
				Toast.makeText(getApplicationContext(), "请先进行签到",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:
			Intent aboutintent = new Intent(SignInSystemActivity.this,
					AboutActivity.class);
			startActivity(aboutintent);
			overridePendingTransition(R.anim.chul, R.anim.jinru);
			break;
		case 6:
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: with exitTime 0, a press at 10000 ms shows the hint and stores 10000. A
			// second press at 11500 ms is 1500 ms later, so the activity finishes; a press at
			// 12500 ms would show the hint again.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis(); // 更新时间
			} else {
				finish();
			}
			return true;// 返回true,程序响应事件,false程序响应变为父类
		}
		// Every key other than a back key going down reaches the default dispatch.
		return super.dispatchKeyEvent(event);
	}

}
