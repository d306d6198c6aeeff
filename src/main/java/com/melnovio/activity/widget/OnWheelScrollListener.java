/*
 * Listener pair notified when a WheelView's scrolling starts and finishes.
 */
package com.melnovio.activity.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	/*停止滚动*/
	void onScrollingFinished(WheelView wheel);
}
