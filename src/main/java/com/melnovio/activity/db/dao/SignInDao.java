/*
 * Wraps the reads and writes of the sign-in tables behind one SQLiteOpenHelper. Each method opens
 * a database, runs its statements and closes the database before returning, so callers need no
 * open or close order. Groups, people and sign-in rows are linked by integer ids: a person's g_id
 * names its group, and a signcase row pairs g_id and p_id with a data serial string marking one
 * session. Session filters compare these serials as strings, so time ranges only work when serials
 * sort in time order. Multi-step writes and deletes run in a transaction, and some failures are
 * rethrown as DeleteException or QueryFailException.
 */
package com.melnovio.activity.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnovio.activity.db.SignInDBOpenHelper;
import com.melnovio.activity.domain.Group;
import com.melnovio.activity.domain.HistoryQD;
import com.melnovio.activity.domain.Person;
import com.melnovio.activity.domain.PersonQD;
import com.melnovio.activity.exception.AddFailException;
import com.melnovio.activity.exception.DeleteException;
import com.melnovio.activity.exception.QueryFailException;

import java.util.ArrayList;
import java.util.List;

/**    	
 * @Description: 签到与实列数据库访问数据接口
 */
public class SignInDao {

	/**
	 * Shared by every method; each call gets its own database handle from it and closes that
	 * handle before returning.
	 */
	private SignInDBOpenHelper helper;

	/**
	 * SignInDao的构造函数
	 * @param context
	 *            上下文
	 */
	public SignInDao(Context context) {

		// Building the helper does not open the file; the file is opened or created on the first
		// getReadableDatabase or getWritableDatabase call.
		helper = new SignInDBOpenHelper(context);
	}

