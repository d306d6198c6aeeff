/*
 * Stand-in for the Tencent GDT ads SDK's banner sizes, which are not served here.
 */
package com.qq.e.ads;

public enum AdSize {
	BANNER
}
