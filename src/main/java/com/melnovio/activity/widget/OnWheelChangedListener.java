/*
 * Listener interface receiving a WheelView plus old and new integer values.
 */
package com.melnovio.activity.widget;

public interface OnWheelChangedListener {
    /**
     * 当前item变化时回调该方法
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
