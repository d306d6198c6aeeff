/*
 * Shows the guanyu layout and nothing more; the back key finishes it, as MainMenuTest checks.
 */
package com.melnovio.dianmin.activity;

import android.app.Activity;
import android.os.Bundle;

/*关于界面*/
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu);
	}
}
