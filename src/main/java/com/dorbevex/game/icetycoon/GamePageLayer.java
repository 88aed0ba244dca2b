/*
 * Runs one stage screen of a counter-serving game: customers walk to three counter slots and ask
 * for a coded stack, and the player builds it from nine stock items and drags it to them. The
 * constructor lays out sprites and the HUD, plays an intro and schedules three callbacks: step (1
 * s) sends an idle customer to a free slot, step2 (0.08 s) handles timeout, the stage-clear tally
 * and cleanup, and step3 (1 s) flashes the hurry warning. Touch handlers refill stock, build and
 * drag the held stack, and collect coins, which add money, score and time. The phase field gates
 * every callback and handler. SaveData carries stage, money, score, stock and time across screens,
 * and the static timerBar and stageDuration let reduceTimer work without an instance.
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
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

class GamePageLayer extends Layer{
	float screenHeight, screenWidth;
	/**
	 * Nine items by four fill images. Column 0 is shown above 9 units, column 1 for 5 to 9, column
	 * 2 for 1 to 4, and column 3 when empty. Only one image per row is visible at a time.
	 */
	Sprite [][] itemSprites;
	Sprite trashSprite;
	/**
	 * One flag per counter slot, indexed like slotPositions. step clears it when it sends a
	 * customer there. step2 sets it again when that customer finishes leaving (status 5), and a
	 * stage clear resets all three.
	 */
	boolean slotFree[];
	PersonSprite persons[];
	/**
	 * The stack the player is building, or null when nothing is held. A tap on item 7 or 8 starts
	 * a stack, and a drop on a matching customer or on the trash clears it.
	 */
	CreamStack heldItem;
	/**
	 * 0 during an intro (the default), 1 while playing, 2 after the timer ran out, 3 during the
	 * stage-clear tally. Gameplay touches and customer spawning act only in phase 1.
	 */
	int phase;
	boolean dragging = false;
	/**
	 * Counter spots for the three slots, and a spot just past each screen edge where customers
	 * enter and leave.
	 */
	WYPoint slotPositions[];
	WYPoint sidePositions[];
	int stepCount = 0;
	private Random random = new Random();
	/**
	 * Static so reduceTimer can be static. It holds the bar of the most recently built layer, and
	 * initHud overwrites it.
	 */
	static ProgressTimer timerBar;
	static float stageDuration;
	private Sprite startSprite, readySprite, hurryUpSprite; 
	Sprite gameOverSprite, stageClearSprite;
	/**
	 * Coin sprites waiting to be tapped and floating value labels. step2 removes each one once its
	 * action has ended.
	 */
	ArrayList coins = new ArrayList();
	ArrayList popupLabels = new ArrayList();

	private int goal;
	AtlasLabel stageLabel, scoreLabel, goalLabel, cashLabel;
	private AtlasLabel bestScoreLabel;
	String stageNumberText, scoreText, goalText, cashText, bestScoreText;
	
	public GamePageLayer(){

		WYSize size = Director.getInstance().getWindowSize();
		screenWidth = size.width;
		screenHeight = size.height;
		
		Sprite background = Sprite.make(R.drawable.background2);
		background.setPosition(screenWidth/2,screenHeight/2);
		addChild(background);
		
		// Each item gets its full, partial, low and empty images, all placed at the same spot so
		// that switching between them only changes visibility.
		itemSprites = new Sprite[9][4];
		itemSprites[0][0] = Sprite.make(R.drawable.item1);
		itemSprites[0][1] = Sprite.make(R.drawable.item1_2);
		itemSprites[0][2] = Sprite.make(R.drawable.item1_3);
		itemSprites[0][3] = Sprite.make(R.drawable.item1_4);
		itemSprites[1][0] = Sprite.make(R.drawable.item2);
		itemSprites[1][1] = Sprite.make(R.drawable.item2_2);
		itemSprites[1][2] = Sprite.make(R.drawable.item2_3);
		itemSprites[1][3] = Sprite.make(R.drawable.item2_4);
		itemSprites[2][0] = Sprite.make(R.drawable.item3);
		itemSprites[2][1] = Sprite.make(R.drawable.item3_2);
		itemSprites[2][2] = Sprite.make(R.drawable.item3_3);
		itemSprites[2][3] = Sprite.make(R.drawable.item3_4);
		itemSprites[3][0] = Sprite.make(R.drawable.item4);
		itemSprites[3][1] = Sprite.make(R.drawable.item4_2);
		itemSprites[3][2] = Sprite.make(R.drawable.item4_3);
		itemSprites[3][3] = Sprite.make(R.drawable.item4_4);
		itemSprites[4][0] = Sprite.make(R.drawable.item5);
		itemSprites[4][1] = Sprite.make(R.drawable.item5_2);
		itemSprites[4][2] = Sprite.make(R.drawable.item5_3);
		itemSprites[4][3] = Sprite.make(R.drawable.item5_4);
		itemSprites[5][0] = Sprite.make(R.drawable.item6);
		itemSprites[5][1] = Sprite.make(R.drawable.item6_2);
		itemSprites[5][2] = Sprite.make(R.drawable.item6_3);
		itemSprites[5][3] = Sprite.make(R.drawable.item6_4);
		itemSprites[6][0] = Sprite.make(R.drawable.item7);
		itemSprites[6][1] = Sprite.make(R.drawable.item7_2);
		itemSprites[6][2] = Sprite.make(R.drawable.item7_3);
		itemSprites[6][3] = Sprite.make(R.drawable.item7_4);
		itemSprites[7][0] = Sprite.make(R.drawable.itema);
		itemSprites[7][1] = Sprite.make(R.drawable.itema_2);
		itemSprites[7][2] = Sprite.make(R.drawable.itema_3);
		itemSprites[7][3] = Sprite.make(R.drawable.itema_4);
		itemSprites[8][0] = Sprite.make(R.drawable.itemb);
		itemSprites[8][1] = Sprite.make(R.drawable.itemb_2);
		itemSprites[8][2] = Sprite.make(R.drawable.itemb_3);
		itemSprites[8][3] = Sprite.make(R.drawable.itemb_4);
		
		// A bottom anchor makes each item's position its bottom edge. The hit test in
		// wyTouchesBegan relies on this when it spans from the position up by the height.
		for(int i = 0;i<9;i++)
		for(int j = 0;j<4;j++)
			itemSprites[i][j].setAnchorPercentY(0);
		
		for(int i = 0;i<4;i++)
			itemSprites[0][i].setPosition(screenWidth/2-itemSprites[0][i].getWidth(), screenHeight*0.296f);
		for(int i = 0;i<4;i++)
			itemSprites[1][i].setPosition(screenWidth/2, screenHeight*0.296f);
		for(int i = 0;i<4;i++)
			itemSprites[2][i].setPosition(screenWidth/2+itemSprites[2][i].getWidth(), screenHeight*0.296f);
		for(int i = 0;i<4;i++)
			itemSprites[5][i].setPosition(screenWidth/2-itemSprites[5][i].getWidth()*3/2, screenHeight*0.14f);
		for(int i = 0;i<4;i++)
			itemSprites[6][i].setPosition(screenWidth/2-itemSprites[6][i].getWidth()/2, screenHeight*0.14f);
		for(int i = 0;i<4;i++)
			itemSprites[7][i].setPosition(screenWidth/2+itemSprites[7][i].getWidth()/2, screenHeight*0.14f);
		for(int i = 0;i<4;i++)
			itemSprites[8][i].setPosition(screenWidth/2+itemSprites[8][i].getWidth()*3/2, screenHeight*0.14f);
		for(int i = 0;i<4;i++)
			itemSprites[3][i].setPosition(screenWidth/2-screenHeight*0.48f, screenHeight*0.36f);
		for(int i = 0;i<4;i++)
			itemSprites[4][i].setPosition(screenWidth/2+screenHeight*0.48f, screenHeight*0.36f);
			

			// Each empty image (column 3) carries a centred refill badge that blinks forever, so
			// an empty item shows the badge whenever it is visible.
			Sprite refills[] = new Sprite[9];
			for(int i = 0;i<9;i++){
				Action blink = (Action)RepeatForever.make((IntervalAction)Blink.make(1, 1).autoRelease()).autoRelease();
				refills[i] = Sprite.make(R.drawable.refill);
				refills[i].setPosition(itemSprites[i][3].getWidth()/2, itemSprites[i][3].getHeight()/2);
				refills[i].runAction(blink);
				itemSprites[i][3].addChild(refills[i]);
			}
		
		
		for(int i = 0;i<9;i++)
		for(int j = 0;j<4;j++){
			itemSprites[i][j].setVisible(false);
			addChild(itemSprites[i][j],3);
		}
		
		// Picks the image from the saved count with the same thresholds decreaseStock uses. For
		// example, 12 shows column 0, 7 shows column 1, 3 shows column 2 and 0 shows the empty
		// image.
		for(int i = 0;i<9;i++){
			if(SaveData.items[i]>9)
				itemSprites[i][0].setVisible(true);
			else if (SaveData.items[i]>4)
				itemSprites[i][1].setVisible(true);
			else if (SaveData.items[i]>0)
				itemSprites[i][2].setVisible(true);
			else itemSprites[i][3].setVisible(true);
		}
		
		trashSprite = Sprite.make(R.drawable.trash);
		trashSprite.setPosition(screenWidth/2-screenHeight*0.56f, screenHeight*0.13f);
		trashSprite.setAnchorPercentY(0);
		addChild(trashSprite);
		
		slotFree = new boolean[3];
		slotFree[0] = true;
		slotFree[1] = true;
		slotFree[2] = true;
		
		slotPositions = new WYPoint[3];
		slotPositions[0] = WYPoint.make(screenWidth*0.5f-screenHeight*0.375f, screenHeight*0.53f);
		slotPositions[1] = WYPoint.make(screenWidth*0.5f, screenHeight*0.53f);
		slotPositions[2] = WYPoint.make(screenWidth*0.5f+screenHeight*0.375f, screenHeight*0.53f);
		
		sidePositions = new WYPoint[2];
		// Offset by an eighth of the screen height beyond each edge, so a customer placed there is
		// off screen.
		sidePositions[0] = WYPoint.make(-screenHeight*0.125f, screenHeight*0.53f);
		sidePositions[1] = WYPoint.make(screenWidth+screenHeight*0.125f, screenHeight*0.53f);
		
		initHud();
		
		// Six customers. The third argument is the direction: customers with 1 start at the right
		// edge and those with -1 at the left edge. Z order 0 keeps them behind the bar (z 2) and
		// the items (z 3).
		persons = new PersonSprite[6];
		persons[0] = new PersonSprite(Texture2D.makePNG(R.drawable.girl_1), 0, 1);
		persons[0].setPosition(sidePositions[1]);
		persons[0].setAnchorPercentY(0);
		addChild(persons[0],0);
		
		persons[1] = new PersonSprite(Texture2D.makePNG(R.drawable.student_1), 1, 1);
		persons[1].setPosition(sidePositions[1]);
		persons[1].setAnchorPercentY(0);
		addChild(persons[1],0);

		persons[2] = new PersonSprite(Texture2D.makePNG(R.drawable.bear_1), 2, -1);
		persons[2].setPosition(sidePositions[0]);
		persons[2].setAnchorPercentY(0);
		addChild(persons[2],0);
		
		persons[3] = new PersonSprite(Texture2D.makePNG(R.drawable.uglyboy_1), 3, -1);
		persons[3].setPosition(sidePositions[0]);
		persons[3].setAnchorPercentY(0);
		addChild(persons[3],0);
		
		persons[4] = new PersonSprite(Texture2D.makePNG(R.drawable.blackman_1), 4, -1);
		persons[4].setPosition(sidePositions[0]);
		persons[4].setAnchorPercentY(0);
		addChild(persons[4],0);
		
		persons[5] = new PersonSprite(Texture2D.makePNG(R.drawable.nohair_1), 5, 1);
		persons[5].setPosition(sidePositions[1]);
		persons[5].setAnchorPercentY(0);
		addChild(persons[5],0);
		
		Sprite bar = Sprite.make(R.drawable.bar);
		bar.setPosition(screenWidth/2, screenHeight*0.495f);
		addChild(bar,2);
		
		// The overlay banners start hidden at a tenth of their size with z 10, so the ScaleTo
		// actions can zoom them up above everything.
		startSprite = Sprite.make(R.drawable.start);
		startSprite.setPosition(screenWidth/2,screenHeight/2);
		startSprite.setVisible(false);
		startSprite.setScale(0.1f);
		addChild(startSprite,10);
		
		readySprite = Sprite.make(R.drawable.ready);
		readySprite.setPosition(screenWidth/2,screenHeight/2);
		readySprite.setVisible(false);
		readySprite.setScale(0.1f);
		addChild(readySprite,10);
		
		gameOverSprite = Sprite.make(R.drawable.gameover);
		gameOverSprite.setPosition(screenWidth/2,screenHeight/2);
		gameOverSprite.setVisible(false);
		gameOverSprite.setScale(0.1f);
		addChild(gameOverSprite,10);
		
		stageClearSprite = Sprite.make(R.drawable.stageclear);
		stageClearSprite.setPosition(screenWidth/2,screenHeight/2);
		stageClearSprite.setVisible(false);
		stageClearSprite.setScale(0.1f);
		addChild(stageClearSprite,10);
		
		hurryUpSprite = Sprite.make(R.drawable.hurryup);
		hurryUpSprite.setPosition(screenWidth/2,screenHeight/2);
		hurryUpSprite.setVisible(false);
		addChild(hurryUpSprite, 10);
		
		if(SaveData.soundOn)
			AudioManager.playBackgroundMusic(R.raw.background3, 3, -1);
		// All three callbacks start at once, but step and the gameplay parts of step2 and step3 do
		// nothing until start sets phase to 1.
		schedule(new TargetSelector(this, "step(float)", new Object[]{0f}), 1f);
		schedule(new TargetSelector(this, "step2(float)", new Object[]{0f}), 0.08f);
		schedule(new TargetSelector(this, "step3(float)", new Object[]{0f}), 1f);
		this.setTouchEnabled(true);
		
		// Intro timing: the ready banner zooms to 1.4 at t=1 s, holds 0.5 s, then hides and
		// shrinks. The start banner zooms at t=2 s, holds 1 s, hides and calls start, so play
		// begins about 3.5 s after construction.
		readySprite.setVisible(true);
		startSprite.setVisible(true);
		IntervalAction seqReady = Sequence.make((IntervalAction)DelayTime.make(1).autoRelease(), 
				(IntervalAction)ScaleTo.make(0.5f, 0.1f, 1.4f).autoRelease(),
				(FiniteTimeAction)DelayTime.make(0.5f).autoRelease(),
				(FiniteTimeAction)Hide.make().autoRelease(), 
				(IntervalAction)ScaleTo.make(0.1f, 1.4f, 0.1f).autoRelease());
		readySprite.runAction(seqReady);
		
		IntervalAction seqStart = Sequence.make((IntervalAction)DelayTime.make(2).autoRelease(),
				(IntervalAction)ScaleTo.make(0.5f, 0.1f, 1.4f).autoRelease(), 
				(IntervalAction)DelayTime.make(1).autoRelease(),
				(FiniteTimeAction)Hide.make().autoRelease(),
				(CallFunc)CallFunc.make(this, "start").autoRelease());	
		startSprite.runAction(seqStart);		
	}
	
	/**
	 * Called by the intro sequence. It clears any banner actions left over, restores both banners
	 * to hidden and tiny, and enters phase 1 with this stage's customer delay and duration.
	 */
	public void start(){
		PersonSprite.baseDelay = StageTable.waitTimes[SaveData.stage];
		ActionManager.getInstance().removeAllActions(readySprite);
		ActionManager.getInstance().removeAllActions(startSprite);		
		readySprite.setScale(0.1f);
		readySprite.setVisible(false);
		startSprite.setScale(0.1f);
		startSprite.setVisible(false);
		phase = 1;
		
		stageDuration = StageTable.stageTimes[SaveData.stage];
		// The bar keeps the stage's drain rate, so it runs out in the saved share of the stage time.
		timerBar.runAction((IntervalAction)ProgressTo.make(stageDuration * SaveData.time/100f, SaveData.time, 0).autoRelease());
		
	}

	/**
	 * Same as start, but the bar drains from a full 100 over the whole stage time rather than from
	 * the saved SaveData.time share. step2 refills the bar before the next-stage intro calls this.
	 */
	public void startnext(){
		PersonSprite.baseDelay = StageTable.waitTimes[SaveData.stage];
		ActionManager.getInstance().removeAllActions(readySprite);
		ActionManager.getInstance().removeAllActions(startSprite);		
		readySprite.setScale(0.1f);
		readySprite.setVisible(false);
		startSprite.setScale(0.1f);
		startSprite.setVisible(false);
		phase = 1;
		
		stageDuration = StageTable.stageTimes[SaveData.stage];
		timerBar.runAction((IntervalAction)ProgressTo.make(stageDuration, 100, 0).autoRelease());
		
	}
	
	
	/**
	 * Every second during play, tries to seat one customer. If no slot or no idle customer is
	 * found it returns, and the next tick tries again.
	 */
	public void step(float dt){
		
		if(phase==1){
			
			// Probes slots cyclically from a random start. For example, a start of 2 with every
			// slot busy checks 2, then 0, then 1, and returns when j reaches 2, so all three slots
			// are tried.
			int slot=random.nextInt(3);
			int j = 0;
			while(!slotFree[slot]){
				if(j == 2)
					return;
				slot = (slot+1)%3;
				j++;
			}
			int i = random.nextInt(6);
			
			stepCount++;
			
			// The same cyclic probe over all six customers, looking for status 0 (idle). The slot
			// is marked busy only after a customer is found, so a failed search leaves it free.
			j = 0;
			while(persons[i].status!=0){
				if(j == 5)
					return;
				i = (i+1)%6;
				j++;
			}
			
			slotFree[slot] = false;
			// The request mode falls in [minModes, maxModes] inclusive. For example, 1 and 3 give
			// 1 + nextInt(3), which is 1 to 3.
			persons[i].moveToRequest(slotPositions[slot],
					StageTable.minModes[SaveData.stage]+random.nextInt(StageTable.maxModes[SaveData.stage]+1-StageTable.minModes[SaveData.stage]),
					StageTable.maxLengths[SaveData.stage]
					);
			// Records the slot so step2 can free it when this customer reaches status 5 and its
			// actions end.
			persons[i].setSlot(slot);
			
		}
	
	}
	
	/**
	 * Every 0.08 s. In phase 3 it runs the stage-clear tally. In phase 1 it detects timeout,
	 * prunes finished coins and labels, and moves on customers whose current action has ended.
	 */
	public void step2(float dt){
		
		// Waits until the stage-clear banner has fully zoomed to 1.4 before tallying.
		if(phase == 3 && stageClearSprite.getScale()>=1.4f){
			if(timerBar.getPercentage() <=0){

				
				timerBar.setPercentage(100);
				stageClearSprite.setVisible(false);
				stageClearSprite.setScale(0.1f);
				
				
				// The stage index is capped at 98, so the tables are read at most at index 98 and
				// the label shows at most 99. The label is zero-padded to two digits, so stage
				// index 4 shows "05".
				SaveData.stage++;
				if(SaveData.stage>98)
					SaveData.stage = 98;
				
				goal = StageTable.moneyGoals[SaveData.stage];
								
				stageNumberText = String.valueOf(SaveData.stage+1);
			
				if(stageNumberText.length() == 1)
					stageNumberText="0"+stageNumberText;
				
				stageLabel.setText(stageNumberText);
				
				timerBar.setVisible(true);
				timerBar.setPercentage(100);
				

				// Pads to six digits; for example, a goal of 1500 becomes "001500".
				goalText = String.valueOf(goal);
				
				while(goalText.length()<6)
					goalText = "0"+goalText;
				
				goalLabel.setText(goalText);

				// Phase 0 stops spawning and touch handling until startnext sets phase 1 again.
				phase = 0;
	
				if(SaveData.soundOn)
					AudioManager.playBackgroundMusic(R.raw.background3, 3, -1);
				
				// Every item is restocked to 12 for free at the start of each stage, showing the
				// full image.
				for(int i = 0; i<9;i++){
					SaveData.items[i] = 12;
					itemSprites[i][0].setVisible(true);	
					itemSprites[i][1].setVisible(false);	
					itemSprites[i][2].setVisible(false);	
					itemSprites[i][3].setVisible(false);
						
				}
				
				// A shorter intro than the constructor's: ready zooms at once and start zooms
				// after 1 s, then calls startnext.
				readySprite.setVisible(true);
				startSprite.setVisible(true);
				IntervalAction seqReady = Sequence.make(
						(IntervalAction)ScaleTo.make(0.5f, 0.1f, 1.4f).autoRelease(),
						(IntervalAction)DelayTime.make(0.5f).autoRelease(),
						(FiniteTimeAction)Hide.make().autoRelease(), 
						(IntervalAction)ScaleTo.make(0.1f, 1.4f, 0.1f).autoRelease());
				readySprite.runAction(seqReady);
				
				IntervalAction seqStart = Sequence.make(
						(IntervalAction)DelayTime.make(1).autoRelease(),
						(IntervalAction)ScaleTo.make(0.5f, 0.1f, 1.4f).autoRelease(),
						(IntervalAction)DelayTime.make(1).autoRelease(),
						(FiniteTimeAction)Hide.make().autoRelease(),
						(CallFunc)CallFunc.make(this, "startnext").autoRelease());	
				startSprite.runAction(seqStart);		

			}
			else{
				
				// Tally tick: the remaining time drains 2 points per tick and each tick adds 10
				// score. For example, 40% left takes 20 ticks, about 1.6 s, and adds 200 points.
				if(SaveData.soundOn)
					AudioManager.playEffect(R.raw.countscore);
				
				float percent = timerBar.getPercentage();
				timerBar.setPercentage(percent - 2);
				
				addScore(10);
			}
		}
		if(phase ==1){
			// An exact match on 0 is enough here, because the drain action ends at 0 and
			// reduceTimer clamps negative values to 0.
			if(timerBar.getPercentage() == 0){
				phase = 2;

				
				// Every customer that is not idle has its actions and request cleared, jumps to
				// the edge it was heading for, has its direction flipped and is reset to idle. A
				// normal exit in case 5 below leaves a customer in the same state.
				for(int i = 0; i<6; i++)
					if(persons[i].status != 0){
						persons[i].stopActions();
						persons[i].clearRequest();		
						ActionManager.getInstance().removeAllActions(persons[i]);
						if(persons[i].direction == 1)
							persons[i].setPosition(sidePositions[0]);
						else persons[i].setPosition(sidePositions[1]);
						persons[i].flipDirection();
						persons[i].setStatus(0);
						reorderChild(persons[i],0);
					}
				
				// The game-over banner zooms up, then after 4 s the sequence calls gotoHomeScene.
				gameOverSprite.setVisible(true);
				IntervalAction seqGameOver = Sequence.make((IntervalAction)ScaleTo.make(0.5f, 0.1f, 1.4f).autoRelease(),
						(FiniteTimeAction)DelayTime.make(4).autoRelease(),
						(CallFunc)CallFunc.make(this, "gotoHomeScene").autoRelease());
				
				gameOverSprite.runAction(seqGameOver);
				SoundEffects.playGameOver();
				
				// The score is submitted before the reset below. The reset returns progress to
				// stage 0, score 0, 500 money, full stock and full time, and persists it.
				ScoreSubmitter.submitScore(SaveData.score);
				
				SaveData.stage = 0;
				SaveData.score = 0;
				SaveData.money = 500;
				
				for(int i = 0; i<9; i++)
					SaveData.items[i] = 12;
				
				SaveData.time = 100;
				
				SaveData.save();

				
			}
			
			// Each coin's sequence ends about 7 s after it appears (5 s, then four 0.5 s blinks),
			// so an uncollected coin is removed then.
			Iterator iter = coins.iterator();
			Sprite s;
			while(iter.hasNext()){
				s = (Sprite)iter.next();
				if(!s.hasRunningAction()){
					this.removeChild(s, true);
					iter.remove();
				}
			}
			
			iter = popupLabels.iterator();
			AtlasLabel a;
			while(iter.hasNext()){
				a = (AtlasLabel)iter.next();
				if(!a.hasRunningAction()){
					this.removeChild(a, true);
					iter.remove();
				}
			}
			
			// Acts only on customers whose current action has ended. A customer at status 5 has
			// finished leaving, so it goes idle, flips direction and frees its slot. A customer at
			// status 1 has arrived and goes to movePerson.
			for(int i = 0; i<6 ;i++){
				if(persons[i] != null && persons[i].status != 0 && !persons[i].hasRunningAction()){
					switch(persons[i].status){
					case 5: reorderChild(persons[i],0); persons[i].setStatus(0); persons[i].flipDirection(); slotFree[persons[i].slot] = true;
						break;
					case 1:
						movePerson(i);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Drops the running drain, subtracts delta and clamps at 0, then restarts the drain over the
	 * matching share of stageDuration so the drain rate stays the same. For example, with a 60 s
	 * stage at 50%, a delta of 5 gives 45%, drained over 27 s.
	 */
	public static void reduceTimer(int delta){
		ActionManager.getInstance().removeAllActions(timerBar);
		float percentage = timerBar.getPercentage();
		percentage = percentage - delta;
		
		if(percentage < 0)
			percentage = 0;
		timerBar.setPercentage(percentage);
		
		float newTime = stageDuration * percentage/100f;
		
		timerBar.runAction((IntervalAction)ProgressTo.make(newTime, percentage, 0).autoRelease());

	}
	
	/**
	 * Called at the end of the game-over sequence. It stops the music, restores the banner to
	 * hidden and tiny, and replaces the scene with the home scene.
	 */
	public void gotoHomeScene(){
		if(SaveData.soundOn)
			AudioManager.stopBackgroundMusic();
		gameOverSprite.setVisible(false);
		gameOverSprite.setScale(0.1f);
		HomeScene toscene = new HomeScene();
		toscene.autoRelease(true);
		Director.getInstance().replaceScene(toscene);
	}
	
	/**
	 * Each '1', '2' or '3' in the code is worth 70 and any other character 10. For example, "a15"
	 * gives 10+70+10 = 90, and an empty code gives 0. Scoops from items 0 to 2 add '1' to '3', and
	 * those are the items that cost 430 to refill.
	 */
	public static int priceOf(String code){
		int price = 0;
		for(int i = 0; i<code.length(); i++){
			if("1".equals(code.subSequence(i, i+1)) || "2".equals(code.subSequence(i, i+1)) || "3".equals(code.subSequence(i, i+1)))
				price+=70;
			else price+=10;		
		}
		return price;
	}
	
	/**
	 * Builds the four HUD panels. The stage label and timer bar sit inside the top-left panel,
	 * score and best inside the bottom-left one, and goal and cash inside the bottom-right one.
	 */
	private void initHud(){
		goal = StageTable.moneyGoals[SaveData.stage];

		Sprite stageSprite = Sprite.make(R.drawable.stage);
		stageSprite.setPosition(stageSprite.getWidth()/2, screenHeight-stageSprite.getHeight()/2);
		addChild(stageSprite);
		
		stageNumberText = String.valueOf(SaveData.stage+1);
	
		if(stageNumberText.length() == 1)
			stageNumberText="0"+stageNumberText;
		
		stageLabel = new BlueNumLabel().label;
		stageLabel.setText(stageNumberText);
		stageLabel.setPosition(0.44f*stageSprite.getWidth(), 0.66f*stageSprite.getHeight());
		stageSprite.addChild(stageLabel);
		
		Sprite timerBarBackground = Sprite.make(R.drawable.timebarb);
		timerBarBackground.setPosition(0.62f*stageSprite.getWidth(), 0.36f*stageSprite.getHeight());
		stageSprite.addChild(timerBarBackground);
		
		timerBar = ProgressTimer.make(R.drawable.timebar);
		timerBar.setStyle(3);
		timerBar.setPosition(0.62f*stageSprite.getWidth(), 0.36f*stageSprite.getHeight());
		// The bar starts from the saved SaveData.time percentage, matching the shortened drain
		// that start sets up.
		timerBar.setPercentage(SaveData.time);
		stageSprite.addChild(timerBar);
		
		Sprite scoreSprite = Sprite.make(R.drawable.score);
		scoreSprite.setPosition(scoreSprite.getWidth()/2, scoreSprite.getHeight()/2);
		addChild(scoreSprite);
		
		// Score and best are padded to seven digits, and goal and cash to six, matching the caps
		// in addScore and addMoney.
		scoreText = String.valueOf(SaveData.score);
		
		while(scoreText.length()<7)
			scoreText = "0"+scoreText;
		scoreLabel = new PurpleNumLabel().label;
		scoreLabel.setText(scoreText);
		scoreLabel.setPosition(0.64f*scoreSprite.getWidth(), 0.66f*scoreSprite.getHeight());
		scoreSprite.addChild(scoreLabel);
		
		bestScoreText = String.valueOf(SaveData.best);
		
		while(bestScoreText.length()<7)
			bestScoreText = "0"+bestScoreText;
		bestScoreLabel = new OrangeNumberLabel().label;
		bestScoreLabel.setText(bestScoreText);
		bestScoreLabel.setPosition(0.64f*scoreSprite.getWidth(), 0.36f*scoreSprite.getHeight());
		scoreSprite.addChild(bestScoreLabel);
		
		Sprite goalSprite = Sprite.make(R.drawable.mission);
		goalSprite.setPosition(screenWidth-goalSprite.getWidth()/2, goalSprite.getHeight()/2);
		addChild(goalSprite);
		
		goalText = String.valueOf(goal);
		
		while(goalText.length()<6)
			goalText = "0"+goalText;
		
		goalLabel = new OrangeNumberLabel().label;
		goalLabel.setText(goalText);
		goalLabel.setPosition(0.64f*scoreSprite.getWidth(), 0.66f*scoreSprite.getHeight());
		goalSprite.addChild(goalLabel);
		
		cashText = String.valueOf(SaveData.money);
		
		while(cashText.length()<6)
			cashText = "0"+cashText;
		
		cashLabel = new GreenNumLabel().label;
		cashLabel.setText(cashText);
		cashLabel.setPosition(0.64f*scoreSprite.getWidth(), 0.36f*scoreSprite.getHeight());
		goalSprite.addChild(cashLabel);
		
	}

	private boolean hurryShown = false;
	/**
	 * While playing with under 30% left, toggles the bar's visibility every second and plays
	 * alternating warning sounds. The hurry banner appears on the first such tick and hides on the
	 * next. hurryShown is reset at stage clear, so the banner shows once per stage.
	 */
	public void step3(float dt){
		if(phase==1 && timerBar.getPercentage()<30){
			if(!hurryShown){
				hurryShown = true;
				hurryUpSprite.setVisible(true);
			}
			else if(hurryUpSprite.isVisible())
				hurryUpSprite.setVisible(false);
			
			if(timerBar.isVisible())
				{
					timerBar.setVisible(false);
					if(SaveData.soundOn)
						AudioManager.playEffect(R.raw.hurry);
				}
			else {timerBar.setVisible(true); if(SaveData.soundOn)AudioManager.playEffect(R.raw.hurry2);}
		}
	}
	
	/**
	 * Money is capped at 999999 so it fits the six-digit cash label.
	 */
	public final void addMoney(int value){
		SaveData.money += value;
		if(SaveData.money>999999)
			SaveData.money = 999999;
		cashText = String.valueOf(SaveData.money);
		
		while(cashText.length()<6)
			cashText = "0"+cashText;
		cashLabel.setText(cashText);
	}
	
	/**
	 * Returns false and changes nothing when the value exceeds the money held. Spending exactly
	 * the amount held is allowed and leaves 0.
	 */
	public final boolean spendMoney(int value){
		if(value>SaveData.money)
			return false;
		else SaveData.money -= value;
		cashText = String.valueOf(SaveData.money);
		
		while(cashText.length()<6)
			cashText = "0"+cashText;
		cashLabel.setText(cashText);
		
		return true;	
	}
	
	/**
	 * Score is capped at 9999999 for the seven-digit label. Best follows the score whenever the
	 * score passes it.
	 */
	public final void addScore(int value){
		SaveData.score+= value;

		if(SaveData.score>9999999)
			SaveData.score = 9999999;
		scoreText = String.valueOf(SaveData.score);
		
		while(scoreText.length()<7)
			scoreText = "0"+scoreText;
		scoreLabel.setText(scoreText);
		
		if(SaveData.score>SaveData.best){
			SaveData.best = SaveData.score;
			
			bestScoreText = String.valueOf(SaveData.best);
			
			while(bestScoreText.length()<7)
				bestScoreText = "0"+bestScoreText;
			
			bestScoreLabel.setText(bestScoreText);
		}
	}

	/**
	 * Called once an arriving customer's action ends. It moves the customer up to z 1, calls
	 * startWaiting, then calls attack toward the edge opposite the one it entered from.
	 */
	public final void movePerson(int i){
		reorderChild(persons[i],1);
		persons[i].startWaiting();
		if(persons[i].direction == 1)
			persons[i].attack(sidePositions[0]);
		else persons[i].attack(sidePositions[1]);
	}
	
	/**
	 * Swaps the image only when the count lands exactly on 9, 4 or 0. For example, 12 to 11 keeps
	 * the full image, and 10 to 9 switches to column 1. Callers in this class decrement only when
	 * the count is above 0.
	 */
	public final void decreaseStock(int item){
		SaveData.items[item]--;
		if(SaveData.items[item] == 9){
			itemSprites[item][0].setVisible(false);	
			itemSprites[item][1].setVisible(true);	
			itemSprites[item][2].setVisible(false);	
			itemSprites[item][3].setVisible(false);	
		}
		else if(SaveData.items[item] == 4){
			itemSprites[item][0].setVisible(false);	
			itemSprites[item][1].setVisible(false);	
			itemSprites[item][2].setVisible(true);	
			itemSprites[item][3].setVisible(false);	
		}
		else if(SaveData.items[item] == 0){
			itemSprites[item][0].setVisible(false);	
			itemSprites[item][1].setVisible(false);	
			itemSprites[item][2].setVisible(false);	
			itemSprites[item][3].setVisible(true);	
		}
	}
	
	/**
	 * The touch y is flipped because MotionEvent measures from the top. A touch on the held stack
	 * starts a drag; any other touch is tested against every coin and then every item, so one tap
	 * can do both.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event){
		if(phase ==1){
			float touchX = event.getX();
			float touchY = screenHeight-event.getY();
			
			// The stack's hit box is widened to 1.3 times its width and reaches from half its
			// height below its centre up to stackY above it.
			if(!dragging && heldItem!=null && 
					touchX>=heldItem.getPositionX()-1.3f*heldItem.getWidth()/2 && 
					touchX<=heldItem.getPositionX()+1.3f*heldItem.getWidth()/2 && 
					touchY>=heldItem.getPositionY()-heldItem.getHeight()/2 &&
					touchY<=heldItem.getPositionY()+heldItem.stackY
					  ){
				dragging = true;
			}
			else {
				Iterator i = coins.iterator();
				
				Sprite coin;
				while(i.hasNext()){
					coin = (Sprite)i.next();
					float cx = coin.getPositionX();
					float cy = coin.getPositionY();
					
					// The coin's box is 1.3 times its width and runs from half its height below
					// the centre to its full height above. The value stored by wyTouchesEnded is
					// read from the coin's user data.
					if(touchX>=cx-coin.getWidth()/2*1.3f && touchX<=cx+coin.getWidth()/2*1.3f && touchY>=cy - coin.getHeight()/2 && touchY<=cy+ coin.getHeight()){
						int value = (Integer)coin.getUserData();
						AtlasLabel a = new BigNumLabel().label;
						a.setText(String.valueOf(value));
						a.setPosition(coin.getPositionX(), coin.getPositionY()+coin.getHeight());
						addChild(a, 2);
						popupLabels.add(a);
						a.runAction(MoveBy.make(1, 0, a.getHeight()*3));
						

						// Collecting a coin adds 5 points of time, capped at 100, and restarts the
						// drain the same way reduceTimer does.
						ActionManager.getInstance().removeAllActions(timerBar);
						float percentage = timerBar.getPercentage();
						percentage = percentage + 5;
						if(percentage >100)
							percentage = 100;
						timerBar.setPercentage(percentage);
						
						float newTime = stageDuration * percentage/100f;
						
						timerBar.runAction((IntervalAction)ProgressTo.make(newTime, percentage, 0).autoRelease());		
						
						addMoney(value);
						addScore(value);
						
						SoundEffects.playAddMoney();
						
						removeChild(coin, true);
						i.remove();
						
						// Reaching the goal freezes the bar at its current value, which step2 then
						// tallies into score. It sends every customer home as at timeout, frees
						// all slots and enters phase 3.
						if(SaveData.money>=goal){
							ActionManager.getInstance().removeAllActions(timerBar);
							

							for(int j = 0; j<6; j++)
								if(persons[j].status != 0){
									persons[j].stopActions();
									persons[j].clearRequest();
									ActionManager.getInstance().removeAllActions(persons[j]);
									if(persons[j].direction == 1)
										persons[j].setPosition(sidePositions[0]);
									else persons[j].setPosition(sidePositions[1]);
									persons[j].flipDirection();
									persons[j].setStatus(0);
									reorderChild(persons[j],0);
								}
							hurryShown = false;
							hurryUpSprite.setVisible(false);
							slotFree[0] = true;
							slotFree[1] = true;
							slotFree[2] = true;
							
							phase = 3;
							stageClearSprite.setVisible(true);
							
							stageClearSprite.runAction((IntervalAction)ScaleTo.make(0.5f, 0.1f, 1.4f).autoRelease());	
							SoundEffects.playStageClear();
							
							Iterator labels = popupLabels.iterator();
							while(labels.hasNext()){
								removeChild((AtlasLabel)labels.next(), true);
								labels.remove();
							}

						}
						
					}
				}
				
				
				
				// Each item is tested against the bounds of its column-0 image, which shares its
				// spot with the other three images, from its bottom edge up.
				for(int s = 0; s<9; s++)
					if(touchX>=itemSprites[s][0].getPositionX()-itemSprites[s][0].getWidth()/2 && 
							touchX<=itemSprites[s][0].getPositionX()+itemSprites[s][0].getWidth()/2 && 
							touchY>=itemSprites[s][0].getPositionY() && 
							touchY<=itemSprites[s][0].getPositionY()+itemSprites[s][0].getHeight()){
								//refill tapped
								if(SaveData.items[s]==0){
									int price;
			
									if(s==1|| s== 2|| s==0){
										price = 430;
									}
									else price = 50;
	
									if(spendMoney(price)){
										AtlasLabel a = new BigNumLabel().label;
										a.setText("-"+String.valueOf(price));
										a.setPosition(itemSprites[s][0].getPositionX(), itemSprites[s][0].getPositionY());
										addChild(a, 4);
										popupLabels.add(a);
										a.runAction(MoveBy.make(1, 0, a.getHeight()*3));
										itemSprites[s][0].setVisible(true);	
										itemSprites[s][1].setVisible(false);	
										itemSprites[s][2].setVisible(false);	
										itemSprites[s][3].setVisible(false);
										SaveData.items[s] = 12;
										
										SoundEffects.playRefill();
									}
									
									return true;
								}
								// Items 7 and 8 start a new stack with base "a" or "b", and only
								// when nothing is held. Every other item adds a scoop coded s+1
								// only to a held stack, so a tap never both starts and extends a
								// stack.
								if(heldItem == null && s == 7 && SaveData.items[s]>0){
									decreaseStock(s);
									
									heldItem = new CreamStack(Texture2D.makePNG(R.drawable.icecream_a), "a");
									heldItem.setPosition(screenWidth/2, heldItem.getHeight()*0.6f);
									addChild(heldItem,4);
									
									SoundEffects.playCream2();
									
								}
								if(heldItem == null && s == 8 && SaveData.items[s]>0){
									decreaseStock(s);
									
									heldItem = new CreamStack(Texture2D.makePNG(R.drawable.icecream_b), "b");
									heldItem.setPosition(screenWidth/2, heldItem.getHeight()*0.6f);
									addChild(heldItem,4);
									if(SaveData.soundOn)
										AudioManager.playEffect(R.raw.cream1);
									
								}
								
								if(heldItem!=null && s!= 7 && s!= 8 && SaveData.items[s]>0){
									decreaseStock(s);
									heldItem.addScoop(s+1);
								}
					}
			
			}
		}
		
		return true;
	}
	

	/**
	 * A cancelled touch is handled as a release, so an interrupted drag is still resolved.
	 */
	@Override
	public boolean wyTouchesCancelled(MotionEvent event){
		return wyTouchesEnded(event);
	}
	
	/**
	 * Resolves a drag by the stack's centre. A failed stack is never matched. A stack dropped near
	 * a waiting customer (status 2) is compared with that customer's request. A stack dropped
	 * nowhere useful stays where it was released.
	 */
	@Override
	public boolean wyTouchesEnded(MotionEvent event){
		if(phase == 1 && dragging){
			dragging = false;

			
			if(heldItem!=null){
				float cx = heldItem.getPositionX();
				float cy = heldItem.getPositionY();
				
				if(!heldItem.failed)		
				for(int j = 0;j<6;j++)
					if(persons[j].status == 2 &&
							cx>=persons[j].getPositionX()-persons[j].getWidth()/2*1.3f &&
							cx<=persons[j].getPositionX()+persons[j].getWidth()/2*1.3f &&
							cy>= (persons[j].getPositionY()-persons[j].getHeight()/2) &&
							cy<=persons[j].getPositionY()+persons[j].getHeight()
							){
						// On a match, a coin worth priceOf(code) appears at the customer's slot.
						// It stays 5 s, blinks and then hides, so step2 removes it if it is not
						// tapped. The customer then flees toward the far edge.
						if(persons[j].request.equals(heldItem.code)){
							SoundEffects.playCorrect();
							Sprite coin = Sprite.make(R.drawable.coin);
							coin.setPosition(slotPositions[persons[j].slot]);
							coin.setUserData(priceOf(heldItem.code));
							addChild(coin, 2);
							coins.add(coin);
							
							
							IntervalAction seqCoin = Sequence.make(
									(FiniteTimeAction)DelayTime.make(5).autoRelease(), 
									(FiniteTimeAction)Hide.make().autoRelease(), 
									(FiniteTimeAction)DelayTime.make(0.5f).autoRelease(),
									(FiniteTimeAction)Show.make().autoRelease(),
									(FiniteTimeAction)DelayTime.make(0.5f).autoRelease(),
									(FiniteTimeAction)Hide.make().autoRelease(),
									(FiniteTimeAction)DelayTime.make(0.5f).autoRelease(),
									(FiniteTimeAction)Show.make().autoRelease(),
									(FiniteTimeAction)DelayTime.make(0.5f).autoRelease(),
									(FiniteTimeAction)Hide.make().autoRelease()									
									);
							
							coin.runAction(seqCoin);
							Sprite tapHint = Sprite.make(R.drawable.click);
							tapHint.setPosition(coin.getWidth()/2, coin.getHeight());
							coin.addChild(tapHint);
							tapHint.runAction((Action)RepeatForever.make((IntervalAction)Blink.make(1, 1).autoRelease()).autoRelease());
						
							
							

							if(persons[j].status == 2){
								if(persons[j].direction == 1)
									persons[j].flee(sidePositions[0]);
								else persons[j].flee(sidePositions[1]);		
							}
							removeChild(heldItem, true);
							heldItem = null;
						}
						else {
							// On a mismatch, 5 points are taken off the timer and the stack is
							// marked wrong but stays held.
							GamePageLayer.reduceTimer(5);
							heldItem.showWrong();
							SoundEffects.playIncorrect();
						}
					}
				
				// The trash box is widened to 1.3 times its size and starts at the trash's bottom
				// edge. A drop inside it discards the stack.
				if(cx>=trashSprite.getPositionX()-1.3f*trashSprite.getWidth()/2 &&
						cx<=trashSprite.getPositionX()+1.3f*trashSprite.getWidth()/2 &&
						cy>=trashSprite.getPositionY() &&
						cy<=trashSprite.getPositionY()+1.3f*trashSprite.getHeight()){
					SoundEffects.playTrash();
					removeChild(heldItem, true);
					heldItem = null;
				}
					
			}
		}
		return true;
	}
	
	/**
	 * While dragging during play, the stack follows the finger, centred on the touch point.
	 */
	@Override
	public boolean wyTouchesMoved(MotionEvent event){
		if(phase == 1 && dragging && heldItem!=null){
			float touchX = event.getX();
			float touchY = screenHeight-event.getY();
			heldItem.setPosition(touchX, touchY);
			
		}

		return true;
	}
}
