// Stand-in for the WiEngine game engine (no native engine here): runs actions one after another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	private final FiniteTimeAction[] actions;
	private int index;
	private boolean started;

	private Sequence(FiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(FiniteTimeAction[] actions) {
		float sum = 0;
		for (FiniteTimeAction a : actions) sum += a.getDuration();
		return sum;
	}

	public static Sequence make(FiniteTimeAction... actions) {
		return new Sequence(actions);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		index = 0;
		started = false;
	}

	@Override
	public float advance(float dt) {
		while (index < actions.length) {
			if (!started) {
				actions[index].start(target);
				started = true;
			}
			dt = actions[index].advance(dt);
			if (!actions[index].isDone()) return 0;
			index++;
			started = false;
		}
		super.advance(getDuration());
		return dt;
	}
}
