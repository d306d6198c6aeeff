/*
 * Stand-in for the Tencent GDT ads SDK's banner view, which is not served here. It is an empty
 * View that the banner container holds; it shows and fetches no ads.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
	}

	public void fetchAd(AdRequest request) {
	}
}
