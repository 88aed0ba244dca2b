/*
 * Plays each feature of IceTycoon from a fresh launch through GameTest's helpers, which send
 * touches to the game view, send back-key events and advance the main looper's clock. Each test
 * sets static SaveData fields before tapping Play, Load or How-to, so the run starts from known
 * values. It then checks the results in SaveData, in the running scene's visible nodes, in the
 * lines logged under the AudioManager, AdView and OpenFeint tags, in the saved preferences and in
 * Leaderboard.scores. Tests that make the game end its process install NoExit around the back key
 * and remove it in a finally block.
 */
package com.dorbevex.game.icetycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.dorbevex.game.NoExit;
import com.google.ads.AdView;
import com.openfeint.api.resource.Leaderboard;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.utils.LayoutUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

/** One test for each thing a player does, each played from the start. */
public class FeaturesTest extends GameTest {
	/**
	 * Returns the scores recorded in Leaderboard.scores under the key the game submits to; the
	 * newest one is at the end of the list.
	 */
	private List<Long> submitted() {
		return Leaderboard.scores.get("YOUR_LEADERBOARD_ID");
	}

	private long lastSubmitted() {
		// Calls submitted() twice, so the size and the element come from the same list; on an
		// empty list the index is -1 and get throws.
		return submitted().get(submitted().size() - 1);
	}

	/** The customer's slot is free again, or already taken by the next one walking there. */
	private boolean slotFreed(PersonSprite p) {
		// A freed slot can be claimed at once by the next customer walking in (status 1), so a
		// slot that such a walker already holds also counts as freed.
		if (game().slotFree[p.slot]) return true;
		for (PersonSprite q : game().persons) if (q != p && q.status == 1 && q.slot == p.slot) return true;
		return false;
	}

	@Test
	public void launchShowsHomeWithBannerAndLoadsEverything() {
		// The content view's first child stacks the engine's GL view at index 0 and the ad banner
		// at index 1.
		ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(root.getChildAt(0) instanceof WYGLSurfaceView);
		AdView ad = (AdView) root.getChildAt(1);
		// A width of 320 with its right edge at 480 puts the banner across x 160 to 480, flush
		// with the top-right corner of the 480-wide screen.
		assertEquals(480, ad.getRight());
		assertEquals(0, ad.getTop());
		assertEquals(320, ad.getWidth());
		// Counts only the preloadEffect lines, so other AudioManager lines logged at launch do not
		// change the total of 21.
		assertEquals(21, log("AudioManager").stream().filter(l -> l.startsWith("preloadEffect")).count());
		assertTrue(log("AdView").contains("ad requested"));
		assertTrue(log("OpenFeint").stream().anyMatch(l -> l.startsWith("initialized for ")));
		assertEquals(700, StageTable.moneyGoals[0]);
		assertTrue(SaveData.needGuide);
		assertTrue(scene() instanceof HomeScene);
		// Each home button's picture must be visible exactly once; shown() skips hidden subtrees.
		for (int res : new int[] {R.drawable.background1, R.drawable.btnsound, R.drawable.btnstart, R.drawable.btnload,
				R.drawable.btnscore, R.drawable.btnhowto}) {
			assertEquals(1, shown(res).size());
		}
		assertTrue(shown(R.drawable.btnsoundoff).isEmpty());
	}

	@Test
	public void soundButtonTurnsEverySoundOff() {
		tap(SOUND_X, SOUND_Y);
		assertFalse(SaveData.soundOn);
		assertEquals(1, shown(R.drawable.btnsoundoff).size());
		assertTrue(shown(R.drawable.btnsound).isEmpty());
		// Trashing a cone normally logs "playEffect trash" (see theTrashTakesTheCone), so an
		// unchanged line count after making and trashing one shows that no effect reached the
		// audio manager.
		int before = log("AudioManager").size();
		startGame();
		makeCone("a1");
		dropConeAt(60, 70);
		// Back from the game returns to HomeScene, where the sound button can be tapped again.
		back();
		assertEquals(before, log("AudioManager").size());
		tap(SOUND_X, SOUND_Y);
		assertTrue(SaveData.soundOn);
		assertEquals(1, shown(R.drawable.btnsound).size());
	}

