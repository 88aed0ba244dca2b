/*
 * Builds the home screen from a background, a pair of sound buttons and four menu buttons, all
 * placed in one Menu at the origin so that item positions are screen coordinates. Each button
 * calls back by method name through a TargetSelector. The callbacks read and change the static
 * SaveData fields: needGuide chooses between GuideScene and GameScene, and soundOn chooses which
 * sound button shows.
 */
package com.dorbevex.game.icetycoon;

import android.util.Log;

import com.openfeint.api.ui.Dashboard;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

class HomePageLayer extends Layer {
	private MenuItemSprite soundOnItem;
	private MenuItemSprite soundOffItem;

	public HomePageLayer() {
		WYSize screen = Director.getInstance().getWindowSize();
		float screenWidth = screen.width;
		float screenHeight = screen.height;

		// background
		Sprite background = Sprite.make(R.drawable.background1);
		background.setPosition(screenWidth/2, screenHeight/2);
		addChild(background);

		// sound toggle buttons
		Sprite soundOnSprite = Sprite.make(R.drawable.btnsound);
		Sprite soundOffSprite = Sprite.make(R.drawable.btnsoundoff);

		soundOnItem = MenuItemSprite.make(soundOnSprite, soundOnSprite, soundOnSprite,
				new TargetSelector(this, "onSoundButtonClicked(Object)",
						new Object[] {"0"}));
		// Both buttons run the same toggle and share one corner; the visibility set at the end of
		// the constructor keeps only one of them showing.
		soundOffItem = MenuItemSprite.make(soundOffSprite, soundOffSprite, soundOffSprite,
				new TargetSelector(this, "onSoundButtonClicked(Object)",
				new Object[] {"0"}));

		// both sound buttons share the top left corner
		soundOnItem.setPosition(soundOnSprite.getWidth()/2, screenHeight - soundOnSprite.getHeight()/2);
		soundOffItem.setPosition(soundOnSprite.getWidth()/2, screenHeight - soundOnSprite.getHeight()/2);

		// menu items
		Sprite playSprite = Sprite.make(R.drawable.btnstart);
		MenuItemSprite playItem = MenuItemSprite.make(playSprite, playSprite, playSprite,
				new TargetSelector(this, "onPlayButtonClicked(Object)",
						new Object[] {"0"}));
		// Start and load sit 0.458 screen heights right of centre, and score and how-to sit the
		// same distance left; each pair is placed at 5/16 and 0.1625 of the screen height.
		playItem.setPosition(screenWidth/2.0f + screenHeight*0.458f, screenHeight*5/16);

		Sprite loadSprite = Sprite.make(R.drawable.btnload);
		MenuItemSprite loadItem = MenuItemSprite.make(loadSprite, loadSprite, loadSprite,
				new TargetSelector(this, "onLoadButtonClicked(Object)",
						new Object[] {"0"}));
		loadItem.setPosition(screenWidth/2.0f + screenHeight*0.458f, screenHeight*0.1625f);

		Sprite scoreSprite = Sprite.make(R.drawable.btnscore);
		MenuItemSprite scoreItem = MenuItemSprite.make(scoreSprite, scoreSprite, scoreSprite,
				new TargetSelector(this, "onScoreButtonClicked(Object)",
						new Object[] {"0"}));
		scoreItem.setPosition(screenWidth/2.0f - screenHeight*0.458f, screenHeight*5/16);

		Sprite howtoSprite = Sprite.make(R.drawable.btnhowto);
		MenuItemSprite howtoItem = MenuItemSprite.make(howtoSprite, howtoSprite, howtoSprite,
				new TargetSelector(this, "onHowToButtonClicked(Object)",
						new Object[] {"0"}));
		howtoItem.setPosition(screenWidth/2.0f - screenHeight*0.458f, screenHeight*0.1625f);
		
		Menu menu = Menu.make(soundOnItem, soundOffItem, playItem, scoreItem, howtoItem, loadItem);
		menu.setPosition(0, 0);
		addChild(menu);

		if(! SaveData.soundOn) {
			soundOnItem.setVisible(false);
			soundOffItem.setVisible(true);
		} else {
			soundOnItem.setVisible(true);
			soundOffItem.setVisible(false);
		}
	}

	public void onHowToButtonClicked(Object sender) {
		GuideScene scene = new GuideScene();
		scene.autoRelease(true);
		Director.getInstance().replaceScene(scene);
	}

	public void onLoadButtonClicked(Object sender) {
		// Load keeps the stored SaveData values and shows the guide first only if needGuide is
		// still set.
		if(SaveData.needGuide) {
			GuideScene scene = new GuideScene();
			scene.autoRelease(true);
			Director.getInstance().replaceScene(scene);
		} else {
			GameScene scene = new GameScene();
			scene.autoRelease(true);
			Director.getInstance().replaceScene(scene);
		}
	}

	public void onPlayButtonClicked(Object sender) {
		// reset data
		SaveData.stage = 0;
		SaveData.score = 0;
		SaveData.money = 500;
		for(int i  = 0; i < 9; i++) {
			SaveData.items[i] = 12;
		}
		SaveData.time = 100.0f;

		if(SaveData.needGuide) {
			GuideScene scene = new GuideScene();
			scene.autoRelease(true);
			Director.getInstance().replaceScene(scene);
			// needGuide is cleared here, so only the first start goes through the guide; the
			// how-to button opens it at any time.
			SaveData.needGuide = false;
		} else {
			GameScene scene = new GameScene();
			scene.autoRelease(true);
			Director.getInstance().replaceScene(scene);
		}
	}

	public void onScoreButtonClicked(Object sender) {
		Dashboard.open();
	}

	public void onSoundButtonClicked(Object sender) {
		Log.i(getClass().getName(), "onSoundButtonClicked");

		// Flips the stored flag, then shows the button that matches the new value.
		SaveData.soundOn = !SaveData.soundOn;

		if(! SaveData.soundOn) {
			soundOnItem.setVisible(false);
			soundOffItem.setVisible(true);
		} else {
			soundOnItem.setVisible(true);
			soundOffItem.setVisible(false);
		}
	}
}
