// Stand-in for the OpenFeint SDK (the leaderboard service is gone): a score, kept in memory under
// its leaderboard when submitted.
package com.openfeint.api.resource;

import android.util.Log;

public class Score {
	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String exceptionMessage) {
		}
	}

	public final long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		leaderboard.add(score);
		Log.i("OpenFeint", "score " + score + " submitted to leaderboard " + leaderboard.resourceID);
		cb.onSuccess(true);
	}
}
