/*
 * Drives the roll-call screen over three people in group 1 and checks the signcase rows that each
 * action leaves. Every mark is written as soon as it is tapped, so rows() shows the effect of each
 * step. All rows of one roll call share the stamp taken when the screen opened, and time() checks
 * that stamp against the clock readings taken around the start.
 */
package com.melnovio.dianmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.melnovio.activity.utils.SignDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DianMingTest extends AppTest {
	private DianMingActivity dianMing;
	private ListView people;
	private String before, after;

	@Before
	public void startRollCall() {
		person(1, "张三", "001");
		person(1, "李四", "002");
		person(1, "王五", "003");
		before = SignDateFormat.date(new Date());
		dianMing = start(DianMingActivity.class);
		after = SignDateFormat.date(new Date());
		people = dianMing.findViewById(R.id.lv_dm_person);
	}

	private void tap(int position, int button) {
		// Reads the people field, so after that field is reassigned later taps act on the new
		// list.
		people.getChildAt(position).findViewById(button).performClick();
	}

	/** The roll call's time: the stamp of its rows, taken when the screen opened. */
	private String time() {
		// Needs at least one row; the text after the first row's @ is the stamp.
		String time = rows().get(0).replaceAll(".*@", "");
		assertTrue(before.compareTo(time) <= 0 && time.compareTo(after) <= 0);
		return time;
	}

	private void confirm(int button, int answer) {
		dianMing.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(answer).performClick();
	}

	@Test
	public void theRollCallListsTheGroup() {
		assertEquals(3, people.getAdapter().getCount());
		assertEquals("李四", text(people.getChildAt(1), R.id.tv_name));
	}

	@Test
	public void aChangedMarkKeepsOneRow() {
		tap(0, R.id.rb_xiao);
		assertEquals(Arrays.asList("张三:1@" + time()), rows());
		// An absence tap opens a reason dialog. Dismissing the dialog keeps status 2, and a
		// repeated tap overwrites the same row instead of adding another.
		tap(0, R.id.rb_ku);
		ShadowDialog.getLatestDialog().dismiss();
		tap(0, R.id.rb_ku);
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(Arrays.asList("张三:2@" + time()), rows());
		tap(0, R.id.rb_xiao);
		assertEquals(Arrays.asList("张三:1@" + time()), rows());
	}

	@Test
	public void aReasonReplacesTheAbsence() {
		tap(1, R.id.rb_ku);
		Dialog reasons = ShadowDialog.getLatestDialog();
		assertTrue(reasons.isShowing());
		assertEquals(Arrays.asList("李四:2@" + time()), rows());
		// Choosing tv_bj closes the dialog and rewrites the same row from status 2 to 4.
		reasons.findViewById(R.id.tv_bj).performClick();
		assertFalse(reasons.isShowing());
		assertEquals(Arrays.asList("李四:4@" + time()), rows());
	}

	@Test
	public void finishingMarksTheRestPresent() {
		tap(1, R.id.rb_ku);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sj).performClick();
		// Declining writes nothing and leaves the screen open. Accepting appends status 1 for each
		// unmarked person in list order, after the second person's existing row.
		confirm(R.id.iv_right, R.id.dm_no);
		assertEquals(1, rows().size());
		assertFalse(dianMing.isFinishing());
		confirm(R.id.iv_right, R.id.dm_ok);
		assertEquals(Arrays.asList("李四:3@" + time(), "张三:1@" + time(), "王五:1@" + time()), rows());
		assertTrue(dianMing.isFinishing());
	}

	@Test
	public void cancellingDeletesThisRollCall() {
		// An earlier roll call's row, written first so it heads rows(); cancelling must leave it
		// in place.
		dao.insertSigncase(dao.getPersonList(1).get(0), "20261201080000", 5, false);
		tap(0, R.id.rb_xiao);
		tap(2, R.id.rb_xiao);
		confirm(R.id.iv_error, R.id.dm_no);
		// The back key, like iv_error, asks before cancelling; declining keeps all three rows.
		dianMing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dianMing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dm_no).performClick();
		assertEquals(3, rows().size());
		assertFalse(dianMing.isFinishing());
		confirm(R.id.iv_error, R.id.dm_ok);
		assertEquals(Arrays.asList("张三:5@20261201080000"), rows());
		assertTrue(dianMing.isFinishing());
	}

	/** "position:mark " for each row on screen, as it shows and as it ought to after the first tapped rows. */
	private static String[] marks(ListView list, int tapped) {
		StringBuilder shown = new StringBuilder(), wanted = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			int position = list.getFirstVisiblePosition() + i;
			int id = ((RadioGroup) list.getChildAt(i).findViewById(R.id.rg_check)).getCheckedRadioButtonId();
			shown.append(position).append(id == R.id.rb_xiao ? ":到 " : id == R.id.rb_ku ? ":缺勤 " : ":- ");
			// Positions before tapped alternate rb_xiao's label on even positions and rb_ku's on
			// odd ones, matching the taps; later positions should show no mark.
			wanted.append(position).append(position >= tapped ? ":- " : position % 2 == 0 ? ":到 " : ":缺勤 ");
		}
		return new String[] { shown.toString(), wanted.toString() };
	}

	@Test
	public void aReusedRowShowsOnlyItsOwnPersonsMark() {
		for (int i = 4; i <= 25; i++) {
			person(1, "学生" + i, "" + i);
		}
		// A fresh screen loads all 25 people, while the one opened in startRollCall listed only
		// three.
		people = start(DianMingActivity.class).findViewById(R.id.lv_dm_person);
		// The last visible row is left unmarked, so the check also covers an untapped row.
		int tapped = people.getChildCount() - 1;
		for (int i = 0; i < tapped; i++) {
			tap(i, i % 2 == 0 ? R.id.rb_xiao : R.id.rb_ku);
			if (i % 2 == 1) {
				ShadowDialog.getLatestDialog().findViewById(R.id.tv_wd).performClick();
			}
		}
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		// Scrolling a full height brings later, never-tapped positions into view, and they must
		// show no mark. Scrolling back must show each tapped mark again.
		people.scrollListBy(people.getHeight());
		String[] marks = marks(people, tapped);
		assertEquals(marks[1], marks[0]);
		people.scrollListBy(-people.getHeight());
		marks = marks(people, tapped);
		assertEquals(marks[1], marks[0]);
	}
}
