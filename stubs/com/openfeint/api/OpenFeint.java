// Stand-in for the OpenFeint SDK (the leaderboard service is gone): initialising only logs it.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		Log.i("OpenFeint", "initialized for " + settings.name);
	}
}
