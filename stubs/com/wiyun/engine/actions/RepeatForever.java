// Stand-in for the WiEngine game engine (no native engine here): runs an action again and again.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private final IntervalAction action;

	private RepeatForever(IntervalAction action) {
		this.action = action;
	}

	public static RepeatForever make(IntervalAction action) {
		return new RepeatForever(action);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		action.start(target);
	}

	@Override
	public float advance(float dt) {
		dt = action.advance(dt);
		while (action.isDone()) {
			action.start(target);
			if (dt <= 0) break;
			dt = action.advance(dt);
		}
		return 0;
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
