// Stand-in for the WiEngine game engine (no native engine here): something a node runs over game
// time. The Director advances it each frame until it is done.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.BaseObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends BaseObject {
	protected Node target;
	private int tag = -1;

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void start(Node target) {
		this.target = target;
	}

	/** Advances by dt seconds; returns the part of dt left over once the action is done. */
	public abstract float advance(float dt);

	public abstract boolean isDone();
}
