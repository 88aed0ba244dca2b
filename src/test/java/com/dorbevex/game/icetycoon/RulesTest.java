/*
 * Checks the game's rules by calling them directly instead of through touches: StageTable values,
 * customer dispatch on every stage, prices, money and score caps, stock pictures, timer cuts,
 * CreamStack scoop rules, PersonSprite orders and the SaveData round trip. The last three tests
 * cover the guide's save and restore and saving from an empty bar. Each test inherits the freshly
 * launched activity from GameTest.
 */
package com.dorbevex.game.icetycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.openfeint.api.resource.Leaderboard;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

import org.junit.Test;

import java.util.List;

/** The rules, branches and error paths under what a player does. */
public class RulesTest extends GameTest {
	@Test
	public void stageTables() {
		// Spot checks by stage index; for example, stage 0 drains the bar in 60 s and stage 99 in
		// 151 s.
		int[] goals = {700, 1200, 2000, 3100, 4500};
		for (int i = 0; i < goals.length; i++) assertEquals(goals[i], StageTable.moneyGoals[i]);
		float[][] times = {{0, 60}, {4, 40}, {5, 45}, {11, 63}, {12, 64}, {99, 151}};
		for (float[] t : times) assertEquals(t[1], StageTable.stageTimes[(int) t[0]], 0);
		float[][] waits = {{0, 100}, {1, 44}, {5, 20}, {6, 20}, {10, 8}, {11, 8}, {99, 0.96f}};
		for (float[] d : waits) assertEquals(d[1], StageTable.waitTimes[(int) d[0]], 0.001);
		assertEquals(0.3f, StageTable.speedFactors[14], 0.001);
		assertEquals(0.7f, StageTable.speedFactors[15], 0);
		assertEquals(6, StageTable.maxLengths[7]);
		assertEquals(2, StageTable.minModes[10]);
		assertEquals(3, StageTable.minModes[11]);
	}

	@Test
	public void everyStageSendsCustomersWithOrdersOfItsModes() {
		startGame();
		GamePageLayer game = game();
		// For each stage, all three slots are freed and every customer is reset, so the single
		// one-second step must send exactly one new walker.
		for (int stage = 0; stage < 99; stage++) {
			SaveData.stage = stage;
			game.slotFree[0] = game.slotFree[1] = game.slotFree[2] = true;
			for (PersonSprite p : game.persons) p.setStatus(0);
			game.step(1);
			PersonSprite sent = null;
			for (PersonSprite p : game.persons) if (p.status == 1) sent = p;
			// If no customer was sent, sent is null and the call fails. clearRequest empties the
			// order so that the next stage starts from a clean customer.
			sent.startWaiting();
			String order = sent.request;
			sent.clearRequest();
			// modes from minModes to maxModes: 1 and 2 are cones, 3 a cup
			boolean cup = order.startsWith("b");
			assertTrue(stage + " " + order, cup ? StageTable.maxModes[stage] == 3 : StageTable.minModes[stage] < 3);
		}
	}

	@Test
	public void prices() {
		// 70 for each base scoop 1-3, 10 for the cone letter and each topping
		assertEquals(10 + 3 * 70 + 4 * 10, GamePageLayer.priceOf("b1234567"));
	}

	@Test
	public void moneyScoreAndBest() {
		startGame();
		GamePageLayer game = game();
		SaveData.money = 100;
		// A spend larger than the money held is refused and leaves the money untouched, while
		// spending the exact amount is allowed and leaves 0.
		assertFalse(game.spendMoney(430));
		assertEquals(100, SaveData.money);
		assertTrue(game.spendMoney(100));
		assertEquals(0, SaveData.money);
		assertEquals("000000", game.cashLabel.getText());
		// Money is capped at 999999 and the score at 9999999, the widest values their labels show.
		game.addMoney(1200000);
		assertEquals(999999, SaveData.money);
		// The score starts at 0 here. Adding 300 gives 300, below the best of 500; adding 300
		// again gives 600, which raises the best.
		SaveData.best = 500;
		game.addScore(300);
		assertEquals(500, SaveData.best);
		game.addScore(300);
		assertEquals(600, SaveData.best);
		game.addScore(20000000);
		assertEquals(9999999, SaveData.score);
		assertEquals("9999999", game.scoreLabel.getText());
	}

