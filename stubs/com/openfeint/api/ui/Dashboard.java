// Stand-in for the OpenFeint SDK (the leaderboard service is gone): opening the dashboard logs the
// scores kept for each leaderboard.
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.api.resource.Leaderboard;

public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "dashboard opened");
		for (String id : Leaderboard.scores.keySet()) {
			Log.i("OpenFeint", "leaderboard " + id + ": " + Leaderboard.scores.get(id));
		}
	}
}
