/*
 * Runs the search screen under Robolectric against fixed roll-call records for three people.
 * Helpers open popups, fill the search fields, fire the search and read the listed rows back. The
 * date wheels and the count dialog must change their fields only after OK, and each search must
 * list the expected people and tallies or raise a toast.
 */
package com.melnovio.dianmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnovio.activity.domain.Person;
import com.melnovio.activity.utils.SignDateFormat;
import com.melnovio.activity.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

public class SearchTest extends AppTest {
	private SearchActivity search;

	/** Roll calls on both ends of March 2026 and just outside it. */
	@Before
	public void rollCalls() {
		Person zhang = person(1, "张三", "001");
		Person li = person(1, "李四", "002");
		Person wang = person(1, "王五", "003");
		String[] stamps = { "20260228235900", "20260301000500", "20260315100000", "20260331235000", "20260401000000" };
		// Row i holds the three people's statuses, in order, for stamps[i].
		int[][] status = { { 1, 2, 1 }, { 2, 5, 1 }, { 3, 1, 1 }, { 4, 1, 1 }, { 1, 2, 1 } };
		for (int i = 0; i < stamps.length; i++) {
			dao.insertSigncase(zhang, stamps[i], status[i][0], false);
			dao.insertSigncase(li, stamps[i], status[i][1], false);
			dao.insertSigncase(wang, stamps[i], status[i][2], false);
		}
		search = start(SearchActivity.class);
	}

	private String text(int id) {
		return text(search.getWindow().getDecorView(), id);
	}

	/**
	 * Returns the most recent popup window's content, so each call yields the one just opened.
	 */
	private View popup(int opener) {
		search.findViewById(opener).performClick();
		idle();
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	private void search(String from, String to, String count) {
		((TextView) search.findViewById(R.id.tv_left_date)).setText(from);
		((TextView) search.findViewById(R.id.tv_right_date)).setText(to);
		((TextView) search.findViewById(R.id.tv_num)).setText(count);
		// Clearing toasts first means getTextOfLatestToast reads only what this search raised.
		ShadowToast.reset();
		search.findViewById(R.id.tv_search).performClick();
		idle();
	}

	/**
	 * Drags a wheel by dy pixels in 10 ms steps; a negative dy drags it upward.
	 */
	private static void drag(View wheel, float dy) {
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	@Test
	public void datesPickedOnTheWheelsShowInTheirFields() {
		String today = SignDateFormat.dateString(SignDateFormat.date(new Date()));
		assertEquals(today, text(R.id.tv_right_date));
		popup(R.id.tv_right_date).findViewById(R.id.tv_search_ok).performClick();
		assertEquals(today, text(R.id.tv_right_date));

		View dates = popup(R.id.tv_left_date);
		WheelView year = dates.findViewById(R.id.year);
		WheelView month = dates.findViewById(R.id.month);
		WheelView day = dates.findViewById(R.id.day);
		// The wheels count from 1900 and from January, so the picker starts at 2026-03-05.
		year.setCurrentItem(2026 - 1900);
		month.setCurrentItem(2);
		day.setCurrentItem(4);
		// One row is a fifth of the wheel's height. Dragging the day up 2.5 rows and the month
		// down 1.5 rows gives 2026-02-07: the day moves two later and the month one earlier.
		float item = day.getHeight() / 5f;
		drag(day, -2.5f * item);
		drag(month, 1.5f * item);
		// The field stays empty while the wheels turn; only OK writes the date.
		assertEquals("", text(R.id.tv_left_date));
		dates.findViewById(R.id.tv_search_ok).performClick();
		assertEquals("2026-02-07", text(R.id.tv_left_date));

		popup(R.id.tv_left_date).findViewById(R.id.tv_search_cancle).performClick();
		assertEquals("2026-02-07", text(R.id.tv_left_date));
	}

	@Test
	public void aTypedCountShowsAfterOk() {
		View count = popup(R.id.ll_number);
		((EditText) count.findViewById(R.id.et_num)).setText("2");
		count.findViewById(R.id.dm_ok).performClick();
		assertEquals("2", text(R.id.tv_num));
		count = popup(R.id.ll_number);
		((EditText) count.findViewById(R.id.et_num)).setText("5");
		count.findViewById(R.id.dm_no).performClick();
		assertEquals("2", text(R.id.tv_num));
	}

	/**
	 * Joins each current row's name, number and tally, ending every row with a semicolon.
	 */
	private String found() {
		ListView list = search.findViewById(R.id.person);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			s.append(text(row, R.id.tv_name)).append(" ").append(text(row, R.id.tv_search_studentNum))
					.append(" ").append(text(row, R.id.tv_search_num)).append(";");
		}
		return s.toString();
	}

	@Test
	public void theSearchListsWhoWasAbsentThatOftenBetweenTheDates() {
		// Only statuses other than 1 are tallied, and a person is listed once the tally reaches
		// the count. In March, 张三 has 2, 3 and 4 for a tally of 3, and 李四 has 5, 1 and 1 for 1, so
		// only 张三 reaches 2.
		search("2026-03-01", "2026-03-31", "2");
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_serch).getVisibility());
		assertEquals("张三 001 3;", found());
		search("2026-03-01", "2026-03-31", "1");
		assertEquals("张三 001 3;李四 002 1;", found());
		// Both end days count in full, so the two added stamps raise 李四 by 2 and 2 to 3.
		search("2026-02-28", "2026-04-01", "3");
		assertEquals("张三 001 3;李四 002 3;", found());
	}

	@Test
	public void aSearchThatListsNobodyShowsAToastAndNoRows() {
		// A search that lists people runs first, so the list is showing when the failing search
		// hides it.
		search("2026-03-01", "2026-03-31", "1");
		search("2026-03-01", "2026-03-31", "4");
		assertEquals("没有查到符合条件的数据", ShadowToast.getTextOfLatestToast());
		assertFalse(search.findViewById(R.id.person).isShown());
		search("2026-03-01", "2026-03-31", "1");
		search("2026-04-01", "2026-03-31", "1");
		assertEquals("时间选择有误，开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
		assertFalse(search.findViewById(R.id.person).isShown());
		search("2026-03-01", "2026-03-31", "");
		assertEquals("输入的数字为空或大于五位", ShadowToast.getTextOfLatestToast());
		search("2026-03-01", "2026-03-31", "9999999999");
		assertEquals("输入的数字为空或大于五位", ShadowToast.getTextOfLatestToast());
	}
}
