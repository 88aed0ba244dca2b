/*
 * Root menu scene showing HomePageLayer; its back button saves through SaveData, then ends the
 * process.
 */
package com.dorbevex.game.icetycoon;

import com.wiyun.engine.nodes.Scene;

public final class HomeScene extends Scene {
	public HomeScene() {
		addChild(new HomePageLayer());
		setKeyEnabled(true);
	}

	@Override
	protected final boolean onBackButton() {
		SaveData.save();
		System.exit(1);
		return true;
	}
}
