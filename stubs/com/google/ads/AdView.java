// Stand-in for the AdMob SDK (no ad service here): an empty view of the banner's size. Loading an
// ad only logs that one was requested; no ad is shown.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final String TAG = "AdView";
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "ad requested");
	}

	public void destroy() {
		Log.i(TAG, "destroyed");
	}
}
