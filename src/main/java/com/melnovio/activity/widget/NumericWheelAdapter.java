package com.melnovio.activity.widget;

/**
 * Gives the numbers from minValue to maxValue as the wheel's items.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	/**
	 * The wheel that shows this adapter, set by WheelView.setAdapter.
	 */
	WheelView wheel;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		return Integer.toString(minValue + index);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
	}

	/*获取滚轮当前显示的值*/
	public String getValues() {
		return getItem(wheel.currentItem);
	}
}
