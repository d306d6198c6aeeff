/*
 * Supplies a wheel's item count, item text and maximum text length.
 */
package com.melnovio.activity.widget;

public interface WheelAdapter {
	/*获取item的数量*/
	public int getItemsCount();
    /*获取item的文本*/
    public String getItem(int index);
    /*获取item中数据的最长长度*/
    public int getMaximumLength();
}
