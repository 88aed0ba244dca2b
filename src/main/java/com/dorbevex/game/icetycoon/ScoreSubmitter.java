/*
 * Wraps an integer score in an OpenFeint Score, with null as its second argument, and submits it
 * to one fixed leaderboard, passing a new ScoreSubmitCallback for the result.
 */
package com.dorbevex.game.icetycoon;

import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

public final class ScoreSubmitter {

	public static void submitScore(int score) {
		Score feintScore = new Score(score, null);
		Leaderboard board = new Leaderboard("YOUR_LEADERBOARD_ID");
		feintScore.submitTo(board, new ScoreSubmitCallback());
	}
}