	@Test
	public void stockSpriteThresholds() {
		startGame();
		GamePageLayer game = game();
		// Each pair gives a stock and the only visible picture: 12 to 10 show picture 0, 9 to 5
		// picture 1, 4 to 1 picture 2, and 0 picture 3.
		int[][] expected = {{11, 0}, {10, 0}, {9, 1}, {5, 1}, {4, 2}, {1, 2}, {0, 3}};
		int stock = 12;
		for (int[] e : expected) {
			// Stock 2 is taken one unit at a time from 12, and the pictures are checked at each
			// band's edges.
			while (stock > e[0]) {
				game.decreaseStock(2);
				stock--;
			}
			for (int sprite = 0; sprite < 4; sprite++) assertEquals(sprite == e[1], game.itemSprites[2][sprite].isVisible());
		}
	}

	@Test
	public void reduceTimerStopsAtZeroAndKeepsTheRate() {
		startGame();
		GamePageLayer.timerBar.setPercentage(40);
		GamePageLayer.reduceTimer(10);
		assertEquals(30, GamePageLayer.timerBar.getPercentage(), 0);
		pass(6);
		// 60 s stage: 30 % lasts 18 s, so 6 s take 10 %
		assertEquals(20, GamePageLayer.timerBar.getPercentage(), 0.5);
		// 20 - 25 would be negative; the bar stops at 0.
		GamePageLayer.reduceTimer(25);
		assertEquals(0, GamePageLayer.timerBar.getPercentage(), 0);
	}

	/**
	 * Builds a freestanding stack of the given type, feeds it the scoops in order and returns the
	 * code of what it kept.
	 */
	private static String scoops(String type, int... amounts) {
		CreamStack stack = new CreamStack(Texture2D.makePNG(R.drawable.icecream_a), type);
		for (int a : amounts) stack.addScoop(a);
		return stack.code;
	}

	@Test
	public void coneScoopRules() {
		// A cone ignores toppings before its first base scoop and holds at most two base scoops.
		// It takes one 4 or 5 after each base and one 6 or 7 last; after a 6 or 7 it takes nothing
		// more, and 8 is never added.
		assertEquals("a", scoops("a", 4, 5, 6, 7));
		assertEquals("a14", scoops("a", 1, 4, 5));
		assertEquals("a1426", scoops("a", 1, 4, 2, 3, 6, 7));
		assertEquals("a37", scoops("a", 3, 7, 4));
		assertEquals("a1", scoops("a", 1, 8));
		// Once a stack is marked wrong it takes no scoops: its code stays "a" and it keeps a
		// single child.
		CreamStack failed = new CreamStack(Texture2D.makePNG(R.drawable.icecream_a), "a");
		failed.showWrong();
		failed.addScoop(1);
		assertEquals("a", failed.code);
		assertTrue(failed.getChildren().size() == 1);
	}

	@Test
	public void cupScoopRules() {
		// A cup ignores toppings until it has three base scoops, repeats allowed. It then takes at
		// most one 4 or 5 and one 6 or 7, with nothing after that; for example, 2, 3, 1, 5, 4, 1
		// keeps "b2315".
		assertEquals("b12", scoops("b", 1, 4, 6, 2));
		assertEquals("b2315", scoops("b", 2, 3, 1, 5, 4, 1));
		assertEquals("b3316", scoops("b", 3, 3, 1, 6, 7, 4));
		assertEquals("b1117", scoops("b", 1, 1, 1, 7));
	}

