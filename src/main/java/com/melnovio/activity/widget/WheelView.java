/*
 * Draws a vertical number wheel from a NumericWheelAdapter and turns drags into index changes.
 * setAdapter must run before setCurrentItem or any drag, since both read the adapter; onMeasure
 * and onDraw cope with having no adapter. currentItem is shared with the adapter, whose getValues
 * reads it.
 */
package com.melnovio.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮：显示当前项和上下各两项，当前项标出，其旁显示label；上下拖动一项的高度换一项。
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private NumericWheelAdapter adapter;
	/**
	 * Package-private so NumericWheelAdapter.getValues can read it; setCurrentItem keeps it
	 * between 0 and the item count minus 1.
	 */
	int currentItem;
	private String label = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Each row is 36 dp, for example 108 px on a screen of density 3.
		itemHeight = (int) (36 * density);
		paint.setTextSize(20 * density);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		adapter.wheel = this;
		requestLayout();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
	}

	public void setCurrentItem(int index) {
		currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		// Leaves room for the widest number plus two extra digit widths and the label; with items
		// 1 to 12 that is four digit widths plus the label.
		int width = (int) (paint.measureText("0") * (length + 2) + paint.measureText(label));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int middle = VISIBLE_ITEMS / 2;
		paint.setColor(Color.rgb(0xBB, 0xDE, 0xFB));
		canvas.drawRect(0, middle * itemHeight, getWidth(), (middle + 1) * itemHeight, paint);
		// ascent is negative, so this leaves equal gaps above and below the text and centres it in
		// a row.
		float baseline = (itemHeight - paint.ascent() - paint.descent()) / 2;
		for (int i = -middle; i <= middle; i++) {
			int index = currentItem + i;
			if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			String text = i == 0 ? adapter.getItem(index) + " " + label : adapter.getItem(index);
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2,
					(middle + i) * itemHeight + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up by one item's height brings the next item to the middle.
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				// Only whole steps are used up: with 72 px rows, a 150 px drag moves two items and
				// carries the remaining 6 px toward the next one.
				lastY -= steps * itemHeight;
			}
			break;
		}
		// Returning true keeps this view receiving the MOVE events that follow a DOWN.
		return true;
	}
}
