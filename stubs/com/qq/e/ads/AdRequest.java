/*
 * Stand-in for the Tencent GDT ads SDK's ad request, which is not served here. No ad is fetched,
 * so the refresh time is not used.
 */
package com.qq.e.ads;

public class AdRequest {

	public void setRefresh(int seconds) {
	}
}