	@Test
	public void ordersFollowTheRequestModeAndLength() {
		// Each row gives a request mode, a maximum length and the pattern every order must match;
		// mode 0 always orders "a1". Forty draws per row cover the random choices.
		String[][] cases = {{"0", "6", "a1"}, {"1", "2", "a[1-3]"}, {"1", "3", "a[1-3][4-7]?"}, {"1", "6", "a[1-3][45]?[67]?"},
				{"2", "3", "a[1-3][45]?[1-3]"}, {"2", "6", "a[1-3][45]?[1-3][45]?[67]?"}, {"3", "4", "b[1-3]{3}"},
				{"3", "6", "b[1-3]{3}[45]?[67]?"}};
		PersonSprite p = new PersonSprite(Texture2D.makePNG(R.drawable.girl_1), 0, 1);
		for (String[] c : cases) {
			for (int i = 0; i < 40; i++) {
				p.moveToRequest(WYPoint.make(240, 170), Integer.parseInt(c[0]), Integer.parseInt(c[1]));
				p.startWaiting();
				assertTrue(c[0] + " " + c[1] + " " + p.request, p.request.matches(c[2]));
				p.clearRequest();
			}
		}
	}

	@Test
	public void saveDataDefaultsAndRoundTrip() {
		// These defaults hold before anything is changed: the guide is due, sound is on, there are
		// 500 money, the bar is full and each item has 12.
		assertTrue(SaveData.needGuide && SaveData.soundOn);
		assertEquals(500, SaveData.money);
		assertEquals(100, SaveData.time, 0);
		assertEquals(12, SaveData.items[8]);
		SaveData.needGuide = false;
		SaveData.soundOn = false;
		SaveData.stage = 7;
		SaveData.score = 70;
		SaveData.money = 7000;
		SaveData.best = 700;
		SaveData.items[8] = 1;
		SaveData.time = 7.5f;
		SaveData.save();
		// Resetting items[8] between save and load proves that the loaded 1 comes from storage.
		SaveData.items[8] = 12;
		SaveData.load(controller.get());
		assertFalse(SaveData.needGuide || SaveData.soundOn);
		assertEquals(7, SaveData.stage);
		assertEquals(70, SaveData.score);
		assertEquals(7000, SaveData.money);
		assertEquals(700, SaveData.best);
		assertEquals(1, SaveData.items[8]);
		assertEquals(7.5f, SaveData.time, 0);
		assertEquals(7.5f, prefs().getFloat("TIME", 0), 0);
	}

	@Test
	public void backInTheGuideRestoresThePlayersDataAndGoesHome() {
		SaveData.stage = 6;
		SaveData.score = 66;
		SaveData.money = 666;
		SaveData.items[1] = 6;
		SaveData.time = 60;
		tap(HOWTO_X, HOWTO_Y);
		// The guide runs on defaults, stage 0 and full stock, in place of the player's data.
		assertEquals(0, SaveData.stage);
		assertEquals(12, SaveData.items[1]);
		back();
		assertTrue(scene() instanceof HomeScene);
		assertEquals(6, SaveData.stage);
		assertEquals(66, SaveData.score);
		assertEquals(666, SaveData.money);
		assertEquals(6, SaveData.items[1]);
		assertEquals(60, SaveData.time, 0);
	}

	@Test
	public void theGuidesBarRunningOutEndsItAsAGameOverAndKeepsThePlayersData() {
		SaveData.score = 5;
		SaveData.money = 666;
		SaveData.items[1] = 6;
		SaveData.time = 60;
		tap(HOWTO_X, HOWTO_Y);
		// The guide's bar empties within 110 s. Game over then submits the player's score of 5 but
		// keeps their items, time and saved money, unlike a normal game over, which resets the
		// money to 500.
		assertTrue(passUntil(110, () -> game().phase == 2));
		assertTrue(game().gameOverSprite.isVisible());
		List<Long> scores = Leaderboard.scores.get("YOUR_LEADERBOARD_ID");
		assertEquals(5, (long) scores.get(scores.size() - 1));
		assertEquals(6, SaveData.items[1]);
		assertEquals(60, SaveData.time, 0);
		assertEquals(666, prefs().getInt("MONEY", 0));
		pass(4.6);
		assertTrue(scene() instanceof HomeScene);
	}

	@Test
	public void leavingAGameWithAnEmptyBarSavesAFullOne() {
		startGame();
		// Removing the bar's running actions keeps it at 0. Back then saves a full 100 rather than
		// an empty bar.
		ActionManager.getInstance().removeAllActions(GamePageLayer.timerBar);
		GamePageLayer.timerBar.setPercentage(0);
		back();
		assertEquals(100, SaveData.time, 0);
	}
}
