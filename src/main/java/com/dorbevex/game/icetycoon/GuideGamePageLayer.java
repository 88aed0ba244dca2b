/*
 * Runs a scripted tutorial round on top of GamePageLayer. The constructor swaps the player's
 * SaveData for fixed starting values, and step sends one guided customer to the middle slot. The
 * touch handlers let the player pick a cone, add scoops, drag it to that customer and collect the
 * coin. step2 watches the timer, removes finished coins and labels, and shows blinking hints that
 * move along as each step is done. The round ends when the timer reaches zero, which restores and
 * saves the kept data and calls gotoHomeScene, or when money reaches 500, after which a touch
 * restores the data and starts a GameScene.
 */
package com.dorbevex.game.icetycoon;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Blink;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.Iterator;

/**
 * Tutorial round with one guided customer and the middle slot only. The player's data is set aside
 * until the guide ends.
 */
class GuideGamePageLayer extends GamePageLayer {
	/**
	 * Blinking hint over item 7, created in step2 while the guided customer waits with nothing
	 * held and cleared once the cone is picked up.
	 */
	private Sprite clickHintSprite;
	/**
	 * Hint over item 0, shown after the cone is taken and replaced by the drag hint when item 0 is
	 * tapped.
	 */
	private Sprite secondClickHintSprite;
	/**
	 * The drag hint is added as a child of the held cream, so it moves with the cream and is
	 * removed with it.
	 */
	private Sprite dragHintSprite;
	/**
	 * Hint at the screen centre, shown after the stage-clear animation; the touch it invites
	 * starts the real game.
	 */
	private Sprite clickSprite;
	/**
	 * The player's SaveData values are held in static fields so that either ending of the guide
	 * can put them back; the nine entries match the nine item stocks.
	 */
	static int[] savedItems = new int[9];

	static int savedMoney, savedStage, savedScore;
	static float savedTime;

	public GuideGamePageLayer() {
		super();
		// Only the middle slot is offered, so step can send the guided customer to
		// slotPositions[1].
		slotFree[0] = false;
		slotFree[1] = true;
		slotFree[2] = false;

		// keep the player's data, it is restored when the guide ends
		savedMoney = SaveData.money;
		savedStage = SaveData.stage;
		savedScore = SaveData.score;
		savedTime = SaveData.time;
		for (int i = 0; i < 9; i++) {
			savedItems[i] = SaveData.items[i];
		}

		// Fixed tutorial values of 500 money, stage 0, a full timer and 12 of each item, whatever
		// the player had before.
		SaveData.money = 500;
		SaveData.stage = 0;
		SaveData.score = 0;
		SaveData.time = 100.0f;

		for (int i = 0; i < 9; i++) {
			SaveData.items[i] = 12;
		}

		stageNumberText = "00";
		stageLabel.setText(stageNumberText);

		goalText = String.valueOf(550);
		// Left-pads with zeros to six digits, so 550 is shown as 000550; cash is padded the same
		// way, and score to seven digits, so 0 gives 0000000.
		while (goalText.length() < 6)
			goalText = "0" + goalText;
		goalLabel.setText(goalText);

		cashText = String.valueOf(SaveData.money);
		while (cashText.length() < 6)
			cashText = "0" + cashText;

		cashLabel.setText(cashText);

		scoreText = String.valueOf(SaveData.score);
		while (scoreText.length() < 7)
			scoreText = "0" + scoreText;
		scoreLabel.setText(scoreText);
		// reset time bar
		timerBar.setPercentage(100);
		ActionManager.getInstance().removeAllActions(timerBar);
		timerBar.runAction((Action) ProgressTo.make(100.0f, SaveData.time, 0).autoRelease());

		for (int i = 0; i < 9; i++) {
			itemSprites[i][0].setVisible(true);
			itemSprites[i][1].setVisible(false);
			itemSprites[i][2].setVisible(false);
			itemSprites[i][3].setVisible(false);
		}
	}

	@Override
	public void step(float dt) {
		if(phase == 1){
			// send the first customer to the free middle slot
			if(slotFree[1]){
				// Counted on every frame the middle slot is free, including frames when the
				// customer is still busy.
				stepCount++;
				// Only persons[0] is ever sent here, and only while it is idle in status 0.
				if(persons[0].status == 0){
					slotFree[1] = false;
					// After serving, step2 resets this customer to status 0 and frees the slot, so
					// the same customer is sent back on a later step.
					persons[0].moveToRequest(slotPositions[1], 0, 2);
					persons[0].setSlot(1);
				}
			}
		}
	}
	