	/**
	 * 添加一个人员
	 * 
	 * @param p
	 *            人员信息
	 */
	public void addPerson(Person p) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The id column is left out so autoincrement assigns it; g_id is bound as text, and the
		// integer affinity of the column stores it as a number, so later g_id=? lookups with gid +
		// "" still match.
		db.execSQL(
				"insert into person (g_id,name,studentnum,sex,telephonenum,email,address,note) values (?,?,?,?,?,?,?,?)",
				new String[] { p.getG_id() + "", p.getName(),
						p.getStudentNum(), p.getSex(), p.getTelephonNum(),
						p.getEmail(), p.getAddress(), p.getNote() });
		db.close();
	}

	/**
	 * 一次添加一组人员 存入时如果存入有问题 回滚原来数据
	 * 
	 * @param list
	 *            一组person List集合
	 * @throws AddFailException
	 */
	public void addListPerson(List<Person> list) throws AddFailException {
		SQLiteDatabase db = helper.getWritableDatabase();
		// If any insert throws, setTransactionSuccessful is never reached, so endTransaction in
		// the finally rolls back every row from this list and the exception reaches the caller; an
		// empty list commits nothing.
		db.beginTransaction(); // 使用事务访问数据库
		try {
			for (Person p : list) {
				db.execSQL(
						"insert into person (g_id,name,studentnum,sex,telephonenum,email,address,note) values (?,?,?,?,?,?,?,?)",
						new String[] { p.getG_id() + "", p.getName(),
								p.getStudentNum(), p.getSex(),
								p.getTelephonNum(), p.getEmail(),
								p.getAddress(), p.getNote() });
			}
			db.setTransactionSuccessful();
			return;
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 添加一个新的实列
	 * 
	 * @param groupname
	 *            实列名
	 */
	public void addGroup(String groupname) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into groupperson(groupname) values(?)",
				new String[] { groupname });
		db.close();
	}

	/**
	 * 添加一条签到数据
	 * 
	 * @param p
	 *            人员信息
	 * @param time
	 *            时间序列号
	 * @param ishere
	 *            签到状态 1表示签到
	 * @param isUp
	 *            第一次添加是false 更新是true
	 */
	public void insertSigncase(Person p, String time, int ishere, boolean isUp) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// When true, only the ishere value of the existing row with the same group, person and
		// serial is rewritten. When false, a new row is appended, so calling twice with false for
		// one session leaves two rows, and the counting queries count both. queryISSignCase checks
		// the same triple.
		if (isUp) {
			ContentValues values = new ContentValues();
			values.put("ishere", ishere);
			db.update("signcase", values, "g_id=? and p_id = ? and data = ?",
					new String[] { p.getG_id() + "", p.getId() + "", time });
		} else {
			db.execSQL(
					"insert into signcase (g_id,p_id,ishere,data) values (?,?,?,?)",
					new String[] { p.getG_id() + "", p.getId() + "",
							ishere + "", time });
		}
		db.close();
	}

	/**
	 * 根据实列名查实列ID
	 * 
	 * @param name
	 *            实列名
	 * @return 实列id
	 */
	public int getGroupId(String name) {
		// Returns 0 when no group has this name; autoincrement ids start at 1, so 0 never names a
		// stored group. If names repeat, the first row the cursor yields wins.
		int groupid = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("groupperson", new String[] { "id" }, 
				"groupname=?",
				new String[] { name }, null, null, null);
		if (cursor.moveToNext()) {
			groupid = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return groupid;
	}

	/**
	 * 根据实列id查询实列中time以后的集体签到信息
	 * 
	 * @param gid
	 * @param time
	 * @return 所有签到详情集合
	 */
	public List<HistoryQD> queryGroupSignCase(int gid, String time) {
		// Collects the group's distinct session serials and keeps those strictly after time. For
		// each one, a second query counts ishere 1 as present and any other value as absent; rows
		// 1, 1, 2 for serial S give HistoryQD(S, 2, 1).
		List<HistoryQD> list = new ArrayList<HistoryQD>();

		SQLiteDatabase db = helper.getReadableDatabase();
		db.beginTransaction();
		Cursor cur = null;
		Cursor cursor = null;
		try {
			// 查询所有数据 data 作为一次签到数据系列号
			cur = db.query("signcase", new String[] { "distinct data" }, "g_id=?",
					new String[] { gid + "" }, null, null, null);
			while (cur.moveToNext()) {
				// compareTo > 0 excludes a serial equal to time, unlike the >= filters used by the
				// other time queries.
				if (cur.getString(0).compareTo(time) >  0 ){
					int ishereNum = 0;
					int nohereNum = 0;
					cursor = db.query("signcase", new String[] { "ishere" },
						"g_id=? and data = ?",new String[] { gid + "" ,cur.getString(0)}, null, null, null);
					while (cursor.moveToNext()) {
						if (cursor.getInt(0) == 1)
							ishereNum++;
						else
							nohereNum++;
					}
					cursor.close();
					HistoryQD hqd = new HistoryQD(cur.getString(0),ishereNum,nohereNum);
					list.add(hqd);
				}

			}
			db.setTransactionSuccessful();
		} catch (Exception e){
			// Any failure is printed and swallowed, and the list built so far is returned,
			// possibly empty.
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (cur != null)
				cur.close();
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * 查询该人员在给定时间是否已有签到数据
	 * 
	 * @param p
	 *            人员信息
	 * @param time
	 *            日期
	 * @return
	 */
	public boolean queryISSignCase(Person p, String time) {
		// True as soon as one row matches the group, person and serial triple, whatever its ishere
		// value.
		boolean b = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("signcase", null,
				"g_id=? and p_id = ? and data = ?",
				new String[] { p.getG_id() + "", p.getId() + "", time }, null,
				null, null);
		if (cursor.moveToNext())
			b = true;
		cursor.close();
		db.close();
		return b;
	}

	/**
	 * 查询所有实例名
	 * 
	 * @return 实例集合
	 */
	public List<Group> queryGroup() {
		List<Group> grouplist = new ArrayList<Group>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("groupperson", null, null, null, null, null,
				null);
		while (cursor.moveToNext()) { 
			Group group = new Group();
			group.setId(cursor.getInt(cursor.getColumnIndex("id")));
			group.setName(cursor.getString(cursor.getColumnIndex("groupname")));
			grouplist.add(group);
		}
		cursor.close();
		db.close();
		return grouplist;
	}

	/**
	 * 根据实列id查询名字
	 * 
	 * @param gid
	 *            实列ID
	 * @return 实列名
	 */
	public String getGroupName(int gid) {
		// Returns null when no row has this id; id is the primary key, so the loop sees at most
		// one row.
		String groupname = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("groupperson", new String[] { "groupname" },
				"id=?", new String[] { gid + "" }, null, null, null);
		while (cursor.moveToNext()) {
			groupname = cursor.getString(cursor.getColumnIndex("groupname"));
		}
		cursor.close();
		db.close();
		return groupname;
	}

	/**
	 * 根据实列id查询实列人员信息集合用于名单管理
	 * 
	 * @param gid
	 *            实列ID
	 * @return 实列id 的人员 集合
	 */
	public List<Person> getPersonList(int gid) {
		List<Person> personlist = new ArrayList<Person>();
		SQLiteDatabase db = helper.getWritableDatabase();

		// Columns are read by position, which relies on select * following the create order: 0 id,
		// 1 g_id, 2 name through 8 note. Adding or reordering columns in person shifts these
		// indexes. g_id is taken from the argument instead of column 1.
		Cursor cursor = db.query("person", null, "g_id=?",
				new String[] { gid + "" }, null, null, null);
		while (cursor.moveToNext()) { 
			Person person = new Person();
			person.setId(cursor.getInt(0));
			person.setG_id(gid);
			person.setName(cursor.getString(2));
			person.setStudentNum(cursor.getString(3));
			person.setSex(cursor.getString(4));
			person.setTelephonNum(cursor.getString(5));
			person.setEmail(cursor.getString(6));
			person.setAddress(cursor.getString(7));
			person.setNote(cursor.getString(8));
			personlist.add(person);
		}
		cursor.close();
		db.close();
		return personlist;
	}

	/**
	 * 根据人员ID查询签到情况
	 * 
	 * @param gid
	 *            实列id
	 * @param listtime
	 *            签到的日期集合
	 * @param listPersonQD
	 * @return 包含个人签到信息的集合 PersonQD 里面包含 出勤次数 缺勤次数
	 * @throws QueryFailException
	 */
	public List<PersonQD> queryPersonQianDao(int gid, List<String> listtime,
			List<PersonQD> listPersonQD) throws QueryFailException {
		// For every person and every listed serial, that person's rows are counted: ishere 1 adds
		// to the ishere counter and any other value adds to nohere. Counts are added to what the
		// PersonQD objects already hold, and the same objects are returned. Example: two serials,
		// one marked 1 and one marked 2, add 1 to each counter.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (PersonQD personqd : listPersonQD) {
				for (String time : listtime) {
					Cursor cursor = db.query("signcase",
							new String[] { "ishere" },
							"g_id=? and p_id = ? and data= ? ",
							new String[] { gid + "", personqd.getId() + "",
									time }, null, null, null);
					while (cursor.moveToNext()) {
						if (cursor.getInt(0) == 1)
							personqd.setIshere(personqd.getIshere() + 1);
						else
							personqd.setNohere(personqd.getNohere() + 1);
					}
					cursor.close();
				}
			}
			db.setTransactionSuccessful(); 
			return listPersonQD;
		} catch (Exception e) {
			// Any failure becomes QueryFailException; setTransactionSuccessful was skipped, so the
			// transaction is ended without success.
			throw new QueryFailException();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 根据实列与一次签到的时间 计算出勤和缺席的人数
	 * 
	 * @param gid
	 *            实列ID
	 * @param time
	 *            日期
	 * @return 返回出勤与缺勤人数 int [] 0表示出勤 1表示缺勤
	 * @throws QueryFailException
	 *             查询异常抛出异常
	 */
	public int[] queryGroupQianDao(int gid, String time)
			throws QueryFailException {
		// Index 0 counts ishere 1, and index 1 counts values 2 through 5. Other values, such as 0,
		// are counted nowhere, so the two totals can fall short of the row count; values 1, 3, 5,
		// 0 give {1, 2}. This differs from queryGroupSignCase, which counts every non-1 value as
		// absent.
		int[] ishere = new int[2]; // 0表示出勤 1表示缺勤
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		Cursor cursor = null;
		try {

			cursor = db.query("signcase", new String[] { "ishere" },
					"g_id=? and data= ?", new String[] { gid + "", time }, null,
					null, null);
			while (cursor.moveToNext()) { 
				switch (cursor.getInt(0)) {
				case 1:
					ishere[0]++;
					break;
				case 2:
					ishere[1]++;
					break;
				case 3:
					ishere[1]++;
					break;
				case 4:
					ishere[1]++;
					break;
				case 5:
					ishere[1]++;
					break;
				default:
					break;
				}
			}
			return ishere;
		} catch (Exception e) {
			throw new QueryFailException();
		} finally {
			db.endTransaction();
			cursor.close();
			db.close();
		}
	}

	/**
	 * 查询实列中时间不早于time的签到时间集合
	 * 
	 * @param g_id
	 * @param time
	 * @return 带每次签到时间的 HistoryQD 集合
	 */
	public List<HistoryQD> queryGroupQianDaoTime(int g_id, String time) {
		List<HistoryQD> list = new ArrayList<HistoryQD>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cur = db.query("signcase", new String[] { "distinct data" },
				"g_id=?", new String[] { g_id + "" }, null, null, "id desc");
		while (cur.moveToNext()) { 
			String s = cur.getString(0);
			// >= keeps a serial equal to time.
			if (s.compareTo(time) >=0 ) {
				HistoryQD hd = new HistoryQD(s);
				list.add(hd);
			}
		}
		cur.close();
		db.close();
		return list;
	}
	
	/**
	 * 查询所有时间数据
	 * 
	 * @param g_id
	 *            实列ID
	 * @return  返回 所有时间信息的集合
	 */
	public List<HistoryQD> queryGroupQianDaoAllTime(int g_id) {
		List<HistoryQD> list = new ArrayList<HistoryQD>();
		SQLiteDatabase db = helper.getWritableDatabase();
		// Same query as queryGroupQianDaoTime with no time filter, so every session serial of the
		// group is returned.
		Cursor cur = db.query("signcase", new String[] { "distinct data" },
				"g_id=?", new String[] { g_id + "" }, null, null, "id desc");
		while (cur.moveToNext()) {
			String s = cur.getString(0);
			HistoryQD hd = new HistoryQD(s);
			list.add(hd);
		}
		cur.close();
		db.close();
		return list;
	}

	/**
	 * 在实列id时间为time以后的上传的时间集合
	 * 
	 * @param gid
	 * @param time
	 * @return 带所有日期 序列号的集合
	 */
	public List<String> queryQianDaoTime(int gid, String time) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = helper.getWritableDatabase();

		// A null time returns every serial of the group. Otherwise the same >= filter as
		// queryGroupQianDaoTime applies, and the results are plain strings.
		if (time == null) {
			Cursor cur = db.query("signcase", new String[] { "distinct data" },
					"g_id=?", new String[] { gid + "" }, null, null, "id desc");
			while (cur.moveToNext()) { 
				String s = cur.getString(0);
				list.add(s);
			}
			cur.close();
		} else {
			Cursor cur = db.query("signcase", new String[] { "distinct data" },
					"g_id=?", new String[] { gid + "" }, null, null, "id desc");
			while (cur.moveToNext()) { 
				String s = cur.getString(0);
				if (s.compareTo(time) >= 0) {
					list.add(s);
				}
			}
			cur.close();
		}
		db.close();
		return list;
	}

	/**
	 * 在实列id为gid 时间为time 到 totime 的所有上传时间集合
	 * 
	 * @param gid
	 *            实例ID
	 * @param time
	 *            起始时间
	 * @param totime
	 *            结束时间
	 * @return 返回日期 序列号的集合
	 */
	public List<String> queryQianDaoTime(int gid, String time, String totime) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cur = db.query("signcase", new String[] { "distinct data" },
				"g_id=?", new String[] { gid + "" }, null, null, "id desc");
		while (cur.moveToNext()) { 
			String s = cur.getString(0);
			// The start bound is inclusive. The end bound is totime with "235959" appended, so a
			// serial made of totime followed by six digits passes when those digits are at most
			// 235959. For example, totime + "093000" is kept, while a serial starting with a
			// larger prefix is dropped.
			if (s.compareTo(time) >= 0
					&& (totime + "235959").compareTo(s) >= 0) {
				list.add(s);
			}
		}
		cur.close();
		db.close();
		return list;
	}

	/**
	 * 根据gid判断该实列中是否有人员
	 * 
	 * @param id
	 * @return
	 */
	public boolean getIsHavePerson(int id) {
		boolean b = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		// True on the first person row with this g_id, without reading any columns.
		Cursor cursor = db.query("person", null, "g_id = ?",
				new String[] { id + "" }, null, null, null);
		if (cursor.moveToNext()) { 
			b = true;
		}
		cursor.close();
		db.close();
		return b;
	}

	/**
	 * 
	 * @param id
	 *            实列id
	 * @return 是否有集体签到数据
	 */
	public boolean getIsHaveCase(int id) {
		boolean b = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		// True on the first signcase row with this g_id.
		Cursor cursor = db.query("signcase", null, "g_id = ?",
				new String[] { id + "" }, null, null, null);
		if (cursor.moveToNext()) {
			b = true;
		}
		cursor.close();
		db.close();
		return b;
	}

	/**
	 * 更新个人信息数据
	 * 
	 * @param p
	 *            人员对象
	 */
	public void upPersonData(Person p) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Neither g_id nor id is written, so this cannot move a person to another group. A Person
		// whose g_id differs from the stored one updates no row.
		ContentValues values = new ContentValues();
		values.put("name", p.getName());
		values.put("studentnum", p.getStudentNum());
		values.put("sex", p.getSex());
		values.put("telephonenum", p.getTelephonNum());
		values.put("email", p.getEmail());
		values.put("address", p.getAddress());
		values.put("note", p.getNote());
		// The match needs both g_id and id.
		db.update("person", values, "g_id=? and id = ?", new String[] {
				p.getG_id() + "", p.getId() + "" });
		db.close();
	}

	/**
	 * 依据日期删除集体签到数据信息
	 * 
	 * @param gid
	 *            实列ID
	 * @param time
	 *            时间序列号
	 */
	public void deleteSigncaseShuju(String gid, String time) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// gid arrives already as a string and is bound directly. Every person's row for this
		// serial is removed, so the session disappears from all serial queries.
		db.delete("signcase", "g_id=? and data=?", new String[] {gid ,time});
		db.close();
	}

	/**
	 * 删除人员并将其签到数据一并删除
	 * 
	 * @param gid
	 *            实列表
	 * @param personId
	 *            人员ID
	 * @throws DeleteException
	 */
	public void deletePerson(int gid, int personId) throws DeleteException {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Sign-in rows are deleted before the person row, and both deletes share one
			// transaction, so a failure applies neither and throws DeleteException. The person
			// delete filters only by id, while the signcase delete also needs gid, so a mismatched
			// gid removes the person but keeps their sign-in rows.
			db.delete("signcase", "g_id=? and p_id=?", new String[] { gid + "",
					personId + "" });
			db.delete("person", "id=?", new String[] { personId + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw new DeleteException();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 删除实列
	 * 
	 * @param gid
	 *            实列ID
	 * @throws DeleteException
	 */
	public void deleteGroup(String gid) throws DeleteException {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The group row, its sign-in rows and its members are removed in one transaction, so a
			// failure leaves all three tables unchanged. gid is bound as text and matches the
			// integer columns through their affinity.
			db.delete("groupperson", "id=?", new String[] { gid });
			db.delete("signcase", "g_id=?", new String[] { gid });
			db.delete("person", "g_id=?", new String[] { gid });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw new DeleteException();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

}
