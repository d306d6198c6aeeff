/*
 * Checks the start screen's hand-off to the main menu, the menu's seven cells and where each one
 * leads, and the menu's exit paths. startedClass takes the next started intent off Robolectric's
 * queue, so each call sees a new start, and null means nothing has started since the last call.
 */
package com.melnovio.dianmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class MainMenuTest extends AppTest {

	private void tapCell(SignInSystemActivity main, int position) {
		GridView grid = main.findViewById(R.id.gv_order);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void startOpensTheMainMenuWithItsSevenCells() {
		LoginActivity login = start(LoginActivity.class);
		assertNull(startedClass(login));
		// Nothing starts at once. After 2000 ms of looper time the menu has started, and 1000 ms
		// later the start screen is finishing.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(SignInSystemActivity.class.getName(), startedClass(login));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertTrue(login.isFinishing());

		SignInSystemActivity main = start(SignInSystemActivity.class);
		GridView grid = main.findViewById(R.id.gv_order);
		String[] words = { "名单", "点名", "历史", "统计", "查询", "关于", "退出" };
		assertEquals(words.length, grid.getChildCount());
		for (int i = 0; i < words.length; i++) {
			assertEquals(words[i], text(grid.getChildAt(i), R.id.tv_name));
		}
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.bannercontainer)).getChildCount());
		// Group 1 exists with its name even though this test never adds it.
		assertEquals("实列名单", dao.getGroupName(1));
	}

	@Test
	public void aTouchOpensTheMainMenuOnceBeforeTheTimer() {
		LoginActivity login = start(LoginActivity.class);
		login.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
		assertEquals(SignInSystemActivity.class.getName(), startedClass(login));
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		// The timer runs out after the touch but starts no second menu.
		assertNull(startedClass(login));
	}

	@Test
	public void eachCellOpensItsScreen() {
		// One person and one roll-call row let cells 1 to 4 open their screens instead of showing
		// a toast.
		person(1, "张三", "001");
		dao.insertSigncase(dao.getPersonList(1).get(0), "20261201080000", 1, false);
		SignInSystemActivity main = start(SignInSystemActivity.class);
		Class<?>[] screens = { ListNamesActivity.class, DianMingActivity.class, HistoryActivity.class,
				TongJiActivity.class, SearchActivity.class, AboutActivity.class };
		// Cell 6, exit, is left out because it finishes the menu instead of starting a screen.
		for (int i = 0; i < screens.length; i++) {
			tapCell(main, i);
			assertEquals(screens[i].getName(), startedClass(main));
		}
		AboutActivity about = start(AboutActivity.class);
		about.onBackPressed();
		assertTrue(about.isFinishing());
	}

	@Test
	public void anEmptyGroupIsRefusedWithAToast() {
		SignInSystemActivity main = start(SignInSystemActivity.class);
		tapCell(main, 1);
		assertEquals("请添加要签到人", ShadowToast.getTextOfLatestToast());
		person(1, "张三", "001");
		for (int i = 2; i <= 4; i++) {
			// Resetting first makes each assertion read this tap's toast; with a person but no
			// roll-call rows, cells 2 to 4 all refuse.
			ShadowToast.reset();
			tapCell(main, i);
			assertEquals("请先进行签到", ShadowToast.getTextOfLatestToast());
		}
		assertNull(startedClass(main));
	}

	@Test
	public void exitFinishesAndBackTwiceLeaves() {
		SignInSystemActivity main = start(SignInSystemActivity.class);
		tapCell(main, 6);
		assertTrue(main.isFinishing());

		SignInSystemActivity again = start(SignInSystemActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		again.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		// Robolectric's SystemClock.sleep advances the clock, so the second back press comes 1000
		// ms later and still counts as the second press.
		SystemClock.sleep(1000);
		again.dispatchKeyEvent(back);
		assertTrue(again.isFinishing());
	}
}