	@Override
	public void step2(float dt) {
		if(phase == 1) {
			// time is up
			if(timerBar.getPercentage() == 0) {
				// Phase 2 stops this block from running again and makes the touch handlers ignore
				// input.
				phase = 2;
				for(int i = 0; i < 6; i++) {
					if(persons[i].status != 0) {
						persons[i].stopActions();
						persons[i].clearRequest();
						ActionManager.getInstance().removeAllActions(persons[i]);
						// The customer is placed at the side that matches its direction and then
						// turned around, which leaves it off the counter and ready to walk in
						// again.
						if(persons[i].direction == 1) {
							persons[i].setPosition(sidePositions[0]);
						} else {
							persons[i].setPosition(sidePositions[1]);
						}
						persons[i].flipDirection();
						persons[i].setStatus(0);
						reorderChild(persons[i], 0);
					}
				}
				
				gameOverSprite.setVisible(true);
				// Scales from 0.1 to 1.4 over half a second, waits four seconds, then calls
				// gotoHomeScene, about 4.5 seconds in all.
				IntervalAction doAct = Sequence.make((IntervalAction) ScaleTo.make(0.5f, 0.1f, 1.4f).autoRelease(),
						(FiniteTimeAction) DelayTime.make(4.0f).autoRelease(),
						(CallFunc) CallFunc.make(this, "gotoHomeScene").autoRelease());
				gameOverSprite.runAction(doAct);
				SoundEffects.playGameOver();
				ScoreSubmitter.submitScore(savedScore);
				// restore the player's data
				SaveData.stage = savedStage;
				SaveData.score = savedScore;
				SaveData.money = savedMoney;
				for(int i  = 0; i < 9; i++) {
					SaveData.items[i] = savedItems[i];
				}
				SaveData.time = savedTime;
				SaveData.save();
			}

			Iterator<Sprite> jt = coins.iterator();

			while(jt.hasNext()) {
				Sprite coin = jt.next();
				// Coins end their seven-second blink sequence hidden and popup labels end their
				// one-second rise, so a node with no running action is finished; it is removed
				// through the iterator together with its list entry.
				if(! coin.hasRunningAction()) {
					removeChild(coin, true);
					jt.remove();
				}
			}

			Iterator<AtlasLabel> clt = popupLabels.iterator();

			while(clt.hasNext()) {
				AtlasLabel cl = clt.next();
				if(! cl.hasRunningAction()) {
					removeChild(cl, true);
					clt.remove();
				}
			}

			for(int i = 0; i < 6; i++) {
				if(persons[i] != null)
					if(persons[i].status != 0)
						if(! persons[i].hasRunningAction()) {
							// Idle customers in status 1 move on. Idle customers in status 5 are
							// reset and their slot is freed.
							switch(persons[i].status) {
							// A customer in status 1 whose walk has ended is moved on by
							// movePerson.
							case 1:
								movePerson(i);
								break;
							case 5:
								reorderChild(persons[i], 0);
								persons[i].setStatus(0);
								persons[i].flipDirection();
								// Freeing the slot here is what lets step send the guided customer
								// again.
								slotFree[persons[i].slot] = true;
								break;
							}
						}
			}
		}
		
		// The pick-up hint appears above item 7 once the first customer waits in status 2 with
		// nothing held. It is cleared when the cone is taken, so it returns if the cone is thrown
		// away while that customer still waits.
		if(clickHintSprite == null && persons[0].status == 2 && heldItem == null) {
			clickHintSprite = Sprite.make(R.drawable.click);
			// Placed at item 7's x and half the item's height above its position, the same spot
			// used later for the item-0 hint.
			clickHintSprite.setPosition(itemSprites[7][0].getPositionX(),
					itemSprites[7][0].getPositionY() + itemSprites[7][0].getHeight()/2);
			addChild(clickHintSprite, 4);
			Action act = (Action) RepeatForever.make((IntervalAction) Blink.make(1.0f, 1).autoRelease()).autoRelease();
			clickHintSprite.runAction(act);
		}
		
		// The scale check waits for the one-second stage-clear ScaleTo to reach 1.4 before the
		// hint appears.
		if(phase == 3 && stageClearSprite.getScale() >= 1.4f && clickSprite == null) {
			clickSprite = Sprite.make(R.drawable.click);
			clickSprite.setPosition(screenWidth/2.0f, screenHeight/2.0f);
			addChild(clickSprite, 20);
			Action act = (Action) RepeatForever.make((IntervalAction) Blink.make(1.0f, 1).autoRelease()).autoRelease();
			clickSprite.runAction(act);
		}
	}
	
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if(phase == 1)
		{
			float touchX = event.getX();
			// Android touch y grows downward while node y grows upward, so the touch y is flipped
			// against the screen height.
			float touchY = screenHeight - event.getY();

			// if we are now holding an cream
			if(! dragging && heldItem != null &&
					touchX >= heldItem.getPositionX() - heldItem.getWidth()/2 * 1.3f &&
					touchX <= heldItem.getPositionX() + heldItem.getWidth()/2 * 1.3f &&
					touchY >= heldItem.getPositionY() - heldItem.getHeight()/2 &&
					touchY <= heldItem.getPositionY() + heldItem.stackY)
			{
				// we are clicking on the cream, start drag!
				dragging = true;
			} else {
				Iterator<Sprite> it = coins.iterator();
				while(it.hasNext())
				{
					Sprite coin = it.next();
					// The coin's hit box is 1.3 times its width and runs from half its height
					// below to a full height above. Every overlapping coin is collected, and the
					// same touch then still goes through the item checks below.
					if(touchX >= coin.getPositionX() - coin.getWidth()/2 * 1.3f &&
							touchX <= coin.getPositionX() + coin.getWidth()/2 * 1.3f &&
							touchY >= coin.getPositionY() - coin.getHeight()/2 &&
							touchY <= coin.getPositionY() + coin.getHeight())
					{
						// The user data holds the price that priceOf gave when the coin was
						// dropped; both money and score grow by it.
						int price = (Integer) coin.getUserData();

						// show the collected amount above the coin
						AtlasLabel amountLabel = (new BigNumLabel()).label;

						amountLabel.setText(String.valueOf(price));
						amountLabel.setPosition(coin.getPositionX(), coin.getPositionY() + coin.getHeight());
						addChild(amountLabel, 2);
						popupLabels.add(amountLabel);
						amountLabel.runAction(MoveBy.make(1.0f, 0, amountLabel.getHeight() * 3));

						// add time to the timer bar
						ActionManager.getInstance().removeAllActions(timerBar);
						// Each coin adds 5 percent, capped at 100, so 97 becomes 100. The duration
						// keeps the drain rate, e.g. stageDuration 60 at 50 percent drains in 30
						// seconds.
						float p = timerBar.getPercentage();
						p += 5.0f;
						if(p > 100) p = 100;
						timerBar.setPercentage(p);
						timerBar.runAction((Action) ProgressTo.make(stageDuration * p/100f, p, 0).autoRelease());

						addMoney(price);
						addScore(price);

						SoundEffects.playAddMoney();
						removeChild(coin, true);
						it.remove();

						// finish all tasks
						if(SaveData.money >= 500) {
							// reset timer bar
							ActionManager.getInstance().removeAllActions(timerBar);

							// reset all status
							for(int i = 0; i < 6; i++) {
								if(persons[i].status != 0) {
									persons[i].stopActions();								// stop any actions currently
									persons[i].clearRequest();
									ActionManager.getInstance().removeAllActions(persons[i]);
									// hide them
									if(persons[i].direction == 1) persons[i].setPosition(sidePositions[0]);
									else persons[i].setPosition(sidePositions[1]);
									persons[i].flipDirection();
									persons[i].setStatus(0);
									reorderChild(persons[i], 0);
								}
							}
							// mark all slot state as free
							for(int i = 0; i < 3; i++) {
								slotFree[i] = true;
							}

							// The stage-clear sprite starts at scale 0.1, so the phase-3 check at
							// the end of this same touch does not fire yet.
							phase = 3;
							stageClearSprite.setVisible(true);
							IntervalAction doAct = (IntervalAction) ScaleTo.make(1.0f, 0.1f, 1.4f).autoRelease();
							stageClearSprite.runAction(doAct);
							SoundEffects.playStageClear();

							// Pending popup labels, including the one just created, are removed at
							// once so that none remain over the clear screen.
							Iterator<AtlasLabel> lt = popupLabels.iterator();
							while(lt.hasNext()) {
								amountLabel = lt.next();
								removeChild(amountLabel, true);
								lt.remove();
							}
						}
					}
				}

				for(int i = 0; i < 9; i++) {
					// An item's hit box spans its width around its x and runs one height upward
					// from its position.
					if(touchX >= itemSprites[i][0].getPositionX() - itemSprites[i][0].getWidth()/2 &&
							touchX <= itemSprites[i][0].getPositionX() + itemSprites[i][0].getWidth()/2 &&
							touchY >= itemSprites[i][0].getPositionY() &&
							touchY <= itemSprites[i][0].getPositionY() + itemSprites[i][0].getHeight()
						)
					{
						// check if need to refill the item
						if(SaveData.items[i] == 0) {
							int price;

							// Items 0, 1 and 2 cost 320 to refill and the others cost 40; a
							// successful refill sets the stock to 9, not the 12 the guide started
							// with.
							if(i == 1 || i == 2 || i == 0) price = 320; else price = 40;

							if(spendMoney(price)) {
								AtlasLabel popLabel = (new BigNumLabel()).label;
								popLabel.setText("-" + String.valueOf(price));

								popLabel.setPosition(itemSprites[i][0].getPositionX(), itemSprites[i][0].getPositionY());
								addChild(popLabel, 4);
								popupLabels.add(popLabel);
								popLabel.runAction(MoveBy.make(1.0f, 0, popLabel.getHeight() * 3));

								itemSprites[i][0].setVisible(true);
								itemSprites[i][1].setVisible(false);
								itemSprites[i][2].setVisible(false);
								itemSprites[i][3].setVisible(false);
								SaveData.items[i] = 9;
								SoundEffects.playRefill();
							}
							// The touch ends here whether or not spendMoney succeeded, so tapping
							// an empty item never also starts a cone or adds a scoop.
							return true;
						}
						
						// Only item 7 hands out a cone in the guide: its stock drops by one and a
						// cone with code "a" appears at the bottom centre.
						if(heldItem == null && i == 7 && SaveData.items[i] > 0) {
							decreaseStock(i);
							heldItem = new CreamStack(Texture2D.makePNG(R.drawable.icecream_a), "a");
							heldItem.setPosition(screenWidth/2.0f, heldItem.getHeight() * 0.6f);
							addChild(heldItem, 4);
							SoundEffects.playCream2();
							
							// move the hint to the first scoop
							if(clickHintSprite != null) {
								removeChild(clickHintSprite, true);
								clickHintSprite = null;
								secondClickHintSprite = Sprite.make(R.drawable.click);
								secondClickHintSprite.setPosition(itemSprites[0][0].getPositionX(),
										itemSprites[0][0].getPositionY() + itemSprites[0][0].getHeight()/2);
								addChild(secondClickHintSprite, 4);
								Action act = (Action) RepeatForever.make((IntervalAction) Blink.make(1.0f, 1).autoRelease()).autoRelease();
								secondClickHintSprite.runAction(act);
							}
						}
						
						if(heldItem == null && i == 8 && SaveData.items[i] > 0) {
							SoundEffects.playIncorrect();
						}

						// Items 7 and 8 are excluded, so a cone created earlier in this same pass
						// of the loop does not also get a scoop.
						if(heldItem != null && i != 7 && i != 8) {
							// this is a added scoop (add scoop to stack)

							// replace the click hint with a drag hint on the cream
							if(secondClickHintSprite != null && i == 0) {
								removeChild(secondClickHintSprite, true);
								secondClickHintSprite = null;
								dragHintSprite = Sprite.make(R.drawable.drag);
								dragHintSprite.setPosition(heldItem.getWidth()/2, heldItem.getHeight()/2);
								heldItem.addChild(dragHintSprite, 4);
								Action act = (Action) RepeatForever.make((IntervalAction) Blink.make(1.0f, 1).autoRelease()).autoRelease();
								dragHintSprite.runAction(act);
							}
							
							// check if we have the item in stock
							if(SaveData.items[i] > 0) {
								decreaseStock(i);
								// Scoop codes are one more than the item index, so item 0 adds
								// scoop 1.
								heldItem.addScoop(i+1);
							}
						}
					}
				} // end of for
			}
		}
		if(phase == 3 && stageClearSprite.getScale() >= 1.4f)
		{
			// a touch after the guide is cleared restores the saved data and starts the game
			SaveData.stage = GuideGamePageLayer.savedStage;
			SaveData.score = GuideGamePageLayer.savedScore;
			SaveData.money = GuideGamePageLayer.savedMoney;
			SaveData.time = GuideGamePageLayer.savedTime;
			for(int i = 0; i < 9; i++) {
				SaveData.items[i] = GuideGamePageLayer.savedItems[i];
			}

			// The kept data goes back into SaveData before the GameScene is built, so the real
			// game starts from the player's own values.
			GameScene scene = new GameScene();
			scene.autoRelease(true);
			Director.getInstance().replaceScene(scene);
		}
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// Drop handling runs only for a drag begun in wyTouchesBegan; a touch that did not start
		// on the held cream leaves the cream where it is.
		if(phase == 1 && dragging)
		{
			dragging = false;

			if(heldItem != null)
			{
				float px = heldItem.getPositionX();
				float py = heldItem.getPositionY();

				// A cone marked failed is not offered to any customer, but it can still be dropped
				// in the trash below.
				if(! heldItem.failed) {
					for(int i = 0; i < 6; i++) {
						if(persons[i].status == 2) {
							// The cone's position must fall inside a box 1.3 times the customer's
							// width, from half its height below to a full height above.
							if(px >= persons[i].getPositionX() - persons[i].getWidth()/2 * 1.3f &&
									px <= persons[i].getPositionX() + persons[i].getWidth()/2 * 1.3f &&
									py >= persons[i].getPositionY() - persons[i].getHeight()/2 &&
									py <= persons[i].getPositionY() + persons[i].getHeight())
							{
								// A cone matches when its code equals the customer's request. A match
								// drops a coin worth priceOf that code at the customer's slot.
								if(persons[i].request.equals(heldItem.code)) {
									// correct and drop one coin
									SoundEffects.playCorrect();
									Sprite coin = Sprite.make(R.drawable.coin);
									coin.setPosition(slotPositions[persons[i].slot]);
									coin.setUserData(priceOf(heldItem.code));
									addChild(coin, 2);
									coins.add(coin);
									// The coin blinks after five seconds, hiding and showing every
									// half second, and ends hidden at seven seconds; step2 then
									// removes it if it was not collected.
									coin.runAction(Sequence.make((FiniteTimeAction) DelayTime.make(5.0f).autoRelease(),
											(FiniteTimeAction) Hide.make().autoRelease(),
											(FiniteTimeAction) DelayTime.make(0.5f).autoRelease(),
											(FiniteTimeAction) Show.make().autoRelease(),
											(FiniteTimeAction) DelayTime.make(0.5f).autoRelease(),
											(FiniteTimeAction) Hide.make().autoRelease(),
											(FiniteTimeAction) DelayTime.make(0.5f).autoRelease(),
											(FiniteTimeAction) Show.make().autoRelease(),
											(FiniteTimeAction) DelayTime.make(0.5f).autoRelease(),
											(FiniteTimeAction) Hide.make().autoRelease()));

									Sprite clickTipSprite = Sprite.make(R.drawable.click);
									clickTipSprite.setPosition(coin.getWidth()/2, coin.getHeight());
									coin.addChild(clickTipSprite);
									Action act = (Action) RepeatForever.make((IntervalAction) Blink.make(1.0f, 1).autoRelease()).autoRelease();
									clickTipSprite.runAction(act);
									
									// A served customer leaves toward the side that matches its
									// direction.
									if(persons[i].status == 2) {
										if(persons[i].direction == 1)
											persons[i].flee(sidePositions[0]);
										else persons[i].flee(sidePositions[1]);
									}

									removeChild(heldItem, true);
									heldItem = null;

								} else {
									// wrong cream: reduce the timer
									reduceTimer(5);
									heldItem.showWrong();
									SoundEffects.playIncorrect();
								}
							}
						}
					}
				}

				// dropped on the trash
				if(px >= trashSprite.getPositionX() - trashSprite.getWidth()/2 * 1.3f &&
						px <= trashSprite.getPositionX() + trashSprite.getWidth()/2 * 1.3f &&
						py >= trashSprite.getPositionY() &&
						py <= trashSprite.getPositionY() + trashSprite.getHeight() * 1.3f)
				{
					// The trash box is 1.3 times the sprite's width and reaches 1.3 heights up
					// from its base.
					SoundEffects.playTrash();
					removeChild(heldItem, true);
					heldItem = null;
				}
			}
		}
		return true;
	}
}
