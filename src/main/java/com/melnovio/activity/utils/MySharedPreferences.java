/*
 * Persists the selected roll-call group id in the private "sign" preferences file. The editor is
 * created once and reused, and each setGroup call writes synchronously through commit.
 */
package com.melnovio.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	public  MySharedPreferences(Context context) {
		// Only this app can read the "sign" file.
		sp=context.getSharedPreferences("sign", Context.MODE_PRIVATE);
		editor=sp.edit();
	}
	public void setGroup(int id){
		editor.putInt("group", id);
		editor.commit();
	}
	public int getGroup(){
		return sp.getInt("group", 1);//1为默认的签到分组。
	}

}
