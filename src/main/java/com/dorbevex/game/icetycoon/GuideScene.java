/*
 * Scene that hosts GuideGamePageLayer with key input enabled. On back, it stops music and copies
 * the saved* values held by GuideGamePageLayer into SaveData, then replaces itself with a new
 * HomeScene.
 */
package com.dorbevex.game.icetycoon;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.sound.AudioManager;

public final class GuideScene extends Scene {

	private GuideGamePageLayer guideLayer;

	public GuideScene() {
		super();
		guideLayer = new GuideGamePageLayer();
		addChild(guideLayer);
		setKeyEnabled(true);
	}

	@Override
	protected final boolean onBackButton() {
		if (SaveData.soundOn) {
			AudioManager.stopBackgroundMusic();
		}

		// These assignments overwrite SaveData's stage, score, money and time with
		// GuideGamePageLayer's saved* values.
		SaveData.stage = GuideGamePageLayer.savedStage;
		SaveData.score = GuideGamePageLayer.savedScore;
		SaveData.money = GuideGamePageLayer.savedMoney;
		SaveData.time = GuideGamePageLayer.savedTime;

		// The nine items match the size of the array SaveData.load creates.
		for (int i = 0; i < 9; ++i) {
			SaveData.items[i] = GuideGamePageLayer.savedItems[i];
		}

		HomeScene homeScene = new HomeScene();
		homeScene.autoRelease(true);
		Director.getInstance().replaceScene(homeScene);
		return true;
	}
}
