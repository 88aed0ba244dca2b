// Stand-in for the WiEngine game engine (no native engine here): runs one scene at a time on the
// main looper, stepping a frame about every 1/60 s: every action and schedule of the running
// scene's nodes advances by the time elapsed. Touches and the back key from the game view go to
// the running scene. Nothing is drawn.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

public class Director {
	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);
	}

	private static Director instance;

	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<IDirectorLifecycleListener> listeners = new ArrayList<>();
	private Scene running;
	private Node touched;
	private boolean paused, surfaceCreated;
	private long lastFrame;
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			step((now - lastFrame) / 1000f);
			lastFrame = now;
			// a scene replaced during the step has posted the next frame already
			handler.removeCallbacks(this);
			if (running != null && !paused) handler.postDelayed(this, 16);
		}
	};

	private Director(View view) {
		this.view = view;
	}

	public static Director getInstance() {
		return instance;
	}

	/** A new game view is a new surface, and gets a new Director. */
	public static Director attach(View view) {
		if (instance != null) instance.handler.removeCallbacks(instance.frame);
		return instance = new Director(view);
	}

	public Context getContext() {
		return view.getContext();
	}

	public WYSize getWindowSize() {
		return WYSize.make(view.getWidth(), view.getHeight());
	}

	public Scene getRunningScene() {
		return running;
	}

	public void setDisplayFPS(boolean display) {
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.add(listener);
	}

	public void runWithScene(Scene scene) {
		replaceScene(scene);
	}

	public void replaceScene(Scene scene) {
		running = scene;
		touched = null;
		restart();
	}

	public void pause() {
		paused = true;
		handler.removeCallbacks(frame);
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners)) l.onDirectorPaused();
	}

	public void resume() {
		paused = false;
		restart();
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners)) l.onDirectorResumed();
	}

	public void end() {
		running = null;
		handler.removeCallbacks(frame);
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners)) l.onDirectorEnded();
	}

	private void restart() {
		handler.removeCallbacks(frame);
		lastFrame = SystemClock.uptimeMillis();
		if (running != null && !paused) handler.postDelayed(frame, 16);
	}

	/** Called by the game view with its size. */
	public void surfaceChanged(int width, int height) {
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners)) {
			if (!surfaceCreated) l.onSurfaceCreated();
			l.onSurfaceChanged(width, height);
		}
		surfaceCreated = true;
	}

	private static void collect(Node node, List<Node> into) {
		into.add(node);
		for (Node child : node.getChildren()) collect(child, into);
	}

	private void step(float dt) {
		Scene scene = running;
		if (scene == null) return;
		List<Node> nodes = new ArrayList<>();
		collect(scene, nodes);
		for (Node node : nodes) {
			for (Action action : new ArrayList<>(node.actions)) {
				if (running != scene) return;
				if (!node.actions.contains(action)) continue;
				action.advance(dt);
				if (action.isDone()) node.actions.remove(action);
			}
		}
		for (Node node : nodes) {
			for (Node.Schedule s : new ArrayList<>(node.schedules)) {
				if (running != scene) return;
				if (!node.schedules.contains(s)) continue;
				s.elapsed += dt;
				if (s.elapsed >= s.interval) {
					float elapsed = s.elapsed;
					s.elapsed = 0;
					s.selector.invoke(elapsed);
				}
			}
		}
	}

	/** Called by the game view: touches go to the running scene's touch-enabled nodes, topmost first. */
	public boolean dispatchTouch(MotionEvent event) {
		if (running == null) return false;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			List<Node> nodes = new ArrayList<>();
			collect(running, nodes);
			touched = null;
			for (int i = nodes.size() - 1; i >= 0 && touched == null; i--) {
				Node node = nodes.get(i);
				if (node.touchEnabled && node.wyTouchesBegan(event)) touched = node;
			}
			return touched != null;
		}
		Node node = touched;
		if (node == null) return false;
		if (action == MotionEvent.ACTION_MOVE) return node.wyTouchesMoved(event);
		touched = null;
		if (action == MotionEvent.ACTION_UP) return node.wyTouchesEnded(event);
		return node.wyTouchesCancelled(event);
	}

	/** Called by the game view: the back key goes to the running scene when it takes keys. */
	public boolean dispatchBack() {
		return running != null && running.keyEnabled && running.onBackButton();
	}
}