	@Test
	public void playStartsANewRunThroughTheGuideOnce() {
		// These non-default values make the reset visible: a new run must replace every one of
		// them.
		SaveData.stage = 5;
		SaveData.score = 99;
		SaveData.money = 3;
		SaveData.items[2] = 0;
		SaveData.time = 20;
		// With needGuide still set, the first Play opens the guide and clears the flag, so the
		// second Play goes straight to the game.
		tap(PLAY_X, PLAY_Y);
		assertTrue(scene() instanceof GuideScene);
		assertFalse(SaveData.needGuide);
		// Back in the guide returns home and restores the player's data; the values above
		// therefore survive until Play resets them.
		back();
		// The new run starts from the defaults: stage 0, score 0, money 500, 12 of each item and a
		// full bar at 100.
		tap(PLAY_X, PLAY_Y);
		assertTrue(scene() instanceof GameScene);
		assertEquals(0, SaveData.stage);
		assertEquals(0, SaveData.score);
		assertEquals(500, SaveData.money);
		assertEquals(12, SaveData.items[2]);
		assertEquals(100, SaveData.time, 0);
	}

	@Test
	public void loadContinuesTheSavedRun() {
		// Load goes through the guide too while needGuide is set.
		tap(LOAD_X, LOAD_Y);
		assertTrue(scene() instanceof GuideScene);
		back();
		SaveData.needGuide = false;
		SaveData.stage = 2;
		SaveData.score = 1234;
		SaveData.money = 800;
		SaveData.items[0] = 3;
		SaveData.time = 40;
		tap(LOAD_X, LOAD_Y);
		assertTrue(scene() instanceof GameScene);
		// Stage index 2 is shown as "03", one-based and two digits wide; the score is padded to 7
		// digits and the cash to 6.
		assertEquals("03", game().stageLabel.getText());
		assertEquals("0001234", game().scoreLabel.getText());
		assertEquals("000800", game().cashLabel.getText());
		// A stock of 3 falls in the 4-to-1 band, which shows stock picture 2 and hides picture 0
		// (see stockSpriteThresholds).
		assertTrue(game().itemSprites[0][2].isVisible());
		assertFalse(game().itemSprites[0][0].isVisible());
		// The bar resumes at the saved percentage and not at a full 100.
		assertEquals(40, GamePageLayer.timerBar.getPercentage(), 0);
	}

	@Test
	public void scoreOpensTheDashboardWithTheSubmittedScores() {
		startGame();
		// Setting the score during the game and then going back submits it, so the dashboard's
		// list already holds 321.
		SaveData.score = 321;
		back();
		tap(SCORE_X, SCORE_Y);
		assertTrue(log("OpenFeint").contains("dashboard opened"));
		// The dashboard logs the whole list of submitted scores, which is compared with
		// Leaderboard.scores as a whole.
		assertTrue(log("OpenFeint").contains("leaderboard YOUR_LEADERBOARD_ID: " + submitted()));
		assertEquals(321, lastSubmitted());
	}

	@Test
	public void howToOpensTheGuide() {
		SaveData.needGuide = false;
		tap(HOWTO_X, HOWTO_Y);
		assertTrue(scene() instanceof GuideScene);
	}

