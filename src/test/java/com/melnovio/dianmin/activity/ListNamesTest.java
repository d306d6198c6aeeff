/*
 * Drives the names screen, its group popup and the add-person and person-detail screens, checking
 * both what they show and what the DAO then holds. Group 1 exists without being added, and the
 * screen starts on it until another group is chosen or added. The chosen group is stored, as later
 * starts and MySharedPreferences show. In the group popup the first row is group 1 and the last is
 * the entry that adds a group.
 */
package com.melnovio.dianmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melnovio.activity.domain.Person;
import com.melnovio.activity.utils.MySharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ListNamesTest extends AppTest {

	private ListView openGroups(ListNamesActivity list) {
		list.findViewById(R.id.tv_group_name).performClick();
		idle();
		// The popup's content is reached through the activity's popupwindow field, so the popup
		// must be opened first.
		return list.popupwindow.getContentView().findViewById(R.id.lv_group_select);
	}

	private void pick(ListView groups, int position) {
		// Clicks the child at the same index, so the position must be on screen; the position also
		// serves as the item id.
		groups.performItemClick(groups.getChildAt(position), position, position);
		idle();
	}

	@Test
	public void theListShowsTheCurrentGroupWithItsCount() {
		person(1, "张三", "001");
		person(1, "李四", "002");
		ListNamesActivity list = start(ListNamesActivity.class);
		ListView people = list.findViewById(R.id.person);
		assertEquals(2, people.getAdapter().getCount());
		assertEquals("李四", text(people.getChildAt(1), R.id.tv_name));
		assertEquals("2", text(list.getWindow().getDecorView(), R.id.tv_person_num));
		assertEquals("实列名单", text(list.getWindow().getDecorView(), R.id.tv_group_name));
	}

	@Test
	public void choosingAGroupShowsItsPeopleAndStaysCurrent() {
		person(1, "张三", "001");
		dao.addGroup("二班");
		int second = dao.getGroupId("二班");
		person(second, "王五", "101");
		person(second, "赵六", "102");
		person(second, "钱七", "103");
		ListNamesActivity list = start(ListNamesActivity.class);
		// Row 1 is 二班, since group 1 fills row 0.
		pick(openGroups(list), 1);
		View screen = list.getWindow().getDecorView();
		assertEquals("二班", text(screen, R.id.tv_group_name));
		assertEquals("3", text(screen, R.id.tv_person_num));
		assertEquals(3, ((ListView) list.findViewById(R.id.person)).getAdapter().getCount());

		// A fresh screen still shows 二班, so the choice outlives the activity.
		ListNamesActivity next = start(ListNamesActivity.class);
		assertEquals("二班", text(next.getWindow().getDecorView(), R.id.tv_group_name));
	}

	@Test
	public void addingAGroupMakesItCurrent() {
		person(1, "张三", "001");
		ListNamesActivity list = start(ListNamesActivity.class);
		ListView groups = openGroups(list);
		// The last row adds a group; picking it opens a dialog that asks for the name.
		pick(groups, groups.getAdapter().getCount() - 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_group_name)).setText("三班");
		dialog.findViewById(R.id.dm_ok).performClick();
		// The new group becomes current: the stored group equals its id and the list is empty.
		assertEquals(dao.getGroupId("三班"), new MySharedPreferences(app).getGroup());
		assertEquals("0", text(list.getWindow().getDecorView(), R.id.tv_person_num));
		assertEquals(0, ((ListView) list.findViewById(R.id.person)).getAdapter().getCount());
	}

	@Test
	public void deletingAGroupTakesItsPeopleAndRollCalls() {
		dao.addGroup("二班");
		int second = dao.getGroupId("二班");
		dao.insertSigncase(person(second, "王五", "101"), "20261201080000", 1, false);
		ListNamesActivity list = start(ListNamesActivity.class);
		ListView groups = openGroups(list);
		// Rows 0 and 2 are group 1 and the add entry, and neither shows a delete icon; row 1 is
		// 二班, which does.
		assertNull(((ImageView) groups.getChildAt(0).findViewById(R.id.iv_group_delete)).getDrawable());
		assertNull(((ImageView) groups.getChildAt(2).findViewById(R.id.iv_group_delete)).getDrawable());
		assertNotNull(((ImageView) groups.getChildAt(1).findViewById(R.id.iv_group_delete)).getDrawable());

		groups.getChildAt(1).findViewById(R.id.iv_group_delete).performClick();
		// The confirmation is a popup window, not a dialog, so it is taken from the application's
		// shadow.
		View confirm = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("确认删除分组“二班”嘛？", text(confirm, R.id.tv_delete_title));
		confirm.findViewById(R.id.tv_sign_group_ok).performClick();
		// getGroupId gives 0 for a name that is no longer stored; the group's person and roll-call
		// row go with it.
		assertEquals(0, dao.getGroupId("二班"));
		assertTrue(dao.getPersonList(second).isEmpty());
		assertTrue(rows().isEmpty());
	}

	@Test
	public void aReusedGroupRowShowsAndDeletesItsOwnGroup() {
		// With group 1 and the add entry, the popup holds 17 rows; scrolling half its height moves
		// the visible window into the middle.
		for (int i = 1; i <= 15; i++) {
			dao.addGroup("班级" + i);
		}
		ListView groups = openGroups(start(ListNamesActivity.class));
		groups.scrollListBy(groups.getHeight() / 2);
		idle();
		int first = groups.getFirstVisiblePosition(), last = groups.getChildCount() - 1;
		for (int i = 0; i <= last; i++) {
			// Position p holds 班级p because group 1 sits at position 0. Every visible row must name
			// its own group and show a delete icon.
			assertEquals("班级" + (first + i), text(groups.getChildAt(i), R.id.tv_group_name));
			assertNotNull(((ImageView) groups.getChildAt(i).findViewById(R.id.iv_group_delete)).getDrawable());
		}
		groups.getChildAt(last).findViewById(R.id.iv_group_delete).performClick();
		View confirm = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("确认删除分组“班级" + (first + last) + "”嘛？", text(confirm, R.id.tv_delete_title));
		confirm.findViewById(R.id.tv_sign_group_ok).performClick();
		assertEquals(0, dao.getGroupId("班级" + (first + last)));
		// Sixteen groups minus the deleted one leave 15.
		assertEquals(15, dao.queryGroup().size());
	}

	@Test
	public void theGroupInUseIsNotDeleted() {
		dao.addGroup("二班");
		int second = dao.getGroupId("二班");
		new MySharedPreferences(app).setGroup(second);
		ListNamesActivity list = start(ListNamesActivity.class);
		openGroups(list).getChildAt(1).findViewById(R.id.iv_group_delete).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sign_group_ok).performClick();
		// Deleting the group stored as current is refused with a toast, and the group is kept.
		assertEquals("正在使用该分组不能删除", ShadowToast.getTextOfLatestToast());
		assertEquals(second, dao.getGroupId("二班"));
	}

	@Test
	public void addingAPersonSavesEveryFieldAndReturnsToTheList() {
		AddPersonActivity add = start(AddPersonActivity.class);
		((EditText) add.findViewById(R.id.et_person_name)).setText("李四");
		((EditText) add.findViewById(R.id.et_person_xs)).setText("002");
		((RadioButton) add.findViewById(R.id.rbtn2)).performClick();
		((EditText) add.findViewById(R.id.et_person_phone)).setText("13800000000");
		((EditText) add.findViewById(R.id.et_person_eamil)).setText("li@example.com");
		((EditText) add.findViewById(R.id.et_person_address)).setText("北京");
		((EditText) add.findViewById(R.id.et_person_note)).setText("班长");
		// Save stores the person in group 1, the current group, then starts the names screen and
		// finishes; rbtn2 gives the sex stored as 女.
		add.findViewById(R.id.save).performClick();
		Person p = dao.getPersonList(1).get(0);
		assertEquals("李四 002 女 13800000000 li@example.com 北京 班长", p.getName() + " " + p.getStudentNum() + " "
				+ p.getSex() + " " + p.getTelephonNum() + " " + p.getEmail() + " " + p.getAddress() + " " + p.getNote());
		assertEquals(ListNamesActivity.class.getName(), startedClass(add));
		assertTrue(add.isFinishing());
	}

	@Test
	public void aPersonWithoutNameOrNumberIsNotSaved() {
		AddPersonActivity add = start(AddPersonActivity.class);
		// The name is checked before the number, so an empty form reports the missing name and a
		// name alone reports the missing number.
		add.findViewById(R.id.save).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_person_name)).setText("李四");
		add.findViewById(R.id.save).performClick();
		assertEquals("请输入用户的学号", ShadowToast.getTextOfLatestToast());
		assertTrue(dao.getPersonList(1).isEmpty());
		assertFalse(add.isFinishing());
	}

	@Test
	public void cancelAndBackLeaveWithoutSaving() {
		AddPersonActivity add = start(AddPersonActivity.class);
		((EditText) add.findViewById(R.id.et_person_name)).setText("李四");
		((EditText) add.findViewById(R.id.et_person_xs)).setText("002");
		// iv_no returns to the names screen just as save does, but writes nothing.
		add.findViewById(R.id.iv_no).performClick();
		assertEquals(ListNamesActivity.class.getName(), startedClass(add));
		assertTrue(add.isFinishing());

		AddPersonActivity again = start(AddPersonActivity.class);
		((EditText) again.findViewById(R.id.et_person_name)).setText("李四");
		((EditText) again.findViewById(R.id.et_person_xs)).setText("002");
		// onKeyDown is called directly; back finishes the screen without saving the filled fields.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		assertTrue(dao.getPersonList(1).isEmpty());
	}

	private PersonInformationAcitivity openPerson() {
		ListNamesActivity list = start(ListNamesActivity.class);
		ListView people = list.findViewById(R.id.person);
		people.performItemClick(people.getChildAt(0), 0, 0);
		// The detail screen is started with the intent the list issued on the click, so it
		// receives whatever the list put in that intent.
		return start(PersonInformationAcitivity.class, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void anEditedPersonIsSavedNoteIncluded() {
		person(1, "张三", "001");
		PersonInformationAcitivity info = openPerson();
		assertEquals("张三", text(info.getWindow().getDecorView(), R.id.et_name));
		// Until iv_edit is pressed, the fields are disabled and the note row and delete button are
		// hidden.
		assertFalse(info.findViewById(R.id.et_phone).isEnabled());
		assertEquals(View.GONE, info.findViewById(R.id.ll_note).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.btn_delete).getVisibility());

		info.findViewById(R.id.iv_edit).performClick();
		assertTrue(info.findViewById(R.id.et_phone).isEnabled());
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_note).getVisibility());
		((EditText) info.findViewById(R.id.et_person_name)).setText("张三丰");
		((EditText) info.findViewById(R.id.et_person_note)).setText("新备注");
		((EditText) info.findViewById(R.id.et_phone)).setText("13900000000");
		// iv_back both saves the edits and returns to the names screen, which then lists the new
		// name.
		info.findViewById(R.id.iv_back).performClick();
		Person saved = dao.getPersonList(1).get(0);
		assertEquals("张三丰 新备注 13900000000", saved.getName() + " " + saved.getNote() + " " + saved.getTelephonNum());
		assertEquals(ListNamesActivity.class.getName(), startedClass(info));

		ListView people = start(ListNamesActivity.class).findViewById(R.id.person);
		assertEquals("张三丰", text(people.getChildAt(0), R.id.tv_name));
	}

	@Test
	public void deletingAPersonTakesTheirRollCalls() {
		Person p = person(1, "张三", "001");
		dao.insertSigncase(person(1, "李四", "002"), "20261201080000", 1, false);
		dao.insertSigncase(p, "20261201080000", 2, false);
		// openPerson opens row 0, the first person added; the delete button only appears after
		// iv_edit is pressed.
		PersonInformationAcitivity info = openPerson();
		info.findViewById(R.id.iv_edit).performClick();
		info.findViewById(R.id.btn_delete).performClick();
		assertEquals(1, dao.getPersonList(1).size());
		// Only the deleted person's roll-call row goes; the other person and their row stay.
		assertEquals("[李四:1@20261201080000]", rows().toString());
		assertTrue(info.isFinishing());
	}
}
