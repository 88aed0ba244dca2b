package com.dorbevex.game.icetycoon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts IceTycoon under Robolectric and plays it as a player would: touches, keys and time. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	static final float PLAY_X = 387, PLAY_Y = 220, LOAD_X = 387, LOAD_Y = 268;
	static final float SCORE_X = 93, SCORE_Y = 220, HOWTO_X = 93, HOWTO_Y = 268, SOUND_X = 36, SOUND_Y = 16;

	ActivityController<IceTycoon> controller;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(IceTycoon.class).setup();
	}

	SharedPreferences prefs() {
		return controller.get().getSharedPreferences("com.dorbevex.game.icetycoon", Context.MODE_PRIVATE);
	}

	Scene scene() {
		return Director.getInstance().getRunningScene();
	}

	GamePageLayer game() {
		return (GamePageLayer) scene().getChildren().get(0);
	}

	View gameView() {
		return ((ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		gameView().dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** Taps a node of the game layer at its engine point (x, y up). */
	void tapAt(float x, float y) {
		tap(x, 320 - y);
	}

	void tapItem(int item) {
		Sprite s = game().itemSprites[item][0];
		tapAt(s.getPositionX(), s.getPositionY() + s.getHeight() / 2);
	}

	/** Drags the held cone from where it is onto an engine point. */
	void dropConeAt(float x, float y) {
		CreamStack cone = game().heldItem;
		drag(cone.getPositionX(), 320 - cone.getPositionY(), x, 320 - y);
	}

	/** Makes the cone of an order: its base, then each scoop by item. */
	void makeCone(String code) {
		tapItem(code.charAt(0) == 'a' ? 7 : 8);
		for (char c : code.substring(1).toCharArray()) tapItem(c - '1');
	}

	void pass(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Lets game time pass in small steps until the condition holds, at most the given seconds. */
	boolean passUntil(double seconds, BooleanSupplier condition) {
		for (double t = 0; t < seconds; t += 0.05) {
			if (condition.getAsBoolean()) return true;
			pass(0.05);
		}
		return condition.getAsBoolean();
	}

	void back() {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Starts a new game past the guide and waits for its intro to end. */
	void startGame() {
		SaveData.needGuide = false;
		tap(PLAY_X, PLAY_Y);
		pass(3.6);
	}

	/** The first customer waiting at the counter, once one is. */
	PersonSprite waitingCustomer() {
		PersonSprite[] found = new PersonSprite[1];
		passUntil(20, () -> {
			for (PersonSprite p : game().persons) if (p.status == 2) found[0] = p;
			return found[0] != null;
		});
		return found[0];
	}

	List<String> log(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
		return lines;
	}

	/** The visible nodes of the running scene that show this picture. */
	List<Node> shown(int resId) {
		List<Node> found = new ArrayList<>();
		collect(scene(), resId, found);
		return found;
	}

	private static void collect(Node node, int resId, List<Node> found) {
		if (!node.isVisible()) return;
		if (node instanceof Sprite && ((Sprite) node).getTexture().getResId() == resId) found.add(node);
		for (Node child : node.getChildren()) collect(child, resId, found);
	}
}