	@Test
	public void backOnHomeSavesThenEndsTheProcess() {
		SaveData.money = 777;
		// NoExit turns System.exit into a SecurityException whose message carries the status, here
		// 1. The finally block removes it so that later tests run without a security manager.
		System.setSecurityManager(new NoExit());
		try {
			back();
			fail("the process should end");
		} catch (SecurityException e) {
			assertEquals("System.exit(1)", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The money is in the preferences even though the process "ended", so the save happens
		// before the exit call.
		assertEquals(777, prefs().getInt("MONEY", 0));
	}

	@Test
	public void introThenTheBarDrainsAndCustomersOrder() {
		// Time 50 starts the loaded run with the bar half full, which the drain check below
		// depends on.
		SaveData.needGuide = false;
		SaveData.time = 50;
		tap(LOAD_X, LOAD_Y);
		// Phase 0 is the intro. "ready" is visible at 1.3 s and "start" at 2.5 s, and play (phase
		// 1) begins by 3.6 s; startGame waits the same 3.6 s.
		assertEquals(0, game().phase);
		pass(1.3);
		assertEquals(1, shown(R.drawable.ready).size());
		pass(1.2);
		assertEquals(1, shown(R.drawable.start).size());
		pass(1.1);
		assertEquals(1, game().phase);
		assertTrue(shown(R.drawable.ready).isEmpty() && shown(R.drawable.start).isEmpty());
		pass(6);
		// the saved 50 % drains at the stage's rate, 100 % in 60 s: about 10 % in 6 s
		assertEquals(40, GamePageLayer.timerBar.getPercentage(), 0.5);
		// After 6 s of play, at least two customers are either walking in or already waiting.
		int coming = 0;
		for (PersonSprite p : game().persons) if (p.status != 0) coming++;
		assertTrue(coming >= 2);
		PersonSprite p = waitingCustomer();
		// A stage 0 order is a cone ("a"), one base scoop 1 to 3 and at most one topping 4 to 7;
		// the order is passed as the message so a failure shows it.
		assertTrue(p.request, p.request.matches("a[1-3][4-7]?"));
		// A waiting customer stands at its slot's x, and that slot stays marked as taken while it
		// waits.
		assertEquals(game().slotPositions[p.slot].x, p.getPositionX(), 0.01);
		assertFalse(game().slotFree[p.slot]);
	}

	@Test
	public void servingTheRightOrderDropsACoinAndAWrongOneCostsTime() {
		startGame();
		PersonSprite p = waitingCustomer();
		// Maps base digit d to '1' + d % 3, so 1 becomes '2', 2 becomes '3' and 3 becomes '1'; for
		// example, an order "a25" gets the base '3'. The wrong cone therefore always has a
		// different base scoop.
		char otherBase = (char) ('1' + (p.request.charAt(1) - '0') % 3);
		makeCone("a" + otherBase);
		float before = GamePageLayer.timerBar.getPercentage();
		// Dropping 10 points above the customer's anchor in engine coordinates (y up) lands the
		// cone on the customer.
		dropConeAt(p.getPositionX(), p.getPositionY() + 10);
		// A wrong cone costs 5 percentage points of the bar and stays in hand, marked as failed.
		assertEquals(before - 5, GamePageLayer.timerBar.getPercentage(), 0.01);
		assertTrue(game().heldItem.failed);
		assertTrue(log("AudioManager").contains("playEffect incorrect"));
		// A failed stack takes no more scoops (see coneScoopRules), so it must be trashed at (60,
		// 70) before the right cone can be built.
		dropConeAt(60, 70);
		String order = p.request;
		makeCone(order);
		dropConeAt(p.getPositionX(), p.getPositionY() + 10);
		assertNull(game().heldItem);
		// The coin falls at the served slot's x and carries its value, the order's price, as user
		// data.
		Sprite coin = (Sprite) game().coins.get(0);
		assertEquals(GamePageLayer.priceOf(order), coin.getUserData());
		assertEquals(game().slotPositions[p.slot].x, coin.getPositionX(), 0);
		// Status 5 is leaving. Within 10 s the customer is gone (status 0) and its slot is free
		// again or already taken by the next walker.
		assertEquals(5, p.status);
		assertTrue(passUntil(10, () -> p.status == 0));
		assertTrue(slotFreed(p));
	}

	@Test
	public void tappingACoinPaysAndAddsTimeAndAnUntappedOneGoes() {
		startGame();
		PersonSprite p = waitingCustomer();
		int value = GamePageLayer.priceOf(p.request);
		makeCone(p.request);
		dropConeAt(p.getPositionX(), p.getPositionY() + 10);
		Sprite coin = (Sprite) game().coins.get(0);
		float before = GamePageLayer.timerBar.getPercentage();
		tapAt(coin.getPositionX(), coin.getPositionY() + 10);
		assertTrue(game().coins.isEmpty());
		assertEquals(String.valueOf(value), ((AtlasLabel) game().popupLabels.get(0)).getText());
		// The run started from the defaults of 500 money and a score of 0, so one coin of value v
		// gives money 500 + v and a score and best of v.
		assertEquals(500 + value, SaveData.money);
		assertEquals(value, SaveData.score);
		assertEquals(value, SaveData.best);
		// Collecting a coin gives back 5 percentage points of the bar.
		assertEquals(before + 5, GamePageLayer.timerBar.getPercentage(), 0.01);
		PersonSprite q = waitingCustomer();
		makeCone(q.request);
		dropConeAt(q.getPositionX(), q.getPositionY() + 10);
		// A coin left untapped is still there after 6.5 s and gone by 7.5 s, so it lasts somewhere
		// in between.
		pass(6.5);
		assertEquals(1, game().coins.size());
		pass(1);
		assertTrue(game().coins.isEmpty());
	}

	@Test
	public void theTrashTakesTheCone() {
		startGame();
		makeCone("a1");
		assertNotNull(game().heldItem);
		dropConeAt(60, 70);
		assertNull(game().heldItem);
		assertTrue(log("AudioManager").contains("playEffect trash"));
	}

	@Test
	public void stockSpritesFollowTheStockAndEmptyItemsRefillWhenPaid() {
		SaveData.needGuide = false;
		// makeCone uses item 7 for the cone base. Starting at 10, one tap leaves 9, which falls in
		// the 9-to-5 band shown by picture 1.
		SaveData.items[7] = 10;
		SaveData.items[0] = 1;
		SaveData.items[3] = 0;
		SaveData.money = 470;
		tap(LOAD_X, LOAD_Y);
		pass(3.6);
		tapItem(7);
		assertEquals(9, SaveData.items[7]);
		assertTrue(game().itemSprites[7][1].isVisible());
		// The first tap takes the last scoop (stock 0, picture 3). The next tap on the empty item
		// refills it to 12 and charges 470 - 40 = 430.
		tapItem(0);
		assertEquals(0, SaveData.items[0]);
		assertTrue(game().itemSprites[0][3].isVisible());
		tapItem(0);
		assertEquals(12, SaveData.items[0]);
		assertEquals(40, SaveData.money);
		assertTrue(game().itemSprites[0][0].isVisible());
		assertFalse(game().itemSprites[0][3].isVisible());
		// Item 3 is also empty, but 40 money cannot pay the 430 refill, so both the stock and the
		// money stay unchanged.
		tapItem(3);
		assertEquals(0, SaveData.items[3]);
		assertEquals(40, SaveData.money);
	}

	@Test
	public void anUnservedCustomerGetsAngryAndLeaves() {
		SaveData.needGuide = false;
		// At stage 5 the tables give a 20 s wait (waitTimes[5]), so 25 s is enough for the
		// customer to give up.
		SaveData.stage = 5;
		tap(LOAD_X, LOAD_Y);
		PersonSprite p = waitingCustomer();
		float[] before = new float[1];
		// before[0] keeps the bar's value from the last step before status 5, so the difference
		// isolates the angry penalty of 10 points; the 0.5 tolerance covers one 0.05 s step of
		// drain.
		assertTrue(passUntil(25, () -> {
			if (p.status == 5) return true;
			before[0] = GamePageLayer.timerBar.getPercentage();
			return false;
		}));
		assertEquals(before[0] - 10, GamePageLayer.timerBar.getPercentage(), 0.5);
		assertTrue(log("AudioManager").stream().anyMatch(l -> l.startsWith("playEffect angry")));
		assertTrue(passUntil(10, () -> p.status == 0));
		assertTrue(slotFreed(p));
	}

	@Test
	public void hurryUpShowsOnceAndTheBarBlinks() {
		SaveData.needGuide = false;
		// Starting at 31 percent lets the bar fall through the hurry-up point within the 12 s run
		// below.
		SaveData.time = 31;
		tap(LOAD_X, LOAD_Y);
		int[] signs = new int[1], blinks = new int[1];
		// was[0] is the sign's last state and was[1] the bar's. Starting the bar as visible keeps
		// the first sample from counting as a blink.
		boolean[] was = {false, true};
		// The condition always returns false, so passUntil samples all 240 steps of 0.05 s across
		// the full 12 s.
		passUntil(12, () -> {
			boolean sign = !shown(R.drawable.hurryup).isEmpty(), bar = GamePageLayer.timerBar.isVisible();
			if (sign && !was[0]) signs[0]++;
			// Each change in the bar's visibility counts as one blink edge; at least 6 means at
			// least three off-and-on cycles.
			if (bar != was[1]) blinks[0]++;
			was[0] = sign;
			was[1] = bar;
			return false;
		});
		assertEquals(1, signs[0]);
		assertTrue(blinks[0] >= 6);
		assertTrue(log("AudioManager").contains("playEffect hurry"));
		assertTrue(log("AudioManager").contains("playEffect hurry2"));
	}

	@Test
	public void reachingTheGoalClearsTheStageAndStartsTheNext() {
		SaveData.needGuide = false;
		// 690 money is 10 short of the first goal of 700. Any served order is worth at least 80 (a
		// plain "a1"), so one coin clears the stage.
		SaveData.money = 690;
		// A stock of 2 lets the check below show that clearing a stage refills item 0 to 12.
		SaveData.items[0] = 2;
		tap(LOAD_X, LOAD_Y);
		PersonSprite p = waitingCustomer();
		int value = GamePageLayer.priceOf(p.request);
		makeCone(p.request);
		dropConeAt(p.getPositionX(), p.getPositionY() + 10);
		Sprite coin = (Sprite) game().coins.get(0);
		tapAt(coin.getPositionX(), coin.getPositionY() + 10);
		// Phase 3 (stage clear) begins as soon as the coin is tapped, and every customer is sent
		// away at once.
		assertEquals(3, game().phase);
		for (PersonSprite q : game().persons) assertEquals(0, q.status);
		float left = GamePageLayer.timerBar.getPercentage();
		assertTrue(passUntil(20, () -> game().phase == 0));
		assertEquals(1, SaveData.stage);
		// The clear bonus is 10 per started 2 percentage points left on the bar; for example, 37.4
		// left gives ceil(18.7) = 19, for 190 on top of the coin.
		assertEquals(value + 10 * (int) Math.ceil(left / 2), SaveData.score);
		assertEquals("02", game().stageLabel.getText());
		// The next stage shows "02", and its goal of 1200 is padded to 6 digits.
		assertEquals("001200", game().goalLabel.getText());
		assertEquals(12, SaveData.items[0]);
		assertTrue(game().itemSprites[0][0].isVisible());
		assertTrue(passUntil(4, () -> game().phase == 1));
		// After the next intro the bar starts full again.
		assertEquals(100, GamePageLayer.timerBar.getPercentage(), 1);
	}

	@Test
	public void anEmptyBarEndsTheGame() {
		SaveData.needGuide = false;
		SaveData.score = 4321;
		SaveData.money = 650;
		// A bar at 1 percent empties within about 0.6 s of play at stage 0's rate of 100 percent
		// in 60 s.
		SaveData.time = 1;
		tap(LOAD_X, LOAD_Y);
		assertTrue(passUntil(70, () -> game().phase == 2));
		assertTrue(game().gameOverSprite.isVisible());
		// Game over submits the score and then resets the run: the score becomes 0, and the saved
		// money and time return to the defaults of 500 and 100.
		assertEquals(4321, lastSubmitted());
		assertEquals(0, SaveData.score);
		assertEquals(500, prefs().getInt("MONEY", 0));
		assertEquals(100, prefs().getFloat("TIME", 0), 0);
		// The game over screen stays for between 4.3 s and 4.6 s before the game returns to
		// HomeScene.
		pass(4.3);
		assertTrue(scene() instanceof GameScene);
		pass(0.3);
		assertTrue(scene() instanceof HomeScene);
	}

	@Test
	public void backInAGameSubmitsAndSavesTheRun() {
		startGame();
		// Three more seconds of play drain the bar, so the saved time differs from 100.
		pass(3);
		SaveData.score = 55;
		float percent = GamePageLayer.timerBar.getPercentage();
		back();
		assertTrue(scene() instanceof HomeScene);
		assertEquals(55, lastSubmitted());
		// Back saves the bar's current percentage both in SaveData.time and under the TIME
		// preference.
		assertEquals(percent, SaveData.time, 0);
		assertEquals(percent, prefs().getFloat("TIME", 0), 0);
		assertEquals(55, prefs().getInt("SCORE", 0));
	}

	@Test
	public void theGuideTeachesOneOrderThenStartsThePlayersGame() {
		// These values belong to the player. The guide replaces them while it runs and must
		// restore every one afterwards.
		SaveData.stage = 4;
		SaveData.score = 10;
		SaveData.money = 900;
		SaveData.items[5] = 2;
		SaveData.time = 70;
		tap(HOWTO_X, HOWTO_Y);
		// The guide's customer is always persons[0], ordering "a1" at slot 1.
		PersonSprite p = waitingCustomer();
		assertEquals(game().persons[0], p);
		assertEquals("a1", p.request);
		assertEquals(game().slotPositions[1].x, p.getPositionX(), 0);
		// If the hint never shows, hint stays null and the next line fails the test.
		Node hint = passUntil(1, () -> !shown(R.drawable.click).isEmpty()) ? shown(R.drawable.click).get(0) : null;
		assertEquals(game().itemSprites[7][0].getPositionX(), hint.getPositionX(), 0);
		tapItem(7);
		assertTrue(passUntil(1, () -> !shown(R.drawable.click).isEmpty()));
		// After the cone base, the hint moves to item 0, the scoop of "a1", and then a drag hint
		// appears.
		assertEquals(game().itemSprites[0][0].getPositionX(), shown(R.drawable.click).get(0).getPositionX(), 0);
		tapItem(0);
		assertTrue(passUntil(1, () -> !shown(R.drawable.drag).isEmpty()));
		dropConeAt(p.getPositionX(), p.getPositionY() + 10);
		Sprite coin = (Sprite) game().coins.get(0);
		// An "a1" is worth 10 + 70 = 80. The guide runs on the default 500 money, so the coin
		// gives 580, not 900 + 80.
		assertEquals(80, coin.getUserData());
		tapAt(coin.getPositionX(), coin.getPositionY() + 10);
		assertEquals(580, SaveData.money);
		assertEquals(3, game().phase);
		// Once the guide's order is done, the layer's child count must stay the same over 0.5 s,
		// so nothing keeps being added.
		pass(1.1);
		int nodes = game().getChildren().size();
		pass(0.5);
		assertEquals(nodes, game().getChildren().size());
		// A tap at the screen center ends the guide and starts the player's game with their own
		// data restored, including the bar at 70.
		tap(240, 160);
		assertTrue(scene() instanceof GameScene);
		assertEquals(4, SaveData.stage);
		assertEquals(10, SaveData.score);
		assertEquals(900, SaveData.money);
		assertEquals(2, SaveData.items[5]);
		assertEquals(70, GamePageLayer.timerBar.getPercentage(), 0);
	}

	@Test
	public void aRestartedGameLoadsTheSavedRun() {
		SaveData.needGuide = false;
		SaveData.stage = 3;
		SaveData.score = 2000;
		SaveData.money = 1500;
		SaveData.items[4] = 7;
		tap(LOAD_X, LOAD_Y);
		pass(6);
		float percent = GamePageLayer.timerBar.getPercentage();
		back();
		// The activity is torn down completely, and stage is zeroed in memory, so the 3 read back
		// after relaunch can only come from the preferences.
		controller.pause().stop().destroy();
		SaveData.stage = 0;
		// The field is replaced so that every helper, such as gameView and prefs, targets the new
		// activity.
		controller = Robolectric.buildActivity(IceTycoon.class).setup();
		tap(LOAD_X, LOAD_Y);
		assertTrue(scene() instanceof GameScene);
		assertEquals(3, SaveData.stage);
		assertEquals(2000, SaveData.score);
		assertEquals(1500, SaveData.money);
		assertEquals(7, SaveData.items[4]);
		assertEquals(percent, GamePageLayer.timerBar.getPercentage(), 0);
	}

	@Test
	public void pauseStopsGameTimeAndReleasesTheWakeLock() {
		startGame();
		// The game holds a wake lock while running, pause releases it and resume takes it again.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		float percent = GamePageLayer.timerBar.getPercentage();
		// No drain during the 5 s of pause proves that game time stops; 3 s after resume the bar
		// drops by 5 points at stage 0's rate of 100 percent in 60 s.
		pass(5);
		assertEquals(percent, GamePageLayer.timerBar.getPercentage(), 0);
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		pass(3);
		assertEquals(percent - 5, GamePageLayer.timerBar.getPercentage(), 0.5);
	}

	@Test
	public void layoutUtilBindsANodeToAViewForEachGravity() {
		// LayoutUtil loads a platform layout. The test inflates its own copy, lays it out at
		// exactly 480 by 320, and reads text2's bounds to derive the expected points.
		LayoutUtil.loadLayout(android.R.layout.simple_list_item_2);
		View copy = LayoutInflater.from(controller.get()).inflate(android.R.layout.simple_list_item_2, null);
		copy.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY));
		copy.layout(0, 0, 480, 320);
		View v = copy.findViewById(android.R.id.text2);
		// Engine y runs up, so each Android edge y becomes 320 - y: t is the top edge, b the
		// bottom, m the vertical middle and c the horizontal middle.
		int l = v.getLeft(), r = v.getRight(), t = 320 - v.getTop(), b = 320 - v.getBottom(), m = 320 - (v.getTop() + v.getBottom()) / 2;
		int c = (l + r) / 2;
		// text2 must sit below the top and have a width, or the top and center cases would
		// coincide and prove nothing.
		assertTrue(v.getTop() > 0 && r > l);
		// Each row gives a gravity and the point it should pick, for example TOP | LEFT gives (l,
		// t).
		int[][] cases = {
				{Gravity.CENTER, c, m}, {Gravity.CENTER_VERTICAL | Gravity.LEFT, l, m}, {Gravity.CENTER_VERTICAL | Gravity.RIGHT, r, m},
				{Gravity.CENTER_HORIZONTAL | Gravity.TOP, c, t}, {Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, c, b},
				{Gravity.TOP | Gravity.LEFT, l, t}, {Gravity.TOP | Gravity.RIGHT, r, t}, {Gravity.BOTTOM | Gravity.LEFT, l, b},
				{Gravity.BOTTOM | Gravity.RIGHT, r, b}};
		Node node = new Node();
		for (int[] g : cases) {
			LayoutUtil.bindNode(node, android.R.id.text2, g[0], false);
			assertEquals(g[1], node.getPositionX(), 0);
			assertEquals(g[2], node.getPositionY(), 0);
		}
		// Android's own layouts hold no nested group off 0,0, so the absolute bounds are the same here
		LayoutUtil.bindNode(node, android.R.id.text2, true);
		assertEquals(c, node.getPositionX(), 0);
		assertEquals(m, node.getPositionY(), 0);
		// Bound by id alone, the node is checked only on its y, which must be the vertical middle
		// of text1.
		LayoutUtil.bindNode(node, android.R.id.text1);
		assertEquals(320 - (copy.findViewById(android.R.id.text1).getTop() + copy.findViewById(android.R.id.text1).getBottom()) / 2,
				node.getPositionY(), 0);
		LayoutUtil.releaseView();
	}
}
