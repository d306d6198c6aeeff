/*
 * Splash screen that opens SignInSystemActivity 2000 ms after creation, or sooner on the first
 * touch, and finishes itself one second later. isfastInter lets only the first INTER_MAIN_ACTIVITY
 * message start the next screen, even if the timed message and several touch messages all arrive.
 */
package com.melnovio.dianmin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

public class LoginActivity extends Activity  {


	private final int INTER_MAIN_ACTIVITY = 10001;
	private final int DALAYED = 2000;
	private final int FINSHACTIVITY = 10002;
	private boolean isfastInter = false;
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case INTER_MAIN_ACTIVITY:
				if(!isfastInter)
				{
					isfastInter = true;
					startActivity();
					handler.sendEmptyMessageDelayed(FINSHACTIVITY,1000);
					
				}
				break;
			case FINSHACTIVITY:
				finish();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiazai);
		handler.sendEmptyMessageDelayed(INTER_MAIN_ACTIVITY,DALAYED);
	}
	
	private void startActivity()
	{
		Intent intent = new Intent(getApplicationContext(),SignInSystemActivity.class);
		startActivity(intent);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each touch posts the same message, and the flag ignores all but the first.
		handler.sendEmptyMessage(INTER_MAIN_ACTIVITY);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending messages so a destroyed splash neither starts the next screen nor calls
		// finish again.
		handler.removeMessages(INTER_MAIN_ACTIVITY);
		handler.removeMessages(FINSHACTIVITY);
	}
}
