/*
 * Stand-in for the Tencent GDT ads SDK's app wall, which is not served here. It shows no apps.
 */
package com.qq.e.appwall;

import android.content.Context;

public class GdtAppwall {

	public GdtAppwall(Context context, String appId, String posId, boolean testMode) {
	}

	public void doShowAppWall() {
	}
}
