/*
 * Scene that hosts GamePageLayer and turns on key input so the back button reaches onBackButton.
 * On back, it submits the score, stops music, stores the timer bar's remaining percentage and
 * saves, then swaps in a new HomeScene.
 */
package com.dorbevex.game.icetycoon;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.sound.AudioManager;

public final class GameScene extends Scene {

	private GamePageLayer gameLayer;

	public GameScene() {
		super();
		gameLayer = new GamePageLayer();
		addChild(gameLayer);
		setKeyEnabled(true);
	}

	@Override
	protected final boolean onBackButton() {
		// Submit score to openfeint
		ScoreSubmitter.submitScore(SaveData.score);

		if (SaveData.soundOn) {
			AudioManager.stopBackgroundMusic();
		}

		// A bar at 0 is stored as 100, the same value SaveData.load uses when no time is saved.
		if (GamePageLayer.timerBar.getPercentage() != 0) {
			SaveData.time = GamePageLayer.timerBar.getPercentage();
		} else {
			SaveData.time = 100;
		}
		// The save comes after the time is updated, so the new time is the one written.
		SaveData.save();

		HomeScene homeScene = new HomeScene();
		homeScene.autoRelease(true);
		Director.getInstance().replaceScene(homeScene);
		return true;
	}
}
