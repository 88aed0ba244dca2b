/*
 * OpenFeint score submission callback whose success and failure handlers are empty, so the
 * submission result is ignored.
 */
package com.dorbevex.game.icetycoon;

import com.openfeint.api.resource.Score;

final class ScoreSubmitCallback extends Score.SubmitToCB {
	@Override
	public final void onSuccess(boolean changed) {
		
	}
	@Override
	public final void onFailure(String reason) {
		
	}
}
