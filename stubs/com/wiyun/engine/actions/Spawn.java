// Stand-in for the WiEngine game engine (no native engine here): runs actions side by side.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Spawn extends IntervalAction {
	private final FiniteTimeAction[] actions;

	private Spawn(FiniteTimeAction[] actions) {
		super(longest(actions));
		this.actions = actions;
	}

	private static float longest(FiniteTimeAction[] actions) {
		float max = 0;
		for (FiniteTimeAction a : actions) max = Math.max(max, a.getDuration());
		return max;
	}

	public static Spawn make(FiniteTimeAction... actions) {
		return new Spawn(actions);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		for (FiniteTimeAction a : actions) a.start(target);
	}

	@Override
	public float advance(float dt) {
		for (FiniteTimeAction a : actions) {
			if (!a.isDone()) a.advance(dt);
		}
		return super.advance(dt);
	}
}
