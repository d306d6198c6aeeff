/*
 * Seeds four roll calls for two people at 400, 120, 60 and 10 days ago, then checks the history
 * and statistics screens over their range tabs. The counts only fit if status 1 counts as present
 * and statuses 2 to 5 count as absent: the 120-day call is 2/0, the 60-day and 10-day calls are
 * 1/1 each, and the 400-day call is 0/2.
 */
package com.melnovio.dianmin.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.melnovio.activity.domain.HistoryQD;
import com.melnovio.activity.domain.Person;
import com.melnovio.activity.utils.SignDateFormat;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HistoryTest extends AppTest {
	private final Date now = new Date();
	private final int[] daysAgo = { 400, 120, 60, 10 };

	/**
	 * Gives the stamp for the moment that many days before now; day gives the same moment in the
	 * screens' date text.
	 */
	private String stamp(int days) {
		return SignDateFormat.date(SignDateFormat.getDateBefore(now, days));
	}

	private String day(int days) {
		return SignDateFormat.dateString(stamp(days));
	}

	/** Four roll calls, written oldest first; 张三 and 李四 get these statuses in them. */
	@Before
	public void rollCalls() {
		Person zhang = person(1, "张三", "001");
		Person li = person(1, "李四", "002");
		int[][] status = { { 4, 5 }, { 1, 1 }, { 3, 1 }, { 1, 2 } };
		for (int i = 0; i < daysAgo.length; i++) {
			dao.insertSigncase(zhang, stamp(daysAgo[i]), status[i][0], false);
			dao.insertSigncase(li, stamp(daysAgo[i]), status[i][1], false);
		}
	}

	private ListView tab(android.app.Activity screen, int tab, int list) {
		screen.findViewById(tab).performClick();
		idle();
		return screen.findViewById(list);
	}

	@Test
	public void weekdaysFollowZellersRule() {
		assertEquals("星期三 09:05:07", SignDateFormat.dateZQtime("20261216090507"));
		assertEquals("星期二 10:00:00", SignDateFormat.dateZQtime("20260210100000"));
		// These two cases fall just after a century leap day and on a year's last day.
		assertEquals("星期三 10:00:00", SignDateFormat.dateZQtime("20000301100000"));
		assertEquals("星期五 10:00:00", SignDateFormat.dateZQtime("19991231100000"));
	}

	@Test
	public void eachRollCallAfterATimeIsCountedOnce() {
		List<String> found = new ArrayList<String>();
		// The 400-day call falls before the 130-day cutoff, so three calls remain. Sorting makes
		// the check independent of the order they are returned in.
		for (HistoryQD h : dao.queryGroupSignCase(1, stamp(130))) {
			found.add(h.getData() + " " + h.getIshere() + "/" + h.getNohere());
		}
		Collections.sort(found);
		assertEquals(Arrays.asList(stamp(120) + " 2/0", stamp(60) + " 1/1", stamp(10) + " 1/1"), found);
	}

	@Test
	public void historyOpensOnThirtyDays() {
		HistoryActivity history = start(HistoryActivity.class);
		View screen = history.getWindow().getDecorView();
		// The default range runs from 30 days back to today, so only the 10-day call shows, with
		// one person present and one absent.
		assertEquals(day(30), text(screen, R.id.tv_fromtime));
		assertEquals(day(0), text(screen, R.id.tv_totime));
		ListView list = history.findViewById(R.id.lv_history);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		Calendar c = Calendar.getInstance();
		c.setTime(SignDateFormat.getDateBefore(now, 10));
		String time = stamp(10);
		assertEquals(day(10), text(row, R.id.tv_yyyymmdd));
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes the weekday characters. The
		// stamp's characters 8-9, 10-11 and 12 onward are the hour, minute and second.
		assertEquals("星期" + "天一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1) + " " + time.substring(8, 10) + ":"
				+ time.substring(10, 12) + ":" + time.substring(12), text(row, R.id.tv_wwhhss));
		assertEquals("1", text(row, R.id.tv_history_dao));
		assertEquals("1", text(row, R.id.tv_history_wd));
	}

	@Test
	public void historyTabsChangeTheRange() {
		HistoryActivity history = start(HistoryActivity.class);
		View screen = history.getWindow().getDecorView();
		// A 180-day range takes in the 120-, 60- and 10-day calls; a 90-day range drops the
		// 120-day one.
		assertEquals(3, tab(history, R.id.tv_oneightzore_history, R.id.lv_history).getAdapter().getCount());
		assertEquals(day(180), text(screen, R.id.tv_fromtime));
		assertEquals(2, tab(history, R.id.tv_ninezore_history, R.id.lv_history).getAdapter().getCount());
		assertEquals(day(90), text(screen, R.id.tv_fromtime));
		ListView all = tab(history, R.id.tv_all_history, R.id.lv_history);
		assertEquals(4, all.getAdapter().getCount());
		// The all tab starts at the oldest roll call, 400 days back.
		assertEquals(day(400), text(screen, R.id.tv_fromtime));
		// The fourth row is the 400-day call, whose statuses 4 and 5 both count as absent.
		assertEquals("0", text(all.getChildAt(3), R.id.tv_history_dao));
		assertEquals("2", text(all.getChildAt(3), R.id.tv_history_wd));
	}

	private String counts(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			s.append(text(row, R.id.tv_name)).append(text(row, R.id.tv_tongji_dao)).append("/")
					.append(text(row, R.id.tv_tongji_wd)).append(" ");
		}
		// Each row gives the name, then present/absent counts, with rows joined by spaces.
		return s.toString().trim();
	}

	@Test
	public void statisticsCountEachPersonOverTheTabs() {
		TongJiActivity tongJi = start(TongJiActivity.class);
		View screen = tongJi.getWindow().getDecorView();
		ListView list = tongJi.findViewById(R.id.lv_tongji);
		// A 30-day range covers only the 10-day call, where the first person has status 1 and the
		// second has status 2.
		assertEquals("张三1/0 李四0/1", counts(list));
		assertEquals(day(30), text(screen, R.id.tv_fromtime));
		// Each wider tab adds one call: 90 days adds the 60-day call, 180 days adds the 120-day
		// call, and all adds the 400-day call.
		assertEquals("张三1/1 李四1/1", counts(tab(tongJi, R.id.tv_ninezore_tongji, R.id.lv_tongji)));
		assertEquals("张三2/1 李四2/1", counts(tab(tongJi, R.id.tv_oneightzore_tongji, R.id.lv_tongji)));
		assertEquals("张三2/2 李四2/2", counts(tab(tongJi, R.id.tv_all_tongji, R.id.lv_tongji)));
		assertEquals(day(400), text(screen, R.id.tv_fromtime));
		assertEquals(day(0), text(screen, R.id.tv_totime));
	}
}
