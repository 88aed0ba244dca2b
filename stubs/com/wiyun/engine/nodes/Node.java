// Stand-in for the WiEngine game engine (no native engine here): a scene graph node with
// children in z order, position, anchor, scale, visibility, actions and schedules. It draws
// nothing; the Director steps its actions and schedules while it is in the running scene.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Node extends BaseObject {
	private static final Map<Integer, WeakReference<Node>> handles = new HashMap<>();
	private static int nextHandle = 1;

	private Node parent;
	private int z;
	private final List<Node> children = new ArrayList<>();
	final List<Action> actions = new ArrayList<>();
	final List<Schedule> schedules = new ArrayList<>();
	/**
	 * Anchor and scale are only stored in this stub, and nothing here uses them to place or size
	 * the node; in the engine they set where the node is drawn and how large it appears.
	 */
	private float x, y, anchorX = 0.5f, anchorY = 0.5f, scale = 1;
	protected float width, height;
	private boolean visible = true;
	boolean touchEnabled, keyEnabled;
	private Object userData;

	static final class Schedule {
		final TargetSelector selector;
		final float interval;
		float elapsed;

		Schedule(TargetSelector selector, float interval) {
			this.selector = selector;
			this.interval = interval;
		}
	}

	public Node() {
		handles.put(nextHandle++, new WeakReference<>(this));
	}

	/** The node behind a native handle; the handles here are numbered in creation order. */
	public static Node from(int pointer) {
		WeakReference<Node> node = handles.get(pointer);
		return node == null ? null : node.get();
	}

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		child.parent = this;
		child.z = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z) i--;
		children.add(i, child);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child != null && children.remove(child)) {
			child.parent = null;
			if (cleanup) child.cleanup();
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node child : new ArrayList<>(children)) removeChild(child, cleanup);
	}

	public void reorderChild(Node child, int z) {
		if (children.remove(child)) addChild(child, z);
	}

	private void cleanup() {
		actions.clear();
		schedules.clear();
		for (Node child : children) child.cleanup();
	}

	public List<Node> getChildren() {
		return children;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchorPercent(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setAnchorPercentY(float y) {
		anchorY = y;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public Object getUserData() {
		return userData;
	}

	public void runAction(Action action) {
		actions.add(action);
		action.start(this);
	}

	public boolean hasRunningAction() {
		return !actions.isEmpty();
	}

	public void schedule(TargetSelector selector, float interval) {
		schedules.add(new Schedule(selector, interval));
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setKeyEnabled(boolean enabled) {
		keyEnabled = enabled;
	}

	protected boolean onBackButton() {
		return false;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent event) {
		return false;
	}
}
