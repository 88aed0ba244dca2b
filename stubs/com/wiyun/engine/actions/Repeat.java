// Stand-in for the WiEngine game engine (no native engine here): runs an action a number of times.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Repeat extends IntervalAction {
	private final FiniteTimeAction action;
	private final int times;
	private int count;

	private Repeat(FiniteTimeAction action, int times) {
		super(action.getDuration() * times);
		this.action = action;
		this.times = times;
	}

	public static Repeat make(FiniteTimeAction action, int times) {
		return new Repeat(action, times);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		count = 0;
		action.start(target);
	}

	@Override
	public float advance(float dt) {
		while (count < times) {
			dt = action.advance(dt);
			if (!action.isDone()) return 0;
			if (++count < times) action.start(target);
		}
		super.advance(getDuration());
		return dt;
	}
}
