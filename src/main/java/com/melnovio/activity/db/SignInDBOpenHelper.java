/*
 * Creates the SQLite file signin.db at schema version 1 with three tables: groupperson holds named
 * groups, person holds members linked to a group through g_id, and signcase holds one attendance
 * mark per row, tying g_id and p_id to a data serial string that identifies a sign-in session.
 * onCreate also inserts one group row, so a fresh database starts with a group whose id is 1.
 */
package com.melnovio.activity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**    	
 * @Description: 管理 创建 更新实列数据库
 *  
 */
public class SignInDBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "signin.db";

	public SignInDBOpenHelper(Context context) {
		// The version passed here is 1; onUpgrade is only called when this number is raised above
		// the version stored in the file.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建实列表
		db.execSQL("create table groupperson(id integer primary key autoincrement, groupname varchar(20))");
		// 初始化创建的一个实列表 “实列名单”
		db.execSQL("insert into groupperson(groupname) values ('实列名单')");
		// 创建人员表 id唯一  name姓名  studentnum学号  sex性别  telephonenum号码  email邮箱 address地址 note备注
		db.execSQL("create table person("
				+ "id integer primary key autoincrement,"
				+ "g_id integer," 
				+ "name varchar(20)," 
				+ "studentnum varchar(20)," 
				+ "sex varchar(20)," 
				+ "telephonenum varchar(20),"
				+ "email varchar(20)," 
				+ "address varchar(20)," 
				+ "note varchar(20))");
		// 创建签到数据表 g_id实例表的外键 p_id 人员表的外键 ishere 签到状态
		// data 一次签到的日期加时间组成的序列号
		db.execSQL("create table signcase("
				+ "id integer primary key autoincrement,"
				+ "g_id integer,"
				+ "p_id integer," 
				+ "ishere interger,"
				+ "data varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
