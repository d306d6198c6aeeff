package com.melnovio.dianmin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melnovio.activity.db.SignInDBOpenHelper;
import com.melnovio.activity.db.dao.SignInDao;
import com.melnovio.activity.domain.Person;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screen tests share: the app's own database, people added to it, and screens started as
 * the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected final SignInDao dao = new SignInDao(app);

	/** Adds a person to the group and returns them as the database holds them. */
	protected Person person(int group, String name, String studentNum) {
		Person p = new Person();
		p.setG_id(group);
		p.setName(name);
		p.setStudentNum(studentNum);
		p.setSex("男");
		dao.addPerson(p);
		List<Person> list = dao.getPersonList(group);
		return list.get(list.size() - 1);
	}

	/** The signcase rows as "name:ishere@data", in the order they were written. */
	protected List<String> rows() {
		List<String> rows = new ArrayList<String>();
		Cursor c = new SignInDBOpenHelper(app).getReadableDatabase().rawQuery(
				"select p.name, s.ishere, s.data from signcase s join person p on p.id = s.p_id order by s.id", null);
		while (c.moveToNext()) {
			rows.add(c.getString(0) + ":" + c.getInt(1) + "@" + c.getString(2));
		}
		c.close();
		return rows;
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app, type));
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String startedClass(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}
}
